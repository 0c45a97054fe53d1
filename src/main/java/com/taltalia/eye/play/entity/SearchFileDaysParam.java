package com.taltalia.eye.play.entity;

/**
 * Which month to ask a device about for its days with recordings: the device, its channel
 * (0-based), the stream and the year and month (1-12). The file type is 0, recordings; a search for
 * pictures (2) is not asked for days.
 */
public class SearchFileDaysParam {
    private String devUid;
    private int streamType;
    private int channelMask;
    private int year;
    private int month;
    private final int fileType = 0;

    public String getDevUid() {
        return devUid;
    }

    public void setDevUid(String devUid) {
        this.devUid = devUid;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getChannelMask() {
        return channelMask;
    }

    public void setChannelMask(int channelMask) {
        this.channelMask = channelMask;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getFileType() {
        return fileType;
    }
}
