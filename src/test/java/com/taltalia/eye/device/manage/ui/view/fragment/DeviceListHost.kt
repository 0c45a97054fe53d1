package com.taltalia.eye.device.manage.ui.view.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import camera.QrCamera
import com.mad.plus.CloudHostTest
import com.taltalia.core.start.StartActivity
import com.taltalia.eye.main.ui.view.MainActivity2
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.helper.UserHelper
import com.taltalia.openapi.QvOpenSDK
import com.taltalia.publico.utils.QvEncrypt
import device.DeviceStandIn
import org.junit.After
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Runs the app's main screen, whose device tab is the device list, against the cloud and camera stand-ins. */
abstract class DeviceListHost : CloudHostTest() {
    protected val app get() = RuntimeEnvironment.getApplication()
    protected val account = "owner@mail.test"
    private val cameras = ArrayList<DeviceStandIn>()
    private val screens = ArrayList<ActivityController<out Activity>>()

    @After
    fun closeScreens() {
        screens.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        cameras.forEach { runCatching { it.stop() } }
        QrCamera.close()
        QrCamera.pointAt(null)
    }

    /** Registers the account and logs in through the app's client, as the login screen does. */
    protected fun logIn(name: String = account) {
        registerAccount(name, "Passw0rd!")
        var done = false
        QvOpenSDK.getInstance().login(name, QvEncrypt.sha256("Passw0rd!"), 0) {
            assertTrue(it.retSuccess())
            UserHelper.getInstance().onLoginSuccess(name, QvEncrypt.sha256("Passw0rd!"), 0)
            done = true
        }
        waitUntil { done }
    }

    /** A camera stand-in on 127.0.0.1, registered in the cloud by its maker with this verification code. */
    protected fun camera(code: String = "482913", type: String = "IPC", channels: Int = 1): DeviceStandIn {
        val camera = DeviceStandIn.start(0)
        cameras.add(camera)
        cloud.registerDevice(camera.cloudId(), "127.0.0.1", camera.port, code, type, channels)
        return camera
    }

    /** Binds the device to the account logged in, through the app's client. */
    protected fun bind(uid: String, name: String, code: String = "482913") {
        var done = false
        QvOpenSDK.getInstance().bindDevice(uid, code, name) { assertTrue(it.retSuccess()); done = true }
        waitUntil { done }
    }

    /** Starts the app as its launcher does for a logged-in user and waits until the device list is loaded. */
    protected fun startMain(): ActivityController<MainActivity2> {
        Robolectric.buildActivity(StartActivity::class.java).setup()
        val main = Robolectric.buildActivity(MainActivity2::class.java, shadowOf(app).nextStartedActivity).setup()
        screens.add(main)
        settle { !fragment(main.get()).p.isQueryList }
        return main
    }

    protected fun fragment(main: Activity) = (main as MainActivity2).supportFragmentManager
        .findFragmentByTag(AppVariate.fragmentTagDeviceList) as NewDeviceManageFragment

    /** Starts the activity the app started last, as Android would; returns the intent it started with too. */
    protected fun <T : Activity> open(cls: Class<T>): Pair<Intent, T> {
        val intent = shadowOf(app).nextStartedActivity
        assertTrue("started ${intent.component}", intent.component!!.className == cls.name)
        val controller = Robolectric.buildActivity(cls, intent).setup()
        screens.add(controller)
        return intent to controller.get()
    }

    protected fun grantCamera() = shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

    /** Lets the app run, frames included, until the condition holds. */
    protected fun settle(condition: () -> Boolean = { true }) {
        waitUntil {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            condition()
        }
    }

    /** The visible texts under the view, in order. */
    protected fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        if (view is TextView) return listOf(view.text.toString())
        return if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }

    protected fun icon(view: ImageView) = shadowOf(view.drawable).createdFromResId

    /** Pulls the view's content down from its top, as a finger does. */
    protected fun pull(view: View) {
        val time = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f)) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, view.width / 2f, y, 0))
        }
    }
}
