package com.taltalia.eye.publico.common;

import android.content.res.Resources;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.qvlib.base.QvBaseApp;

import java.io.File;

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

    /**
     * Reads the screen size (the width is the shorter side, as the play windows are laid out portrait)
     * and whether the account stored as logged in is.
     */
    public static void init() {
        loginSuccess = SpUtil.getInstance().isLogin();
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

    /** Tags under which the main screen keeps its functions; modules that bring a function may set them. */
    public static String fragmentTagDeviceList = "DeviceManageFragment";
    public static String fragmentTagShareList = "DeviceShareManageFragment";
    public static String fragmentTagDeviceFavorite = "DeviceFavoriteFragment";
    public static String fragmentTagPreview = "PreviewFragment";
    public static String fragmentTagPlayback = "PlaybackFragment";
    public static String fragmentTagAlarmList = "AlarmListFragment";

    /** The preview was opened from the alarm or device list, not from the preview tab. */
    public static boolean isFromAlarmOrDeviceFrg;
    /** The preview shows an IPS device's linked channels, of the device isIpsDeviceCid. */
    public static boolean isIpsDeviceFrg;
    public static String isIpsDeviceCid = "";
    /** The device list was left for a talk screen: coming back does not refresh it. */
    public static boolean isDeviceToTalk;
    /** Asks the device list to open the QR scan when it next shows. */
    public static boolean isNeedJumpToScan;

    /** Whether the device list should open the QR scan; asking takes the request. */
    public static boolean getIsNeedJumpToScan() {
        boolean jump = isNeedJumpToScan;
        isNeedJumpToScan = false;
        return jump;
    }

    /** The account logged in. */
    public static AppInfo getUser() {
        return AppInfo.getInstance();
    }

    /** The folder, ending in a separator, where the app saves the pictures it makes for the phone's album. */
    public static String getAlbumPath() {
        File dir = QvBaseApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return (dir != null ? dir : QvBaseApp.getInstance().getFilesDir()).getAbsolutePath() + File.separator;
    }
}
