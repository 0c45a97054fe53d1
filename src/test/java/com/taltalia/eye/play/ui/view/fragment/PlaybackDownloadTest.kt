/*
 * Covers Front door's download mode and picture mode in the playback. The download tests pick a
 * span on the ruler, clip it to the recordings, check the resulting task and file, read the
 * download list's rows and retry after a failure. The picture test loads the day's alarm pictures
 * and copies the shown one as a snapshot. Spans are set by dragging the ruler with synthetic
 * touches, and each started task is read from DownloadManager.INSTANCE.tasks, where the newest is
 * last. Files are checked on disk for size, header and folder. Picture mode needs a lifecycle
 * round trip driven by hand so that the channel picked in SelectDeviceChannelActivity comes back
 * to the main screen.
 */
package com.taltalia.eye.play.ui.view.fragment

import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import com.taltalia.core.ktx.download.DownloadManager
import com.taltalia.core.ktx.download.ui.list.FileDownloadListActivity
import com.taltalia.eye.main.ui.view.MainActivity2
import com.taltalia.eye.play.ui.view.SelectDeviceChannelActivity
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.entity.download.RemoteVideoDownloadTask
import com.taltalia.eye.publico.widget.timeRuler.TimeRulerBarUi2
import device.DeviceStandIn
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Calendar
import com.taltalia.eye.play.R as PlayR

/** Downloads of recorded spans picked on the playback's ruler, and the picture playback mode. */
@RunWith(RobolectricTestRunner::class)
class PlaybackDownloadTest : PlaybackHost() {

    /**
     * Looks up ids inside the playback fragment's own view rather than the whole activity.
     */
    private fun <T : View> view(main: MainActivity2, id: Int): T = playback(main).requireView().findViewById(id)

    private fun ruler(main: MainActivity2) = view<TimeRulerBarUi2>(main, PlayR.id.scalePanel)

    /** The title bar's download button: download mode, then the download list. */
    private fun download(main: MainActivity2) = playback(main).getTitlebar().findViewById<View>(PlayR.id.titlebar_ll_right)

