package com.taltalia.p2pv2;

/**
 * Stand-in for the native P2P library's Java API (a native library that does not load on this host).
 * It keeps the options the app sets, as the library would for its next connections.
 */
public final class QvP2PV2Api {
    private static boolean mtuContinuousProbe;

    private QvP2PV2Api() {
    }

    public static void enableMtuContinuousProbe(boolean enable) {
        mtuContinuousProbe = enable;
    }

    /** Whether the app turned the MTU continuous probe on. */
    public static boolean isMtuContinuousProbe() {
        return mtuContinuousProbe;
    }
}
