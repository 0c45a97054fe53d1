/*
 * Shows whether alarm push is on for one device and flips it. A click asks QvOpenSDK for the
 * opposite of device.isAlarmPush. Only on success is the local Device flipped, saved with update()
 * and redrawn by show. On failure the SDK's error text is shown and the flag stays as it was.
 */
package com.taltalia.eye.device.manage.ui.view

import android.os.Bundle
import android.view.View
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.device.manage.databinding.DmActivityInfoActionBinding
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.openapi.QvOpenSDK

/** Whether a device's ("dev_uId") alarm messages reach this phone, and a button to turn that over. */
class MessageReminderDetailActivity : TitlebarBaseActivity<DmActivityInfoActionBinding, IPresenter>() {

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = DmActivityInfoActionBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.key_device_message_reminder))
        // An unknown or missing uid closes the screen; return finish() leaves initView before any
        // view is filled or any listener set.
        val device = DeviceManager.getDevice(intent.getStringExtra("dev_uId")) ?: return finish()
        show(device)
        binding.btAction.visibility = View.VISIBLE
        binding.btAction.setOnClickListener {
            // The request carries the wanted state, but the field flips only in the callback, so a
            // second click before the answer sends the same value again.
            QvOpenSDK.getInstance().setDeviceAlarmPush(device.cid, !device.isAlarmPush) { result ->
                if (result.retSuccess()) {
                    device.isAlarmPush = !device.isAlarmPush
                    device.update()
                    show(device)
                } else {
                    showMessage(QvSdkErrorUtil.getSdkResult(result.code))
                }
            }
        }
    }

    private fun show(device: Device) {
        // Both texts read one flag: with push on, the info says on and the button offers to turn
        // it off, and the other way round.
        binding.tvInfo.setText(if (device.isAlarmPush) R.string.key_alarm_push_on else R.string.key_alarm_push_off)
        binding.btAction.setText(if (device.isAlarmPush) R.string.key_turn_off else R.string.key_turn_on)
    }

    override fun processLogic() {}
}
