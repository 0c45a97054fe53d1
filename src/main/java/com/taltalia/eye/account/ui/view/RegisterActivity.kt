/*
 * Runs the account registration screen, where the user signs up with an email address or, when
 * AppConfig allows it, a phone number with a country code. initView and setListener set up the
 * visible widgets, the agreement checkboxes and the input mode. The isPhoneRegister flag, switched
 * by the two mode methods, decides whether confirmRegister prefixes the typed value with the
 * country code before handing it to p. Results come back through the RegisterContract.View
 * callbacks, which either open the verification screen or return the email and password to the
 * caller. onActivityResult tells the three child screens apart by their request codes.
 */
package com.taltalia.eye.account.ui.view

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.UnderlineSpan
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.eye.account.R
import com.taltalia.eye.account.databinding.AccountActivityRegisterBinding
import com.taltalia.eye.account.entity.card.UserCard
import com.taltalia.eye.account.ui.contract.RegisterContract
import com.taltalia.eye.account.ui.model.RegisterModel
import com.taltalia.eye.account.ui.presenter.RegisterPresenter
import com.taltalia.eye.account.widget.ProtocolCheckDialog
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.common.InputCheckHelper
import com.taltalia.eye.publico.ext.singleClick
import com.taltalia.eye.publico.helper.WebHelper
import com.taltalia.eye.publico.util.InputCheckUtil
import com.taltalia.eye.publico.util.LanguageUtil
import com.taltalia.eye.publico.util.NetworkUtils
import com.taltalia.eye.publico.util.ToastUtils
import com.taltalia.eye.publico.widget.dialog.MyDialogNew
import com.taltalia.qvlib.util.QvTextUtil
import com.taltalia.qvlib.util.QvTextUtil.ClickBlock
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

