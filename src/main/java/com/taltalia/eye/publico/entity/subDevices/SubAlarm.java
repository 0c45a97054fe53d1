package com.taltalia.eye.publico.entity.subDevices;

/** An alarm host attached to a device; it is armed and disarmed with its password. */
public class SubAlarm extends SubDevice {

    public SubAlarm(int id) {
        super(id);
    }
}
