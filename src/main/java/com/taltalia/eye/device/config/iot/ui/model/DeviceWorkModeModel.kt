/*
 * Reads and writes a device's work mode by forwarding the username, content and listener to the
 * QvDeviceSDK singleton; results arrive only through the listeners, which the presenter consumes.
 */
package com.taltalia.eye.device.config.iot.ui.model

import com.taltalia.eye.device.config.iot.ui.contract.DeviceWorkModeContract
import com.taltalia.eye.device.manage.common.BaseDeviceModel
import com.taltalia.openapi.QvDeviceSDK
import com.taltalia.publico.common.LoadListener
import com.taltalia.publico.common.SimpleLoadListener
import com.taltalia.qvweb.device.bean.json.request.DeviceWorkModeContent

class DeviceWorkModeModel : BaseDeviceModel(), DeviceWorkModeContract.Model {

    override fun queryWorkMode(username: String?, listener: LoadListener<DeviceWorkModeContent?>) {
        QvDeviceSDK.getInstance().getDeviceWorkMode(username, listener)
    }

    /**
     * The save listener receives an integer return code, not updated content.
     */
    override fun saveWorkMode(username: String?, content: DeviceWorkModeContent, listener: SimpleLoadListener) {
        QvDeviceSDK.getInstance().setDeviceWorkMode(username, content, listener)
    }
}
