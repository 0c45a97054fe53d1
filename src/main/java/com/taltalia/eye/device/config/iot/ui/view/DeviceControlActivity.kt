/*
 * Reads the device's video switch once when the screen starts and keeps it in videoOn, which the
 * row's switch mirrors. A tap sends the opposite state. videoOn flips only when the device answers
 * 0; any other code leaves the switch as it was and shows the SDK's message.
 */
package com.taltalia.eye.device.config.iot.ui.view

import android.os.Bundle
import android.view.View
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceOptionBinding
import com.taltalia.eye.device.manage.common.BaseDeviceActivity
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.openapi.QvDeviceSDK

/** A device's control: its video switched on or off. */
class DeviceControlActivity : BaseDeviceActivity<DciActivityDeviceOptionBinding, IPresenter>() {
    /**
     * The state last read or set; it decides what a tap sends.
     */
    private var videoOn = false

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = DciActivityDeviceOptionBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.device_control))
        binding.ovOption.setName(getString(R.string.device_video_switch))
        binding.ovOption.setOnClickListener {
            showLoading()
            // 1 turns video on and 0 turns it off, so a switch that is now on sends 0.
            QvDeviceSDK.getInstance().setVideoSwitchState(uid, if (videoOn) 0 else 1) { code ->
                hideLoading()
                if (code == 0) showVideo(!videoOn) else showMessage(QvSdkErrorUtil.getSdkResult(code))
            }
        }
    }

    override fun processLogic() {
        QvDeviceSDK.getInstance().getDeviceAllInfo(uid) {
            // The device reports 1 for on; any other value shows the switch off.
            if (it.retSuccess()) showVideo(it.result.videoSwitchState == 1) else showMessage(QvSdkErrorUtil.getSdkResult(it.code))
        }
    }

    private fun showVideo(on: Boolean) {
        videoOn = on
        binding.ovOption.setSwitchStatus(on)
        binding.ovOption.visibility = View.VISIBLE
    }
}
