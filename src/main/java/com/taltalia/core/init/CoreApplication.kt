/*
 * Runs app-wide startup as a lifecycle callback that the lifecycle framework discovers through
 * @AppLifecycle. onCreate routes SDK logging into the app logger, starts version and log services,
 * prepares the DBFlow database and MMKV storage, sets SDK flags, then starts the device managers
 * and the core SDK. It then registers a device-shadow listener that writes changes to stored
 * devices and broadcasts them over EventBus. The database has to be ready before that listener
 * runs, because the listener saves devices. onTrimMemory stops the online-state refresh and the
 * device executor.
 */
package com.taltalia.core.init

import android.annotation.SuppressLint
import android.content.Context

import org.greenrobot.eventbus.EventBus

import com.hm.iou.lifecycle.annotation.AppLifecycle
import com.hm.lifecycle.api.IApplicationLifecycleCallbacks
import com.taltalia.common.base.App
import com.taltalia.common.base.logI
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.database.AppDatabase
import com.taltalia.eye.publico.database.DatabaseHelper
import com.taltalia.eye.publico.database.SQLCipherHelperImpl
import com.taltalia.eye.publico.entity.DeviceList
import com.taltalia.eye.publico.event.MessageDeviceShadowArmingChangeEvent
import com.taltalia.eye.publico.event.MessageDeviceShadowBatteryInfoChangeEvent
import com.taltalia.eye.publico.event.MessageDeviceWakeEvent
import com.taltalia.eye.publico.event.MessageDeviceShadowChangeEvent
import com.taltalia.eye.publico.helper.IpAddDeviceListOnLineHelper
import com.taltalia.eye.publico.ktx.VmHelper
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.publico.util.AppLogReportManager
import com.taltalia.eye.publico.util.ConvertUtils
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.version.AppVersionManager
import com.taltalia.eye.share.manager.DeviceShareManager
import com.taltalia.eye.sdk.qv.processor.QvClientCoreProcessor
import com.taltalia.openapi.QvOpenSDK
import com.taltalia.publico.common.SDKConfig
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvlib.util.QvNetUtil
import com.taltalia.qvweb.Alarm.QvPushServerManager
import com.taltalia.qvweb.publico.utils.RxJavaUtils
import com.taltalia.core.QvCore
import com.taltalia.shadow.QvMqttDeviceShadowMessage
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.config.DatabaseConfig
import com.tencent.mmkv.MMKV

import io.reactivex.schedulers.Schedulers

import java.io.File

@AppLifecycle
class CoreApplication : IApplicationLifecycleCallbacks {

    private val subscribeSet: HashSet<String> by lazy { HashSet<String>() }

    val uidList: ArrayList<String> = ArrayList()


    /**
     * The lifecycle framework reads this value to order this callback among the other registered
     * ones.
     */
    override fun getPriority(): Int {
        return 10
    }

