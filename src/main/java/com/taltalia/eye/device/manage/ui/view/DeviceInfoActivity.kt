/*
 * Shows a stored device's details and offers a preview. The uid comes from the intent, and the
 * preview button sends it back to the caller in the result instead of opening anything here.
 */
package com.taltalia.eye.device.manage.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.device.manage.databinding.DmActivityInfoActionBinding
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.manager.DeviceManager

/** A device's details ("dev_uId"); its preview button answers 100 with the uid, for the list to open the preview. */
class DeviceInfoActivity : TitlebarBaseActivity<DmActivityInfoActionBinding, IPresenter>() {

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = DmActivityInfoActionBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.key_device_detail))
        val uid = intent.getStringExtra("dev_uId").orEmpty()
        // An unknown uid closes the screen at once; return finish() ends initView with Unit.
        val device = DeviceManager.getDevice(uid) ?: return finish()
        // The address part joins ip and port with a colon, and the last argument is the online or
        // offline label.
        binding.tvInfo.text = getString(
            R.string.key_device_info, device.deviceName, device.cid, "${device.ip}:${device.port}",
            getString(if (device.isShowOnline) R.string.key_device_online else R.string.key_device_offline)
        )
        binding.btAction.setText(R.string.key_preview)
        binding.btAction.visibility = View.VISIBLE
        binding.btAction.setOnClickListener {
            // Result code 100 carries the same uid under "dev_uId" back to the screen that started
            // this one.
            setResult(100, Intent().putExtra("dev_uId", uid))
            finish()
        }
    }

    override fun processLogic() {}
}
