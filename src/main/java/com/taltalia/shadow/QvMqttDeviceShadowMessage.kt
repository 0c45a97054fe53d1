/*
 * Holds one device's shadow state received over MQTT, keyed by uid. Every other field is nullable
 * and defaults to null, so a field missing from the message stays distinguishable from one that
 * was reported.
 */
package com.taltalia.shadow

import com.taltalia.shadow.mqtt.entity.QvShadowBatteryInfo
import com.taltalia.shadow.mqtt.entity.QvShadowLockState
import com.taltalia.shadow.mqtt.entity.QvShadowNetInfo
import com.taltalia.shadow.mqtt.entity.QvShadowSmartRelayState
import com.taltalia.shadow.mqtt.entity.QvShadowSwitchState

data class QvMqttDeviceShadowMessage(
    var uid: String,
    var f1State: Int? = null,
    var switchState: QvShadowSwitchState? = null,       // 状态开关
    var privateModeState: Int? = null,          // 隐私模式状态
    var fisheye_chn_state: Int? = null,         // 鱼眼展开模式
    var Disarm_mode: Int? = null,               // 布防模式
    var lockState: List<QvShadowLockState>? = null,  // 门锁状态
    var Alarm_zone_mode: Int? = null,
    var Smart_relay: List<QvShadowSmartRelayState>? = null,
    var Battery_info: QvShadowBatteryInfo? = null,
    var net: QvShadowNetInfo? = null
)
