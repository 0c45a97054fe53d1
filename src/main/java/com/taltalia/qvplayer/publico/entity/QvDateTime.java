package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** A point in time of a recording, written to devices as "yyyy-MM-dd HH:mm:ss" in local time. */
public class QvDateTime implements Serializable {
    private static final String XML_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private final long millis;

    public QvDateTime(long millis) {
        this.millis = millis;
    }

    public QvDateTime(Calendar calendar) {
        this.millis = calendar.getTimeInMillis();
    }

    public QvDateTime(String text) {
        try {
            this.millis = new SimpleDateFormat(XML_FORMAT, Locale.ENGLISH).parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a time: " + text, e);
        }
    }

    public long parseTime() {
        return millis;
    }

    /** A new calendar at this time, in the local time zone. */
    public Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public String parseXml() {
        return new SimpleDateFormat(XML_FORMAT, Locale.ENGLISH).format(millis);
    }

    /** Negative, zero or positive as this time is before, at or after the other. */
    public int compare(QvDateTime other) {
        return Long.compare(millis, other.millis);
    }
}
