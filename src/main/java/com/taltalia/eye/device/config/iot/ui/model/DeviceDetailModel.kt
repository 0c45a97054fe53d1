/*
 * Backs the details screen by forwarding its two queries, all-info and firmware upgrade status, to
 * QvDeviceSDK with the caller's listener.
 */
package com.taltalia.eye.device.config.iot.ui.model

import com.taltalia.eye.device.config.iot.ui.contract.DeviceDetailContract
import com.taltalia.eye.device.manage.common.BaseDeviceModel
import com.taltalia.openapi.QvDeviceSDK
import com.taltalia.publico.common.LoadListener
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo

class DeviceDetailModel : BaseDeviceModel(), DeviceDetailContract.Model {

    override fun queryDeviceAllInfo(uid: String, listener: LoadListener<QvDeviceAllInfo>) {
        QvDeviceSDK.getInstance().getDeviceAllInfo(uid, listener)
    }

    override fun queryUpgradeStatus(uid: String, listener: LoadListener<QvDeviceUpgradeStatusInfo>) {
        // The reply's status and version go to showVersionInfo in DeviceDetailPresenter.
        QvDeviceSDK.getInstance().getUpgradeStatus(uid, listener)
    }
}
