package com.taltalia.eye.device.config.model.repository

import com.taltalia.eye.device.config.model.entity.AlarmConfigInfo
import com.taltalia.openapi.QvDeviceSDK
import com.taltalia.publico.entity.QvAlarmConfig
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** The device settings the view models send; each answers the device's code (0: done). */
class DeviceConfigRepository {

    /** Sends the alarm settings with their schedule of days. */
    suspend fun setAlarmSchedule(uid: String?, info: AlarmConfigInfo): Int = suspendCoroutine { continuation ->
        val config = QvAlarmConfig(info.enable, info.sensitivity, info.linkage.siren, info.linkage.alarmLight)
        config.type = info.type
        config.id = info.id
        config.track = info.linkage.track
        config.dayList = info.dayList?.map { day ->
            QvAlarmConfig.Day(day.week, day.schedule.map { QvAlarmConfig.Schedule(it.enable, it.week, it.start, it.end) })
        }
        config.scheduleMode = info.scheduleMode
        QvDeviceSDK.getInstance().setAlarmDetailConfig(uid, config) { continuation.resume(it) }
    }

    /** Sends the alarm settings whole: switch, sensitivity, linkage, region and schedule. */
    suspend fun setAlarmConfig(uid: String?, info: AlarmConfigInfo): Int = suspendCoroutine { continuation ->
        val config = QvAlarmConfig(info.enable, info.sensitivity, info.linkage.siren, info.linkage.alarmLight)
        config.type = info.type
        config.id = info.id
        config.track = info.linkage.track
        config.region = info.region?.let { QvAlarmConfig.Region(it.rowNum, it.colNum, it.data) }
        config.dayList = info.dayList?.map { day ->
            QvAlarmConfig.Day(day.week, day.schedule.map { QvAlarmConfig.Schedule(it.enable, it.week, it.start, it.end) })
        }
        config.scheduleMode = info.scheduleMode
        QvDeviceSDK.getInstance().setAlarmDetailConfig(uid, config) { continuation.resume(it) }
    }

    /** Sends a channel's motion detection, its region among it; the detections that cannot run beside it go off. */
    suspend fun setAlarmMotionDetectionContentSupportMutex(uid: String?, info: QvAlarmMotionDetectionVInfo): Int =
        suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().setAlarmMotionDetectionContentSupportMutex(uid, info) { continuation.resume(it) }
        }
}
