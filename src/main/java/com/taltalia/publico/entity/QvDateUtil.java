package com.taltalia.publico.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Times of push messages: a UTC "yyyy-MM-dd HH:mm:ss" read, and shown in the phone's time zone. */
public final class QvDateUtil {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private QvDateUtil() {
    }

    /** The moment a UTC "yyyy-MM-dd HH:mm:ss" text names, or null when it is not one. */
    public static Date getStringToUtcDate(String time) {
        if (time == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The moment as local "yyyy-MM-dd HH:mm:ss"; empty for none. */
    public static String getDateToString(Date date) {
        return date == null ? "" : new SimpleDateFormat(PATTERN, Locale.ENGLISH).format(date);
    }
}
