/*
 * Holds two mutable flags that can be set together by the constructor or one at a time by the
 * setters. Nothing in the class ties them to each other, so both can be true, or both false, at
 * once.
 */
package com.taltalia.eye.play.entity;

/** Which speed menus of the playback screen can be used for the current window. */
public class PlaybackMenuEnable {
    private boolean forwardSpeedEnable;
    private boolean rewindSpeedEnable;

    public PlaybackMenuEnable(boolean forwardSpeedEnable, boolean rewindSpeedEnable) {
        this.forwardSpeedEnable = forwardSpeedEnable;
        this.rewindSpeedEnable = rewindSpeedEnable;
    }

    public boolean isForwardSpeedEnable() {
        return forwardSpeedEnable;
    }

    public void setForwardSpeedEnable(boolean forwardSpeedEnable) {
        this.forwardSpeedEnable = forwardSpeedEnable;
    }

    public boolean isRewindSpeedEnable() {
        return rewindSpeedEnable;
    }

    public void setRewindSpeedEnable(boolean rewindSpeedEnable) {
        this.rewindSpeedEnable = rewindSpeedEnable;
    }
}
