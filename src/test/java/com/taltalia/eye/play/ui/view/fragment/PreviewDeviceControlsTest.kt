package com.taltalia.eye.play.ui.view.fragment

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.main.ui.view.MainActivity2
import com.taltalia.eye.play.helper.PlayWindowHelper
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.openapi.QvOpenSDK
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.taltalia.eye.play.R as PlayR

/** The preview's device controls (lights, siren, alarm outputs, image and view modes) against the camera stand-in. */
@RunWith(RobolectricTestRunner::class)
class PreviewDeviceControlsTest : PreviewHost() {

    /** The pop-up panel showing now, once there is one. */
    private fun popup(): View {
        // Waits for a pop-up that is actually showing, so a dismissed one is not used.
        settle { shadowOf(app).latestPopupWindow?.isShowing == true }
        return shadowOf(app).latestPopupWindow.contentView
    }

    /** What the camera keeps of the light once the commands sent are in. */
    private fun kept(light: String): String? {
        repeat(5) {
            Thread.sleep(100)
            settle()
        }
        // Reads the light's entry under light.state, for example light/siren.
        return frontDoor.value("light.state", "light/$light")
    }

    private fun landscape(main: MainActivity2) {
        RuntimeEnvironment.setQualifiers("+land")
        // The activity is not recreated, so the new configuration goes to onConfigurationChanged
        // directly.
        main.onConfigurationChanged(RuntimeEnvironment.getApplication().resources.configuration)
        settle()
    }

    @Test
    fun theSmartLightMenuShowsTheModesTheCameraHasAndAutoReachesIt() {
        val main = playFrontDoor("smartLight")
        tap(menu<View>(main, PlayR.id.menu_smartLight))
        settle { menu<View>(main, PlayR.id.preview_ll_menu_second_smart_light).visibility == View.VISIBLE }
        // the camera's mode (0, off) is the one checked
        settle { menu<RadioButton>(main, PlayR.id.preview_rb_close_light).isChecked }
        tap(menu<RadioButton>(main, PlayR.id.preview_rb_auto_light))
        settle { frontDoor.value("smartlight.mode", "mode") == "2" }
        settle { icon(menu(main, PlayR.id.menu_smartLight)) == PlayR.drawable.play_selector_bottom_light_auto }
    }

