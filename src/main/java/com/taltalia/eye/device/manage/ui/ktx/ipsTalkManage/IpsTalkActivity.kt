/*
 * Shows which device an IPS talk screen is for. initView reads the uid from the intent and puts
 * the stored device's name in the info text, or the uid itself when no stored device matches.
 */
package com.taltalia.eye.device.manage.ui.ktx.ipsTalkManage

import android.os.Bundle
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.device.manage.databinding.DmActivityInfoActionBinding
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.manager.DeviceManager

/** Talking to a device ("intent_device_uid") through an IPS intercom: the device talked to. */
class IpsTalkActivity : TitlebarBaseActivity<DmActivityInfoActionBinding, IPresenter>() {

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = DmActivityInfoActionBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.key_ips_talk))
        val uid = intent.getStringExtra("intent_device_uid").orEmpty()
        binding.tvInfo.text = DeviceManager.getDevice(uid)?.deviceName ?: uid
    }

    /**
     * Nothing more is loaded once the view is set up.
     */
    override fun processLogic() {}
}
