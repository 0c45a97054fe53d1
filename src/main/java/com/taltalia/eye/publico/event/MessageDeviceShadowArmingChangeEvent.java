package com.taltalia.eye.publico.event;

/** Posted when the cloud's shadow reports a device's arming (disarm) mode. */
public class MessageDeviceShadowArmingChangeEvent {
    public final String uid;
    public final int state;

    public MessageDeviceShadowArmingChangeEvent(String uid, int state) {
        this.uid = uid;
        this.state = state;
    }
}
