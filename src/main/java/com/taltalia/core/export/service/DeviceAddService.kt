package com.taltalia.core.export.service

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider

/** The device-add module's service: scanning a device's QR code and binding the device to the account. */
interface DeviceAddService : IProvider {

    /** Adding starts with the camera, so its permission is asked first. */
    val isNeedAddDeviceCameraPermission: Boolean

    /** Opens the QR scan; the fragment gets what was scanned under [requestCode]. */
    fun addDevice(fragment: Fragment, requestCode: Int)

    /** Opens the binding of the device whose bind data [intent] carries as "deviceBindQrCodeInfo". */
    fun directAddDevice(activity: FragmentActivity, requestCode: Int, intent: Intent)
}
