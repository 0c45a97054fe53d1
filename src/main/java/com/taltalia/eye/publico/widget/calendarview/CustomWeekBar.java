/*
 * Draws a calendar view's weekday header row from an inflated layout and paints its background.
 * The calendar library calls onWeekStartChange to relabel each child through getWeekString, and
 * onDateSelected to move the selected state from the child in mPreSelectedIndex to the chosen
 * date's child.
 */
package com.taltalia.eye.publico.widget.calendarview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.haibin.calendarview.WeekBar;
import com.haibin.calendarview.Calendar;
import com.taltalia.core.R;
import com.taltalia.eye.publico.util.LanguageUtil;

public class CustomWeekBar extends WeekBar {
    /**
     * Child index last marked selected; it starts at 0, so the first selection clears child 0
     * before marking the new one.
     */
    private int mPreSelectedIndex;

    public CustomWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.publico_custom_week_bar, this, true);
        setBackgroundColor(getResources().getColor(R.color.public_bottom_native_select));
    }


    @Override
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
        getChildAt(mPreSelectedIndex).setSelected(false);

        int currentSelectedIndex = getViewIndexByCalendar(calendar, weekStart);
        getChildAt(currentSelectedIndex).setSelected(true);

        mPreSelectedIndex = currentSelectedIndex;
    }

    @Override
    protected void onWeekStartChange(int weekStart) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(getWeekString(i, weekStart));
        }
    }

    // weekStart: 1 = Sunday, 2 = Monday, otherwise Saturday
    private String getWeekString(int index, int weekStart) {
        String [] strings;
        if ("fa".equals(LanguageUtil.getLanguage())) {
            strings = getContext().getResources().getStringArray(R.array.general_weekday_simple_fa);
        } else {
            strings = getContext().getResources().getStringArray(R.array.general_weekday_simple);
        }

        String weekString;
        if (weekStart == 1) {
            weekString = strings[index];
        } else if (weekStart == 2) {
            // Shifts one forward with wrap-around: index 0 reads strings[1] and index 6 reads
            // strings[0].
            weekString = strings[index == 6 ? 0 : index + 1];
        } else {
            // Shifts one back with wrap-around: index 0 reads strings[6] and index 3 reads
            // strings[2].
            weekString = strings[index == 0 ? 6 : index - 1];
        }

        return weekString;
    }

}
