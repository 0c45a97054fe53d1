/*
 * Holds one device share as four values fixed at construction and carries it between components as
 * a Parcelable. writeToParcel writes type, ownerId, shareCode and uid in that order, and the
 * Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.taltalia.eye.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device share as its QR code gives it: the login mode of the app that shared it (type), the
 * owner's account, the share code the cloud gave and the device's uid.
 */
public class DeviceShareInfo implements Parcelable {
    private final int type;
    private final String ownerId;
    private final String shareCode;
    private final String uid;

    public DeviceShareInfo(int type, String ownerId, String shareCode, String uid) {
        this.type = type;
        this.ownerId = ownerId;
        this.shareCode = shareCode;
        this.uid = uid;
    }

    /**
     * Reads the fields in the order writeToParcel writes them; changing one order without the
     * other shifts every later field.
     */
    protected DeviceShareInfo(Parcel in) {
        type = in.readInt();
        ownerId = in.readString();
        shareCode = in.readString();
        uid = in.readString();
    }

    public int getType() {
        return type;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getShareCode() {
        return shareCode;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        // shareCode is left out of this text.
        return "DeviceShareInfo{type=" + type + ", ownerId=" + ownerId + ", uid=" + uid + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(ownerId);
        dest.writeString(shareCode);
        dest.writeString(uid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this to rebuild shares from a Parcel, singly or as arrays.
     */
    public static final Creator<DeviceShareInfo> CREATOR = new Creator<DeviceShareInfo>() {
        @Override
        public DeviceShareInfo createFromParcel(Parcel in) {
            return new DeviceShareInfo(in);
        }

        @Override
        public DeviceShareInfo[] newArray(int size) {
            return new DeviceShareInfo[size];
        }
    };
}
