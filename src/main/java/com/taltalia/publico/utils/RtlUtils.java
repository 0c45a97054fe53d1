/*
 * Reads the layout direction from the default locale on each call, so a change of language shows
 * at the next call.
 */
package com.taltalia.publico.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/** Right-to-left layout of the current language. */
public final class RtlUtils {
    private RtlUtils() {
    }

    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
