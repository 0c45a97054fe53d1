package com.taltalia.eye.play.ui.view.fragment

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ListView
import com.taltalia.eye.main.ui.view.MainActivity2
import com.taltalia.eye.play.ui.view.SelectDeviceChannelActivity
import com.taltalia.eye.publico.event.DeviceShareCancelEvent
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent
import org.greenrobot.eventbus.EventBus
import org.robolectric.RuntimeEnvironment
import android.widget.RelativeLayout
import android.widget.ImageView
import com.taltalia.qvplayer.publico.entity.QvDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import com.taltalia.eye.play.R as PlayR

/** The playback's windows: 1/4 windows, swap, delete, select, stop all, full screen, device events. */
@RunWith(RobolectricTestRunner::class)
class PlaybackWindowsTest : PlaybackHost() {

    /**
     * The grid is looked up afresh on each use, through playback(main) at the moment of the call,
     * rather than kept.
     */
    private fun grid(main: MainActivity2) = playback(main).getPagedGrid()

    /** Taps the window twice, quickly, as a finger does. */
    private fun doubleTap(main: MainActivity2, position: Int) {
        val cell = grid(main).getChildAtPos(position)!!
        // The x is shifted by the grid's horizontal scroll so the tap lands on the cell as shown:
        // a cell with left 1080, width 540, on a grid scrolled by 1080, is hit at x 270.
        val x = cell.left - grid(main).scrollX + cell.width / 2f
        val y = cell.top + cell.height / 2f
        val time = SystemClock.uptimeMillis()
        // All four events share one down time: down at 0, up at 50, a second down at 150 and up at
        // 200 ms, so the second touch comes 100 ms after the first lift.
        for ((at, action) in listOf(0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP, 150L to MotionEvent.ACTION_DOWN, 200L to MotionEvent.ACTION_UP)) {
            grid(main).dispatchTouchEvent(MotionEvent.obtain(time, time + at, action, x, y, 0))
        }
        // Advances the main looper by 400 ms, so handlers the gesture posted with a delay run
        // before state is read.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        settle()
    }


