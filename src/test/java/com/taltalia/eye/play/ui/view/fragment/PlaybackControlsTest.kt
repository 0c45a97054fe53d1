/*
 * Exercises the playback's bottom menu, time ruler and scale button on Front door's recordings.
 * Each effect is checked both on screen and in the state the camera reports through
 * frontDoor.value. Every test starts with playBackFrontDoor, which opens the preview, jumps to
 * playback and waits until it plays. Helpers then build times of the current day, drive the ruler
 * with synthetic touches and pick entries from the speed popup. Some steps sleep in real time
 * because played time is compared across wall-clock intervals, and settle with a condition polls
 * until the screen and the camera agree.
 */
package com.taltalia.eye.play.ui.view.fragment

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.taltalia.eye.main.ui.view.MainActivity2
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.widget.timeRuler.TimeRulerBarUi2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import com.taltalia.eye.play.R as PlayR

/** The playback's controls on Front door's recordings: pause, the time ruler, speeds, stream, sound, snapshot and recording. */
@RunWith(RobolectricTestRunner::class)
class PlaybackControlsTest : PlaybackHost() {

    /**
     * Abilities passed to playBackFrontDoor so that both the forward and the rewind speed menus
     * offer a list. The test of offered speeds passes only the first one.
     */
    private val speeds = "playbackSpeed,playbackward"

    private fun ruler(main: MainActivity2) = main.findViewById<TimeRulerBarUi2>(PlayR.id.scalePanel)

    /**
     * The player core of window 0, whose play time, stream, sound, recording and player state the
     * tests read.
     */
    private fun playbackCore(main: MainActivity2) = playback(main).getVideoPlayer().getQvPc(0)

    /** Where the camera's stream stands in the recordings ("yyyy-MM-dd HH:mm:ss"). */
    private fun streamTime() = frontDoor.value("stream", "stream/time")

