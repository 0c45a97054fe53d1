/*
 * Hands a registration straight to QvOpenSDK. The result arrives through the listener, which
 * RegisterPresenter passes as a lambda.
 */
package com.taltalia.eye.account.ui.model

import com.qing.mvpart.mvp.IModel
import com.taltalia.openapi.QvOpenSDK
import com.taltalia.publico.common.LoadListener
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp

class RegisterModel : IModel {
    /**
     * Takes the SHA-256 digest of the password, as RegisterPresenter computes it.
     */
    fun register(account: String, passwordDigest: String, isPhone: Boolean, listener: LoadListener<UserAuthComResp>) {
        QvOpenSDK.getInstance().register(account, passwordDigest, isPhone, listener)
    }

    override fun onDestroy() {}
}
