/*
 * Declares what the register screen must offer RegisterPresenter: the chosen mode, the country
 * text and the result views.
 */
package com.taltalia.eye.account.ui.contract

import com.qing.mvpart.mvp.IView
import com.taltalia.eye.account.entity.card.UserCard

interface RegisterContract {
    interface View : IView {
        /**
         * RegisterPresenter passes this value to the service as isPhone.
         */
        fun getPhoneRegisterState(): Boolean
        fun showCountryInfo(info: String)
        fun showRegisterCompleted(email: String, pwd: String)
        fun showSendVerifyCodeSucceedView(card: UserCard?, registerType: Boolean)
    }
}
