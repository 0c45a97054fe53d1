package com.taltalia.eye.device.add.entity;

/** A device's QR code as JSON, as the device itself gives it: m is its model ("IPC...", "NVR...", "UVR..."). */
public class DeviceQrCodeV2 {
    private String m = "";

    public String getM() {
        return m;
    }
}
