/*
 * Holds a device's daylight saving time rule as raw text fields: a type, a supported value, and
 * start and end parts from year down to minute, in both day-of-month and week-and-weekday forms.
 * All fields are mutable and bound to XML by name with every element optional, so an absent part
 * reads as null and an absent enabled flag as false. isTypeByDate is the only member that reads a
 * value rather than storing it.
 */
package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Daylight saving time of a device. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceSummerTime {
    private boolean enabled;
    /**
     * Compared only by isTypeByDate, case-sensitively; any other text, including null, counts as
     * not by date.
     */
    private String type;
    /**
     * Text kept as read; no member of this class looks at it.
     */
    private String supported;
    /**
     * Every start and end part is a string; nothing parses them, checks ranges such as month 1 to
     * 12, or orders start before end.
     */
    private String startYear;
    private String startMonth;
    private String startDay;
    private String startWeek;
    private String startWeekday;
    private String startHour;
    private String startMinute;
    /**
     * End parts mirror the start parts field for field.
     */
    private String endYear;
    private String endMonth;
    private String endDay;
    private String endWeek;
    private String endWeekday;
    private String endHour;
    private String endMinute;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSupported() {
        return supported;
    }

    public void setSupported(String supported) {
        this.supported = supported;
    }

    public String getStartYear() {
        return startYear;
    }

    public void setStartYear(String startYear) {
        this.startYear = startYear;
    }

    public String getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(String startMonth) {
        this.startMonth = startMonth;
    }

    public String getStartDay() {
        return startDay;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public String getStartWeek() {
        return startWeek;
    }

    public void setStartWeek(String startWeek) {
        this.startWeek = startWeek;
    }

    public String getStartWeekday() {
        return startWeekday;
    }

    public void setStartWeekday(String startWeekday) {
        this.startWeekday = startWeekday;
    }

    public String getStartHour() {
        return startHour;
    }

    public void setStartHour(String startHour) {
        this.startHour = startHour;
    }

    public String getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(String startMinute) {
        this.startMinute = startMinute;
    }

    public String getEndYear() {
        return endYear;
    }

    public void setEndYear(String endYear) {
        this.endYear = endYear;
    }

    public String getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(String endMonth) {
        this.endMonth = endMonth;
    }

    public String getEndDay() {
        return endDay;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public String getEndWeek() {
        return endWeek;
    }

    public void setEndWeek(String endWeek) {
        this.endWeek = endWeek;
    }

    public String getEndWeekday() {
        return endWeekday;
    }

    public void setEndWeekday(String endWeekday) {
        this.endWeekday = endWeekday;
    }

    public String getEndHour() {
        return endHour;
    }

    public void setEndHour(String endHour) {
        this.endHour = endHour;
    }

    public String getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(String endMinute) {
        this.endMinute = endMinute;
    }

    /** Daylight saving time given by dates ("date") rather than by week and weekday ("week"). */
    public boolean isTypeByDate() {
        // Puts the literal on the left so a null type gives false instead of an exception; for
        // example type "date" gives true, while "Date" or "week" gives false.
        return "date".equals(type);
    }
}
