package com.taltalia.qvplayer.jni;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.qvplayer.publico.entity.QvDateTime;

/**
 * Stand-in for the native player's Java API (a native library that does not load on this host).
 * It keeps which frame logs the app has switched on and whether frames are decoded in hardware,
 * as the player would for its next streams, and runs the synchronous playback of the recordings
 * open in the players: started at a time, they all go on from it and pause, resume and change
 * speed together until it ends.
 */
public final class QvJniFunc {
    private static final boolean[] frameLogs = new boolean[3];
    private static volatile boolean hardwareDecoding;
    private static boolean synchronous;
    private static int synchronousMode = 1;
    private static int synchronousSpeed = 1;

    private QvJniFunc() {
    }

    public static void openFrameLog(boolean preview, boolean playback, boolean download) {
        frameLogs[0] = preview;
        frameLogs[1] = playback;
        frameLogs[2] = download;
    }

    public static void openHwdecode(boolean open) {
        hardwareDecoding = open;
    }

    /** Starts the synchronous playback at time (every player of recordings turns to it and plays), or ends it. */
    public static void synchronousPlayback(QvDateTime time, boolean start) {
        synchronized (QvJniFunc.class) {
            synchronous = start;
        }
        if (start) {
            for (QvPlayerCore core : QvPlayerCore.getPlaybackCores()) {
                core.resumePlaybackVideo();
                core.seekPlayTime(time);
            }
        }
    }

    /** The direction of the synchronous playback: 1 forward, any other backward. */
    public static void synchronousPlaybackMode(int mode) {
        synchronized (QvJniFunc.class) {
            synchronousMode = mode;
        }
        applySpeed();
    }

    /** The speed of the synchronous playback, a multiple of normal. */
    public static void synchronousPlaybackSpeed(int speed) {
        synchronized (QvJniFunc.class) {
            synchronousSpeed = speed;
        }
        applySpeed();
    }

    /** Pauses (pause) or resumes every player of the synchronous playback. */
    public static void synchronousPlaybackPause(boolean pause) {
        if (!isSynchronous()) {
            return;
        }
        for (QvPlayerCore core : QvPlayerCore.getPlaybackCores()) {
            if (pause) {
                core.pausePlaybackVideo();
            } else {
                core.resumePlaybackVideo();
            }
        }
    }

    private static void applySpeed() {
        int mode;
        int speed;
        synchronized (QvJniFunc.class) {
            if (!synchronous) {
                return;
            }
            mode = synchronousMode;
            speed = synchronousSpeed;
        }
        for (QvPlayerCore core : QvPlayerCore.getPlaybackCores()) {
            core.setPlaybackSpeed(mode, speed);
        }
    }

    private static synchronized boolean isSynchronous() {
        return synchronous;
    }

    /** The frame logs the app opened: preview, playback, download (what the native player logs). */
    public static boolean[] frameLogs() {
        return frameLogs.clone();
    }
}
