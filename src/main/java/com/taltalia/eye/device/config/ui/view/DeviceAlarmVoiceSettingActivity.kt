/*
 * Reads the voice settings of the channel passed in the intent and rebuilds the radio group with
 * one button per sound file, each checked by the device's isSelect. A tap sends a settings object
 * that names only that file and carries the id and alarm link of the last read. The screen then
 * reads again whatever the result, so the checks show what the device holds.
 */
package com.taltalia.eye.device.config.ui.view

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceOptionBinding
import com.taltalia.eye.device.manage.common.BaseDeviceActivity
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.openapi.QvDeviceSDK
import com.taltalia.qvweb.device.entity.QvAlarmVoiceInfo
import com.taltalia.qvweb.device.entity.QvDeviceAlarmVoiceInfo

/** The alarm sound of the device's channel ("push_channel_id"): its sound files, the one chosen checked; a tap chooses another. */
@Route(path = "/deviceConfig/AlarmVoiceSetting")
class DeviceAlarmVoiceSettingActivity : BaseDeviceActivity<DciActivityDeviceOptionBinding, IPresenter>() {
    /**
     * Found in the layout added in initView.
     */
    private lateinit var group: RadioGroup
    private var config: QvDeviceAlarmVoiceInfo? = null

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = DciActivityDeviceOptionBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.flutter_alarm_sound))
        // The alarm voice layout is added under the option layout's root, which is why the group
        // is looked up with findViewById.
        layoutInflater.inflate(R.layout.dc_activity_alarm_voice, binding.root, true)
        group = findViewById(R.id.rg_alarm_voice)
    }

    override fun processLogic() {
        // Channel 1 when the intent carries none.
        QvDeviceSDK.getInstance().getAlarmVoiceConfig(uid, intent.getIntExtra("push_channel_id", 1)) {
            if (it.retSuccess()) show(it.result) else showMessage(QvSdkErrorUtil.getSdkResult(it.code))
        }
    }

    private fun show(info: QvDeviceAlarmVoiceInfo) {
        config = info
        // Emptied first, so a read after a save does not add the buttons twice.
        group.removeAllViews()
        info.fileList.forEach { file ->
            val button = RadioButton(this)
            button.text = file.name
            group.addView(button)
            button.isChecked = file.isSelect
            button.setOnClickListener { choose(file.name) }
        }
    }

    private fun choose(name: String) {
        val voice = QvAlarmVoiceInfo()
        // Before any read, id falls back to 1 and the alarm link is null.
        voice.id = config?.id ?: 1
        voice.alarmlink = config?.alarmlink
        voice.file = listOf(name)
        showLoading()
        QvDeviceSDK.getInstance().setAlarmVoiceConfig(uid, voice) { code ->
            hideLoading()
            if (code == 0) showMessage(R.string.key_save_success) else showMessage(QvSdkErrorUtil.getSdkResult(code))
            processLogic()
        }
    }
}
