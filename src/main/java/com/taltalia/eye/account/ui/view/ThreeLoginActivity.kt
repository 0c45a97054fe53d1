/*
 * Loads the page named by intent_target_url into a WebView with JavaScript on. Every navigation
 * the page asks for passes through onRedirect. An address without a token query parameter loads as
 * usual; one with a token is consumed, checked for expiry and sent to the cloud SDK. Only a
 * successful login with an account finishes the screen; expiry or a failed login leaves the page
 * open.
 */
package com.taltalia.eye.account.ui.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.core.databinding.CoreActivityWebCommonBinding
import com.taltalia.eye.account.R
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.helper.UserHelper
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.openapi.QvOpenSDK
import com.taltalia.qvweb.login.QvThirdLoginHelper

/**
 * Signs in with a web sign-in service (Google): its page (intent_target_url) ends by sending the
 * browser to an address that carries the service's token; an unexpired token logs in to the cloud,
 * and the account is answered to the login screen.
 */
class ThreeLoginActivity : TitlebarBaseActivity<CoreActivityWebCommonBinding, IPresenter>() {

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = CoreActivityWebCommonBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        // A missing title extra gives an empty title.
        setTitlebar(intent.getStringExtra("intent_title").orEmpty())
        binding.wvContent.settings.javaScriptEnabled = true
        binding.wvContent.webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from loading that address; false lets it load.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) = onRedirect(request.url)
        }
    }

    override fun processLogic() {
        binding.wvContent.loadUrl(intent.getStringExtra("intent_target_url").orEmpty())
    }

    private fun onRedirect(url: Uri): Boolean {
        // Without a token parameter this returns false, so ordinary page links keep working.
        val token = url.getQueryParameter("token") ?: return false
        // Compared with the current time in milliseconds; a token whose expiry equals now counts
        // as expired.
        if (QvThirdLoginHelper.getExpTime(token) <= System.currentTimeMillis()) {
            showMessage(R.string.key_sign_in_expired)
            // True keeps the WebView from following the address even though nothing is sent.
            return true
        }
        showLoading(false)
        QvOpenSDK.getInstance().loginWithThirdToken("google", token) { result ->
            hideLoading()
            val account = result.result?.content?.account
            if (!result.retSuccess() || account == null) {
                showMessage(QvSdkErrorUtil.getSdkResult(result.code))
                return@loginWithThirdToken
            }
            UserHelper.getInstance().onLoginSuccess(account, "", 0)
            setResult(RESULT_OK, Intent().putExtra("account", account))
            finish()
        }
        // Returns at once; the login reply arrives later through the callback.
        return true
    }
}
