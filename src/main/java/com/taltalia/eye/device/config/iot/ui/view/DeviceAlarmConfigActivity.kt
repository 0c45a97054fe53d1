package com.taltalia.eye.device.config.iot.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.common.DeviceConfigIotVariate
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceAlarmConfigBinding
import com.taltalia.eye.device.config.iot.ui.ktx.alarm.schedule.list.DeviceAlarmScheduleListActivity
import com.taltalia.eye.device.config.model.DeviceManageVariates
import com.taltalia.eye.device.manage.common.BaseDeviceActivity
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.helper.FlutterMethodCallHandler
import com.taltalia.eye.publico.helper.SmartSwitchSingleMapper
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.openapi.QvDeviceSDK

/**
 * A device's alarm settings: the motion alarm's settings are read from the device each time the
 * screen shows, into the alarm settings the region screen (DeviceManageVariates) and the schedule
 * list (DeviceConfigIotVariate) edit; its rows open the detection region and the custom schedule.
 */
class DeviceAlarmConfigActivity : BaseDeviceActivity<DciActivityDeviceAlarmConfigBinding, IPresenter>() {

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = DciActivityDeviceAlarmConfigBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.device_alarm_setting))
        binding.ovAlarmRegion.setOnClickListener {
            navigationView("/deviceConfig/AlarmRegionSetting", DEVICE_TYPE)
        }
        binding.ovAlarmSchedule.setOnClickListener {
            startActivity(Intent(this, DeviceAlarmScheduleListActivity::class.java)
                .putExtra("intent_device_uid", uid)
                .putExtra("appModuleName", ""))
        }
    }

    override fun processLogic() {
        query()
    }

    override fun onRestart() {
        super.onRestart()
        query()
    }

    private fun query() {
        showLoading()
        QvDeviceSDK.getInstance().getAlarmDetailConfig(uid, MOTION_ALARM, 1) {
            hideLoading()
            if (!it.retSuccess()) {
                showMessage(QvSdkErrorUtil.getSdkResult(it.code))
                return@getAlarmDetailConfig
            }
            val handler = FlutterMethodCallHandler.getInstance()
            SmartSwitchSingleMapper(MOTION_ALARM, handler).invoke(it.result)
            val info = handler.alarmInfo
            DeviceConfigIotVariate.alarmConfigInfo = info
            DeviceManageVariates.alarmConfig = info
            binding.ovAlarmRegion.visibility = if (info?.region != null) View.VISIBLE else View.GONE
            binding.ovAlarmSchedule.visibility = if (info?.dayList != null) View.VISIBLE else View.GONE
        }
    }

    private companion object {
        /** The alarm type of motion detection. */
        const val MOTION_ALARM = 1
        /** The region screen's device type of an IoT camera. */
        const val DEVICE_TYPE = "IOT_IPC"
    }
}
