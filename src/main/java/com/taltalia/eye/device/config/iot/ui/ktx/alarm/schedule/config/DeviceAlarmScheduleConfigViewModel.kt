/*
 * View model for the schedule editor of one weekday. setInfo picks the day to show and publishes
 * it, save writes a whole AlarmConfigInfo through the repository, and saveIotVideoPlan sends a
 * video plan through QvDeviceSDK. Results reach the screen only through the LiveData fields and
 * the base class's messageState and loading calls.
 */
package com.taltalia.eye.device.config.iot.ui.ktx.alarm.schedule.config

import androidx.lifecycle.MutableLiveData
import com.taltalia.eye.device.config.model.entity.AlarmConfigInfo
import com.taltalia.eye.device.config.model.entity.getDay
import com.taltalia.eye.device.config.model.repository.DeviceConfigRepository
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.openapi.QvDeviceSDK
import com.taltalia.qvlib.util.QvDataUtil
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent

class DeviceAlarmScheduleConfigViewModel(private val repository: DeviceConfigRepository) : BaseDeviceViewModel() {
    val configInfoState = MutableLiveData<AlarmConfigInfo.Day>()
    val configSuccessState = MutableLiveData<Boolean>()
    val iotPlaySaveStatus = MutableLiveData<Boolean>()

    private var showDay: AlarmConfigInfo.Day? = null
    private var week: Int = 0

    fun setInfo(alarmConfigInfo: AlarmConfigInfo, week: Int){
        this.week = week
        // A missing day falls back to an empty Day for this week index, and the result passes
        // through newInstance before it is kept.
        this.showDay = (alarmConfigInfo.getDay(week) ?: AlarmConfigInfo.Day(week, arrayListOf()))
            .newInstance()
        // Posts the entry from dayList itself, not showDay. A week index past the end of the list
        // throws, and a null dayList posts null.
        configInfoState.postValue(alarmConfigInfo.dayList?.get(week))
    }

    fun save(week: Int, info: AlarmConfigInfo?){
        // Resolves to an inherited setInfo that takes block and doAfterSuccess, not the
        // two-argument one above. info must be non-null here because of the !!.
        setInfo(
            block = {
                repository.setAlarmSchedule(uid, info!!)
            },
            doAfterSuccess = {
                configSuccessState.postValue(true)
            }
        )
    }

    /**
     * Result code 0 posts success; any other code tells the code's message. Loading is hidden
     * either way.
     */
    fun saveIotVideoPlan(info: VideoProgramContent) {
        showOrHideLoading(true)
        QvDeviceSDK.getInstance().setVideoProgramIot(uid,info) {
            if (it == 0) {
                iotPlaySaveStatus.postValue(true)
                showOrHideLoading(false)
            } else {
                showOrHideLoading(false)
                messageState.postValue(QvSdkErrorUtil.getSdkResult(it))
            }
        }
    }

    /**
     * Overwrites in place the schedule of every day in info for which getIntState(week, it.week)
     * holds, using the slots from day.newInstance(). A null dayList changes nothing.
     */
    private fun setDay(info: AlarmConfigInfo, week: Int, day: AlarmConfigInfo.Day) {
        info.dayList?.forEach {
            if(QvDataUtil.getIntState(week, it.week)){
                //先清除之前的数据，避免重复
                it.schedule.clear()
                it.schedule.addAll(day.newInstance().schedule)
            }
        }
    }
}
