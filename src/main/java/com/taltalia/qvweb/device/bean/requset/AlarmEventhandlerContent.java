/*
 * Maps what a device does on an alarm to XML through Simple XML: each field becomes a child
 * element named after it, and elements it does not know are skipped on reading.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** What a device does on an alarm: record, alarm output. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class AlarmEventhandlerContent {
    /**
     * A primitive, so it is never null and is always written; it reads 0 until set.
     */
    private int id;
    private String record;
    private String alarmout;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getAlarmout() {
        return alarmout;
    }

    public void setAlarmout(String alarmout) {
        this.alarmout = alarmout;
    }
}
