package com.taltalia.eye.play.ui.view.fragment

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.main.ui.view.MainActivity2
import com.taltalia.eye.play.publico.widget.MyPtzControllerView
import com.taltalia.eye.play.publico.widget.PresetPicker
import com.taltalia.eye.publico.util.FileUtil
import com.taltalia.openapi.QvDeviceSDK
import device.DeviceStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit
import com.taltalia.eye.play.R as PlayR

/** PTZ in the live preview: the panel and its wheel, the lens keys, speed, calibration and presets, as the camera stand-ins get them. */
@RunWith(RobolectricTestRunner::class)
class PreviewPtzTest : PreviewHost() {

    /** Logs in with Front door (an IPC) and Garage (an IoT camera of that kind) bound, both with PTZ, and plays the one named. */
    private fun play(name: String, garageKind: String = "IOT"): MainActivity2 {
        // Only Garage gets ptzReSet, and its kind varies by test. That lets the calibration, speed
        // and guard tests run on the IoT camera.
        logIn()
        frontDoor = camera()
        garage = camera(type = garageKind)
        cloud.setAbility(frontDoor.cloudId(), "ptz,preset")
        cloud.setAbility(garage.cloudId(), "ptz,preset,ptzReSet")
        bind(frontDoor.cloudId(), "Front door")
        bind(garage.cloudId(), "Garage")
        val main = startMain().get()
        // Cards follow bind order: 0 is Front door and 1 is Garage. Whichever is opened plays in
        // window 0, so the wait always reads window 0 with the name.
        card(main, if (name == "Front door") 0 else 1).performClick()
        settle { state(main, 0) == "$name  Playing" }
        return main
    }

