package com.taltalia.common.helper

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import com.alibaba.android.arouter.launcher.ARouter
import java.io.File

/**
 * The app's router (ARouter). ARouter finds its route classes by reading the app's dex files; where
 * the classes are plain files on the class path instead (a JVM host), they are listed from there and
 * handed to ARouter through its route cache before it starts.
 */
object RouterCenter {
    private const val ROUTES_PACKAGE = "com.alibaba.android.arouter.routes"

    fun init(app: Application) {
        val names = routeClassNames()
        if (names.isNotEmpty()) {
            @Suppress("DEPRECATION")
            val info: PackageInfo = app.packageManager.getPackageInfo(app.packageName, 0)
            @Suppress("DEPRECATION")
            app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", names)
                .putString("LAST_VERSION_NAME", info.versionName)
                .putInt("LAST_VERSION_CODE", info.versionCode)
                .commit()
        }
        ARouter.init(app)
    }

    /** Route roots and provider lists in class-path folders; the groups load through the roots. */
    private fun routeClassNames(): Set<String> {
        val names = HashSet<String>()
        val urls = RouterCenter::class.java.classLoader!!.getResources(ROUTES_PACKAGE.replace('.', '/'))
        for (url in urls) {
            if (url.protocol != "file") continue
            File(url.toURI()).listFiles()?.forEach { file ->
                val name = file.name
                if (name.endsWith(".class") && !name.contains("\$\$Group\$\$")) {
                    names.add("$ROUTES_PACKAGE.${name.removeSuffix(".class")}")
                }
            }
        }
        return names
    }

    fun navigationActivity(activity: Activity?, path: String) {
        ARouter.getInstance().build(path).navigation(activity)
    }

    /** The fragment routed under [path], or null when no fragment of that type is routed there. */
    inline fun <reified T> navigationFragment(path: String): T? {
        return ARouter.getInstance().build(path).navigation() as? T
    }

    /** Starts the activity routed under [path] for a result; [type] goes with it as the int extra "type". */
    @JvmOverloads
    fun navigationActivityForResult(activity: Activity, path: String, requestCode: Int, type: Int = 0) {
        ARouter.getInstance().build(path).withInt("type", type).navigation(activity, requestCode)
    }

    /** Starts the activity routed under [path] for the device [uid] ("intent_device_uid"). */
    fun navigationDeviceUserInfoActivity(context: Context, path: String, uid: String) {
        ARouter.getInstance().build(path).withString("intent_device_uid", uid).navigation(context)
    }
}
