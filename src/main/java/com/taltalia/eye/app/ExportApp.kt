/*
 * Application class that sets up the process at start and forwards low-memory, trim and terminate
 * events to ApplicationLifecycleManager. onCreate may start the Facebook SDK and log signature
 * hashes, then starts the lifecycle manager and VmHelper in a fixed order. It also gives the base
 * App a lazily built ApplicationInfo and a report text that is rebuilt on each read, holding the
 * build time, package, version code and the servers in use.
 */
package com.taltalia.eye.app

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Base64
import com.facebook.FacebookSdk
import com.hm.lifecycle.api.ApplicationLifecycleManager
import com.taltalia.common.base.App
import com.taltalia.common.entity.ApplicationInfo
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.ktx.VmHelper
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.qvlib.util.LogUtil
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ExportApp : App() {
    /**
     * Hashes each signing certificate of the named package with SHA, Base64-encodes the digest
     * (flag 0 is Base64.DEFAULT) and logs it. A missing package or algorithm ends the method
     * without logging anything.
     */
    private fun printHashKey() {
        val appInfo: PackageInfo
        try {
            appInfo = packageManager.getPackageInfo("com.mad.plus", PackageManager.GET_SIGNATURES)
            for (signature in appInfo.signatures!!) {
                val md: MessageDigest = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                val hashKey = String(Base64.encode(md.digest(), 0))
                LogUtil.e("app", "KeyHash.......:$hashKey")
            }
        } catch (e: PackageManager.NameNotFoundException) {
        } catch (e: NoSuchAlgorithmException) {
        }
    }

    /**
     * Built on the first read of appInfo, so the debug flag from SpUtil is read once then, and
     * later changes to it are not seen.
     */
    private val info: ApplicationInfo by lazy {
        ApplicationInfo(
            false,
            "com.mad.plus",
            1795144790277L,
            SpUtil.getInstance().isDebugMode,
            12,
            "1.1.0.134.5",
        )
    }

    override fun onCreate() {
        super.onCreate()
        if (SpUtil.getInstance().isSupportThreeLoginModel) {
            FacebookSdk.sdkInitialize(applicationContext)
            printHashKey()
        }
        // The manager is initialised before its onCreate dispatch, and VmHelper.init runs only
        // after it. DeviceConfigIotApplication.onCreate, a callback of this manager, adds its
        // module through VmHelper.addModule.
        ApplicationLifecycleManager.init();
        ApplicationLifecycleManager.onCreate(this);
        VmHelper.init(this)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        ApplicationLifecycleManager.onLowMemory();
    }

    override fun onTerminate() {
        super.onTerminate()
        ApplicationLifecycleManager.onTerminate();
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        ApplicationLifecycleManager.onTrimMemory(level);
    }

    override val appInfo: ApplicationInfo get() = info

    /**
     * An empty or null stored server address falls back to the matching AppConfig default. The
     * build time formats the same constant that info uses, in the device's default time zone.
     */
    override val appReportInfo: String get() {
        val appServiceIp = SpUtil.getInstance().appServiceIp
        val hsServerAddress = SpUtil.getInstance().hsServerAddress
        return """
            编译时间 ${SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.CHINA).format(Date(1795144790277L))}
            App application id: com.mad.plus
            App Version Code: 12
            当前连接的Qv服务器 ${if (TextUtils.isEmpty(appServiceIp)) AppConfig.QV_SERVER_ADDRESS else appServiceIp}
            当前连接的Hs服务器 ${if (TextUtils.isEmpty(hsServerAddress)) AppConfig.HS_SERVER_ADDRESS else hsServerAddress}
            """.trimIndent()
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

}
