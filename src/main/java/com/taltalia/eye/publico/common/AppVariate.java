package com.taltalia.eye.publico.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.taltalia.eye.publico.util.SpUtil;

/** Process-wide state of the app. */
public final class AppVariate {
    private AppVariate() {
    }

    private static int screenWidth;
    private static int screenHeight;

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

    /** Tags under which the main screen keeps its functions; modules that bring a function may set them. */
    public static String fragmentTagDeviceList = "DeviceManageFragment";
    public static String fragmentTagShareList = "DeviceShareManageFragment";
    public static String fragmentTagDeviceFavorite = "DeviceFavoriteFragment";
    public static String fragmentTagPreview = "PreviewFragment";
    public static String fragmentTagPlayback = "PlaybackFragment";
    public static String fragmentTagAlarmList = "AlarmListFragment";

    /** Whether a user is logged in. */
    public static boolean isLoginSuccess() {
        return SpUtil.getInstance().isLogin();
    }
}
