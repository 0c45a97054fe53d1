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
    /** Whether visitors and accounts share one server setup, so the server may be switched while logged in. */
    public static final boolean IS_SUPPORT_MERGE_VISITORMODE = false;
}
