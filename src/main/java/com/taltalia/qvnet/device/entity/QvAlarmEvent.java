package com.taltalia.qvnet.device.entity;

/** An alarm event a device can raise, by its type name ("motion"). */
public class QvAlarmEvent {
    private String type;

    public QvAlarmEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
