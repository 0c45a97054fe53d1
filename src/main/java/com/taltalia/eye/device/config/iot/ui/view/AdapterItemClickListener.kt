package com.taltalia.eye.device.config.iot.ui.view

import com.taltalia.eye.device.config.iot.customView.PrivacyModeScheduleInfoViewAdapter

/** A tapped day of the privacy-mode schedule turns its periods off, or all of them on when none is on. */
class AdapterItemClickListener(private val activity: DevicePrivacyModeConfigVActivity) : PrivacyModeScheduleInfoViewAdapter.OnItemClickListener {

    override fun onItemClick(day: Int) {
        val periods = activity.planInfoBean?.planDayList?.getOrNull(day)?.periodList ?: return
        val on = periods.none { it.typeEnableList.firstOrNull() == true }
        periods.forEach { it.typeEnableList = mutableListOf(on) }
    }
}
