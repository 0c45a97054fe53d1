/*
 * Lifecycle callback marked @AppLifecycle that registers deviceConfigIotModule with VmHelper when
 * the application starts and keeps the context it is given. Its memory and terminate callbacks do
 * nothing.
 */
package com.taltalia.eye.device.config.iot.init

import android.content.Context
import com.hm.iou.lifecycle.annotation.AppLifecycle
import com.hm.lifecycle.api.IApplicationLifecycleCallbacks
import com.taltalia.eye.device.config.iot.service.deviceConfigIotModule
import com.taltalia.eye.publico.ktx.VmHelper
import io.flutter.embedding.engine.FlutterEngine

@AppLifecycle
class DeviceConfigIotApplication : IApplicationLifecycleCallbacks {
    var mContext:Context? = null
    private var flutterEngine: FlutterEngine? = null

    override fun onCreate(context: Context) {
        mContext = context
        VmHelper.addModule(deviceConfigIotModule)
    }

    override fun onTerminate() {

    }

    override fun onLowMemory() {

    }

    override fun onTrimMemory(level: Int) {

    }

    /**
     * Fixed value handed back to the lifecycle manager as this callback's priority.
     */
    override fun getPriority(): Int {
        return 5
    }

}
