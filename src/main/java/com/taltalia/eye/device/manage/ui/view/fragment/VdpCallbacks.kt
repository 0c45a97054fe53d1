package com.taltalia.eye.device.manage.ui.view.fragment

import com.taltalia.core.export.VdpService
import com.taltalia.eye.publico.entity.Device

/** Opens the settings of [device]'s attachment on its current channel. */
class AttachmentSettingCallback(private val fragment: NewDeviceManageFragment, private val device: Device) : (VdpService) -> Unit {
    override fun invoke(service: VdpService) {
        fragment.activity?.let { service.deviceSetting(it, device.cid, device.currentChannelNo) }
    }
}

/** Calls the inside unit of a door phone. */
class AlarmCallback(private val fragment: NewDeviceManageFragment, private val device: Device?) : (VdpService) -> Unit {
    override fun invoke(service: VdpService) {
        val activity = fragment.activity ?: return
        device?.let { service.alarm(activity, it.cid) }
    }
}

/** Opens [device]'s settings. */
class DeviceSettingCallback(private val fragment: NewDeviceManageFragment, private val device: Device) : (VdpService) -> Unit {
    override fun invoke(service: VdpService) {
        fragment.activity?.let { service.deviceSetting(it, device.cid, device.currentChannelNo) }
    }
}

/** Opens the settings of the device [uid]. */
class UidSettingCallback(private val fragment: NewDeviceManageFragment, private val uid: String) : (VdpService) -> Unit {
    override fun invoke(service: VdpService) {
        fragment.activity?.let { service.deviceSetting(it, uid, 1) }
    }
}
