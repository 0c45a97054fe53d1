package com.taltalia.eye.publico.entity;

import com.taltalia.core.QvPlayerCore;

/**
 * What a play window remembers about the item it shows beyond the channel: whether the user
 * wants its sound, and the countdowns (in 500 ms play-state polls while it plays) before a
 * thumbnail of the picture is taken.
 */
public class PlayerItem {
    /** Polls of the playing state before the list thumbnail is taken: about 3 s into playing. */
    private static final int THUMBNAIL_POLLS = 6;

    private final String tag;
    private final Device device;
    private final QvPlayerCore playerCore;
    private boolean needAudio;
    public int thumbnailCount = THUMBNAIL_POLLS;
    private int thumbnailCountDown;

    public PlayerItem(String tag, Device device, QvPlayerCore playerCore, boolean needAudio) {
        this.tag = tag;
        this.device = device;
        this.playerCore = playerCore;
        this.needAudio = needAudio;
    }

    public String getTag() {
        return tag;
    }

    public Device getDevice() {
        return device;
    }

    public QvPlayerCore getPlayerCore() {
        return playerCore;
    }

    public boolean isNeedAudio() {
        return needAudio;
    }

    public void setNeedAudio(boolean needAudio) {
        this.needAudio = needAudio;
    }

    public int getThumbnailCountDown() {
        return thumbnailCountDown;
    }

    public void setThumbnailCountDown(int thumbnailCountDown) {
        this.thumbnailCountDown = thumbnailCountDown;
    }
}
