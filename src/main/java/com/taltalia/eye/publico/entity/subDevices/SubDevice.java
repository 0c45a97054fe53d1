package com.taltalia.eye.publico.entity.subDevices;

import com.taltalia.eye.publico.entity.Device;

import java.util.Objects;

/** A part of a device the user works with by its id on the device: a video channel, or an attachment (a door lock, an alarm host...). */
public class SubDevice {
    protected Device device;
    private final int id;

    public SubDevice(int id) {
        this(null, id);
    }

    public SubDevice(Device device, int id) {
        this.device = device;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public Device getDevice() {
        return device;
    }

    public String getCid() {
        return device == null ? "" : device.getCid();
    }

    /** Its name as the lists show it: the device's name, with the channel's number on a device of several. */
    public String getName() {
        if (device == null) {
            return String.valueOf(id);
        }
        return device.getChannelNum() > 1 ? device.getDeviceName() + " CH" + id : device.getDeviceName();
    }

    /** What the account may do with it, as the share's permission codes ("2" PTZ, "3" playback...); "" for the owner. */
    public String getPowers() {
        return device != null && device.isShareDevice() ? device.getPermission() : "";
    }

    /** The same part of the same device. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SubDevice other = (SubDevice) o;
        return id == other.id && getCid().equals(other.getCid());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getCid(), id);
    }
}
