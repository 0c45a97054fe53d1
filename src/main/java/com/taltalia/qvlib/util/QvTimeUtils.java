package com.taltalia.qvlib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Converts local times between text ("yyyy-MM-dd HH:mm:ss"), dates and epoch milliseconds. */
public final class QvTimeUtils {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private QvTimeUtils() {
    }

    /** The date of a "yyyy-MM-dd HH:mm:ss" time, or null when it is not one. */
    public static Date string2Date(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(DEFAULT_PATTERN, Locale.ENGLISH).parse(time);
        } catch (ParseException e) {
            LogUtil.e("QvTimeUtils", "not a time: " + time);
            return null;
        }
    }

    /** The epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" time, or -1 when it is not one. */
    public static long string2Milliseconds(String time) {
        Date date = string2Date(time);
        return date == null ? -1 : date.getTime();
    }

    public static String milliseconds2String(long millis) {
        return date2String(new Date(millis), DEFAULT_PATTERN);
    }

    public static String date2String(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }
}
