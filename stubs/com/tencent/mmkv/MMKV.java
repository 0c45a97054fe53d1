package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for MMKV (com.tencent:mmkv), whose native library does not load on this host. Only the
 * member the app calls is here: {@link #initialize} makes the storage folder and returns it.
 */
public class MMKV {
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
