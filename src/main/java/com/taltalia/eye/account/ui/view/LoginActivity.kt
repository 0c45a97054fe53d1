/*
 * Runs the account login screen and hands each way of signing in to the presenter made in
 * createPresenter. Phone or email mode, held in isPhoneLogin, sets the account field's input type,
 * whether the country code shows, and how a stored name is shown. confirmLogin checks the
 * agreement box, then sends the credentials on. Visitor entry goes through showAgreeTip and
 * showVisitorTip to no-login mode or a generated visitor account. Results from other screens come
 * back through onActivityResult or myActivityLauncher and usually log in again with the returned
 * credentials.
 */
package com.taltalia.eye.account.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.common.base.App
import com.taltalia.common.base.logD
import com.taltalia.eye.account.R
import com.taltalia.eye.account.databinding.AccountActivityLoginBinding
import com.taltalia.eye.account.listener.PwdEditChangedListener
import com.taltalia.eye.account.ui.contract.LoginContract
import com.taltalia.eye.account.ui.model.LoginModel
import com.taltalia.eye.account.ui.presenter.LoginPresenter
import com.taltalia.eye.account.ui.view.mfa.GoogleVerificationActivity
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.common.InputCheckHelper
import com.taltalia.eye.publico.dbHelper.DBManager
import com.taltalia.eye.publico.entity.AppInfo
import com.taltalia.eye.publico.helper.UserHelper
import com.taltalia.eye.publico.helper.WebHelper
import com.taltalia.eye.publico.util.DialogUtils
import com.taltalia.eye.publico.util.NetworkUtils
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.version.AppVersionManager
import com.taltalia.eye.publico.widget.dialog.MyDialogNew
import com.taltalia.openapi.QvOpenSDK
import com.taltalia.publico.db.entity.QvDeviceBean_Table
import com.taltalia.publico.entity.QvResult
import com.taltalia.publico.utils.LogUtil
import com.taltalia.publico.utils.QvEncrypt
import com.taltalia.qvlib.util.QvTextUtil
import com.taltalia.qvweb.publico.utils.SpUtil as QvSpUtil
import com.taltalia.qvweb.userauth.bean.response.ApplyVisitorAccountResp
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * Implements LoginContract.View, so the presenter drives this screen through the overridden show
 * and jump methods below; the base class gets the login view binding and the presenter type.
 */
@Suppress("UNCHECKED_CAST")
@Route(path = "/account/login")
class LoginActivity : TitlebarBaseActivity<AccountActivityLoginBinding, LoginContract.Presenter>(), LoginContract.View {
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult to tell which
     * screen returned.
     */
    companion object {
        private const val REQUEST_CODE_REGISTER = 1
        private const val REQUEST_CODE_RESET_PWD = 2
        private const val REQUEST_CODE_GOOGLE = 3
        private const val REQUEST_CODE_FACEBOOK = 4
        private const val REQUEST_CODE_COUNTRY = 5
    }

    /**
     * True in phone mode: the account field takes digits, and confirmLogin puts the country code
     * text in front of the number. It is set from the saved mode, from register and reset results,
     * and by showUserNameNew. showUserName reads it, so it must be set before either mode method
     * runs.
     */
    internal var isPhoneLogin: Boolean = false
    /**
     * Made on first access only, and making it also attaches it to the password input, so the
     * watcher is added once however often it is read; in this class only watchPwdEditChanged reads
     * it.
     */
    private val pwdEditChangedListener by lazy {
        PwdEditChangedListener(binding.etPassword.etInput).apply {
            binding.etPassword.etInput.addTextChangedListener(this)
        }
    }
    /**
     * Each call to showAgreeTip or showVisitorTip puts a new dialog in these fields, so the click
     * handlers dismiss whichever dialog was shown last.
     */
    private var tipDialog: MyDialogNew? = null
    private var visitorTipDialog: MyDialogNew? = null

