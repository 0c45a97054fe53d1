package com.taltalia.qvweb.device;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.api.OnPTZRunningListener;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Sends PTZ commands (built by DeviceRequestHelp.setPTZ) to the device last set, and tells its
 * listener each result: 0 or the device's error code, -1 when the device could not be reached.
 */
public final class PTZHelper {
    /** How long a single step of movieOnce moves before it is stopped. */
    private static final long MOVE_ONCE_MILLIS = 300;
    private static final PTZHelper INSTANCE = new PTZHelper();

    private QvDevice device;
    private OnPTZRunningListener listener;

    private PTZHelper() {
    }

    public static PTZHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void setDevice(QvDevice device, OnPTZRunningListener listener) {
        this.device = device;
        this.listener = listener;
    }

    /** Sends one command; a move keeps going until a "stop" is sent. */
    public synchronized void setPtz(String command) {
        report(send(device, command), listener);
    }

    /** Moves one step: sends the move, then the stop a moment later. */
    public synchronized void movieOnce(String move, String stop) {
        QvDevice target = device;
        report(send(target, move).concatWith(Observable.timer(MOVE_ONCE_MILLIS, TimeUnit.MILLISECONDS)
                .flatMap(tick -> send(target, stop))), listener);
    }

    private static Observable<Integer> send(QvDevice device, String command) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setPTZ(command))
                .map(res -> res.getBody().getError());
    }

    private static void report(Observable<Integer> results, OnPTZRunningListener listener) {
        results.subscribe(code -> {
            if (listener != null) {
                listener.onResult(code);
            }
        }, error -> {
            if (listener != null) {
                listener.onResult(-1);
            }
        });
    }
}
