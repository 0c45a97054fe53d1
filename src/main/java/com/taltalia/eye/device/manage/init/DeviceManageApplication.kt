/*
 * Marked as an application lifecycle callback, this class does module setup when the app is
 * created and then acts as the native end of a Flutter method channel for device management
 * screens. onCreate stores the Context, fills the shared fragment tags in AppVariate, registers a
 * module with VmHelper, initialises the operator helper, takes an already running Flutter engine
 * from FlutterEngineCache and binds the channel to it. Each incoming call is dispatched by method
 * name either to the FlutterMethodCallHandler singleton, which is handed the Flutter result, or to
 * an ARouter route followed by an immediate reply. The companion's weak reference to the current
 * Flutter activity is the shared state through which the loading indicator is shown and hidden and
 * the screen is closed.
 */
package com.taltalia.eye.device.manage.init

import android.content.Context
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.hm.iou.lifecycle.annotation.AppLifecycle
import com.hm.lifecycle.api.IApplicationLifecycleCallbacks
import com.taltalia.eye.device.manage.common.YourFlutterActivity
import com.taltalia.eye.device.manage.ui.view.fragment.NewDeviceManageFragment
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.helper.FlutterMethodCallHandler
import com.taltalia.eye.publico.ktx.VmHelper
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.publico.util.MccMcnOperatorHelper
import com.taltalia.eye.publico.util.NetworkUtils
import com.taltalia.eye.publico.util.ToastUtils
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.qvlib.util.LogUtil
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel
import java.lang.ref.WeakReference

/**
 * Every lifecycle hook other than onCreate is empty, so all work happens once at creation and
 * afterwards only through the channel handler.
 */
@AppLifecycle
class DeviceManageApplication : IApplicationLifecycleCallbacks {

    /**
     * lateinit, assigned only by initFlutterEngine; reading it earlier throws
     * UninitializedPropertyAccessException, which is why onCreate fetches the engine before wiring
     * the channel.
     */
    private lateinit var flutterEngine: FlutterEngine
    /**
     * The Context received in onCreate, stays null until then; the handler uses it as the
     * navigation context for ARouter and for the network check before getTFCardInfo.
     */
    var mContext: Context? = null

    companion object {
        /**
         * Held weakly so this long-lived object does not keep a finished activity in memory; when
         * it is null or its activity has been collected, showLoading, hideLoading and
         * closeCurrentFlutterActivity do nothing. It is read in this class but never assigned
         * here.
         */
        var currentFlutterActivity: WeakReference<YourFlutterActivity>? = null
    }

    override fun onCreate(mContext: Context) {
        // The parameter shares the field's name, so the plain name means the parameter and this.
        // is needed to store it in the field.
        this.mContext = mContext
        // The tags are the simple names of the fragments the main screen keeps under them.
        AppVariate.fragmentTagDeviceList = NewDeviceManageFragment::class.java.simpleName
        AppVariate.fragmentTagShareList = "DeviceShareManageFragment"
        AppVariate.fragmentTagDeviceFavorite = "DeviceFavoriteFragment"
        VmHelper.addModule(getManageModule())
        MccMcnOperatorHelper.getInstance().init(mContext)
        // Must stay before setupMethodChannel: the channel is built on flutterEngine, and swapping
        // the two calls would read the lateinit property while it is still unset.
        initFlutterEngine(mContext)
        setupMethodChannel(flutterEngine)

    }

    override fun onTerminate() {}

    override fun onLowMemory() {}

    override fun onTrimMemory(level: Int) {}

    /**
     * Priority value handed to the lifecycle framework through IApplicationLifecycleCallbacks; how
     * 5 ranks against other modules is decided by that framework.
     */
    override fun getPriority(): Int {
        return 5
    }

    private fun initFlutterEngine(context: Context) {
        // The engine is not created here: it must already be in FlutterEngineCache under
        // "user_center_engine" before this onCreate runs, otherwise get returns null and the !!
        // throws NullPointerException during application start.
        flutterEngine =  FlutterEngineCache.getInstance().get("user_center_engine")!!
    }

