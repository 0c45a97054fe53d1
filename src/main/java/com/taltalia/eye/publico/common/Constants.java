package com.taltalia.eye.publico.common;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import com.taltalia.qvlib.base.QvBaseApp;

/** What the app runs on. */
public final class Constants {
    private Constants() {
    }

    /** The app runs on a TV, which cannot scan a QR code to add a device. */
    public static boolean isTvDevice = ((UiModeManager) QvBaseApp.getInstance().getSystemService(Context.UI_MODE_SERVICE))
            .getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
}
