package com.taltalia.eye.publico.event;

/** Posted when a device that sleeps to save its battery went to sleep and must be woken to show video. */
public class MessageDeviceWakeEvent {
    public final String uid;

    public MessageDeviceWakeEvent(String uid) {
        this.uid = uid;
    }
}
