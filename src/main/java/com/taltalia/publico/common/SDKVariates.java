package com.taltalia.publico.common;

/** Values the device SDK learns while running. */
public final class SDKVariates {
    private SDKVariates() {
    }

    /** This phone's id at the alarm push server; empty until push registration answers. */
    public static String ALARM_CLIENT_ID = "";
}
