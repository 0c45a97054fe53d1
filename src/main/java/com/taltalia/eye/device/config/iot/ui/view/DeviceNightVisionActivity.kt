/*
 * Reads the device's night vision settings and keeps the returned object in content, whose mode
 * the row shows at its end. A tap moves that same object to the next mode and sends it. When the
 * code is not 0, the old mode is put back before the row is shown again, so the row shows what the
 * device accepted.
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
import com.taltalia.qvweb.device.bean.json.respond.DeviceNightVisionContent

/** A device's night vision mode; a tap sets the next of the modes the device offers. */
class DeviceNightVisionActivity : BaseDeviceActivity<DciActivityDeviceOptionBinding, IPresenter>() {
    private var content: DeviceNightVisionContent? = null

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = DciActivityDeviceOptionBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.key_nightvision))
        binding.ovOption.setName(getString(R.string.device_night_vision_mode))
        binding.ovOption.setOnClickListener {
            // Nothing happens before the first read succeeds or when the device lists no modes.
            val content = content ?: return@setOnClickListener
            val modes = content.availableMode.orEmpty()
            if (modes.isEmpty()) return@setOnClickListener
            val old = content.mode
            // Wraps round the list: with modes [a, b, c] and mode c, index 2 + 1 = 3, and 3 % 3
            // gives a. A mode missing from the list gives -1 + 1 = 0, the first.
            content.mode = modes[(modes.indexOf(old) + 1) % modes.size]
            showLoading()
            QvDeviceSDK.getInstance().setDeviceNightVision(uid, content) { code ->
                hideLoading()
                if (code != 0) {
                    // Rolls the kept object back so it matches the device again.
                    content.mode = old
                    showMessage(QvSdkErrorUtil.getSdkResult(code))
                }
                show(content)
            }
        }
    }

    override fun processLogic() {
        QvDeviceSDK.getInstance().getDeviceNightVision(uid) {
            if (it.retSuccess()) show(it.result) else showMessage(QvSdkErrorUtil.getSdkResult(it.code))
        }
    }

    private fun show(content: DeviceNightVisionContent) {
        this.content = content
        binding.ovOption.setNameEnd(content.mode)
        binding.ovOption.visibility = View.VISIBLE
    }
}
