package com.taltalia.qvweb.publico.utils;

import io.reactivex.schedulers.Schedulers;

/** Runs work off the main thread. */
public final class RxJavaUtils {
    private RxJavaUtils() {
    }

    public static void RunOnSubThread(Runnable runnable) {
        Schedulers.io().scheduleDirect(runnable);
    }
}
