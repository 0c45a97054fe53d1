package com.taltalia.eye.publico.util;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

/** Small checks on values. */
public final class Utils {
    private Utils() {
    }

    /** Whether the text is a whole number of digits, e.g. "3" but not "", "-1" or "a". */
    public static boolean isNumer(String text) {
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    /** A title colour that reads on this background: black on a light one, white on a dark one. */
    public static int getTitleColor(int background) {
        double luminance = 0.299 * Color.red(background) + 0.587 * Color.green(background) + 0.114 * Color.blue(background);
        return luminance > 160 ? Color.BLACK : Color.WHITE;
    }

    public static boolean isContains(Integer[] values, int value) {
        for (Integer v : values) {
            if (v != null && v == value) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** Whether the phone is on mobile data now. */
    public static boolean isMobileAvailable(Context context) {
        return context != null && NetworkUtils.isMobileConnected(context);
    }

    /** Whether the phone is on Wi-Fi now. */
    @SuppressWarnings("deprecation")
    public static boolean isWifiAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
