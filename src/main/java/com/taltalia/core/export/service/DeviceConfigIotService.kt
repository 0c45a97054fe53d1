package com.taltalia.core.export.service

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider

/** The IoT device-config module's service: the remote configuration of IoT cameras. */
interface DeviceConfigIotService : IProvider {

    fun config(activity: FragmentActivity, uid: String)
}
