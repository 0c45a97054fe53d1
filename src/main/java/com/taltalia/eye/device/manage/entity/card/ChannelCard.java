package com.taltalia.eye.device.manage.entity.card;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.eye.publico.entity.subDevices.SubChannel;

import java.io.Serializable;
import java.util.List;

/** One channel of a device, as the screens pass it around: the device's cid and the channel number. */
public class ChannelCard implements Parcelable, Serializable {
    private final String cid;
    private final int channelNo;

    public ChannelCard(String cid, int channelNo) {
        this.cid = cid;
        this.channelNo = channelNo;
    }

    protected ChannelCard(Parcel in) {
        cid = in.readString();
        channelNo = in.readInt();
    }

    public String getCid() {
        return cid;
    }

    public int getChannelNo() {
        return channelNo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeInt(channelNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChannelCard> CREATOR = new Creator<ChannelCard>() {
        @Override
        public ChannelCard createFromParcel(Parcel in) {
            return new ChannelCard(in);
        }

        @Override
        public ChannelCard[] newArray(int size) {
            return new ChannelCard[size];
        }
    };

    public ChannelCard(SubChannel channel) {
        this(channel.getCid(), channel.getId());
    }

    /** The card of several channels of one device (an attachment's), shown through the first. */
    public ChannelCard(List<SubChannel> channels) {
        this(channels.get(0));
    }
}
