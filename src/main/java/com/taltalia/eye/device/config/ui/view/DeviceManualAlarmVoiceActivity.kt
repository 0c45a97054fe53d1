/*
 * Asks the device through QvDeviceSDK about alarm-audio playback for the channel in the
 * "push_channel_id" extra, 1 when absent, and lets the user trigger playback with a button. A
 * press shows a spinner and sends the play request for uid. Once the SDK answers, the screen shows
 * the playing string on code 0 or the SDK's text for any other code.
 */
package com.taltalia.eye.device.config.ui.view

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceOptionBinding
import com.taltalia.eye.device.manage.common.BaseDeviceActivity
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.openapi.QvDeviceSDK

/** Sounds the device's alarm now, when the device can ("push_channel_id" is its channel). */
@Route(path = "/deviceConfig/ManualAlarmVoiceSetting")
class DeviceManualAlarmVoiceActivity : BaseDeviceActivity<DciActivityDeviceOptionBinding, IPresenter>() {
    private lateinit var play: View

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = DciActivityDeviceOptionBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.flutter_manual_alarm_sound))
        layoutInflater.inflate(R.layout.dc_activity_manual_alarm_voice, binding.root, true)
        play = findViewById(R.id.bt_play_alarm_audio)
        play.setOnClickListener {
            showLoading()
            QvDeviceSDK.getInstance().setPlayAlarmAudio(uid, 1) { code ->
                hideLoading()
                showMessage(if (code == 0) getString(R.string.flutter_alarm_sound_playing) else QvSdkErrorUtil.getSdkResult(code))
            }
        }
    }

    override fun processLogic() {
        // Code 0 is the only case that reveals the button, and nothing hides it again. The
        // callback needs play already set by initView, or the lateinit read throws.
        QvDeviceSDK.getInstance().getPlayAlarmAudio(uid, intent.getIntExtra("push_channel_id", 1)) { code ->
            if (code == 0) play.visibility = View.VISIBLE else showMessage(QvSdkErrorUtil.getSdkResult(code))
        }
    }
}
