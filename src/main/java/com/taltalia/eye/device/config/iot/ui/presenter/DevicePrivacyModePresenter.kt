/*
 * Loads and saves a device's privacy mode. A failed load hides the screen's content, and a
 * successful save shows a message and closes the screen.
 */
package com.taltalia.eye.device.config.iot.ui.presenter

import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.ui.contract.DevicePrivacyModeContract
import com.taltalia.eye.device.manage.common.BaseDevicePresenter
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.qvweb.device.bean.json.respond.DevicePrivacyModeContent

class DevicePrivacyModePresenter(model: DevicePrivacyModeContract.Model, view: DevicePrivacyModeContract.View) :
    BaseDevicePresenter<DevicePrivacyModeContract.Model, DevicePrivacyModeContract.View>(model, view), DevicePrivacyModeContract.Presenter {

    override fun queryPrivacyMode(uid: String) {
        v?.showLoading(true)
        // On success the view is revealed before the content is drawn into it; on failure it is
        // hidden and nothing is drawn.
        m?.queryPrivacyMode(uid) {
            v?.hideLoading()
            if (it.retSuccess()) {
                v?.showView()
                v?.showPrivacyModeInfo(it.result)
            } else {
                v?.hideView()
            }
        }
    }

    override fun savePrivacyMode(uid: String, content: DevicePrivacyModeContent?) {
        // A null content returns before any loading is shown, so nothing changes on screen.
        content ?: return
        v?.showLoading(true)
        m?.savePrivacyMode(uid, content) { code ->
            v?.hideLoading()
            // Only code 0 counts as saved; any other code is turned into a message by
            // QvSdkErrorUtil, and the screen stays open.
            if (code == 0) {
                v?.showMessage(R.string.key_save_success)
                v?.finishActivity()
            } else {
                v?.showMessage(QvSdkErrorUtil.getSdkResult(code))
            }
        }
    }
}
