/*
 * Needs a UserCard under "UserCard" holding the account and plain password from the register
 * screen. Confirm sends the entered code for that account. Resend repeats the register call with
 * the password's SHA-256 digest and the incoming registerType flag. A failed call shows the SDK's
 * message and leaves the screen open.
 */
package com.taltalia.eye.account.ui.view

import android.content.Intent
import android.os.Bundle
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.account.R
import com.taltalia.eye.account.databinding.AccountActivityRegisterVerifyBinding
import com.taltalia.eye.account.entity.card.UserCard
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.ext.singleClick
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.openapi.QvOpenSDK
import com.taltalia.publico.utils.QvEncrypt

/**
 * Second step of registering: the code the service sent to the account. A confirmed code answers the
 * account, its password and registerType to the register screen.
 */
class RegisterVerifyActivity : TitlebarBaseActivity<AccountActivityRegisterVerifyBinding, IPresenter>() {
    /**
     * Set in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var card: UserCard

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = AccountActivityRegisterVerifyBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.key_verify_code))
        // The !! makes a missing extra fail with a NullPointerException as the screen starts.
        card = intent.getParcelableExtra("UserCard")!!
        binding.tvVerifyAccount.text = getString(R.string.key_verify_code_sent, card.account)
    }

    override fun setListener() {
        binding.btVerifyConfirm.singleClick { confirm() }
        binding.btVerifyResend.singleClick {
            // Resend is the register request again. Its reply, success or not, is shown as the SDK
            // message for the reply's code.
            QvOpenSDK.getInstance().register(card.account, QvEncrypt.sha256(card.password),
                intent.getBooleanExtra("registerType", false)) { showMessage(QvSdkErrorUtil.getSdkResult(it.code)) }
        }
    }

    override fun processLogic() {}

    private fun confirm() {
        // Whitespace-only input counts as empty after trim. There is no length or digit check
        // here.
        val code = binding.etVerifyCode.text.toString().trim()
        if (code.isEmpty()) {
            showMessage(R.string.key_verify_code_empty)
            return
        }
        // hideLoading runs first in the reply, so the spinner goes on both success and failure.
        showLoading(false)
        QvOpenSDK.getInstance().registerVerify(card.account, code) { result ->
            hideLoading()
            if (!result.retSuccess()) {
                showMessage(QvSdkErrorUtil.getSdkResult(result.code))
                return@registerVerify
            }
            // The password goes back in plain text under userPassword. registerType is read again
            // from this activity's intent and defaults to false.
            setResult(RESULT_OK, Intent().apply {
                putExtra("email", card.account)
                putExtra("userPassword", card.password)
                putExtra("registerType", intent.getBooleanExtra("registerType", false))
            })
            finish()
        }
    }
}
