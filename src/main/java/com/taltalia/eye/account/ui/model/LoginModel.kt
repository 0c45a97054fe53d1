/*
 * Hands a login straight to QvOpenSDK. The result arrives through the listener, which
 * LoginPresenter passes as a lambda.
 */
package com.taltalia.eye.account.ui.model

import com.qing.mvpart.mvp.IModel
import com.taltalia.openapi.QvOpenSDK
import com.taltalia.publico.common.LoadListener
import com.taltalia.qvweb.userauth.bean.response.LoginResp

class LoginModel : IModel {
    /**
     * Takes a password digest, never the typed password itself.
     */
    fun login(account: String, passwordDigest: String, loginType: Int, listener: LoadListener<LoginResp>) {
        QvOpenSDK.getInstance().login(account, passwordDigest, loginType, listener)
    }

    override fun onDestroy() {}
}
