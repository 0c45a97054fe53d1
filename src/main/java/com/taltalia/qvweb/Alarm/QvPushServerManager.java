package com.taltalia.qvweb.Alarm;

import com.taltalia.publico.common.SDKVariates;

import push.PushClient;

/** Registration of this phone at the alarm push server (the app version goes with it) and of the app's receiver of its messages. */
public final class QvPushServerManager {
    private static final QvPushServerManager INSTANCE = new QvPushServerManager();
    private String appVersionName = "";

    private QvPushServerManager() {
    }

    public static QvPushServerManager getInstance() {
        return INSTANCE;
    }

    /** Takes the app version and registers this phone with it; the client id the push client answers is kept in SDKVariates. */
    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
        PushClient.register(appVersionName, clientId -> SDKVariates.ALARM_CLIENT_ID = clientId);
        PushClient.setMessageReceiver(new com.taltalia.push.QvPushReceiver());
    }
}
