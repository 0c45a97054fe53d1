package com.taltalia.qvplayer.jni;

/**
 * Stand-in for the native player's Java API (a native library that does not load on this host).
 * It keeps which frame logs the app has switched on, as the player would for its next streams.
 */
public final class QvJniFunc {
    private static final boolean[] frameLogs = new boolean[3];

    private QvJniFunc() {
    }

    public static void openFrameLog(boolean preview, boolean playback, boolean download) {
        frameLogs[0] = preview;
        frameLogs[1] = playback;
        frameLogs[2] = download;
    }
}
