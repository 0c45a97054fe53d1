package com.taltalia.eye.play.ui.presenter;

import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import java.lang.ref.WeakReference;

/**
 * One queued picture download of picture playback: when it runs, the presenter downloads that
 * picture of the window, for the run (playTaskId) it was queued by. It does not keep a closed
 * screen's presenter alive.
 */
public class DownloadPicRunnable implements Runnable {
    private final WeakReference<PlaybackPresenterQv> presenter;
    private final int globalPos;
    private final SubChannel subChannel;
    private final QvSearchMedia searchMedia;
    private final int downloadIndex;
    private final long playTaskId;

    public DownloadPicRunnable(PlaybackPresenterQv presenter, int globalPos, SubChannel subChannel,
                               QvSearchMedia searchMedia, int downloadIndex, long playTaskId) {
        this.presenter = new WeakReference<>(presenter);
        this.globalPos = globalPos;
        this.subChannel = subChannel;
        this.searchMedia = searchMedia;
        this.downloadIndex = downloadIndex;
        this.playTaskId = playTaskId;
    }

    @Override
    public void run() {
        PlaybackPresenterQv current = presenter.get();
        if (current != null) {
            PlaybackPresenterQv.runDownloadPictureTask(current, globalPos, subChannel, searchMedia, downloadIndex, playTaskId);
        }
    }
}
