package com.taltalia.eye.publico.util;

import android.text.TextUtils;

/** Small checks on values. */
public final class Utils {
    private Utils() {
    }

    /** Whether the text is a whole number of digits, e.g. "3" but not "", "-1" or "a". */
    public static boolean isNumer(String text) {
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }
}
