/*
 * Drives the login screen. init fills in the remembered account and shows the password masked.
 * requestLogin chooses which digest to send, calls LoginModel, and routes the answer to an error
 * message, a verification step or success. The mask text PwdEditChangedListener.MASK_TEXT is what
 * ties init's display to requestLogin's choice.
 */
package com.taltalia.eye.account.ui.presenter

import com.qing.mvpart.mvp.BasePresenter
import com.taltalia.eye.account.listener.PwdEditChangedListener
import com.taltalia.eye.account.ui.contract.LoginContract
import com.taltalia.eye.account.ui.model.LoginModel
import com.taltalia.eye.publico.entity.AppInfo
import com.taltalia.eye.publico.helper.UserHelper
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.publico.utils.QvEncrypt
import com.taltalia.qvweb.publico.utils.SpUtil as QvSpUtil

class LoginPresenter(model: LoginModel, view: LoginContract.View) :
    BasePresenter<LoginModel, LoginContract.View>(model, view), LoginContract.Presenter {

    override fun init() {
        val account = AppInfo.getInstance().account
        // With no remembered account, nothing is filled in and no mask is shown.
        if (account.isEmpty()) return
        v?.showUserNameNew(account)
        // The mask is shown only when a digest is stored. The watcher then lets a typed password
        // replace it.
        if (QvSpUtil.getInstance().passwordDigest.isNotEmpty()) {
            v?.showMaskPwd()
            v?.watchPwdEditChanged()
        }
    }

    /**
     * The masked password stands for the remembered one of the remembered account; any other password
     * is sent as its digest.
     */
    override fun requestLogin(account: String, pwd: String, isPhone: Boolean?, loginType: Int) {
        val remembered = QvSpUtil.getInstance().passwordDigest
        // If remembered account "a" is unchanged and the field still holds the mask, the stored
        // digest is sent as it is. If the account was edited, the mask text itself is hashed.
        val digest = if (pwd == PwdEditChangedListener.MASK_TEXT && account == AppInfo.getInstance().account && remembered.isNotEmpty()) {
            remembered
        } else {
            QvEncrypt.sha256(pwd)
        }
        // hideLoading runs in the callback on every outcome, unless the view is already gone.
        v?.showLoading(false)
        m.login(account, digest, loginType) { result ->
            val view = v ?: return@login
            view.hideLoading()
            val content = result.result?.content
            when {
                !result.retSuccess() -> view.showMessage(QvSdkErrorUtil.getSdkResult(result.code))
                // A success without a token leads to the verification step; authType falls back to
                // 0 when the content is null.
                content?.token.isNullOrEmpty() -> view.jumpToGoogleVerification(account, digest, content?.authType ?: 0)
                else -> {
                    // Stores the digest, not the typed password.
                    UserHelper.getInstance().onLoginSuccess(account, digest, loginType)
                    view.showLoginSuc()
                }
            }
        }
    }

    override fun noLogin() {
        UserHelper.getInstance().noLoginInit(true) { v?.showLoginSuc() }
    }
}
