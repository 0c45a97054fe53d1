package com.taltalia.eye.publico.entity;

/** A device's channel as the device's configuration lists it: its number, its name, and whether it is shown (see SubChannel). */
public class Channel {
    private final int channelNo;
    private final String name;
    public boolean isFishEyeEnable;

    public Channel(int channelNo, boolean isFishEyeEnable, String name) {
        this.channelNo = channelNo;
        this.isFishEyeEnable = isFishEyeEnable;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getChannelNo() {
        return channelNo;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Channel && ((Channel) o).channelNo == channelNo;
    }

    @Override
    public int hashCode() {
        return channelNo;
    }
}
