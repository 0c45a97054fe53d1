package com.taltalia.core.export

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.common.base.logI

/** The video door phone (VDP) module's service. */
interface VdpService : IProvider {

    fun deviceSetting(activity: Activity, uid: String, channelNo: Int)

    fun alarm(activity: Activity, uid: String)
}

/** Hands the VDP module's service, found through ARouter, to a callback; without the module the request is logged. */
object RouterServiceVdp {

    fun mDeviceSetting(callback: (VdpService) -> Unit) = withService(callback)

    fun mAlarm(callback: (VdpService) -> Unit) = withService(callback)

    private fun withService(callback: (VdpService) -> Unit) {
        val service = ARouter.getInstance().navigation(VdpService::class.java)
        if (service != null) callback(service) else logI("not found vdp service")
    }
}
