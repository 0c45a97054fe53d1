/*
 * Mutable motion detection settings for one channel, keyed by id, bound to XML by field name with
 * unknown elements ignored and absent ones left at 0, false or null.
 */
package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Motion detection of a channel. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceMotionDetectionInfo {
    private int id;
    private boolean enabled;
    /**
     * Stored as given; no range is checked.
     */
    private int sensitivity;
    /**
     * Opaque text passed through unchanged; this class never parses it.
     */
    private String range;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
