package com.taltalia.eye.device.config.model

import com.taltalia.eye.device.config.model.entity.AlarmConfigInfo

/** What the device settings screens share: the alarm settings read from the device, which the region screen edits. */
object DeviceManageVariates {
    var alarmConfig: AlarmConfigInfo? = null
}
