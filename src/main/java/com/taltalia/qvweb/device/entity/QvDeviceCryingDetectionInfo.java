/*
 * Carries the crying detection switch and its sensitivity level, bound to XML by field name with
 * every element optional.
 */
package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Crying detection. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceCryingDetectionInfo {
    private boolean enabled;
    /**
     * Plain int with no range check; an absent element reads as 0.
     */
    private int sensitivity;

    /**
     * The only constructor declared; both values are stored as given.
     */
    public QvDeviceCryingDetectionInfo(boolean enabled, int sensitivity) {
        this.enabled = enabled;
        this.sensitivity = sensitivity;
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
}
