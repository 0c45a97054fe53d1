/*
 * Holds the register screen's logic. check shows the first failing rule's message. requestRegister
 * then hashes the password with SHA-256, calls RegisterModel, and on success gives the view a
 * UserCard holding the plain password for the verification step. logout runs the same checks, ends
 * no-login mode through UserHelper, and then calls requestRegister, which checks the input again.
 */
package com.taltalia.eye.account.ui.presenter

import com.qing.mvpart.mvp.BasePresenter
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.account.R
import com.taltalia.eye.account.entity.Country
import com.taltalia.eye.account.entity.card.UserCard
import com.taltalia.eye.account.ui.contract.RegisterContract
import com.taltalia.eye.account.ui.model.RegisterModel
import com.taltalia.eye.publico.helper.UserHelper
import com.taltalia.eye.publico.util.InputCheckUtil
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.publico.utils.QvEncrypt
import java.util.Locale

class RegisterPresenter(model: RegisterModel, view: RegisterContract.View) :
    BasePresenter<RegisterModel, RegisterContract.View>(model, view), IPresenter {

    /** Shows the region chosen in the region list, or else the phone's own. */
    fun parserJsonCountry() {
        val view = v ?: return
        // With no saved region, the locale's country is used, such as "US".
        val code = SpUtil.getInstance().regionCode.ifEmpty { Locale.getDefault().country }
        // Matches the code case-insensitively against country.json, which is read again on each
        // call.
        val country = Country.load(view.activity).firstOrNull { it.code.equals(code, ignoreCase = true) }
        // A code with no match in the list is shown as the code itself.
        view.showCountryInfo(country?.name ?: code)
    }

    /**
     * Checks the input, then asks for the account; the service sends a verification code to it. Each
     * failed check shows one message: empty account, empty password, empty confirmation, mismatch,
     * length (6 to 16), format.
     */
    fun requestRegister(pwd: String, confirmPwd: String, account: String) {
        if (!check(pwd, confirmPwd, account)) return
        // Returns before anything is sent if the view is gone.
        val isPhone = v?.getPhoneRegisterState() ?: return
        v?.showLoading(false)
        m.register(account, QvEncrypt.sha256(pwd), isPhone) { result ->
            val view = v ?: return@register
            view.hideLoading()
            if (result.retSuccess()) {
                // The card carries the plain password, not the digest that was sent.
                view.showSendVerifyCodeSucceedView(UserCard(account, pwd), isPhone)
            } else {
                view.showMessage(QvSdkErrorUtil.getSdkResult(result.code))
            }
        }
    }

    /**
     * Takes the same path as requestRegister; phone or e-mail mode comes from
     * getPhoneRegisterState, not from this method.
     */
    fun requestRegisterPhone(pwd: String, confirmPwd: String, phone: String) = requestRegister(pwd, confirmPwd, phone)

    /** Registers an account for a user of no-login mode: no-login mode ends first. */
    fun logout(pwd: String, confirmPwd: String, account: String) {
        if (!check(pwd, confirmPwd, account)) return
        UserHelper.getInstance().logout(null) { result ->
            if (result == 0) {
                requestRegister(pwd, confirmPwd, account)
            } else {
                v?.showMessage(QvSdkErrorUtil.getSdkResult(result))
            }
        }
    }

    /**
     * The first failing rule wins. For example, "abc" typed twice passes the empty and mismatch
     * checks but fails length, since 3 < 6. A 17-character password also fails length, and only
     * lengths 6 to 16 reach the format check.
     */
    private fun check(pwd: String, confirmPwd: String, account: String): Boolean {
        val message = when {
            account.isEmpty() -> R.string.taltalia_key_usernameempty
            pwd.isEmpty() -> R.string.key_password_cannot_empty
            confirmPwd.isEmpty() -> R.string.taltalia_key_confirmpwdempty
            pwd != confirmPwd -> R.string.taltalia_key_notmatchpassword
            pwd.length < 6 || pwd.length > 16 -> R.string.taltalia_key_account_register_password_4_16_character
            !InputCheckUtil.checkPassword(pwd) -> R.string.taltalia_key_account_register_password_format_error
            else -> return true
        }
        v?.showMessage(message)
        return false
    }
}
