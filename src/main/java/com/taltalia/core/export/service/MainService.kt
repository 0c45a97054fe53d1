/*
 * Declares the contract, registered as an ARouter IProvider, through which other modules reach the
 * main screen without depending on it directly. It covers building or returning intents for the
 * main activity and the notice screen, switching the main screen to alarm-message, playback,
 * preview or function pages, drawer and navigation-bar control, update checks, push handling and a
 * network-change dialog. Only signatures are declared here; the behaviour lives in whichever
 * implementation the router supplies.
 */
package com.taltalia.core.export.service

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.alibaba.android.arouter.facade.template.IProvider
import com.taltalia.eye.device.manage.entity.card.ChannelCard
import com.taltalia.eye.publico.entity.SearchParam

interface MainService : IProvider {

    /**
     * 获取主模块(.MainActivity模块)的Intent
     * */
    fun getMainClassIntent(activity: Activity): Intent

    fun backMain(activity: Activity, intent: Intent)

    /**
     * The callback variant hands the caller an Intent instead of taking one, so the caller decides
     * how to use it.
     */
    fun backMain(activity: Activity, callBack: (intent1: Intent) -> Unit)

    fun startAppNoticeActivity(activity: Activity, callBack: (intent1: Intent) -> Unit)

    /**
     * nvrIo 用来区分IoIn和IoOut
     * */
    fun switchDeviceAlarmMessageFragment(isShowToolBar: Boolean, gPos: Int, deviceId: String, deviceName: String, deviceType: Int, nvrIo: String): Boolean


    /**
     * 回放类型
     * */
    fun switchPlaybackFragment(list: List<ChannelCard>, playbackType: SearchParam, deviceName: String): Boolean


    /**
     * The single-argument overload below takes the same channel list without the
     * requestFirstChannel flag.
     */
    fun switchPreviewFragment(channelList: List<ChannelCard>, requestFirstChannel: Boolean): Boolean

    fun switchPreviewFragment(channelList: List<ChannelCard>): Boolean

    fun switchFunctionAlarm(isActiveFunc:Boolean)

    fun switchFunction(function: String)

    fun isDrawerOpen(): Boolean

    fun toggleDrawer()

    fun startAppNoticeActivity(context: Context, intent: Intent)

    /**
     * 检查更新
     */
    fun checkUpdate(url: String)

    /**
     * 隐藏底部虚拟导航栏
     */
    fun hideNavigationBar()

    /**
     * 显示底部虚拟导航栏
     */
    fun showNavigationBar()

    /**
     * 处理推送消息
     * */

    fun handlePush(activity: Activity, arg: Intent)

    fun setDrawerGestureSwipeEnable(enable: Boolean)

    // 网络切换
    fun showNetworkChangeDialog()

}
