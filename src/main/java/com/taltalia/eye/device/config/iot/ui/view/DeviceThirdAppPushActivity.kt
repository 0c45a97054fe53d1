/*
 * Shows only the screen's title; the option row of the shared layout gets no name, state or
 * listener, and no device call is made.
 */
package com.taltalia.eye.device.config.iot.ui.view

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceOptionBinding
import com.taltalia.eye.device.manage.common.BaseDeviceActivity
import com.taltalia.eye.publico.base.SimpleIPresenter

/** The screen of the push of a device's alarms to other apps; it shows its title. */
@Route(path = "/deviceConfigIot/ThirdAppPush")
class DeviceThirdAppPushActivity : BaseDeviceActivity<DciActivityDeviceOptionBinding, IPresenter>() {

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = DciActivityDeviceOptionBinding.inflate(inflater)

    /**
     * The title is the only view set up here, and processLogic is not overridden.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.device_third_push_setting))
    }
}
