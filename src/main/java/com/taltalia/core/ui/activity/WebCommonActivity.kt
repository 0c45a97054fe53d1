/*
 * Reads two intent extras. initView sets the title bar and turns on JavaScript before processLogic
 * loads the page, so scripts on it can run. A missing URL extra loads an empty string.
 */
package com.taltalia.core.ui.activity

import android.os.Bundle
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.core.databinding.CoreActivityWebCommonBinding
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity

/**
 * Shows a web page or an asset page: intent_target_url, under the title intent_title (a text or a
 * string resource).
 */
class WebCommonActivity : TitlebarBaseActivity<CoreActivityWebCommonBinding, IPresenter>() {

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = CoreActivityWebCommonBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        // The extra may be an Int, read as a string resource id, or any other value shown through
        // toString. A missing extra gives an empty title.
        val title = intent.extras?.get("intent_title")
        setTitlebar(if (title is Int) getString(title) else title?.toString().orEmpty())
        binding.wvContent.settings.javaScriptEnabled = true
    }

    override fun processLogic() {
        binding.wvContent.loadUrl(intent.getStringExtra("intent_target_url").orEmpty())
    }
}
