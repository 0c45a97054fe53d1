/*
 * Shows a device's work mode as two selectable options and lets the user switch between them, with
 * the presenter doing the query and the save. On setup, a network check either asks the presenter
 * for the current mode or shows the network-unavailable overlay. The contract's View callbacks
 * mark the selected option, swap between the settings scroll view and the overlay, or close the
 * screen. The last received content is kept and reused as the body of each save, so taps do
 * nothing until a query has returned content.
 */
package com.taltalia.eye.device.config.iot.ui.view

import android.os.Bundle
import android.view.View

import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceWorkModeBinding
import com.taltalia.eye.device.config.iot.ui.contract.DeviceWorkModeContract
import com.taltalia.eye.device.config.iot.ui.model.DeviceWorkModeModel
import com.taltalia.eye.device.config.iot.ui.presenter.DeviceWorkModePresenter
import com.taltalia.eye.device.manage.common.BaseDeviceActivity
import com.taltalia.qvlib.util.QvNetUtil
import com.taltalia.qvweb.device.bean.json.request.DeviceWorkModeContent

class DeviceWorkModeActivity : BaseDeviceActivity<DciActivityDeviceWorkModeBinding, DeviceWorkModeContract.Presenter>(), DeviceWorkModeContract.View {
    /**
     * Null until showWorkModeInfo receives content; saveMode edits this same object in place
     * before passing it to the presenter.
     */
    private var deviceWorkModeContent: DeviceWorkModeContent? = null

    override fun createPresenter(): DeviceWorkModeContract.Presenter {
        return DeviceWorkModePresenter(DeviceWorkModeModel(), this)
    }

    override fun getViewBinding(): DciActivityDeviceWorkModeBinding {
        return DciActivityDeviceWorkModeBinding.inflate(inflater)
    }

    override fun initView(bundle: Bundle?) {
        setTitlebar(getString(R.string.key_nightvision))
        uid = intent.getStringExtra("intent_device_uid").toString()
        binding.apply {
            ovAovMode.setOnClickListener {
                // Mode 1 is the first option and 2 the second, matching the workmode values that
                // showWorkModeInfo checks.
                saveMode(1)
            }
            ovPowMode.setOnClickListener {
                saveMode(2)
            }
            // Retry re-checks connectivity and re-queries; the overlay stays visible until
            // showView is called.
            binding.clNetworkUnavailable.btRetry1.setOnClickListener {
                if (!QvNetUtil.isNetworkConnected(mContext)) {
                    showMessage(R.string.key_network_unavailable)
                } else {
                    p.queryWorkMode(uid)
                }
            }
        }
    }

    override fun setListener() {
        // Consume touches so they don't reach the views behind the overlay
        binding.clNetworkUnavailable.clNetworkUnavailable.setOnTouchListener { _, _ -> true }
        if (!QvNetUtil.isNetworkConnected(mContext)) {
            showMessage(R.string.key_network_unavailable)
            hideView()
        } else {
            p.queryWorkMode(uid)
        }
    }

    override fun showWorkModeInfo(deviceWorkModeContent: DeviceWorkModeContent?) {
        deviceWorkModeContent?.apply {
            this@DeviceWorkModeActivity.deviceWorkModeContent = this
            // A workmode other than 1 or 2 changes neither icon, although the content is still
            // stored above.
            when (workmode) {
                1 ->
                    binding.apply {
                        ovAovMode.endIcon = R.drawable.btn_checkbox_pre
                        ovPowMode.endIcon = R.drawable.btn_checkbox_n
                    }
                2 ->
                    binding.apply {
                        ovAovMode.endIcon = R.drawable.btn_checkbox_n
                        ovPowMode.endIcon = R.drawable.btn_checkbox_pre
                    }
            }
        }
    }

    private fun saveMode(mode: Int) {
        if (!QvNetUtil.isNetworkConnected(mContext)) {
            showMessage(R.string.key_network_unavailable)
            return
        }
        deviceWorkModeContent?.let {
            // Tapping the option that is already selected sends nothing: with workmode 1,
            // saveMode(1) returns without a request. The icons do not change here, only when
            // showWorkModeInfo runs again.
            if (mode != it.workmode) {
                it.workmode = mode
                p.saveWorkMode(uid, it)
            }
        }
    }

    override fun finishActivity() {
        finish()
    }

    override fun showView() {
        binding.svWindow.visibility = View.VISIBLE
        binding.clNetworkUnavailable.root.visibility = View.GONE
    }

    /**
     * Swaps the settings view for the overlay; showView does the reverse.
     */
    override fun hideView() {
        binding.svWindow.visibility = View.GONE
        binding.clNetworkUnavailable.root.visibility = View.VISIBLE
    }
}
