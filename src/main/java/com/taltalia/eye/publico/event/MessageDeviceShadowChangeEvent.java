package com.taltalia.eye.publico.event;

/** Posted when the cloud's shadow of a device changed the stored device. */
public class MessageDeviceShadowChangeEvent {
    public final String uid;

    public MessageDeviceShadowChangeEvent(String uid) {
        this.uid = uid;
    }
}
