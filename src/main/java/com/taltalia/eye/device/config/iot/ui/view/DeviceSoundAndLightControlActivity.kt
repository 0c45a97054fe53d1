/*
 * Reads the sound and light settings of channel 1 and keeps the returned object, whose first
 * channel's siren linkage the switch mirrors. A tap flips ctrlState on that object and sends the
 * whole object. When the code is not 0, ctrlState is flipped back, and the row is shown either
 * way.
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
import com.taltalia.qvweb.device.entity.QvDeviceSoundLightControlInfo

/** A device's sound and light alarm: whether its siren sounds with an alarm of channel 1. */
class DeviceSoundAndLightControlActivity : BaseDeviceActivity<DciActivityDeviceOptionBinding, IPresenter>() {
    private var info: QvDeviceSoundLightControlInfo? = null

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = DciActivityDeviceOptionBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.device_sound_light))
        binding.ovOption.setName(getString(R.string.device_siren))
        binding.ovOption.setOnClickListener {
            val info = info ?: return@setOnClickListener
            // Without a first channel or its siren linkage, a tap does nothing.
            val siren = info.channelList?.firstOrNull()?.alarmLinkageSiren ?: return@setOnClickListener
            val old = siren.ctrlState
            // Only 1 counts as on, so any other state is sent as 1.
            siren.ctrlState = if (old == 1) 0 else 1
            showLoading()
            QvDeviceSDK.getInstance().setIotSoundLightConfig(uid, info) { code ->
                hideLoading()
                if (code != 0) {
                    siren.ctrlState = old
                    showMessage(QvSdkErrorUtil.getSdkResult(code))
                }
                show(info)
            }
        }
    }

    override fun processLogic() {
        // 1 is the channel asked for.
        QvDeviceSDK.getInstance().getIotSoundLightConfig(uid, 1) {
            if (it.retSuccess()) show(it.result) else showMessage(QvSdkErrorUtil.getSdkResult(it.code))
        }
    }

    private fun show(info: QvDeviceSoundLightControlInfo) {
        this.info = info
        // The object is kept even when it has no siren linkage, but then the row is not made
        // visible.
        val siren = info.channelList?.firstOrNull()?.alarmLinkageSiren ?: return
        binding.ovOption.setSwitchStatus(siren.ctrlState == 1)
        binding.ovOption.visibility = View.VISIBLE
    }
}
