package com.taltalia.qvweb.device.entity;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Alarm voice of a channel: whether alarms play it, and the voice files. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvAlarmVoiceInfo {
    private int id;
    private String alarmlink;
    @ElementList(inline = true, entry = "file", required = false)
    private List<String> file;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAlarmlink() {
        return alarmlink;
    }

    public void setAlarmlink(String alarmlink) {
        this.alarmlink = alarmlink;
    }

    public List<String> getFile() {
        return file;
    }
}
