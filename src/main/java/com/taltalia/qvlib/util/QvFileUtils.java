package com.taltalia.qvlib.util;

import java.io.File;

/** Folders on the phone. */
public final class QvFileUtils {
    private QvFileUtils() {
    }

    /** Makes the folder (and its parents) unless it is there; true when it is there afterwards. */
    public static boolean createOrExistsDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
