package com.taltalia.eye.publico.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Process-wide state of the app. */
public final class AppVariate {
    private AppVariate() {
    }

    private static int screenWidth;
    private static int screenHeight;

    /** An account is logged in, in this run of the app. */
    public static boolean loginSuccess;
    /** The app is used without an account. */
    public static boolean noLoginMode;

    /** Reads the screen size; the width is the shorter side, as the play windows are laid out portrait. */
    public static void init() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static boolean isLoginSuccess() {
        return loginSuccess;
    }

    public static boolean isNoLoginMode() {
        return noLoginMode;
    }
}
