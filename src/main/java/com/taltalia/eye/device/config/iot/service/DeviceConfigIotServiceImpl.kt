/*
 * Opens the settings screen of a device whenever another module asks through
 * DeviceConfigIotService. The ARouter route path is what callers use to look this implementation
 * up.
 */
package com.taltalia.eye.device.config.iot.service

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.core.export.service.DeviceConfigIotService
import com.taltalia.eye.device.config.iot.ui.view.DeviceConfigActivity

/** The remote configuration of an IoT device: its settings screen. */
@Route(path = "/deviceConfigIot/deviceConfigIotService")
class DeviceConfigIotServiceImpl : DeviceConfigIotService {

    override fun init(context: Context?) {}

    override fun config(activity: FragmentActivity, uid: String) {
        // The uid is sent in the extra intent_device_uid, which is the key the settings screen is
        // given it under.
        activity.startActivity(Intent(activity, DeviceConfigActivity::class.java).putExtra("intent_device_uid", uid))
    }
}
