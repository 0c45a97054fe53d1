package com.taltalia.eye.device.config.iot.ui.contract;

import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.Device;

/** A screen of one device, as BaseDeviceActivity is: the device it is for (null when not in the list). */
public interface DeviceView extends IView {
    Device getDevice();
}
