package com.taltalia.eye.publico.util;

import android.graphics.Color;
import android.text.TextUtils;

/** Small checks on values. */
public final class Utils {
    private Utils() {
    }

    /** Whether the text is a whole number of digits, e.g. "3" but not "", "-1" or "a". */
    public static boolean isNumer(String text) {
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    /** A title colour that reads on this background: black on a light one, white on a dark one. */
    public static int getTitleColor(int background) {
        double luminance = 0.299 * Color.red(background) + 0.587 * Color.green(background) + 0.114 * Color.blue(background);
        return luminance > 160 ? Color.BLACK : Color.WHITE;
    }
}
