/*
 * Holds one process-wide WifiManager that init fetches from the application context, so no
 * activity is kept alive; getInstance returns the one eagerly built instance.
 */
package com.taltalia.qvlib.util;

import android.content.Context;
import android.net.wifi.WifiManager;

/** Access to the phone's Wi-Fi for the app's libraries. */
public final class QvWifiUtil {
    private static final QvWifiUtil INSTANCE = new QvWifiUtil();
    private WifiManager wifiManager;

    private QvWifiUtil() {
    }

    public static QvWifiUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

}
