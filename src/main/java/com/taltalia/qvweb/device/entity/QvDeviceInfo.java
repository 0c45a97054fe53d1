/*
 * Carries a device's mac, firmware version, release date and model as plain text, set once through
 * the constructor and read through getters, with XML binding by field name and every element
 * optional.
 */
package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Identity of a device. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceInfo {
    private String mac;
    private String version;
    /**
     * Kept as a string; no date parsing happens here.
     */
    private String releaseDate;
    private String model;

    public QvDeviceInfo(String mac, String version, String releaseDate, String model) {
        this.mac = mac;
        this.version = version;
        this.releaseDate = releaseDate;
        this.model = model;
    }

    public String getMac() {
        return mac;
    }

    public String getVersion() {
        return version;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getModel() {
        return model;
    }
}
