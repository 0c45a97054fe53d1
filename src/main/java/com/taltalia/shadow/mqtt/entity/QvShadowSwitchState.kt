package com.taltalia.shadow.mqtt.entity

/** Part of a device-shadow message; the app reads none of its fields. */
class QvShadowSwitchState
