package com.taltalia.eye.device.config.iot.ui.view

import android.os.Bundle
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceOptionBinding
import com.taltalia.eye.device.manage.common.BaseDeviceActivity
import com.taltalia.eye.publico.base.SimpleIPresenter

/** The screen of a device's recording schedule; it shows its title. */
class DeviceVideoProgramActivity : BaseDeviceActivity<DciActivityDeviceOptionBinding, IPresenter>() {

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = DciActivityDeviceOptionBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.device_video_program))
    }
}
