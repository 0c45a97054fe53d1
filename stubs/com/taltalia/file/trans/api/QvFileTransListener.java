/*
 * Stand-in for the listener of the native file-transfer SDK (com.taltalia.file.trans), which ships
 * only inside the camera maker's native libraries and cannot be had here.
 */
package com.taltalia.file.trans.api;

/** Told how a file transfer goes; progress is the bytes done of the bytes in all. */
public interface QvFileTransListener {
    void onSuccess();

    void onTransBitrate(int bytesPerSecond);

    void onFail(int code);

    void onStart();

    void onStop();

    void onProgress(int progress, int maxProgress);
}
