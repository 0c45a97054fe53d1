/*
 * Deletes a bound IoT device from its remote configuration screen and checks the outcome. After
 * logging in and binding the camera as "Porch", the test opens the screen through the ARouter
 * DeviceConfigIotService, taps delete and confirms the dialog. It then checks that the cloud
 * account holds no devices, that MainActivity2 is started next and that DeviceManager no longer
 * knows the uid.
 */
package com.taltalia.eye.device.config.iot.ui.view

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.core.export.service.DeviceConfigIotService
import com.taltalia.eye.device.manage.ui.view.fragment.DeviceListHost
import com.taltalia.eye.main.ui.view.MainActivity2
import com.taltalia.eye.publico.manager.DeviceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The remote configuration of an IoT device, opened as the device list opens it, against the cloud and camera stand-ins. */
@RunWith(RobolectricTestRunner::class)
class DeviceConfigActivityTest : DeviceListHost() {

    @Test
    fun deletingTheDeviceUnbindsItInTheCloudAndGoesBackToTheMainScreen() {
        logIn()
        val uid = camera(type = "IOT").cloudId()
        bind(uid, "Porch")
        val main = startMain().get()
        ARouter.getInstance().navigation(DeviceConfigIotService::class.java).config(main, uid)
        val (_, config) = open(DeviceConfigActivity::class.java)
        config.binding.btDelete.performClick()
        // The latest dialog is the confirmation opened by the delete tap; its positive button
        // triggers the removal.
        ShadowDialog.getLatestDialog().findViewById<View>(com.taltalia.core.R.id.tv_dialog2_positive).performClick()
        settle { cloud.devicesOf(account).isEmpty() }
        settle { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MainActivity2::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertNull(DeviceManager.getDevice(uid))
    }
}
