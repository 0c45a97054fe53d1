/*
 * Shows the general settings screen: it reads stored preferences through SpUtil into the bound
 * views, and it turns taps into navigation to sub-screens or into flipped boolean flags.
 * processLogic sets the first state: the alarm row, which depends on login, the PTZ step and both
 * switch icons. onResume refreshes the PTZ step and the startup-mode label, because other screens
 * change those values. onActivityResult reads the step again after PtzStepActivity returns. Each
 * toggle first writes the inverted flag and then redraws its icon from storage, so the icon
 * follows the stored value rather than a local copy.
 */
package com.taltalia.eye.setting.ui.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.qing.mvpart.mvp.IPresenter
import com.taltalia.common.base.App
import com.taltalia.common.helper.RouterCenter
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.util.Utils
import com.taltalia.eye.setting.R
import com.taltalia.eye.setting.databinding.SettingNewActivityBinding
import com.taltalia.qvlib.util.QvPermissionUtils

class SettingActivity : TitlebarBaseActivity<SettingNewActivityBinding, IPresenter>() {

    companion object {
        /**
         * Passed to startActivityForResult for PtzStepActivity and matched again in
         * onActivityResult.
         */
        private const val REQUEST_CODE_SET_PTZ_STEP = 1
    }

    override fun getViewBinding(): SettingNewActivityBinding {
        return SettingNewActivityBinding.inflate(layoutInflater)
    }

    override fun createPresenter(): IPresenter {
        return SimpleIPresenter
    }

    override fun initView(savedInstanceState: Bundle?) {
        val title = getString(R.string.K9201_Hon_General)
        setTitlebar(title)
    }

    override fun processLogic() {
        showLoginStatus()
        updatePtzStep()
        showHardDecodingSwitchView()
        showAiConfigSwitchView()
    }

    override fun onResume() {
        super.onResume()
        updatePtzStep()
        // The stored startup type becomes a string that holds either a numeric code or a label;
        // Utils.isNumer picks which mapping below is used.
        val startUpType = SpUtil.getInstance().getStartupSettingType().toString()
        if (Utils.isNumer(startUpType)) {
            // Codes 0 to 3 each map to a label, so "2" shows the play-device text, and any other
            // number falls back to the disabled label.
            when(startUpType) {
                "0" -> binding?.tvStartUpSetting?.text = getString(R.string.key_config_play_last_preview_channels)
                "1" -> binding?.tvStartUpSetting?.text = getString(R.string.key_config_play_favorite_group)
                "2" -> binding?.tvStartUpSetting?.text = getString(R.string.key_config_play_device)
                "3" -> binding?.tvStartUpSetting?.text = getString(R.string.key_config_disabled)
                else -> binding?.tvStartUpSetting?.text = getString(R.string.key_config_disabled)
            }
        }else{
            // A non-numeric value is compared with the labels in the current locale, so it matches
            // only if it equals one of them exactly; any other text shows the disabled label.
            binding?.tvStartUpSetting?.text = when (startUpType) {
                getString(R.string.key_config_disabled) -> getString(R.string.key_config_disabled)
                getString(R.string.key_config_play_favorite_group) -> getString(R.string.key_config_play_favorite_group)
                getString(R.string.key_config_play_device) -> getString(R.string.key_config_play_device)
                getString(R.string.key_config_play_last_preview_channels) -> getString(R.string.key_config_play_last_preview_channels)
                else -> getString(R.string.key_config_disabled)
            }
        }
    }

    override fun setListener() {
        super.setListener()

        binding.apply {
            tvConfigAlarmSetting.setOnClickListener {
                startActivity(AlarmNotificationSettingActivity::class.java)
            }

            tvConfigHardDecoding.setOnClickListener {
                // The current flag is read, its inverse is stored, and the icon is then redrawn
                // from the stored value.
                val shouldOpenHardDecoding = SpUtil.getInstance().isOpenHardDecoding()
                SpUtil.getInstance().setIsOpenHardDecoding(!shouldOpenHardDecoding)
                showHardDecodingSwitchView()
            }

            tvDevicePwdRetrieve.setOnClickListener {
                // The route to the scan screen runs as the callback given to
                // QvPermissionUtils.launchCamera, and mContext must be an Activity for the cast to
                // succeed.
                QvPermissionUtils.launchCamera(mContext) {
                    RouterCenter.navigationActivityForResult(mContext as Activity, "/qvcode/scan", 206, 5)
                }
            }

            llConfigPtzStep.setOnClickListener {
                startActivityForResult(PtzStepActivity::class.java, REQUEST_CODE_SET_PTZ_STEP)
            }

            llStartupSettings.setOnClickListener {
                startActivity(StartUpSettingActivity::class.java)
            }
            tvChangeLanguage.setOnClickListener {
                startActivity(ChangeLanguageActivity::class.java)
            }

            tvAiConfig.setOnClickListener {
                val shouldOpenAiConfig = SpUtil.getInstance().isOpenShowAiConfig()
                SpUtil.getInstance().setIsOpenShowAiConfig(!shouldOpenAiConfig)
                showAiConfigSwitchView()
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the PTZ request code is acted on; all other results go only to super.
        when (requestCode) {
            REQUEST_CODE_SET_PTZ_STEP -> updatePtzStep()
        }
    }

    private fun showLoginStatus() {
        // The alarm-setting row and its divider line are shown only when logged in; this is
        // checked in processLogic, not on each resume.
        val isLogin = AppVariate.isLoginSuccess()
        binding?.vAlarmSettingCutLine?.visibility = if(isLogin) View.VISIBLE else View.GONE
        binding?.tvConfigAlarmSetting?.visibility = if(isLogin) View.VISIBLE else View.GONE
    }

    private fun updatePtzStep() {
        // The stored step value is shown as its plain string form.
        val str = SpUtil.getInstance().getCloudStep().toString()
        binding?.tvConfigPtzStep?.text = str
    }

    private fun showHardDecodingSwitchView() {
        val isOpenHardDecoding = SpUtil.getInstance().isOpenHardDecoding()
        binding?.tvConfigHardDecoding?.let {view ->
            val compoundDrawable = view.compoundDrawablesRelative
            val drawable = App.instances.getDrawable(if (isOpenHardDecoding) R.drawable.alarmmangement_btn_on else R.drawable.alarmmangement_btn_off)
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(compoundDrawable[0], compoundDrawable[1], drawable, compoundDrawable[3])
        }
    }

    private fun showAiConfigSwitchView() {
        // Uses the same end-drawable swap as the hard-decoding switch, driven by the AI-config
        // flag.
        val isOpenAiConfig = SpUtil.getInstance().isOpenShowAiConfig()
        binding?.tvAiConfig?.let {view ->
            val compoundDrawable = view.compoundDrawablesRelative
            val drawable = App.instances.getDrawable(if (isOpenAiConfig) R.drawable.alarmmangement_btn_on else R.drawable.alarmmangement_btn_off)
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(compoundDrawable[0], compoundDrawable[1], drawable, compoundDrawable[3])
        }
    }
}
