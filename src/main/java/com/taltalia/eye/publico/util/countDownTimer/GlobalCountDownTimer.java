/*
 * Runs a countdown on an RxJava interval stream: start() converts the total time and step into a
 * bounded number of ticks, emits them off the main thread, and delivers them to a
 * CountDownCallback on the Android main thread. The returned Disposable is the only handle for
 * stopping it, and cancel() disposes it. A tick carrying zero remaining milliseconds is followed
 * at once by onFinish, and stream errors go to onError.
 */
package com.taltalia.eye.publico.util.countDownTimer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 全局自定义CountDownTimer
 *<pre>
 * GlobalCountDownTimer.start(20000, 1000, new GlobalCountDownTimer.CountDownCallback() {
 *    @Override
 *    public void onTick(long millisUntilFinished) {
 *        if (tvRetrieve != null) {
 *            tvRetrieve.setText(String.format(Locale.ENGLISH, "%d",
 *                millisUntilFinished/1000));
 *        }
 *    }
 *    @Override
 *    public void onFinish() {
 *    }
 *    @Override
 *    public void onError(Throwable e) {
 *    }
 *});
 *</pre>
 */
public class GlobalCountDownTimer {

    /**
     * 取消计时器
     * @param d
     */
    public static void cancel(Disposable d){
        // Accepts null or an already disposed handle, so callers can cancel without checking
        // first.
        if (d != null && !d.isDisposed()){
            d.dispose();
        }
    }

    /**
     * 开始一个倒计时
     *
     * @param millisInFuture 总时间（毫秒）
     * @param countDownInterval 间隔时间（毫秒）
     * @param callback 回调
     * @return Disposable 用于取消计时器
     */
    public static Disposable start(long millisInFuture, long countDownInterval, final CountDownCallback callback) {
        // A zero or negative duration finishes immediately on the calling thread with no tick, and
        // returns null rather than a Disposable.
        if (millisInFuture <= 0) {
            if (callback != null) {
                callback.onFinish();
            }
            return null;
        }

        // A zero or negative step falls back to one second, which also keeps the division below
        // from dividing by zero.
        if (countDownInterval <= 0) {
            countDownInterval = 1000;
        }

        final long interval = countDownInterval;
        // Ceiling division, so a partial last step still gets a tick: 2500 ms at 1000 ms gives
        // (2500 + 999) / 1000 = 3.
        long totalCount = (millisInFuture + interval - 1) / interval;

        // Emits totalCount + 1 values starting at 0 with no initial delay, so the first tick
        // reports the full duration: for 2500 ms the counts 0..3 give 2500, 1500, 500, then 0.
        Observable<Long> countDownObservable = Observable.intervalRange(
                0,
                totalCount + 1,
                0,
                interval,
                TimeUnit.MILLISECONDS
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

        return countDownObservable.subscribe(
            count -> {
                // For the last count the product can pass the duration (3 * 1000 > 2500), hence
                // the clamp to 0 below.
                long millisUntilFinished = millisInFuture - (count * interval);
                if (millisUntilFinished < 0) {
                    millisUntilFinished = 0;
                }

                if (callback != null) {
                    callback.onTick(millisUntilFinished);
                    // Only the final count reaches 0, so onFinish runs once, right after the last
                    // onTick.
                    if (millisUntilFinished == 0) {
                        callback.onFinish();
                    }
                }
            },
            throwable -> {
                // Errors end the stream, so no further ticks or onFinish follow.
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        );
    }

    /**
     * 开始一个倒计时（简化版本，默认间隔1秒）
     *
     * @param seconds 总秒数
     * @param callback 回调
     * @return Disposable 用于取消计时器
     */
    public static Disposable startSeconds(long seconds, final CountDownCallback callback) {
        // Seconds are turned into milliseconds with a fixed one second step.
        return start(seconds * 1000, 1000, callback);
    }

    /**
     * 倒计时回调接口
     */
    public interface CountDownCallback {
        /**
         * 每次倒计时触发
         *
         * @param millisUntilFinished 剩余毫秒数
         */
        void onTick(long millisUntilFinished);

        /**
         * 倒计时完成
         */
        void onFinish();

        /**
         * 出现错误
         * @param throwable 错误信息
         */
        void onError(Throwable throwable);
    }

    /**
     * 简化的回调接口实现类，只需要实现onTick和onFinish方法
     */
    public static abstract class SimpleCountDownCallback implements CountDownCallback {
        /**
         * Errors are ignored by default, so subclasses need only onTick and onFinish.
         */
        @Override
        public void onError(Throwable throwable) {

        }
    }
}
