package com.taltalia.eye.device.config.iot.ui.contract

import android.content.Context
import com.qing.mvpart.mvp.IModel
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.publico.widget.pickerview.bean.WeekTimeBean
import com.taltalia.publico.common.LoadListener
import com.taltalia.publico.common.SimpleLoadListener
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo
import java.util.Date

/** A device's daylight saving time (dst): read, start and end changed (by date or by week), saved. */
interface SummerTimeSettingContract {

    /** The screen; it is a BaseDeviceActivity, whose getDevice names the device. */
    interface View : DeviceView {
        fun hideView()

        fun showView()

        fun showDaylightTimeSetting(info: QvDeviceGeneralSettingInfo?)

        fun finishActivity()
    }

    interface Presenter : IPresenter {
        /** The general settings read, whose dst the screen shows and edits; null before the query answers. */
        val deviceGeneralInfoState: QvDeviceGeneralSettingInfo?

        fun queryDeviceTimeConfigInfo()

        fun saveDeviceGeneralSettingInfo()

        /** type 0 sets the start, 1 the end. */
        fun setDstTimeByDateType(type: Int, dateTime: Date?)

        fun setDstTimeByWeekType(context: Context, type: Int, weekTimeBean: WeekTimeBean?)
    }

    interface Model : IModel {
        fun getDeviceGeneralSettingInfo(uid: String?, listener: LoadListener<QvDeviceGeneralSettingInfo>)

        fun saveDeviceGeneralSettingInfo(uid: String?, info: QvDeviceGeneralSettingInfo, listener: SimpleLoadListener)
    }
}
