package com.taltalia.shadow.mqtt.entity

/** The battery part of a device-shadow message: power in percent and the charging state. */
data class QvShadowBatteryInfo(
    var battery_power: Int? = null,
    var battery_state: Int? = null,
)
