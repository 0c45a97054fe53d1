/*
 * Edits a device's daylight saving settings in memory. A query loads the general settings into
 * deviceGeneralInfoState and rewrites its week and day fields; the date-type and week-type setters
 * then change its dst object in place, move the opposite bound when the range is invalid, and
 * redraw. Saving sends the whole state and closes the screen on success.
 */
package com.taltalia.eye.device.config.iot.ui.presenter

import android.content.Context
import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.ui.contract.SummerTimeSettingContract
import com.taltalia.eye.device.manage.common.BaseDevicePresenter
import com.taltalia.eye.publico.util.QvDeviceSummerTimeUtil
import com.taltalia.eye.publico.util.ToastUtils
import com.taltalia.eye.publico.widget.pickerview.bean.WeekTimeBean
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo
import com.taltalia.qvweb.device.entity.QvDeviceSummerTime
import java.util.Calendar
import java.util.Date

class SummerTimeSettingPresenter(model: SummerTimeSettingContract.Model, view: SummerTimeSettingContract.View) : BaseDevicePresenter<SummerTimeSettingContract.Model, SummerTimeSettingContract.View>(model, view), SummerTimeSettingContract.Presenter {

    /**
     * Readable from outside but replaced only by a successful query; later edits change the object
     * it holds.
     */
    override var deviceGeneralInfoState: QvDeviceGeneralSettingInfo? = null
        private set

    // Moves the opposite bound when the changed start (0) or end (1) time leaves the range invalid.
    private fun correctTimeByDateType(type: Int, date: Date) {
        // Type 0 means the start changed: an end strictly after it is kept, otherwise the end
        // becomes start plus one hour, so equal times count as invalid. Example: start 23:30 with
        // end 09:00 gives end 00:30 of the next day.
        when (type) {
            0 -> {
                val endTime = dst?.let { QvDeviceSummerTimeUtil.getEndTimeByDateType(it) }
                if (endTime != null && date.before(endTime)) return
                val calendar: Calendar = Calendar.getInstance()
                calendar.time = date
                calendar.add(Calendar.HOUR, 1)

                dst?.let { QvDeviceSummerTimeUtil.setEndTimeByDateType(it, calendar.time) }
            }
            // Type 1 mirrors this: end 08:00 against start 09:00 pulls the start back to 07:00.
            1 -> {
                val startTime = dst?.let { QvDeviceSummerTimeUtil.getStartTimeByDateType(it) }
                if (startTime != null && date.after(startTime)) return
                val calendar: Calendar = Calendar.getInstance()
                calendar.time = date
                calendar.add(Calendar.HOUR, -1)

                dst?.let { QvDeviceSummerTimeUtil.setStartTimeByDateType(it, calendar.time) }
            }
        }
    }

    // Moves the opposite bound when the changed start (0) or end (1) time leaves the range invalid.
    private fun correctTimeByWeekType(context: Context, type: Int, weekTimeBean: WeekTimeBean) {
        // Week times move the other bound to the same week time, with no offset: a new start not
        // before the end also becomes the end.
        when (type) {
            0 -> {
                val endTime = dst?.let { QvDeviceSummerTimeUtil.getEndTimeByWeekType(it, context) }
                if (endTime != null && weekTimeBean.before(endTime)) return
                dst?.let { QvDeviceSummerTimeUtil.setEndTimeByWeekType(it, weekTimeBean) }
            }
            1 -> {
                val startTime = dst?.let { QvDeviceSummerTimeUtil.getStartTimeByWeekType(it, context) }
                // An end equal to the start is accepted here.
                if (startTime != null && !weekTimeBean.before(startTime)) return
                dst?.let { QvDeviceSummerTimeUtil.setStartTimeByWeekType(it, weekTimeBean) }
            }
        }
    }

    /**
     * Read from the current state on each access, so it stays null until a query succeeds and
     * every dst?.let edit is skipped.
     */
    private val dst: QvDeviceSummerTime?
        get() = deviceGeneralInfoState?.dst

    override fun queryDeviceTimeConfigInfo() {
        v?.showLoading()
        m?.getDeviceGeneralSettingInfo(v?.device?.cid) {
            v?.hideLoading()
            // A null response or any nonzero code hides the view and toasts the SDK error text,
            // leaving the earlier state untouched.
            if (it == null || it.code != 0) {
                v?.hideView()
                ToastUtils.showS(it?.let { QvSdkErrorUtil.getSdkResult(it.code) })
                return@getDeviceGeneralSettingInfo
            }
            deviceGeneralInfoState = it.result

            // Each of the four week and day fields starting with "0" becomes "1", so "0" and "03"
            // both turn into "1"; null fields stay null. This happens before the first render.
            deviceGeneralInfoState?.dst?.startWeek.let {
                if (it != null) {
                    if(it.startsWith("0")){
                        deviceGeneralInfoState?.dst?.startWeek = "1"
                    }
                }
            }
            deviceGeneralInfoState?.dst?.endWeek.let {
                if (it != null) {
                    if(it.startsWith("0")){
                        deviceGeneralInfoState?.dst?.endWeek = "1"
                    }
                }
            }
            deviceGeneralInfoState?.dst?.startDay.let {
                if (it != null) {
                    if(it.startsWith("0")){
                        deviceGeneralInfoState?.dst?.startDay = "1"
                    }
                }
            }
            deviceGeneralInfoState?.dst?.endDay.let {
                if (it != null) {
                    if(it.startsWith("0")){
                        deviceGeneralInfoState?.dst?.endDay = "1"
                    }
                }
            }
            v?.showDaylightTimeSetting(deviceGeneralInfoState)
            v?.showView()
        }
    }

    override fun saveDeviceGeneralSettingInfo() {
        // The local named dst holds the whole settings object; without it nothing is sent or
        // shown.
        val dst = this.deviceGeneralInfoState ?: return
        v?.showLoading()
        m?.saveDeviceGeneralSettingInfo(v?.device?.cid, dst) {
            v?.hideLoading()
            if (it == 0) {
                v?.showMessage(R.string.key_modify_success)
                v?.finishActivity()
            } else {
                v?.showMessage(QvSdkErrorUtil.getSdkResult(it))
            }
        }
    }

    override fun setDstTimeByDateType(type: Int, dateTime: Date?) {
        dateTime?:return

        // Type 0 writes the start, 1 the end; any other type writes nothing, yet the view is still
        // redrawn.
        when (type) {
            0 -> {
                dst?.let { QvDeviceSummerTimeUtil.setStartTimeByDateType(it, dateTime) }
            }
            1 -> {
                dst?.let { QvDeviceSummerTimeUtil.setEndTimeByDateType(it, dateTime) }
            }
        }
        // Runs after the write, checking the new value against the untouched opposite bound.
        correctTimeByDateType(type, dateTime)
        v?.showDaylightTimeSetting(deviceGeneralInfoState)
    }

    override fun setDstTimeByWeekType(context: Context, type: Int, weekTimeBean: WeekTimeBean?) {
        val weekTimeBeanNoNull = weekTimeBean ?: return

        // Same order as the date setter; the context is needed only to read week-type times.
        when (type) {
            0 -> {
                dst?.let { QvDeviceSummerTimeUtil.setStartTimeByWeekType(it, weekTimeBeanNoNull) }
            }
            1 -> {
                dst?.let { QvDeviceSummerTimeUtil.setEndTimeByWeekType(it, weekTimeBeanNoNull) }
            }
        }
        correctTimeByWeekType(context, type, weekTimeBeanNoNull)
        v?.showDaylightTimeSetting(deviceGeneralInfoState)
    }

}