    /** Today (the day played) at that time. */
    private fun today(hour: Int, minute: Int, second: Int = 0, plusDays: Int = 0) = Calendar.getInstance().apply {
        // The day is shifted first and then the clock fields are set. So today(23, 0, plusDays =
        // -1) is 23:00 yesterday and today(1, 0, plusDays = 1) is 01:00 tomorrow, both with zero
        // milliseconds.
        add(Calendar.DAY_OF_MONTH, plusDays)
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, second); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * Locale.ENGLISH keeps the digits ASCII whatever the default locale, so the text can be
     * compared with the camera's stream time.
     */
    private fun format(millis: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(millis)

    /**
     * Keeps the first 16 characters, up to HH:mm, so ruler positions are compared to the minute
     * and the seconds a drag leaves do not matter.
     */
    private fun minute(millis: Long) = format(millis).substring(0, 16)

    /** A finger across the ruler until its cursor stands at the time (within a second), lifted there. */
    private fun dragRuler(main: MainActivity2, target: Long) {
        val ruler = ruler(main)
        val time = SystemClock.uptimeMillis()
        var x = ruler.width / 2f
        var n = 0
        // All events share one gesture start time, and each is stamped 30 ms after the previous
        // one: the down at +0, then +30, +60 and so on, through n++.
        fun send(action: Int) = MotionEvent.obtain(time, time + 30L * n++, action, x, ruler.height / 2f, 0).let { ruler.dispatchTouchEvent(it) }
        send(MotionEvent.ACTION_DOWN)
        val before = ruler.currentCalendar.timeInMillis
        x -= 1f
        send(MotionEvent.ACTION_MOVE)
        // The change in ms for a one-pixel move to the left, sign included, so the steps below
        // head the right way whichever way the ruler scrolls.
        val msPerPx = (ruler.currentCalendar.timeInMillis - before).toFloat()
        repeat(2) {
            // Aims half a second past the target so that rounding cannot leave the cursor just
            // short of it. The second pass corrects what the first missed. For example, at 60 ms
            // per pixel a target 180 000 ms ahead needs a move of about 3008 px.
            x -= (target + 500 - ruler.currentCalendar.timeInMillis) / msPerPx
            send(MotionEvent.ACTION_MOVE)
        }
        send(MotionEvent.ACTION_UP)
        settle()
    }

    /** Opens the speed list of the menu button and picks the speed ("2x"). */
    private fun pickSpeed(main: MainActivity2, menuId: Int, times: String) {
        tap(playbackMenu(main, menuId))
        // The speed list opens in a popup window, and the application's latest popup window holds
        // it.
        val list = shadowOf(app).latestPopupWindow.contentView.findViewById<ListView>(PlayR.id.lv_data)
        (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
            .first { it.findViewById<TextView>(PlayR.id.tv_speed).text == times }.performClick()
        settle()
    }

    /**
     * Every non-empty file under the folder, at any depth. Set differences before and after an
     * action find the files that action wrote.
     */
    private fun files(dir: String) = File(dir).walkTopDown().filter { it.isFile && it.length() > 0 }.toSet()

    @Test
    fun pauseHoldsThePlaybackAndPlayResumesIt() {
        val main = playBackFrontDoor()
        val pause = playbackMenu<ImageView>(main, PlayR.id.menu_pause)
        tap(pause)
        // The wait needs both the window text and the camera's paused flag to show the pause.
        settle { playbackState(main, 0) == "Front door  Paused" && frontDoor.value("stream", "stream/paused") == "1" }
        assertEquals(PlayR.drawable.play_playback_selector_btn_pause, icon(pause))
        val held = playbackCore(main).currentPlayTime.parseTime()
        // 1.2 s of real time with no change in the played time shows that the pause holds the
        // stream, not only the icon.
        Thread.sleep(1200)
        assertEquals(held, playbackCore(main).currentPlayTime.parseTime())

        tap(pause)
        settle { playbackState(main, 0) == "Front door  Playing" && frontDoor.value("stream", "stream/paused") == "0" }
        assertEquals(PlayR.drawable.play_playback_selector_btn_play, icon(pause))
    }

    @Test
    fun draggingTheRulerPlaysFromThere() {
        val main = playBackFrontDoor()
        dragRuler(main, today(12, 5))
        settle { streamTime() == format(today(12, 5)) && playbackState(main, 0) == "Front door  Playing" }
        // At least 12:05 rather than equal, because playing goes on between the wait and this
        // read.
        assertTrue(playbackCore(main).currentPlayTime.parseTime() >= today(12, 5))
        // in the gap after the 12:00 clip: the next clip's start
        dragRuler(main, today(12, 20))
        // The camera's time must be exactly 12:30, while the ruler cursor only has to fall in the
        // same minute.
        settle { streamTime() == format(today(12, 30)) && minute(ruler(main).currentCalendar.timeInMillis) == minute(today(12, 30)) }
    }

    @Test
    fun theScaleButtonStepsFromAnHourToAMinuteAndBack() {
        val main = playBackFrontDoor()
        val button = main.findViewById<Button>(PlayR.id.scaleAdjustBtn)
        assertEquals("60min", button.text)
        // Five clicks, each 850 ms apart, are each recorded as the button's label with the ruler's
        // mode.
        val seen = (1..5).map {
            Thread.sleep(850)
            button.performClick()
            settle()
            button.text.toString() to ruler(main).currentMode
        }
        // The scale steps down 30, 10, 5 and 1 minute, then wraps back to one hour.
        assertEquals(listOf("30min" to "unit 30 minute", "10min" to "unit 10 minute", "5min" to "unit 5 minute",
            "1min" to "unit 1 minute", "60min" to "unit 1 hour"), seen)
    }

    @Test
    fun speedTimesTwoPlaysTwiceAsFastOnTheCamera() {
        val main = playBackFrontDoor(speeds)
        pickSpeed(main, PlayR.id.playback_iv_menu_forward_speed, "2x")
        settle { playbackState(main, 0) == "Front door  Playing (2x)" }
        assertEquals("2", frontDoor.value("stream", "stream/speed"))
        // At 2x, one second of wall time should move the played time by about 2000 ms. The bound
        // of 1900 leaves 100 ms of slack.
        val from = playbackCore(main).currentPlayTime.parseTime()
        Thread.sleep(1000)
        assertTrue(playbackCore(main).currentPlayTime.parseTime() - from >= 1900)

        pickSpeed(main, PlayR.id.playback_iv_menu_rewind_speed, "2x")
        settle { playbackState(main, 0) == "Front door  Playing (-2x)" }
        assertEquals("-2", frontDoor.value("stream", "stream/speed"))
    }

    @Test
    fun theStreamButtonPlaysTheSubStreamOn() {
        val main = playBackFrontDoor()
        tap(playbackMenu(main, PlayR.id.menu_stream))
        settle { frontDoor.value("stream", "stream/type") == "2" }
        // The core's stream and every listed file must show type 2, matching the type the camera
        // reports.
        assertEquals(2, playbackCore(main).stream)
        assertTrue(playbackCore(main).playbackList.fileList.all { it.streamType == 2 })
    }

    @Test
    fun theSoundButtonTurnsTheSoundOnAndOff() {
        val main = playBackFrontDoor()
        val sound = playbackMenu<ImageView>(main, PlayR.id.menu_sound)
        tap(sound)
        // Listening is read right after the tap with no settle, so the sound switches at once.
        assertTrue(playbackCore(main).isListening)
        assertEquals(PlayR.drawable.playback_btn_sound_pre, icon(sound))
        tap(sound)
        assertFalse(playbackCore(main).isListening)
    }

    @Test
    fun aSnapshotLeavesAPictureInTheAlbum() {
        val main = playBackFrontDoor()
        val before = files(AppVariate.getAlbumPath())
        tap(playbackMenu(main, PlayR.id.menu_capture))
        settle { files(AppVariate.getAlbumPath()).size > before.size }
        // single() fails unless exactly one new file appeared, and that file must be a .jpg.
        assertTrue((files(AppVariate.getAlbumPath()) - before).single().name.endsWith(".jpg"))
    }

    @Test
    fun aRecordingLeavesAVideoOnThePhone() {
        val main = playBackFrontDoor()
        val record = playbackMenu<ImageView>(main, PlayR.id.menu_record)
        tap(record)
        // The recording flag changes on the tap itself, with no waiting.
        assertTrue(playbackCore(main).isRecording)
        Thread.sleep(1000)
        tap(record)
        assertFalse(playbackCore(main).isRecording)
        assertEquals("The video was saved", ShadowToast.getTextOfLatestToast())
        // single() needs the video folder to hold exactly this one file, and its text must mention
        // playback.
        assertTrue(files(AppVariate.getVideoPath()).single().readText().contains("playback"))
    }

    @Test
    fun aSeekIsClippedToTheRecordedFiles() {
        val main = playBackFrontDoor()
        // Each pair is a time where a drag is released, and the time the camera must then be sent
        // to.
        val cases = listOf(
            today(12, 30) to today(12, 30), // a file's very start
            today(12, 10) to today(12, 30), // the very end of a file, a gap after it: the next start
            today(23, 0, plusDays = -1) to today(0, 0), // before the first file: its start
        )
        for ((dragged, played) in cases) {
            // onStopTrackingTouch is called directly, as if a drag had ended at that time, with no
            // touch events.
            playback(main).onStopTrackingTouch(dragged)
            settle { streamTime() == format(played) && minute(ruler(main).currentCalendar.timeInMillis) == minute(played) }
        }
        // past the last file: its end, where the playback is over
        val last = playback(main).getVideoPlayer().getVideoArray().get(0).qvData.fileList.last().endTime.parseTime()
        playback(main).onStopTrackingTouch(today(1, 0, plusDays = 1))
        settle { playbackCore(main).playerState == 5 }
        // Both sides are compared as formatted seconds, so a difference below a second does not
        // fail.
        assertEquals(format(last), format(playbackCore(main).currentPlayTime.parseTime()))
    }

    @Test
    fun speedsAreOfferedAsTheDeviceCanPlay() {
        val main = playBackFrontDoor("playbackSpeed")
        tap(playbackMenu(main, PlayR.id.playback_iv_menu_rewind_speed))
        // With only playbackSpeed offered, the rewind button shows this toast instead of a list.
        assertEquals("This device cannot change the playback speed", ShadowToast.getTextOfLatestToast())
        pickSpeed(main, PlayR.id.playback_iv_menu_forward_speed, "4x")
        settle { frontDoor.value("stream", "stream/speed") == "4" }
    }

    @Test
    fun recordingStopsWhenThePlaybackPausesOrLeavesNormalSpeed() {
        val main = playBackFrontDoor(speeds)
        val record = playbackMenu<ImageView>(main, PlayR.id.menu_record)
        tap(record)
        tap(playbackMenu(main, PlayR.id.menu_pause))
        // Pausing stops the recording and keeps its file. The count of 1 needs the folder to have
        // held no video before.
        assertFalse(playbackCore(main).isRecording)
        assertEquals(1, files(AppVariate.getVideoPath()).size)

        tap(playbackMenu(main, PlayR.id.menu_pause))
        tap(record)
        pickSpeed(main, PlayR.id.playback_iv_menu_forward_speed, "2x")
        // Leaving normal speed stops the second recording and keeps a second file.
        assertFalse(playbackCore(main).isRecording)
        assertEquals(2, files(AppVariate.getVideoPath()).size)

        // at twice the speed a recording is refused
        tap(record)
        assertFalse(playbackCore(main).isRecording)
        assertEquals("Recording is only possible at normal speed", ShadowToast.getTextOfLatestToast())
    }
}
