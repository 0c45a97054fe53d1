package com.taltalia.eye.publico.util;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.core.R;
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;

import java.text.DateFormatSymbols;

/**
 * A device's daylight saving time (dst) as text. A dst given by week names the month (1 January),
 * the week of the month, the weekday (0 Sunday) and the time it starts and ends.
 */
public final class QvDeviceSummerTimeUtil {
    private QvDeviceSummerTimeUtil() {
    }

    /** When the dst starts, as "March, week 2, Sunday 02:00" in the language of context. */
    public static String getStartTimeStrByWeekFormat(Context context, QvDeviceGeneralSettingInfo.Dst dst) {
        return weekFormat(context, dst.getStartMonth(), dst.getStartWeek(), dst.getStartWeekday(),
                dst.getStartHour(), dst.getStartMinute());
    }

    /** When the dst ends, as getStartTimeStrByWeekFormat gives its start. */
    public static String getEndTimeStrByWeekFormat(Context context, QvDeviceGeneralSettingInfo.Dst dst) {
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
}
