package com.taltalia.eye.setting.ui.view

import android.app.Activity
import android.os.Bundle
import android.widget.RadioButton
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.setting.R
import com.taltalia.eye.setting.databinding.SettingActivityChoiceBinding

/** Chooses how far one PTZ command turns the camera, 1 to 10; a choice is kept and closes the page. */
class PtzStepActivity : TitlebarBaseActivity<SettingActivityChoiceBinding, IPresenter>() {

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = SettingActivityChoiceBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.setting_ptz_step))
        for (step in 1..10) {
            binding.settingRgChoice.addView(RadioButton(this).apply { id = step; text = step.toString() })
        }
        // checked before setListener, which takes a check as the user's choice
        binding.settingRgChoice.check(SpUtil.getInstance().cloudStep)
    }

    override fun processLogic() {}

    override fun setListener() {
        binding.settingRgChoice.setOnCheckedChangeListener { _, step ->
            SpUtil.getInstance().cloudStep = step
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
