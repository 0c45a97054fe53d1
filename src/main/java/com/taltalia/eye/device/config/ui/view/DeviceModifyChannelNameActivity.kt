/*
 * Loads the device's alarm channels through QvDeviceSDK, keeps the first channel's id and shows
 * its name in the edit field, then saves a typed name against that id. A save with code 0 shows a
 * success message and closes the screen. Any other code shows the SDK's text and leaves the screen
 * open.
 */
package com.taltalia.eye.device.config.ui.view

import android.os.Bundle
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceOptionBinding
import com.taltalia.eye.device.manage.common.BaseDeviceActivity
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.openapi.QvDeviceSDK

/** Renames the device's channel 1, as the Flutter page's get/setDeviceChannelName do. */
@Route(path = "/deviceConfig/ModifyChannelName")
class DeviceModifyChannelNameActivity : BaseDeviceActivity<DciActivityDeviceOptionBinding, IPresenter>() {
    /**
     * Stays "1" until a successful, non-empty load replaces it, so a save made before the load
     * answers, or after a failed load, targets channel "1".
     */
    private var channelId = "1"

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = DciActivityDeviceOptionBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.flutter_modify_channel_name))
        layoutInflater.inflate(R.layout.dc_activity_modify_channel_name, binding.root, true)
        findViewById<android.view.View>(R.id.bt_save_channel_name).setOnClickListener {
            showLoading()
            // The name is read when the button is pressed, so an empty field is sent as an empty
            // string.
            QvDeviceSDK.getInstance().setAlarmChannel(uid, channelId, findViewById<EditText>(R.id.et_channel_name).text.toString()) { code ->
                hideLoading()
                if (code == 0) {
                    showMessage(R.string.key_save_success)
                    finish()
                } else {
                    showMessage(QvSdkErrorUtil.getSdkResult(code))
                }
            }
        }
    }

    override fun processLogic() {
        QvDeviceSDK.getInstance().getAlarmChannel(uid) {
            // A successful but empty list changes nothing and shows no message; only a failed call
            // reaches the error branch.
            if (it.retSuccess() && it.result.channelList.isNotEmpty()) {
                channelId = it.result.channelList[0].id.toString()
                findViewById<EditText>(R.id.et_channel_name).setText(it.result.channelList[0].name)
            } else if (!it.retSuccess()) {
                showMessage(QvSdkErrorUtil.getSdkResult(it.code))
            }
        }
    }
}
