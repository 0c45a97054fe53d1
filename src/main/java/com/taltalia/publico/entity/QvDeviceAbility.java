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

    private boolean supportPtz;

    private boolean supportPreset;

    private boolean supportPtzReSet;

    private boolean supportChannelTalk;

    private boolean supportDeviceIntercom;

    private boolean supportSmartLight;

    private boolean supportAlarmOut;

    private boolean supportNewAlarmOut;

    private boolean supportPrivacyMode;

    private boolean supportFaceCompare;

    private boolean needStaggeredStreamSwitching;

    private boolean supportPlaybackSpeed;

    private boolean supportPlaybackward;

    private boolean supportPlaybackSkip;

    /** It has PTZ: pan, tilt and zoom. */
    public boolean isSupportPtz() {
        return supportPtz;
    }

    /** It has PTZ presets. */
    public boolean isSupportPreset() {
        return supportPreset;
    }

    /** It has PTZ calibration. */
    public boolean isSupportPtzReSet() {
        return supportPtzReSet;
    }

    /** It has talk to one channel (a camera behind a recorder). */
    public boolean isSupportChannelTalk() {
        return supportChannelTalk;
    }

    /** It has two-way talk. */
    public boolean isSupportDeviceIntercom() {
        return supportDeviceIntercom;
    }

    /** It has a white (smart) light. */
    public boolean isSupportSmartLight() {
        return supportSmartLight;
    }

    /** It has alarm outputs (relays). */
    public boolean isSupportAlarmOut() {
        return supportAlarmOut;
    }

    /** It has alarm outputs set per channel (the newer interface). */
    public boolean isSupportNewAlarmOut() {
        return supportNewAlarmOut;
    }

    /** It has a privacy mode that covers the lens. */
    public boolean isSupportPrivacyMode() {
        return supportPrivacyMode;
    }

    /** It has face recognition. */
    public boolean isSupportFaceCompare() {
        return supportFaceCompare;
    }

    /** Its channels change stream one after another, not together. */
    public boolean isNeedStaggeredStreamSwitching() {
        return needStaggeredStreamSwitching;
    }

    /** It plays back faster than normal. */
    public boolean isSupportPlaybackSpeed() {
        return supportPlaybackSpeed;
    }

    /** It plays back backwards. */
    public boolean isSupportPlaybackward() {
        return supportPlaybackward;
    }

    /** It skips frames when it plays back fast. */
    public boolean isSupportPlaybackSkip() {
        return supportPlaybackSkip;
    }
}
