/*
 * Shows a notice passed in the intent. A caller puts the title and the text under
 * EXTRA_NOTICE_TITLE and EXTRA_NOTICE_CONTENT. The title is set in initView and the text in
 * processLogic.
 */
package com.taltalia.eye.main.ui.view

import android.os.Bundle
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.core.R
import com.taltalia.eye.main.databinding.MainActivityAppNoticeBinding
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity

/** Shows a notice of the app: its title (or "Notice") above its text. */
class AppNoticeActivity : TitlebarBaseActivity<MainActivityAppNoticeBinding, IPresenter>() {

    companion object {
        const val EXTRA_NOTICE_TITLE = "notice_title"
        const val EXTRA_NOTICE_CONTENT = "notice_content"
    }

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = MainActivityAppNoticeBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        // A missing title extra falls back to the main_notice string.
        setTitlebar(intent.getStringExtra(EXTRA_NOTICE_TITLE) ?: getString(R.string.main_notice))
    }

    override fun processLogic() {
        // A missing content extra shows an empty text rather than failing.
        binding.mainTvNotice.text = intent.getStringExtra(EXTRA_NOTICE_CONTENT).orEmpty()
    }
}
