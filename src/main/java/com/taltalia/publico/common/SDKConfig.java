package com.taltalia.publico.common;

/** Features of the device SDK that the app switches on at start. */
public final class SDKConfig {
    private SDKConfig() {
    }

    /** Noise suppression on the talk audio sent to devices. */
    public static boolean DEVICE_AUDIO_NS_PROCESS;
    /** Device permissions from the second version of the cloud's authority manager. */
    public static boolean AUTH_MANAGER_V2;
    /** Connect to a device on the same network directly instead of through the cloud. */
    public static boolean SUPPORT_AUTO_LAN_CONNECT;
    public static boolean DEV_MODE;
    /** Show every sub-device of a recorder, not only bound ones. */
    public static boolean SUB_DEVICE_ALL;
    /** Allow two devices added by address to share an IP address (different ports). */
    public static boolean SUPPORT_IP_DEVICE_DUPLICATE_IP;

    /** Several accounts can be added to one device. */
    public static boolean ADD_MULTIPLE_ACCOUNT;
    /** Sign requests to devices that ask for HTTP authentication. */
    public static boolean IS_OPEN_AUTH;

    /** The login mode of the QV cloud (the HS cloud's is 1). */
    public static final int LOGIN_MODE_QV = 0;

    /** The cloud the app logs in to; this app's client speaks the QV cloud only. */
    public static int getLoginMode() {
        return LOGIN_MODE_QV;
    }
}
