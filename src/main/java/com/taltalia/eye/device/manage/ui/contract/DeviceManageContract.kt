/*
 * Declares the screen side of the device list tab. The presenter calls these methods from its
 * model callbacks to show query results and messages after operations, to open the device menu and
 * the password and broadcast views, and to jump to other screens by device uid.
 */
package com.taltalia.eye.device.manage.ui.contract

import com.qing.mvpart.mvp.IView
import com.taltalia.eye.device.add.entity.DeviceAddInfo
import com.taltalia.eye.device.manage.entity.DeviceOperationItem
import com.taltalia.eye.publico.entity.Device
import com.taltalia.qvweb.device.entity.QvDeviceAlarmVoiceInfo

/** The device list tab: what its presenter asks of the screen. */
interface DeviceManageContract {

    interface View : IView {
        /**
         * Called only when the query's result code is 0, with the result's device list; any other
         * code calls showQueryDeviceListFailView and then showMessage.
         */
        fun showQueryDeviceListSucceedView(list: List<Device>)

        fun showQueryDeviceListFailView()

        /**
         * After a device is removed, the presenter passes a fresh copy of DeviceManager's list.
         */
        fun showUpdateDeviceListView(list: List<Device>)

        /** Redraws the row of the device at [index] in DeviceManager's list. */
        fun showUpdateDevicePosition(index: Int)

        fun updateDevice(cid: String, isOnline: Boolean)

        /**
         * channelCount receives the position given to moreDeviceOperationSwitch. The list holds
         * config and detail, then share unless the device is shared, then message reminder and
         * delete, in that order.
         */
        fun showDeviceOperationPopWindow(device: Device, channelCount: Int, list: List<DeviceOperationItem>)

        fun hideDeviceOperationPopWindow()

        fun showDeleteDeviceDialog(uId: String)

        fun jumpToPreview(uId: String)

        fun jumpToDeviceConfigurationView(uId: String, useDeviceConfig: Boolean, deviceType: String, extra1: Int, extra2: Int)

        fun jumpToDeviceDetailView(uId: String)

        fun jumpToDeviceModifyPassword(uId: String)

        fun jumpToDeviceShareView(uId: String)

        fun jumpToImportHsDev()

        fun jumpToMessageReminderDetailView(uId: String?)

        fun showSetting(uId: String)

        /** The alarm push of the device at [index] changed. */
        fun showZoneAlarmSettingChange(index: Int)

        fun showDeviceSfaDialog(uId: String, attachId: Int, channelNo: Int)

        fun refreshDeviceSfaState(uId: String, state: Int, attachId: Int, channelNo: Int)

        /**
         * Shown when a door is to be opened and no password has been given yet.
         */
        fun showEnterUnlockPassword(device: Device, state: Int, doorId: Int)

        fun showSetLightSuccess(isOpen: Boolean)

        fun showIpSpeakDeviceTalkPopWindow(device: Device)

        fun showIpsVoiceView(files: MutableList<QvDeviceAlarmVoiceInfo.File>, device: Device)

        fun showWakeDialog()

        fun hideWakeDialog()

        fun showTrackState(isTracking: Boolean)

        fun showOrHideCSTimeoutHint(isShow: Boolean, stateCode: Int)

        fun configureOffLine(info: DeviceAddInfo?)
    }
}
