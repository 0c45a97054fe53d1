package com.taltalia.eye.setting.ui.view

import android.os.Bundle
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.core.databinding.PublicoIncludeTitleBinding
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.setting.R

/** The general settings' entry for this page: its title bar; the page's own settings come with the settings' work. */
class AlarmNotificationSettingActivity : TitlebarBaseActivity<PublicoIncludeTitleBinding, IPresenter>() {

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = PublicoIncludeTitleBinding.inflate(layoutInflater, null, false)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.setting_alarm_notification))
    }

    override fun processLogic() {}
}
