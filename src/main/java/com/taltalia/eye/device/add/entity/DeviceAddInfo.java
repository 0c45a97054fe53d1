/*
 * Carries a uid and a model between screens as a Parcelable. writeToParcel writes uid then model,
 * and the Parcel constructor reads them back in that same order, so the two must always change
 * together.
 */
package com.taltalia.eye.device.add.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A device's bind data, as its QR code gives it: its id in the cloud (uid) and its model. */
public class DeviceAddInfo implements Parcelable {
    private final String uid;
    private final String model;

    public DeviceAddInfo(String uid, String model) {
        this.uid = uid;
        this.model = model;
    }

    protected DeviceAddInfo(Parcel in) {
        // Reads must follow writeToParcel's order; swapping them would put the model into uid.
        uid = in.readString();
        model = in.readString();
    }

    public String getUid() {
        return uid;
    }

    public String getModel() {
        return model;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(model);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<DeviceAddInfo> CREATOR = new Creator<DeviceAddInfo>() {
        @Override
        public DeviceAddInfo createFromParcel(Parcel in) {
            return new DeviceAddInfo(in);
        }

        @Override
        public DeviceAddInfo[] newArray(int size) {
            return new DeviceAddInfo[size];
        }
    };
}
