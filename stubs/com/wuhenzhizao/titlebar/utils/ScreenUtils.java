package com.wuhenzhizao.titlebar.utils;

import android.content.Context;

/**
 * Stand-in for the screen helper of CommonTitleBar (com.wuhenzhizao:titlebar is not on Maven
 * Central): sizes in dp as pixels of this screen.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int dp2PxInt(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
