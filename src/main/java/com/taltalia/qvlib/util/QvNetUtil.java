package com.taltalia.qvlib.util;

import android.content.Context;

import com.taltalia.eye.publico.util.NetworkUtils;

import java.net.InetAddress;

import io.reactivex.Observable;

/** Network checks for the app's libraries. */
public final class QvNetUtil {
    private QvNetUtil() {
    }

    /** Tries to reach host count times (one second each); emits how many tries answered, e.g. "2/2". */
    public static Observable<String> PingService(String host, int count) {
        return Observable.fromCallable(() -> {
            InetAddress address = InetAddress.getByName(host);
            int answered = 0;
            for (int i = 0; i < count; i++) {
                if (address.isReachable(1000)) {
                    answered++;
                }
            }
            return answered + "/" + count;
        });
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
