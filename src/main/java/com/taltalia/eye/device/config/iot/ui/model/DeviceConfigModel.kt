/*
 * Backs the device settings screen with two calls passed straight to the SDK singletons: reading a
 * device's all-info, and unbinding it from the account.
 */
package com.taltalia.eye.device.config.iot.ui.model

import com.taltalia.eye.device.config.iot.ui.contract.DeviceConfigContract
import com.taltalia.eye.device.manage.common.BaseDeviceModel
import com.taltalia.openapi.QvDeviceSDK
import com.taltalia.openapi.QvOpenSDK
import com.taltalia.publico.common.LoadListener
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp

class DeviceConfigModel : BaseDeviceModel(), DeviceConfigContract.Model {

    override fun queryDeviceAllInfo(uid: String, listener: LoadListener<QvDeviceAllInfo>) {
        QvDeviceSDK.getInstance().getDeviceAllInfo(uid, listener)
    }

    override fun deleteDevice(uid: String, listener: LoadListener<UserAuthComResp>) {
        // DeviceConfigPresenter calls this only for devices not added by address; the listener
        // receives the SDK's reply unchanged.
        QvOpenSDK.getInstance().unbindDevice(uid, listener)
    }
}