    // 设置MethodChannel处理
    private fun setupMethodChannel(flutterEngine: FlutterEngine) {
        // The channel name must match the one used on the Dart side exactly. Setting a handler
        // replaces any handler registered earlier for this name on the same messenger, and Flutter
        // delivers calls to it on the platform main thread, so the loading calls below reach the
        // activity from that thread.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger,"com.example/user_channel")
            .setMethodCallHandler { call, result->
                LogUtil.e("FlutterChannel","=====Flutter 调用原生方法=== "+call.method)
                // Dispatch is on call.method only. The common pattern is: show the loading
                // indicator, pass result to FlutterMethodCallHandler so it sends the reply, and in
                // the callback hide the indicator and, for any errorResult other than 0, toast the
                // text QvSdkErrorUtil.getSdkResult gives for that code; a code of 0 passes without
                // a message.
                when (call.method) {
                    "getDeviceDetailInfo" ->{ //获取设备详细信息
                        // Shown before the request starts so it covers the whole call; it is
                        // hidden again only inside the callback that follows.
                        showLoading()
                        FlutterMethodCallHandler.getInstance().deviceDetailInfo(result) { errorResult ->
                            hideLoading()
                            // Only a nonzero code produces a toast; the reply to Flutter itself is
                            // left to the handler, which already holds result.
                            if (errorResult != 0) {
                                ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                            }
                        }
                    }
                    "getDeviceStatus"->{ //获取设备状态
                        showLoading()
                        FlutterMethodCallHandler.getInstance().getDeviceStatus(result) { errorResult ->
                            hideLoading()
                            if (errorResult != 0) {
                                ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                            }
                        }
                    }

                    "getDeviceAbility"->{ //获取设备能力
                        // No indicator and no callback here: the handler gets only the result, so
                        // any error is not toasted by this class.
                        FlutterMethodCallHandler.getInstance().getDeviceAbility(result)
                    }

                    "getDevicePermission"->{ //获取设备权限
                        // Fetched without the loading indicator, though a nonzero code is still
                        // toasted.
                        FlutterMethodCallHandler.getInstance().getDevicePermission(result) { errorResult ->
                            if (errorResult != 0) {
                                ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                            }
                        }
                    }

                    "saveDeviceQrCode"->{ //保存二维码
                        // Like getDeviceAbility, the call is passed straight through with neither
                        // indicator nor callback.
                        FlutterMethodCallHandler.getInstance().setDeviceQrCode(result)
                    }

                    "getDeviceQrCode"->{ //获取二维码
                        showLoading()
                        FlutterMethodCallHandler.getInstance().getDeviceQrCode(result) { errorResult ->
                            hideLoading()
                            if (errorResult != 0) {
                                ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                            }
                        }
                    }
                    "syncPhoneTime"->{ // 同步手机时间
                        showLoading()
                        FlutterMethodCallHandler.getInstance().syncPhoneTime(result) { errorResult ->
                            hideLoading()
                            if (errorResult != 0) {
                                ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                            }
                        }
                    }
                    "getDeviceTime"->{ //获取设备时间
                        showLoading()
                        FlutterMethodCallHandler.getInstance().getDeviceTime(result) { errorResult ->
                            hideLoading()
                            if (errorResult != 0) {
                                ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                            }
                        }
                    }

                    "setDeviceReboot"->{//重启设备
                        showLoading()
                        FlutterMethodCallHandler.getInstance().setDeviceReboot(result) { errorResult ->
                            hideLoading()
                            if (errorResult != 0) {
                                ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                            }
                        }
                    }

                    "formatTFcard"->{ //TF卡格式化
                        showLoading()
                        FlutterMethodCallHandler.getInstance().formatTFcard(result) { errorResult ->
                            hideLoading()
                            if (errorResult != 0) {
                                ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                            }
                        }
                    }

                    "getDeviceControl"->{ //设备控制查询
                        showLoading()
                        // The callback only clears the indicator; unlike the neighbouring branches
                        // it shows no toast for a nonzero code.
                        FlutterMethodCallHandler.getInstance().getDeviceControl(result) { errorResult ->
                            hideLoading()
                        }
                    }

                    "setDeviceControl"->{ //设备控制设置
                        val arguments = call.arguments
                        // The argument map is forwarded unchanged to the handler, before result in
                        // the parameter list.
                        if (arguments is Map<*, *>){
                            showLoading()
                            FlutterMethodCallHandler.getInstance().setDeviceControl(arguments,result) { errorResult ->
                                hideLoading()
                                if (errorResult != 0) {
                                    ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                                }
                            }
                        }
                    }

                    "getDeviceChannelName"->{ //获取设备名称
                        showLoading()
                        FlutterMethodCallHandler.getInstance().getDeviceChannelName(result) { errorResult ->
                            hideLoading()
                            if (errorResult != 0) {
                                ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                            }
                        }
                    }

                    "setDeviceWorkModeConfig"->{ //设备工作模式设置
                        val arguments = call.arguments
                        // Work-mode config arrives as a String and is passed after result, the
                        // reverse parameter order of setDeviceControl.
                        if (arguments is String){
                            showLoading()
                            FlutterMethodCallHandler.getInstance().setDeviceWorkModeConfig(result,arguments) { errorResult ->
                                hideLoading()
                                if (errorResult != 0) {
                                    ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                                }
                            }
                        }
                    }

                    "getDeviceWorkModeConfig"->{ //查询设备工作模式
                        showLoading()
                        FlutterMethodCallHandler.getInstance().getDeviceWorkModeConfig(result) { errorResult ->
                            hideLoading()
                            if (errorResult != 0) {
                                ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                            }
                        }
                    }

                    "getDeviceUpgradeProcess"->{ // 获取升级进度
                        // Queried with neither indicator nor callback; the handler alone answers
                        // Flutter.
                        FlutterMethodCallHandler.getInstance().getDeviceUpgradeProcess(result)
                    }

                    "startUpgradeDeviceVersion"->{ //开始版本升级
                        showLoading()
                        FlutterMethodCallHandler.getInstance().startUpgradeDeviceVersion(result) { errorResult ->
                            hideLoading()
                            if (errorResult != 0) {
                                ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                            }
                        }
                    }

                    "getDeviceUpgradeVersion"->{ //检查设备版本
                        showLoading()
                        FlutterMethodCallHandler.getInstance().getDeviceUpgradeVersion(result) { errorResult ->
                            hideLoading()
                            if (errorResult != 0) {
                                ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                            }
                        }
                    }

                    "getDeviceUpgradeState"->{//查询设备升级状态
                        showLoading()
                        FlutterMethodCallHandler.getInstance().getDeviceUpgradeState(result) { errorResult ->
                            hideLoading()
                            if (errorResult != 0) {
                                ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                            }
                        }
                    }

                    "setRecordPlan"->{ //录像计划
                        val arguments = call.arguments
                        if (arguments is Int){
                            // Argument 2 does not go to the SDK: it opens the schedule page with
                            // appModuleName "iotVideoPlan" and answers null at once. Any other
                            // Int, for example 0 or 1, is sent to setRecordPlan under the loading
                            // indicator.
                            if(arguments == 2){
                                ARouter.getInstance().build("/deviceConfigIot/scheduleRecord")
                                    .withString("intent_device_uid", FlutterMethodCallHandler.getInstance().uid)
                                    .withString("appModuleName", "iotVideoPlan")
                                    .withBoolean("intent_flutter_jump_region", true)
                                    .navigation(mContext)
                                // The reply is sent once navigation has been requested, not when
                                // the opened page closes, so Flutter cannot learn the page's
                                // outcome from it.
                                result.success(null)
                            }else{
                                showLoading()
                                FlutterMethodCallHandler.getInstance().setRecordPlan(arguments, result) { errorResult ->
                                    hideLoading()
                                    if (errorResult != 0) {
                                        ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                                    }
                                }
                            }
                        }
                    }

                    "getTFCardInfo"->{ //查询TF卡信息
                        // Without a network connection the call is answered with null at once and
                        // return@setMethodCallHandler leaves the lambda, so no request is made and
                        // no indicator is shown.
                        if(!NetworkUtils.isNetworkAvailable(mContext)){
                            result.success(null)
                            return@setMethodCallHandler
                        }
                        val arguments = call.arguments
                        // The Boolean decides whether the user sees the request: true shows and
                        // later hides the indicator, false runs it silently; a nonzero code is
                        // toasted in both cases.
                        if (arguments is Boolean){
                            if(arguments){
                                showLoading()
                            }
                            FlutterMethodCallHandler.getInstance().getTFCardInfo(result) { errorResult ->
                                if(arguments){
                                    hideLoading()
                                }
                                if (errorResult != 0) {
                                    ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                                }
                            }
                        }
                    }

                    "setDeviceLightImmunityConfig"->{ //设置光学抗灰度闪烁
                        val arguments = call.arguments
                        // The value must be an Int and is passed after result, the same order as
                        // the power-frequency and light setters that follow.
                        if (arguments is Int){
                            showLoading()
                            FlutterMethodCallHandler.getInstance().setDeviceLightImmunityConfig(result,arguments) { errorResult ->
                                hideLoading()
                                if (errorResult != 0) {
                                    ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                                }
                            }
                        }
                    }
                    "getDeviceLightImmunityConfig"->{ //查询光学抗灰度闪烁功能状态
                        FlutterMethodCallHandler.getInstance().getDeviceLightImmunityConfig(result) { errorResult ->
                            hideLoading()
                            if (errorResult != 0) {
                                ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                            }
                        }
                    }

                    "setPowerFrequency"->{ //电源频率设置
                        val arguments = call.arguments
                        if (arguments is Int){
                            showLoading()
                            FlutterMethodCallHandler.getInstance().setPowerFrequency(result,arguments) { errorResult ->
                                hideLoading()
                                if (errorResult != 0) {
                                    ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                                }
                            }
                        }
                    }

                    "setLightEnable"->{ //灯光开关设置
                        val arguments = call.arguments
                        if (arguments is Int){
                            showLoading()
                            FlutterMethodCallHandler.getInstance().setLightEnable(result,arguments) { errorResult ->
                                hideLoading()
                                if (errorResult != 0) {
                                    ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                                }
                            }
                        }
                    }

                    "getShowDeviceNetWorkConfig"->{ //获取设备有线/无线网络配置
                        showLoading()
                        FlutterMethodCallHandler.getInstance().getShowDeviceNetWorkConfig(result) { errorResult ->
                            hideLoading()
                            if (errorResult != 0) {
                                ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                            }
                        }
                    }

                    "getDeviceNetworkConfig"->{ //获取设备有线当前网络状态
                        showLoading()
                        FlutterMethodCallHandler.getInstance().getDeviceNetworkConfig(result) { errorResult ->
                            hideLoading()
                            if (errorResult != 0) {
                                ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                            }
                        }
                    }

                    "setDeviceNetworkConfig"->{ //设置设备有线当前网络状态
                        val arguments = call.arguments
                        if (arguments is Map<*, *>){
                            showLoading()
                            FlutterMethodCallHandler.getInstance().setDeviceNetworkConfig(arguments,result) { errorResult ->
                                hideLoading()
                                if (errorResult != 0) {
                                    ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                                }
                            }
                        }
                    }

                    "setDeviceChannelName"->{ //设置设备名称
                        val arguments = call.arguments
                        if (arguments is Map<*, *>){
                            // Flutter must send channelId as an integer and name as a string: a
                            // missing key yields null and the cast throws, as does a value of
                            // another type, for example channelId sent as "1".
                            val channelId: Int = arguments["channelId"] as Int
                            val name: String = arguments["name"] as String
                            showLoading()
                            // The handler takes the channel id as text, so channelId 1 is passed
                            // on as "1".
                            FlutterMethodCallHandler.getInstance().setDeviceChannelName(channelId.toString(),name,result) { errorResult ->
                                hideLoading()
                                if (errorResult != 0) {
                                    ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                                }
                            }
                        }
                    }


                    "getDeviceNightConfig"->{ //设备夜视设置显示
                        showLoading()
                        FlutterMethodCallHandler.getInstance().getDeviceNightConfig(result) { errorResult ->
                            hideLoading()
                            if (errorResult != 0) {
                                ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                            }
                        }
                    }

                    "setDeviceNightConfig"->{ //设备夜视设置
                        val arguments = call.arguments
                        // Night config comes as a String and, unlike setDeviceWorkModeConfig, is
                        // passed before result.
                        if (arguments is String){
                            showLoading()
                            FlutterMethodCallHandler.getInstance().setDeviceNightConfig(arguments,result) { errorResult ->
                                hideLoading()
                                if (errorResult != 0) {
                                    ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                                }
                            }
                        }
                    }

                    "getDeviceDaylight"->{ // 获取日夜模式
                        showLoading()
                        FlutterMethodCallHandler.getInstance().getDeviceDaylight(result) { errorResult ->
                            hideLoading()
                            if (errorResult != 0) {
                                ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                            }
                        }
                    }

                    "saveDeviceDaylight"->{// 设置日夜模式
                        val arguments = call.arguments
                        if (arguments is Map<*, *>){
                            showLoading()
                            FlutterMethodCallHandler.getInstance().setDeviceDaylight(arguments,result) { errorResult ->
                                hideLoading()
                                if (errorResult != 0) {
                                    ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                                }
                            }
                        }
                    }

                    "getDeviceOutVolume"->{ // 获取扬声器音量
                        showLoading()
                        FlutterMethodCallHandler.getInstance().getDeviceOutVolume(result) { errorResult ->
                            hideLoading()
                            if (errorResult != 0) {
                                ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                            }
                        }
                    }

                    "setDeviceOutVolume"->{ // 设置扬声器音量
                        val arguments = call.arguments
                        if (arguments is Map<*, *>){
                            // Same rule as setDeviceChannelName: volume must be present as an Int
                            // or the cast throws; only that value, not the map, reaches the
                            // handler.
                            val volume: Int = arguments["volume"] as Int
                            showLoading()
                            FlutterMethodCallHandler.getInstance().setDeviceOutVolume(volume,result) { errorResult ->
                                hideLoading()
                                if (errorResult != 0) {
                                    ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                                }
                            }
                        }
                    }

                    "gotoModDevPwd"->{ // 跳转修改密码页
                        // The uid comes from the handler singleton, not from the call arguments,
                        // as in every navigation branch below.
                        val deviceUid = FlutterMethodCallHandler.getInstance().uid
                        DeviceManager.getDevice(deviceUid)
                        // The password page is opened with the channel number fixed at 1; each
                        // path string here must equal the @Route path declared by the target
                        // activity for ARouter to find it.
                        ARouter.getInstance().build("/deviceConfig/passwordModifyActivity")
                            .withString("intent_device_uid", deviceUid)
                            .withInt("intent_device_channel_num", 1)
                            .navigation(mContext)
                        result.success(null)
                    }

                    "gotoRegionSettings"->{ // 跳转区域设置页
                        // Region settings gets push_channel_id "1" as a String extra with device
                        // type "IOT_IPC", while the alarm-audio pages below pass push_channel_id
                        // as an Int, so each receiving page has to read the extra with the
                        // matching type.
                        ARouter.getInstance().build("/deviceConfig/AlarmRegionSetting")
                            .withString("intent_device_uid", FlutterMethodCallHandler.getInstance().uid)
                            .withString("push_channel_id", "1")
                            .withString("intent_device_type", "IOT_IPC")
                            .withBoolean("intent_flutter_jump_region", true)
                            .navigation(mContext)
                        result.success(null)
                    }
                    "gotoCustomAlarmSettings"->{ //跳转侦测计划
                        // Same route as setRecordPlan with argument 2, told apart only by
                        // appModuleName being empty here instead of "iotVideoPlan".
                        ARouter.getInstance().build("/deviceConfigIot/scheduleRecord")
                            .withString("intent_device_uid", FlutterMethodCallHandler.getInstance().uid)
                            .withString("appModuleName", "")
                            .withBoolean("intent_flutter_jump_region", true)
                            .navigation(mContext)
                        result.success(null)
                    }
                    "gotoManualAlarmAudio"->{ //跳转上传手动报警音频
                        ARouter.getInstance().build("/deviceConfig/ManualAlarmVoiceSetting")
                            .withString("intent_device_uid", FlutterMethodCallHandler.getInstance().uid)
                            .withInt("push_channel_id", 1)
                            .withInt("manual_alarm_audio_upload", 1)
                            .withBoolean("intent_iot_device", true)
                            .navigation(mContext)
                        result.success(null)
                    }
                    "gotoSoundSetting" ->{ // 跳转声音设置页
                        ARouter.getInstance().build("/deviceConfig/AlarmVoiceSetting")
                            .withString("intent_device_uid", FlutterMethodCallHandler.getInstance().uid)
                            .withInt("push_channel_id", 1)
                            .withInt("index", 1)
                            .navigation(mContext)
                        result.success(null)
                    }
                    "gotoThirdPushSetting"->{ //跳转第三方推送设置页
                        // Only the device uid is passed to the third-party push page.
                        ARouter.getInstance().build("/deviceConfigIot/ThirdAppPush")
                            .withString("intent_device_uid", FlutterMethodCallHandler.getInstance().uid)
                            .navigation(mContext)
                        result.success(null)

                    }
                    "gotoPrivacyModeConfigSettings"->{ //跳转隐私模式设置页面
                        ARouter.getInstance().build("/deviceConfigIot/PrivacyModeConfig")
                            .withString("intent_device_uid", FlutterMethodCallHandler.getInstance().uid)
                            .navigation(mContext)
                        result.success(null)
                    }
                    "setAlarmInfo"->{ //设置推送通知开关
                        val arguments = call.arguments
                        if (arguments is Map<*, *>){
                            showLoading()
                            FlutterMethodCallHandler.getInstance().setAlarmInfo(arguments,result) { errorResult ->
                                hideLoading()
                                if (errorResult != 0) {
                                    ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                                }
                            }
                        }
                    }
                    "getAlarmInfo"->{ //查询推送通知开关报警通知
                        showLoading()
                        FlutterMethodCallHandler.getInstance().getAlarmInfo(result) { errorResult ->
                            hideLoading()
                            if (errorResult != 0) {
                                ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                            }
                        }
                    }

                    "getRecordPlan"->{ //查询录像计划
                        showLoading()
                        FlutterMethodCallHandler.getInstance().getRecordPlan(result) { errorResult ->
                            hideLoading()
                            if (errorResult != 0) {
                                ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                            }
                        }
                    }

                    "setSmartSwitch"->{ //智能开关设置
                        val arguments = call.arguments
                        if (arguments is Map<*, *>){
                            showLoading()
                            FlutterMethodCallHandler.getInstance().setSmartSwitch(arguments,result) { errorResult ->
                                hideLoading()
                                if (errorResult != 0) {
                                    ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                                }
                            }
                        }
                    }

                    "getSmartSwitch"->{ //智能开关查询
                       val arguments = call.arguments
                        if (arguments is Int){
                            showLoading()
                            // Unlike the other getters, this query takes an Int argument, passed
                            // before result.
                            FlutterMethodCallHandler.getInstance().getSmartSwitch(arguments,result) { errorResult ->
                                hideLoading()
                                if (errorResult != 0) {
                                    ToastUtils.showS(QvSdkErrorUtil.getSdkResult(errorResult))
                                }
                            }
                        }
                    }

                    "getSupportSmartAbility"->{ //获取支持智能开关类型
                        // The Flutter name getSupportSmartAbility is served by
                        // getSupportSmartType, and the handler receives only the result.
                        FlutterMethodCallHandler.getInstance().getSupportSmartType(result)
                    }

                    "popViewController"->{
                        // Finishing is requested first and null is answered straight after,
                        // without waiting for the activity to close.
                        closeCurrentFlutterActivity()
                        result.success(null)
                    }
                    "showBottomMenu"->{
                        // Both menu calls answer true with no native work, so Flutter sees success
                        // whatever it asked for.
                        result.success(true)
                    }
                    "hideBottomMenu"->{
                        result.success(true)
                    }
                    else -> {
                        // Any name not listed above, including a misspelt one, makes the Dart side
                        // raise MissingPluginException.
                        result.notImplemented()
                    }
                }
            }
    }




    /**
     * Does nothing when no activity is set or it has been garbage collected.
     */
    private fun showLoading() {
        currentFlutterActivity?.get()?.showLoading()
    }

    private fun hideLoading() {
        currentFlutterActivity?.get()?.hideLoading()
    }

    /**
     * finish has to run on the UI thread: when the caller is already there it is called directly,
     * otherwise it is posted with runOnUiThread. The activity is taken from the weak reference
     * once, so the posted block holds it strongly until it runs.
     */
    private fun closeCurrentFlutterActivity() {
        currentFlutterActivity?.get()?.let { activity ->
            val isMainThread = (Looper.myLooper() == Looper.getMainLooper())
            if (isMainThread) {
                activity.finish()
            } else {
                activity.runOnUiThread {
                    activity.finish()
                }
            }
        }
    }

}
