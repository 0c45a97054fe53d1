package com.taltalia.eye.publico.entity.download;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvplayer.publico.entity.QvDateTime;

/**
 * A queued download. It is set up from its own arguments (init, or init with the time that names
 * its file) or from what was kept of it (restore); prepare, start and stop drive the transfer, and
 * delete drops it. Progress goes to the transfer listener, the outcome (0 or a failure code) to the
 * result listener.
 */
public interface IDownloadTask {

    /** Told how the transfer goes. */
    interface TransListener {
        void onTransBitrate(int bytesPerSecond);

        void onFail(int code);

        void onStart();

        void onStop();

        void onProgress(int progress, int maxProgress);
    }

    void init();

    void init(QvDateTime time);

    void prepare();

    void start();

    void stop();

    void delete();

    void restore(DownloadTaskBean bean);

    /** Where the finished file is. */
    String getFilePath();

    int getProgress();

    int getMaxProgress();

    int getFailCode();

    /** The task as shown in the download list. */
    String getInfo();

    void setFileTransListener(TransListener fileTransListener);

    void setDownloadResultListener(SimpleLoadListener downloadResultListener);
}
