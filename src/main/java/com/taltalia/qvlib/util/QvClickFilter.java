package com.taltalia.qvlib.util;

/** Drops the calls that come within the interval after the last one let through. */
public class QvClickFilter {
    private final long intervalMs;
    private long lastTime;

    public QvClickFilter() {
        this(1000L);
    }

    public QvClickFilter(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    /** True when this call should be ignored. */
    public boolean filter() {
        long now = System.currentTimeMillis();
        if (now - lastTime < intervalMs) {
            return true;
        }
        lastTime = now;
        return false;
    }
}
