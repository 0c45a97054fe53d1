/*
 * Sends the SDK's info and error logs to an app-supplied CustomLogger, or to Android's Log when
 * none is set. customLogger is a plain static field that is read on each call, so setting or
 * clearing it switches every later log.
 */
package com.taltalia.publico.utils;

import android.util.Log;

/** The SDK's log; the app may hand it a logger of its own. */
public final class LogUtil {
    private static final String TAG = "QvSdk";

    public interface CustomLogger {
        void i(String tag, String msg);

        void e(String tag, String msg);
    }

    public static CustomLogger customLogger;

    private LogUtil() {
    }

    public static void i(String msg) {
        if (customLogger != null) {
            customLogger.i(TAG, msg);
        } else {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (customLogger != null) {
            customLogger.e(TAG, msg);
        } else {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    /**
     * Goes through e, so a custom logger receives the whole stack trace as one message.
     */
    public static void printStackTrace(Throwable throwable) {
        e(Log.getStackTraceString(throwable));
    }

    /**
     * Debug lines always go to Android's Log, even when customLogger is set.
     */
    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (customLogger != null) {
            customLogger.i(tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
