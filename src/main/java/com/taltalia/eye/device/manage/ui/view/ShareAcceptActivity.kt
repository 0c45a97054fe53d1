/*
 * Lets the user take up a device another account shares. The DeviceShareInfo extra supplies the
 * owner id, the device uid and the share code, and the button sends the code to
 * QvOpenSDK.acceptDeviceShare. On success the screen reports it, returns RESULT_OK and closes. On
 * failure it shows the SDK error and stays, so the user can try again.
 */
package com.taltalia.eye.device.manage.ui.view

import android.os.Bundle
import android.view.View
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.device.manage.databinding.DmActivityInfoActionBinding
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.eye.share.entity.DeviceShareInfo
import com.taltalia.openapi.QvOpenSDK

/** A device another account shares ("device_share_info"): who shares what, and taking the share up in the cloud. */
class ShareAcceptActivity : TitlebarBaseActivity<DmActivityInfoActionBinding, IPresenter>() {

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = DmActivityInfoActionBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.key_share_accept))
        // Without the parcelable extra there is nothing to accept, so the screen closes before any
        // view is filled.
        val share = intent.getParcelableExtra<DeviceShareInfo>("device_share_info") ?: return finish()
        binding.tvInfo.text = getString(R.string.key_share_accept_info, share.ownerId, share.uid)
        binding.btAction.setText(R.string.key_share_accept)
        binding.btAction.visibility = View.VISIBLE
        binding.btAction.setOnClickListener {
            QvOpenSDK.getInstance().acceptDeviceShare(share.shareCode) { result ->
                if (result.retSuccess()) {
                    showMessage(R.string.key_share_accept_success)
                    // Set before finish so the caller sees RESULT_OK. Leaving any other way gives
                    // the default RESULT_CANCELED.
                    setResult(RESULT_OK)
                    finish()
                } else {
                    showMessage(QvSdkErrorUtil.getSdkResult(result.code))
                }
            }
        }
    }

    override fun processLogic() {}
}
