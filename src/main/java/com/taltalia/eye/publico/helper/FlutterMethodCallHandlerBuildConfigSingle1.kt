/*
 * Merges the night vision mode, an LED flag, and the light immunity options and current value into
 * one map for the Flutter side. Values pass through unchanged, so a null field reaches the map as
 * null.
 */
package com.taltalia.eye.publico.helper

import com.taltalia.qvweb.device.bean.json.request.DeviceLightImmunityContent
import com.taltalia.qvweb.device.bean.json.respond.DeviceNightVisionContent

private object  FlutterMethodCallHandlerBuildConfigSingle1: (DeviceNightVisionContent,DeviceLightImmunityContent,Int)->(Map<String,Any?>) {
    override fun invoke(night: DeviceNightVisionContent, light: DeviceLightImmunityContent, led: Int): Map<String, Any?> {
        return mapOf(
            "mode" to night.mode,
            "LightEnable" to led,
            "options" to light.options,
            "current" to light.current
        )
    }

}
