package com.haibin.calendarview;

import java.util.Locale;

/**
 * Stand-in for the day bean of the CalendarView library (com.haibin:calendarview), which was served
 * only from JCenter and cannot be had here. A day of the calendar: year, month (1-12) and day; its
 * text is "yyyyMMdd", which is also the key of the marked days.
 */
public class Calendar {
    private int year;
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** 1 Sunday ... 7 Saturday. */
    int getWeek() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.get(java.util.Calendar.DAY_OF_WEEK);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "%04d%02d%02d", year, month, day);
    }
}
