package com.taltalia.core.ui.ktx.custom.audio

import android.os.Bundle
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.core.R
import com.taltalia.core.databinding.PublicoIncludeTitleBinding
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity

/** The debug page's entry for this page: its title bar; the page's own functions come with the debug page's work. */
class CustomAudioActivity : TitlebarBaseActivity<PublicoIncludeTitleBinding, IPresenter>() {

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = PublicoIncludeTitleBinding.inflate(layoutInflater, null, false)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.debug_custom_audio))
    }

    override fun processLogic() {}
}
