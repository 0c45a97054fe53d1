/*
 * Shows and edits a device's privacy-mode schedule. setListener asks the presenter to query the
 * device by uid. The answer comes back through showPrivacyModeInfo, which keeps the returned
 * content, mirrors its enabled flag on the switch and turns its schedule model into planInfoBean
 * for the list adapter; hideView and showView swap the network-unavailable panel in and out. The
 * user can toggle the schedule, reset every day's periods to defaults, or receive an edited plan
 * back through onActivityResult. OK merges planInfoBean into the stored content and hands it to
 * the presenter to save, so a query must have returned content first.
 */
package com.taltalia.eye.device.config.iot.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.customView.PrivacyModeScheduleInfoViewAdapter
import com.taltalia.eye.device.config.iot.databinding.DciActivityDevicePrivacyModeConfigBinding
import com.taltalia.eye.device.config.iot.entity.PrivacyModeScheduleBean
import com.taltalia.eye.device.config.iot.ui.contract.DevicePrivacyModeContract
import com.taltalia.eye.device.config.iot.ui.model.DevicePrivacyModeModel
import com.taltalia.eye.device.config.iot.ui.presenter.DevicePrivacyModePresenter
import com.taltalia.eye.device.manage.common.BaseDeviceActivity
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvlib.util.QvNetUtil
import com.taltalia.qvweb.device.bean.json.respond.DevicePrivacyModeContent

/**
 * 隐私模式界面
 */
