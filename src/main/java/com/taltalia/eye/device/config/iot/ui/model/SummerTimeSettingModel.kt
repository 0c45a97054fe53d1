/*
 * The dst screen's presenter reads and writes through here; both calls go straight to QvDeviceSDK
 * with the caller's listener.
 */
package com.taltalia.eye.device.config.iot.ui.model

import com.taltalia.eye.device.config.iot.ui.contract.SummerTimeSettingContract
import com.taltalia.eye.device.manage.common.BaseDeviceModel
import com.taltalia.openapi.QvDeviceSDK
import com.taltalia.publico.common.LoadListener
import com.taltalia.publico.common.SimpleLoadListener
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo

/** Reads and writes the device's general settings, its dst among them. */
class SummerTimeSettingModel : BaseDeviceModel(), SummerTimeSettingContract.Model {

    override fun getDeviceGeneralSettingInfo(uid: String?, listener: LoadListener<QvDeviceGeneralSettingInfo>) {
        // The uid may be null here; it is passed on as given.
        QvDeviceSDK.getInstance().getDeviceGeneralSettingInfo(uid, listener)
    }

    override fun saveDeviceGeneralSettingInfo(uid: String?, info: QvDeviceGeneralSettingInfo, listener: SimpleLoadListener) {
        // The whole settings object is written back, so the dst edits travel with every other
        // general setting read earlier.
        QvDeviceSDK.getInstance().setDeviceGeneralSettingInfo(uid, info, listener)
    }
}
