/*
 * Fetches a device QR code string by passing the username and result listener straight to the
 * QvDeviceSDK singleton, with no processing of its own.
 */
package com.taltalia.eye.device.config.iot.ui.model

import com.taltalia.eye.device.config.iot.ui.contract.DeviceQrCodeContract
import com.taltalia.eye.device.manage.common.BaseDeviceModel
import com.taltalia.openapi.QvDeviceSDK
import com.taltalia.publico.common.LoadListener

class DeviceQrCodeModel : BaseDeviceModel(), DeviceQrCodeContract.Model {

    override fun queryQrCode(username: String?, listener: LoadListener<String?>) {
        QvDeviceSDK.getInstance().getDeviceQrCode(username,listener)
    }

}
