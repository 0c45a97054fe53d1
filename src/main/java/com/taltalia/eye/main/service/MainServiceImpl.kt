/*
 * Registered with ARouter at "/main/Function", this service carries out MainService requests by
 * starting MainActivity2 or AppNoticeActivity, or by calling the live main activity stored in
 * MainVariate.mainActivity. Calls that act on the main activity do nothing when that field is
 * null, and some of them log it. Each fragment switch first gets a fragment from RouterCenter for
 * a fixed route. It then fills a Bundle with keys the target fragment reads and hands the fragment
 * to the main activity. The returned Boolean only reports whether the route produced a fragment.
 */
package com.taltalia.eye.main.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.common.base.logI
import com.taltalia.common.helper.RouterCenter
import com.taltalia.core.export.service.MainService
import com.taltalia.eye.device.manage.entity.card.ChannelCard
import com.taltalia.eye.main.common.MainVariate
import com.taltalia.eye.main.ui.view.AppNoticeActivity
import com.taltalia.eye.main.ui.view.MainActivity2
import com.taltalia.eye.publico.entity.SearchParam

@Route(path = "/main/Function")
class MainServiceImpl : MainService {
    /**
     * No setup is needed, so the body is empty.
     */
    override fun init(context: Context?) {

    }

    /**
     * Silently does nothing when no main activity is stored.
     */
    override fun checkUpdate(tag: String) {
        MainVariate.mainActivity?.checkUpdateForce(tag)
    }

    /**
     * The caller's intent is reused: its extras and flags stay, but any component it already named
     * is replaced by MainActivity2.
     */
    override fun backMain(activity: Activity, intent: Intent) {
        intent.setClass(activity, MainActivity2::class.java)
        activity.startActivity(intent)
    }

    /**
     * setClass runs after the caller's lambda, so the lambda can add extras and flags but cannot
     * change the target activity.
     */
    override fun backMain(activity: Activity, intent: (Intent) -> Unit) {
        val newIntent = Intent()
        intent(newIntent)
        newIntent.setClass(activity, MainActivity2::class.java)
        activity.startActivity(newIntent)
    }

    override fun startAppNoticeActivity(activity: Context, intent: Intent) {
        intent.setClass(activity, AppNoticeActivity::class.java)
        activity.startActivity(intent)
    }

    override fun startAppNoticeActivity(activity: Activity, intent: (Intent) -> Unit) {
        val newIntent = Intent()
        intent(newIntent)
        newIntent.setClass(activity, AppNoticeActivity::class.java)
        activity.startActivity(newIntent)
    }

    /**
     * Builds the intent but does not start it, so the caller decides when and how to launch.
     */
    override fun getMainClassIntent(activity: Activity) = Intent(activity, MainActivity2::class.java)

    /**
     * Push intents are handled exactly like backMain: the whole intent, extras included, is
     * forwarded to MainActivity2.
     */
    override fun handlePush(activity: Activity, intent: Intent) {
        intent.setClass(activity, MainActivity2::class.java)
        activity.startActivity(intent)
    }

    override fun hideNavigationBar() {
        MainVariate.mainActivity?.hideNavigationBar()
    }

    override fun isDrawerOpen(): Boolean {
        // Reports false when no main activity exists, as if the drawer were closed.
        return MainVariate.mainActivity?.isDrawerOpen() ?: false
    }

    override fun setDrawerGestureSwipeEnable(enable: Boolean) {
        MainVariate.mainActivity?.setDrawerGestureSwipeEnable(enable)
    }

    override fun showNavigationBar() {
        MainVariate.mainActivity?.showNavigationBar()
    }

    override fun showNetworkChangeDialog() {
        val main = MainVariate.mainActivity
        if (main != null) {
            // The dialog is shown through a static helper that receives the stored instance, so
            // nothing happens without a main activity.
            MainActivity2.showNetworkChangeDialog(main)
        }
    }

