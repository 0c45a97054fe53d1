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
}
