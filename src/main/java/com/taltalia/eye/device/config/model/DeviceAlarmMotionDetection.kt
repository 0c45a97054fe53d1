package com.taltalia.eye.device.config.model

import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo

/** The motion detection of a channel read from the device, which the region screen edits when no alarm settings are given. */
object DeviceAlarmMotionDetection {
    var qvAlarmMotionDetectionVInfo: QvAlarmMotionDetectionVInfo? = null
}
