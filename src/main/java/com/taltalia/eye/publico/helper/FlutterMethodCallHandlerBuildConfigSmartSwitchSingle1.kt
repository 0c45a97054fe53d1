/*
 * Converts a device alarm configuration into an AlarmConfigInfo model and a flat map of flags for
 * the Flutter side. The constructor fixes the alarm type and the handler. Each invoke builds the
 * model, stores it on handler.alarmInfo as a side effect, and returns the map. Tri-state booleans
 * are encoded as 1, 0, or -1 when absent, so callers can tell unset apart from false.
 */
package com.taltalia.eye.publico.helper

import com.taltalia.eye.device.config.model.entity.AlarmConfigInfo
import com.taltalia.publico.entity.QvAlarmConfig
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo

private class FlutterMethodCallHandlerBuildConfigSmartSwitchSingle1(
    private val type: Int,
    private val handler: FlutterMethodCallHandler
) :((QvAlarmConfig, QvDeviceAllInfo)->Map<String,Any?>){

    override fun invoke(alarmDetail: QvAlarmConfig, allInfo: QvDeviceAllInfo): Map<String, Any?> {
        val map: HashMap<String, Any?> = HashMap()
        // zoom and frame are reported as true whatever the input holds.
        map["zoom"] = true
        map["frame"] = true

        val alarmConfigInfo = AlarmConfigInfo(
            type = type,
            id = alarmDetail.id,
            enable = alarmDetail.enable,
            sensitivity = alarmDetail.sensitivity?.toInt(),
            maxSensitivity = alarmDetail.maxSensitivity ?: 6,
            onlyTrack = alarmDetail.onlyTrack,
            linkage = AlarmConfigInfo.Linkage(
                track = alarmDetail.track,
                siren = alarmDetail.siren,
                alarmLight = alarmDetail.alarmLight
            ),
            record = alarmDetail.record?.run {
                AlarmConfigInfo.Record(
                    enable = isEnable,
                    recordLatch = recordLatch,
                    levelList = levelList.map { AlarmConfigInfo.Level(id = it.id, value = it.value) }
                )
            },
            region = alarmDetail.region?.run {
                AlarmConfigInfo.Region(
                    rowNum = rowNum,
                    colNum = colNum,
                    data = data
                )
            },
            schedule = alarmDetail.scheduleList?.map {
                AlarmConfigInfo.Schedule(
                    enable = it.isEnable,
                    week = it.week,
                    start = it.start ?: "00:00:00",
                    end = it.end ?: "23:59:59"
                )
            },
            dayList = alarmDetail.dayList?.map {
                AlarmConfigInfo.Day(
                    week = it.week,
                    schedule = mutableListOf<AlarmConfigInfo.Schedule>().also { listTime ->
                        it.scheduleList?.forEach { sch ->
                            listTime.add(
                                AlarmConfigInfo.Schedule(
                                    enable = sch.isEnable,
                                    week = sch.week,
                                    start = sch.start ?: "00:00:00",
                                    end = sch.end ?: "23:59:59"
                                )
                            )
                        }
                    }
                )
            },
            scheduleMode = alarmDetail.scheduleMode,
            interval = alarmDetail.interval?.run {
                AlarmConfigInfo.Interval(
                    value = value,
                    range = ArrayList(range)
                )
            },
            smartFilter = alarmDetail.smartFilter?.run {
                AlarmConfigInfo.SmartFilter(
                    peds = peds?.let { it == 1 },
                    vehc = vehc?.let { it == 1 },
                    pet = pet?.let { it == 1 },
                    bike = bike?.let { it == 1 }
                )
            }
        )
        alarmConfigInfo.humanoidFrame = alarmDetail.humanoidFrame
        alarmConfigInfo.trackingZoom = alarmDetail.trackingZoom
        // A null onlyTrack is reported as false.
        map["tracking"] = alarmConfigInfo.onlyTrack == true
        //增加上报对象当前状态
        map["enabled"] = alarmConfigInfo.enable
        // Example: peds 1 gives true and then 1, peds 0 gives false and then 0, and no smart
        // filter gives -1.
        map["peds"] = alarmConfigInfo.smartFilter?.peds?.run {
            if (this) 1 else 0
        } ?: -1
        map["vehc"] = alarmConfigInfo.smartFilter?.vehc?.run {
            if (this) 1 else 0
        } ?: -1
        map["max_sensitivity"] = alarmConfigInfo.maxSensitivity
        // A missing sensitivity becomes 0 only in the map and stays null in the model.
        map["sensitivity"] = alarmConfigInfo.sensitivity ?: 0
        // The intervalValue and range keys are left out entirely when there is no interval.
        alarmConfigInfo.interval?.let {
            map["intervalValue"] = it.value
            map["range"] = it.range
        }
        map["showhumanoidframe"] = when (alarmConfigInfo.humanoidFrame) {
            true -> 1
            false -> 0
            else -> -1
        }
        map["trackingZoom"] = when (alarmConfigInfo.trackingZoom) {
            true -> 1
            false -> 0
            else -> -1
        }
        // The handler keeps only this model, so each call overwrites whatever the previous call
        // stored.
        handler.alarmInfo = alarmConfigInfo
        map["humanoidTracking"] = if (allInfo.isHumanTraceInfo) 1 else 0
        return map
    }
}
