package com.taltalia.eye.device.manage.ui.presenter

import com.qing.mvpart.mvp.BasePresenter
import com.taltalia.common.base.logI
import com.taltalia.core.R
import com.taltalia.eye.device.manage.entity.DeviceOperationItem
import com.taltalia.eye.device.manage.ui.contract.DeviceManageContract
import com.taltalia.eye.device.manage.ui.model.DeviceManageModel
import com.taltalia.eye.device.manage.ui.view.fragment.FavoriteAddCallback
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.entity.subDevices.SubAlarm
import com.taltalia.eye.publico.entity.subDevices.SubDevice
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.qvweb.device.entity.QvAlarmVoiceInfo

/**
 * The device list tab: the account's devices and favorite groups from the cloud, the device menu,
 * arming, alarm push and deleting; a door lock opens with its password, the F1 output is triggered,
 * a light switched, an alarm host armed with its password, an elevator called and a voice file
 * broadcast on the device.
 */
class DeviceManagePresenter(model: DeviceManageModel, view: DeviceManageContract.View) :
    BasePresenter<DeviceManageModel, DeviceManageContract.View>(model, view) {

    companion object {
        const val OPERATION_PREVIEW = 0
        const val OPERATION_CONFIG = 1
        const val OPERATION_DETAIL = 2
        const val OPERATION_SHARE = 3
        const val OPERATION_MESSAGE_REMINDER = 4
        const val OPERATION_DELETE = 5
    }

    /** A device list query is running; the screen clears this when its refresh stops. */
    var isQueryList = false

    /** Asks for the device list: from the cloud when [isRefresh], else as stored. */
    fun queryDeviceList(isRefresh: Boolean) {
        if (isQueryList) return
        isQueryList = true
        m.queryDeviceList(isRefresh).subscribe { result ->
            val view = v ?: return@subscribe
            if (result.code == 0) {
                view.showQueryDeviceListSucceedView(result.respData)
            } else {
                view.showQueryDeviceListFailView()
                view.showMessage(QvSdkErrorUtil.getSdkResult(result.code))
            }
            view.hideLoading()
        }
    }

    /** Takes the favorite groups from the cloud; [callback], if any, then tells how adding to group [addedName] ended. */
    fun refreshFavoriteData(addedName: String?, callback: FavoriteAddCallback?) {
        m.refreshFavorites { code -> callback?.onAdded(addedName, code) }
    }

    /** Adds the callback's device's channels to the favorite group [name], made if there is none. */
    fun addFavorite(name: String, callback: FavoriteAddCallback) {
        m.addFavorite(name, callback.channels) { result ->
            if (result.retSuccess()) refreshFavoriteData(name, callback) else callback.onAdded(name, result.code)
        }
    }

    fun moreDeviceOperationSwitch(device: Device, position: Int) {
        val items = arrayListOf(DeviceOperationItem(OPERATION_CONFIG, -1), DeviceOperationItem(OPERATION_DETAIL, -1))
        if (!device.isShareDevice) items.add(DeviceOperationItem(OPERATION_SHARE, -1))
        items.add(DeviceOperationItem(OPERATION_MESSAGE_REMINDER, -1))
        items.add(DeviceOperationItem(OPERATION_DELETE, -1))
        v?.showDeviceOperationPopWindow(device, position, items)
    }

    /** Does a device menu [operation] for the device at [position] (and its channel or attachment [subPosition]). */
    fun dealDeviceOperationLogic(device: Device, position: Int, operation: Int, subPosition: Int) {
        val view = v ?: return
        when (operation) {
            OPERATION_PREVIEW -> view.jumpToPreview(device.cid)
            OPERATION_CONFIG -> view.jumpToDeviceConfigurationView(device.cid, !device.isIotDevice, device.type, position, subPosition)
            OPERATION_DETAIL -> view.jumpToDeviceDetailView(device.cid)
            OPERATION_SHARE -> view.jumpToDeviceShareView(device.cid)
            OPERATION_MESSAGE_REMINDER -> view.jumpToMessageReminderDetailView(device.cid)
            OPERATION_DELETE -> view.showDeleteDeviceDialog(device.cid)
        }
    }

    /** Runs [block] while the device is still in the user's list. */
    fun checkBindStatus(device: Device?, block: () -> Unit) {
        if (device != null && DeviceManager.getDevice(device.cid) != null) block() else v?.showMessage(R.string.key_sdk_device_no_exist)
    }

    /** Arms a disarmed device, or disarms an armed one; [configID] is the alarm configuration the switch shows. */
    fun switchDeviceArmingMode(device: Device, configID: Int) {
        val disarm = if (device.disarmState == 0) 1 else 0
        logI("arming of ${device.cid} (config $configID) to $disarm")
        m.setArming(device.cid, disarm) { result ->
            val view = v ?: return@setArming
            if (!result.retSuccess()) {
                view.showMessage(QvSdkErrorUtil.getSdkResult(result.code))
                return@setArming
            }
            device.disarmState = disarm
            device.update()
            view.showUpdateDevicePosition(DeviceManager.getDeviceList().indexOf(device))
        }
    }

    /** Turns the device's alarm push to this phone on or off; [configID] is the alarm configuration the switch shows. */
    fun updateAlarmSwitchStatus(device: Device, configID: Int) {
        val enabled = !device.isAlarmPush
        logI("alarm push of ${device.cid} (config $configID) to $enabled")
        m.setAlarmPush(device.cid, enabled) { result ->
            val view = v ?: return@setAlarmPush
            if (!result.retSuccess()) {
                view.showMessage(QvSdkErrorUtil.getSdkResult(result.code))
                return@setAlarmPush
            }
            device.isAlarmPush = enabled
            device.update()
            view.showZoneAlarmSettingChange(DeviceManager.getDeviceList().indexOf(device))
        }
    }

    /** Unbinds the device from the account (a device added by its address is only forgotten) and drops it from the list. */
    fun deleteDevice(device: Device?) {
        device ?: return
        if (device.isIpAdd) {
            removeDevice(device)
            return
        }
        m.deleteDevice(device.cid) { result ->
            if (result.retSuccess()) removeDevice(device) else v?.showMessage(QvSdkErrorUtil.getSdkResult(result.code))
        }
    }

    private fun removeDevice(device: Device) {
        device.delete()
        DeviceManager.getDeviceList().remove(device)
        v?.showUpdateDeviceListView(ArrayList(DeviceManager.getDeviceList()))
    }

    fun setDeviceSfaSetupState(uId: String, state: Int, attachId: Int, channelNo: Int) {
        v?.refreshDeviceSfaState(uId, state, attachId, channelNo)
    }

    /** A door opens with its password: without one, it is asked for. */
    fun deviceUnlock(device: Device, state: Int, doorId: Int) {
        v?.showEnterUnlockPassword(device, state, doorId)
    }

    /** The door opens once the device takes the password; a wrong one is told and the door stays locked. */
    fun deviceUnlock(device: Device, state: Int, doorId: Int, password: String) {
        v?.showLoading()
        m.checkUnlockPassword(device.cid, password) { checked ->
            if (checked != 0) {
                v?.hideLoading()
                v?.showMessage(R.string.key_password_error)
                return@checkUnlockPassword
            }
            m.deviceUnlock(device.cid, doorId, state, password) { code ->
                v?.hideLoading()
                v?.showMessage(if (code == 0) context(R.string.key_unlock_success) else QvSdkErrorUtil.getSdkResult(code))
            }
        }
    }

    /** The elevator is called to the device. */
    fun callElevator(device: Device, id: Int) {
        m.callElevator(device.cid, id) { code -> done(code, R.string.key_modify_success) }
    }

    /** The light attachment is switched over. */
    fun openLight(device: Device, subDevice: SubDevice) {
        m.openLight(device.cid, subDevice.id) { code -> done(code, R.string.key_modify_success) }
    }

    fun setF1State(device: Device) {
        m.setF1State(device.cid) { code ->
            v?.showMessage(if (code == 0) context(R.string.key_modify_success) else QvSdkErrorUtil.getSdkResult(code))
        }
    }

    /** The alarm host is armed ([state] 1) or disarmed (0) once the device takes its password; a wrong one is told. */
    fun setAlarmStatus(device: Device, alarm: SubAlarm, state: Int, password: String, channelNo: Int) {
        v?.showLoading()
        m.setAlarmStatus(device.cid, alarm.id, state, password) { code ->
            v?.hideLoading()
            // the device refuses a wrong password as an authentication failure (SDK code -10007)
            if (code == QvSdkErrorUtil.ERROR_DEVICE_NOT_EXIST) v?.showMessage(R.string.key_password_error) else done(code, R.string.key_modify_success)
        }
    }

    /** The voice files the device holds are offered for a broadcast. */
    fun queryIpsBroadcastInfo(device: Device) {
        v?.showLoading()
        m.queryIpsBroadcastInfo(device.cid) { result ->
            v?.hideLoading()
            if (result.retSuccess()) {
                v?.showIpsVoiceView(result.result.fileList.orEmpty().toMutableList(), device)
            } else {
                v?.showMessage(QvSdkErrorUtil.getSdkResult(result.code))
            }
        }
    }

    /** The device broadcasts the voice file [voiceInfo] names. */
    fun setIpsBroadcast(voiceInfo: QvAlarmVoiceInfo, device: Device) {
        m.setIpsBroadcast(device.cid, voiceInfo) { code -> done(code, R.string.key_modify_success) }
    }

    private fun done(code: Int, success: Int) {
        v?.showMessage(if (code == 0) context(success) else QvSdkErrorUtil.getSdkResult(code))
    }

    private fun context(resId: Int) = com.taltalia.common.base.App.instances.getString(resId)
}
