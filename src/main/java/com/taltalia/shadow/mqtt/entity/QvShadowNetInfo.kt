package com.taltalia.shadow.mqtt.entity

/** The network part of a device-shadow message: sleep_state 1 when the device went to sleep to save its battery. */
data class QvShadowNetInfo(
    var sleep_state: Int? = null,
)
