/*
 * Reads the account and a password digest from the intent extras and shows the account. Resend is
 * hidden because this screen only checks a code. Confirm sends the account, the digest and the
 * entered code together; missing extras become empty strings. On success the login is saved with
 * the digest, then backToMain runs before the result is set and the screen finishes.
 */
package com.taltalia.eye.account.ui.view.mfa

import android.os.Bundle
import android.view.View
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.account.R
import com.taltalia.eye.account.databinding.AccountActivityRegisterVerifyBinding
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.ext.singleClick
import com.taltalia.eye.publico.helper.UserHelper
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.openapi.QvOpenSDK

/**
 * Second step of a log-in to an account with two-step verification: the code of the account's
 * authenticator. A right code logs in, goes to the main screen and answers result 102, which closes
 * the login screen.
 */
class GoogleVerificationActivity : TitlebarBaseActivity<AccountActivityRegisterVerifyBinding, IPresenter>() {

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = AccountActivityRegisterVerifyBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.key_two_step_verification))
        binding.tvVerifyAccount.text = intent.getStringExtra("intent_google_mfa_username")
        // The register verification layout is reused, so its resend button is removed here.
        binding.btVerifyResend.visibility = View.GONE
    }

    override fun setListener() {
        binding.btVerifyConfirm.singleClick { confirm() }
    }

    override fun processLogic() {}

    private fun confirm() {
        val account = intent.getStringExtra("intent_google_mfa_username").orEmpty()
        // This is passed on as received and not hashed again here.
        val digest = intent.getStringExtra("intent_google_mfa_pwd").orEmpty()
        val code = binding.etVerifyCode.text.toString().trim()
        if (code.isEmpty()) {
            showMessage(R.string.key_verify_code_empty)
            return
        }
        showLoading(false)
        QvOpenSDK.getInstance().loginWithVerifyCode(account, digest, code) { result ->
            hideLoading()
            if (!result.retSuccess()) {
                showMessage(QvSdkErrorUtil.getSdkResult(result.code))
                return@loginWithVerifyCode
            }
            // The stored password is the digest from the intent, not a plain password.
            UserHelper.getInstance().onLoginSuccess(account, digest, 0)
            backToMain()
            // setResult comes before finish, so the caller receives 102.
            setResult(RESULT_VERIFIED)
            finish()
        }
    }

    companion object {
        /**
         * Callers compare the result code against this value. It differs from RESULT_OK (-1) and
         * RESULT_CANCELED (0).
         */
        const val RESULT_VERIFIED = 102
    }
}
