package com.taltalia.eye.publico.common;

import android.content.res.Resources;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.qvlib.base.QvBaseApp;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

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
        remoteVideoDownloadCachePath = QvBaseApp.getInstance().getCacheDir().getAbsolutePath() + File.separator + "download" + File.separator;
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
        if (albumPath != null) {
            return albumPath;
        }
        File dir = QvBaseApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return (dir != null ? dir : QvBaseApp.getInstance().getFilesDir()).getAbsolutePath() + File.separator;
    }

    /** The folders, each ending in a separator, where the player saves snapshots, recordings, window thumbnails and preset pictures. */
    private static String albumPath;
    private static String videoPath;
    private static String thumbnailPath;
    public static String presetPath;
    /** Where recordings downloaded from a device are written while they download. */
    public static String remoteVideoDownloadCachePath;

    public static void setAlbumPath(String path) {
        albumPath = path;
    }

    public static String getVideoPath() {
        return videoPath;
    }

    public static void setVideoPath(String path) {
        videoPath = path;
    }

    public static String getThumbnailPath() {
        return thumbnailPath;
    }

    public static void setThumbnailPath(String path) {
        thumbnailPath = path;
    }

    public static void setPresetPath(String path) {
        presetPath = path;
    }

    /** The folder, ending in a separator, for the pictures downloaded from this device's recordings. */
    public static String getDownloadPicPath(String cid) {
        File dir = new File(QvBaseApp.getInstance().getCacheDir(), ".downloadPic" + File.separator + cid);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** The first preview of this run is still to come (the device list may not be loaded yet). */
    public static boolean isFirstLoadPreview = true;
    /** The user is in the preview or the playback, where video may go over mobile data. */
    public static boolean isInPreviewOrPlaybackModule;
    /** The preview was opened from the playback, or the playback from the preview; back returns there. */
    public static boolean isPlaybackJumpPreview;
    public static boolean isPreviewJumpPlayback;
    /** The preview or playback was opened from an alarm message, or from the alarm search list. */
    public static boolean isAlarmToPreview;
    public static boolean isAlarmToPlayBack;
    public static boolean isAlarmSearchListToPreview;
    public static boolean isAlarmSearchListToPlayback;
    /** The app was opened from an alarm notification. */
    public static boolean isClickPush;
    /** The app runs on a tablet, where the title bar stays in full screen. */
    public static boolean isPadMode;
    /** The size of the play-window grid on screen. */
    private static int playWindowWidth;
    private static int playWindowHeight;

    public static void setPlayWindowWidth(int width) {
        playWindowWidth = width;
    }

    public static void setPlayWindowHeight(int height) {
        playWindowHeight = height;
    }

    /** The day chosen in the playback's calendar (yyyyMMdd). */
    private static String chooseCalendarStr;
    /** The playback's players, by window, for the synchronous playback of a device's channels. */
    private static ConcurrentHashMap<Integer, QvPlayerCore> qvPlayerCoreMap = new ConcurrentHashMap<>();

    public static void setChooseCalendarStr(String date) {
        chooseCalendarStr = date;
    }

    public static ConcurrentHashMap<Integer, QvPlayerCore> getQvPlayerCoreMap() {
        return qvPlayerCoreMap;
    }

    public static void setQvPlayerCoreMap(ConcurrentHashMap<Integer, QvPlayerCore> map) {
        qvPlayerCoreMap = map;
    }
}
