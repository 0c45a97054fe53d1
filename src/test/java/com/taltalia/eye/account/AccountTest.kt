/*
 * Robolectric tests of the account screens (login, registration and its verification code,
 * password reset, visitor mode, the update prompt, agreement pages and Google and Facebook
 * sign-in), run against the local cloud from CloudHostTest. Activities are built one by one;
 * results between them are handed back by hand with receiveResult, since Robolectric keeps no
 * activity stack. Answers from the cloud arrive on the main looper, so each step that needs one is
 * followed by waitUntil. Outcomes are read from the process-wide SpUtil, AppVariate and AppInfo
 * state and from what the cloud recorded.
 */
package com.taltalia.eye.account

import android.content.Context
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebResourceRequest
import com.facebook.login.LoginManager
import com.taltalia.core.ui.activity.WebCommonActivity
import com.taltalia.eye.account.ui.view.FaceBookLoginActivity
import com.taltalia.eye.account.ui.view.ThreeLoginActivity
import com.taltalia.eye.account.ui.view.mfa.GoogleVerificationActivity
import com.taltalia.eye.publico.entity.AppInfo
import android.widget.TextView
import com.mad.plus.CloudHostTest
import com.taltalia.core.start.StartActivity
import com.taltalia.eye.account.ui.view.LoginActivity
import com.taltalia.eye.account.ui.view.RegisterActivity
import com.taltalia.eye.account.ui.view.RegisterVerifyActivity
import com.taltalia.eye.account.ui.view.ResetPasswordActivity
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.widget.dialog.MyDialogNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountTest : CloudHostTest() {

    /** The login screen as the app opens it: StartActivity routes a user who is not logged in there. */
    private fun openLogin(): LoginActivity {
        // setup() runs the activity's lifecycle, during which StartActivity starts LoginActivity;
        // the StartActivity instance itself is not kept.
        Robolectric.buildActivity(StartActivity::class.java).setup()
        // startNext takes the intent last started on the application, so nothing may be started
        // between these two lines.
        return startNext(LoginActivity::class.java)
    }

    /**
     * Only fills the fields and clicks; it neither ticks the agreement nor waits for the cloud, so
     * callers do both.
     */
    private fun LoginActivity.logIn(account: String, password: String) {
        Thread.sleep(850) // the button drops a second click within 800 ms
        binding.etAccount.setEditText(account)
        binding.etPassword.setEditText(password)
        binding.btNext.performClick()
    }

    /**
     * Finds the TextView with that id inside the dialog and clicks it; returns performClick's
     * Boolean.
     */
    private fun MyDialogNew.click(id: Int) = findViewById<TextView>(id).performClick()

    @Test
    fun logInWithEmailThenTheAccountIsRememberedMasked() {
        // The account must exist on the cloud before the login screen can log in with it.
        registerAccount("ann@example.com", "Secret12")
        val login = openLogin()
        login.binding.cbUserAgreement.isChecked = true
        login.logIn("ann@example.com", "Secret12")
        // A finishing login screen is taken as success, then checked in both SpUtil and
        // AppVariate.
        waitUntil { login.isFinishing }
        assertTrue(SpUtil.getInstance().isLogin && AppVariate.isLoginSuccess())

        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("ann@example.com", again.binding.etAccount.inputText)
        // Fifteen mask characters while the real password has eight, so the field shows a fixed
        // mask rather than the password's length.
        assertEquals("\u25cf".repeat(15), again.binding.etPassword.inputText)
        // Cleared so the assertion below proves the remembered credentials logged in again, not
        // the first login's flag.
        SpUtil.getInstance().setIsLogin(false)
        // The prefilled fields are left as they are, so this click sends the remembered account
        // and password.
        again.binding.btNext.performClick()
        waitUntil { again.isFinishing }
        assertTrue(SpUtil.getInstance().isLogin)
    }

    @Test
    fun aWrongPasswordOrUnknownAccountShowsTheServersErrorAndEmptyFieldsAreRefused() {
        registerAccount("bob@example.com", "Secret12")
        val login = openLogin()
        login.binding.cbUserAgreement.isChecked = true
        login.logIn("bob@example.com", "Wrong999")
        // The texts come from the cloud's error answers, so the test waits for them on the looper.
        waitUntil { ShadowToast.getTextOfLatestToast() == "The password is wrong" }
        login.logIn("nobody@example.com", "Secret12")
        waitUntil { ShadowToast.getTextOfLatestToast() == "The account does not exist" }
        // An empty password is refused before any request, so the toast is there at once and no
        // wait is needed.
        login.logIn("bob@example.com", "")
        assertEquals("The password cannot be empty", ShadowToast.getTextOfLatestToast())
        assertTrue(!login.isFinishing && !SpUtil.getInstance().isLogin)
    }

    @Test
    fun phoneLoginAsksForTheAgreementFirstAndSendsTheCountryCode() {
        // registerAccount registers this as a phone account because it has no "@".
        registerAccount("+8613800000000", "Secret12")
        val login = openLogin()
        // Switches the screen to phone login; the agreement box is left unticked so the screen
        // asks for it in a dialog.
        login.binding.tvNumber.performClick()
        // The number is typed without "+86" while the account has it, so the login succeeds only
        // if the app adds the country code.
        login.logIn("13800000000", "Secret12")
        val tip = ShadowDialog.getLatestDialog() as MyDialogNew
        // The positive button accepts the agreement and lets the login go on.
        tip.click(R.id.tv_dialog_positive)
        waitUntil { login.isFinishing }
        assertTrue(SpUtil.getInstance().isLogin)
        assertTrue(SpUtil.getInstance().IsPhoneLoginModel())
    }

    @Test
    fun registerWithTheCodeThenTheLoginScreenLogsIn() {
        val login = openLogin()
        login.binding.cbUserAgreement.isChecked = true
        login.binding.btRegister.performClick()
        // Consumes the started intent; the same intent is needed later to route RegisterActivity's
        // result back to the login screen.
        val forRegister = shadowOf(login).nextStartedActivityForResult
        val register = Robolectric.buildActivity(RegisterActivity::class.java, forRegister.intent).setup().get()
        register.binding.run {
            etRegisterEmail.setText("cat@example.com")
            etRegisterPwd.setText("Secret12")
            etRegisterConfirmPwd.setText("Secret12")
            accountCbServiceAgreement.isChecked = true
            accountCbPrivacyPolicy.isChecked = true
            cbUserAgreement.isChecked = true
            btRegisterRegister.performClick()
        }
        // The verify screen is started only after the cloud answers the registration, so this
        // waits for it.
        waitUntil { shadowOf(register).peekNextStartedActivityForResult() != null }
        val forVerify = shadowOf(register).nextStartedActivityForResult
        val verify = Robolectric.buildActivity(RegisterVerifyActivity::class.java, forVerify.intent).setup().get()
        verify.binding.etVerifyCode.setText(cloud.codeSentTo("cat@example.com"))
        verify.binding.btVerifyConfirm.performClick()
        waitUntil { verify.isFinishing }
        // The cloud holds the account only after the code was verified.
        assertTrue(cloud.hasAccount("cat@example.com"))

        // Results go back in the reverse order of the starts: verify to register, then register to
        // login, whose result handling logs in.
        val verifyResult = shadowOf(verify)
        shadowOf(register).receiveResult(forVerify.intent, verifyResult.resultCode, verifyResult.resultIntent)
        val registerResult = shadowOf(register)
        shadowOf(login).receiveResult(forRegister.intent, registerResult.resultCode, registerResult.resultIntent)
        waitUntil { login.isFinishing }
        assertTrue(SpUtil.getInstance().isLogin)
    }

    @Test
    fun registerChecksItsInputBeforeAsking() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        fun tryRegister(account: String, password: String, confirm: String): String? {
            register.binding.run {
                etRegisterEmail.setText(account)
                etRegisterPwd.setText(password)
                etRegisterConfirmPwd.setText(confirm)
                cbUserAgreement.isChecked = true
            }
            // Calls the presenter directly, with password, confirm and account in that order, and
            // reads the latest toast as the refusal.
            register.p.requestRegister(password, confirm, account)
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals("The account cannot be empty", tryRegister("", "Secret12", "Secret12"))
        assertEquals("The passwords do not match", tryRegister("d@example.com", "Secret12", "Secret13"))
        // "Se12" has four characters, below the lower bound of six.
        assertEquals("The password must have 6 to 16 characters", tryRegister("d@example.com", "Se12", "Se12"))
        // Twelve characters is within range but has no digits, so the letters-and-digits rule
        // refuses it.
        assertEquals("The password must have letters and digits, and no spaces", tryRegister("d@example.com", "secretsecret", "secretsecret"))
        // No case reached the cloud, since every refusal happened in the app.
        assertTrue(!cloud.hasAccount("d@example.com"))
    }

    @Test
    fun resetThePasswordThenTheLoginScreenLogsInWithIt() {
        registerAccount("eve@example.com", "Secret12")
        val login = openLogin()
        login.binding.cbUserAgreement.isChecked = true
        login.binding.etAccount.setEditText("eve@example.com")
        login.binding.btLossPassword.performClick()
        val forReset = shadowOf(login).nextStartedActivityForResult
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java, forReset.intent).setup().get()
        assertEquals("eve@example.com", reset.binding.etResetAccount.text.toString())
        reset.binding.btResetGetCode.performClick()
        // The code exists only once the cloud has handled the request, so the test waits before
        // reading it.
        waitUntil { cloud.codeSentTo("eve@example.com") != null }
        reset.binding.etResetCode.setText(cloud.codeSentTo("eve@example.com"))
        reset.binding.etResetPassword.setText("Newpass34")
        reset.binding.btResetConfirm.performClick()
        waitUntil { reset.isFinishing }

        // The login screen's result handling logs in with the new password.
        shadowOf(login).receiveResult(forReset.intent, shadowOf(reset).resultCode, shadowOf(reset).resultIntent)
        waitUntil { login.isFinishing }
        assertTrue(SpUtil.getInstance().isLogin)
    }

    @Test
    fun visitorModeLogsInWithANewVisitorAccount() {
        val login = openLogin()
        login.binding.cbUserAgreement.isChecked = true
        login.binding.btVisitor.performClick()
        val tip = ShadowDialog.getLatestDialog() as MyDialogNew
        // The negative button is the one that goes on into visitor mode here.
        tip.click(R.id.tv_dialog_negative)
        waitUntil { login.isFinishing }
        assertTrue(SpUtil.getInstance().isVisitorLogin())
        // The cloud created the visitor account under this id.
        assertTrue(cloud.hasAccount("OX00000000000001"))
        assertTrue(!tip.isShowing)
    }

    @Test
    fun aNoLoginUserRegistersAnAccountFromTheRegisterScreen() {
        // Global flag set before the screen is built; the assertion below checks the registration
        // answer cleared it.
        AppVariate.noLoginMode = true
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.binding.run {
            etRegisterEmail.setText("fay@example.com")
            etRegisterPwd.setText("Secret12")
            etRegisterConfirmPwd.setText("Secret12")
            cbUserAgreement.isChecked = true
            // Enabled by hand before clicking.
            btRegisterRegister.isEnabled = true
            btRegisterRegister.performClick()
        }
        waitUntil { shadowOf(register).peekNextStartedActivityForResult() != null }
        assertTrue(!AppVariate.isNoLoginMode())
        assertTrue(cloud.codeSentTo("fay@example.com") != null)
    }

    @Test
    fun theUpdatePromptShowsTheCachedVersionInItsPlaces() {
        val xml = "<response><header><code>0</code></header><content><priority>1</priority><version>2.0.0</version>" +
            "<description>Faster playback</description><url>https://example.com/app.apk</url></content></response>"
        // The cached version answer is stored under the preferences file and key that the login
        // screen reads when it opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("version", Context.MODE_PRIVATE).edit()
            .putString("info_version", xml).commit()
        openLogin()
        val dialog = ShadowDialog.getLatestDialog() as MyDialogNew
        assertEquals("New version 2.0.0", dialog.findViewById<TextView>(R.id.tv_dialog_title).text.toString())
        assertEquals("Faster playback", dialog.messageView.text.toString())
        // The positive button starts an activity whose data is the cached url.
        dialog.click(R.id.tv_dialog_positive)
        val market = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("https://example.com/app.apk", market.dataString)
    }

    private fun LoginActivity.clickAgreementLink(index: Int) {
        // Spans are taken in the order getSpans returns; index 0 opens the service agreement and 1
        // the privacy policy, as the test below asserts.
        val text = binding.tvUserAgreement.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java)[index].onClick(binding.tvUserAgreement)
    }

    @Test
    fun agreementTextsAndTheVisitorIntroductionShowTheirPages() {
        val login = openLogin()
        login.clickAgreementLink(0)
        val agreement = startNext(WebCommonActivity::class.java)
        assertEquals("file:///android_asset/text/en/ServiceAgreement.html",
            shadowOf(agreement.binding.wvContent).lastLoadedUrl)
        assertEquals("Service Agreement", agreement.findViewById<TextView>(R.id.titlebar_tv_title).text)
        login.clickAgreementLink(1)
        // Only the file name is checked for the privacy page.
        assertTrue(startNext(WebCommonActivity::class.java).binding.wvContent.let { shadowOf(it).lastLoadedUrl }
            .endsWith("PrivacyPolicy_neutral.html"))
        login.binding.ivVisitorIntroduce.performClick()
        val intro = startNext(WebCommonActivity::class.java)
        assertEquals("file:///android_asset/vistor_introduce.html", shadowOf(intro.binding.wvContent).lastLoadedUrl)
        assertEquals("About visitor mode", intro.findViewById<TextView>(R.id.titlebar_tv_title).text)

        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.binding.accountTvServiceAgreement.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.tv_protocol_message).text.contains("This agreement is between you"))
        // The confirm box must be ticked before the positive button checks the screen's agreement
        // box.
        dialog.findViewById<TextView>(R.id.cb_protocol_confirm).performClick()
        dialog.findViewById<TextView>(R.id.bt_protocol_positive).performClick()
        assertTrue(register.binding.accountCbServiceAgreement.isChecked)
    }

    /**
     * A main-frame GET redirect to url, passed to the page's WebViewClient as if the sign-in page
     * navigated there.
     */
    private fun redirect(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun googleSignInAndTwoStepVerificationLogIn() {
        // Set before the login screen opens so it offers third-party sign-in.
        SpUtil.getInstance().setIsSupportThreeLoginModel(true)
        val login = openLogin()
        login.binding.cbUserAgreement.isChecked = true
        login.binding.ivGoogleLogin.performClick()
        val forGoogle = shadowOf(login).nextStartedActivityForResult
        val google = Robolectric.buildActivity(ThreeLoginActivity::class.java, forGoogle.intent).setup().get()
        val page = google.binding.wvContent
        // signInAt returns a token that the redirect carries in its query; the Google screen reads
        // it from the redirect URL.
        val token = cloud.signInAt("google", "gus@gmail.com")
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, redirect("https://sso.cloud.example/done?token=$token"))
        waitUntil { google.isFinishing }
        shadowOf(login).receiveResult(forGoogle.intent, shadowOf(google).resultCode, shadowOf(google).resultIntent)
        // Checked at once after receiveResult, with no wait.
        assertTrue(login.isFinishing && SpUtil.getInstance().isLogin)

        registerAccount("hal@example.com", "Secret12")
        cloud.setTwoStep("hal@example.com", true)
        // Clears earlier starts so startNext below picks the verification screen and no leftover
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        again.logIn("hal@example.com", "Secret12")
        // The verification screen is started only after the cloud answers that two-step
        // verification is on.
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val verify = startNext(GoogleVerificationActivity::class.java)
        verify.binding.etVerifyCode.setText(cloud.codeSentTo("hal@example.com"))
        verify.binding.btVerifyConfirm.performClick()
        waitUntil { verify.isFinishing }
        // The verification screen must end with result code 102.
        assertEquals(102, shadowOf(verify).resultCode)
        assertEquals("hal@example.com", AppInfo.getInstance().account)
    }

    @Test
    fun facebookSignInLogsIn() {
        SpUtil.getInstance().setIsSupportThreeLoginModel(true)
        // Puts a signed-in session on the phone before the screen opens; the finally block clears
        // it so later tests start without one.
        LoginManager.signInOnThisPhone(cloud.signInAt("facebook", "fox@example.com"))
        try {
            val login = openLogin()
            login.binding.ivFacebookLogin.performClick()
            // The Facebook icon starts this screen, which finishes once the cloud login is done.
            val facebook = startNext(FaceBookLoginActivity::class.java)
            waitUntil { facebook.isFinishing }
            assertTrue(SpUtil.getInstance().isLogin)
            assertEquals("fox@example.com", AppInfo.getInstance().account)
        } finally {
            LoginManager.signInOnThisPhone(null)
        }
    }
}
