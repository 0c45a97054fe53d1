package com.taltalia.eye.device.manage.common;

import com.taltalia.eye.device.manage.ui.view.fragment.NewDeviceManageFragment;

import java.lang.ref.WeakReference;

/** State of the device-manage module: the device list tab on screen, held weakly. */
public final class DeviceManageVariate {
    private static WeakReference<NewDeviceManageFragment> deviceManageFragment;

    private DeviceManageVariate() {
    }

    public static void setDeviceManageFragment(WeakReference<NewDeviceManageFragment> fragment) {
        deviceManageFragment = fragment;
    }
}
