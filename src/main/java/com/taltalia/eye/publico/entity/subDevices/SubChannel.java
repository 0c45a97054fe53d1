package com.taltalia.eye.publico.entity.subDevices;

import com.taltalia.eye.publico.entity.Device;

/** One video channel of a device: its number (id, from 1) on the device. */
public class SubChannel {
    private final Device device;
    private final int id;

    public SubChannel(Device device, int id) {
        this.device = device;
        this.id = id;
    }

    public Device getDevice() {
        return device;
    }

    public String getCid() {
        return device.getCid();
    }

    public int getId() {
        return id;
    }

    /** On a fisheye device, whether this channel shows the fisheye view (its bit in the device's fisheye model). */
    public boolean isFishEyeEnable() {
        String model = device.getFisheyeDeviceModel();
        return model != null && model.length() >= id && model.charAt(id - 1) == '1';
    }
}
