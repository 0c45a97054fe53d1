package com.taltalia.eye.device.config.iot.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.core.R
import com.taltalia.core.export.VdpService
import com.taltalia.eye.device.config.iot.ui.view.DeviceConfigActivity
import com.taltalia.eye.publico.util.ToastUtils

/**
 * The device settings the device list asks the VDP module for: this app's settings screen of a
 * device is its remote configuration (DeviceConfigActivity), for any channel. There is no door
 * phone's inside unit to call here.
 */
@Route(path = "/deviceConfigIot/vdpService")
class VdpServiceImpl : VdpService {

    override fun init(context: Context?) {}

    override fun deviceSetting(activity: Activity, uid: String, channelNo: Int) {
        activity.startActivity(Intent(activity, DeviceConfigActivity::class.java).putExtra("intent_device_uid", uid))
    }

    override fun alarm(activity: Activity, uid: String) {
        ToastUtils.showS(activity.getString(R.string.key_function_not_support))
    }
}
