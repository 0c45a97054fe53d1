/*
 * Holds one upgrade report whose status, version and time are set only through the constructor and
 * read through getters, so it cannot change after construction.
 */
package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** State of a firmware upgrade. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceUpgradeStatusInfo {
    /**
     * A numeric status code whose values are not defined in this class; version and time are kept
     * as unparsed text.
     */
    private int status;
    private String version;
    private String time;

    public QvDeviceUpgradeStatusInfo(int status, String version, String time) {
        this.status = status;
        this.version = version;
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public String getVersion() {
        return version;
    }

    public String getTime() {
        return time;
    }
}
