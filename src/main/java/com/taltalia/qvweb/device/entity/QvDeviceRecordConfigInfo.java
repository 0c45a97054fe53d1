/*
 * Mutable recording settings for one channel, keyed by id, bound to XML by field name with every
 * element optional.
 */
package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Recording settings of a channel. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceRecordConfigInfo {
    private int id;
    /**
     * Both recordcontrol and stream are raw text with no allowed-value check; an absent element
     * leaves null.
     */
    private String recordcontrol;
    private String stream;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRecordcontrol() {
        return recordcontrol;
    }

    public void setRecordcontrol(String recordcontrol) {
        this.recordcontrol = recordcontrol;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }
}
