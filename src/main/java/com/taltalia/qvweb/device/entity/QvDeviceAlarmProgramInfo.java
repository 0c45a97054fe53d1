/*
 * Holds one day's alarm schedule window read from XML, with the day number, start and end times as
 * text, and a switch, each with a setter so the window can be edited.
 */
package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** One day of an alarm schedule (day 0 is Sunday). */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceAlarmProgramInfo {
    private int day;
    /**
     * Times are kept as the text read; nothing here checks that start comes before end.
     */
    private String startTime;
    private String endTime;
    private boolean enabled;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
