package com.taltalia.eye.publico.common;

/**
 * Build-time settings of this app.
 * The built-in server addresses of the shipped app are kept encrypted and are not part of this
 * source: the servers are chosen by the settings (SpUtil's app and HS server addresses, set on the
 * debug page), which take precedence wherever these constants are read.
 */
public final class AppConfig {
    private AppConfig() {
    }

    public static final String QV_SERVER_ADDRESS = "";
    public static final String HS_SERVER_ADDRESS = "";
    public static final String APP_UPGRADE_ADDRESS = "";
    /** This app's id on the update server. */
    public static final int QV_APP_ID = 1;

    /** The login screen offers visitor mode. */
    public static final boolean IS_SUPPORT_VISITOR_LOGIN = true;
    /** Visitor mode and accounts share the app: a login first ends the visitor session. */
    public static final boolean IS_SUPPORT_MERGE_VISITORMODE = true;
    /** Visitor mode uses a visitor account of the cloud, which can later become a real account. */
    public static final boolean IS_SUPPORT_VISITOR_UPGRADE_ACCOUNT = true;
    public static final boolean IS_SUPPORT_PHONENUM_REGISTER = true;
    public static final boolean IS_REGISTER_SHOW_POLICY = false;
    public static final boolean IS_NEED_SERVICE_AGREEMENT = true;
    public static final boolean IS_NEED_PRIVACY_POLICY = true;
    /** This app ships the neutral privacy policy, not a custom one. */
    public static final boolean IS_CUSTOM_LOCAL_PRIVACY_POLICY = false;

    /** The folded device list can be reordered by dragging. */
    public static final boolean IS_SUPPORT_DRAG_DEV_LIST = true;

    /** The SDK's OEM ids and server port; the port travels in the server address setting here. */
    public static final String QV_OEM_IDS = "";
    public static final int QV_SERVER_PORT = 0;

    /** The preview's PTZ button sits in its bottom menu (not on the window). */
    public static final boolean IS_MOVE_PTZ_BTN_TO_BOTTOM = true;
    /** The preview shows a strip of the user's devices above the windows, to switch device. */
    public static final boolean IS_SUPPORT_PREVIEW_DEV_LIST = true;
    /** A window shows when its device records (the player reports it). */
    public static final boolean IS_SUPPORT_DEVRECORD_STATE = true;
    /** Windows show this app's own backgrounds instead of the plain ones, playing and idle. */
    public static final boolean IS_CUSTOM_PLAY_WINDOW_BG = false;
    public static final boolean IS_CUSTOM_PLAY_WINDOW_BG_IDLE = false;
    /** The playback opens with four windows. */
    public static final boolean IS_PLAYBACK_DEFAULT_FOUR_WINDOW = false;
    /** The playback's time ruler marks the alarm time it was opened for. */
    public static final boolean IS_SUPPORT_SCALE_MARK_ALARM_TIME = true;
}
