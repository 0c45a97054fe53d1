/*
 * Shows toasts using QvBaseApp.getInstance() as the Context, so callers pass none. showS uses the
 * short duration and showL the long one, and each resource-id overload looks up its string and
 * hands it to the text overload.
 */
package com.taltalia.eye.publico.util;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.taltalia.qvlib.base.QvBaseApp;

/** Short and long toasts. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showS(CharSequence message) {
        Toast.makeText(QvBaseApp.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showL(String message) {
        Toast.makeText(QvBaseApp.getInstance(), message, Toast.LENGTH_LONG).show();
    }

    public static void showS(@StringRes int message) {
        showS(QvBaseApp.getInstance().getString(message));
    }

    public static void showL(@StringRes int message) {
        showL(QvBaseApp.getInstance().getString(message));
    }
}
