package com.taltalia.qvweb.Alarm;

/** Registration of this phone at the alarm push server; the app version goes with it. */
public final class QvPushServerManager {
    private static final QvPushServerManager INSTANCE = new QvPushServerManager();
    private String appVersionName = "";

    private QvPushServerManager() {
    }

    public static QvPushServerManager getInstance() {
        return INSTANCE;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }
}
