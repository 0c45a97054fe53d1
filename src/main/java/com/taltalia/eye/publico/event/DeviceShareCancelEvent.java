package com.taltalia.eye.publico.event;

/** Posted when the owner of a device shared with this account stopped sharing it. */
public class DeviceShareCancelEvent {
    private final String uid;

    public DeviceShareCancelEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
