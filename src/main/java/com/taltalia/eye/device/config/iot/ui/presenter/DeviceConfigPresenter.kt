package com.taltalia.eye.device.config.iot.ui.presenter

import com.taltalia.eye.device.config.iot.ui.contract.DeviceConfigContract
import com.taltalia.eye.device.manage.common.BaseDevicePresenter
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil

/**
 * The entries of an IoT device's remote configuration follow what the device reports it supports;
 * deleting the device unbinds it from the account in the cloud and takes it off the device list.
 */
class DeviceConfigPresenter(model: DeviceConfigContract.Model, view: DeviceConfigContract.View) :
    BaseDevicePresenter<DeviceConfigContract.Model, DeviceConfigContract.View>(model, view), DeviceConfigContract.Presenter {

    override fun queryCurrentState() {
        val device = v?.device ?: return
        m?.queryDeviceAllInfo(device.cid) { result ->
            val view = v ?: return@queryDeviceAllInfo
            if (!result.retSuccess()) {
                view.showMessage(QvSdkErrorUtil.getSdkResult(result.code))
                return@queryDeviceAllInfo
            }
            val info = result.result
            view.showOrHideView(VIEW_NIGHT_VISION, info.isSupportNightVision)
            view.showOrHideView(VIEW_CONTROL, true)
            view.showOrHideView(VIEW_ALARM_SETTING, info.isSupportMotionDetection || info.isSupportHumanDetection)
            view.showOrHideView(VIEW_VIDEO_PROGRAM, info.isSupportTFCardConfig)
            view.showOrHideView(VIEW_ADVANCE_SETTING, true)
            view.showOrHideView(VIEW_DETAIL, true)
        }
    }

    override fun deleteDevice() {
        val device = v?.device ?: return
        // a device added by its address is not bound in the cloud: it only leaves the list
        if (device.isIpAdd) return removeDevice(device)
        v?.showLoading()
        m?.deleteDevice(device.cid) { result ->
            v?.hideLoading()
            if (result.retSuccess()) removeDevice(device) else v?.showMessage(QvSdkErrorUtil.getSdkResult(result.code))
        }
    }

    private fun removeDevice(device: Device) {
        device.delete()
        DeviceManager.getDeviceList().remove(device)
        v?.showDeleteSuccess()
    }

    private companion object {
        const val VIEW_CONTROL = 1
        const val VIEW_ALARM_SETTING = 4
        const val VIEW_VIDEO_PROGRAM = 5
        const val VIEW_ADVANCE_SETTING = 6
        const val VIEW_DETAIL = 7
        const val VIEW_NIGHT_VISION = 10
    }
}
