package com.taltalia.eye.sdk.qv.util;

import com.taltalia.qvplayer.publico.entity.QvDateTime;

import java.util.Calendar;

/** Converts the SDK's times to calendars. */
public final class QvDateTimeUtil {
    private QvDateTimeUtil() {
    }

    /** The local calendar of a time, or null for none. */
    public static Calendar convertCalendar(QvDateTime dateTime) {
        if (dateTime == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTime.parseTime());
        return calendar;
    }
}
