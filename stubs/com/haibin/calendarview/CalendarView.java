package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the month calendar of the CalendarView library (com.haibin:calendarview), which was
 * served only from JCenter and cannot be had here. It shows one month: a header with the month and
 * arrows to the months before and after, the week bar (the plain one, or the class a layout names in
 * a "week_bar_view" attribute), and the days in rows starting on Sunday. Marked days (the scheme) are
 * drawn bold in blue, the selected day on green. A click on a day selects it and tells the select
 * listener; a day after today is out of range. Turning the month tells the week listener which days
 * are now shown.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    /**
     * The row always starts on Sunday here; the library takes the week start from a layout
     * attribute or its setWeekStar methods.
     */
    private static final int WEEK_START = 1;
    /**
     * Marked and selected colours are fixed here; the library reads its scheme and selection
     * colours from layout attributes.
     */
    private static final int MARKED = Color.rgb(0x15, 0x65, 0xC0);
    private static final int SELECTED = Color.rgb(0x2E, 0x7D, 0x32);

    private final TextView title;
    private final WeekBar weekBar;
    private final TextView[] dayViews = new TextView[42];
    private final Calendar[] dayOfView = new Calendar[42];
    private final Map<String, Calendar> schemes = new HashMap<>();
    private int year;
    private int month;
    private Calendar selected;
    private OnCalendarSelectListener selectListener;
    private OnWeekChangeListener weekChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        // Unlike the library's CalendarView, which has no title row of its own and turns months by
        // swiping its pages, this stub builds a header with a month title and arrow buttons, and
        // only those arrows turn the month.
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = arrow(context, "<");
        previous.setOnClickListener(v -> turnMonth(-1));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        TextView next = arrow(context, ">");
        next.setOnClickListener(v -> turnMonth(1));
        header.addView(previous, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        weekBar = createWeekBar(context, attrs == null ? null : attrs.getAttributeValue(null, "week_bar_view"));
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        weekBar.onWeekStartChange(WEEK_START);

        // Days are plain TextViews in a fixed grid of six rows of seven; the library paints each
        // month with a MonthView class that a layout can name.
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < 7; column++) {
                TextView day = new TextView(context);
                day.setGravity(Gravity.CENTER);
                day.setPadding(0, padding, 0, padding);
                int index = row * 7 + column;
                day.setOnClickListener(v -> onDayClick(index));
                dayViews[index] = day;
                line.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        java.util.Calendar today = java.util.Calendar.getInstance();
        selected = day(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH));
        showMonth(selected.getYear(), selected.getMonth());
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        this.weekChangeListener = listener;
    }

    /** Marks these days (keyed by their text) instead of the ones marked before. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) {
            schemes.putAll(schemeDates);
        }
        showMonth(year, month);
    }

    public void clearSchemeDate() {
        schemes.clear();
        showMonth(year, month);
    }

    /** Shows the month of a day and selects it, as the app's choice rather than a click. */
    public void scrollToCalendar(int year, int month, int day) {
        selected = day(year, month, day);
        showMonth(year, month);
        weekBar.onDateSelected(selected, WEEK_START, false);
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, false);
        }
    }

    private void onDayClick(int index) {
        Calendar day = dayOfView[index];
        if (day == null) {
            return;
        }
        java.util.Calendar today = java.util.Calendar.getInstance();
        // A day after today counts as out of range here; the library judges range by its
        // configured minimum and maximum dates instead.
        if (day.toString().compareTo(day(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH)).toString()) > 0) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        selected = day;
        showMonth(year, month);
        weekBar.onDateSelected(day, WEEK_START, true);
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, true);
        }
    }

    private void turnMonth(int by) {
        int index = year * 12 + (month - 1) + by;
        showMonth(index / 12, index % 12 + 1);
        if (weekChangeListener != null) {
            List<Calendar> shown = new ArrayList<>();
            for (Calendar day : dayOfView) {
                if (day != null) {
                    shown.add(day);
                }
            }
            weekChangeListener.onWeekChange(shown);
        }
    }

    private void showMonth(int year, int month) {
        this.year = year;
        this.month = month;
        title.setText(String.format(Locale.ENGLISH, "%04d-%02d", year, month));
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int lead = (first.get(java.util.Calendar.DAY_OF_WEEK) - WEEK_START + 7) % 7;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayViews.length; i++) {
            int dayNumber = i - lead + 1;
            TextView view = dayViews[i];
            if (dayNumber < 1 || dayNumber > days) {
                dayOfView[i] = null;
                view.setText("");
                view.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            Calendar day = day(year, month, dayNumber);
            dayOfView[i] = day;
            view.setText(String.valueOf(dayNumber));
            boolean marked = schemes.containsKey(day.toString());
            boolean isSelected = day.equals(selected);
            view.setTypeface(null, marked ? Typeface.BOLD : Typeface.NORMAL);
            view.setTextColor(isSelected ? Color.WHITE : marked ? MARKED : Color.DKGRAY);
            view.setBackgroundColor(isSelected ? SELECTED : Color.TRANSPARENT);
        }
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private static TextView arrow(Context context, String text) {
        TextView arrow = new TextView(context);
        arrow.setText(text);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        arrow.setPadding(padding, padding / 2, padding, padding / 2);
        return arrow;
    }

    /** The week bar class a layout names, made with the context; the plain bar when none or it fails. */
    private static WeekBar createWeekBar(Context context, String className) {
        if (className != null) {
            try {
                return (WeekBar) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException | ClassCastException e) {
                android.util.Log.e("CalendarView", "week bar " + className + " not made: " + e);
            }
        }
        return new WeekBar(context);
    }
}
