/*
 * Wraps one on/off flag for the indicator LED, bound to XML by field name; it is fixed at
 * construction since no setter exists.
 */
package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Indicator LED switch. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceIndicatorLedInfo {
    private boolean enabled;

    public QvDeviceIndicatorLedInfo(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
