/*
 * Reads the device's network settings from QvDeviceSDK.getVsuNetworkConfig, passing the
 * "intent_device_type" extra or "IOT_IPC" when it is absent, and fills the DHCP box and four
 * address fields. Saving builds a new QvNetworkConfigInfo from what the views hold at that moment
 * and sends it with setNetworkConfigEx. Code 0 shows a message and closes the screen, and any
 * other code shows the SDK's text. The address fields are copied even when DHCP is checked.
 */
package com.taltalia.eye.device.config.ui.view

import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceOptionBinding
import com.taltalia.eye.device.manage.common.BaseDeviceActivity
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.openapi.QvDeviceSDK
import com.taltalia.publico.entity.QvNetworkConfigInfo

/** The device's wired network: DHCP or a static address, read and saved as the Flutter page's network calls do. */
@Route(path = "/deviceConfig/staticIpActivity")
class DeviceStaticIpActivity : BaseDeviceActivity<DciActivityDeviceOptionBinding, IPresenter>() {

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = DciActivityDeviceOptionBinding.inflate(inflater)

    /**
     * Looks the view up again on each call instead of caching it.
     */
    private fun field(id: Int) = findViewById<EditText>(id)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.flutter_network_config))
        layoutInflater.inflate(R.layout.dc_activity_static_ip, binding.root, true)
        findViewById<android.view.View>(R.id.bt_save_network).setOnClickListener {
            // The fresh object carries only the five values set below; any other field of
            // QvNetworkConfigInfo keeps the new object's default, not what processLogic loaded.
            val info = QvNetworkConfigInfo()
            info.isDhcp = findViewById<CheckBox>(R.id.cb_dhcp).isChecked
            info.ipaddress = field(R.id.et_ip_address).text.toString()
            info.subMask = field(R.id.et_sub_mask).text.toString()
            info.gateway = field(R.id.et_gateway).text.toString()
            info.dns = field(R.id.et_dns).text.toString()
            showLoading()
            QvDeviceSDK.getInstance().setNetworkConfigEx(uid, info) { code ->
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
        QvDeviceSDK.getInstance().getVsuNetworkConfig(uid, intent.getStringExtra("intent_device_type") ?: "IOT_IPC") {
            // Only entry 0 is shown, so a result of two configs fills the form from the first. A
            // successful null or empty result leaves the form as it is and shows no message.
            if (it.retSuccess() && !it.result.isNullOrEmpty()) {
                val config = it.result[0]
                findViewById<CheckBox>(R.id.cb_dhcp).isChecked = config.isDhcp
                field(R.id.et_ip_address).setText(config.ipaddress)
                field(R.id.et_sub_mask).setText(config.subMask)
                field(R.id.et_gateway).setText(config.gateway)
                field(R.id.et_dns).setText(config.dns)
            } else if (!it.retSuccess()) {
                showMessage(QvSdkErrorUtil.getSdkResult(it.code))
            }
        }
    }
}
