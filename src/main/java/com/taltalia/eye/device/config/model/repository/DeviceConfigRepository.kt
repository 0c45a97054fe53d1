package com.taltalia.eye.device.config.model.repository

import com.taltalia.eye.device.config.model.entity.AlarmConfigInfo
import com.taltalia.openapi.QvDeviceSDK
import com.taltalia.publico.entity.QvAlarmConfig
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
}
