/*
 * Builds the same map as the light immunity variant minus its keys, so only the night vision mode
 * and the LED flag are included.
 */
package com.taltalia.eye.publico.helper

import com.taltalia.qvweb.device.bean.json.respond.DeviceNightVisionContent

private object FlutterMethodCallHandlerBuildConfigSingle2: (DeviceNightVisionContent,Int)->(Map<String,Any?>) {
    override fun invoke(night: DeviceNightVisionContent, led: Int): Map<String, Any?> {
        return mapOf(
            "mode" to night.mode,
            "LightEnable" to led
        )
    }
}
