package com.haibin.calendarview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;

/**
 * Stand-in for the week bar of the CalendarView library (com.haibin:calendarview, JCenter only, not
 * to be had here): the row of weekday names above the days. Its children are the seven day views in
 * display order; the plain bar makes its own, a subclass brings its own (from a layout). The
 * calendar tells it which day of the week starts the row (1 Sunday, 2 Monday, 7 Saturday) and which
 * day was selected.
 */
public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        if (getClass() == WeekBar.class) {
            for (int i = 0; i < 7; i++) {
                TextView day = new TextView(context);
                day.setGravity(Gravity.CENTER);
                addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
    }

    /** A day was selected, by a click or by the app. */
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    /** The row now starts with this day of the week. */
    protected void onWeekStartChange(int weekStart) {
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < getChildCount() && i < 7; i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setText(names[(weekStart - 1 + i) % 7 + 1]);
            }
        }
    }

    /** Where a day's weekday sits in the row when the row starts with weekStart. */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        return (calendar.getWeek() - weekStart + 7) % 7;
    }
}
