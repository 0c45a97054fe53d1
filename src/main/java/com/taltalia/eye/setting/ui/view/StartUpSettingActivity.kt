package com.taltalia.eye.setting.ui.view

import android.os.Bundle
import android.widget.RadioButton
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.setting.R
import com.taltalia.eye.setting.databinding.SettingActivityChoiceBinding

/** Chooses what plays when the app starts; kept as its number, "0" to "3". */
class StartUpSettingActivity : TitlebarBaseActivity<SettingActivityChoiceBinding, IPresenter>() {

    private val choices = intArrayOf(
        R.string.key_config_play_last_preview_channels,
        R.string.key_config_play_favorite_group,
        R.string.key_config_play_device,
        R.string.key_config_disabled,
    )

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = SettingActivityChoiceBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.setting_startup))
        choices.forEachIndexed { type, textRes ->
            // ids start at 1: a RadioButton id of 0 would count as none
            binding.settingRgChoice.addView(RadioButton(this).apply { id = type + 1; setText(textRes) })
        }
        // checked before setListener, which takes a check as the user's choice
        val type = SpUtil.getInstance().startupSettingType.toIntOrNull() ?: (choices.size - 1)
        binding.settingRgChoice.check(type + 1)
    }

    override fun processLogic() {}

    override fun setListener() {
        binding.settingRgChoice.setOnCheckedChangeListener { _, id ->
            SpUtil.getInstance().startupSettingType = (id - 1).toString()
            finish()
        }
    }
}
