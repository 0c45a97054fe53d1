package com.taltalia.eye.sdk.qv.processor;

import android.os.Environment;

import com.taltalia.qvlib.base.QvBaseApp;

import java.io.File;

/** The folders, each ending in a separator, where the player saves: snapshots, recordings, window thumbnails and preset pictures. */
public final class QvSdkProcessor {
    private static final QvSdkProcessor INSTANCE = new QvSdkProcessor();

    private QvSdkProcessor() {
    }

    public static QvSdkProcessor getInstance() {
        return INSTANCE;
    }

    public String getAlbumPath() {
        return folder(QvBaseApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "album");
    }

    public String getVideoPath() {
        return folder(QvBaseApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "video");
    }

    public String getThumbnailPath() {
        return folder(QvBaseApp.getInstance().getFilesDir(), "thumbnail");
    }

    public String getPresetPath() {
        return folder(QvBaseApp.getInstance().getFilesDir(), "preset");
    }

    /** The named folder under the phone's folder for that kind, or under the app's own files when there is none. */
    private static String folder(File parent, String name) {
        File base = parent != null ? parent : QvBaseApp.getInstance().getFilesDir();
        return new File(base, name).getAbsolutePath() + File.separator;
    }
}
