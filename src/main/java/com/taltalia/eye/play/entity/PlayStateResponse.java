package com.taltalia.eye.play.entity;

/**
 * One report of the play-state watch: code 0 a window's state (its position, the player's state and
 * the bit rate in kbit/s), 1 whether every window is stopped, 3 a window in PTZ mode stopped playing.
 */
public class PlayStateResponse {
    private final int code;
    private int playState;
    private int globalPos;
    private int frameBitRate;
    private boolean allStop;

    public PlayStateResponse(int code) {
        this.code = code;
    }

    public PlayStateResponse(int code, int playState, int globalPos, int frameBitRate) {
        this.code = code;
        this.playState = playState;
        this.globalPos = globalPos;
        this.frameBitRate = frameBitRate;
    }

    public PlayStateResponse(int code, boolean allStop) {
        this.code = code;
        this.allStop = allStop;
    }

    public int getCode() {
        return code;
    }

    public int getPlayState() {
        return playState;
    }

    public int getGlobalPos() {
        return globalPos;
    }

    public int getFrameBitRate() {
        return frameBitRate;
    }

    public boolean isAllStop() {
        return allStop;
    }
}
