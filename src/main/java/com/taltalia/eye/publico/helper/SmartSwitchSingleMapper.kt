/*
 * Turns one QvAlarmConfig into the flat map sent to Flutter for a smart-switch setting. Along the
 * way it builds an AlarmConfigInfo that carries the given type and stores it in the handler's
 * alarmInfo, so each call replaces what the handler last held. Optional flags travel as -1 when
 * absent, 1 when true and 0 when false.
 */
package com.taltalia.eye.publico.helper

import com.taltalia.eye.device.config.model.entity.AlarmConfigInfo
import com.taltalia.publico.entity.QvAlarmConfig

class SmartSwitchSingleMapper (val type : Int,
    private val handler: FlutterMethodCallHandler
) : (QvAlarmConfig) -> MutableMap<String, Any?> {
    override fun invoke(p1: QvAlarmConfig): MutableMap<String, Any?> {


        val map = hashMapOf<String, Any?>()
        // frame and zoom are set to true for every config.
        map.put("frame", true)
        map.put("zoom", true)
        // Missing values get defaults here: max sensitivity 6, schedule start 00:00:00 and end
        // 23:59:59. Smart-filter ints become booleans, where 1 is true, any other number is false
        // and null stays null.
        val info = AlarmConfigInfo(
            type,
            p1.id,
            p1.enable,
            p1.sensitivity,
            p1.maxSensitivity ?: 6,
            p1.onlyTrack,
            AlarmConfigInfo.Linkage(p1.track, p1.siren, p1.alarmLight),
            p1.record?.let {
                AlarmConfigInfo.Record(
                    it.isEnable,
                    it.recordLatch,
                    it.levelList.map { level ->
                        AlarmConfigInfo.Level(
                            level.id,
                            level.value
                        )
                    })
            },
            p1.region?.let {
                AlarmConfigInfo.Region(
                    it.rowNum,
                    it.colNum,
                    it.data
                )
            },
            p1.scheduleList?.map {
                AlarmConfigInfo.Schedule(
                    it.isEnable,
                    it.week,
                    it.start ?: "00:00:00",
                    it.end ?: "23:59:59"
                )
            },
            p1.dayList?.map { day ->
                AlarmConfigInfo.Day(day.week, mutableListOf<AlarmConfigInfo.Schedule>().apply {
                    // A day with no schedule list still gets an empty list.
                    day.scheduleList?.forEach {
                        add(
                            AlarmConfigInfo.Schedule(
                                it.isEnable,
                                it.week,
                                it.start ?: "00:00:00",
                                it.end ?: "23:59:59"
                            )
                        )
                    }
                })
            },
            p1.scheduleMode,
            p1.interval?.let { AlarmConfigInfo.Interval(it.value, ArrayList(it.range)) },
            p1.smartFilter?.let {
                AlarmConfigInfo.SmartFilter(
                    it.peds?.let { it == 1 },
                    it.vehc?.let { it == 1 },
                    it.pet?.let { it == 1 },
                    it.bike?.let { it == 1 })
            }
        )
        // These two fields are set after construction rather than passed to the AlarmConfigInfo
        // constructor.
        info.humanoidFrame = p1.humanoidFrame
         info.trackingZoom = p1.trackingZoom
        map.put("tracking", info.onlyTrack == true)
        map.put("enabled", info.enable)
        // Worked example: a smartFilter with peds 1 gives 1, peds 0 gives 0, and a missing filter
        // or a missing peds gives -1.
        if (info.smartFilter?.peds == null)
            map.put("peds", -1)
        else map.put(
            "peds",
            if (info.smartFilter?.peds == true) 1 else 0
        )
        if (info.smartFilter?.vehc == null)
            map.put("vehc", -1)
        else
            map.put(
                "vehc",
                if (info.smartFilter?.vehc == true) 1 else 0
            )
        map.put("max_sensitivity", info.maxSensitivity)
        // A null sensitivity is sent as 0.
        map.put("sensitivity", info.sensitivity ?: 0)
        // intervalValue and range appear in the map only when the config has an interval.
        info.interval?.let {
            map.put("intervalValue", it.value)
            map.put("range", it.range)
        }
        map.put(
            "showhumanoidframe", if (info.humanoidFrame == null) -1
            else if (info.humanoidFrame == true) 1 else 0
        )
         map.put("trackingZoom", if(info.trackingZoom == null) -1
                     else if (info.trackingZoom == true) 1 else 0)
        // The handler keeps the full info, while Flutter gets only the flattened map.
        handler.alarmInfo = info
        // humanoidTracking is always -1, whatever the config holds.
        map.put("humanoidTracking", -1)
        return map
    }
}
