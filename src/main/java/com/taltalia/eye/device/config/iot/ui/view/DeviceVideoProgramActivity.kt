/*
 * Keeps no plan of its own: each read asks the shared FlutterMethodCallHandler with this screen's
 * uid and marks the row whose index equals recordType. A tap on all day or none sets that type and
 * reads again on success. A return from another screen also reads again, so a plan changed in the
 * schedule list shows.
 */
package com.taltalia.eye.device.config.iot.ui.view

import android.content.Intent
import android.os.Bundle
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceVideoProgramBinding
import com.taltalia.eye.device.config.iot.ui.ktx.alarm.schedule.list.DeviceAlarmScheduleListActivity
import com.taltalia.eye.device.manage.common.BaseDeviceActivity
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.helper.FlutterMethodCallHandler
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import io.flutter.plugin.common.MethodChannel

/**
 * A device's recording plan: all day (type 1), none (0) or custom (2), read and set through the
 * handler's getRecordPlan/setRecordPlan as the Flutter page does; custom opens the schedule list of
 * the plan ("iotVideoPlan") on the day list getRecordPlan keeps.
 */
class DeviceVideoProgramActivity : BaseDeviceActivity<DciActivityDeviceVideoProgramBinding, IPresenter>() {
    private val handler get() = FlutterMethodCallHandler.getInstance()

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = DciActivityDeviceVideoProgramBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.device_video_program))
        binding.ovAllDay.setOnClickListener { save(1) }
        binding.ovNone.setOnClickListener { save(0) }
        binding.ovCustom.setOnClickListener {
            // While the day list is empty, as between query clearing alarmInfo and the reply
            // filling it, custom does not open.
            if (handler.alarmInfo?.dayList.isNullOrEmpty()) return@setOnClickListener
            startActivity(Intent(this, DeviceAlarmScheduleListActivity::class.java)
                .putExtra("intent_device_uid", uid)
                .putExtra("appModuleName", "iotVideoPlan")
                .putExtra("intent_flutter_jump_region", true))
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
        // The handler works on the uid set on it, so it is set before every call.
        handler.uid = uid
        // Clearing it keeps an earlier read's day list from being edited until getRecordPlan's
        // reply sets it again.
        handler.alarmInfo = null
        // The reply's map must hold recordType as an Int; the last lambda gets the code, and a
        // message is shown when it is not 0.
        handler.getRecordPlan(reply { show((it as Map<*, *>)["recordType"] as Int) }) { code ->
            if (code != 0) showMessage(QvSdkErrorUtil.getSdkResult(code))
        }
    }

    private fun save(type: Int) {
        showLoading()
        handler.uid = uid
        handler.setRecordPlan(type, reply { }) { code ->
            hideLoading()
            // Reading again on 0 marks the plan the device now follows rather than just the tapped
            // row.
            if (code == 0) query() else showMessage(QvSdkErrorUtil.getSdkResult(code))
        }
    }

    /** Marks the plan the device follows. */
    private fun show(type: Int) {
        // The list order matches the types: type 1 checks index 1, ovAllDay, and unchecks the
        // other two.
        listOf(binding.ovNone, binding.ovAllDay, binding.ovCustom).forEachIndexed { i, row ->
            row.setEndIcon(if (i == type) R.drawable.btn_checkbox_pre else R.drawable.btn_checkbox_n)
        }
    }

    /**
     * error and notImplemented do nothing, so here only the code lambdas show messages.
     */
    private fun reply(success: (Any?) -> Unit) = object : MethodChannel.Result {
        override fun success(result: Any?) = success.invoke(result)
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
        override fun notImplemented() {}
    }
}
