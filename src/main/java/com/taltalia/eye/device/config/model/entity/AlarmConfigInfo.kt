package com.taltalia.eye.device.config.model.entity

/**
 * The settings of one kind of alarm of a device as the settings screens edit them: switch,
 * sensitivity, linkage, recording, detection region, schedule (flat or by day), interval and
 * smart filter. Built from the device's QvAlarmConfig and sent back as one.
 */
class AlarmConfigInfo(
    val type: Int,
    val id: Int,
    var enable: Boolean,
    var sensitivity: Int?,
    val maxSensitivity: Int,
    val onlyTrack: Boolean?,
    val linkage: Linkage,
    val record: Record?,
    val region: Region?,
    val schedule: List<Schedule>?,
    val dayList: List<Day>?,
    val scheduleMode: Int,
    val interval: Interval?,
    val smartFilter: SmartFilter?
) {
    var humanoidFrame: Boolean? = null
    var trackingZoom: Boolean? = null

    /** A copy whose region, days and slots are copies, so a change to it leaves this one as it is. */
    fun newInstance() = AlarmConfigInfo(type, id, enable, sensitivity, maxSensitivity, onlyTrack,
        Linkage(linkage.track, linkage.siren, linkage.alarmLight), record,
        region?.let { Region(it.rowNum, it.colNum, it.data.map { row -> row.copyOf() }.toTypedArray()) },
        schedule?.map { Schedule(it.enable, it.week, it.start, it.end) }, dayList?.map { it.newInstance() },
        scheduleMode, interval?.let { Interval(it.value, it.range) }, smartFilter
    ).also {
        it.humanoidFrame = humanoidFrame
        it.trackingZoom = trackingZoom
    }

    class Linkage(var track: Boolean?, val siren: Boolean?, val alarmLight: Boolean?)

    class Record(val enable: Boolean, val recordLatch: Int?, val levelList: List<Level>?)

    class Level(val id: Int, val value: Int)

    /** rowNum × colNum cells, each 1 when it is watched. */
    class Region(val rowNum: Int, val colNum: Int, var data: Array<IntArray>)

    /** A time slot: week is the day it belongs to, or its number within the day. */
    class Schedule(var enable: Boolean, var week: Int, var start: String, var end: String)

    class Day(val week: Int, val schedule: MutableList<Schedule>) {
        /** A copy with copies of its slots. */
        fun newInstance() = Day(week, schedule.map { Schedule(it.enable, it.week, it.start, it.end) }.toMutableList())
    }

    class Interval(var value: Int, val range: List<Int>)

    class SmartFilter(var peds: Boolean?, var vehc: Boolean?, val pet: Boolean?, val bike: Boolean?)
}

/** The day of the day list with that week number, if there is one. */
fun AlarmConfigInfo.getDay(week: Int): AlarmConfigInfo.Day? = dayList?.firstOrNull { it.week == week }
