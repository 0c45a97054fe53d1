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

    /** For a broadcast: the voice file to play and how (0: play it now); unset, they are not sent. */
    private Integer ctrl;
    private String name;

    public Integer getCtrl() {
        return ctrl;
    }

    public void setCtrl(int ctrl) {
        this.ctrl = ctrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFile(List<String> file) {
        this.file = file;
    }
}