    @Test
    fun aCameraListedWithoutTheAbilitiesHasNoSmartLightNorAlarmOutput() {
        val main = playFrontDoor("ptz")
        tap(menu<View>(main, PlayR.id.menu_smartLight))
        // Tapping a missing ability gets only a toast, and the submenu stays hidden.
        assertEquals("The device has no smart light", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, menu<View>(main, PlayR.id.preview_ll_menu_second_smart_light).visibility)
        tap(menu<View>(main, PlayR.id.menu_alarmOutput))
        assertEquals("The device has no alarm output", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theSirenAndTheAlarmLightAreSwitchedAndTheirStateIsReadBack() {
        val main = playFrontDoor()
        settle { menu<View>(main, PlayR.id.menu_light_voice).visibility == View.VISIBLE }
        tap(menu<View>(main, PlayR.id.menu_light_voice))
        // The pop-up is looked up again for each control, since popup returns whichever window
        // shows last.
        tap(popup().findViewById<View>(PlayR.id.iv_alarm_voice))
        settle { frontDoor.value("light.state", "light/siren") == "0" }
        // Waits for the icon to switch to its pressed drawable after the tap.
        settle { icon(popup().findViewById<ImageView>(PlayR.id.iv_alarm_voice)) == PlayR.drawable.play_voice_pre }
        tap(popup().findViewById<View>(PlayR.id.iv_red_blue_light))
        settle { frontDoor.value("light.state", "light/alarmLight") == "0" }
    }

    /** One tap on the side panel's siren is one command (its radio group's own listener leaves the siren to the tap). */
    @Test
    fun inLandscapeTheSirenIsSwitchedOnAndOffFromTheSidePanel() {
        val main = playFrontDoor()
        settle { menu<View>(main, PlayR.id.menu_light_voice).visibility == View.VISIBLE }
        landscape(main)
        tap(menu<View>(main, PlayR.id.menu_light_voice))
        // In landscape the siren sits in the vertical side menu's own view tree, not in a pop-up.
        val siren = preview(main).binding.menuVertical.root.findViewById<View>(PlayR.id.iv_alarm_voice)
        assertEquals(View.VISIBLE, siren.visibility)
        tap(siren)
        // kept lets the command arrive first. Reading 0, then 1 after the next tap, shows each tap
        // sent a single toggle.
        assertEquals("0", kept("siren"))
        tap(siren)
        assertEquals("1", kept("siren"))
    }

    @Test
    fun anOldAlarmOutputIsSwitchedOnFromItsList() {
        val main = playFrontDoor("alarmOut")
        tap(menu<View>(main, PlayR.id.menu_alarmOutput))
        // The older form's list id, listview_alarmoutput. The next test's form uses
        // rv_alarm_output.
        val list = popup().findViewById<RecyclerView>(PlayR.id.listview_alarmoutput)
        settle { list.childCount == 2 }
        // the output the camera gives no name is named by its place
        assertEquals(listOf("Alarm output1", "Gate"), texts(list).filter { it.isNotEmpty() })
        // The switch in the first row, the output without a name of its own.
        tap(list.getChildAt(0).findViewById<View>(PlayR.id.cb_alarm_output_switch))
        settle { frontDoor.value("alarm.output", "output/state") == "1" }
        settle { ShadowToast.getTextOfLatestToast() == "Changed" }
    }

    @Test
    fun aNewAlarmOutputTakesTheRingTimeChosenAsItsDelay() {
        val main = playFrontDoor("newAlarmOut")
        tap(menu<View>(main, PlayR.id.menu_alarmOutput))
        val list = popup().findViewById<RecyclerView>(PlayR.id.rv_alarm_output)
        settle { list.childCount == 1 }
        tap(list.getChildAt(0).findViewById<View>(PlayR.id.tv_alarm_out_delay))
        val delays = popup().findViewById<RecyclerView>(PlayR.id.rv_delay)
        settle { delays.childCount == 4 }
        assertEquals(listOf("10s", "30s", "1min", "5min"), texts(delays).filter { it.isNotEmpty() })
        tap(delays.getChildAt(2))
        settle { frontDoor.value("alarm.alarmout", "channel/alarmout/status") == "on" }
        assertEquals("60", frontDoor.value("alarm.alarmout", "channel/alarmout/delay/value"))
    }

    @Test
    fun thePrivacyModeCoversTheLensAndSwitchedOffPlaysAgain() {
        val main = playFrontDoor("privacyMode")
        val privacy = menu<View>(main, PlayR.id.menu_privacy_mode)
        settle { privacy.visibility == View.VISIBLE }
        tap(privacy)
        // the camera hangs up the stream for its privacy mode (15) when the player next asks it how the stream stands
        repeat(3) { runCatching { settle { state(main, 0) == "Front door  Privacy mode is on" } } }
        assertEquals("Front door  Privacy mode is on", state(main, 0))
        tap(privacy)
        settle { state(main, 0) == "Front door  Playing" }
    }

    @Test
    fun aMultiLensIotCameraIsTurnedOverByTheFlipButton() {
        logIn()
        frontDoor = camera(type = "MULTI_IOT")
        bind(frontDoor.cloudId(), "Front door")
        val main = startMain().get()
        card(main, 0).performClick()
        settle { state(main, 0) == "Front door  Playing" }
        val flip = menu<ImageView>(main, PlayR.id.menu_flip)
        assertEquals(View.VISIBLE, flip.visibility)
        tap(flip)
        settle { frontDoor.value("image", "mirror/value") == "up_down" }
        settle { ShadowToast.getTextOfLatestToast() == "The picture was turned over" }
        tap(flip)
        settle { frontDoor.value("image", "mirror/value") == "close" }
    }

    @Test
    fun theCorridorModeShowsThePictureInProportion() {
        val main = playFrontDoor()
        tap(menu<View>(main, PlayR.id.menu_corridorMode))
        // Checked straight after the tap, with no settle, so the icon and view mode change on the
        // tap itself.
        assertEquals(PlayR.drawable.play_selector_bottom_corridormode, icon(menu(main, PlayR.id.menu_corridorMode)))
        assertEquals(1, core(main, 0).playViewMode)
        tap(menu<View>(main, PlayR.id.menu_corridorMode))
        assertEquals(0, core(main, 0).playViewMode)
    }

    @Test
    fun anIotCameraTracksPeopleOnceTheButtonIsTapped() {
        logIn()
        frontDoor = camera(type = "IOT")
        bind(frontDoor.cloudId(), "Front door")
        val main = startMain().get()
        card(main, 0).performClick()
        settle { state(main, 0) == "Front door  Playing" }
        val track = menu<ImageView>(main, PlayR.id.menu_human_track)
        settle { track.visibility == View.VISIBLE }
        tap(track)
        settle { frontDoor.value("light.state", "light/humanTrack") == "0" }
        settle { icon(track) == PlayR.drawable.preview_human_track_pre && ShadowToast.getTextOfLatestToast() == "Human tracking is on" }
    }

    /** Front door playing as a fisheye camera: the cloud's device shadow says its first view is on. */
    private fun playFisheye(): MainActivity2 {
        val main = playFrontDoor()
        // The shadow message carries this camera's cloud id with fisheye_chn_state set, and is
        // sent before the window is clicked and the fisheye menu awaited.
        QvOpenSDK.getInstance().onShadowMessage("""{"uid":"${frontDoor.cloudId()}","fisheye_chn_state":1}""")
        preview(main).getPagedGrid().getChildAtPos(0)!!.performClick()
        settle { menu<View>(main, PlayR.id.menu_fish_eye).visibility == View.VISIBLE }
        tap(menu<View>(main, PlayR.id.menu_fish_eye))
        return main
    }

    @Test
    fun aFisheyeCameraIsMountedOnTheWallAndKeepsPlaying() {
        // what the app's streams throw where nothing catches it (on a phone the app closes)
        val uncaught = ArrayList<Throwable>()
        // RxJava errors that cannot be delivered go to this handler instead of the thread's
        // uncaught handler, so they can be asserted on.
        RxJavaPlugins.setErrorHandler { uncaught.add(it) }
        val main = playFisheye()
        tap(popup().findViewById<View>(PlayR.id.iv_preview_fisheye_mount_mode2))
        settle { frontDoor.value("image.fisheye", "channel/fishEye/mountMode/value") == "2" }
        assertEquals("1,0,0,0,0,0", frontDoor.value("image.fisheye", "channel/fishEye/fisheyeMode/value"))
        // the change sends no display mode, which the app does not take as one
        settle()
        // Reset before the assertions, so RxJava's default handling is back for later code.
        RxJavaPlugins.reset()
        assertEquals(listOf<Throwable>(), uncaught)
        assertEquals("Front door  Playing", state(main, 0))
    }

    @Test
    fun aFisheyeDisplayModeShowsTheViewsItNames() {
        val main = playFisheye()
        val modes = popup().findViewById<RecyclerView>(PlayR.id.rv_fish_view)
        settle { modes.childCount == 3 }
        tap(modes.getChildAt(1))
        settle { frontDoor.value("image.fisheye", "channel/fishEye/fisheyeMode/value") == "1,1,0,0,0,0" }
        settle { state(main, 0) == "Front door  Playing" }
    }

    @Test
    fun aFisheyeModeTheCameraDoesNotTakeLeavesTheViewsAsTheyWere() {
        val main = playFisheye()
        val modes = popup().findViewById<RecyclerView>(PlayR.id.rv_fish_view)
        settle { modes.childCount == 3 }
        frontDoor.stop()
        tap(modes.getChildAt(2))
        settle { ShadowToast.getTextOfLatestToast() == "Setting failed" }
        // The device model kept by DeviceManager is unchanged, and the one window still has its
        // channel.
        assertEquals("100000", DeviceManager.getDevice(frontDoor.cloudId()).fisheyeDeviceModel)
        assertEquals(1, preview(main).getVideoPlayer().channelMap.size)
    }

    /** Two fingers on the view, moved apart from span `from` to span `to` (pixels) and lifted. */
    private fun pinch(view: View, from: Float, to: Float) {
        val properties = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        // Pointer 0 sits span/2 left of centre and pointer 1 span/2 right of it. In a 600 px wide
        // view with span 150, they are at x 225 and 375.
        fun at(span: Float) = Array(2) { MotionEvent.PointerCoords().apply { x = view.width / 2f + (it * 2 - 1) * span / 2; y = view.height / 2f } }
        val time = SystemClock.uptimeMillis()
        fun send(after: Long, action: Int, pointers: Int, span: Float) =
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + after, action, pointers, properties, at(span), 0, 0, 1f, 1f, 0, 0, 0, 0))
        send(0, MotionEvent.ACTION_DOWN, 1, from)
        // The index shifted into the action names pointer 1 as the finger going down.
        send(10, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, from)
        // Five moves 20 ms apart widen the span in equal fifths: 180, 210, 240, 270, 300 when
        // going from 150 to 300.
        for (step in 1..5) send(10L + step * 20, MotionEvent.ACTION_MOVE, 2, from + (to - from) * step / 5)
        send(130, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, to)
        // With a pointer count of 1, only the first of the two coordinates is used.
        send(140, MotionEvent.ACTION_UP, 1, to)
    }

    @Test
    fun pinchingTheWindowZoomsInAndTheLabelTellsHowFar() {
        val main = playFrontDoor()
        val picture = PlayWindowHelper.getSvPlayView(0, preview(main).getPlayWindow())!!
        pinch(picture, 150f, 300f)
        settle()
        // Doubling the span from 150 to 300 must zoom past 1.2.
        assertTrue(picture.currentScale > 1.2f)
        assertEquals(View.VISIBLE, preview(main).binding.flZoom.visibility)
        // The label shows the scale rounded to one decimal: 1.87 gives round(18.7) = 19, so the
        // label reads 1.9X.
        assertEquals("${Math.round(picture.currentScale * 10) / 10f}X", preview(main).binding.tvZoomSize.text.toString())
    }
}
