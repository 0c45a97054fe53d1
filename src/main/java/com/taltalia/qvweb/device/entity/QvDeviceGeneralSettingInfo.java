package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** General settings of a device: its name and daylight saving time (dst). */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceGeneralSettingInfo {
    private String name;
    private QvDeviceSummerTime dst;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public QvDeviceSummerTime getDst() {
        return dst;
    }
}
