package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** What a device does on an alarm: record, snapshot, alarm output, push. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class AlarmEventhandlerContent {
    private int id;
    private String record;
    private String snap;
    private String alarmout;
    private String push;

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

    public String getSnap() {
        return snap;
    }

    public void setSnap(String snap) {
        this.snap = snap;
    }

    public String getAlarmout() {
        return alarmout;
    }

    public void setAlarmout(String alarmout) {
        this.alarmout = alarmout;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }
}
