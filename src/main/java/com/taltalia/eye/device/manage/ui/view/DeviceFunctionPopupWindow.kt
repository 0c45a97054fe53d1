package com.taltalia.eye.device.manage.ui.view

import com.taltalia.eye.publico.entity.Device

/** A device's quick functions: its settings, arranging the list, sharing it. */
class DeviceFunctionPopupWindow {

    interface FunctionListener {
        fun onSetting(device: Device?)

        fun onArrange(device: Device?)

        fun onShare(device: Device?)
    }
}
