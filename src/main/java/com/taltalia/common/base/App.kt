/*
 * Sets up process-wide services when the Android application starts, and tracks which activity is
 * on screen. attachBaseContext wraps the base context through MultiLanguages, then onCreate runs
 * key store, report logging, router, QvLib, language and Flutter setup in a fixed order and
 * registers the lifecycle callbacks. The callbacks count started activities and record the resumed
 * one, and publish both through the companion fields that other code reads statically. Subclasses
 * supply appInfo and appReportInfo. One Flutter engine is cached under FLUTTER_ENGINE_ID and
 * destroyed in onTerminate.
 */
package com.taltalia.common.base

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.multidex.MultiDex
import com.taltalia.common.R
import com.taltalia.common.entity.ApplicationInfo
import com.taltalia.common.helper.RouterCenter
import com.taltalia.common.language.MultiLanguages
import com.taltalia.qvlib.QvLibCore
import com.taltalia.qvlib.base.QvBaseApp
import com.taltalia.qvlib.helper.QvAppReportHelper
import com.taltalia.qvlib.util.QvEncryptKeyStoreUtil
import com.taltalia.qvlib.util.QvPermissionUtils
import com.taltalia.qvlib.util.QvWifiUtil
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.plugins.util.GeneratedPluginRegister

abstract class App : QvBaseApp() {

    /**
     * Creates at most one engine per process. If the cache already holds FLUTTER_ENGINE_ID,
     * nothing happens; otherwise a new engine runs the default Dart entrypoint, gets its generated
     * plugins registered, and is stored so later lookups by that id reuse it.
     */
    private fun initFlutterEngine() {
        val flutterEngineCache = FlutterEngineCache.getInstance()
        if (!flutterEngineCache.contains(FLUTTER_ENGINE_ID)) {
            val flutterEngine = FlutterEngine(this)
            flutterEngine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
            GeneratedPluginRegister.registerGeneratedPlugins(flutterEngine)
            flutterEngineCache.put(
                FLUTTER_ENGINE_ID,
                flutterEngine
            )
        }
    }

    abstract val appReportInfo: String

    abstract val appInfo: ApplicationInfo

    /**
     * Reads appInfo on every access, so it returns whatever the subclass getter yields at that
     * moment.
     */
    val applicationId: String
        get() = appInfo.applicationId

    override fun attachBaseContext(base: Context) {
        // The wrapped context becomes the application's base context.
        super.attachBaseContext(MultiLanguages.attach(base))
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        QvEncryptKeyStoreUtil.initKeyStore()
        // appInfo is read once so both logDebug checks use the same instance.
        val info = appInfo
        // appReportInfo is passed inside a lambda, so it is evaluated when the helper invokes it
        // rather than at this call.
        QvAppReportHelper.getInstance().initLogUtil(info.logDebug) {
            appReportInfo
        }
        if (info.logDebug) {
            logI(appReportInfo)
        }
        RouterCenter.init(this)
        initQvLib()
        MultiLanguages.init(this)
        initFlutterEngine()
        // Application.onCreate runs before any activity is created, so the visible count starts
        // from zero.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    private fun initQvLib() {
        QvWifiUtil.getInstance().init(this)
        QvLibCore.getInstance().init(applicationId)
        // Passes string resource ids, not resolved text.
        QvPermissionUtils.init(
            R.string.key_permission_title_permission_failed,
            R.string.key_permission_message_permission_failed,
            R.string.key_permission_resume,
            R.string.key_cancel,
            R.string.key_setting,
        )
    }

    //维护App当前是否是前台状态
    private var visibleActivitiesCount: Int = 0

    /**
     * Foreground state depends on paired start and stop calls. If A starts (1, foreground), then B
     * starts (2), then A stops (1, still foreground) and B stops (0, background), the count
     * returns to zero.
     */
    private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {
            visibleActivitiesCount++
            if (visibleActivitiesCount == 1) {
                isAppInForeground = true
            }
        }

        override fun onActivityResumed(activity: Activity) {
            currentActivity = activity
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
            visibleActivitiesCount--
            if (visibleActivitiesCount == 0) {
                isAppInForeground = false
            }
            // Cleared only when the stopped activity is the stored one, so stopping an older
            // activity keeps the newer resumed one.
            if (currentActivity == activity) {
                currentActivity = null
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }

    override fun onTerminate() {
        super.onTerminate()
        // get returns null when no engine was cached, and the call to destroy is then skipped.
        val flutterEngine = FlutterEngineCache.getInstance().get(FLUTTER_ENGINE_ID)
        flutterEngine?.destroy()
    }

    companion object {
        const val FLUTTER_ENGINE_ID = "user_center_engine"
        const val CHANNEL = "com.example/user_channel"

        /**
         * The as? cast followed by !! throws NullPointerException when the base instance is not an
         * App.
         */
        val instances: App
            get() = (QvBaseApp.getInstance() as? App)!!

        /**
         * Holds the most recently resumed Activity in a static field, so it lives beyond any
         * single screen until onActivityStopped clears it.
         */
        @SuppressLint("StaticFieldLeak")
        var currentActivity: Activity? = null

        val context: Application
            get() = QvBaseApp.getInstance()

        var isAppInForeground: Boolean = false
    }

}