    override fun onCreate(context: Context) {
        logI("init")
        // 将SDK日志转交给应用日志输出
        val customLogger = object : com.taltalia.publico.utils.LogUtil.CustomLogger {
            override fun i(tag: String?, msg: String?) {
                LogUtil.i(tag, msg)
            }

            override fun e(tag: String?, msg: String?) {
                LogUtil.e(tag, msg)
            }
        }
        com.taltalia.publico.utils.LogUtil.customLogger = customLogger
        AppVariate.init()

        AppLogReportManager.getInstance().init("")
        val appInfo = App.instances.appInfo
        AppVersionManager.getInstance().setDebugMode(true)
        AppVersionManager.getInstance().init(App.instances, AppConfig.APP_UPGRADE_ADDRESS, AppConfig.QV_APP_ID, appInfo.versionCode.toString())

        // Resets the stored database version marker only on a fresh install. If the marker is not
        // 1 and no file exists at <dataDir>/databases/Main.db, the marker is set to 1. If the file
        // already exists, the old marker is left for other code to act on.
        if (SpUtil.getInstance().dbVersion != 1) {
            val dbFile = "${context.dataDir.absolutePath}${File.separator}databases${File.separator}Main.db"
            if (!File(dbFile).exists()) {
                SpUtil.getInstance().dbVersion = 1
            }
        }

        // Must run before anything that reads or writes DeviceList entries, including the shadow
        // listener's save() and update() calls below.
        initDBFlow(context)
        // MMKV has to be initialized before any key-value access through it.
        MMKV.initialize(context)
        // These SDK switches are assigned before QvCore.initSdk is called below, so they are
        // already set when the SDK starts.
        SDKConfig.DEVICE_AUDIO_NS_PROCESS = true
        SDKConfig.AUTH_MANAGER_V2 = true
        SDKConfig.SUPPORT_AUTO_LAN_CONNECT = true
        SDKConfig.DEV_MODE = true
        SDKConfig.SUB_DEVICE_ALL = true
        SDKConfig.SUPPORT_IP_DEVICE_DUPLICATE_IP = true
        QvPushServerManager.getInstance().setAppVersionName(App.instances.appInfo.versionName)
        DeviceManager.receiveDeviceInfoChange()
        DeviceManager.checkAccountLogout()
        DeviceShareManager.getInstance().init(App.context)
        QvCore.getInstance().setApplication(App.instances)
        QvCore.getInstance().initSdk(QvClientCoreProcessor.getInstance())
        VmHelper.addModule(coreModule)
        QvOpenSDK.getInstance().setOnDeviceStatusChangeByShadow(object : QvOpenSDK.OnDeviceStatusChangeByShadowListener {
            override fun onSubscribe(message: MutableList<QvMqttDeviceShadowMessage>) {
            }

            // Applies one shadow update to the locally stored device matching message.uid. Each
            // present field is persisted or posted as a separate EventBus event keyed by the
            // device cid. If the device is unknown, the message is only logged.
            override fun onChange(message: QvMqttDeviceShadowMessage) {
                val device = DeviceList.getDevice(message.uid)
                if (device != null) {
                    if (message.fisheye_chn_state != null) {
                        // The fisheye state is turned into a 6-digit binary form and compared
                        // against the 6-digit default form. The result is stored on the device
                        // with save() before the change event is posted.
                        device.fisheyeDeviceModel = ConvertUtils.compare2Binary(ConvertUtils.int2Binary(message.fisheye_chn_state!!.toInt(), 6), ConvertUtils.default2Binary(6))
                        device.save()
                        EventBus.getDefault().post(MessageDeviceShadowChangeEvent(device.cid))
                    }
                    message.Disarm_mode?.let {
                        val disarmMode = message.Disarm_mode!!.toInt()
                        EventBus.getDefault().post(MessageDeviceShadowArmingChangeEvent(device.cid, disarmMode))
                    }
                    // Battery power is written with update() rather than save(). If battery_power
                    // is null, nothing is stored or posted.
                    val batteryInfo = message.Battery_info
                    if (batteryInfo != null) {
                        LogUtil.e("shen", "=Battery_power=" + batteryInfo.battery_power + "=Battery_state=" + batteryInfo.battery_state + "==")
                        if (batteryInfo != null && batteryInfo.battery_power != null) {
                            val batteryPower = batteryInfo.battery_power!!.toInt()
                            device.batteryLevel = batteryPower
                            device.update()
                            EventBus.getDefault().post(MessageDeviceShadowBatteryInfoChangeEvent(device.cid, batteryPower))
                        }
                    }
                    // The safe call means a message without net posts nothing. Only a sleep_state
                    // of exactly 1 posts the wake event.
                    if (message.net?.sleep_state == 1) {
                        EventBus.getDefault().post(MessageDeviceWakeEvent(device.cid))
                    }
                } else {
                    LogUtil.i("device is null,save message :" + message.uid + " ,Thread:" + Thread.currentThread().name)
                }
            }
        })
        // Refreshes the online state of IP-added devices once the rest of startup is done.
        // onTrimMemory stops it again.
        IpAddDeviceListOnLineHelper.getSingleton().refreshOnLineState()
    }

    /**
     * Sets DBFlow up in two passes. It first calls a plain init with the context, then re-inits
     * with an AppDatabase config whose open helper is SQLCipherHelperImpl.
     */
    private fun initDBFlow(context: Context) {
        FlowManager.init(context)
        val databaseConfig = DatabaseConfig
            .builder(AppDatabase::class.java)
            .openHelper { databaseHolder, helperOptions -> SQLCipherHelperImpl(databaseHolder, helperOptions) }
        val flowConfig = FlowConfig
            .builder(context)
            .addDatabaseConfig(databaseConfig.build())
            .build()
        FlowManager.init(flowConfig)
        // Checks the Main database once at startup. If the integrity check returns false,
        // clearDatabase(context) is called. If opening or checking throws, the other overload,
        // clearDatabase(context, "Main"), is called instead.
        kotlin.runCatching {
            val isDbOk = FlowManager.getDatabase("Main").isDatabaseIntegrityOk() // 数据库能正常执行命令，以此作为database是否正常的判断条件。
            LogUtil.i("getDatabase isDbOk = $isDbOk")
            if (!isDbOk) {
                DatabaseHelper.clearDatabase(context)
            }
        }.onFailure {
            DatabaseHelper.clearDatabase(context, "Main")
        }
    }

    override fun onLowMemory() {
    }

    override fun onTerminate() {
    }

    /**
     * Runs for every trim level, not just severe ones. It stops the IP-device online refresh and
     * shuts down DeviceManager's executor.
     */
    override fun onTrimMemory(level: Int) {
        IpAddDeviceListOnLineHelper.getSingleton().stopOnlineState()
        DeviceManager.shutdownExecutor()
    }

    @SuppressLint("CheckResult")
    private fun pingServer() {
        kotlin.runCatching {
            RxJavaUtils.RunOnSubThread {
                while (true) {
                    Thread.sleep(500)
                    QvNetUtil.PingService(SpUtil.getInstance().appServiceIp, 2)
                            .subscribeOn(Schedulers.io())
                        .subscribe { result -> LogUtil.i("pingServer: $result") }
                }
            }
        }.onFailure {
            Throwable().printStackTrace()
        }
    }
}
