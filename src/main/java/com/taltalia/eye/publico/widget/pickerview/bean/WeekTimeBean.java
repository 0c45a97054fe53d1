package com.taltalia.eye.publico.widget.pickerview.bean;

/**
 * A time of the year given by week, as a daylight saving time starts or ends: month (1 January),
 * week of the month (1 first), weekday (0 Sunday), hour and minute.
 */
public class WeekTimeBean {
    private final int month;
    private final int week;
    private final int weekday;
    private final int hour;
    private final int minute;

    public WeekTimeBean(int month, int week, int weekday, int hour, int minute) {
        this.month = month;
        this.week = week;
        this.weekday = weekday;
        this.hour = hour;
        this.minute = minute;
    }

    public int getMonth() {
        return month;
    }

    public int getWeek() {
        return week;
    }

    public int getWeekday() {
        return weekday;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    /** Whether this time comes earlier in the year than other. */
    public boolean before(WeekTimeBean other) {
        int[] mine = {month, week, weekday, hour, minute};
        int[] theirs = {other.month, other.week, other.weekday, other.hour, other.minute};
        for (int i = 0; i < mine.length; i++) {
            if (mine[i] != theirs[i]) {
                return mine[i] < theirs[i];
            }
        }
        return false;
    }
}
