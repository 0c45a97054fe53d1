/*
 * Shows toasts on the application context from QvBaseApp, so callers need no activity: showL shows
 * a string resource long, showS shows text short.
 */
package com.taltalia.qvlib.util;

import android.widget.Toast;

import com.taltalia.qvlib.base.QvBaseApp;

/** Toasts of the app's libraries. */
public final class QvToastUtil {
    private QvToastUtil() {
    }

    public static void showL(int resId) {
        Toast.makeText(QvBaseApp.getInstance(), resId, Toast.LENGTH_LONG).show();
    }

    public static void showS(String text) {
        Toast.makeText(QvBaseApp.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
