/*
 * Drives the IoT camera's settings screens and the device-list card actions through their views,
 * then checks the values written to the camera object `garage` and the toasts shown. Each test
 * logs in, binds one camera and opens screens with helpers such as openConfig, openAlarm, openDst
 * and doorStation; open returns the started intent and activity as a pair. Because writes reach
 * the camera after a click, most checks go through settle with a condition. After a save, several
 * tests read the value back by reopening the screen. Two file-level extensions reach members of
 * the region screen that are not otherwise exposed.
 */
package com.taltalia.eye.device.config.iot.ui.view

import com.taltalia.eye.device.manage.ui.ktx.ipsTalkManage.IpsTalkActivity
import android.app.AlertDialog
import android.widget.EditText
import android.view.MotionEvent
import com.taltalia.eye.device.config.ui.ktx.alarmSetting.regionSetting.DeviceAlarmRegionSettingActivity
import android.view.View
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.core.export.service.DeviceConfigIotService
import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.ui.ktx.alarm.schedule.config.DeviceAlarmScheduleConfigActivity
import com.taltalia.eye.device.config.iot.ui.ktx.alarm.schedule.list.DeviceAlarmScheduleListActivity
import com.taltalia.eye.device.manage.ui.view.fragment.DeviceListHost
import device.DeviceStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The IoT camera's settings screens and the device list's remaining actions, as a user drives them, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class DeviceSettingsTest : DeviceListHost() {
    /**
     * Set by openConfig, doorStation or a test itself; schedule, alarm and every camera check read
     * it, so one of those must run first.
     */
    private lateinit var garage: DeviceStandIn

    /** Logs in with an IoT camera bound and opens its remote configuration. */
    private fun openConfig(): DeviceConfigActivity {
        logIn()
        garage = camera(type = "IOT")
        bind(garage.cloudId(), "Garage")
        val main = startMain().get()
        ARouter.getInstance().navigation(DeviceConfigIotService::class.java).config(main, garage.cloudId())
        val config = open(DeviceConfigActivity::class.java).second
        settle { config.binding.ovVideoProgram.visibility == View.VISIBLE }
        return config
    }

    /**
     * Returns type, start and end of one slot in that order; after the Sunday test,
     * schedule("sunday") gives ["standard", "08:00:00", "18:00:00"].
     */
    private fun schedule(day: String, slot: String = "time") =
        listOf("type", "start", "end").map { garage.value("record.schedule", "channel/recordconfig/schedule/$day/$slot/$it") }

    /** The recording plan's custom schedule list, opened from the plan screen. */
    private fun openRecordSchedule(): DeviceAlarmScheduleListActivity {
        openConfig().binding.ovVideoProgram.performClick()
        val plan = open(DeviceVideoProgramActivity::class.java).second
        // Waits for the custom row to show the btn_checkbox_n icon, so the tap is made after the
        // plan has loaded.
        settle { plan.binding.ovCustom.endIcon == R.drawable.btn_checkbox_n }
        plan.binding.ovCustom.performClick()
        return open(DeviceAlarmScheduleListActivity::class.java).second
    }

    /** Sets the editor's first slot to start-end on the picker and confirms it. */
    private fun editFirstSlot(editor: DeviceAlarmScheduleConfigActivity, start: Int, end: Int) {
        // The first row exists only once the list is bound. Both pickers get minute 0, so start 8
        // and end 18 are saved as "08:00:00" and "18:00:00".
        settle { editor.binding.rvPlan.childCount > 0 }
        editor.binding.rvPlan.getChildAt(0).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TimePicker>(com.taltalia.core.R.id.tp_start).apply { hour = start; minute = 0 }
        dialog.findViewById<TimePicker>(com.taltalia.core.R.id.tp_end).apply { hour = end; minute = 0 }
        dialog.findViewById<View>(com.taltalia.core.R.id.tv_confirm).performClick()
    }

    @Test
    fun sundaysRecordingScheduleIsSavedForSundayAndTheDaysCopiedTo() {
        val list = openRecordSchedule()
        list.binding.ruler7.performClick()
        val (intent, editor) = open(DeviceAlarmScheduleConfigActivity::class.java)
        // ruler7 opens the editor with DAY_SELECT 0, and the title must then read Sunday.
        assertEquals(0, intent.getIntExtra(DeviceAlarmScheduleConfigActivity.DAY_SELECT, -1))
        // first throws if no text equals the Sunday string, so this fails unless Sunday is shown
        // somewhere in the window.
        assertEquals(editor.getString(R.string.key_sunday), texts(editor.window.decorView).first { it == editor.getString(R.string.key_sunday) })
        editFirstSlot(editor, 8, 18)
        // Monday is ticked as a day to copy to; Tuesday is left alone and must keep its "00:00:00"
        // start.
        editor.binding.tvMonday.performClick()
        editor.binding.btSave.performClick()
        settle { schedule("sunday")[0] == "standard" }
        assertEquals(listOf("standard", "08:00:00", "18:00:00"), schedule("sunday"))
        assertEquals(listOf("standard", "08:00:00", "18:00:00"), schedule("monday"))
        assertEquals("00:00:00", schedule("tuesday")[1])
        // Saving a custom schedule must also switch the record control to "schedule".
        assertEquals("schedule", garage.value("record.schedule", "channel/recordconfig/recordcontrol"))
    }

    /** The alarm settings, read from the camera. */
    private fun openAlarm(config: DeviceConfigActivity): DeviceAlarmConfigActivity {
        // Waits for the row to appear before tapping, and then for the region row, which shows up
        // once the alarm settings have been read.
        settle { config.binding.ovAlarmSetting.visibility == View.VISIBLE }
        config.binding.ovAlarmSetting.performClick()
        val alarm = open(DeviceAlarmConfigActivity::class.java).second
        settle { alarm.binding.ovAlarmRegion.visibility == View.VISIBLE }
        return alarm
    }

    /**
     * Reads one path from the camera's "alarm.detail.1" entry, e.g.
     * "dayList/0/scheduleList/0/start".
     */
    private fun alarm(path: String) = garage.value("alarm.detail.1", path)

    @Test
    fun customAlarmScheduleForSundayAndMondayIsSavedAndReadBack() {
        val config = openConfig()
        openAlarm(config).binding.ovAlarmSchedule.performClick()
        open(DeviceAlarmScheduleListActivity::class.java).second.binding.ruler7.performClick()
        val editor = open(DeviceAlarmScheduleConfigActivity::class.java).second
        editFirstSlot(editor, 20, 22)
        editor.binding.tvMonday.performClick()
        editor.binding.btSave.performClick()
        // Waits on Sunday's slot in dayList index 0, then checks the Monday copy at index 1 and
        // that index 2 stays untouched.
        settle { alarm("dayList/0/scheduleList/0/start") == "20:00:00" }
        assertEquals(listOf("true", "20:00:00", "22:00:00"), listOf("enable", "start", "end").map { alarm("dayList/1/scheduleList/0/$it") })
        assertEquals("00:00:00", alarm("dayList/2/scheduleList/0/start"))
        // Reopening the schedule reads from the camera again, so the row text shows what was
        // stored.
        openAlarm(config).binding.ovAlarmSchedule.performClick()
        val list = open(DeviceAlarmScheduleListActivity::class.java).second
        list.binding.ruler7.performClick()
        val reopened = open(DeviceAlarmScheduleConfigActivity::class.java).second
        settle { reopened.binding.rvPlan.childCount > 0 }
        // The row reads "1.  20:00:00 - 22:00:00", with two spaces after the number.
        assertEquals("1.  20:00:00 - 22:00:00", texts(reopened.binding.rvPlan.getChildAt(0)).first())
    }

    /** Touches the region at that share of its width and height. */
    private fun touch(view: View, fx: Float, fy: Float) {
        // A DOWN and UP at the same point: on a 1000-pixel-wide view, fx 0.2 gives x 200. Event
        // and down times of 0 are enough here.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.width * fx, view.height * fy, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.width * fx, view.height * fy, 0))
    }

    @Test
    fun motionRegionCellsToggledOverThePictureAreSavedAndReadBack() {
        val config = openConfig()
        openAlarm(config).binding.ovAlarmRegion.performClick()
        val region = open(DeviceAlarmRegionSettingActivity::class.java).second
        // Touch points scale with the view's size, so the test waits for a nonzero width;
        // otherwise every touch would land at 0,0.
        settle { region.binding.rsvMain.visibility == View.VISIBLE && region.binding.rsvMain.width > 0 }
        // The test requires playerState 4 on the view model's core before it touches the grid.
        assertEquals(4, region.viewModel().core!!.playerState)
        touch(region.binding.rsvMain, 0.01f, 0.01f)
        touch(region.binding.rsvMain, 0.2f, 0.2f)
        // Switches to unselect mode, so the next touch at 0.2 clears the cell just set and the
        // touch at 0.99 leaves the far corner unset.
        region.binding.rbUnselect().performClick()
        touch(region.binding.rsvMain, 0.2f, 0.2f)
        touch(region.binding.rsvMain, 0.99f, 0.99f)
        region.binding.ivSave.performClick()
        settle { alarm("region/data/0/0") == "1" }
        // Cell 0/0 keeps its selection while 3/4 and 17/21 must be "0".
        assertEquals(listOf("1", "0", "0"), listOf(alarm("region/data/0/0"), alarm("region/data/3/4"), alarm("region/data/17/21")))
        openAlarm(config).binding.ovAlarmRegion.performClick()
        val reopened = open(DeviceAlarmRegionSettingActivity::class.java).second
        // The reopened grid is read back from the camera: the first cell is set and its neighbour
        // is not.
        assertEquals(listOf("1", "0"), listOf(reopened.binding.rsvMain.data[0][0], reopened.binding.rsvMain.data[0][1]))
    }

    @Test
    fun aDoorStationsAttachmentSettingsOpenItsConfiguration() {
        val main = doorStation()
        attachment(main, com.taltalia.eye.device.manage.R.id.dm_attach_settings)
        // The settings row on a door-station card opens the same configuration screen, with the
        // camera's cloud id in "intent_device_uid".
        assertEquals(garage.cloudId(), open(DeviceConfigActivity::class.java).first.getStringExtra("intent_device_uid"))
    }

    /** Types the password into the unlock dialog and confirms it. */
    private fun typeUnlockPassword(password: String) {
        // Works on whichever dialog was shown last, so it must follow the tap that opened the
        // unlock or arm dialog.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(com.taltalia.core.R.id.et_dialog2_input).setText(password)
        dialog.findViewById<View>(com.taltalia.core.R.id.tv_dialog2_positive).performClick()
    }

    @Test
    fun aDoorStaysLockedForAWrongPasswordAndOpensForItsOwn() {
        logIn()
        garage = camera(type = "IOT")
        bind(garage.cloudId(), "Garage")
        val main = startMain().get()
        val device = com.taltalia.eye.publico.manager.DeviceManager.getDevice(garage.cloudId())
        // Starts the unlock through deviceUnlock instead of a card tap; the password dialog then
        // comes up the same way.
        fragment(main).p.deviceUnlock(device, 0, 1)
        typeUnlockPassword("000000")
        // A wrong password must show the error toast and leave the door "locked"; "123456" is the
        // password this camera accepts.
        settle { ShadowToast.getTextOfLatestToast()?.toString() == main.getString(R.string.key_password_error) }
        assertEquals("locked", garage.value("lock", "door/state"))
        fragment(main).p.deviceUnlock(device, 0, 1)
        typeUnlockPassword("123456")
        settle { garage.value("lock", "door/state") == "unlocked" }
        settle { ShadowToast.getTextOfLatestToast()?.toString() == main.getString(R.string.key_unlock_success) }
    }

    /** Types the dst start (row start) or end in its dialog. */
    private fun typeDst(screen: DeviceAdvanceConfigActivity, row: View, text: String) {
        row.performClick()
        // The dst row opens an AlertDialog, so its positive button is reached through getButton;
        // the bare settle lets the screen apply the text.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.et_dst_time).setText(text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
    }

    private fun openDst(config: DeviceConfigActivity): DeviceAdvanceConfigActivity {
        config.binding.ovAdvanceSetting.performClick()
        val screen = open(DeviceAdvanceConfigActivity::class.java).second
        // Waits for the root view to be visible, so the values are on screen before the test reads
        // or taps them.
        settle { screen.binding.root.visibility == View.VISIBLE }
        return screen
    }

    @Test
    fun daylightSavingStartAfterItsEndMovesTheEndAndIsSaved() {
        val config = openConfig()
        // var because the screen is reopened after the save to check what was read back.
        var screen = openDst(config)
        screen.binding.ovDstSwitch.performClick()
        // Entered while the default dst type is still active; the end row must then show the same
        // text as the start.
        typeDst(screen, screen.binding.ovDstStart, "12 1 0 02:00")
        assertEquals(texts(screen.binding.ovDstStart).last(), texts(screen.binding.ovDstEnd).last())
        // Switches to the date type, which is saved as "date", before typing date-and-time values.
        screen.binding.ovDstType.performClick()
        typeDst(screen, screen.binding.ovDstEnd, "2026-10-01 02:00")
        // a start at the end leaves no span either
        typeDst(screen, screen.binding.ovDstStart, "2026-10-01 02:00")
        // A start equal to the end pushes the end one hour on, from 02:00 to 03:00 on the same
        // day.
        assertEquals("2026-10-01 03:00", texts(screen.binding.ovDstEnd).last())
        typeDst(screen, screen.binding.ovDstStart, "2026-10-01 05:00")
        // A start after the end does the same: a 05:00 start gives a 06:00 end.
        assertEquals("2026-10-01 06:00", texts(screen.binding.ovDstEnd).last())
        screen.binding.btSave.performClick()
        settle { screen.isFinishing }
        val dst = { key: String -> garage.value("system.general", "system/general/dst/$key") }
        // Only the hours are checked: 5 and 6, matching the two times typed last.
        assertEquals(listOf("true", "date", "5", "6"), listOf(dst("enabled"), dst("type"), dst("startHour"), dst("endHour")))
        screen = openDst(config)
        assertEquals("2026-10-01 05:00", texts(screen.binding.ovDstStart).last())
    }

    @Test
    fun aRecordingPlanTheCameraRefusesIsToldAndTheSpinnerGoes() {
        val list = openRecordSchedule()
        list.binding.ruler1.performClick()
        val editor = open(DeviceAlarmScheduleConfigActivity::class.java).second
        editFirstSlot(editor, 9, 10)
        // Removing "record.schedule" from the camera before saving makes the save fail, and the
        // test checks how the screen reports it.
        garage.remove("record.schedule")
        editor.binding.btSave.performClick()
        settle { ShadowToast.getTextOfLatestToast() != null }
        // After a refused save the editor stays open and no dialog may still be showing.
        assertFalse(editor.isFinishing)
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing ?: false)
    }

    /** Logs in with a door station (a camera of type VDP with a door lock, a light, an alarm host and an elevator) and opens the device list. */
    private fun doorStation(type: String = "VDP"): android.app.Activity {
        // type defaults to "VDP"; the IPS tests pass "IPS". The camera is bound as "Gate" and the
        // main activity is returned.
        logIn()
        garage = camera(type = type)
        bind(garage.cloudId(), "Gate")
        return startMain().get()
    }

    /** Taps the attachment row [id] of the first device card. */
    private fun attachment(main: android.app.Activity, id: Int) {
        // Waits until the first card has a view holder, then looks it up again for the tap, so
        // each call uses the current holder.
        settle { fragment(main).binding!!.rvList.findViewHolderForAdapterPosition(0) != null }
        fragment(main).binding!!.rvList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(id).performClick()
    }

    /**
     * Text of the latest toast, or null when none has been shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun aDoorStationsCardUnlocksTheDoorAndSwitchesItsLight() {
        val main = doorStation()
        attachment(main, com.taltalia.eye.device.manage.R.id.dm_attach_unlock)
        typeUnlockPassword("123456")
        settle { garage.value("lock", "door/state") == "unlocked" }
        // The same light row is tapped twice: the first tap must turn it "on" and the second
        // "off".
        attachment(main, com.taltalia.eye.device.manage.R.id.dm_attach_light)
        settle { garage.value("attachment", "light/state") == "on" }
        attachment(main, com.taltalia.eye.device.manage.R.id.dm_attach_light)
        settle { garage.value("attachment", "light/state") == "off" }
    }

    @Test
    fun anAlarmHostIsArmedOnlyWithItsPasswordAndDisarmedAgain() {
        val main = doorStation()
        attachment(main, com.taltalia.eye.device.manage.R.id.dm_attach_arm)
        // The alarm host takes "888888", not the door's "123456"; "111111" must leave it
        // "disarmed" and show the password error.
        typeUnlockPassword("111111")
        settle { toast() == main.getString(R.string.key_password_error) }
        assertEquals("disarmed", garage.value("attachment", "alarmhost/state"))
        attachment(main, com.taltalia.eye.device.manage.R.id.dm_attach_arm)
        typeUnlockPassword("888888")
        settle { garage.value("attachment", "alarmhost/state") == "armed" }
        attachment(main, com.taltalia.eye.device.manage.R.id.dm_attach_disarm)
        typeUnlockPassword("888888")
        settle { garage.value("attachment", "alarmhost/state") == "disarmed" }
    }

    @Test
    fun anElevatorIsCalledFromTheCard() {
        val main = doorStation()
        attachment(main, com.taltalia.eye.device.manage.R.id.dm_attach_elevator)
        // One tap must record exactly one call, counted as "1", then show the modify-success
        // toast.
        settle { garage.value("attachment", "elevator/calls") == "1" }
        settle { toast() == main.getString(R.string.key_modify_success) }
    }

    @Test
    fun anIpsDeviceBroadcastsTheVoiceFileChosenFromItsList() {
        val main = doorStation("IPS")
        attachment(main, com.taltalia.eye.device.manage.R.id.dm_attach_broadcast)
        // pwIpSpeak is a private field, read by reflection on each call because the popup may not
        // exist yet.
        val popup = { fragment(main).javaClass.getDeclaredField("pwIpSpeak").let { it.isAccessible = true; it.get(fragment(main)) as android.widget.PopupWindow? } }
        settle { popup()?.isShowing == true }
        val list = popup()!!.contentView.findViewById<RecyclerView>(com.taltalia.eye.device.manage.R.id.rv_main)
        // Measuring and laying out the list at 1000 by 1000 makes the RecyclerView create its
        // rows; without a layout pass childCount would be 0.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        assertEquals(listOf("Siren", "Dog bark", "Doorbell"), (0 until list.childCount).map { (list.getChildAt(it) as android.widget.TextView).text.toString() })
        // Row 1 is "Dog bark"; choosing it must broadcast that name and set the file select flag
        // to "true".
        list.getChildAt(1).performClick()
        settle { garage.value("alarm.voice", "channel/broadcast") == "Dog bark" }
        assertEquals("true", garage.value("alarm.voice", "channel/whistlelist/file/select"))
    }

    @Test
    fun anIpsDevicesTalkOpensItsTalkScreenFromTheCardAndTheFoldedRow() {
        val main = doorStation("IPS")
        attachment(main, com.taltalia.eye.device.manage.R.id.dm_attach_talk)
        assertEquals(garage.cloudId(), open(IpsTalkActivity::class.java).first.getStringExtra("intent_device_uid"))
        // The title bar's right button switches to the folded list; its first row has its own talk
        // button, which must open the same screen.
        main.findViewById<View>(com.taltalia.eye.device.manage.R.id.titlebar_iv_right_first).performClick()
        settle()
        fragment(main).binding!!.devlist.getChildAt(0).findViewById<View>(com.taltalia.eye.device.manage.R.id.dm_attach_talk).performClick()
        assertEquals(garage.cloudId(), open(IpsTalkActivity::class.java).first.getStringExtra("intent_device_uid"))
    }

    @Test
    fun attachmentsTheDeviceLacksOrRefusesAreToldAndChangeNothing() {
        val main = doorStation()
        // Removing "attachment" leaves the camera without it, so the light tap must show a toast
        // other than success and no light state is stored.
        garage.remove("attachment")
        attachment(main, com.taltalia.eye.device.manage.R.id.dm_attach_light)
        settle { toast() != null && toast() != main.getString(R.string.key_modify_success) }
        assertEquals(null, garage.value("attachment", "light/state"))
    }

}

/**
 * Reaches the private getViewModel getter by reflection, making it accessible before invoking it
 * on this activity.
 */
private fun DeviceAlarmRegionSettingActivity.viewModel() = javaClass.getDeclaredMethod("getViewModel").let {
    it.isAccessible = true
    it.invoke(this) as com.taltalia.eye.device.config.ui.ktx.alarmSetting.regionSetting.DeviceAlarmRegionViewModel
}

/**
 * The unselect radio button is looked up by id inside rgGroup, since the binding exposes only the
 * group.
 */
private fun com.taltalia.eye.device.config.databinding.ActivityDeviceAlarmRegionBinding.rbUnselect(): View =
    rgGroup.findViewById(com.taltalia.eye.device.config.R.id.rb_unselect)
