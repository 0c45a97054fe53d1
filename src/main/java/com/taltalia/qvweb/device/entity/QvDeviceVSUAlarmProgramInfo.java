/*
 * Holds one weekday of an alarm schedule as a day number plus a list of time slots, each enabled
 * or not, with start and end text. There is no list setter: callers add or edit slots through the
 * list the getter returns.
 */
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** One day of an alarm schedule with its six time slots (day 0 is Sunday). */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceVSUAlarmProgramInfo {
    private int day;
     /**
      * Each slot is its own time element directly under the day. Because the list starts empty, an
      * object built in code never returns null from getDateTimeList.
      */
     @ElementList(inline = true, entry = "time", required = false)
     private List<DateTime> dateTimeList = new ArrayList<>();
    
     public List<DateTime> getDateTimeList() {
         return dateTimeList;
     }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * A slot is fixed once constructed; start and end are unparsed text, and a disabled slot still
     * keeps its times.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class DateTime {
        private boolean enabled;
        private String start;
        private String end;

        public DateTime(boolean enabled, String start, String end) {
            this.enabled = enabled;
            this.start = start;
            this.end = end;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }
}