@Route(path = "/deviceConfigIot/PrivacyModeConfig")
class DevicePrivacyModeConfigVActivity : BaseDeviceActivity<DciActivityDevicePrivacyModeConfigBinding, DevicePrivacyModeContract.Presenter>(),
    DevicePrivacyModeContract.View {
    /**
     * Read from the launching intent in initView; every query, every save and the device lookup
     * before saving use it.
     */
    lateinit var uid: String
    /**
     * Last content returned by the query, null until showPrivacyModeInfo stores it; the switch
     * writes its enabled flag straight into it, and OK refuses to save while it is null.
     */
    private var devicePrivacyModeContent : DevicePrivacyModeContent? = null
    private var isClickReset = false
    /**
     * Editable plan shown in the list; each query result and each returned edit replace it, and
     * reset changes it in place.
     */
    var planInfoBean: PrivacyModeScheduleBean? = null
    /**
     * Built on first use in initView; item clicks go to a listener that holds this activity.
     */
    private val adapter by lazy {
        PrivacyModeScheduleInfoViewAdapter().also {
            it.setItemClickListener(AdapterItemClickListener(this))
        }
    }
    override fun createPresenter(): DevicePrivacyModeContract.Presenter = DevicePrivacyModePresenter(DevicePrivacyModeModel(), this)
    override fun getViewBinding(): DciActivityDevicePrivacyModeConfigBinding = DciActivityDevicePrivacyModeConfigBinding.inflate(inflater)
    override fun finishActivity() {
        finish()
    }

    override fun hideView() {
        binding.run {
            svWindow.visibility = View.GONE
            clNetworkUnavailable.root.visibility = View.VISIBLE
            // Retry restores the main view before querying again, so a second failure goes through
            // hideView once more.
            clNetworkUnavailable.btRetry1.setOnClickListener {
                svWindow.visibility = View.VISIBLE
                clNetworkUnavailable.root.visibility = View.GONE
                p.queryPrivacyMode(uid)
            }
        }
    }

    override fun initView(bundle: Bundle?) {
        setTitlebar(getString(R.string.key_schedule))
        setRightImageButtonVisible(false)
        uid = intent.getStringExtra("intent_device_uid").toString()
        val linearLayoutManager =  LinearLayoutManager(this@DevicePrivacyModeConfigVActivity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.run {
            rvMain.layoutManager = linearLayoutManager
            rvMain.adapter = adapter
            // Reset rewrites every period of every day in planInfoBean in place and then pushes
            // the list to the adapter; nothing is sent to the device until OK.
            btReset.setOnClickListener {
                isClickReset = true
                //重置数据
                planInfoBean?.planDayList?.apply {
                    for (planDay in this) {
                        val periodListSize = planDay.periodList.size
                        for (i in 0 until periodListSize) {
                            // Replaced with a one-element list so that index 0 exists for the
                            // writes below; any other types the period had are dropped, leaving
                            // them disabled.
                            planDay.periodList[i].typeEnableList = mutableListOf(false)
                            // Example: a day with three periods becomes 00:00:00–08:00:00 enabled,
                            // 22:00:00–23:59:59 enabled, and 00:00:00–23:59:59 with its type
                            // disabled.
                            when (i) {
                                0 -> {
                                    planDay.periodList[i].startTime = "00:00:00"
                                    planDay.periodList[i].endTime = "08:00:00"
                                    planDay.periodList[i].typeEnableList[0] = true
                                }
                                1 -> {
                                    planDay.periodList[i].startTime = "22:00:00"
                                    planDay.periodList[i].endTime = "23:59:59"
                                    planDay.periodList[i].typeEnableList[0] = true
                                }
                                else -> {
                                    planDay.periodList[i].startTime = "00:00:00"
                                    planDay.periodList[i].endTime = "23:59:59"
                                }
                            }

                        }
                    }
                }
                //更新UI
                val planDayList = planInfoBean?.planDayList ?: return@setOnClickListener
                adapter.setGuardPlanData(planDayList)
            }

            btCopy.setOnClickListener {

            }

            btOk.setOnClickListener {
                // Checks run in order: network, then the device known to DeviceManager, then the
                // loaded content. Each failure shows a message and skips the save.
                if(!QvNetUtil.isNetworkConnected(mContext)){
                    showMessage (R.string.key_network_unavailable)
                    return@setOnClickListener
                }
                if(DeviceManager.getDevice(uid) == null){
                    showMessage(R.string.key_sdk_device_no_exist)
                    return@setOnClickListener
                }
                // Copies the edited plan into the content fetched earlier. If no query result was
                // stored, or there is no plan, the result is null and the save is refused below.
                devicePrivacyModeContent = devicePrivacyModeContent?.let { planInfoBean?.convertToPrivacyModeContent(it) }
                if(devicePrivacyModeContent == null){
                    LogUtil.i("devicePrivacyModeContent = null ")
                    showMessage(R.string.general_param_error)
                    return@setOnClickListener
                }
                p.savePrivacyMode(uid, devicePrivacyModeContent)
            }
            ovSchedule.setOnClickListener {
                // Flips the switch itself, then writes "true" or "false" into the stored schedule
                // model so the next save carries it. The schedule views become INVISIBLE rather
                // than GONE, so they keep their space.
                ovSchedule.switchStatus = !ovSchedule.switchStatus
                val enabled = ovSchedule.switchStatus
                devicePrivacyModeContent?.schedulemodel?.enabled = if(enabled) "true" else "false"
                if(enabled){
                    myScaleView.visibility = View.VISIBLE
                    svAll.visibility = View.VISIBLE
                }else{
                    myScaleView.visibility = View.INVISIBLE
                    svAll.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            // Replaces the current plan with the edited one returned under "planInfoBean", then
            // redraws the list.
            planInfoBean = data.getSerializableExtra("planInfoBean") as PrivacyModeScheduleBean
            planInfoBean?.planDayList?.apply {
                adapter.setGuardPlanData(this)
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun setListener() {
        // Consuming every touch on the network-unavailable panel keeps taps from reaching the
        // views beneath it.
        binding.clNetworkUnavailable.clNetworkUnavailable.setOnTouchListener { _, _ -> true }
        // Starts the first load; the answer arrives through showPrivacyModeInfo or hideView.
        p.queryPrivacyMode(uid)
    }

    override fun showPrivacyModeInfo(devicePrivacyModeContent: DevicePrivacyModeContent?) {
        // A null result leaves the screen and the stored state unchanged.
        if(devicePrivacyModeContent == null) return
        this.devicePrivacyModeContent = devicePrivacyModeContent
        // The flag is a string; only the exact value "true" counts as enabled.
        val enabled = "true" == devicePrivacyModeContent.schedulemodel.enabled
        binding.ovSchedule.switchStatus = enabled
        if (enabled) {
            binding.myScaleView.visibility = View.VISIBLE
            binding.svAll.visibility = View.VISIBLE
        } else {
            binding.myScaleView.visibility = View.INVISIBLE
            binding.svAll.visibility = View.INVISIBLE
        }
        // OK is shown here, after a query has returned content to merge into.
        binding.btOk.visibility = View.VISIBLE
        // Rebuilds the plan from the device's schedule model, discarding any unsaved edits or
        // reset.
        planInfoBean = PrivacyModeScheduleBean.convertToPrivacyModelInfoBean(devicePrivacyModeContent.schedulemodel)
        planInfoBean?.planDayList?.apply {
            adapter.setGuardPlanData(this)
        }
    }

    override fun showView() {
        binding.run {
            svWindow.visibility = View.VISIBLE
            clNetworkUnavailable.root.visibility = View.GONE
        }
    }
}
