/*
 * Lets the user edit the recording or alarm time slots of one weekday and copy them onto other
 * chosen weekdays before saving. The weekday index comes from the intent, where 0 is Sunday and 6
 * is Saturday. The activity takes the shared AlarmConfigInfo, either the global one or the one
 * held by the Flutter handler, and hands it to the view model. The view model's configInfoState
 * fills the slot list. Tapping a slot opens a time-picker dialog that writes straight into that
 * slot. Saving first copies the current day's slots onto every other ticked weekday, then sends
 * either a VideoProgramContent request or a day mask plus the info, and a success signal finishes
 * the screen with RESULT_OK.
 */
package com.taltalia.eye.device.config.iot.ui.ktx.alarm.schedule.config

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import com.taltalia.common.R as CommonR
import com.taltalia.common.base.App
import com.taltalia.common.base.logD
import com.taltalia.core.databinding.DialogVideoProgramBinding
import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.common.DeviceConfigIotVariate
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceAlarmScheduleConfigBinding
import com.taltalia.eye.device.config.model.entity.AlarmConfigInfo
import com.taltalia.eye.device.ktx.base.BaseDeviceVMActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.publico.helper.FlutterMethodCallHandler
import com.taltalia.eye.publico.util.NetworkUtils
import com.taltalia.eye.publico.widget.MyCheckTextBox
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvlib.util.QvDataUtil
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

