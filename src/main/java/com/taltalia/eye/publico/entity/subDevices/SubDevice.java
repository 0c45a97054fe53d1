package com.taltalia.eye.publico.entity.subDevices;

/** An attachment of a device (a door lock, an elevator, an alarm host, a light...), by its id on the device. */
public class SubDevice {
    private final int id;

    public SubDevice(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
