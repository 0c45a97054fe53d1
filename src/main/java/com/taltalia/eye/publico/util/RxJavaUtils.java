package com.taltalia.eye.publico.util;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/** Runs work later on the main thread. */
public final class RxJavaUtils {
    private RxJavaUtils() {
    }

    /** Runs the action on the main thread after the given milliseconds. */
    public static void Wait(long millis, Runnable action) {
        AndroidSchedulers.mainThread().scheduleDirect(action, millis, TimeUnit.MILLISECONDS);
    }
}
