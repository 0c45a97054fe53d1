/*
 * Pairs the newest firmware version with its release time, both unparsed strings fixed at
 * construction and bound to XML by field name.
 */
package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** The newest firmware for a device and when it was released. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceLatestVersionInfo {
    private String version;
    /**
     * Null when the element is absent.
     */
    private String time;

    public QvDeviceLatestVersionInfo(String version, String time) {
        this.version = version;
        this.time = time;
    }

    public String getVersion() {
        return version;
    }

    public String getTime() {
        return time;
    }
}
