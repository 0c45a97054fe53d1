package com.taltalia.qvlib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Local times as text ("yyyy-MM-dd HH:mm:ss" unless a pattern is given) and back. */
public final class QvDateUtil {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private QvDateUtil() {
    }

    /** The epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" time, or 0 when it is not one. */
    public static long getStringToDate(String time) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(DEFAULT_PATTERN, Locale.ENGLISH).parse(time).getTime();
        } catch (ParseException e) {
            LogUtil.e("QvDateUtil", "not a time: " + time);
            return 0;
        }
    }

    public static String date2Str(Date date) {
        return date2Str(date, DEFAULT_PATTERN);
    }

    public static String date2Str(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }
}
