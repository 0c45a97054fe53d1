package com.taltalia.qvnet.device.entity;

/**
 * Stand-in for the alarm-output entity of the native net SDK (a native library that cannot be had
 * here): one relay output of a device, its number, name and state (1 on, 0 off).
 */
public class QvAlarmOut {
    private int id;
    private String name;
    private int state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** The output's number on the device. */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
