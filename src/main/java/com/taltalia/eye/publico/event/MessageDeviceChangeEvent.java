package com.taltalia.eye.publico.event;

/** Posted when a device's details changed, its password among them; the play screens reconnect to it. */
public class MessageDeviceChangeEvent {
    private final String uid;
    private final boolean haveChangePassword;

    public MessageDeviceChangeEvent(String uid, boolean haveChangePassword) {
        this.uid = uid;
        this.haveChangePassword = haveChangePassword;
    }

    public String getUid() {
        return uid;
    }

    public boolean isHaveChangePassword() {
        return haveChangePassword;
    }
}
