package com.taltalia.publico.entity;

import java.util.HashSet;
import java.util.Set;

/**
 * Abilities of a device that decide how the SDK and the app talk to it, as the cloud lists them for
 * the device: names such as "ptz,preset,smartLight", each its getter's name without "is", "Support"
 * or "need" (and "aov", "qrCodeUnlock").
 */
public class QvDeviceAbility {
    private final Set<String> names = new HashSet<>();

    public QvDeviceAbility() {
    }

    /** The abilities named in the comma-separated list. */
    public QvDeviceAbility(String abilities) {
        if (abilities != null) {
            for (String name : abilities.split(",")) {
                names.add(name.trim());
            }
        }
    }

    public boolean isSupportDeviceHttpAuth() {
        return names.contains("deviceHttpAuth");
    }

    /** An always-on (AOV) low-power camera: it is woken before it is previewed. */
    public boolean isAovDevice() {
        return names.contains("aov");
    }

    /** A lock that opens only by QR code: its settings open instead of its preview. */
    public boolean isOnlySupportQRCodeUnlock() {
        return names.contains("qrCodeUnlock");
    }

    /** Its alarms can be pushed to third-party apps. */
    public boolean isSupportThirdAlarmPush() {
        return names.contains("thirdAlarmPush");
    }

    public boolean isSupportSoundAndLightControl() {
        return names.contains("soundAndLightControl");
    }

    /** An alarm sound recorded on the phone can be set on it. */
    public boolean isSupportSetManualAlarmAudio() {
        return names.contains("setManualAlarmAudio");
    }

    public boolean isSupportMotion() {
        return names.contains("motion");
    }

    public boolean isSupportCryDetection() {
        return names.contains("cryDetection");
    }

    public boolean isSupportHumanTrace() {
        return names.contains("humanTrace");
    }

    /** It has PTZ: pan, tilt and zoom. */
    public boolean isSupportPtz() {
        return names.contains("ptz");
    }

    /** It has PTZ presets. */
    public boolean isSupportPreset() {
        return names.contains("preset");
    }

    /** It has PTZ calibration. */
    public boolean isSupportPtzReSet() {
        return names.contains("ptzReSet");
    }

    /** It has talk to one channel (a camera behind a recorder). */
    public boolean isSupportChannelTalk() {
        return names.contains("channelTalk");
    }

    /** It has two-way talk. */
    public boolean isSupportDeviceIntercom() {
        return names.contains("deviceIntercom");
    }

    /** It has a white (smart) light. */
    public boolean isSupportSmartLight() {
        return names.contains("smartLight");
    }

    /** It has alarm outputs (relays). */
    public boolean isSupportAlarmOut() {
        return names.contains("alarmOut");
    }

    /** It has alarm outputs set per channel (the newer interface). */
    public boolean isSupportNewAlarmOut() {
        return names.contains("newAlarmOut");
    }

    /** It has a privacy mode that covers the lens. */
    public boolean isSupportPrivacyMode() {
        return names.contains("privacyMode");
    }

    /** It has face recognition. */
    public boolean isSupportFaceCompare() {
        return names.contains("faceCompare");
    }

    /** Its channels change stream one after another, not together. */
    public boolean isNeedStaggeredStreamSwitching() {
        return names.contains("staggeredStreamSwitching");
    }

    /** It plays back faster than normal. */
    public boolean isSupportPlaybackSpeed() {
        return names.contains("playbackSpeed");
    }

    /** It plays back backwards. */
    public boolean isSupportPlaybackward() {
        return names.contains("playbackward");
    }

    /** It skips frames when it plays back fast. */
    public boolean isSupportPlaybackSkip() {
        return names.contains("playbackSkip");
    }
}
