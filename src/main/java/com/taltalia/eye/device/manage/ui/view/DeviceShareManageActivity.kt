/*
 * Sets up a screen for sharing one device. It shows the device's name above a share button, and
 * the button hands the activity and the uid to DeviceHelper. When the screen goes, it asks
 * DeviceHelper to dismiss its dialog.
 */
package com.taltalia.eye.device.manage.ui.view

import android.os.Bundle
import android.view.View
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.device.manage.databinding.DmActivityInfoActionBinding
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.helper.DeviceHelper
import com.taltalia.eye.publico.manager.DeviceManager

/** Sharing a device ("intent_device_uid") with another account: a share code from the cloud, for it to take up. */
class DeviceShareManageActivity : TitlebarBaseActivity<DmActivityInfoActionBinding, IPresenter>() {

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = DmActivityInfoActionBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.key_device_share))
        // A missing extra becomes the empty string, so uid is never null, and the button still
        // passes it on.
        val uid = intent.getStringExtra("intent_device_uid").orEmpty()
        // Falls back to the raw uid when DeviceManager returns null, for example for a uid it does
        // not hold.
        binding.tvInfo.text = DeviceManager.getDevice(uid)?.deviceName ?: uid
        binding.btAction.setText(R.string.key_device_share)
        binding.btAction.visibility = View.VISIBLE
        binding.btAction.setOnClickListener { DeviceHelper.getInstance().shareDevice(this, uid) }
    }

    override fun processLogic() {}

    override fun onDestroy() {
        // Called before super.onDestroy, while this activity still exists, since the activity was
        // the context handed to DeviceHelper.
        DeviceHelper.getInstance().dismissDialog()
        super.onDestroy()
    }
}
