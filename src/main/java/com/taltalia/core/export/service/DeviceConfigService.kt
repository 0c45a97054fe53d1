package com.taltalia.core.export.service

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider

/** The device-config module's service: the settings of cameras and recorders. */
interface DeviceConfigService : IProvider {

    fun config(activity: FragmentActivity, uid: String, deviceType: String, extra1: Int, extra2: Int)
}