class DeviceAlarmScheduleConfigActivity :
    BaseDeviceVMActivity<DciActivityDeviceAlarmScheduleConfigBinding>() {
    private val viewModel: DeviceAlarmScheduleConfigViewModel by viewModel()
    /**
     * Weekday index being edited, 0 for Sunday through 6 for Saturday. It falls back to 1 (Monday)
     * when the extra is absent. Many methods below branch only on 0..6, so other values leave the
     * title on Monday and skip copying and slot updates.
     */
    private val week by lazy { intent.getIntExtra(DAY_SELECT, 1) }

    /**
     * Created on the first non-null configInfoState value in startObserve. Until then the
     * adapter?.notifyItemChanged calls in the dialog do nothing.
     */
    private var adapter: DeviceAlarmScheduleConfigAdapter? = null

    /**
     * The shared config that every edit mutates in place; the save paths send this same object.
     */
    private var info: AlarmConfigInfo? = null
    /**
     * Working start and end time of the open picker dialog. showTimePickView seeds these four
     * fields from the slot, the picker listeners update them, and Confirm reads them, so only one
     * dialog at a time can use them consistently.
     */
    private var startHour = 0
    private var startMinute = 0
    private var endHour = 0
    private var endMinute = 0
    private lateinit var uId: String
    /**
     * Chooses the save path: the value "iotVideoPlan" sends a video plan, and anything else sends
     * the day mask with the info.
     */
    private var moduleName = ""

    override fun getBaseViewModel(): BaseDeviceViewModel = viewModel

    override fun getViewBinding(): DciActivityDeviceAlarmScheduleConfigBinding {
        return DciActivityDeviceAlarmScheduleConfigBinding.inflate(layoutInflater)
    }

    override fun initData() {
        moduleName = intent.getStringExtra("appModuleName").toString()
        uId = intent.getStringExtra("intent_device_uid").toString()
    }

    /**
     * Leaves at once when no config is available. Otherwise it titles the screen with the weekday,
     * wires the day toggles and the save button, and ticks the current day.
     */
    public override fun initView(savedInstanceState: Bundle?) {
        // The Flutter-provided info replaces the global one only when the intent asks for it, even
        // if the Flutter value is null, which then ends the screen below.
        info = DeviceConfigIotVariate.alarmConfigInfo
        if(intent.getBooleanExtra("intent_flutter_jump_region",false)){
            info = FlutterMethodCallHandler.getInstance().alarmInfo
        }

        if (info == null) {
            finish()
            return
        }
        // Maps the weekday index to its name string; any index outside 0..6 shows Monday's name.
        setTitlebar(
            getString(
                when (week) {
                    0 -> R.string.key_sunday
                    1 -> R.string.key_monday
                    2 -> R.string.key_tuesday
                    3 -> R.string.key_wednesday
                    4 -> R.string.key_thursday
                    5 -> R.string.key_friday
                    6 -> R.string.key_saturday
                    else -> R.string.key_monday
                }
            )
        )
        // Must run after the null check; the view model gets the same info instance that the
        // dialog and copy logic edit.
        viewModel.setInfo(info!!,week)
        with(binding) {
            // The tap time is stored as a tag on the button itself. A tap within 800 ms of the
            // last accepted one is only logged, and only for views that are not Checkable. Ignored
            // taps do not update the tag. For example, taps at 1000 and 1700 ms: the second is
            // dropped, so the next accepted tap must come after 1800.
            btSave.setOnClickListener {
                // ignore repeated clicks within 800 ms
                val lastTime = btSave.getTag(CommonR.id.common_record_time) as? Long ?: 0L
                val currentTime = System.currentTimeMillis()
                val interval = currentTime - lastTime
                if (interval <= 800L && btSave !is Checkable) {
                    logD("click filter, time: 800, current: $currentTime, last: $lastTime, value: $interval")
                } else {
                    btSave.setTag(CommonR.id.common_record_time, currentTime)
                    // Nothing is sent without a network; only a message is shown.
                    if (!NetworkUtils.isNetworkAvailable(App.instances)) {
                        showMessage(R.string.key_network_unavailable)
                    } else if (moduleName == "iotVideoPlan") {
                        saveIotPlan()
                    } else {
                        // Each of the seven day boxes' ticked state is folded into days through
                        // QvDataUtil.setIntState, using the same 0 = Sunday indexing as
                        // getDayView.
                        var days = 0x00
                        for (i in 0..6) {
                            days = QvDataUtil.setIntState(days, i, getDayView(i).isSelect)
                        }
                        // Copies the edited day's slots into every ticked day's slots inside info
                        // before info is sent, so the saved config holds the copies.
                        copyDay()
                        viewModel.save(days, info)
                    }
                }
            }
            tvMonday.setOnClickListener {
                switchDaySelect(1)
            }
            tvTuesday.setOnClickListener {
                switchDaySelect(2)
            }
            tvWednesday.setOnClickListener {
                switchDaySelect(3)
            }
            tvThursday.setOnClickListener {
                switchDaySelect(4)
            }
            tvFriday.setOnClickListener {
                switchDaySelect(5)
            }
            tvSaturday.setOnClickListener {
                switchDaySelect(6)
            }
            tvSunday.setOnClickListener {
                switchDaySelect(0)
            }
            // Every day except the current one is set to the opposite of the All box's current
            // state. showDayStatus then recomputes All from the boxes, so one tap ticks all days
            // and the next unticks all but the current day.
            tvAll.setOnClickListener {
                for (i in 0..6) {
                    if (i == week) {
                        continue
                    }
                    getDayView(i).isSelect = !binding.tvAll.isSelect
                }
                showDayStatus()
            }
            // The day being edited is always ticked, and switchDaySelect and the All handler never
            // untick it.
            getDayView(week).isSelect = true
        }
    }


    /**
     * Builds the video plan request from all days in info.dayList. Index 0 of dayList fills Sunday
     * through index 6 filling Saturday, and indices beyond 6 are ignored. If info or dayList is
     * null, an empty Schedule is sent with no days set and copyDay is not run.
     */
    private fun saveIotPlan() {
        val content = VideoProgramContent()
        var schedule = VideoProgramContent.Schedule()
        info?.dayList?.let {
            // Runs before the loop so the request already holds the slots copied from the current
            // day onto the ticked days.
            copyDay()
            for (i in it.indices) {
                when (i) {
                    0 -> {
                        saveSunday(it[i], schedule)
                    }

                    1 -> {
                        saveMonday(it[i], schedule)
                    }

                    2 -> {
                        saveTuesday(it[i], schedule)
                    }

                    3 -> {
                        saveWednesday(it[i], schedule)
                    }

                    4 -> {
                        saveThursday(it[i], schedule)
                    }

                    5 -> {
                        saveFriday(it[i], schedule)
                    }

                    6 -> {
                        saveSaturday(it[i], schedule)
                    }
                }
            }
        }
        // The assembled schedule is placed inside a single channel record config with fixed
        // arguments, then passed to the view model.
        content.channel =
            VideoProgramContent.Channel(1,
                VideoProgramContent.Recordconfig("main", "5", "false", "schedule", schedule)
            )
        viewModel.saveIotVideoPlan(content)
    }

    /**
     * Turns a day's first six slots into the request's six VideoTime entries in order. An enabled
     * slot gets mode "standard" and a disabled one "0", and start and end are passed through as
     * stored. The day must hold at least six slots, or the indexing throws.
     */
    private fun saveFriday(
        day: AlarmConfigInfo.Day,
        schedule: VideoProgramContent.Schedule
    ) {
        val friday = VideoProgramContent.Friday(
            VideoProgramContent.VideoTime(
                if (day.schedule[0].enable) "standard" else "0",
                day.schedule[0].start,
                day.schedule[0].end
            ),
            VideoProgramContent.VideoTime2(
                if (day.schedule[1].enable) "standard" else "0",
                day.schedule[1].start,
                day.schedule[1].end
            ),
            VideoProgramContent.VideoTime3(
                if (day.schedule[2].enable) "standard" else "0",
                day.schedule[2].start,
                day.schedule[2].end
            ),
            VideoProgramContent.VideoTime4(
                if (day.schedule[3].enable) "standard" else "0",
                day.schedule[3].start,
                day.schedule[3].end
            ),
            VideoProgramContent.VideoTime5(
                if (day.schedule[4].enable) "standard" else "0",
                day.schedule[4].start,
                day.schedule[4].end
            ),
            VideoProgramContent.VideoTime6(
                if (day.schedule[5].enable) "standard" else "0",
                day.schedule[5].start,
                day.schedule[5].end
            )
        )
        schedule.friday = friday
    }

    /**
     * Same six-slot conversion as saveFriday, stored as the schedule's Saturday entry.
     */
    private fun saveSaturday(
        day: AlarmConfigInfo.Day,
        schedule: VideoProgramContent.Schedule
    ) {
        val saturday = VideoProgramContent.Saturday(
            VideoProgramContent.VideoTime(
                if (day.schedule[0].enable) "standard" else "0",
                day.schedule[0].start,
                day.schedule[0].end
            ),
            VideoProgramContent.VideoTime2(
                if (day.schedule[1].enable) "standard" else "0",
                day.schedule[1].start,
                day.schedule[1].end
            ),
            VideoProgramContent.VideoTime3(
                if (day.schedule[2].enable) "standard" else "0",
                day.schedule[2].start,
                day.schedule[2].end
            ),
            VideoProgramContent.VideoTime4(
                if (day.schedule[3].enable) "standard" else "0",
                day.schedule[3].start,
                day.schedule[3].end
            ),
            VideoProgramContent.VideoTime5(
                if (day.schedule[4].enable) "standard" else "0",
                day.schedule[4].start,
                day.schedule[4].end
            ),
            VideoProgramContent.VideoTime6(
                if (day.schedule[5].enable) "standard" else "0",
                day.schedule[5].start,
                day.schedule[5].end
            )
        )
        schedule.saturday = saturday
    }

    /**
     * Same six-slot conversion as saveFriday, stored as the schedule's Thursday entry.
     */
    private fun saveThursday(
        day: AlarmConfigInfo.Day,
        schedule: VideoProgramContent.Schedule
    ) {
        val thursday = VideoProgramContent.Thursday(
            VideoProgramContent.VideoTime(
                if (day.schedule[0].enable) "standard" else "0",
                day.schedule[0].start,
                day.schedule[0].end
            ),
            VideoProgramContent.VideoTime2(
                if (day.schedule[1].enable) "standard" else "0",
                day.schedule[1].start,
                day.schedule[1].end
            ),
            VideoProgramContent.VideoTime3(
                if (day.schedule[2].enable) "standard" else "0",
                day.schedule[2].start,
                day.schedule[2].end
            ),
            VideoProgramContent.VideoTime4(
                if (day.schedule[3].enable) "standard" else "0",
                day.schedule[3].start,
                day.schedule[3].end
            ),
            VideoProgramContent.VideoTime5(
                if (day.schedule[4].enable) "standard" else "0",
                day.schedule[4].start,
                day.schedule[4].end
            ),
            VideoProgramContent.VideoTime6(
                if (day.schedule[5].enable) "standard" else "0",
                day.schedule[5].start,
                day.schedule[5].end
            )
        )
        schedule.thursday = thursday
    }

    /**
     * Same six-slot conversion as saveFriday, stored as the schedule's Wednesday entry.
     */
    private fun saveWednesday(
        day: AlarmConfigInfo.Day,
        schedule: VideoProgramContent.Schedule
    ) {
        val wednesday = VideoProgramContent.Wednesday(
            VideoProgramContent.VideoTime(
                if (day.schedule[0].enable) "standard" else "0",
                day.schedule[0].start,
                day.schedule[0].end
            ),
            VideoProgramContent.VideoTime2(
                if (day.schedule[1].enable) "standard" else "0",
                day.schedule[1].start,
                day.schedule[1].end
            ),
            VideoProgramContent.VideoTime3(
                if (day.schedule[2].enable) "standard" else "0",
                day.schedule[2].start,
                day.schedule[2].end
            ),
            VideoProgramContent.VideoTime4(
                if (day.schedule[3].enable) "standard" else "0",
                day.schedule[3].start,
                day.schedule[3].end
            ),
            VideoProgramContent.VideoTime5(
                if (day.schedule[4].enable) "standard" else "0",
                day.schedule[4].start,
                day.schedule[4].end
            ),
            VideoProgramContent.VideoTime6(
                if (day.schedule[5].enable) "standard" else "0",
                day.schedule[5].start,
                day.schedule[5].end
            )

        )
        schedule.wednesday = wednesday
    }

    /**
     * Same six-slot conversion as saveFriday, stored as the schedule's Tuesday entry.
     */
    private fun saveTuesday(
        day: AlarmConfigInfo.Day,
        schedule: VideoProgramContent.Schedule
    ) {
        val tuesday = VideoProgramContent.Tuesday(
            VideoProgramContent.VideoTime(
                if (day.schedule[0].enable) "standard" else "0",
                day.schedule[0].start,
                day.schedule[0].end
            ),
            VideoProgramContent.VideoTime2(
                if (day.schedule[1].enable) "standard" else "0",
                day.schedule[1].start,
                day.schedule[1].end
            ),
            VideoProgramContent.VideoTime3(
                if (day.schedule[2].enable) "standard" else "0",
                day.schedule[2].start,
                day.schedule[2].end
            ),
            VideoProgramContent.VideoTime4(
                if (day.schedule[3].enable) "standard" else "0",
                day.schedule[3].start,
                day.schedule[3].end
            ),
            VideoProgramContent.VideoTime5(
                if (day.schedule[4].enable) "standard" else "0",
                day.schedule[4].start,
                day.schedule[4].end
            ),
            VideoProgramContent.VideoTime6(
                if (day.schedule[5].enable) "standard" else "0",
                day.schedule[5].start,
                day.schedule[5].end
            )
        )
        schedule.tuesday = tuesday
    }

    /**
     * Same six-slot conversion as saveFriday, stored as the schedule's Monday entry.
     */
    private fun saveMonday(
        day: AlarmConfigInfo.Day,
        schedule: VideoProgramContent.Schedule
    ) {
        val monday = VideoProgramContent.Monday(
            VideoProgramContent.VideoTime(
                if (day.schedule[0].enable) "standard" else "0",
                day.schedule[0].start,
                day.schedule[0].end
            ),
            VideoProgramContent.VideoTime2(
                if (day.schedule[1].enable) "standard" else "0",
                day.schedule[1].start,
                day.schedule[1].end
            ),
            VideoProgramContent.VideoTime3(
                if (day.schedule[2].enable) "standard" else "0",
                day.schedule[2].start,
                day.schedule[2].end
            ),
            VideoProgramContent.VideoTime4(
                if (day.schedule[3].enable) "standard" else "0",
                day.schedule[3].start,
                day.schedule[3].end
            ),
            VideoProgramContent.VideoTime5(
                if (day.schedule[4].enable) "standard" else "0",
                day.schedule[4].start,
                day.schedule[4].end
            ),
            VideoProgramContent.VideoTime6(
                if (day.schedule[5].enable) "standard" else "0",
                day.schedule[5].start,
                day.schedule[5].end
            )
        )
        schedule.monday = monday
    }

    /**
     * Same six-slot conversion as saveFriday, stored as the schedule's Sunday entry.
     */
    private fun saveSunday(
        day: AlarmConfigInfo.Day,
        schedule: VideoProgramContent.Schedule
    ) {
        val sunday = VideoProgramContent.Sunday(
            VideoProgramContent.VideoTime(
                if (day.schedule[0].enable) "standard" else "0",
                day.schedule[0].start,
                day.schedule[0].end
            ),
            VideoProgramContent.VideoTime2(
                if (day.schedule[1].enable) "standard" else "0",
                day.schedule[1].start,
                day.schedule[1].end
            ),
            VideoProgramContent.VideoTime3(
                if (day.schedule[2].enable) "standard" else "0",
                day.schedule[2].start,
                day.schedule[2].end
            ),
            VideoProgramContent.VideoTime4(
                if (day.schedule[3].enable) "standard" else "0",
                day.schedule[3].start,
                day.schedule[3].end
            ),
            VideoProgramContent.VideoTime5(
                if (day.schedule[4].enable) "standard" else "0",
                day.schedule[4].start,
                day.schedule[4].end
            ),
            VideoProgramContent.VideoTime6(
                if (day.schedule[5].enable) "standard" else "0",
                day.schedule[5].start,
                day.schedule[5].end
            )
        )
        schedule.sunday = sunday
    }

    /**
     * Copies the slots of the day being edited onto every other ticked day. Each branch reads
     * dayList at the same index as week, and for a week outside 0..6 the source list stays empty,
     * so nothing is copied.
     */
    fun copyDay() {
        // The list holds references to the source day's Schedule objects, not copies;
        // copyDeepSchedule then copies their field values.
        val scheduleList = ArrayList<AlarmConfigInfo.Schedule>()
        when (week) {
            0 -> {
                info?.dayList?.get(0)?.schedule?.let { scheduleList.addAll(it) }
            }
            1 -> {
                info?.dayList?.get(1)?.schedule?.let { scheduleList.addAll(it) }
            }
            2 -> {
                info?.dayList?.get(2)?.schedule?.let { scheduleList.addAll(it) }
            }
            3 -> {
                info?.dayList?.get(3)?.schedule?.let { scheduleList.addAll(it) }
            }
            4 -> {
                info?.dayList?.get(4)?.schedule?.let { scheduleList.addAll(it) }
            }
            5 -> {
                info?.dayList?.get(5)?.schedule?.let { scheduleList.addAll(it) }
            }
            6 -> {
                info?.dayList?.get(6)?.schedule?.let { scheduleList.addAll(it) }
            }
        }
        for (i in 0..6) {
            if (week == i) {
                continue
            }
            // Unticked days keep their own slots; only ticked days other than the current one are
            // overwritten.
            if (getDayView(i).isSelect) {
                copyDeepSchedule(scheduleList, i)
            }
        }
    }

    /**
     * Copies enable, start, end and week field by field from the source slots into the target
     * day's slots at the same positions. Later edits to the source therefore do not reach the
     * target. The target day must have at least as many slots as the source, or get(i) throws.
     */
    private fun copyDeepSchedule(
        scheduleList: ArrayList<AlarmConfigInfo.Schedule>,
        day: Int
    ) {
        for (i in scheduleList.indices) {
            info?.dayList?.get(day)?.schedule?.get(i)?.enable = scheduleList[i].enable
            info?.dayList?.get(day)?.schedule?.get(i)?.start = scheduleList[i].start
            info?.dayList?.get(day)?.schedule?.get(i)?.end = scheduleList[i].end
            info?.dayList?.get(day)?.schedule?.get(i)?.week = scheduleList[i].week
        }
    }

    /**
     * Index-to-box mapping shared by every day loop: 0 is Sunday and 6 is Saturday. Other values
     * log an error and fall back to the Monday box.
     */
    fun getDayView(day: Int): MyCheckTextBox = with(binding) {
        when (day) {
            0 -> tvSunday
            1 -> tvMonday
            2 -> tvTuesday
            3 -> tvWednesday
            4 -> tvThursday
            5 -> tvFriday
            6 -> tvSaturday
            else -> {
                LogUtil.e("day error: $day")
                tvMonday
            }
        }
    }

    /**
     * The All box is ticked only when all seven day boxes are ticked, including the always-ticked
     * current day. The loop stops at the first unticked one.
     */
    private fun showDayStatus() {
        var isAll = true
        for (i in 0..6) {
            if (!getDayView(i).isSelect) {
                isAll = false
                break
            }
        }
        binding.tvAll.isSelect = isAll
    }

    /**
     * Opens a bottom dialog with start and end pickers for one slot. Clear disables the slot.
     * Confirm checks the order, writes the formatted times into the slot and into info, and
     * refreshes that row.
     */
    fun showTimePickView(schedule: AlarmConfigInfo.Schedule, position: Int) {
        val dialogBinding = DialogVideoProgramBinding.inflate(layoutInflater, null, false)
        val dialog = Dialog(this, R.style.MyDialog)
        dialog.setContentView(dialogBinding.root)
        val start = schedule.start
        // Expects start and end as colon-separated text beginning with hour and minute, such as
        // "08:30:00" giving 8 and 30. A value without a colon or with non-numeric parts throws
        // here.
        startHour = start.split(":".toRegex()).toTypedArray()[0].toInt()
        startMinute = start.split(":".toRegex()).toTypedArray()[1].toInt()
        val end = schedule.end
        endHour = end.split(":".toRegex()).toTypedArray()[0].toInt()
        endMinute = end.split(":".toRegex()).toTypedArray()[1].toInt()

        with(dialogBinding) {
            tpStart.hour = startHour
            tpStart.minute = startMinute
            tpStart.setIs24HourView(true)
            // Each change only updates the working fields; the slot is not touched until Confirm.
            tpStart.setOnTimeChangedListener { _, hour, minute ->
                startHour = hour
                startMinute = minute
            }

            tpEnd.hour = endHour
            tpEnd.minute = endMinute
            tpEnd.setIs24HourView(true)
            tpEnd.setOnTimeChangedListener { _, hourOfDay, minute ->
                endHour = hourOfDay
                endMinute = minute
            }

            // Uses the same 800 ms tap filter as the save button, then disables the slot without
            // changing its times and redraws its row.
            tvClear.setOnClickListener {
                // ignore repeated clicks within 800 ms
                val lastTime = tvClear.getTag(CommonR.id.common_record_time) as? Long ?: 0L
                val currentTime = System.currentTimeMillis()
                val interval = currentTime - lastTime
                if (interval <= 800L && tvClear !is Checkable) {
                    logD("click filter, time: 800, current: $currentTime, last: $lastTime, value: $interval")
                } else {
                    tvClear.setTag(CommonR.id.common_record_time, currentTime)
                    schedule.enable = false
                    dialog.dismiss()
                    adapter?.notifyItemChanged(position)
                }
            }

            tvConfirm.setOnClickListener {
                // ignore repeated clicks within 800 ms
                val lastTime = tvConfirm.getTag(CommonR.id.common_record_time) as? Long ?: 0L
                val currentTime = System.currentTimeMillis()
                val interval = currentTime - lastTime
                if (interval <= 800L && tvConfirm !is Checkable) {
                    logD("click filter, time: 800, current: $currentTime, last: $lastTime, value: $interval")
                    return@setOnClickListener
                }
                tvConfirm.setTag(CommonR.id.common_record_time, currentTime)
                // Equal start and end pass the check; only an end earlier than the start is
                // refused. For example, 10:30 to 10:15 shows the tip and keeps the dialog open.
                if (endHour < startHour || (endHour == startHour && endMinute < startMinute)) {
                    showMessage(R.string.key_video_schedule_time_tip)
                    return@setOnClickListener
                }
                schedule.enable = true
                // Times are stored as zero-padded "HH:mm:00". Locale.ENGLISH keeps ASCII digits
                // whatever the device language.
                schedule.start =
                    "${"%02d".format(Locale.ENGLISH, startHour)}:${"%02d".format(Locale.ENGLISH,startMinute)}:00"
                var end ="${"%02d".format(Locale.ENGLISH,endHour)}:${"%02d".format(Locale.ENGLISH,endMinute)}:00"
                // An end picked as 23:59 is widened to 23:59:59 so the slot runs through the last
                // minute. For example, start 8:05 and end 23:59 become "08:05:00" and "23:59:59".
                if(end == "23:59:00"){
                    end = "23:59:59"
                }
                schedule.end = end
                dialog.dismiss()
                adapter?.notifyItemChanged(position)
                // Also writes the new times into info's entry for the current day at the same
                // position, with enable set.
                notifyIotData(schedule.start,schedule.end,position)
            }
        }

        // Pins the dialog to the bottom and sets its width to the display's pixel width.
        dialog.window?.also { window ->
            window.setGravity(Gravity.BOTTOM)
            val point = Point()
            window.windowManager.defaultDisplay.getSize(point)
            val attributes = window.attributes
            attributes.width = point.x
            window.attributes = attributes
        }
        dialog.show()
    }

    /**
     * Writes start, end and enable = true into the slot at position of the day being edited. Each
     * branch reads dayList at the same index as week, and a week outside 0..6 changes nothing.
     */
    fun notifyIotData(start: String, end: String, position: Int) {
        when (week) {
            0 -> {
                info?.dayList?.get(0)?.schedule?.get(position)?.also {
                    it.start = start
                    it.end = end
                    it.enable = true
                }
            }
            1 -> {
                info?.dayList?.get(1)?.schedule?.get(position)?.also {
                    it.start = start
                    it.end = end
                    it.enable = true
                }
            }
            2 -> {
                info?.dayList?.get(2)?.schedule?.get(position)?.also {
                    it.start = start
                    it.end = end
                    it.enable = true
                }
            }
            3 -> {
                info?.dayList?.get(3)?.schedule?.get(position)?.also {
                    it.start = start
                    it.end = end
                    it.enable = true
                }
            }
            4 -> {
                info?.dayList?.get(4)?.schedule?.get(position)?.also {
                    it.start = start
                    it.end = end
                    it.enable = true
                }
            }
            5 -> {
                info?.dayList?.get(5)?.schedule?.get(position)?.also {
                    it.start = start
                    it.end = end
                    it.enable = true
                }
            }
            6 -> {
                info?.dayList?.get(6)?.schedule?.get(position)?.also {
                    it.start = start
                    it.end = end
                    it.enable = true
                }
            }

        }
    }

    /**
     * Flips one day box and refreshes the All box. The current day is ignored so it stays ticked.
     */
    private fun switchDaySelect(day: Int) {
        if (day == week) {
            return
        }
        val textBox = getDayView(day)
        textBox.isSelect = !textBox.isSelect
        showDayStatus()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun startObserve(): KtxBaseViewModel {

        with(viewModel){
            // Null values are skipped. The adapter is built from the first non-null value, and its
            // slot taps open the picker. Later values are not handed to the adapter; they only
            // trigger a full redraw of the data it already holds.
            configInfoState.observe(this@DeviceAlarmScheduleConfigActivity){
                if(it == null){
                    return@observe
                }
                if(adapter == null){
                    adapter = DeviceAlarmScheduleConfigAdapter(it) { schedule, position ->
                        showTimePickView(schedule, position)
                    }
                    with(binding){
                        rvPlan.adapter = adapter
                        rvPlan.layoutManager = LinearLayoutManager(this@DeviceAlarmScheduleConfigActivity)
                    }
                }else{
                    adapter?.notifyDataSetChanged()
                }
            }


            // Both success signals, one per save path, show the same message, return RESULT_OK to
            // the caller and close the screen.
            configSuccessState.observe(this@DeviceAlarmScheduleConfigActivity){
                showMessage(R.string.taltalia_key_savesuccessfully)
                setResult(RESULT_OK)
                finish()
            }

            iotPlaySaveStatus.observe(this@DeviceAlarmScheduleConfigActivity){
                showMessage(R.string.taltalia_key_savesuccessfully)
                setResult(RESULT_OK)
                finish()
            }
        }

        return viewModel
    }

    companion object {
        /**
         * Intent extra key for the weekday index read into week.
         */
        const val DAY_SELECT = "key_day_select"
    }
}
