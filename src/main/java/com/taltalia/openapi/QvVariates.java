package com.taltalia.openapi;

import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.publico.entity.QvDevice;

/** What the SDK knows of the devices it reaches. */
public final class QvVariates {
    private QvVariates() {
    }

    /**
     * The SDK's view of a device reached directly, by the address it was added with (an IP-added
     * device); null for any other device or one not in the list.
     */
    public static QvDevice getDirectDevice(String uid) {
        Device device = uid == null ? null : DeviceManager.getDevice(uid);
        if (device == null || !device.isIpAdd()) {
            return null;
        }
        return QvDeviceSDK.getInstance().getKeptQvDevice(uid);
    }
}
