/*
 * Loads and saves a device work mode: each request wraps the model call in showLoading and
 * hideLoading, a successful query renders the fetched content, and a successful save renders the
 * content that was sent.
 */
package com.taltalia.eye.device.config.iot.ui.presenter

import com.taltalia.eye.device.config.iot.ui.contract.DeviceWorkModeContract
import com.taltalia.eye.device.manage.common.BaseDevicePresenter
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.qvweb.device.bean.json.request.DeviceWorkModeContent

class DeviceWorkModePresenter(model: DeviceWorkModeContract.Model, view: DeviceWorkModeContract.View) : BaseDevicePresenter<DeviceWorkModeContract.Model, DeviceWorkModeContract.View>(model, view), DeviceWorkModeContract.Presenter {
    override fun queryWorkMode(username: String?) {
        v?.showLoading()
        m?.queryWorkMode(username) {
            v?.hideLoading()
            if (it.retSuccess()) {
                v?.showView()
                v?.showWorkModeInfo(it.result)
            } else {
                v?.hideView()
            }
        }
    }

    override fun saveWorkMode(username: String?, content: DeviceWorkModeContent) {
        v?.showLoading()
        m?.saveWorkMode(username, content) { retCode ->
            v?.hideLoading()
            // Only return code 0 is handled; the sent content is shown directly, without querying
            // the device again.
            if (retCode == 0) {
                v?.showMessage(QvSdkErrorUtil.getSdkResult(retCode))
                v?.showWorkModeInfo(content)
            }
        }
    }
}
