package com.taltalia.qvlib.util;

import android.util.Log;

/** The app's log: info and error lines always, debug lines only when debug logging is on. */
public final class LogUtil {
    private static final String TAG = "QvLog";
    private static boolean debug;

    private LogUtil() {
    }

    public static void setDebug(boolean debug) {
        LogUtil.debug = debug;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag == null ? TAG : tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
