package com.taltalia.openapi

import android.os.Looper
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.entity.DeviceList
import com.taltalia.publico.common.LoadListener
import com.taltalia.publico.common.SimpleLoadListener
import com.taltalia.publico.entity.QvDevice
import com.taltalia.publico.entity.QvNetworkConfigInfo
import com.taltalia.publico.entity.QvResult
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper
import com.taltalia.qvplayer.publico.entity.QvDateTime
import com.taltalia.qvplayer.publico.entity.QvSearchMedia
import com.taltalia.qvplayer.publico.entity.QvSearchParam
import com.taltalia.qvweb.device.HttpDeviceManager
import com.taltalia.qvweb.device.entity.QvDevicePanTiltControlState
import device.DeviceStandIn
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The device SDK as the app calls it, against the camera stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class QvDeviceSDKTest {
    /**
     * Every sdk call below names the camera by this cid; the HttpDeviceManager tests reach it by
     * address instead.
     */
    private val uid = "cam-standin"
    private lateinit var camera: DeviceStandIn
    private val sdk = QvDeviceSDK.getInstance()

    @Before
    fun setUp() {
        // The port is not fixed, so the saved record takes camera.port after the start.
        camera = DeviceStandIn.start(0)
        Device().apply { cid = uid; ip = "127.0.0.1"; port = camera.port; isIpAdd = true }.save()
        DeviceList.reload()
    }

    @After
    fun tearDown() {
        camera.stop()
        // Clears the global Koin context, which would otherwise stay between tests in the same
        // JVM.
        stopKoin()
    }

    /** Runs the main looper until the SDK answers. */
    private fun <T> await(call: (LoadListener<T>) -> Unit): QvResult<T> {
        var answer: QvResult<T>? = null
        call(LoadListener { answer = it })
        // After ten seconds without an answer the test fails with "no answer" instead of hanging.
        val end = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < end) {
            // Robolectric's main looper does not run on its own, so idle() runs the tasks queued
            // so far, such as a posted listener call, and the sleep gives background threads time
            // to post.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return answer ?: throw AssertionError("no answer")
    }

    /**
     * The listener's int becomes the code of a QvResult with no result, so a test expects 0 here
     * for success.
     */
    private fun code(call: (SimpleLoadListener) -> Unit): Int =
        await<Int> { listener -> call(SimpleLoadListener { listener.onResult(QvResult(it, null)) }) }.code

    /**
     * Takes the first emitted item; an error is answered as code -1 with no result rather than
     * leaving await to time out.
     */
    private fun <T> first(observable: Observable<T>): T = await<T> { listener ->
        observable.subscribe({ listener.onResult(QvResult(it)) }, { listener.onResult(QvResult(-1, null)) })
    }.result

    @Test
    fun settingsSetThroughTheSdkReadBack() {
        // screen flip, seen in the all-info reply
        assertEquals(0, code { sdk.setScreenFlipState(uid, 1, it) })
        assertEquals(1, await { sdk.getDeviceAllInfo(uid, it) }.result.screenFilpState)

        // daylight saving time of the general settings
        val general = await { sdk.getDeviceGeneralSettingInfo(uid, it) }.result
        // The settings just read are edited in place and passed back whole, so only the dst fields
        // differ from what the camera sent.
        general.dst.isEnabled = true
        general.dst.startMonth = "4"
        assertEquals(0, code { sdk.setDeviceGeneralSettingInfo(uid, general, it) })
        val dst = await { sdk.getDeviceGeneralSettingInfo(uid, it) }.result.dst
        assertTrue(dst.isEnabled)
        assertEquals("4", dst.startMonth)

        // storage card format
        val card = await { sdk.getDeviceAllInfo(uid, it) }.result.tfCardInfoList[0]
        // Formats the first card listed; if the reply lists none, [0] throws.
        assertEquals(0, code { sdk.formatDeviceStorage(uid, card.id, it) })
        // Right after the call the reply shows the card as formatting, not as formatted.
        assertTrue(await { sdk.getDeviceAllInfo(uid, it) }.result.isFormatting)

        // night vision (a JSON setting)
        val night = await { sdk.getDeviceNightVision(uid, it) }.result
        night.mode = "Color"
        assertEquals(0, code { sdk.setDeviceNightVision(uid, night, it) })
        assertEquals("Color", await { sdk.getDeviceNightVision(uid, it) }.result.mode)

        // network settings
        val network = QvNetworkConfigInfo().apply {
            isDhcp = false; ipaddress = "127.0.0.9"; subMask = "255.0.0.0"; gateway = "127.0.0.1"; dns = "127.0.0.1"
        }
        assertEquals(0, code { sdk.setNetworkConfigEx(uid, network, it) })
        // single() also checks that exactly one configuration comes back for IOT_IPC.
        val read = await { sdk.getVsuNetworkConfig(uid, "IOT_IPC", it) }.result.single()
        assertEquals("127.0.0.9", read.ipaddress)
        assertEquals(false, read.isDhcp)
    }

    @Test
    fun ptzSpeedOfAChannelIsReadBackAsTheStep() {
        val device = QvDevice().apply { ip = "127.0.0.1"; port = camera.port }
        val manager = HttpDeviceManager.getInstance()
        // Speed 7 is set on channel 1 and read back as the step of that channel.
        assertEquals(0, first(manager.setPTZSpeed(device, 7, 1)))
        val state: QvDevicePanTiltControlState = first(manager.getPTZState(device, 1))
        assertEquals(7, state.step)
    }

    @Test
    fun deviceErrorReachesTheListenerAsTheMappedCode() {
        // a camera without the light immunity setting answers the device's error
        camera.remove("image.lightimmunity")
        val answer = await { sdk.getDeviceLightImmunity(uid, it) }
        assertEquals(QvNetDeviceCoreHelper.convertCgiError(DeviceStandIn.UNSUPPORTED), answer.code)
        assertEquals(-20002, answer.code)
    }

    @Test
    fun recordSearchAnswersTheRangeAskedPageByPage() {
        val device = QvDevice().apply { ip = "127.0.0.1"; port = camera.port }
        // Today's date in the default time zone, as the search range is two times on that day.
        val day = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date())
        val param = QvSearchParam(1, DeviceStandIn.ALL_RECORDINGS, -1, 0, QvDateTime("$day 08:00:00"), QvDateTime("$day 18:00:00"))
        val media: QvSearchMedia = first(HttpDeviceManager.getInstance().getRecordMessage(device, param))
        // a clip every half hour on both streams, sent 16 to a page
        assertEquals(20, media.mainStreamCount)
        // From 08:00 to 18:00, one clip every half hour gives 20 per stream.
        assertEquals(20, media.subStreamCount)
        // Main plus sub: 20 + 20.
        assertEquals(40, media.count)
        // 40 clips at 16 a page take pages of 16, 16 and 8.
        assertEquals(3, media.recordMessageRequestCount)
        // fileList holds the main stream's clips, not both streams merged.
        assertEquals(media.mainStreamFileList, media.fileList)
        assertEquals("$day 08:00:00", media.fileList.first().startTime.parseXml())
        // The range ends at 18:00, yet the last clip's end reads 17:40.
        assertEquals("$day 17:40:00", media.fileList.last().endTime.parseXml())
    }
}
