/*
 * Fills the details screen from two separate replies: the firmware state, and the device's
 * all-info for its model, uid, address, mobile network and battery. Rows for the network and the
 * battery appear only when their part of the reply is present.
 */
package com.taltalia.eye.device.config.iot.ui.presenter

import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.ui.contract.DeviceDetailContract
import com.taltalia.eye.device.manage.common.BaseDevicePresenter

/** A device's details from its all-info reply, and the state of its firmware (status 4: a newer version is there). */
class DeviceDetailPresenter(model: DeviceDetailContract.Model, view: DeviceDetailContract.View) :
    BaseDevicePresenter<DeviceDetailContract.Model, DeviceDetailContract.View>(model, view), DeviceDetailContract.Presenter {

    override fun queryCurrentState() {
        val device = v?.device ?: return
        // When this reply fails, the version row is left as it was.
        m?.queryUpgradeStatus(device.cid) { result ->
            if (result.retSuccess()) {
                v?.showVersionInfo(result.result.status, result.result.status == 4, result.result.version)
            }
        }
    }

    override fun showDeviceInfo() {
        val device = v?.device ?: return
        // The loading shown here is hidden in the callback before any other step, whether the
        // reply succeeds or fails.
        v?.showLoading(true)
        m?.queryDeviceAllInfo(device.cid) { result ->
            val view = v ?: return@queryDeviceAllInfo
            view.hideLoading()
            if (!result.retSuccess()) {
                view.hideView()
                return@queryDeviceAllInfo
            }
            val info = result.result
            view.showView()
            view.showModelInfo(info.model)
            view.showUid(device.cid)
            val cellular = info.cellularNetworkInfo
            // When networkConfigInfo or its ip is null, the address is shown as an empty string.
            view.showIpAddressInfo(cellular == null, info.networkConfigInfo?.ip.orEmpty())
            // View type 4 is shown exactly when mobile network info is present, and only then are
            // its details filled in.
            view.showOrHideView(4, cellular != null)
            cellular?.let { view.showNetWorkInfo(it) }
            val battery = info.batteryInfo
            // View type 3 is shown exactly when battery info is present, with a fixed drawable and
            // the reported power.
            view.showOrHideView(3, battery != null)
            battery?.let { view.showBatterInfo(R.drawable.dci_icon_battery, it.power) }
        }
    }
}
