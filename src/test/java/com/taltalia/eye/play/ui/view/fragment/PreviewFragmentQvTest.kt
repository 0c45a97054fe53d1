package com.taltalia.eye.play.ui.view.fragment

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.main.ui.view.MainActivity2
import com.taltalia.eye.play.ui.view.SelectChannelActivity
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.taltalia.eye.play.ui.view.SelectFavoriteChannelActivity
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.common.Constants
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent
import com.taltalia.openapi.QvOpenSDK
import com.taltalia.qvweb.userauth.bean.response.FavoritesResp
import org.greenrobot.eventbus.EventBus
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import com.taltalia.qvplayer.view.MyGLSurfaceView
import device.DeviceStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import android.content.Intent
import com.taltalia.eye.publico.enumerate.ChoiceMode
import com.taltalia.eye.publico.helper.UserHelper
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.taltalia.eye.setting.ui.view.StartUpSettingActivity
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit
import com.taltalia.eye.play.R as PlayR

/** The live preview as the device list opens it, playing the camera stand-ins. */
@RunWith(RobolectricTestRunner::class)
class PreviewFragmentQvTest : PreviewHost() {

    /** What the first camera streams now: "live", or "none". */
    private fun camerasStream() = frontDoor.value("stream", "stream/mode")

    /** Drops it on the lower part of the other window (the top of the windows is the close zone while dragging). */
    private fun drag(main: MainActivity2, from: Int, onto: View) = drag(preview(main).getPagedGrid(), from, onto.left + onto.width / 2f, onto.top + onto.height * 0.8f)

    /** Drags the window onto the close zone at the top of the windows. */
    private fun dragToClose(main: MainActivity2, from: Int) = drag(preview(main).getPagedGrid(), from, preview(main).getPagedGrid().width / 2f, 10f)

