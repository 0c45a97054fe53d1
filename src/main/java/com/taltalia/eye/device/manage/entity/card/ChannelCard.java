/*
 * Holds a channel's cid, number and preview stream and carries them between screens as a
 * Parcelable or through Java serialization. The SubChannel constructor copies the cid, uses the
 * channel's id as the number and takes its preview stream. The two-argument constructor leaves the
 * stream at 1.
 */
package com.taltalia.eye.device.manage.entity.card;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.eye.publico.entity.subDevices.SubChannel;

import java.io.Serializable;

/**
 * One channel of a device, as the screens pass it around: the device's cid, the channel number and
 * the stream its window showed (1 main, 2 sub, 3 third).
 */
public class ChannelCard implements Parcelable, Serializable {
    private final String cid;
    private final int channelNo;
    private int previewStream = 1;

    public ChannelCard(String cid, int channelNo) {
        this.cid = cid;
        this.channelNo = channelNo;
    }

    /**
     * Reads in the order writeToParcel writes, a string then two ints; changing one side alone
     * misreads every field after the change.
     */
    protected ChannelCard(Parcel in) {
        cid = in.readString();
        channelNo = in.readInt();
        previewStream = in.readInt();
    }

    public String getCid() {
        return cid;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getPreviewStream() {
        return previewStream;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeInt(channelNo);
        dest.writeInt(previewStream);
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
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
        previewStream = channel.getPreviewStream();
    }
}
