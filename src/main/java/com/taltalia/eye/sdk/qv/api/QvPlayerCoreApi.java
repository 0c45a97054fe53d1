package com.taltalia.eye.sdk.qv.api;

import com.taltalia.core.QvPlayerCore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's questions to a player core and its ways to stop one. Every method takes a null core:
 * it is not playing, paused, stopped or recording, it counts as idle, and stopping it does nothing.
 * States: 0 idle, 2 connecting, 4 playing, 5 stopped, 6 paused, 19 buffering.
 */
public final class QvPlayerCoreApi {
    private QvPlayerCoreApi() {
    }

    public static void stopPlayerCore(QvPlayerCore pc) {
        stopPlayerCore(pc, false);
    }

    /**
     * Stops the core (a recording running is saved). With notify the core stays stopped (5), so
     * its window shows it stopped; without, it is released back to idle (0) for later use.
     */
    public static void stopPlayerCore(QvPlayerCore pc, boolean notify) {
        if (pc == null) {
            return;
        }
        pc.stop();
        if (!notify) {
            pc.release();
        }
    }

    public static boolean isPlaying(QvPlayerCore pc) {
        return pc != null && pc.getPlayerState() == 4;
    }

    public static boolean isPause(QvPlayerCore pc) {
        return pc != null && pc.getPlayerState() == 6;
    }

    public static boolean isStop(QvPlayerCore pc) {
        return pc != null && pc.getPlayerState() == 5;
    }

    /** Not running: no core, or one idle or stopped (a core waiting to play is not idle). */
    public static boolean isIdle(QvPlayerCore pc) {
        if (pc == null) {
            return true;
        }
        int state = pc.getPlayerState();
        return state == 0 || state == 5;
    }

    public static boolean isRecording(QvPlayerCore pc) {
        return pc != null && pc.isRecording();
    }

    /** The stream can be switched only while the core plays. */
    public static boolean isEnableStreamSwitch(QvPlayerCore pc) {
        return isPlaying(pc);
    }

    /** A snapshot's file name: the name given (letters, digits, '-' and '_' kept) and the time, "name_yyyyMMddHHmmssSSS.jpg". */
    public static String getImageFileName(String name) {
        return baseName(name) + ".jpg";
    }

    /** A recording's file name like getImageFileName's, ending ".avi" or ".mp4". */
    public static String getVideoFileName(String name, boolean isAvi) {
        return baseName(name) + (isAvi ? ".avi" : ".mp4");
    }

    private static String baseName(String name) {
        String kept = name == null ? "" : name.replaceAll("[^\\p{L}\\p{N}_-]", "_");
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH).format(new Date());
        return kept.isEmpty() ? time : kept + "_" + time;
    }
}
