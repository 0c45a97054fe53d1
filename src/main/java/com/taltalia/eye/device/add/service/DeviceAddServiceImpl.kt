/*
 * Registered with ARouter under its path, so other modules obtain it through the DeviceAddService
 * interface. addDevice starts the QR scan screen from a fragment and directAddDevice starts the
 * manual-add screen from an activity, each for a result under the caller's request code.
 */
package com.taltalia.eye.device.add.service

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.core.export.service.DeviceAddService
import com.taltalia.eye.device.add.ui.view.ManualAddActivity
import com.taltalia.eye.device.add.ui.view.QrCodeScanActivity

/** Adding a device: the QR scan, then binding the scanned device to the account. */
@Route(path = "/deviceAdd/deviceAdd")
class DeviceAddServiceImpl : DeviceAddService {

    override fun init(context: Context?) {}

    /**
     * Tells callers that adding a device needs the camera permission before addDevice is called.
     */
    override val isNeedAddDeviceCameraPermission = true

    @Suppress("DEPRECATION")
    override fun addDevice(fragment: Fragment, requestCode: Int) {
        fragment.startActivityForResult(Intent(fragment.requireContext(), QrCodeScanActivity::class.java), requestCode)
    }

    @Suppress("DEPRECATION")
    override fun directAddDevice(activity: FragmentActivity, requestCode: Int, intent: Intent) {
        // setClass retargets the caller's own intent and keeps its extras, so the bind data the
        // caller put there reaches the manual-add screen.
        activity.startActivityForResult(intent.setClass(activity, ManualAddActivity::class.java), requestCode)
    }
}