    /**
     * Returns false only when the route yields no fragment; it still returns true when the main
     * activity is missing, and in that case the built fragment is simply dropped after logging.
     */
    override fun switchDeviceAlarmMessageFragment(alarmRequestDeviceHs: Boolean, alarmRequestDeviceEventType: Int, deviceCid: String, deviceName: String, alarmRequestDeviceChanelNo: Int, filterEvent: String): Boolean {
        val fragment =
            RouterCenter.navigationFragment<Fragment>("/alarm/deviceAlarmMessage")
                ?: return false
        val bundle = Bundle().apply {
            putBoolean("alarm_request_device_hs", alarmRequestDeviceHs)
            putInt("alarm_request_device_event_type", alarmRequestDeviceEventType)
            putString("alarm_request_device_name", deviceName)
            putString("alarm_request_device_cid", deviceCid)
            putInt("alarm_request_device_chanelNo", alarmRequestDeviceChanelNo)
            putString("alarm_request_filter_event", filterEvent)
        }
        fragment.arguments = bundle
        val main = MainVariate.mainActivity
        if (main != null) {
            main.switchDeviceAlarmMessageFragment(fragment)
        } else {
            logI("not found main activity instance")
        }
        return true
    }

    override fun switchFunction(tag: String) {
        runMain { it.switchFragment(tag) }
    }

    /**
     * Expression body that returns Unit from runMain; it does nothing but log when no main
     * activity exists.
     */
    override fun switchFunctionAlarm(shouldAlarmFragmentRefresh: Boolean)= runMain { it.switchFunctionAlarm(shouldAlarmFragmentRefresh) }

    override fun switchPlaybackFragment(channelList: List<ChannelCard>, param: SearchParam, alarmTime: String): Boolean {
        val fragment = RouterCenter.navigationFragment<Fragment>("/play/remotePlayBack") ?: return false
        val bundle = Bundle().apply {
            // The as? cast stores null under "devicelist" whenever the list passed in is not a
            // java.util.ArrayList, instead of copying it.
            putParcelableArrayList("devicelist", channelList as? ArrayList<ChannelCard>)
            putSerializable("searchParam", param)
            // A blank alarmTime, for example "" or "  ", adds neither key; otherwise endMillis is
            // 60 * 1000 = 60000 ms, one minute.
            if (!alarmTime.isBlank()) {
                putString("alarmTime", alarmTime)
                putLong("endMillis", 60 * 1000L)
            }
        }
        fragment.arguments = bundle
        val main = MainVariate.mainActivity
        if (main != null) {
            main.switchPlaybackFragment(fragment)
        } else {
            logI("not found main activity instance")
        }
        return true
    }

    override fun switchPreviewFragment(channelList: List<ChannelCard>): Boolean {
        val fragment = RouterCenter.navigationFragment<Fragment>("/play/preview") ?: return false
        val bundle = Bundle().apply {
            putParcelableArrayList("devicelist", channelList as? ArrayList<ChannelCard>)
        }
        fragment.arguments = bundle
        val main = MainVariate.mainActivity
        if (main != null) {
            main.switchPreviewFragment(fragment)
        } else {
            logI("not found main activity instance")
        }
        return true
    }

    /**
     * Same flow as the one-argument version, plus the flag stored under "device_is_four_iot" for
     * the preview fragment to read.
     */
    override fun switchPreviewFragment(
        channelList: List<ChannelCard>,
        showReplayWindowView: Boolean,
    ): Boolean {
        val fragment = RouterCenter.navigationFragment<Fragment>("/play/preview") ?: return false
        val bundle = Bundle().apply {
            putParcelableArrayList("devicelist", channelList as? ArrayList<ChannelCard>)
            putBoolean("device_is_four_iot", showReplayWindowView)
        }
        fragment.arguments = bundle
        val main = MainVariate.mainActivity
        if (main != null) {
            main.switchPreviewFragment(fragment)
        } else {
            logI("not found main activity instance")
        }
        return true
    }

    override fun toggleDrawer() = runMain { it.toggleDrawer() }

    /**
     * Shared guard for the delegating calls: the lambda runs only with a non-null main activity,
     * and a missing one is logged; crossinline stops the lambda from returning out of the caller.
     */
    private inline fun runMain(crossinline function: (MainActivity2) -> Unit) {
        val main = MainVariate.mainActivity
        if (main != null) {
            function(main)
        } else {
            logI("not found main activity instance")
        }
    }
}
