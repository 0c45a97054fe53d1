package com.taltalia.eye.publico.entity;

import com.taltalia.eye.publico.entity.subDevices.SubChannel;

import java.util.List;

/** What the cloud's service tells of a device's parts: the channels it shows. */
public class DeviceServiceAttachmentInfo {
    private final List<SubChannel> channelList;

    public DeviceServiceAttachmentInfo(List<SubChannel> channelList) {
        this.channelList = channelList;
    }

    public List<SubChannel> getChannelList() {
        return channelList;
    }
}
