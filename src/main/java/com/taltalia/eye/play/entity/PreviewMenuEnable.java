/*
 * Carries five independent on/off flags for the preview menu's buttons: smart light, alarm output,
 * microphone, PTZ and playback. The constructor sets each one, and its setter can change it later.
 * No check links one flag to another.
 */
package com.taltalia.eye.play.entity;

/** Which buttons of the preview's menus the current window's channel can use. */
public class PreviewMenuEnable {
    private boolean smartLightEnable;
    private boolean alarmOutEnable;
    private boolean micEnable;
    private boolean ptzEnable;
    private boolean playBackEnable;

    /**
     * All five parameters are booleans, so only their order tells them apart: smart light, alarm
     * out, mic, PTZ, playback. Swapping two arguments still compiles, and the wrong button is
     * enabled.
     */
    public PreviewMenuEnable(boolean smartLightEnable, boolean alarmOutEnable, boolean micEnable, boolean ptzEnable, boolean playBackEnable) {
        this.smartLightEnable = smartLightEnable;
        this.alarmOutEnable = alarmOutEnable;
        this.micEnable = micEnable;
        this.ptzEnable = ptzEnable;
        this.playBackEnable = playBackEnable;
    }

    public boolean isSmartLightEnable() {
        return smartLightEnable;
    }

    public void setSmartLightEnable(boolean smartLightEnable) {
        this.smartLightEnable = smartLightEnable;
    }

    public boolean isAlarmOutEnable() {
        return alarmOutEnable;
    }

    public void setAlarmOutEnable(boolean alarmOutEnable) {
        this.alarmOutEnable = alarmOutEnable;
    }

    public boolean isMicEnable() {
        return micEnable;
    }

    public void setMicEnable(boolean micEnable) {
        this.micEnable = micEnable;
    }

    public boolean isPtzEnable() {
        return ptzEnable;
    }

    public void setPtzEnable(boolean ptzEnable) {
        this.ptzEnable = ptzEnable;
    }

    public boolean isPlayBackEnable() {
        return playBackEnable;
    }

    public void setPlayBackEnable(boolean playBackEnable) {
        this.playBackEnable = playBackEnable;
    }
}
