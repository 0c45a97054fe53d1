package com.taltalia.qvlib.util;

/**
 * Runtime permissions. {@link #init} takes the string resources of the dialog shown when a permission
 * is refused: title, message, resume button, cancel button and settings button.
 */
public final class QvPermissionUtils {
    private static int titleRes;
    private static int messageRes;
    private static int resumeRes;
    private static int cancelRes;
    private static int settingRes;

    private QvPermissionUtils() {
    }

    public static void init(int title, int message, int resume, int cancel, int setting) {
        titleRes = title;
        messageRes = message;
        resumeRes = resume;
        cancelRes = cancel;
        settingRes = setting;
    }
}
