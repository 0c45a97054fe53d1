/*
 * Reads the current and new password from two fields when the button is pressed and passes them to
 * FlutterMethodCallHandler.modUserPassword with a MethodChannel.Result. error and notImplemented
 * both forward to success(false), so every outcome goes through one path. That path hides the
 * spinner and shows either the changed message, closing the screen, or the failure message.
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
import com.taltalia.eye.publico.helper.FlutterMethodCallHandler
import io.flutter.plugin.common.MethodChannel

/** Changes the device's password (current and new), as the Flutter page's handler sends it. */
@Route(path = "/deviceConfig/passwordModifyActivity")
class DevicePasswordModifyActivity : BaseDeviceActivity<DciActivityDeviceOptionBinding, IPresenter>() {

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = DciActivityDeviceOptionBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.flutter_device_password))
        layoutInflater.inflate(R.layout.dc_activity_password_modify, binding.root, true)
        findViewById<android.view.View>(R.id.bt_modify_password).setOnClickListener {
            // Both values are taken as typed; empty fields go out as empty strings.
            val old = findViewById<EditText>(R.id.et_old_password).text.toString()
            val new = findViewById<EditText>(R.id.et_new_password).text.toString()
            showLoading()
            FlutterMethodCallHandler.getInstance().modUserPassword(old, new, object : MethodChannel.Result {
                override fun success(result: Any?) {
                    hideLoading()
                    // The comparison needs a Boolean true: null, false or a string such as "true"
                    // all fall to the failure message.
                    if (result == true) {
                        showMessage(R.string.key_modify_success)
                        finish()
                    } else {
                        showMessage(R.string.flutter_modify_failed)
                    }
                }

                // The error code and message are dropped here; the user sees only the generic
                // failure string.
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = success(false)

                override fun notImplemented() = success(false)
            })
        }
    }
}