    /** Drags the ruler (at the 1-minute scale of download mode) so that its cursor stands that many ms later. */
    private fun moveRuler(main: MainActivity2, ms: Long) {
        val ruler = ruler(main)
        // Pixels to drag, at 64 × density px per minute. For example, 180 000 ms at density 2
        // gives 180000 × 64 × 2 / 60000 = 384 px.
        var left = ms * 64 * ruler.resources.displayMetrics.density / 60_000f
        // Drags in strokes of at most 80% of the ruler's width until less than half a pixel
        // remains, since one stroke cannot cross more than the view.
        while (left > 0.5f) {
            val step = minOf(left, ruler.width * 0.8f)
            val time = SystemClock.uptimeMillis()
            // Each stroke starts at 90% of the width and moves left, which by the doc above moves
            // the cursor later.
            val x = ruler.width * 0.9f
            val y = ruler.height / 2f
            ruler.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
            // Four moves, 20 ms apart, split the stroke evenly before the up at +100 ms.
            for (i in 1..4) ruler.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20L, MotionEvent.ACTION_MOVE, x - step * i / 4, y, 0))
            ruler.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x - step, y, 0))
            left -= step
        }
        settle()
    }

    private fun tasks() = DownloadManager.INSTANCE.tasks

    /** The texts of the download list's row of the task at the position. */
    private fun row(rows: ListView, position: Int) = texts(rows.getChildAt(position - rows.firstVisiblePosition))

    /**
     * Midnight of the current day in the default time zone.
     */
    private fun startOfToday() = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    @Test
    fun twoMinutesPickedOnTheRulerAreListedAndLandOnThePhone() {
        val main = playBackFrontDoor()
        tap(download(main))
        // The download panel showing marks download mode.
        assertEquals(View.VISIBLE, view<View>(main, PlayR.id.cl_download).visibility)
        // playback starts at midnight, in the first ten-minute recording: two minutes of it, a little later
        moveRuler(main, 180_000)
        val zone = ruler(main).selectZone
        // The selected zone must span exactly two minutes.
        assertEquals(120_000, zone.endTime - zone.beginTime)
        val before = tasks().size
        tap(view(main, PlayR.id.bt_download_start))
        settle { tasks().size == before + 1 }
        val task = tasks().last()
        val file = File(task.filePath)
        settle { task.isDownloadSuccess && file.exists() }
        // The file's folder plus a separator must equal the video path, so the path is expected to
        // end with one.
        assertEquals(AppVariate.getVideoPath(), file.parent + File.separator)
        // what the camera sent: its header, then two minutes of the main stream
        val head = file.bufferedReader().readLine()
        assertTrue(head, head.startsWith("recording ${frontDoor.cloudId()} channel ") && " stream 1 " in head)
        // The header line and its newline, then 120 × 2048 = 245 760 bytes. A 40-character header,
        // for example, gives 41 + 245 760 = 245 801 bytes.
        assertEquals(head.length + 1L + 120 * 2048, file.length())
        assertTrue(file.name.startsWith(frontDoor.cloudId()))

        tap(download(main))
        val (_, list) = open(FileDownloadListActivity::class.java)
        val rows = list.findViewById<ListView>(com.taltalia.core.R.id.file_download_lv_list)
        // Waits until the list holds every task and the newest row is laid out, because row reads
        // a child by its visible position.
        settle { rows.adapter.count == tasks().size && rows.lastVisiblePosition == tasks().size - 1 }
        assertEquals(listOf(task.info, "Downloaded"), row(rows, tasks().size - 1))
        assertTrue(task.info.startsWith("Front door ("))
    }

    @Test
    fun picturesOfTheDayAreDownloadedOneByOneAndShownAndSnapshotCopiesTheShownOne() {
        val main = playBackFrontDoor()
        tap(view(main, PlayR.id.playback_rb_photo))
        // picture mode starts with empty windows: the first gets Front door's channel
        val fragment = playback(main)
        // Taps the add control of window 0, which starts the channel picker that open builds
        // below.
        tap(fragment.getPagedGrid().getChildAtPos(0)!!.findViewById(PlayR.id.addid))
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        // The main screen's lifecycle is driven by hand, through pause, stop, restart and start
        // around the picker, so the result arrives in a device's order.
        instrumentation.callActivityOnPause(main)
        instrumentation.callActivityOnStop(main)
        val (intent, pick) = open(SelectDeviceChannelActivity::class.java)
        val channels = pick.findViewById<ListView>(PlayR.id.play_select_lv_channels)
        // Selects the first row of the channel list, then confirms the choice.
        channels.performItemClick(channels.getChildAt(0), 0, 0)
        pick.findViewById<View>(PlayR.id.play_select_bt_confirm).performClick()
        instrumentation.callActivityOnRestart(main)
        instrumentation.callActivityOnStart(main)
        // The picker's result code and intent are delivered against the request intent open
        // returned, before the screen resumes.
        shadowOf(main).receiveResult(intent, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
        instrumentation.callActivityOnResume(main)
        // the screen's fragments come back after the activity, as Android resumes them
        android.app.Activity::class.java.getDeclaredMethod("onPostResume").apply { isAccessible = true }.invoke(main)
        // the camera's twelve alarm pictures of the day (one every two hours), each downloaded and shown in turn, up to the last
        settle { fragment.getPicturePlayer().getCurrShowPicIndex(0) == 11 && "12/12" in playbackState(main, 0) }
        val pictures = fragment.getPicturePlayer().getPictures(0)
        assertEquals(12, pictures.qvData.count)
        // Every picture's cached file in the camera's download folder must be non-empty.
        for (i in 0 until 12) assertTrue(File(AppVariate.getDownloadPicPath(frontDoor.cloudId()) + pictures.getQvMediaFile(i).saveFileName).length() > 0)
        // The twelfth picture starts at 22:00 today: 22 × 3 600 000 ms after midnight.
        assertEquals(startOfToday() + 22 * 3_600_000L, pictures.getQvMediaFile(11).startTime.parseTime())
        val shown = fragment.getPlayWindow().getIvPlayView(0).drawable
        assertTrue(shown is BitmapDrawable && shown.bitmap.width > 0)

        val picture = pictures.getQvMediaFile(11)
        val cached = File(AppVariate.getDownloadPicPath(frontDoor.cloudId()) + picture.saveFileName)
        val album = File(AppVariate.getAlbumPath())
        val saved = album.listFiles().orEmpty().toSet()
        tap(playbackMenu(main, PlayR.id.menu_capture))
        settle { album.listFiles().orEmpty().size > saved.size }
        val copy = album.listFiles()!!.first { it !in saved }
        // Byte-for-byte equality shows the snapshot copies the cached picture instead of
        // re-encoding the one on screen.
        assertArrayEquals(cached.readBytes(), copy.readBytes())
        assertEquals(app.getString(PlayR.string.key_picture_save_hint), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aZoneIsClippedToTheRecordingsAndOneWithoutRecordingsIsRefused() {
        val main = playBackFrontDoor()
        tap(download(main))
        val midnight = startOfToday()
        // The cursor where download mode leaves the ruler. The first span is expected to end one
        // minute after it.
        val cursor = ruler(main).currentCalendar.timeInMillis
        // the minute before midnight has no recording: the span begins where the first one does
        tap(view(main, PlayR.id.bt_download_start))
        settle { tasks().lastOrNull()?.isDownloadSuccess == true }
        val first = (tasks().last() as RemoteVideoDownloadTask).getSearchParam()!!
        assertEquals(midnight, first.startTime.parseTime())
        // Compared in whole seconds, dropping the cursor's milliseconds. For example, a cursor at
        // 00:00:30.400 expects an end at 00:01:30.
        assertEquals((cursor + 60_000) / 1000, first.endTime.parseTime() / 1000)
        // across the first recording's end (00:10): it ends there
        moveRuler(main, midnight + 570_000 - cursor)
        tap(view(main, PlayR.id.bt_download_start))
        settle { tasks().size >= 2 && tasks().last().isDownloadSuccess }
        val second = (tasks().last() as RemoteVideoDownloadTask).getSearchParam()!!
        assertEquals(midnight + 600_000, second.endTime.parseTime())
        // The start must fall between 00:08:20 and 00:08:40 (500 000 to 520 000 ms after
        // midnight).
        assertTrue(second.startTime.parseTime() in midnight + 500_000..midnight + 520_000)
        // between the recordings (00:10 to 00:30): nothing to download
        val count = tasks().size
        // Ten more minutes puts the cursor at 00:19:30.
        moveRuler(main, 600_000)
        tap(view(main, PlayR.id.bt_download_start))
        // No task is added, and the toast carries the no-files message.
        assertEquals(count, tasks().size)
        assertEquals(app.getString(PlayR.string.key_no_files_to_download), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aDownloadFromAnUnreachableCameraFailsAndATapInTheListTriesAgain() {
        val main = playBackFrontDoor()
        tap(download(main))
        moveRuler(main, 180_000)
        // The camera is stopped before the download starts, so the task cannot reach it.
        frontDoor.stop()
        tap(view(main, PlayR.id.bt_download_start))
        // Waits for the newest task's status code 4 and for no download left running.
        settle { tasks().last().dataBean.downloadStatus == 4 && DownloadManager.INSTANCE.downloadingCount.value == 0 }
        val task = tasks().last()
        assertEquals(-1, task.failCode)
        tap(download(main))
        val (_, list) = open(FileDownloadListActivity::class.java)
        val rows = list.findViewById<ListView>(com.taltalia.core.R.id.file_download_lv_list)
        settle { rows.adapter.count == tasks().size && rows.lastVisiblePosition == tasks().size - 1 }
        assertEquals(listOf(task.info, "Failed (-1), tap to try again"), row(rows, tasks().size - 1))

        // A device started again on the same port lets the retry from the list reach it. finally
        // stops it even if a wait fails.
        val again = DeviceStandIn.start(frontDoor.port)
        try {
            val position = tasks().size - 1
            // ListView children cover only the visible rows, so the child index is the position
            // minus the first visible position.
            rows.performItemClick(rows.getChildAt(position - rows.firstVisiblePosition), position, 0)
            settle { task.isDownloadSuccess && File(task.filePath).exists() }
            // The row's text is polled on its own, since it can change after the task's file
            // already exists.
            settle { row(rows, position) == listOf(task.info, "Downloaded") }
        } finally {
            again.stop()
        }
    }

    private fun findText(view: View, text: String): View? {
        if (view is android.widget.TextView && view.text.toString() == text) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }
}
