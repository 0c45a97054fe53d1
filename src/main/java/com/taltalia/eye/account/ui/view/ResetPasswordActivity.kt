/*
 * Prefills the account field from the "email" extra. The get-code button and confirm each read the
 * field anew through account(), so edits between the two steps take effect. Confirm checks the
 * fields in order and shows only the first failing message. It then sends the account, the code
 * and the SHA-256 digest of the password; on success the account and the plain password are
 * returned.
 */
package com.taltalia.eye.account.ui.view

import android.content.Intent
import android.os.Bundle
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.account.R
import com.taltalia.eye.account.databinding.AccountActivityResetPasswordBinding
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.ext.singleClick
import com.taltalia.eye.publico.util.InputCheckUtil
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.openapi.QvOpenSDK
import com.taltalia.publico.utils.QvEncrypt

/**
 * Sets a new password with a code the service sends to the account; answers the account and the new
 * password to the login screen.
 */
class ResetPasswordActivity : TitlebarBaseActivity<AccountActivityResetPasswordBinding, IPresenter>() {

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = AccountActivityResetPasswordBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.key_reset_password))
        binding.etResetAccount.setText(intent.getStringExtra("email").orEmpty())
    }

    /**
     * Trimmed on each call. The password is not trimmed, so spaces count toward its length.
     */
    private fun account() = binding.etResetAccount.text.toString().trim()

    override fun setListener() {
        binding.btResetGetCode.singleClick {
            if (account().isEmpty()) {
                showMessage(R.string.taltalia_key_usernameempty)
                return@singleClick
            }
            QvOpenSDK.getInstance().getResetPasswordCode(account()) {
                // account() is read again inside the reply, so the message names the field's text
                // at reply time, which may differ from what was sent.
                showMessage(if (it.retSuccess()) getString(R.string.key_verify_code_sent, account())
                else QvSdkErrorUtil.getSdkResult(it.code))
            }
        }
        binding.btResetConfirm.singleClick { confirm() }
    }

    override fun processLogic() {}

    private fun confirm() {
        val account = account()
        val code = binding.etResetCode.text.toString().trim()
        val password = binding.etResetPassword.text.toString()
        // Each failing branch returns out of confirm; when none matches, control falls through to
        // the request.
        when {
            account.isEmpty() -> return showMessage(R.string.taltalia_key_usernameempty)
            code.isEmpty() -> return showMessage(R.string.key_verify_code_empty)
            // Lengths 6 through 16 pass; a 5- or 17-character password shows the length message
            // and never reaches the format check.
            password.length < 6 || password.length > 16 ->
                return showMessage(R.string.taltalia_key_account_register_password_4_16_character)
            !InputCheckUtil.checkPassword(password) ->
                return showMessage(R.string.taltalia_key_account_register_password_format_error)
        }
        showLoading(false)
        // The digest is what is sent, while the plain password is kept for the result below.
        QvOpenSDK.getInstance().resetPassword(account, code, QvEncrypt.sha256(password)) { result ->
            hideLoading()
            if (!result.retSuccess()) {
                showMessage(QvSdkErrorUtil.getSdkResult(result.code))
                return@resetPassword
            }
            // account is the trimmed value captured before the request, not a fresh read of the
            // field.
            setResult(RESULT_OK, Intent().putExtra("account", account).putExtra("userPassword", password))
            finish()
        }
    }
}
