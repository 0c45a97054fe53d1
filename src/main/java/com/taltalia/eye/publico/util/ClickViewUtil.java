package com.taltalia.eye.publico.util;

import android.view.View;

import com.taltalia.common.R;

/** Tells a repeated tap on the same view from a new one. */
public final class ClickViewUtil {
    private static final long INTERVAL_MS = 500L;

    private ClickViewUtil() {
    }

    /** True when this view was tapped less than the interval ago; the tap is then to be ignored. */
    public static boolean isMoreClick(View view) {
        Object last = view.getTag(R.id.common_record_time);
        long now = System.currentTimeMillis();
        if (last instanceof Long && now - (Long) last < INTERVAL_MS) {
            return true;
        }
        view.setTag(R.id.common_record_time, now);
        return false;
    }
}
