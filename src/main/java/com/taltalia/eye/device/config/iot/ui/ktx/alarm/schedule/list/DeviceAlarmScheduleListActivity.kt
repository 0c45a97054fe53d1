/*
 * Screen that draws one ruler per weekday from a shared alarm day list and opens the schedule
 * editor for the day that is tapped. initData reads the device uid, module name and source flag
 * from the intent, draws the rulers and sets the title. Each tap forwards those same extras plus
 * the day index to DeviceAlarmScheduleConfigActivity. When the editor returns RESULT_OK for
 * REQUEST_CODE, the rulers are redrawn from the same shared source, so the list shows whatever
 * that object holds by then.
 */
package com.taltalia.eye.device.config.iot.ui.ktx.alarm.schedule.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.common.base.logE
import com.taltalia.common.base.logI
import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.common.DeviceConfigIotVariate
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceAlarmScheduleListBinding
import com.taltalia.eye.device.config.iot.ui.ktx.alarm.schedule.config.DeviceAlarmScheduleConfigActivity
import com.taltalia.eye.device.config.iot.widget.Ruler
import com.taltalia.eye.device.config.model.entity.AlarmConfigInfo
import com.taltalia.eye.device.ktx.base.BaseDeviceVMActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.publico.ext.singleClick
import com.taltalia.eye.publico.helper.FlutterMethodCallHandler
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvlib.util.QvToastUtil
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel

@Route(path = "/deviceConfigIot/scheduleRecord")
class DeviceAlarmScheduleListActivity : BaseDeviceVMActivity<DciActivityDeviceAlarmScheduleListBinding>() {
    companion object {
        /**
         * Links the editor launch in configSchedule to the result check in onActivityResult.
         */
        const val REQUEST_CODE = 100
    }

    /**
     * Created directly, and the same instance is returned by both startObserve and
     * getBaseViewModel.
     */
    private val viewModel = BaseDeviceViewModel()

    private lateinit var iotVideoPlan: String
    private lateinit var uId: String
    private var flutterJUmp = false

    override fun getViewBinding(): DciActivityDeviceAlarmScheduleListBinding {
        return DciActivityDeviceAlarmScheduleListBinding.inflate(layoutInflater)
    }

    override fun startObserve(): KtxBaseViewModel = viewModel

    override fun getBaseViewModel(): BaseDeviceViewModel? {
        return viewModel
    }

    override fun initData() {
        // A missing extra becomes the string "null" through toString, so these lateinit fields are
        // still set and configSchedule forwards them unchanged.
        iotVideoPlan = intent.getStringExtra("appModuleName").toString()
        uId = intent.getStringExtra("intent_device_uid").toString()
        flutterJUmp = intent.getBooleanExtra("intent_flutter_jump_region", false)
        // Reads binding, so binding must already be inflated. It may call finish, and the title is
        // still set afterwards.
        showInfo()
        // Only the exact module name iotVideoPlan gets the record schedule title. Anything else,
        // including "null", gets the custom alarm title.
        if (iotVideoPlan == "iotVideoPlan") {
            setTitlebar(getString(R.string.K9164_RecordSchedule))
        } else {
            setTitlebar(getString(R.string.key_custom_alarm))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.let {
            // Rulers 1..7 are Monday..Sunday; select is the editor's day index, 0 = Sunday. In
            // showInfo, dayList index 0 (Sunday) goes to ruler7 and index 1 (Monday) to ruler1.
            it.ruler1.singleClick {
                configSchedule(1)
            }
            it.ruler2.singleClick {
                configSchedule(2)
            }
            it.ruler3.singleClick {
                configSchedule(3)
            }
            it.ruler4.singleClick {
                configSchedule(4)
            }
            it.ruler5.singleClick {
                configSchedule(5)
            }
            it.ruler6.singleClick {
                configSchedule(6)
            }
            it.ruler7.singleClick {
                configSchedule(0)
            }
        }
    }

    private fun configSchedule(select: Int) {
        val intent = Intent(this, DeviceAlarmScheduleConfigActivity::class.java)
        // initIntent runs before the extras below, so any key it sets under the same name is
        // overwritten by them.
        initIntent(intent)
        intent.putExtra("key_day_select", select)
        intent.putExtra("intent_device_uid", this.uId)
        intent.putExtra("appModuleName", this.iotVideoPlan)
        intent.putExtra("intent_flutter_jump_region", this.flutterJUmp)
        // A failed launch is logged and its exception text is shown in a toast, and this screen
        // stays as it was.
        try {
            startActivityForResult(intent, REQUEST_CODE)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
            QvToastUtil.showS(e.toString())
        }
    }

    private fun showInfo() {
        logI("showInfo")
        var dayList = DeviceConfigIotVariate.alarmConfigInfo?.dayList
        // When the flag is set, the Flutter source replaces the shared config with no fallback. If
        // its alarmInfo or dayList is null, the screen finishes.
        if (flutterJUmp) {
            dayList = FlutterMethodCallHandler.getInstance().alarmInfo?.dayList
        }
        val alarmConfigInfo = dayList
        if (alarmConfigInfo != null) {
            // Only indices 0 to 6 are drawn and extra entries are skipped. A shorter list leaves
            // the remaining rulers as they were.
            for (i in alarmConfigInfo.indices) {
                when (i) {
                    0 -> {
                        setRuler(binding.ruler7, R.string.key_sunday, alarmConfigInfo[i])
                    }
                    1 -> {
                        setRuler(binding.ruler1, R.string.key_monday, alarmConfigInfo[i])
                    }
                    2 -> {
                        setRuler(binding.ruler2, R.string.key_tuesday, alarmConfigInfo[i])
                    }
                    3 -> {
                        setRuler(binding.ruler3, R.string.key_wednesday, alarmConfigInfo[i])
                    }
                    4 -> {
                        setRuler(binding.ruler4, R.string.key_thursday, alarmConfigInfo[i])
                    }
                    5 -> {
                        setRuler(binding.ruler5, R.string.key_friday, alarmConfigInfo[i])
                    }
                    6 -> {
                        setRuler(binding.ruler6, R.string.key_saturday, alarmConfigInfo[i])
                    }
                }
            }
        } else {
            // A null list closes the screen, and this also happens on a redraw after the editor
            // returns.
            logE("day list info is null")
            finish()
        }
    }

    /**
     * If no slot is enabled, the first slot is switched on in the shared Day object itself and
     * drawn. An empty schedule draws no slot.
     */
    private fun setRuler(ruler: Ruler, textRes: Int, day: AlarmConfigInfo.Day) {
        // Cleared first so that a redraw from onActivityResult does not stack slots on top of
        // those already shown, and flush is called only after all slots are added. Example:
        // schedule [off, on] draws only the second slot, while [off, off] turns on the first slot
        // and draws it.
        ruler.clearTime()
        ruler.setTxt(getString(textRes))
        var flag = false
        for (j in day.schedule.indices) {
            val sch = day.schedule[j]
            if (sch.enable) {
                ruler.addTime(Ruler.Time(sch.start), Ruler.Time(sch.end))
                flag = true
            }
        }
        if (!flag && day.schedule.isNotEmpty()) {
            day.schedule[0].enable = true
            ruler.addTime(Ruler.Time(day.schedule[0].start), Ruler.Time(day.schedule[0].end))
        }
        ruler.flush()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, including a cancelled editor, leaves the rulers unchanged.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            showInfo()
        }
    }
}