    /** Answers the playback's channel screen: the rows named are checked besides those shown, then OK. */
    private fun pickChannels(main: MainActivity2, vararg rows: Int) {
        val (intent, pick) = open(SelectDeviceChannelActivity::class.java)
        val list = pick.findViewById<ListView>(PlayR.id.play_select_lv_channels)
        // Waits until the list shows a row past the highest index named. With no rows named the
        // bound is 0, so at least one row must be shown.
        settle { list.childCount > (rows.maxOrNull() ?: 0) }
        // performItemClick goes through the ListView's item-click path with the row's own view and
        // id, as a tap on that row does.
        rows.forEach { list.performItemClick(list.getChildAt(it), it, list.getItemIdAtPosition(it)) }
        pick.findViewById<Button>(PlayR.id.play_select_bt_confirm).performClick()
        // The confirm button must finish the picker, or there is no result to hand back.
        assertTrue(pick.isFinishing)
        // Robolectric does not pass a finished activity's result back by itself, so the picker's
        // result code and intent are fed to main under the request that open started.
        shadowOf(main).receiveResult(intent, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
        settle()
    }

    /** Front door's playback in four windows with Garage picked for the second, both playing. */
    private fun fourWindows(): MainActivity2 {
        val main = playBackFrontDoor()
        doubleTap(main, 0)
        // On a one-window layout, the double tap must switch playback to four windows before the
        // channel menu is used.
        assertEquals(4, playback(main).getPlayWindow().windowNum)
        tap(playbackMenu(main, PlayR.id.menu_select_channel))
        // Row 1 is checked besides the channel already shown, and it lands in the second window as
        // Garage.
        pickChannels(main, 1)
        settle { playbackState(main, 0) == "Front door  Playing" && playbackState(main, 1) == "Garage  Playing" }
        return main
    }

    @Test
    fun fourWindowsPlayBothCamerasAndAreSwappedDeletedAndSelected() {
        val main = fourWindows()
        val garage = playback(main).getVideoPlayer().getQvPc(1)
        assertTrue(garage.playbackList.count > 0)
        // a tap selects the window: the menu acts on its player
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        val cell = grid(main).getChildAtPos(1)!!
        val time = SystemClock.uptimeMillis()
        // A down and an up 50 ms apart at window 1's centre make one tap. Unlike doubleTap, no
        // scroll offset is applied here.
        grid(main).dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, cell.left + cell.width / 2f, cell.top + cell.height / 2f, 0))
        grid(main).dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, cell.left + cell.width / 2f, cell.top + cell.height / 2f, 0))
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        settle()
        assertEquals(1, playback(main).getPlayWindow().currentPosition)
        assertEquals(garage, playback(main).getCurrentPc())
        // dropped on another window they swap, players and all
        val onto = grid(main).getChildAtPos(3)!!
        // Released at 80% of the target's height, below the top strip that acts as the close zone
        // while dragging.
        drag(grid(main), 1, onto.left + onto.width / 2f, onto.top + onto.height * 0.8f)
        settle { playbackState(main, 3) == "Garage  Playing" }
        assertEquals(garage, playback(main).getVideoPlayer().getQvPc(3))
        // Window 3 was empty, so the swap leaves window 1 without a channel.
        assertEquals(null, playback(main).getVideoPlayer().getChannel(1))
        // dropped on the close zone the window goes: its player stops and the window is empty
        drag(grid(main), 3, grid(main).width / 2f, 5f)
        settle { playback(main).getVideoPlayer().getChannel(3) == null }
        assertEquals(5, garage.playerState)
        assertEquals("Front door  Playing", playbackState(main, 0))
    }

    @Test
    fun stopAllStopsEveryWindowAndEmptiesThem() {
        val main = fourWindows()
        val cores = listOf(0, 1).map { playback(main).getVideoPlayer().getQvPc(it) }
        tap(playbackMenu(main, PlayR.id.menu_close))
        settle { playback(main).getVideoPlayer().channelMap.isEmpty() && frontDoor.value("stream", "stream/mode") == "none" }
        cores.forEach { assertTrue(it.playerState != 4) }
        assertTrue(playback(main).getPlayWindow().isAllStop)
        // Stopping all keeps the four-window layout.
        assertEquals(4, playback(main).getPlayWindow().windowNum)
    }

    @Test
    fun turnedOnItsSideThePlaybackGoesFullScreenAndBack() {
        val main = playBackFrontDoor()
        // Read once before rotating. The layout rules checked later belong to this same view
        // object.
        val shaft = playback(main).binding.playbackFlTimerShaft
        // setQualifiers changes the configuration without recreating the activity, so
        // onConfigurationChanged is called by hand with the new configuration.
        RuntimeEnvironment.setQualifiers("+land")
        main.onConfigurationChanged(app.resources.configuration)
        settle()
        assertEquals(View.GONE, playback(main).getTitlebar().visibility)
        // the tabs and the calendar give way to the windows
        assertEquals(View.GONE, playback(main).binding.playbackRgNavigation.visibility)
        assertEquals(View.GONE, (playback(main).binding.playbackCalendarView.parent as View).visibility)
        // the ruler lies over the windows' bottom
        assertTrue((shaft.layoutParams as RelativeLayout.LayoutParams).rules[RelativeLayout.ALIGN_BOTTOM] != 0)
        RuntimeEnvironment.setQualifiers("+port")
        main.onConfigurationChanged(app.resources.configuration)
        settle()
        assertEquals(View.VISIBLE, playback(main).getTitlebar().visibility)
        assertEquals(View.VISIBLE, (playback(main).binding.playbackCalendarView.parent as View).visibility)
        assertTrue((shaft.layoutParams as RelativeLayout.LayoutParams).rules[RelativeLayout.ABOVE] != 0)
        assertEquals("Front door  Playing", playbackState(main, 0))
    }

    @Test
    fun aNewPasswordReconnectsTheDevicesWindowAndAWithdrawnShareClosesIt() {
        val main = fourWindows()
        val garage = playback(main).getVideoPlayer().getQvPc(1)
        EventBus.getDefault().post(MessageDeviceChangeEvent(frontDoor.cloudId(), true))
        // Checked right after post, with no settle in between, so the reconnect must already have
        // started during the post.
        assertTrue(playback(main).getVideoPlayer().getQvPc(0).playerState != 4) // connecting anew
        // its player plays again (the window's text may still be the old session's)
        settle { playback(main).getVideoPlayer().getQvPc(0).playerState == 4 && playbackState(main, 0) == "Front door  Playing" }
        // The withdrawal is keyed by Garage's player cid, so only window 1 is expected to close.
        EventBus.getDefault().post(DeviceShareCancelEvent(garage.cid))
        settle { playback(main).getVideoPlayer().getChannel(1) == null }
        assertEquals(5, garage.playerState)
        assertEquals("Front door  Playing", playbackState(main, 0))
    }

    @Test
    fun theChannelsOfAMultiLensCameraPlayInStep() {
        logIn()
        // A two-channel camera bound as one device, whose windows read Yard CH1 and Yard CH2.
        frontDoor = camera(type = "MULTI_IOT", channels = 2)
        bind(frontDoor.cloudId(), "Yard")
        val main = startMain().get()
        card(main, 0).performClick()
        settle { state(main, 0) == "Yard CH1  Playing" }
        tap(menu(main, PlayR.id.preview_btn_menu_jump_playback))
        settle { playbackState(main, 0) == "Yard CH1  Playing" }
        // getIsFourPlayback is already true here, before any double tap.
        assertTrue(playback(main).getIsFourPlayback())
        // both lenses in four windows
        doubleTap(main, 0)
        tap(playbackMenu(main, PlayR.id.menu_select_channel))
        // No extra rows are named. The channels already shown are confirmed as they stand, and
        // both lenses are expected in windows 0 and 1.
        pickChannels(main)
        settle { playbackState(main, 0) == "Yard CH1  Playing" && playbackState(main, 1) == "Yard CH2  Playing" }
        val sync = playbackMenu<ImageView>(main, PlayR.id.iv_Synchronous_playback)
        // The first tap takes the lenses apart, which the icon without its press state shows.
        tap(sync)
        assertEquals(PlayR.drawable.playback_synchronous, icon(sync))
        // apart, the second lens plays an hour later; in step again, it plays at the first one's time
        val (first, second) = listOf(0, 1).map { playback(main).getVideoPlayer().getQvPc(it) }
        // 3_600_000 ms puts the second lens one hour past the first lens's current time.
        second.seekPlayTime(QvDateTime(first.currentPlayTime.toCalendar().timeInMillis + 3_600_000))
        tap(sync)
        assertEquals(PlayR.drawable.playback_synchronous_press, icon(sync))
        assertTrue(playback(main).getIsFourPlayback())
        // Both times are read after the second tap, and under 2000 ms apart counts as in step.
        val apart = Math.abs(first.currentPlayTime.toCalendar().timeInMillis - second.currentPlayTime.toCalendar().timeInMillis)
        assertTrue("apart $apart ms", apart < 2000)
    }

    @Test
    fun afterStopAllPickedChannelsPlayAgain() {
        val main = fourWindows()
        tap(playbackMenu(main, PlayR.id.menu_close))
        settle { playback(main).getVideoPlayer().channelMap.isEmpty() }
        tap(playbackMenu(main, PlayR.id.menu_select_channel))
        // After stop all, both rows are named so both channels are picked again.
        pickChannels(main, 0, 1)
        settle { playbackState(main, 0) == "Front door  Playing" && playbackState(main, 1) == "Garage  Playing" }
        // isAllStop must clear once channels play again.
        assertTrue(!playback(main).getPlayWindow().isAllStop)
    }

    @Test
    fun eventsOfAnotherDeviceOrWithoutANewPasswordLeaveTheWindowsPlaying() {
        val main = fourWindows()
        val (first, second) = listOf(0, 1).map { playback(main).getVideoPlayer().getQvPc(it) }
        // The same device, but with false as the second argument, which this test expects to leave
        // the players alone.
        EventBus.getDefault().post(MessageDeviceChangeEvent(frontDoor.cloudId(), false))
        EventBus.getDefault().post(DeviceShareCancelEvent("IPC00000"))
        settle()
        // Both players captured before the posts must keep their state, and window 0 must hold the
        // very same player object.
        assertEquals(listOf(4, 4), listOf(first.playerState, second.playerState))
        assertEquals(2, playback(main).getVideoPlayer().channelMap.size)
        assertEquals(first, playback(main).getVideoPlayer().getQvPc(0))
    }
}
