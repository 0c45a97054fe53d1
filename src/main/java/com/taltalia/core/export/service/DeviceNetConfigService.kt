package com.taltalia.core.export.service

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.template.IProvider
import com.taltalia.eye.device.add.entity.DeviceAddInfo

/** The network-config module's service: bringing an offline device back onto the network. */
interface DeviceNetConfigService : IProvider {

    fun configureOffLine(context: Context, intent: Intent, info: DeviceAddInfo?)
}
