package com.taltalia.eye.device.manage.ui.view.fragment

import com.taltalia.common.base.App
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.entity.subDevices.SubChannel
import com.taltalia.eye.publico.util.ToastUtils
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil

/** What adding [device] to a favorite group needs: its channels, and telling the user how it ended. */
class FavoriteAddCallback(val device: Device) {

    val channels: List<SubChannel>
        get() = device.subChannelList

    fun onAdded(name: String?, code: Int) {
        ToastUtils.showS(if (code == 0) App.context.getString(R.string.key_collect_success, name) else QvSdkErrorUtil.getSdkResult(code))
    }
}
