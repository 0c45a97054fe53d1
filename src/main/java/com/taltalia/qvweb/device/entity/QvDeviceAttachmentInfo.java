/*
 * Holds one attachment record bound from XML by Simple: each field is matched by its name, unknown
 * elements are skipped because the root is not strict, and any absent element leaves its field at
 * null or false.
 */
package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** A sub-device attached to a device (for example a doorbell's chime). */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceAttachmentInfo {
    private String id;
    private String name;
    private String type;
    /**
     * False both when the element says false and when it is absent, so a reader cannot tell the
     * two apart.
     */
    private boolean online;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
