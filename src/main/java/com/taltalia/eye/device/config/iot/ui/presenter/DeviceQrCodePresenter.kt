/*
 * Drives the QR code screen: a query shows a loading state, asks the model for the code, then
 * either displays it or hides the content.
 */
package com.taltalia.eye.device.config.iot.ui.presenter

import com.taltalia.eye.device.config.iot.ui.contract.DeviceQrCodeContract
import com.taltalia.eye.device.manage.common.BaseDevicePresenter

class DeviceQrCodePresenter(model: DeviceQrCodeContract.Model?, view: DeviceQrCodeContract.View?) : BaseDevicePresenter<DeviceQrCodeContract.Model?, DeviceQrCodeContract.View?>(model, view), DeviceQrCodeContract.Presenter {
    override fun queryQrCode(username: String?) {
        v?.showLoading()
        m?.queryQrCode(username) {
            v?.hideLoading()
            // hideLoading runs before either branch; a failed result hides the view without
            // showing any message.
            if (it.retSuccess()) {
                v?.showView()
                v?.showQrCodeInfo(it.result)
            } else {
                v?.hideView()
            }
        }
    }
}
