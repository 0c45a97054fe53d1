package com.taltalia.publico.entity;

/** Abilities of a device that decide how the SDK talks to it. */
public class QvDeviceAbility {
    private boolean supportDeviceHttpAuth;

    public boolean isSupportDeviceHttpAuth() {
        return supportDeviceHttpAuth;
    }

    private boolean aovDevice;
    private boolean onlySupportQRCodeUnlock;

    /** An always-on (AOV) low-power camera: it is woken before it is previewed. */
    public boolean isAovDevice() {
        return aovDevice;
    }

    /** A lock that opens only by QR code: its settings open instead of its preview. */
    public boolean isOnlySupportQRCodeUnlock() {
        return onlySupportQRCodeUnlock;
    }
}
