package com.taltalia.eye.publico.manager;

import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceList;
import com.taltalia.eye.publico.event.MessageDeviceShadowChangeEvent;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.openapi.QvOpenSDK;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The user's devices: their state and the background work done for them. */
public final class DeviceManager {
    private static ExecutorService executor;

    private DeviceManager() {
    }

    public static Device getDevice(String uid) {
        return DeviceList.getDevice(uid);
    }

    /** The pool that device work runs on; made again after {@link #shutdownExecutor()}. */
    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    public static synchronized void shutdownExecutor() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** Applies the online state the cloud pushes for a device, and tells the screens. */
    public static void receiveDeviceInfoChange() {
        QvOpenSDK.getInstance().setOnDeviceOnlineChangeListener((uid, online) -> {
            Device device = DeviceList.getDevice(uid);
            if (device != null && device.isOnline() != online) {
                device.setOnline(online);
                device.update();
                EventBus.getDefault().post(new MessageDeviceShadowChangeEvent(uid));
            }
        });
    }

    /**
     * Reads the stored devices afresh; when no account is logged in any more, the devices bound to the
     * last account are removed. Devices added by their network address stay.
     */
    public static void checkAccountLogout() {
        DeviceList.reload();
        if (SpUtil.getInstance().isLogin()) {
            return;
        }
        for (Device device : new ArrayList<>(DeviceList.getDevices())) {
            if (!device.isIpAdd()) {
                device.delete();
                DeviceList.getDevices().remove(device);
            }
        }
    }
}