    /** Taps the window twice, quickly, as a finger does. */
    private fun doubleTap(main: MainActivity2, position: Int) {
        val grid = preview(main).getPagedGrid()
        val cell = grid.getChildAtPos(position)!!
        // The scroll offset keeps the tap on the visible cell when the grid is on a later page.
        val x = cell.left - grid.scrollX + cell.width / 2f
        val y = cell.top + cell.height / 2f
        val time = SystemClock.uptimeMillis()
        // The second touch comes 100 ms after the first lift. Unlike the playback version, no
        // looper time is advanced, so callers wait on a condition afterwards.
        for ((at, action) in listOf(0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP, 150L to MotionEvent.ACTION_DOWN, 200L to MotionEvent.ACTION_UP)) {
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time + at, action, x, y, 0))
        }
        settle()
    }

    /** A finger across the windows from right to left, to the next page (once a double tap's guard is over). */
    private fun swipeToNextPage(main: MainActivity2) {
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        val grid = preview(main).getPagedGrid()
        val y = grid.height / 2f
        val time = SystemClock.uptimeMillis()
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, grid.width * 0.9f, y, 0))
        for (step in 1..8) {
            // Eight moves of a tenth of the width each, 30 ms apart, take the finger from 90% to
            // 10% of the width.
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 30, MotionEvent.ACTION_MOVE, grid.width * (0.9f - step * 0.1f), y, 0))
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, grid.width * 0.1f, y, 0))
        // 600 ms of looper time let delayed work started by the swipe run before state is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        settle()
    }

    @Test
    fun tappingADeviceShowsItsWindowPlayingWithTheBitRate() {
        logIn()
        val camera = camera()
        bind(camera.cloudId(), "Front door")
        val main = startMain().get()
        card(main, 0).performClick()
        settle { state(main, 0) == "Front door  Playing" }
        assertEquals(1, preview(main).getPlayWindow().windowNum)
        // The window draws through the player's GL surface view.
        assertTrue(preview(main).getPagedGrid().getChildAtPos(0)!!.surfaceView is MyGLSurfaceView)
        assertEquals("live", camera.value("stream", "stream/mode"))
        // The speed label must end in kb/s, so the bit rate has been filled in.
        settle { preview(main).binding.tvSpeed.text.endsWith("kb/s") }
    }

    @Test
    fun fourWindowsTakeTheChannelPickedForAnEmptyOneAndPlayBoth() {
        val main = playFrontDoor()
        tap(menu<RadioButton>(main, PlayR.id.bt_four))
        assertEquals(4, preview(main).getPlayWindow().windowNum)
        // The add button inside the empty second window opens the channel picker that pickChannel
        // answers.
        preview(main).getPagedGrid().getChildAtPos(1)!!.findViewById<View>(PlayR.id.addid).performClick()
        pickChannel(main, 1)
        settle { state(main, 1) == "Garage  Playing" }
        assertEquals("Front door  Playing", state(main, 0))
        // The sorted keys must be exactly 0 and 1: one player for each filled window and none
        // elsewhere.
        assertEquals(listOf(0, 1), preview(main).getVideoPlayer().channelMap.keys.sorted())
    }

    @Test
    fun windowsAreSwappedAndClosedByDraggingThem() {
        val main = playFrontDoor()
        tap(menu<RadioButton>(main, PlayR.id.bt_four))
        preview(main).getPagedGrid().getChildAtPos(1)!!.findViewById<View>(PlayR.id.addid).performClick()
        pickChannel(main, 1)
        settle { state(main, 1) == "Garage  Playing" }
        drag(main, 0, preview(main).getPagedGrid().getChildAtPos(1)!!)
        // Both texts must have swapped, so the channels moved with the drop.
        settle { state(main, 0) == "Garage  Playing" && state(main, 1) == "Front door  Playing" }
        dragToClose(main, 1)
        settle { preview(main).getVideoPlayer().channelMap.size == 1 }
        // After window 1 is closed, only Garage remains, now in window 0.
        assertEquals("Garage", preview(main).getVideoPlayer().getChannel(0).name)
    }

    @Test
    fun stopAllAndPlayAllGoOnRoundAfterRoundWhileACameraIsGone() {
        val main = playFrontDoor()
        tap(menu<RadioButton>(main, PlayR.id.bt_four))
        preview(main).getPagedGrid().getChildAtPos(1)!!.findViewById<View>(PlayR.id.addid).performClick()
        pickChannel(main, 1)
        settle { state(main, 1) == "Garage  Playing" }
        garage.stop()
        // Built the way the window text is: name, two spaces, then the connect-fail string.
        val failed = "Garage  " + app.getString(PlayR.string.key_connect_fail)
        val retry = preview(main).getPagedGrid().getChildAtPos(1)!!.findViewById<View>(PlayR.id.refreshid)
        settle { state(main, 1) == failed && retry.visibility == View.VISIBLE }
        repeat(5) {
            tap(menu<View>(main, PlayR.id.bt_all_close))
            settle { state(main, 0) == "Front door  Stopped" && menu<View>(main, PlayR.id.bt_all_play).visibility == View.VISIBLE }
            assertEquals("none", camerasStream())
            tap(menu<View>(main, PlayR.id.bt_all_play))
            settle { state(main, 0) == "Front door  Playing" && state(main, 1) == failed && menu<View>(main, PlayR.id.bt_all_close).visibility == View.VISIBLE }
        }
    }

    @Test
    fun aSnapshotAndARecordingLeaveTheirFilesAndListeningTurnsTheSoundOn() {
        val main = playFrontDoor()
        tap(menu<View>(main, PlayR.id.menu_capture))
        // orEmpty covers listFiles returning null when the album folder does not exist yet.
        settle { File(AppVariate.getAlbumPath()).listFiles().orEmpty().any { it.name.endsWith(".jpg") } }
        tap(menu<View>(main, PlayR.id.menu_record))
        assertTrue(core(main, 0).isRecording)
        // Half a second of real time passes while recording, before the video file is checked for
        // bytes.
        Thread.sleep(500)
        tap(menu<View>(main, PlayR.id.menu_record))
        assertFalse(core(main, 0).isRecording)
        assertTrue(File(AppVariate.getVideoPath()).listFiles().orEmpty().any { it.length() > 0 })
        tap(menu<View>(main, PlayR.id.menu_sound))
        settle { core(main, 0).isListening }
    }

    @Test
    fun aFavoriteGroupFillsTheWindowsWithItsChannels() {
        logIn()
        frontDoor = camera()
        bind(frontDoor.cloudId(), "Front door")
        val garage = camera()
        bind(garage.cloudId(), "Garage")
        var done = false
        // Garage is listed before Front door, and that is the order the windows take at the end.
        QvOpenSDK.getInstance().addFavorite("Drive", listOf(FavoritesResp.Channel(garage.cloudId(), 1), FavoritesResp.Channel(frontDoor.cloudId(), 1))) { done = it.retSuccess() }
        waitUntil { done }
        val main = startMain().get()
        card(main, 0).performClick()
        settle { state(main, 0) == "Front door  Playing" }
        tap(menu<View>(main, PlayR.id.preview_iv_menu_collect))
        val (intent, pick) = open(SelectFavoriteChannelActivity::class.java)
        val groups = pick.findViewById<RecyclerView>(PlayR.id.rv_select_favorite)
        settle { groups.findViewHolderForAdapterPosition(0) != null }
        groups.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(main).receiveResult(intent, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
        settle { state(main, 0) == "Garage  Playing" }
        assertEquals(listOf("Garage", "Front door"), (0..1).map { preview(main).getVideoPlayer().getChannel(it).name })
    }

    @Test
    fun theLayoutIsKeptWhenLeftAndBroughtBackOnTheNextStart() {
        val main = playFrontDoor()
        // the start-up setting: play the last previewed channels
        val startUp = Robolectric.buildActivity(StartUpSettingActivity::class.java).setup().get()
        // The start-up screen stays open until an option is clicked, and the click closes it.
        assertFalse(startUp.isFinishing)
        startUp.findViewById<RadioButton>(1).performClick()
        assertTrue(startUp.isFinishing)
        tap(menu<RadioButton>(main, PlayR.id.bt_four))
        preview(main).getPagedGrid().getChildAtPos(1)!!.findViewById<View>(PlayR.id.addid).performClick()
        pickChannel(main, 1)
        settle { state(main, 1) == "Garage  Playing" }
        // Switching to the device list hides the preview. Window 0's player state is awaited
        // before a new start.
        main.mainService().switchFunction(AppVariate.fragmentTagDeviceList)
        settle { core(main, 0).playerState == 5 }
        // A second MainActivity2 must bring back four windows with both channels, as the start-up
        // option chosen above asks.
        val next = startMain().get()
        settle { state(next, 0) == "Front door  Playing" && state(next, 1) == "Garage  Playing" }
        assertEquals(4, preview(next).getPlayWindow().windowNum)
    }

    @Test
    fun turningThePhoneGivesFullScreenAndBackLeavesIt() {
        val main = playFrontDoor()
        RuntimeEnvironment.setQualifiers("+land")
        main.onConfigurationChanged(RuntimeEnvironment.getApplication().resources.configuration)
        settle()
        assertEquals(View.GONE, preview(main).getTitlebar().visibility)
        assertEquals(View.VISIBLE, preview(main).binding.ivBack.visibility)
        // Back in landscape requests portrait. The test then changes the configuration itself.
        main.onBackPressed()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.requestedOrientation)
        RuntimeEnvironment.setQualifiers("+port")
        main.onConfigurationChanged(RuntimeEnvironment.getApplication().resources.configuration)
        settle()
        assertEquals(View.VISIBLE, preview(main).getTitlebar().visibility)
    }

    @Test
    fun onMobileDataTheUserIsWarnedAndStoppingStopsTheVideo() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // The active network is reported as connected mobile data.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        // Set false beforehand, and the test then expects the warning dialog to show.
        Constants.isClickedContinue = false
        val main = playFrontDoor()
        val warning = ShadowDialog.getLatestDialog()
        assertTrue(warning.isShowing)
        // The warning dialog's negative button, taken from the core module's ids.
        warning.findViewById<View>(com.taltalia.core.R.id.tv_dialog_negative).performClick()
        settle { core(main, 0).playerState == 5 }
    }

    @Test
    fun hidingThePreviewStopsItsVideo() {
        val main = playFrontDoor()
        main.mainService().switchFunction(AppVariate.fragmentTagDeviceList)
        settle { core(main, 0).playerState == 5 }
        assertEquals("none", camerasStream())
    }

    @Test
    fun aNewDevicePasswordReconnectsItsWindows() {
        val main = playFrontDoor()
        EventBus.getDefault().post(MessageDeviceChangeEvent(frontDoor.cloudId(), true))
        // Read right after the post, before any settle.
        assertEquals(2, core(main, 0).playerState) // connecting anew
        settle { state(main, 0) == "Front door  Playing" }
    }

    @Test
    fun aShareTheOwnerTakesBackClosesItsWindowsOnTheNextRefresh() {
        logIn("owner@mail.test")
        frontDoor = camera()
        bind(frontDoor.cloudId(), "Front door")
        var code = ""
        // The owner shares the camera and logs out. The friend then accepts the code, so the
        // friend's device list holds a share.
        QvOpenSDK.getInstance().shareDevice(frontDoor.cloudId(), "9999", 0) { code = it.result.content.shareCode }
        waitUntil { code.isNotEmpty() }
        var done = false
        UserHelper.getInstance().logout(null) { done = true }
        waitUntil { done }
        logIn("friend@mail.test")
        done = false
        QvOpenSDK.getInstance().acceptDeviceShare(code) { done = it.retSuccess() }
        waitUntil { done }
        val main = startMain().get()
        card(main, 0).performClick()
        settle { state(main, 0) == "Front door  Playing" }
        // Only the cloud withdraws the share, and the preview is expected to react once the
        // refresh button is clicked.
        cloud.stopSharing(frontDoor.cloudId())
        preview(main).binding.ivRefreshDev.performClick()
        settle { preview(main).getVideoPlayer().channelMap.isEmpty() && camerasStream() == "none" }
    }

    @Test
    fun aDeviceOfTheStripAboveFillsTheWindowsWithItsChannels() {
        val main = playFrontDoor()
        val strip = preview(main).binding.hlvDevList
        settle { strip.childCount == 2 }
        // Position 1 of the two-device strip, the second device, is clicked with id 1.
        strip.performItemClick(strip.getChildAt(1), 1, 1)
        // Front door's stream must stop as Garage takes the window.
        settle { state(main, 0) == "Garage  Playing" && camerasStream() == "none" }
    }

    @Test
    fun aCameraThatDoesNotAnswerShowsTheFailureAndItsWindowIsRetried() {
        logIn()
        frontDoor = camera()
        bind(frontDoor.cloudId(), "Front door")
        val main = startMain().get()
        // Stopped after the main screen starts and before the card is tapped, so the first
        // connection fails.
        frontDoor.stop()
        card(main, 0).performClick()
        settle { state(main, 0) == "Front door  " + app.getString(PlayR.string.key_connect_fail) }
        val retry = preview(main).getPagedGrid().getChildAtPos(0)!!.findViewById<View>(PlayR.id.refreshid)
        assertEquals(View.VISIBLE, retry.visibility)
        val again = DeviceStandIn.start(frontDoor.port)
        retry.performClick()
        settle { state(main, 0) == "Front door  Playing" }
        again.stop()
    }

    @Test
    fun aDoubleTapShowsTheWindowAloneAndTheWindowsArePagedBySwiping() {
        val main = playFrontDoor()
        tap(menu<RadioButton>(main, PlayR.id.bt_four))
        preview(main).getPagedGrid().getChildAtPos(1)!!.findViewById<View>(PlayR.id.addid).performClick()
        pickChannel(main, 1)
        settle { state(main, 1) == "Garage  Playing" }
        doubleTap(main, 0)
        settle { preview(main).getPlayWindow().windowNum == 1 }
        // With one window per page, the four windows make four pages.
        assertEquals(4, preview(main).mPlayAdapter.pageCount())
        swipeToNextPage(main)
        settle { preview(main).getPlayWindow().currentPage == 1 && state(main, 1) == "Garage  Playing" }
        // the page left stops its video
        settle { camerasStream() == "none" }
    }

    @Test
    fun theChannelListRefusesAChannelWithoutPlaybackRightsAndMoreThan256Channels() {
        logIn("owner@mail.test")
        val shared = camera()
        bind(shared.cloudId(), "Shop")
        var code = ""
        QvOpenSDK.getInstance().shareDevice(shared.cloudId(), "4", 0) { code = it.result.content.shareCode }
        waitUntil { code.isNotEmpty() }
        var done = false
        UserHelper.getInstance().logout(null) { done = true }
        waitUntil { done }
        logIn("friend@mail.test")
        done = false
        QvOpenSDK.getInstance().acceptDeviceShare(code) { done = it.retSuccess() }
        waitUntil { done }
        // A 300-channel recorder, more than the preview's limit of 256.
        bind(camera(type = "NVR", channels = 300).cloudId(), "Recorder")
        startMain()
        // a window's pick list: the shared camera's channel may not be played back
        val pick = Robolectric.buildActivity(SelectChannelActivity::class.java,
            Intent(app, SelectChannelActivity::class.java).putExtra("choiceMode", ChoiceMode.SINGLE)).setup().get()
        val rows = pick.findViewById<RecyclerView>(PlayR.id.rv_select_channel)
        settle { rows.findViewHolderForAdapterPosition(1) != null }
        // Device order is not assumed: whichever of the first two rows shows Shop is used.
        val shop = (0..1).first { texts(rows.findViewHolderForAdapterPosition(it)!!.itemView).contains("Shop") }
        rows.findViewHolderForAdapterPosition(shop)!!.itemView.performClick()
        // Clicking the device row shows its channels beneath it, so its first channel is at shop +
        // 1.
        settle { rows.findViewHolderForAdapterPosition(shop + 1) != null }
        rows.findViewHolderForAdapterPosition(shop + 1)!!.itemView.performClick()
        assertEquals(app.getString(R.string.key_download_nopermission), ShadowToast.getTextOfLatestToast())
        // A refused channel leaves the picker open.
        assertFalse(pick.isFinishing)
        // all channels of the recorder at once: more than the preview's 256
        val all = Robolectric.buildActivity(SelectChannelActivity::class.java,
            Intent(app, SelectChannelActivity::class.java).putExtra("choiceMode", ChoiceMode.MULTIPLE)).setup().get()
        val list = all.findViewById<RecyclerView>(PlayR.id.rv_select_channel)
        settle { list.findViewHolderForAdapterPosition(1) != null }
        val recorder = (0..1).first { texts(list.findViewHolderForAdapterPosition(it)!!.itemView).contains("Recorder") }
        // The device row's own icon picks all 300 channels at once.
        list.findViewHolderForAdapterPosition(recorder)!!.itemView.findViewById<View>(PlayR.id.iv_item_device).performClick()
        // The toast names the 256 limit.
        assertEquals(app.getString(PlayR.string.key_preview_max_channel, 256), ShadowToast.getTextOfLatestToast())
    }
}
