package com.taltalia.qvweb.publico.utils;

import com.taltalia.publico.entity.QvObservable;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Runs work off the main thread, or later on it. */
public final class RxJavaUtils {
    private RxJavaUtils() {
    }

    public static void RunOnSubThread(Runnable runnable) {
        Schedulers.io().scheduleDirect(runnable);
    }

    /** Runs the work on the main thread after the delay, unless the returned task is stopped first. */
    public static QvObservable WaitEx2(long delayMs, Runnable runnable) {
        return new QvObservable(AndroidSchedulers.mainThread().scheduleDirect(runnable, delayMs, TimeUnit.MILLISECONDS));
    }
}
