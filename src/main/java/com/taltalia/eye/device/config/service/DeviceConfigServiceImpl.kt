package com.taltalia.eye.device.config.service

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.core.export.service.DeviceConfigService
import com.taltalia.eye.device.config.iot.ui.view.DeviceConfigActivity

/** The remote configuration of a device that is not an IoT camera: its settings screen. */
@Route(path = "/deviceConfig/deviceConfigService")
class DeviceConfigServiceImpl : DeviceConfigService {

    override fun init(context: Context?) {}

    override fun config(activity: FragmentActivity, uid: String, deviceType: String, extra1: Int, extra2: Int) {
        activity.startActivity(Intent(activity, DeviceConfigActivity::class.java).putExtra("intent_device_uid", uid))
    }
}
