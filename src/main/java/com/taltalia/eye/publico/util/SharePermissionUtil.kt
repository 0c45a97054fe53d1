package com.taltalia.eye.publico.util

import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.entity.subDevices.SubChannel

/**
 * What a device shared with the account may be used for. A share carries permission codes ("4" alarm
 * settings, "5" talk, "15" device settings and arming, "9999" all) and may end at a time.
 */
object SharePermissionUtil {

    /** Whether the share gives the permission [type]. */
    fun checkPermissionType(device: Device, type: String): Boolean {
        val codes = device.permission.split(',').map { it.trim() }
        return type in codes || "9999" in codes
    }

    /** Whether the share's period, in which its permission [type] holds, has ended. */
    fun checkHavePermissionChannel(device: Device, type: String): Boolean {
        return checkPermissionType(device, type) && device.shareValidUntil in 1 until System.currentTimeMillis()
    }

    /** As [checkHavePermissionChannel] for one of the device's channels: a channel shares its device's period. */
    fun checkHavePermissionChannel(device: Device, subChannel: SubChannel, type: String): Boolean {
        return checkHavePermissionChannel(device, type)
    }
}
