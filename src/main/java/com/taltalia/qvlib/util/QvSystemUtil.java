package com.taltalia.qvlib.util;

import android.content.Context;

import java.io.File;

/** Places of the app on the phone. */
public final class QvSystemUtil {
    private QvSystemUtil() {
    }

    /** The app's own cache directory, ending with a separator. */
    public static String getInternalCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator;
    }
}
