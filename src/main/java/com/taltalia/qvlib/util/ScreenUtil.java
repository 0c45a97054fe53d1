package com.taltalia.qvlib.util;

import android.content.Context;
import android.content.res.Configuration;

import com.taltalia.qvlib.base.QvBaseApp;

/** Screen sizes in pixels, as the screen is turned now. */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether the app's screens are upright now. */
    public static boolean isPortrait() {
        return QvBaseApp.getInstance().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
