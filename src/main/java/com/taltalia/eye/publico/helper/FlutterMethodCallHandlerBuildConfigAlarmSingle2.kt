/*
 * Flattens the first channel of a sound-and-light control info into a map of siren, warning light
 * and light mode values for the Flutter side. Only index 0 of the channel list is read, and a null
 * or empty list yields an empty map.
 */
package com.taltalia.eye.publico.helper

import com.taltalia.qvweb.device.entity.QvDeviceSoundLightControlInfo

private object FlutterMethodCallHandlerBuildConfigAlarmSingle2  : (QvDeviceSoundLightControlInfo)->(Map<String, Any>){
    override fun invoke(soundLightControlInfo: QvDeviceSoundLightControlInfo): Map<String, Any> {
        return soundLightControlInfo.channelList?.takeIf { it.isNotEmpty() }?.let { lightControlList ->
            val lightControl = lightControlList[0]
            mapOf(
                "AlarmLinkageSiren" to "${lightControl.alarmLinkageSiren?.ctrlState}",
                "WarningLightLinkState" to "${lightControl.warningLightLinkState?.ctrlState}",
                "LightMode" to HashMap<String, Any>().apply {
                    // With no light mode present, LightMode stays an empty map.
                    lightControl.warningLightLinkState?.lightMode?.let { lightMode ->
                        this["SupportMode"] = lightMode.supportMode?.toString() ?: ""
                        this["SelectMode"] = lightMode.selectMode?.toString() ?: ""
                    }
                },
                "LowBatteryAlarm" to "-1",
                "PowerOffAlarm" to "-1"
            )
        } ?: emptyMap()
    }

}