@Route(path = "/account/register")
class RegisterActivity : TitlebarBaseActivity<AccountActivityRegisterBinding, RegisterPresenter>(),
    RegisterContract.View {

    /**
     * True only while phone mode is active. Only phoneRegisterMode and emailRegisterMode set it,
     * and it starts false, so setListener always opens in email mode first.
     */
    private var isPhoneRegister = false
    /**
     * Tracks whether the password field shows plain text. It flips only when the field is
     * non-empty, so it stays in step with the eye icon.
     */
    private var isShowPassword = false
    private var isShowConfirmPassword = false
    /**
     * Kept as a field so the dialog's own button lambdas can dismiss it. Each showAgreeTip call
     * replaces it with a new dialog.
     */
    private var tipDialog: MyDialogNew? = null

    override fun getPhoneRegisterState() = isPhoneRegister

    /**
     * Each presenter is built with a fresh RegisterModel and this activity as its view.
     */
    override fun createPresenter() = RegisterPresenter(RegisterModel(), this)

    override fun getViewBinding() = AccountActivityRegisterBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.taltalia_key_register))
        initWidgetColor()

        // Assigning paint.flags replaces every existing paint flag with underline alone, which is
        // why the next line turns anti-aliasing back on.
        if (AppConfig.IS_REGISTER_SHOW_POLICY) {
            binding.accountTvPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            binding.accountTvPolicy.paint.isAntiAlias = true
            binding.accountTvPolicy.visibility = View.VISIBLE
        } else {
            binding.accountTvPolicy.visibility = View.GONE
        }

        binding.accountLlServiceAgreement.visibility =
            if (AppConfig.IS_NEED_SERVICE_AGREEMENT) View.VISIBLE else View.GONE
        binding.accountLlPrivacyPolicy.visibility =
            if (AppConfig.IS_NEED_PRIVACY_POLICY) View.VISIBLE else View.GONE

        // The button starts enabled only when neither agreement is required. For example, if
        // IS_NEED_SERVICE_AGREEMENT is true, it stays disabled until the checkbox listeners in
        // setListener enable it.
        setRegisterBtnEnable(!AppConfig.IS_NEED_SERVICE_AGREEMENT && !AppConfig.IS_NEED_PRIVACY_POLICY)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A verification result is forwarded unchanged to whoever started this screen, and the
        // screen then closes. It is forwarded only when data is present.
        if (requestCode == REQUEST_CODE_VERIFY_CODE && data != null) {
            setResult(resultCode, data)
            finish()
        } else if (requestCode == REQUEST_CODE_SELECT_COUNTRY) {
            // Returning from the country list reparses the country data whatever the result code
            // was, so showCountryInfo is called again.
            p.parserJsonCountry()
        } else if (requestCode == REQUEST_CODE_COUNTRY && resultCode == 1 && data != null) {
            // The code picker reports success with resultCode 1, not RESULT_OK. A missing
            // "countryCode" extra clears the label.
            binding.tvCountryNumber.text = data.getStringExtra("countryCode")
        }
    }

    /**
     * Makes the first country parse at startup. The same call is repeated when the country list
     * returns.
     */
    override fun processLogic() {
        p.parserJsonCountry()
    }

    @Suppress("DEPRECATION")
    override fun setListener() {
        // The mode is chosen before the listeners are attached. Both mode methods clear all three
        // input fields, so calling them later erases what the user typed.
        if (AppConfig.IS_SUPPORT_PHONENUM_REGISTER) {
            binding.clView.visibility = View.VISIBLE
            binding.tvCountryNumber.visibility = View.VISIBLE
            if (isPhoneRegister) {
                phoneRegisterMode()
            } else {
                emailRegisterMode()
            }
        } else {
            binding.clView.visibility = View.GONE
            binding.tvCountryNumber.visibility = View.GONE
            emailRegisterMode()
        }
        // Phone mode reuses etRegisterEmail for the number, so this account filter applies in both
        // modes.
        InputCheckHelper.setAccountInputFilter(binding.etRegisterEmail)
        InputCheckHelper.setRegisterPasswordInputFilter(binding.etRegisterPwd)
        InputCheckHelper.setRegisterPasswordInputFilter(binding.etRegisterConfirmPwd)

        // Each agreement checkbox enables the button only when it is checked and the other box is
        // either not required or also checked. Example: both are required, service is checked and
        // privacy is unchecked, so the button stays disabled. Unchecking either box always
        // disables it.
        binding.accountCbServiceAgreement.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setRegisterBtnEnable(
                    if (AppConfig.IS_NEED_PRIVACY_POLICY) {
                        binding.accountCbPrivacyPolicy.isChecked
                    } else {
                        true
                    }
                )
            } else {
                setRegisterBtnEnable(false)
            }
        }
        binding.accountCbPrivacyPolicy.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setRegisterBtnEnable(
                    if (AppConfig.IS_NEED_SERVICE_AGREEMENT) {
                        binding.accountCbServiceAgreement.isChecked
                    } else {
                        true
                    }
                )
            } else {
                setRegisterBtnEnable(false)
            }
        }

        binding.cbUserAgreement.setOnCheckedChangeListener { _, _ -> }

        // Turns the two named substrings of the terms text into links that open the agreement and
        // policy pages.
        QvTextUtil.setClickText(binding.tvUserAgreement,
            getString(R.string.key_user_terms_and_policy),
            ClickBlock(
                getString(R.string.account_service_agreement),
                true,
                R.color.public_link
            ) {
                WebHelper.showUserAgreement(mContext)
            },
            ClickBlock(
                getString(R.string.taltalia_key_Privacy_Policy),
                true,
                R.color.public_link
            ) {
                WebHelper.showPrivacyPolicy(mContext)
            })

        // Only this button starts registration, so every check before the presenter call lives in
        // confirmRegister.
        binding.btRegisterRegister.singleClick {
            confirmRegister()
        }

        binding.accountTvPolicy.singleClick {
            showPrivacyPolicyDialog()
        }

        binding.accountTvServiceAgreement.singleClick {
            showServiceAgreementDialog()
        }

        binding.accountTvPrivacyPolicy.singleClick {
            showPrivacyPolicyDialog()
        }

        binding.ivClearEmail.singleClick {
            binding.etRegisterEmail.setText("")
        }

        binding.etRegisterEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The clear icon is shown only while the field has text.
            override fun afterTextChanged(s: Editable?) {
                binding.ivClearEmail.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })

        // Does nothing on an empty field. Otherwise it swaps the icon and the masking, then flips
        // the flag, so the flag always describes the state after the click.
        binding.ivEyePwd.singleClick {
            val password = binding.etRegisterPwd
            val input = password.text?.toString() ?: ""
            if (input.isNotEmpty()) {
                if (isShowPassword) {
                    binding.ivEyePwd.setImageResource(R.drawable.ic_eye_close)
                    password.transformationMethod = PasswordTransformationMethod.getInstance()
                } else {
                    binding.ivEyePwd.setImageResource(R.drawable.ic_eye_open)
                    password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
                isShowPassword = !isShowPassword
            }
        }
        binding.etRegisterPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Hiding the eye icon on empty text matches the click handler, which ignores empty
                // input.
                binding.ivEyePwd.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })

        binding.ivEyeConfirmPwd.singleClick {
            val password = binding.etRegisterConfirmPwd
            val input = password.text?.toString() ?: ""
            if (input.isNotEmpty()) {
                if (isShowConfirmPassword) {
                    binding.ivEyeConfirmPwd.setImageResource(R.drawable.ic_eye_close)
                    password.transformationMethod = PasswordTransformationMethod.getInstance()
                } else {
                    binding.ivEyeConfirmPwd.setImageResource(R.drawable.ic_eye_open)
                    password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
                isShowConfirmPassword = !isShowConfirmPassword
            }
        }
        binding.etRegisterConfirmPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                binding.ivEyeConfirmPwd.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })

        binding.tvEmail.singleClick {
            emailRegisterMode()
        }

        binding.tvNumber.singleClick {
            phoneRegisterMode()
        }

        // The chosen code comes back under REQUEST_CODE_COUNTRY and is written into
        // tvCountryNumber in onActivityResult.
        binding.tvCountryNumber.singleClick {
            startActivityForResult(CountryCodeSelectActivity::class.java, REQUEST_CODE_COUNTRY)
        }

        binding.ivClearPhone.singleClick {
            binding.etRegisterPhone.setText("")
        }

        binding.etRegisterPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                binding.ivClearPhone.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })

        // This opens the country list, not the code picker; its return triggers a reparse under
        // REQUEST_CODE_SELECT_COUNTRY.
        binding.llUnitCountry.singleClick {
            jumpToSelectCountry()
        }
    }

    override fun showCountryInfo(info: String) {
        // Underlines the whole string, from 0 to its length. An empty info gives a zero-length
        // span and no visible underline.
        val spanString = SpannableString(info)
        spanString.setSpan(
            UnderlineSpan(),
            0,
            info.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvCountry.text = spanString
    }

    override fun showMessage(msg: String) {
        ToastUtils.showL(msg)
    }

    override fun showRegisterCompleted(email: String, pwd: String) {
        // Hands the email and password back to the caller with RESULT_OK and closes the screen.
        val intent = Intent()
        intent.putExtra("email", email)
        intent.putExtra("userPassword", pwd)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun showSendVerifyCodeSucceedView(card: UserCard?, registerType: Boolean) {
        // Opens the verification step. Its result returns under REQUEST_CODE_VERIFY_CODE, and
        // onActivityResult passes it on to this screen's caller.
        val intent = Intent(this, RegisterVerifyActivity::class.java)
        intent.putExtra("UserCard", card as Parcelable)
        intent.putExtra("registerType", registerType)
        startActivityForResult(intent, REQUEST_CODE_VERIFY_CODE)
    }

    /**
     * In phone mode the number is typed into etRegisterEmail, so countryCode becomes the full
     * account id. Example: "+98" and "9121234567" give "+989121234567". In email mode it is just
     * the trimmed text. The checks run in order: number format, network, agreement, then dispatch.
     * Passwords are not trimmed.
     */
    private fun confirmRegister() {
        val email = binding.etRegisterEmail.text.toString().trim()
        val pwd = binding.etRegisterPwd.text.toString()
        val confirmPwd = binding.etRegisterConfirmPwd.text.toString()
        val countryCode: String = if (isPhoneRegister) {
            binding.tvCountryNumber.text.toString() + email
        } else {
            email
        }

        if (isPhoneRegister) {
            // For +98, reject numbers that repeat the country code or start with a trunk zero
            if (binding.tvCountryNumber.text == "+98") {
                // Drops the leading "+", so "+98" gives "98". Input "989121234567" or
                // "09121234567" is rejected, while "9121234567" passes.
                val num = binding.tvCountryNumber.text
                    .subSequence(1, binding.tvCountryNumber.text.length)
                if (email.startsWith(num.toString()) || email.startsWith("0")) {
                    ToastUtils.showS(getString(R.string.key_register_input_fail))
                    return
                }
            }
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            showMessage(R.string.key_network_unavailable)
            return
        }

        // The tip's agree button ticks this box and calls confirmRegister again, so every earlier
        // check runs a second time.
        if (!binding.cbUserAgreement.isChecked) {
            showAgreeTip()
            return
        }

        // In no-login mode the account goes to logout, which registers it once no-login mode ends.
        if (AppVariate.isNoLoginMode()) {
            p.logout(pwd, confirmPwd, countryCode)
        } else {
            p.requestRegister(pwd, confirmPwd, countryCode)
        }
    }

    /**
     * Validates a phone registration locally before calling p.requestRegisterPhone, stopping at
     * the first failure with a message. The password must be 6 to 16 characters inclusive: 5 is
     * rejected and 16 accepted. It must also pass InputCheckUtil.checkPassword.
     */
    private fun confirmRegisterPhone() {
        with(binding) {
            val phone = etRegisterPhone.text.toString().trim()
            val pwd = etRegisterPwd.text.toString()
            val confirmPwd = etRegisterConfirmPwd.text.toString()

            if (TextUtils.isEmpty(phone)) {
                showMessage(R.string.taltalia_key_usernameempty)
                return
            }

            if (TextUtils.isEmpty(pwd)) {
                showMessage(R.string.key_password_cannot_empty)
                return
            }

            if (TextUtils.isEmpty(confirmPwd)) {
                showMessage(R.string.taltalia_key_confirmpwdempty)
                return
            }

            if (pwd != confirmPwd) {
                showMessage(R.string.taltalia_key_notmatchpassword)
                return
            }

            if (pwd.length < 6 || pwd.length > 16) {
                showMessage(R.string.taltalia_key_account_register_password_4_16_character)
                return
            }

            if (!InputCheckUtil.checkPassword(pwd)) {
                showMessage(R.string.taltalia_key_account_register_password_format_error)
                return
            }

            if (!cbUserAgreement.isChecked) {
                showAgreeTip()
                return
            }

            p.requestRegisterPhone(pwd, confirmPwd, phone)
        }
    }

    /**
     * The single place where the register button's enabled state is set, used by initView and both
     * checkbox listeners.
     */
    private fun setRegisterBtnEnable(enable: Boolean) {
        binding.btRegisterRegister.isEnabled = enable
    }

    /**
     * Switches to email entry: plain text input, country code hidden, all three fields cleared and
     * the mode icons swapped.
     */
    private fun emailRegisterMode() {
        isPhoneRegister = false
        with(binding) {
            etRegisterEmail.inputType = InputType.TYPE_CLASS_TEXT
            tvCountryNumber.visibility = View.GONE
            etRegisterEmail.setHint(R.string.taltalia_key_mail)
            etRegisterEmail.setText("")
            etRegisterPwd.setText("")
            etRegisterConfirmPwd.setText("")
            tvNumber.setImageResource(R.drawable.account_icon_phone_n)
            tvEmail.setImageResource(R.drawable.account_icon_email_pre)
        }
    }

    /**
     * Switches to phone entry: numeric input on the shared field, country code shown and all
     * fields cleared, so no value carries over between modes.
     */
    private fun phoneRegisterMode() {
        isPhoneRegister = true
        with(binding) {
            etRegisterEmail.inputType = InputType.TYPE_CLASS_NUMBER
            tvCountryNumber.visibility = View.VISIBLE
            etRegisterEmail.setHint(R.string.taltalia_key_phone)
            etRegisterEmail.setText("")
            etRegisterPwd.setText("")
            etRegisterConfirmPwd.setText("")
            tvNumber.setImageResource(R.drawable.account_icon_phone_pre)
            tvEmail.setImageResource(R.drawable.account_icon_email_n)
        }
    }

    /**
     * Builds a new welcome dialog on each call. After show(), its message view is overwritten with
     * a version whose agreement and policy phrases are clickable links.
     */
    private fun showAgreeTip() {
        tipDialog = MyDialogNew(mContext).apply {
            setTitle(getString(R.string.key_welcome_APP))
            setMessage(getString(R.string.key_agreement_Privacy_tips))
            setPositiveClickListener(R.string.key_agree_continue) {
                // The box is checked before confirmRegister runs again, so the retry gets past the
                // agreement check instead of reopening this dialog.
                binding.cbUserAgreement.isChecked = true
                confirmRegister()
                tipDialog?.dismiss()
            }
            setNegativeClickListener(R.string.key_cancel) { tipDialog?.dismiss() }
            show()
        }
        val cardLink = R.color.cardColor
        QvTextUtil.setClickText(tipDialog?.messageView,
            getString(R.string.key_agreement_Privacy_tips),
            ClickBlock(
                getString(R.string.account_service_agreement),
                true,
                cardLink
            ) {
                WebHelper.showUserAgreement(mContext)
            },
            ClickBlock(
                getString(R.string.taltalia_key_Privacy_Policy),
                true,
                cardLink
            ) {
                WebHelper.showPrivacyPolicy(mContext)
            })
    }

    @Suppress("DEPRECATION")
    private fun jumpToSelectCountry() {
        val intent = Intent(this@RegisterActivity, CountrySelectActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_SELECT_COUNTRY)
    }

    private fun showPrivacyPolicyDialog() {
        // Returns quietly when no activity is available.
        activity ?: return
        // Picks the custom or the neutral policy text by AppConfig.IS_CUSTOM_LOCAL_PRIVACY_POLICY.
        val dialog = ProtocolCheckDialog(activity).apply {
            setTitle(R.string.taltalia_key_Privacy_Policy)
            setMessage(getAssetsContent(
                if (AppConfig.IS_CUSTOM_LOCAL_PRIVACY_POLICY) "PrivacyPolicy" else "PrivacyPolicy_neutral"))
        }
        // The buttons set the checkbox, whose listener then recomputes the register button. Since
        // the dialog cannot be cancelled, these buttons are the only way to close it.
        dialog.setNegativeClickListener {
            binding.accountCbPrivacyPolicy.isChecked = false
            dialog.dismiss()
        }
        dialog.setPositiveClickListener {
            binding.accountCbPrivacyPolicy.isChecked = true
            dialog.dismiss()
        }
        // Starts the dialog's confirm state at the checkbox's current value.
        dialog.setConfirmCheck(binding.accountCbPrivacyPolicy.isChecked)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun showServiceAgreementDialog() {
        // Same flow as the privacy dialog, but driven by the service agreement checkbox and always
        // using the "ServiceAgreement" asset.
        activity ?: return
        val dialog = ProtocolCheckDialog(activity).apply {
            setTitle(R.string.account_service_agreement)
            setMessage(getAssetsContent("ServiceAgreement"))
        }
        dialog.setNegativeClickListener {
            dialog.dismiss()
            binding.accountCbServiceAgreement.isChecked = false
        }
        dialog.setPositiveClickListener {
            dialog.dismiss()
            binding.accountCbServiceAgreement.isChecked = true
        }
        dialog.setConfirmCheck(binding.accountCbServiceAgreement.isChecked)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun initWidgetColor() {
    }

    /**
     * Reads "text/<language>/<fileName>.html" from assets; for example, "en" and
     * "ServiceAgreement" give text/en/ServiceAgreement.html. The buffer is sized from available()
     * and filled with one read. "ar" is decoded with the charset named "unicode" and every other
     * language as UTF-8. It returns "" when there is no activity and null on an IOException.
     */
    private fun getAssetsContent(fileName: String): String? {
        if (activity == null) return ""
        val language = LanguageUtil.getAssetsProtocolSupportLanguage()
        return try {
            val buffer = activity.assets.open("text/" + language + File.separator + fileName + ".html").use { inputStream ->
                ByteArray(inputStream.available()).also { inputStream.read(it) }
            }
            if (language == "ar") String(buffer, Charset.forName("unicode")) else String(buffer, StandardCharsets.UTF_8)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Each request code identifies one child screen in onActivityResult, so the three values must
     * stay distinct.
     */
    companion object {
        private const val REQUEST_CODE_COUNTRY = 102
        private const val REQUEST_CODE_SELECT_COUNTRY = 101
        private const val REQUEST_CODE_VERIFY_CODE = 100
    }
}
