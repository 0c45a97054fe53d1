package com.taltalia.eye.publico.common;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import com.taltalia.qvlib.base.QvBaseApp;

/** What the app runs on, and choices the user made for this run. */
public final class Constants {
    private Constants() {
    }

    /** The app runs on a TV, which cannot scan a QR code to add a device. */
    public static boolean isTvDevice = ((UiModeManager) QvBaseApp.getInstance().getSystemService(Context.UI_MODE_SERVICE))
            .getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;

    /** The user chose, on the mobile-data warning, to go on watching / to stop; in the preview itself. */
    public static boolean isClickedContinue;
    public static boolean isClickedCancel;
    public static boolean isClickedContinueInPreview;
    /** Where the play windows end on screen (y, in pixels); the menus' pop-ups open there. */
    public static int gridBottomPos;
    /** The playback time ruler's scale, kept between openings. */
    public static String CURRENT_TIME_RULER = "unit 1 hour";
}
