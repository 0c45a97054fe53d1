/*
 * Holds one day's recording window as a type, a day number, and start and end times as text. The
 * empty constructor with setters lets an entry be filled step by step, while the four-argument
 * constructor builds a complete one at once.
 */
package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** One day of the recording schedule: type 1 records on alarm, 2 always. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceVideoProgramInfo {
    /**
     * Only 1 and 2 are described; no other value is rejected here.
     */
    private int type;
    private int day;
    /**
     * Times stay as text in the device's form, and nothing checks that the start comes before the
     * end.
     */
    private String startTime;
    private String endTime;

    public QvDeviceVideoProgramInfo() {
    }

    public QvDeviceVideoProgramInfo(int type, int day, String startTime, String endTime) {
        this.type = type;
        this.day = day;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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
}
