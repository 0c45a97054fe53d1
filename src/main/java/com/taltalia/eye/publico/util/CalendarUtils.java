package com.taltalia.eye.publico.util;

import java.util.Calendar;
import java.util.Map;

/** Picks among the play times of several windows. */
public final class CalendarUtils {
    private CalendarUtils() {
    }

    /** The earliest of the calendars, or null when there is none. */
    public static Calendar getEarliestCalendar(Map<Integer, Calendar> calendars) {
        Calendar earliest = null;
        for (Calendar calendar : calendars.values()) {
            if (calendar != null && (earliest == null || calendar.before(earliest))) {
                earliest = calendar;
            }
        }
        return earliest;
    }
}
