package com.taltalia.publico.entity;

/** Abilities of a device that decide how the SDK talks to it. */
public class QvDeviceAbility {
    private boolean supportDeviceHttpAuth;

    public boolean isSupportDeviceHttpAuth() {
        return supportDeviceHttpAuth;
    }

    private boolean aovDevice;
    private boolean onlySupportQRCodeUnlock;
    private boolean supportThirdAlarmPush;
    private boolean supportSoundAndLightControl;
    private boolean supportSetManualAlarmAudio;
    private boolean supportMotion;
    private boolean supportCryDetection;
    private boolean supportHumanTrace;

    /** An always-on (AOV) low-power camera: it is woken before it is previewed. */
    public boolean isAovDevice() {
        return aovDevice;
    }

    /** A lock that opens only by QR code: its settings open instead of its preview. */
    public boolean isOnlySupportQRCodeUnlock() {
        return onlySupportQRCodeUnlock;
    }

    /** Its alarms can be pushed to third-party apps. */
    public boolean isSupportThirdAlarmPush() {
        return supportThirdAlarmPush;
    }

    public boolean isSupportSoundAndLightControl() {
        return supportSoundAndLightControl;
    }

    /** An alarm sound recorded on the phone can be set on it. */
    public boolean isSupportSetManualAlarmAudio() {
        return supportSetManualAlarmAudio;
    }

    public boolean isSupportMotion() {
        return supportMotion;
    }

    public boolean isSupportCryDetection() {
        return supportCryDetection;
    }

    public boolean isSupportHumanTrace() {
        return supportHumanTrace;
    }
}
