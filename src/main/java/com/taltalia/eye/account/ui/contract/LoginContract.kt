package com.taltalia.eye.account.ui.contract

import com.qing.mvpart.mvp.IPresenter
import com.qing.mvpart.mvp.IView

interface LoginContract {
    interface View : IView {
        fun jumpToGoogleVerification(userName: String, pwd: String, authType: Int)
        fun showLoginSuc()
        fun showMaskPwd()
        fun showPassword(password: String?)
        fun showUserName(userName: String?)
        fun showUserNameNew(userName: String?)
        fun watchPwdEditChanged()
    }

    interface Presenter : IPresenter {
        /** loginType 0 logs in to an account, 2 to a visitor account; isPhone null leaves the mode as it is. */
        fun requestLogin(account: String, pwd: String, isPhone: Boolean?, loginType: Int)

        /** Fills in the remembered account, and its password masked. */
        fun init()

        /** Uses the app without an account. */
        fun noLogin()
    }
}
