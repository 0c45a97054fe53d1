/*
 * Holds a channel id and its video loss switch, both fixed at construction since the class has no
 * setters; missing XML values stay 0 and false.
 */
package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Video loss alarm of a channel. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvAlarmVideoLostVInfo {
    private int id;
    private boolean enabled;

    public QvAlarmVideoLostVInfo(int id, boolean enabled) {
        this.id = id;
        this.enabled = enabled;
    }

    public int getId() {
        return id;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
