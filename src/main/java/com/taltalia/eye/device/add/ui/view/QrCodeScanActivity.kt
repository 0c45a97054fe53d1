package com.taltalia.eye.device.add.ui.view

import android.content.Intent
import android.os.Bundle
import camera.QrCamera
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.core.Router
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.device.add.R
import com.taltalia.eye.device.add.databinding.DaActivityQrScanBinding
import com.taltalia.eye.device.add.entity.DeviceAddInfo
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.share.entity.DeviceShareInfo

/**
 * Scans a QR code with the camera. A device's code ({"m": model, "c": uid}) answers qr_type 1 with
 * its bind data, a device share's ({"type", "owner", "share-code", "uid"}) qr_type 2 with the share;
 * any other code is refused and the scan goes on. Opened with "type" [TYPE_PASSWORD_RETRIEVE] (the
 * general settings' device password retrieval), any code read is handed to the password retrieval
 * route [Router.QrCodeScan.S_SCAN] as "qr_code"; while nothing serves that route the scan screen says so.
 */
class QrCodeScanActivity : TitlebarBaseActivity<DaActivityQrScanBinding, IPresenter>() {

    companion object {
        /** The scan type of the device password retrieval. */
        const val TYPE_PASSWORD_RETRIEVE = 5
    }

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = DaActivityQrScanBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.key_scan_title))
    }

    override fun processLogic() {
        QrCamera.open(::onScanned)
    }

    override fun onDestroy() {
        QrCamera.close()
        super.onDestroy()
    }

    private fun onScanned(text: String) {
        if (intent.getIntExtra("type", 0) == TYPE_PASSWORD_RETRIEVE) {
            retrievePassword(text)
            return
        }
        val json = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull()
        val result = when {
            json == null -> null
            json.has("c") -> Intent().putExtra("qr_type", 1)
                .putExtra("deviceBindQrCodeInfo", DeviceAddInfo(json.get("c").asString, text(json, "m")))
            json.has("share-code") -> Intent().putExtra("qr_type", 2).putExtra("device_share_info", DeviceShareInfo(
                json.get("type")?.asInt ?: -1, text(json, "owner"), text(json, "share-code"), text(json, "uid")))
            else -> null
        }
        if (result == null) {
            showMessage(R.string.key_scan_not_device)
            return
        }
        QrCamera.close()
        setResult(RESULT_OK, result)
        finish()
    }

    /** Opens the password retrieval for the code read; the scan ends once it opens. */
    private fun retrievePassword(code: String) {
        ARouter.getInstance().build(Router.QrCodeScan.S_SCAN).withString("qr_code", code).navigation(this, object : NavCallback() {
            override fun onArrival(postcard: Postcard?) {
                QrCamera.close()
                finish()
            }

            override fun onLost(postcard: Postcard?) {
                QrCamera.close()
                showMessage(R.string.appset_password_retrieve_missing)
            }
        })
    }

    private fun text(json: JsonObject, key: String) = json.get(key)?.asString.orEmpty()
}
