package com.taltalia.eye.publico.util;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.core.R;
import com.taltalia.eye.publico.widget.pickerview.bean.WeekTimeBean;
import com.taltalia.qvweb.device.entity.QvDeviceSummerTime;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

/**
 * A device's daylight saving time (dst) as text. A dst given by week names the month (1 January),
 * the week of the month, the weekday (0 Sunday) and the time it starts and ends; one given by date
 * names year, month (1 January), day and time.
 */
public final class QvDeviceSummerTimeUtil {
    private QvDeviceSummerTimeUtil() {
    }

    /** When the dst starts, as "March, week 2, Sunday 02:00" in the language of context. */
    public static String getStartTimeStrByWeekFormat(Context context, QvDeviceSummerTime dst) {
        return weekFormat(context, dst.getStartMonth(), dst.getStartWeek(), dst.getStartWeekday(),
                dst.getStartHour(), dst.getStartMinute());
    }

    /** When the dst ends, as getStartTimeStrByWeekFormat gives its start. */
    public static String getEndTimeStrByWeekFormat(Context context, QvDeviceSummerTime dst) {
        return weekFormat(context, dst.getEndMonth(), dst.getEndWeek(), dst.getEndWeekday(),
                dst.getEndHour(), dst.getEndMinute());
    }

    @SuppressWarnings("deprecation")
    private static String weekFormat(Context context, String month, String week, String weekday, String hour, String minute) {
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(context.getResources().getConfiguration().locale);
        return context.getString(R.string.key_dst_week_format, symbols.getMonths()[number(month) - 1], number(week),
                symbols.getWeekdays()[number(weekday) + 1], number(hour), number(minute));
    }

    /** An unset value counts as 0. */
    private static int number(String value) {
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
    }

    /** When a dst by date starts; null while its start is not set. */
    public static Date getStartTimeByDateType(QvDeviceSummerTime dst) {
        return date(dst.getStartYear(), dst.getStartMonth(), dst.getStartDay(), dst.getStartHour(), dst.getStartMinute());
    }

    /** When a dst by date ends; null while its end is not set. */
    public static Date getEndTimeByDateType(QvDeviceSummerTime dst) {
        return date(dst.getEndYear(), dst.getEndMonth(), dst.getEndDay(), dst.getEndHour(), dst.getEndMinute());
    }

    public static void setStartTimeByDateType(QvDeviceSummerTime dst, Date time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        dst.setStartYear(String.valueOf(calendar.get(Calendar.YEAR)));
        dst.setStartMonth(String.valueOf(calendar.get(Calendar.MONTH) + 1));
        dst.setStartDay(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        dst.setStartHour(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
        dst.setStartMinute(String.valueOf(calendar.get(Calendar.MINUTE)));
    }

    public static void setEndTimeByDateType(QvDeviceSummerTime dst, Date time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        dst.setEndYear(String.valueOf(calendar.get(Calendar.YEAR)));
        dst.setEndMonth(String.valueOf(calendar.get(Calendar.MONTH) + 1));
        dst.setEndDay(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        dst.setEndHour(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
        dst.setEndMinute(String.valueOf(calendar.get(Calendar.MINUTE)));
    }

    /** When a dst by week starts (month, week, weekday, time). */
    public static WeekTimeBean getStartTimeByWeekType(QvDeviceSummerTime dst, Context context) {
        return new WeekTimeBean(number(dst.getStartMonth()), number(dst.getStartWeek()), number(dst.getStartWeekday()),
                number(dst.getStartHour()), number(dst.getStartMinute()));
    }

    public static WeekTimeBean getEndTimeByWeekType(QvDeviceSummerTime dst, Context context) {
        return new WeekTimeBean(number(dst.getEndMonth()), number(dst.getEndWeek()), number(dst.getEndWeekday()),
                number(dst.getEndHour()), number(dst.getEndMinute()));
    }

    public static void setStartTimeByWeekType(QvDeviceSummerTime dst, WeekTimeBean time) {
        dst.setStartMonth(String.valueOf(time.getMonth()));
        dst.setStartWeek(String.valueOf(time.getWeek()));
        dst.setStartWeekday(String.valueOf(time.getWeekday()));
        dst.setStartHour(String.valueOf(time.getHour()));
        dst.setStartMinute(String.valueOf(time.getMinute()));
    }

    public static void setEndTimeByWeekType(QvDeviceSummerTime dst, WeekTimeBean time) {
        dst.setEndMonth(String.valueOf(time.getMonth()));
        dst.setEndWeek(String.valueOf(time.getWeek()));
        dst.setEndWeekday(String.valueOf(time.getWeekday()));
        dst.setEndHour(String.valueOf(time.getHour()));
        dst.setEndMinute(String.valueOf(time.getMinute()));
    }

    private static Date date(String year, String month, String day, String hour, String minute) {
        if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month) || TextUtils.isEmpty(day)) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(number(year), number(month) - 1, number(day), number(hour), number(minute));
        return calendar.getTime();
    }
}
