/*
 * In initView it reads the bind data from the launch intent, shows the uid and model, and prefills
 * the name with the uid. A tap on the add button checks that a code was entered, shows loading and
 * calls bindDevice with uid, code and name. The callback hides the loading state, then either
 * shows the SDK's error text and stays, or reports success and closes.
 */
package com.taltalia.eye.device.add.ui.view

import android.os.Bundle
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.device.add.R
import com.taltalia.eye.device.add.databinding.DaActivityManualAddBinding
import com.taltalia.eye.device.add.entity.DeviceAddInfo
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.ext.singleClick
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.openapi.QvOpenSDK

/**
 * Binds a scanned device ("deviceBindQrCodeInfo") to the account: its name and the verification code
 * printed on it, which the cloud checks. A bound device answers RESULT_OK.
 */
class ManualAddActivity : TitlebarBaseActivity<DaActivityManualAddBinding, IPresenter>() {
    private lateinit var info: DeviceAddInfo

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = DaActivityManualAddBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.key_add_device))
        // Without the extra the screen closes at once; return finish() leaves initView before the
        // lateinit info is read.
        info = intent.getParcelableExtra("deviceBindQrCodeInfo") ?: return finish()
        binding.tvDeviceUid.text = getString(R.string.key_device_uid, info.uid, info.model)
        // The uid serves as the default name, which the user can edit before adding.
        binding.etDeviceName.setText(info.uid)
    }

    override fun setListener() {
        binding.btAddDevice.singleClick { add() }
    }

    override fun processLogic() {}

    private fun add() {
        // Surrounding blanks are trimmed first, so a code of only spaces counts as empty.
        val code = binding.etDeviceCode.text.toString().trim()
        if (code.isEmpty()) {
            showMessage(R.string.key_device_verify_code_empty)
            return
        }
        showLoading(false)
        QvOpenSDK.getInstance().bindDevice(info.uid, code, binding.etDeviceName.text.toString().trim()) { result ->
            hideLoading()
            if (!result.retSuccess()) {
                showMessage(QvSdkErrorUtil.getSdkResult(result.code))
                return@bindDevice
            }
            showMessage(R.string.key_add_device_success)
            // RESULT_OK with no data tells the caller the device is now bound.
            setResult(RESULT_OK)
            finish()
        }
    }
}
