/*
 * Declares what Koin supplies for this module: one shared repository and the two view models built
 * on it.
 */
package com.taltalia.eye.device.config.iot.service

import com.taltalia.eye.device.config.iot.ui.ktx.alarm.schedule.config.DeviceAlarmScheduleConfigViewModel
import com.taltalia.eye.device.config.model.repository.DeviceConfigRepository
import com.taltalia.eye.device.config.ui.ktx.alarmSetting.regionSetting.DeviceAlarmRegionViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** Koin definitions of the IoT device settings module. */
val deviceConfigIotModule = module {
    // single makes one instance for the whole Koin container, so both view models below receive
    // the same repository through get().
    single { DeviceConfigRepository() }
    viewModel { DeviceAlarmScheduleConfigViewModel(get()) }
    viewModel { DeviceAlarmRegionViewModel(get()) }
}
