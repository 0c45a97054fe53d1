/*
 * Backs the privacy-mode screen by forwarding its read and its write straight to QvDeviceSDK, so
 * the presenter sees the SDK's replies as they come.
 */
package com.taltalia.eye.device.config.iot.ui.model

import com.taltalia.eye.device.config.iot.ui.contract.DevicePrivacyModeContract
import com.taltalia.eye.device.manage.common.BaseDeviceModel
import com.taltalia.openapi.QvDeviceSDK
import com.taltalia.publico.common.LoadListener
import com.taltalia.publico.common.SimpleLoadListener
import com.taltalia.qvweb.device.bean.json.respond.DevicePrivacyModeContent

class DevicePrivacyModeModel : BaseDeviceModel(), DevicePrivacyModeContract.Model {

    override fun queryPrivacyMode(uid: String, listener: LoadListener<DevicePrivacyModeContent>) {
        QvDeviceSDK.getInstance().getDevicePrivacyMode(uid, listener)
    }

    override fun savePrivacyMode(uid: String, content: DevicePrivacyModeContent, listener: SimpleLoadListener) {
        // The whole content object is sent, so the schedule and every other field read earlier go
        // back to the device together.
        QvDeviceSDK.getInstance().setDevicePrivacyMode(uid, content, listener)
    }
}
