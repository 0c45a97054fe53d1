/*
 * Keeps at most one countdown running app-wide: start() disposes any countdown still running
 * before it begins a new one through GlobalCountDownTimer. cancel() stops the current one.
 */
package com.taltalia.eye.publico.util.countDownTimer;

import io.reactivex.disposables.Disposable;

public class SingletonCountDown {
    /**
     * Holds the handle of the latest countdown; it is null after a zero-length start, which
     * GlobalCountDownTimer.cancel accepts.
     */
    private static Disposable currentDisposable;

    public static void cancel(){
        GlobalCountDownTimer.cancel(currentDisposable);
    }

    public static void start(long millisInFuture,
                             long countDownInterval,
                             final GlobalCountDownTimer.CountDownCallback callback){
        // Disposing first stops the old countdown's callbacks before the new one begins.
        if (currentDisposable != null && !currentDisposable.isDisposed()){
            currentDisposable.dispose();
        }
        currentDisposable = GlobalCountDownTimer.start(millisInFuture, countDownInterval, callback);
    }
}
