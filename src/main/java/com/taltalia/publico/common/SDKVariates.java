package com.taltalia.publico.common;

import android.content.Context;

import com.taltalia.qvweb.publico.intercept.DeviceAuthHeaderInterceptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/** Values the device SDK learns while running. */
public final class SDKVariates {
    private SDKVariates() {
    }

    /** This phone's id at the alarm push server; empty until push registration answers. */
    public static String ALARM_CLIENT_ID = "";

    public static Context applicationContext;
    /** The auth header of each device, by umid, kept between requests. */
    public static final Map<String, DeviceAuthHeaderInterceptor> authHeaderInterceptorMap = new ConcurrentHashMap<>();
    /** The HTTP client of each device that signs its requests, by umid. */
    public static final Map<String, OkHttpClient> deviceAuthOkHttpClient = new ConcurrentHashMap<>();
    private static final P2PManager P2P_MANAGER = new P2PManager();

    public static P2PManager getP2PManager() {
        return P2P_MANAGER;
    }

    /** What the P2P SDK shares with the HTTP clients: where it stored the servers' CA. */
    public static final class P2PManager {
        private volatile String serverCAPath;

        public String getServerCAPath() {
            return serverCAPath;
        }

        public void setServerCAPath(String serverCAPath) {
            this.serverCAPath = serverCAPath;
        }
    }

    /** The kind of client this app is at the alarm service (1: a phone app). */
    public static int CLIENT_TYPE = 1;

    /** The maker (OEM) the app is built for at the alarm service; empty for the app's own. */
    public static String OEM_ID = "";

    /** The app's id at the alarm service. */
    public static int APP_ID = 0;

    /** The session at the alarm service; empty until the phone is logged in there. */
    public static String SESSION_ID = "";
    private static final CompatManager COMPAT_MANAGER = new CompatManager();
    private static final CompatManager2 COMPAT_MANAGER_2 = new CompatManager2();

    /** Reads the alarm pushes that come with a CameraId (the "aps" form). */
    public static CompatManager getCompatManager() {
        return COMPAT_MANAGER;
    }

    /** Reads the alarm pushes in the pipe-delimited form. */
    public static CompatManager2 getCompatManager2() {
        return COMPAT_MANAGER_2;
    }

    /** The alarm types of the "aps" pushes; they use the app's numbers, so each type stays as it is. */
    public static final class CompatManager {
        public int alarmTypeHsToQv(int alarmType) {
            return alarmType;
        }
    }

    /** The alarm types of the pipe-delimited pushes, and which of those pushes the app takes. */
    public static final class CompatManager2 {
        /** They use the app's numbers, so each type stays as it is. */
        public int ltAlarmTypeToQv(int alarmType) {
            return alarmType;
        }

        /** Takes the push only when it is for a device of the account's list. */
        public boolean handlePush(com.taltalia.publico.entity.QvPushInfo info) {
            return com.taltalia.eye.publico.manager.DeviceManager.getDevice(info.getCid()) != null;
        }
    }
}