    /** A finger held on the view at that share of its width and height; the function returned lifts it. */
    private fun press(view: View, fx: Float = 0.5f, fy: Float = 0.5f): () -> Unit {
        // Coordinates are local to the view, because the events go straight to its
        // dispatchTouchEvent. The up reuses the down time, so both belong to one gesture, 100 ms
        // apart in event time.
        val time = SystemClock.uptimeMillis()
        val x = view.width * fx
        val y = view.height * fy
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        settle()
        return {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, y, 0))
            settle()
        }
    }

    /** The PTZ panel under the windows. */
    private fun panel(main: MainActivity2): MyPtzControllerView = preview(main).binding.mpcView

    /** The pop-up panel showing now. */
    private fun popup(): View = shadowOf(app).latestPopupWindow.contentView

    /** What the camera keeps at the path of its ptz setting. */
    private fun DeviceStandIn.ptz(path: String) = value("ptz", path)

    /** Waits until the camera's head has got the command (the player sends it on its own thread). */
    private fun DeviceStandIn.awaitAction(action: String) = settle { value("ptz.control", "action") == action }

    private fun dialogButton(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id)

    /** Turns the phone ("+land" or "+port"), as Android tells the screen. */
    private fun turn(main: MainActivity2, qualifiers: String) {
        RuntimeEnvironment.setQualifiers(qualifiers)
        main.onConfigurationChanged(app.resources.configuration)
        // The main looper is idled past a second so that work posted after the turn, such as the
        // landscape PTZ popup, gets to run.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        settle()
    }

    /** Turns the last wheel of the numbered-preset popup to the number (below 10), a digit at a time, as a finger taps below it. */
    private fun pickPreset(number: Int) {
        // The picker's third child is the last digit wheel. Each tap at 90% of its height moves it
        // on, with 500 ms for the scroll to settle. At most 20 tries are made. The number reads as
        // three digits, so 3 must show as "003".
        val picker = popup().findViewById<PresetPicker>(PlayR.id.presetPicker)
        val last = picker.getChildAt(2)
        for (i in 0 until 20) {
            if (picker.number == "%03d".format(number)) break
            press(last, 0.5f, 0.9f)()
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        }
        assertEquals("%03d".format(number), picker.number)
    }

    /** Adds a preset by the menu's "save position": its picture and the name typed. */
    private fun addPreset(main: MainActivity2, name: String) {
        tap(menu(main, PlayR.id.rb_ptz_collect))
        // rb_ptz_collect opens the naming dialog; its add button saves the current head position
        // and picture under the name typed.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(PlayR.id.et_ptz_preset_name).setText(name)
        tap(dialog.findViewById(PlayR.id.bt_ptz_preset_add))
    }

    /** The IoT preset list the menu's "presets" opens, once it shows its presets. */
    private fun presetList(main: MainActivity2): RecyclerView {
        tap(menu(main, PlayR.id.rb_preset_hint))
        return shownPresetList()
    }

    /** The IoT preset list, once its pop-up shows with its presets. */
    private fun shownPresetList(): RecyclerView {
        // Before any popup, latestPopupWindow is null, and `== true` treats that as not yet. The
        // rv_preset check skips other popups. item(list, 0) then waits for a first row, so callers
        // get a list with at least one preset laid out.
        settle { shadowOf(app).latestPopupWindow?.let { it.isShowing && it.contentView.findViewById<View>(PlayR.id.rv_preset) != null } == true }
        val list = popup().findViewById<RecyclerView>(PlayR.id.rv_preset)
        item(list, 0)
        return list
    }

    /** The row of the list at the position, once it is laid out. */
    private fun item(list: RecyclerView, position: Int): View {
        settle { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** A preset the camera keeps where its head looks, made as another phone would (through the device SDK). */
    private fun addOnCamera(camera: DeviceStandIn, name: String) {
        var done = false
        // The callback asserts success and sets done; settle waits on that flag because the SDK
        // answers asynchronously.
        QvDeviceSDK.getInstance().addPTZPreset(camera.cloudId(), 1, name) { assertTrue(it.retSuccess()); done = true }
        settle { done }
    }

    private fun deleteOnCamera(camera: DeviceStandIn, id: String) {
        var done = false
        // Here the callback gets a code rather than a result, and 0 is expected.
        QvDeviceSDK.getInstance().deletePTZPreset(camera.cloudId(), 1, listOf(id)) { assertEquals(0, it); done = true }
        settle { done }
    }

    @Test
    fun thePtzButtonOpensThePanelWhoseWheelAndLensKeysMoveTheHeadUntilLetGo() {
        val main = play("Front door")
        // window_menu_ptz puts the play window into PTZ mode and shows the panel under the
        // windows.
        tap(preview(main).requireView().findViewById(PlayR.id.window_menu_ptz))
        assertTrue(preview(main).getPlayWindow().isPtzMode)
        assertEquals(View.VISIBLE, panel(main).visibility)
        val wheel = panel(main).findViewById<View>(PlayR.id.circle_wheel)
        val up = press(wheel, 0.5f, 0.1f)
        frontDoor.awaitAction("up")
        up()
        frontDoor.awaitAction("stop")
        assertEquals("5", frontDoor.ptz("position/positiony/value"))
        press(wheel, 0.1f, 0.5f)()
        // awaitAction checks only the last action, so the "stop" is awaited after the position
        // shows "-5" from the press at 10% width.
        settle { frontDoor.ptz("position/positionx/value") == "-5" }
        frontDoor.awaitAction("stop")
        // the lens keys of the menu: zoom in while pressed (12), stop when let go (4)
        tap(menu(main, PlayR.id.bt_focal_length))
        val zoomIn = press(popup().findViewById(PlayR.id.add_focal_length))
        frontDoor.awaitAction("zoom_in")
        zoomIn()
        frontDoor.awaitAction("stop")
        assertEquals("2", frontDoor.ptz("zoom/value"))
        tap(menu(main, PlayR.id.bt_nearfocus))
        press(popup().findViewById(PlayR.id.reduce_focus))()
        tap(menu(main, PlayR.id.bt_large_aperture))
        press(popup().findViewById(PlayR.id.add_aperture))()
        settle { frontDoor.ptz("focus/value") == "4" && frontDoor.ptz("iris/value") == "6" }
        frontDoor.awaitAction("stop")
        tap(panel(main).findViewById(PlayR.id.iv_close))
        assertEquals(false, preview(main).getPlayWindow().isPtzMode)
        assertEquals(View.GONE, panel(main).visibility)
    }

    @Test
    fun draggingThePictureInPtzModeTurnsTheHeadEachTimeUntilLetGo() {
        val main = play("Front door")
        tap(preview(main).requireView().findViewById(PlayR.id.window_menu_ptz))
        val grid = preview(main).getPagedGrid()
        val touch = shadowOf(grid).onTouchListener
        // The grid's OnTouchListener is called directly, with points 20 and 40 px inside window
        // 0's screen location. The move of +100 x and -10 y is mostly rightward.
        val at = IntArray(2).also { grid.getChildAtPos(0).getLocationOnScreen(it) }
        val x = at[0] + 20f
        val y = at[1] + 40f
        fun drag() {
            val time = SystemClock.uptimeMillis()
            touch.onTouch(grid, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
            // right, a little up
            touch.onTouch(grid, MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x + 100, y - 10, 0))
            frontDoor.awaitAction("right")
            touch.onTouch(grid, MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x + 100, y - 10, 0))
            frontDoor.awaitAction("stop")
            Thread.sleep(250) // a lift within 200 ms (of the clock) of the last one is ignored
        }
        drag()
        // The second drag checks that a fresh gesture turns the head again, not only the first.
        drag()
    }

    @Test
    fun onTheIotCameraTheMenuOpensThePanelAndTurningThePhoneMovesItIntoAPopup() {
        val main = play("Garage")
        // On the IoT camera it is the bottom menu's menu_ptz that opens the panel, and the presets
        // entry shows too.
        tap(menu(main, PlayR.id.menu_ptz))
        assertEquals(View.VISIBLE, panel(main).visibility)
        assertEquals(View.VISIBLE, menu<View>(main, PlayR.id.rb_preset_hint).visibility)
        press(panel(main).findViewById(PlayR.id.circle_wheel), 0.9f, 0.5f)()
        settle { garage.ptz("position/positionx/value") == "5" }
        turn(main, "+land")
        // the landscape PTZ popup opens a second after the turn, with its own panel
        settle { shadowOf(app).latestPopupWindow?.isShowing == true && popup().findViewById<View>(PlayR.id.mpc_view) != null }
        // In landscape the main panel is hidden, and the popup's own wheel drives the head: a
        // press at 90% height gives y "-5".
        assertEquals(View.GONE, panel(main).visibility)
        press(popup().findViewById(PlayR.id.circle_wheel), 0.5f, 0.9f)()
        settle { garage.ptz("position/positiony/value") == "-5" }
        garage.awaitAction("stop")
        // menu_ptz toggles: tapping it again closes the popup and leaves PTZ mode.
        tap(menu(main, PlayR.id.menu_ptz))
        assertEquals(false, shadowOf(app).latestPopupWindow.isShowing)
        assertEquals(false, preview(main).getPlayWindow().isPtzMode)
    }

    @Test
    fun theSpeedDialogStartsAtTheSpeedTheCameraKeepsAndSetsIt() {
        // The speed entry appears on the panel for a MULTI_IOT Garage.
        val main = play("Garage", "MULTI_IOT")
        tap(menu(main, PlayR.id.menu_ptz))
        val speed = panel(main).findViewById<View>(PlayR.id.tv_ptz_speed)
        assertEquals(View.VISIBLE, speed.visibility)
        tap(speed)
        assertEquals("5", ShadowDialog.getLatestDialog().findViewById<TextView>(PlayR.id.tv_speed).text)
        // the bar slid to its end
        val bar = ShadowDialog.getLatestDialog().findViewById<View>(PlayR.id.seek_speed)
        // A press near the right end moves the bar to its top, so saving sends step "10" and shows
        // "Done"; the reopened dialog then reads "10".
        press(bar, 0.99f, 0.5f)()
        tap(dialogButton(PlayR.id.bt_ptz_speed_save))
        settle { garage.ptz("position/step") == "10" && ShadowToast.getTextOfLatestToast() == "Done" }
        tap(speed)
        assertEquals("10", ShadowDialog.getLatestDialog().findViewById<TextView>(PlayR.id.tv_speed).text)
    }

    @Test
    fun calibrationRunsTheHeadHomeOnceConfirmed() {
        val main = play("Garage")
        tap(menu(main, PlayR.id.menu_ptz))
        // The head is moved up first so that calibration has something to undo; after the confirm,
        // y returns to "0".
        press(panel(main).findViewById(PlayR.id.circle_wheel), 0.5f, 0.1f)()
        settle { garage.ptz("position/positiony/value") == "5" }
        tap(menu(main, PlayR.id.cb_more_hint))
        tap(dialogButton(PlayR.id.tv_dialog2_positive))
        settle { garage.ptz("position/positiony/value") == "0" && ShadowToast.getTextOfLatestToast() == "Set successfully" }
    }

    @Test
    fun aNumberedPresetIsSetGoneToAndDeleted() {
        val main = play("Front door")
        tap(preview(main).requireView().findViewById(PlayR.id.window_menu_ptz))
        tap(menu(main, PlayR.id.bt_preset))
        pickPreset(3)
        tap(popup().findViewById(PlayR.id.btn_presetSet))
        settle { frontDoor.ptz("preset/id") == "3" }
        press(panel(main).findViewById(PlayR.id.circle_wheel), 0.9f, 0.5f)()
        settle { frontDoor.ptz("position/positionx/value") == "5" }
        tap(popup().findViewById(PlayR.id.btn_presetGoto))
        settle { frontDoor.ptz("position/positionx/value") == "0" }
        tap(popup().findViewById(PlayR.id.btn_presetDete))
        settle { frontDoor.ptz("preset/id") == null }
    }

    @Test
    fun anIotPresetIsAddedWithItsPictureAndNameListedGoneToAndDeleted() {
        val main = play("Garage")
        tap(menu(main, PlayR.id.menu_ptz))
        press(panel(main).findViewById(PlayR.id.circle_wheel), 0.9f, 0.5f)()
        settle { garage.ptz("position/positionx/value") == "5" }
        addPreset(main, "Gate")
        settle { ShadowToast.getTextOfLatestToast() == "Saved" }
        // The preset keeps its name and x position on the camera, and its picture is saved at
        // FileUtil's path for the preset id.
        assertEquals(listOf("Gate", "5"), listOf(garage.ptz("preset/name"), garage.ptz("preset/positionx")))
        assertTrue(File(FileUtil.getPresetFilePath(garage.cloudId(), garage.ptz("preset/id"))).length() > 0)
        press(panel(main).findViewById(PlayR.id.circle_wheel), 0.1f, 0.5f)()
        settle { garage.ptz("position/positionx/value") == "0" }
        val list = presetList(main)
        assertEquals("Gate", item(list, 0).findViewById<TextView>(PlayR.id.tv_name).text)
        tap(item(list, 0))
        // The head is first moved back to "0", so tapping the listed row shows the go-to returning
        // it to "5".
        settle { garage.ptz("position/positionx/value") == "5" }
        // tv_edit switches the list to edit mode; a row is selected there before iv_delete, which
        // asks for confirmation.
        tap(popup().findViewById(PlayR.id.tv_edit))
        tap(item(list, 0))
        tap(popup().findViewById(PlayR.id.iv_delete))
        tap(dialogButton(PlayR.id.tv_dialog2_positive))
        settle { garage.ptz("preset/id") == null && list.adapter!!.itemCount == 0 }
    }

    @Test
    fun theGuardPositionIsSetGoneToKeptThroughARenameAndCleared() {
        val main = play("Garage", "MULTI_IOT")
        tap(menu(main, PlayR.id.menu_ptz))
        press(panel(main).findViewById(PlayR.id.circle_wheel), 0.9f, 0.5f)()
        settle { garage.ptz("position/positionx/value") == "5" }
        addPreset(main, "Door")
        settle { garage.ptz("preset/name") == "Door" }
        // no guard position yet: the guard button offers to set one up, in the list's edit mode
        tap(menu(main, PlayR.id.rb_ptz_guard_position))
        // With no guard position yet, confirming the dialog opens the preset list in edit mode.
        tap(dialogButton(PlayR.id.tv_dialog2_positive))
        val list = shownPresetList()
        tap(item(list, 0))
        tap(popup().findViewById(PlayR.id.iv_guard))
        tap(dialogButton(PlayR.id.tv_dialog2_positive))
        // Confirming iv_guard makes the camera's guard equal to the selected preset's id.
        settle { garage.ptz("guard") == garage.ptz("preset/id") && ShadowToast.getTextOfLatestToast() == "Set successfully" }
        // renamed, it stays the guard position
        tap(popup().findViewById(PlayR.id.iv_edit))
        ShadowDialog.getLatestDialog().findViewById<EditText>(PlayR.id.et_ptz_preset_name).setText("Back door")
        tap(dialogButton(PlayR.id.bt_ptz_preset_add))
        settle { garage.ptz("preset/name") == "Back door" }
        assertEquals(garage.ptz("preset/id"), garage.ptz("guard"))
        // Two closes dismiss the popups, so the wheel and the guard button can be used on the
        // panel.
        repeat(2) { tap(popup().findViewById(PlayR.id.iv_close)) }
        press(panel(main).findViewById(PlayR.id.circle_wheel), 0.1f, 0.5f)()
        settle { garage.ptz("position/positionx/value") == "0" }
        tap(menu(main, PlayR.id.rb_ptz_guard_position))
        // With a guard set, the guard button turns the head to the guard preset's x of "5" and
        // toasts.
        settle { garage.ptz("position/positionx/value") == "5" && ShadowToast.getTextOfLatestToast() == "Turning to the guard position" }
        val again = presetList(main)
        assertEquals(View.VISIBLE, item(again, 0).findViewById<View>(PlayR.id.tv_guard_tip).visibility)
        tap(popup().findViewById(PlayR.id.tv_edit))
        tap(item(again, 0))
        tap(popup().findViewById(PlayR.id.iv_guard))
        tap(dialogButton(PlayR.id.tv_dialog2_positive))
        // Clearing leaves guard as an empty string on the camera and drops the channel's
        // presetBean.
        settle { garage.ptz("guard") == "" && preview(main).getVideoPlayer().getChannel(0).presetBean == null }
    }

    @Test
    fun thePanelAddsAPresetWithItsPictureListsGoesToRenewsAThumbnailAndDeletes() {
        val main = play("Front door")
        // "Door" is added on the camera before the head moves, so it keeps x "0". The panel's
        // "Path", added after, gets preset id "2", whose photo path is checked.
        addOnCamera(frontDoor, "Door")
        tap(preview(main).requireView().findViewById(PlayR.id.window_menu_ptz))
        press(panel(main).findViewById(PlayR.id.circle_wheel), 0.9f, 0.5f)()
        settle { frontDoor.ptz("position/positionx/value") == "5" }
        // the add button and the preset tab, which the panel offers once told (nothing in the app tells it yet)
        panel(main).setHaveMiddleBtn(true)
        tap(panel(main).findViewById(PlayR.id.iv_ptz_preset))
        ShadowDialog.getLatestDialog().findViewById<EditText>(PlayR.id.et_ptz_preset_name).setText("Path")
        tap(dialogButton(PlayR.id.bt_ptz_preset_add))
        val photo = File(FileUtil.getPresetFilePath(frontDoor.cloudId(), "2"))
        settle { photo.length() > 0 }
        assertEquals(listOf("Door", "Path"), frontDoor.values("ptz", "preset/name"))
        // showOrHidePreset(true) and the preset tab show the panel's image list, in camera order.
        preview(main).showOrHidePreset(true)
        tap(panel(main).findViewById(PlayR.id.tv_preset_hint))
        val list = panel(main).findViewById<RecyclerView>(PlayR.id.list_ptz_preset_image)
        assertEquals(listOf("Door", "Path"), (0..1).map { item(list, it).findViewById<TextView>(PlayR.id.tv_name).text.toString() })
        tap(item(list, 0))
        settle { frontDoor.ptz("position/positionx/value") == "0" }
        // a new thumbnail, where the old one is gone
        photo.delete()
        item(list, 1).performLongClick()
        tap(dialogButton(PlayR.id.tv_dialog2_message))
        assertTrue(photo.length() > 0)
        tap(panel(main).findViewById(PlayR.id.iv_edit))
        tap(item(list, 0))
        tap(panel(main).findViewById(PlayR.id.iv_delete))
        tap(dialogButton(PlayR.id.tv_dialog2_positive))
        // Deleting row 0 from edit mode leaves only "Path" on the camera and one row in the list.
        settle { frontDoor.values("ptz", "preset/name") == listOf("Path") && list.adapter!!.itemCount == 1 }
    }

    @Test
    fun aThirtyThirdPresetIsRefusedWithTheLimitAndAPresetGoneFromTheCameraIsNotReached() {
        val main = play("Garage")
        // Thirty-one presets on the camera plus "Last" reach 32. "More" is then refused with the
        // limit toast, and the count stays at 32.
        repeat(31) { addOnCamera(garage, "P$it") }
        tap(menu(main, PlayR.id.menu_ptz))
        addPreset(main, "Last")
        settle { ShadowToast.getTextOfLatestToast() == "Saved" }
        assertEquals(32, garage.values("ptz", "preset/name").size)
        addPreset(main, "More")
        settle { ShadowToast.getTextOfLatestToast() == "No more presets can be added (32 at most)" }
        assertEquals(32, garage.values("ptz", "preset/name").size)
        // another phone deletes the first preset while this one lists it
        val list = presetList(main)
        // Preset "1" is deleted on the camera while the list still shows it. The head is moved so
        // that any go-to would show, then tapping the row fails with "Failed (-2)" and x stays at
        // "5".
        deleteOnCamera(garage, "1")
        press(panel(main).findViewById(PlayR.id.circle_wheel), 0.9f, 0.5f)()
        settle { garage.ptz("position/positionx/value") == "5" }
        tap(item(list, 0))
        settle { ShadowToast.getTextOfLatestToast() == "Failed (-2)" }
        assertEquals("5", garage.ptz("position/positionx/value"))
    }
}
