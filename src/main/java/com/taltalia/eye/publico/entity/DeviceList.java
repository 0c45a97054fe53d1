package com.taltalia.eye.publico.entity;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

/** The user's devices in memory, read from Main.db when first asked for. */
public final class DeviceList {
    private static List<Device> devices;

    private DeviceList() {
    }

    public static synchronized List<Device> getDevices() {
        if (devices == null) {
            devices = new ArrayList<>(SQLite.select().from(Device.class).queryList());
        }
        return devices;
    }

    public static synchronized Device getDevice(String uid) {
        for (Device device : getDevices()) {
            if (device.getCid().equals(uid)) {
                return device;
            }
        }
        return null;
    }

    /** Forgets the devices in memory; the next read takes them from the database again. */
    public static synchronized void reload() {
        devices = null;
    }
}
