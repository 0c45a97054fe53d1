package com.taltalia.eye.publico.util;

import android.content.res.Resources;

/** Sizes of the system bars. */
public final class BarUtils {
    private BarUtils() {
    }

    /** The status bar's height in pixels, 0 where the system has none. */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
