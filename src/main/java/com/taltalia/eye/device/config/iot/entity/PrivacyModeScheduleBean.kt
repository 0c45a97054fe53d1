package com.taltalia.eye.device.config.iot.entity

import com.taltalia.qvweb.device.bean.json.respond.DevicePrivacyModeContent
import java.io.Serializable

/** The privacy-mode periods of each day, Sunday first, as the schedule screen edits them (extra "planInfoBean"). */
class PrivacyModeScheduleBean(val planDayList: List<PlanDay>?) : Serializable {

    class PlanDay(val periodList: List<Period>) : Serializable

    /** typeEnableList[0] tells whether the period is on. */
    class Period(var typeEnableList: MutableList<Boolean>, var startTime: String, var endTime: String) : Serializable

    /** The device's content with these periods; null when there are none. */
    fun convertToPrivacyModeContent(content: DevicePrivacyModeContent): DevicePrivacyModeContent? {
        val days = planDayList ?: return null
        content.schedulemodel?.schedule = days.map { day ->
            day.periodList.map { DevicePrivacyModeContent.Period((it.typeEnableList.firstOrNull() == true).toString(), it.startTime, it.endTime) }
        }
        return content
    }

    companion object {
        fun convertToPrivacyModelInfoBean(model: DevicePrivacyModeContent.ScheduleModel?): PrivacyModeScheduleBean? {
            val days = model?.schedule ?: return null
            return PrivacyModeScheduleBean(days.map { day -> PlanDay(day.map { Period(mutableListOf(it.enabled == "true"), it.start, it.end) }) })
        }
    }
}
