package com.taltalia.eye.publico.event;

/** Posted when the cloud's shadow reports a device's battery power. */
public class MessageDeviceShadowBatteryInfoChangeEvent {
    public final String uid;
    public final int power;

    public MessageDeviceShadowBatteryInfoChangeEvent(String uid, int power) {
        this.uid = uid;
        this.power = power;
    }
}