    override fun createPresenter(): LoginPresenter = LoginPresenter(LoginModel(), this)
    override fun getViewBinding(): AccountActivityLoginBinding = AccountActivityLoginBinding.inflate(layoutInflater)

    /**
     * 修正登陆界面LOGO的大小
     *
     * @param bgRes 图片资源
     */
    private fun correctIvLogoSize(@DrawableRes bgRes: Int, fixScale: Float = 1.5F) {
        // Decoding with inScaled off and the resource's own density as target keeps outWidth and
        // outHeight at the image file's pixel size, not a size scaled to the screen.
        val options = BitmapFactory.Options()
        val value = TypedValue()
        val stream = this.resources.openRawResource(bgRes, value)
        options.inTargetDensity = value.density
        options.inScaled = false
        // use closes the raw stream; the decoded bitmap is dropped, and only the size fields
        // written into options are read below.
        stream.use { BitmapFactory.decodeStream(it, null, options) }

        // Example: a 200x80 image with the default fixScale of 1.5 gives a 300x120 logo view; with
        // fixScale 1F it stays 200x80. The values are raw pixels put straight into the layout
        // params.
        val bottomBgHeight = (options.outHeight * fixScale).toInt()
        val bottomBgWidth = (options.outWidth * fixScale).toInt()
        val layoutParams =
            binding.accountIvLogo.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = bottomBgWidth
        layoutParams.height = bottomBgHeight
        binding.accountIvLogo.layoutParams = layoutParams
    }

    /**
     * Part of the View contract: opens the verification screen with the typed name, password and
     * auth type, plus a fixed mode extra of 1. It launches through myActivityLauncher, so a result
     * code of 102 from that screen closes this one.
     */
    override fun jumpToGoogleVerification(userName: String, pwd: String, authType: Int) {
        Intent(this, GoogleVerificationActivity::class.java).apply {
            putExtra("intent_google_mfa_username", userName)
            putExtra("intent_google_mfa_pwd", pwd)
            putExtra("intent_google_mfa_authType", authType)
            putExtra("intent_google_mfa_model", 1)
        }.also {
            this.myActivityLauncher.launch(it)
        }
    }

    /**
     * True when the device table query with the arguments 1, 2 and 3 returns at least one row;
     * showVisitorTip then lets a visitor in without creating an account.
     */
    private fun checkHaveHsDevice(): Boolean {
        val globeDbList = QvDeviceBean_Table.queryList(1, 2, 3)
        return globeDbList.isNotEmpty()
    }

