package com.taltalia.eye.publico.util;

import java.util.Calendar;
import java.util.List;

/** Comparisons of days. */
public final class DateUtil {
    private DateUtil() {
    }

    /** Whether all calendars fall on the same day (true for none or one). */
    public static boolean getIsSameDay(List<Calendar> calendars) {
        if (calendars == null || calendars.size() < 2) {
            return true;
        }
        Calendar first = calendars.get(0);
        for (Calendar calendar : calendars) {
            if (calendar.get(Calendar.YEAR) != first.get(Calendar.YEAR)
                    || calendar.get(Calendar.DAY_OF_YEAR) != first.get(Calendar.DAY_OF_YEAR)) {
                return false;
            }
        }
        return true;
    }
}
