package com.taltalia.eye.play.entity;

import com.haibin.calendarview.Calendar;

import java.util.Map;

/**
 * A device's answer to a day search: one digit per day of the month asked, '1' where that day has
 * recordings ("0110..." marks the 2nd and 3rd). Building it adds a calendar day for each marked day
 * to the given map, keyed by the day's text (yyyyMMdd) as the calendar view expects.
 */
public class SearchFileDaysResult {

    public SearchFileDaysResult(SearchFileDaysParam param, String dayMask, Map<String, Calendar> schemeMap) {
        if (param == null || dayMask == null || schemeMap == null) {
            return;
        }
        for (int i = 0; i < dayMask.length(); i++) {
            if (dayMask.charAt(i) != '1') {
                continue;
            }
            Calendar day = new Calendar();
            day.setYear(param.getYear());
            day.setMonth(param.getMonth());
            day.setDay(i + 1);
            schemeMap.put(day.toString(), day);
        }
    }
}
