package com.taltalia.eye.play.entity;

import com.taltalia.publico.entity.QvDeviceRecordInfo;

/** A channel's recording on the device, as its player reported it. */
public class ChannelRecordInfo {
    private final QvDeviceRecordInfo info;

    public ChannelRecordInfo(QvDeviceRecordInfo info) {
        this.info = info;
    }

    /** The player that reported it. */
    public long getpCamera() {
        return info.getpCamera();
    }

    public int getRecordType() {
        return info.getRecordType();
    }

    public int getRecordState() {
        return info.getRecordState();
    }
}
