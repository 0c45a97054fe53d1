/*
 * Reads the latest firmware version once at start; the start button asks the device to upgrade
 * and, on code 0, begins polling its progress. Each poll shows the percentage. While it is under
 * 100 and the screen is alive, the next poll is scheduled a second later on the main looper; a
 * failed read or 100 ends the loop. onDestroy drops any pending poll.
 */
package com.taltalia.eye.device.config.ui.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceOptionBinding
import com.taltalia.eye.device.manage.common.BaseDeviceActivity
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.openapi.QvDeviceSDK

/** The device's firmware upgrade from the cloud: the latest version, the upgrade started and its progress, as the Flutter page's calls do. */
@Route(path = "/deviceConfig/cloudUpgradeIpActivity")
class DeviceCloudUpgradeActivity : BaseDeviceActivity<DciActivityDeviceOptionBinding, IPresenter>() {

    /**
     * Bound to the main looper, so each scheduled poll starts on the UI thread.
     */
    private val progressHandler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, which lets removeCallbacks find a pending poll.
     */
    private val progressPoll = Runnable { showProgress() }

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = DciActivityDeviceOptionBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.flutter_firmware_upgrade))
        layoutInflater.inflate(R.layout.dc_activity_cloud_upgrade, binding.root, true)
        findViewById<android.view.View>(R.id.bt_start_upgrade).setOnClickListener {
            showLoading()
            QvDeviceSDK.getInstance().startUpgrade(uid) { code ->
                hideLoading()
                if (code == 0) showProgress() else showMessage(QvSdkErrorUtil.getSdkResult(code))
            }
        }
    }

    override fun processLogic() {
        QvDeviceSDK.getInstance().getUpgradeVersion(uid) {
            if (it.retSuccess()) {
                findViewById<TextView>(R.id.tv_upgrade_version).text = getString(R.string.flutter_latest_version, it.result.version)
            } else {
                showMessage(QvSdkErrorUtil.getSdkResult(it.code))
            }
        }
    }

    private fun showProgress() {
        QvDeviceSDK.getInstance().getUpgradeProcess(uid) {
            if (it.retSuccess()) {
                findViewById<TextView>(R.id.tv_upgrade_progress).text = getString(R.string.flutter_upgrade_progress, it.result)
            }
            // asked again each second until the upgrade is done
            if (it.retSuccess() && it.result < 100 && !isFinishing && !isDestroyed) {
                // Dropping a pending poll first keeps at most one queued, even when a second start
                // begins another chain.
                progressHandler.removeCallbacks(progressPoll)
                progressHandler.postDelayed(progressPoll, DateUtils.SECOND_IN_MILLIS)
            }
        }
    }

    override fun onDestroy() {
        // Removes the pending poll, so it does not run after the screen is destroyed.
        progressHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
