package com.taltalia.eye.device.config.iot.common

import com.taltalia.eye.device.config.model.entity.AlarmConfigInfo

/** What the IoT settings screens share: the alarm settings the schedule screens edit. */
object DeviceConfigIotVariate {
    var alarmConfigInfo: AlarmConfigInfo? = null
}
