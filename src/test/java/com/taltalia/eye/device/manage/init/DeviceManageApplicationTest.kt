/*
 * Checks the device-manage module as the app starts it under Robolectric, and the Flutter settings
 * page's method channel as Dart would call it. Before each test, setUp starts a DeviceStandIn,
 * saves a Device pointing at it and reloads DeviceList, then makes its cid the handler's uid.
 * call() sends a method through the cached engine's messenger and pumps the main looper until the
 * Reply is answered. tearDown stops the camera, clears the static current page and stops Koin, so
 * the next test can start the app again.
 */
package com.taltalia.eye.device.manage.init

import android.os.Looper
import com.taltalia.common.base.App
import com.taltalia.eye.device.manage.common.YourFlutterActivity
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.entity.DeviceList
import com.taltalia.eye.publico.helper.FlutterMethodCallHandler
import com.taltalia.eye.publico.util.MccMcnOperatorHelper
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import device.DeviceStandIn
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import java.util.TimeZone

/** The device-manage module as the app starts it, and the Flutter settings page's channel, called as Dart calls it. */
@RunWith(RobolectricTestRunner::class)
class DeviceManageApplicationTest {
    /**
     * Every call and every recorded call to Dart uses this channel name, so the app must register
     * its handler under the same name.
     */
    private val channel = "com.example/user_channel"
    private val uid = "cam-flutter"
    private lateinit var camera: DeviceStandIn
    /**
     * The getter looks up the cache on each use, and the !! fails the test if no engine is cached
     * under App.FLUTTER_ENGINE_ID.
     */
    private val messenger
        get() = FlutterEngineCache.getInstance().get(App.FLUTTER_ENGINE_ID)!!.dartExecutor.binaryMessenger

    /** Dart's side of one call: the answer it gets. */
    private class Reply : MethodChannel.Result {
        /**
         * Set by all three callbacks, so the wait loop in call() ends whether the app succeeds,
         * fails or does not know the method.
         */
        var answered = false
        var value: Any? = null
        var notImplemented = false

        override fun success(result: Any?) {
            answered = true
            value = result
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            answered = true
            // On error, value holds only the error code, so an error code and a string success
            // look the same through value.
            value = errorCode
        }

        override fun notImplemented() {
            answered = true
            notImplemented = true
        }
    }

    @Before
    fun setUp() {
        // The port the camera listens on is read back through camera.port when the Device is
        // saved.
        camera = DeviceStandIn.start(0)
        Device().apply { cid = uid; ip = "127.0.0.1"; port = camera.port; isIpAdd = true }.save()
        // DeviceList is reloaded so it sees the Device saved just above; without this, lookups by
        // uid would not find it.
        DeviceList.reload()
        // The channel handler acts on the device with this uid, so every call in these tests
        // targets the camera started above.
        FlutterMethodCallHandler.getInstance().uid = uid
    }

    @After
    fun tearDown() {
        camera.stop()
        // The page is held in a static field, so it is cleared here to keep a finished page from
        // leaking into the next test.
        DeviceManageApplication.currentFlutterActivity = null
        // Koin refuses a second start while one is running, and each test starts the app again.
        stopKoin()
    }

    /** Calls method on the channel as Dart does and runs the main looper until the app answers. */
    private fun call(method: String, arguments: Any? = null): Reply {
        val reply = Reply()
        messenger.invokeFromDart(channel, method, arguments, reply)
        // The deadline is ten seconds, after which the Reply is returned unanswered, so a missing
        // answer fails an assertion instead of hanging the run.
        val end = System.currentTimeMillis() + 10_000
        while (!reply.answered && System.currentTimeMillis() < end) {
            // idle() runs the tasks posted to the main thread, and the sleep gives background work
            // time to post its answer.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return reply
    }

    /** Opens the settings page as the device list does for a multi-IoT device. */
    private fun openSettingsPage() = Robolectric.buildActivity(
        YourFlutterActivity::class.java,
        FlutterActivity.withCachedEngine("user_center_engine").build(RuntimeEnvironment.getApplication())
            .setClass(RuntimeEnvironment.getApplication(), YourFlutterActivity::class.java)
    ).setup()

    @Test
    fun startSetsTheTagsAndTheOperatorTable() {
        assertEquals("NewDeviceManageFragment", AppVariate.fragmentTagDeviceList)
        assertEquals("China Mobile", MccMcnOperatorHelper.getInstance().getOperator("460", "00").brand)
    }

    @Test
    fun dartCallsReachTheHandlerOfTheDeviceChosen() {
        // A device added by IP with no further data reports every ability as false.
        val ability = call("getDeviceAbility")
        assertEquals(
            mapOf(
                "isAovDevice" to false, "isSupportThirdAlarmPush" to false, "isSupportSoundAndLightControl" to false,
                "isSupportSetManualAlarmAudio" to false, "isMultiIotForCategory" to false
            ), ability.value
        )
        assertTrue(call("noSuchMethod").notImplemented)
    }

    @Test
    fun phoneTimeGoesToTheCameraUnderTheSpinner() {
        val zone = TimeZone.getDefault()
        // Kolkata is a fixed UTC+5:30 zone with no daylight saving, so the expected camera zone is
        // exactly "GMT+05:30". The finally block restores the JVM-wide default for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        try {
            // The page is opened first so that there is a page on screen for the spinner dialog.
            openSettingsPage()
            val reply = Reply()
            // This is invoked directly rather than through call(), so the dialog can be checked
            // before the looper delivers the answer.
            messenger.invokeFromDart(channel, "syncPhoneTime", null, reply)
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            while (!reply.answered) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
            // The call answers 1 and hides the dialog. The camera then reports the phone's zone
            // back.
            assertEquals(1, reply.value)
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            assertEquals("GMT+05:30", (call("getDeviceTime").value as Map<*, *>)["timeZone"])
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun anUnreachableCameraGivesAnEmptyCardAndAToast() {
        // Port 0 binds any free port, and use{} closes the socket again, leaving a port on which
        // nothing listens.
        val closedPort = ServerSocket(0).use { it.localPort }
        Device().apply { cid = "cam-off"; ip = "127.0.0.1"; port = closedPort; isIpAdd = true }.save()
        DeviceList.reload()
        FlutterMethodCallHandler.getInstance().uid = "cam-off"
        val card = call("getTFCardInfo", true).value as Map<*, *>
        assertEquals(false, card["isExistence"])
        assertEquals("", card["totalCapacity"])
        // The toast text is the SDK's message for result -1.
        assertEquals(QvSdkErrorUtil.getSdkResult(-1), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsPageRefreshesOnEveryResumeAndClosesFromDart() {
        // Calls sent to Dart before the page opens are counted first, so only the page's own calls
        // are compared.
        val refreshes = messenger.callsToDart(channel).size
        val page = openSettingsPage()
        page.pause().resume()
        val calls = messenger.callsToDart(channel)
        // There are two calls, one on the first resume and one after pause().resume(), and the
        // last of them is refreshView.
        assertEquals(refreshes + 2, calls.size)
        assertEquals("refreshView", calls.last().method)

        // popViewController answers with null and finishes the page.
        val reply = call("popViewController")
        assertTrue(reply.answered)
        assertNull(reply.value)
        assertTrue(page.get().isFinishing)
    }
}