    /**
     * registerForActivityResult must run before the activity reaches STARTED, which a property
     * initializer does. Only result code 102 acts here and closes the login screen; any other
     * result is only logged.
     */
    private val myActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        LogUtil.e("dev====447======${it.resultCode}===")
        if (it.resultCode == 102) {
            finish()
        }
    }

    //检查版本并更新
    private fun checkUpdate() {
        // Runs on every onResume. The callback passes whatever weak holds at that moment as the
        // dialog's activity.
        AppVersionManager.getInstance().checkNewVersion { priority, version, introduction, downloadUrl ->
            DialogUtils.showUpdateDialog(weak.get(), priority, version, introduction, downloadUrl)
        }
    }

    /**
     * Phone example: country text "+86" and account "13800000000" give accountNew
     * "+8613800000000"; email mode sends the typed account unchanged. The mode is saved before the
     * request, so the next start restores it in initView. The last argument is 0, where
     * upgradeAccount passes 2.
     */
    internal fun confirmLogin() {
        val account = binding.etAccount.inputText
        val password = binding.etPassword.inputText
        val accountNew = if (isPhoneLogin) "${binding.tvCountryNumber.text}$account" else account
        // Login proceeds only when the agreement box is ticked. Otherwise the dialog's agree
        // button ticks it and comes back here.
        if (!binding.cbUserAgreement.isChecked) {
            showAgreeTip(false)
        } else {
            SpUtil.getInstance().setIsPhoneLoginModel(isPhoneLogin)
            p.requestLogin(accountNew, password, isPhoneLogin,0)
        }
    }

    /**
     * Sets the account field to plain text and hides the country code. showUserName then fills the
     * field from the stored account only if that account contains @. The password is cleared and
     * the two mode icons are swapped. Each caller in this class sets isPhoneLogin to false first.
     */
    internal fun emailLoginMode() {
        binding.run {
            etAccount.setInputType(InputType.TYPE_CLASS_TEXT)
            tvCountryNumber.visibility = View.GONE
            etAccount.setHint(R.string.taltalia_key_mail)
            showUserName(AppInfo.getInstance().account)
            etPassword.setEditText("")
            tvNumber.setImageResource(R.drawable.account_icon_phone_n)
            tvEmail.setImageResource(R.drawable.account_icon_email_pre)
        }
    }

    /**
     * Starts telegramConfigRequest on the global scope through sendRequest; nothing waits for it
     * or reads its result.
     */
    private fun getTelegramConfig() {
        sendRequest { telegramConfigRequest() }
    }

    /**
     * Four application IDs size the top logo from the logo image (scale 1.5 or 1) and mark the app
     * name to be hidden; with any other ID the app name stays visible.
     */
    private fun initWidget() {
        var hideBottomLogo = true
        when (App.instances.applicationId) {
            "com.optik.eyepro" -> {
                correctIvLogoSize(R.drawable.login_icon)
                hideBottomLogo = false
            }
            "com.gweye.eyepro" -> {
                correctIvLogoSize(R.drawable.login_icon, 1F)
                hideBottomLogo = false
            }
            "com.vguard.eyepro"->{
                correctIvLogoSize(R.drawable.login_icon)
                hideBottomLogo = false
            }
            "com.vguardian.eyepro"->{
                correctIvLogoSize(R.drawable.login_icon, 1F)
                hideBottomLogo = false
            }
        }

        // INVISIBLE rather than GONE keeps the app name's space in the layout when a logo is
        // shown.
        binding.accountTvAppName.visibility = if (hideBottomLogo) View.VISIBLE else View.INVISIBLE

        binding.accountIvBottomLogo.visibility =
            if (App.instances.applicationId == "com.britoncctv.eyepro") View.VISIBLE else View.GONE

        // The visitor button appears only when AppConfig.IS_SUPPORT_VISITOR_LOGIN is true.
        binding.btVisitor.visibility = if (AppConfig.IS_SUPPORT_VISITOR_LOGIN) View.VISIBLE else View.GONE
    }

    /**
     * Sends the trimmed account as the email extra, with the country code in front in phone mode.
     * The reset screen's answer comes back under REQUEST_CODE_RESET_PWD.
     */
    internal fun jumpToResetPasswordView() {
        val loginName = binding.etAccount.inputText.trim()
        val nawAccount = if (isPhoneLogin) "${binding.tvCountryNumber.text}$loginName" else loginName
        startActivityForResult(ResetPasswordActivity::class.java, REQUEST_CODE_RESET_PWD) {
            putExtra("email", nawAccount)
        }
    }

    /**
     * Both fields must be filled in; an empty one shows a message and stops. The current session
     * is then logged out. Only a result of 0 stores the typed account as the login name and runs
     * confirmLogin; any other result leaves the screen as it is.
     */
    internal fun logOutVisitorMode() {
        val account = binding.etAccount.inputText
        val password = binding.etPassword.inputText

        if (TextUtils.isEmpty(account)) {
            showMessage(R.string.input_email)
            return
        }
        if (TextUtils.isEmpty(password)) {
            showMessage(R.string.key_password_cannot_empty)
            return
        }

        UserHelper.getInstance().logout(null) { result ->
            if (result == 0) {
                DBManager.getInstance(App.instances).setLoginName(binding.etAccount.inputText)
                confirmLogin()
            }
        }
    }

    /**
     * Fills both fields and runs confirmLogin, so the agreement check and the phone prefix apply
     * as for a typed login. The caller sets the mode first, and in phone mode account must be the
     * number without its country code.
     */
    private fun login(account: String?, password: String?) {
        binding.run {
            etAccount.setEditText(account)
            etPassword.setEditText(password)
        }
        confirmLogin()
    }

    /**
     * Sets the account field to digits, shows the country code, clears the password and swaps the
     * mode icons. showUserName keeps the stored account only if it has no @ and more than three
     * characters, and drops its first three characters.
     */
    internal fun phoneLoginMode() {
        binding.run {
            etAccount.setInputType(InputType.TYPE_CLASS_NUMBER)
            tvCountryNumber.visibility = View.VISIBLE
            etAccount.setHint(R.string.taltalia_key_phone)
            showUserName(AppInfo.getInstance().account)
            etPassword.setEditText("")
            tvNumber.setImageResource(R.drawable.account_icon_phone_pre)
            tvEmail.setImageResource(R.drawable.account_icon_email_n)
        }
    }

    private fun <T> sendRequest(
        block: suspend () -> QvResult<T>,
    ) {
        // The coroutine is not tied to the activity, so it keeps running after the activity
        // finishes. The returned QvResult is discarded.
        GlobalScope.launch {
            block()
        }
    }

    /**
     * isVisitorLogin decides what agreeing leads to: the visitor prompt, or a fresh confirmLogin
     * call. Cancel only dismisses, so the box stays unticked and no login starts.
     */
    internal fun showAgreeTip(isVisitorLogin: Boolean) {
        tipDialog = MyDialogNew(mContext)

        tipDialog?.setTitle(getString(R.string.key_welcome_APP))
        tipDialog?.setMessage(getString(R.string.key_agreement_Privacy_tips))
        tipDialog?.setPositiveClickListener(R.string.key_agree_continue) {
            // Agreeing is stored before the checkbox is refreshed, so showUserAgreementStatus
            // shows it as ticked and the login goes the way of a ticked box.
            SpUtil.getInstance().setIsAgreeServiceAgreementAndPrivacyPolicy(true)
            showUserAgreementStatus()
            if (isVisitorLogin) {
                showVisitorTip()
            } else {
                confirmLogin()
            }
            tipDialog?.dismiss()
        }
        tipDialog?.setNegativeClickListener(R.string.key_cancel) { tipDialog?.dismiss() }
        tipDialog?.show()

        // Applied after show() to the dialog's message view. It turns the agreement and privacy
        // phrases inside the message into underlined links that open those pages.
        val color = R.color.cardColor
        QvTextUtil.setClickText(
            tipDialog?.messageView,
            getString(R.string.key_agreement_Privacy_tips),
            QvTextUtil.ClickBlock(getString(R.string.account_service_agreement), isUnderline = true, colorId = color) {
                WebHelper.showUserAgreement(mContext)
            },
            QvTextUtil.ClickBlock(getString(R.string.taltalia_key_Privacy_Policy), isUnderline = true, colorId = color) {
                WebHelper.showPrivacyPolicy(mContext)
            }
        )
    }

    /**
     * Makes the checkbox match the saved flag. A real change fires the checkbox listener set in
     * initView, which saves the same value and calls back here. That second pass sets an unchanged
     * value, so no further change event follows.
     */
    private fun showUserAgreementStatus() {
        binding.cbUserAgreement.isChecked = SpUtil.getInstance().isAgreeServiceAgreementAndPrivacyPolicy()
    }

    /**
     * The positive button opens registration and dismisses only when the network is up; without
     * network both buttons show a message and leave the dialog open.
     */
    internal fun showVisitorTip() {
        visitorTipDialog = MyDialogNew(mContext)

        visitorTipDialog?.setTitle(getString(R.string.taltalia_key_prompt))
        visitorTipDialog?.setMessage(getString(R.string.key_upgrade_visitor_tips))
        visitorTipDialog?.setPositiveClickListener(R.string.key_register_account) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showMessage(R.string.key_network_unavailable)
            } else {
                startActivityForResult(RegisterActivity::class.java, REQUEST_CODE_REGISTER)
                visitorTipDialog?.dismiss()
            }
        }
        visitorTipDialog?.setNegativeClickListener(R.string.key_enter_visitor_mode) {
            if (!NetworkUtils.isNetworkAvailable(this)){
                showMessage(R.string.key_network_unavailable)
                return@setNegativeClickListener
            }else {
                // With upgrade support the choice goes in this order. An existing visitor login
                // runs upgradeAccount. A stored no-login user name starting with "OX000000" enters
                // no-login mode as "visitor". Otherwise, rows from checkHaveHsDevice also enter
                // no-login mode, and with none, upgradeAccount runs. Without upgrade support,
                // no-login mode is always used.
                if (AppConfig.IS_SUPPORT_VISITOR_UPGRADE_ACCOUNT) {
                    if (SpUtil.getInstance().isVisitorLogin()) {
                        upgradeAccount()
                        visitorTipDialog?.dismiss()
                        // Returns after its own dismiss, so the shared dismiss below does not run
                        // twice.
                        return@setNegativeClickListener
                    } else {
                        if(QvSpUtil.getInstance().noLoginUserName.isNotEmpty() && QvSpUtil.getInstance().noLoginUserName.startsWith("OX000000")){
                            DBManager.getInstance(App.instances).setLoginName("visitor")
                            p.noLogin()
                        }else {
                            //存在HS海神设备时，直接进入
                            if (checkHaveHsDevice()) {
                                DBManager.getInstance(App.instances).setLoginName("visitor")
                                p.noLogin()
                            } else {
                                upgradeAccount()
                            }
                        }
                    }
                } else {
                    DBManager.getInstance(App.instances).setLoginName("visitor")
                    p.noLogin()
                }
            }

            visitorTipDialog?.dismiss()
        }
        visitorTipDialog?.show()
        // negativeButton is read after show(); the ?. call skips the color when it is null.
        visitorTipDialog?.negativeButton?.setTextColor(resources.getColor(R.color.cardColor))
    }

    /**
     * Logs out first. If the logout result is not 0, the loading view is hidden and nothing else
     * happens. Otherwise it signs in with the stored visitor credentials, and first creates them
     * when no visitor password is saved.
     */
    private fun upgradeAccount() {
        showLoading(true)
        UserHelper.getInstance().logout(null) { result ->
            if (result == 0) {
                if (QvSpUtil.getInstance().noLoginPassword.isEmpty()) {
                    showLoading(true)
                    // A new password is the first eight characters of a random UUID, for example
                    // "3f2a9c1e" from "3f2a9c1e-7b...". Only its SHA-256 digest goes to
                    // visitorRegisterAccount, while the plain text is stored for the later login.
                    val password = UUID.randomUUID().toString().subSequence(0, 8).toString()
                    QvOpenSDK.getInstance().visitorRegisterAccount(QvEncrypt.sha256(password)) {
                        // Expects the callback result to be an ApplyVisitorAccountResp; any other
                        // type makes the cast throw ClassCastException.
                        val account = (it.result as ApplyVisitorAccountResp).content.account
                        // An empty account only hides loading. Otherwise the account and password
                        // are saved, and requestLogin runs with a null phone flag and 2 as the
                        // last argument. On that path this method does not hide loading.
                        if (account.isEmpty()) {
                            hideLoading()
                        } else {
                            QvSpUtil.getInstance().noLoginUserName = (it.result as ApplyVisitorAccountResp).content.account
                            QvSpUtil.getInstance().noLoginPassword = password
                            p.requestLogin(QvSpUtil.getInstance().noLoginUserName, QvSpUtil.getInstance().noLoginPassword, null,2)
                        }
                    }
                } else {
                    p.requestLogin(QvSpUtil.getInstance().noLoginUserName, QvSpUtil.getInstance().noLoginPassword, null,2)
                }
            } else {
                hideLoading()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(
            title = "",
            leftIconRes = R.drawable.publico_selector_btn_back,
            leftAction = { backToMain() }
        )
        setTransparentTitleBar(true)
        initWidget()
        binding.run {
            // Both fields stay disabled until the posted runnable runs, which happens after the
            // rest of initView has finished on the main thread.
            etAccount.etInput.inputType = InputType.TYPE_CLASS_NUMBER
            etAccount.isEnabled = false
            etPassword.isEnabled = false
            etAccount.setHideLine(true)
            etAccount.setBackgroundIsNull(true)
            etPassword.setBackgroundIsNull(true)
            etPassword.setHideLine(true)
            etAccount.post {
                etAccount.isEnabled = true
                etPassword.isEnabled = true
            }
            // Restores the mode saved by confirmLogin. setListener makes this choice again and
            // forces email mode when AppConfig.IS_SUPPORT_PHONENUM_REGISTER is false.
            val phone = SpUtil.getInstance().IsPhoneLoginModel()
            if (phone) {
                isPhoneLogin = true
                phoneLoginMode()
            } else {
                isPhoneLogin = false
                emailLoginMode()
            }

            InputCheckHelper.setAccountInputFilter(etAccount)
            // Passwords allow no emoji and at most 16 characters.
            InputCheckHelper.setEditTextDefaultInputFilter(etPassword.etInput, isAllowEmoji = false, length = 16)
            llThreeLogin.visibility = if (SpUtil.getInstance().isSupportThreeLoginModel()) View.VISIBLE else View.GONE


            // Returning false leaves the touch unconsumed, so the input still gets focus and the
            // cursor as usual; only the background color changes on press.
            etAccount.etInput.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    etAccount.setBackgroundColor(resources.getColor(R.color.public_bg_color))
                }
                false
            }

            etPassword.etInput.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    etPassword.setBackgroundColor(resources.getColor(R.color.public_bg_color))
                }
                false
            }

            etAccount.setOnClickListener { etAccount.setBackgroundColor(resources.getColor(R.color.public_bg_color)) }
            etPassword.setOnClickListener { etPassword.setBackgroundColor(resources.getColor(R.color.public_bg_color)) }

            etPassword.setEndClearIcon(R.drawable.publico_delete)
            etPassword.etInput.addTextChangedListener(PasswordTextWatcher(this))
        }

        // Every tick or untick is saved right away, so a later showUserAgreementStatus call or the
        // next onResume keeps the box as the user left it.
        binding.cbUserAgreement.setOnCheckedChangeListener { _, isChecked ->
            SpUtil.getInstance().setIsAgreeServiceAgreementAndPrivacyPolicy(isChecked)
            showUserAgreementStatus()
        }

        val color = R.color.public_link
        QvTextUtil.setClickText(binding.tvUserAgreement,
            getString(R.string.key_user_terms_and_policy),
            QvTextUtil.ClickBlock(getString(R.string.account_service_agreement), isUnderline = true, colorId = color) {
                WebHelper.showUserAgreement(mContext)
            },
            QvTextUtil.ClickBlock(getString(R.string.taltalia_key_Privacy_Policy), isUnderline = true, colorId = color) {
                WebHelper.showPrivacyPolicy(mContext)
            })
    }

    /**
     * Goes back to the main screen and returns true to report the back press as handled.
     * onBackPressed below also calls backToMain, after the default handling.
     */
    override fun myOnHandleOnBackPressed(): Boolean {
        backToMain()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_REGISTER -> {
                // Result code 103 from registration closes the login screen; otherwise only
                // RESULT_OK with data logs in.
                if (resultCode == 103) {
                    finish()
                } else {
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        var account: String = data.getStringExtra("email") ?: ""
                        // Phone example: "+8613800000000" becomes "13800000000" by dropping three
                        // characters. A phone account without a leading + becomes empty, so only
                        // the password is filled in.
                        isPhoneLogin = data.getBooleanExtra("registerType", false)
                        if (isPhoneLogin) {
                            if (account.startsWith("+")) {
                                account = account.substring(3)
                            } else {
                                account = ""
                            }
                            phoneLoginMode()
                        } else {
                            emailLoginMode()
                        }
                        val password = data.getStringExtra("userPassword")
                        login(account, password ?: "")
                    }
                }
            }

            REQUEST_CODE_RESET_PWD -> {
                if (data != null && resultCode == Activity.RESULT_OK) {
                    val account: String = data.getStringExtra("account") ?: ""
                    if (account.isNotEmpty()) {
                        // A leading + switches to phone mode and drops the first three characters.
                        // Any other non-empty account uses email mode. An empty account keeps the
                        // current mode and logs in with an empty account field.
                        if (account.startsWith("+")) {
                            isPhoneLogin = true
                            val accountNew: String = account.substring(3)
                            phoneLoginMode()
                            val password = data.getStringExtra("userPassword")
                            login(accountNew, password ?: "")
                        } else {
                            isPhoneLogin = false
                            emailLoginMode()
                            val password = data.getStringExtra("userPassword")
                            login(account, password ?: "")
                        }
                    } else {
                        val password = data.getStringExtra("userPassword")
                        login("", password ?: "")
                    }
                }
            }

            REQUEST_CODE_GOOGLE -> {
                // The sign-in page has logged in already; its result only says so.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    showLoginSuc()
                }
            }
            REQUEST_CODE_FACEBOOK -> {
                if (data != null && resultCode == Activity.RESULT_OK) {
                    val account = data.getStringExtra("account")
                    val password = data.getStringExtra("userPassword")
                }
            }
            REQUEST_CODE_COUNTRY -> {
                // The country screen answers with result code 1, not RESULT_OK. Its countryCode
                // text becomes the prefix that confirmLogin and jumpToResetPasswordView put in
                // front of the number.
                if (data != null && resultCode == 1) {
                    val position: String? = data.getStringExtra("countryCode")
                    binding.tvCountryNumber.text = position
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backToMain()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Runs p.init() again when an existing instance gets a new intent, as processLogic does on
        // first start.
        p.init()
    }

    override fun onResume() {
        super.onResume()

        // While not logged in and with the visitor merge option on, each resume starts the
        // no-login setup, with an empty callback.
        if (!AppVariate.isLoginSuccess() && AppConfig.IS_SUPPORT_MERGE_VISITORMODE) {
            UserHelper.getInstance().noLoginInit(false) { }
        }
        //检查版本更新
        checkUpdate()
        // Refreshes the box each resume, so a change saved on another screen shows here.
        showUserAgreementStatus()
    }

    override fun processLogic() {
        // With the is_auto_register extra set, the register button's click handler runs before
        // p.init().
        if (intent.getBooleanExtra("is_auto_register", false)) {
            binding.btRegister.callOnClick()
        }
        p.init()
    }

    override fun setListener() {
        binding.run {
            setTopMoveView(binding.tbMain)
            // Without phone registration the mode switch and country code are hidden, and email
            // mode is forced whatever was saved.
            if (AppConfig.IS_SUPPORT_PHONENUM_REGISTER) {
                clView.visibility = View.VISIBLE
                tvCountryNumber.visibility = View.VISIBLE
                val phone = SpUtil.getInstance().IsPhoneLoginModel()
                if (phone) {
                    isPhoneLogin = true
                    phoneLoginMode()
                } else {
                    isPhoneLogin = false
                    emailLoginMode()
                }
            } else {
                clView.visibility = View.GONE
                tvCountryNumber.visibility = View.GONE
                isPhoneLogin = false
                emailLoginMode()
            }
            btNext.setOnClickListener(NextClickListener(btNext, 800, this@LoginActivity, binding))

            btRegister.setOnClickListener(RegisterClickListener(btRegister, 800, this@LoginActivity))

            btLossPassword.setOnClickListener(LossPasswordClickListener(btLossPassword, 800, this@LoginActivity))

            clBackground.setOnClickListener {
                hideSoftInput()
            }

            btVisitor.setOnClickListener(VisitorClickListener(btVisitor, 800, this@LoginActivity, binding))

            tvCountryNumber.setOnClickListener(CountryNumberClickListener(tvCountryNumber, 800, this@LoginActivity))

            tvEmail.setOnClickListener(EmailClickListener(tvEmail, 800, this@LoginActivity))

            tvNumber.setOnClickListener(NumberClickListener(tvNumber, 800, this@LoginActivity))

            ivGoogleLogin.setOnClickListener(GoogleLoginClickListener(ivGoogleLogin, 800, this@LoginActivity))

            ivFacebookLogin.setOnClickListener(FacebookLoginClickListener(ivFacebookLogin, 800, this@LoginActivity))

            ivVisitorIntroduce.setOnClickListener(VisitorIntroduceClickListener(ivVisitorIntroduce, 800, this@LoginActivity))
        }
    }

    override fun showLoginSuc() {
        // loginSuccess is read here before this method sets it, so the config request goes out
        // only when success was already marked, no-login mode is off and the option is on.
        if (AppVariate.isLoginSuccess() && !AppVariate.isNoLoginMode() && SpUtil.getInstance().isSupportTelegram()) {
            getTelegramConfig()
        }
        AppVariate.loginSuccess = true
        // RESULT_OK tells the caller that login succeeded; the screen then returns to main and
        // finishes.
        setResult(Activity.RESULT_OK)
        backToMain()
        finish()
    }

    override fun showMaskPwd() {
        // Fills the password field with fifteen mask characters in place of the real password.
        binding.etPassword.setEditText("\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf")
    }

    override fun showPassword(password: String?) {
        binding.etPassword.setEditText(password)
    }

    /**
     * Null leaves the field as it is. Email mode keeps only names containing @. Phone mode needs
     * no @ and more than three characters, then drops the first three, so "+8613800000000" shows
     * as "13800000000"; any other name clears the field.
     */
    override fun showUserName(userName: String?) {
        if (userName == null) return
        if (!isPhoneLogin) {
            if (userName.isNotEmpty() && userName.contains("@")) {
                binding.etAccount.setEditText(userName)
            } else {
                binding.etAccount.setEditText("")
            }
        } else {
            if (userName.isNotEmpty() && !userName.contains("@") && userName.length > 3) {
                val account = userName.substring(3)
                binding.etAccount.setEditText(account)
            } else {
                binding.etAccount.setEditText("")
            }
        }
    }

    override fun showUserNameNew(userName: String?) {
        if (userName == null) return
        // An empty name or one without @ picks phone mode; a name with @ picks email mode.
        val isMobile = if (userName.isNotEmpty()) {
            !userName.contains("@")
        } else {
            true
        }
        isPhoneLogin = isMobile
        // The argument only picks the mode. The mode method then refills the field from AppInfo's
        // stored account, not from userName.
        if (isPhoneLogin) {
            phoneLoginMode()
        } else {
            emailLoginMode()
        }
    }

    override fun useMyOnHandleOnBackPressed(): Boolean = true

    /**
     * 首次访问时创建监听并绑定到密码输入框
     */
    override fun watchPwdEditChanged() {
        pwdEditChangedListener.run { logD("init pwd watch") }
    }

    /**
     * Set once when the activity object is built, from getActivity(); only checkUpdate reads it.
     */
    private val weak = WeakReference(getActivity())
}
