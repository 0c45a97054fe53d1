package com.taltalia.qvlib.util;

/** Drops a second click that comes too soon after the last one (of any view, or of the same view id). */
public final class ClickFilter {
    private static final long INTERVAL_MS = 500L;
    private static long lastClickTime;
    private static int lastClickId;

    private ClickFilter() {
    }

    /** True when this click should be ignored. */
    public static synchronized boolean filter() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** True when the view with this id was clicked too short a time ago. */
    public static synchronized boolean filter(int id) {
        long now = System.currentTimeMillis();
        if (id == lastClickId && now - lastClickTime < INTERVAL_MS) {
            return true;
        }
        lastClickId = id;
        lastClickTime = now;
        return false;
    }
}
