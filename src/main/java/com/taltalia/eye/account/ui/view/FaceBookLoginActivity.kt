/*
 * Sets no layout. onCreate registers a callback on LoginManager and at once starts Facebook
 * sign-in, asking for the email permission. Facebook's answer arrives through onActivityResult,
 * which must hand it to callbackManager before the callback can fire. On success the token goes to
 * login, which calls the cloud SDK; that call's reply always ends in finish, whether the login
 * succeeded or not.
 */
package com.taltalia.eye.account.ui.view

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.taltalia.eye.publico.helper.UserHelper
import com.taltalia.eye.publico.util.ToastUtils
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.openapi.QvOpenSDK
import com.taltalia.core.export.service.MainService
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Signs in with Facebook: Facebook's sign-in answers a token, which logs in to the cloud; the app then
 * goes to the main screen. A cancelled or failed sign-in comes back to the login screen.
 */
class FaceBookLoginActivity : AppCompatActivity() {
    /**
     * Created per activity instance. It only sees results that onActivityResult forwards to it.
     */
    private val callbackManager = CallbackManager.Factory.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is registered before logInWithReadPermissions, so a listener is in place
        // when the answer arrives.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) = login(result.accessToken.token)

            override fun onCancel() = finish()

            override fun onError(error: FacebookException) {
                // A null message becomes an empty string, so the toast can be blank.
                ToastUtils.showS(error.message.orEmpty())
                finish()
            }
        })
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("email"))
    }

    @Deprecated("Facebook's sign-in answers through the activity result")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    private fun login(token: String) {
        QvOpenSDK.getInstance().loginWithThirdToken("facebook", token) { result ->
            val account = result.result?.content?.account
            // A success code without an account is handled as a failure.
            if (result.retSuccess() && account != null) {
                // The account is saved with an empty password, since this login used a token.
                UserHelper.getInstance().onLoginSuccess(account, "", 0)
                // If the navigation lookup returns null, no main screen opens, but the activity
                // still finishes below.
                ARouter.getInstance().navigation(MainService::class.java)?.backMain(this, Intent())
            } else {
                ToastUtils.showS(QvSdkErrorUtil.getSdkResult(result.code))
            }
            finish()
        }
    }
}
