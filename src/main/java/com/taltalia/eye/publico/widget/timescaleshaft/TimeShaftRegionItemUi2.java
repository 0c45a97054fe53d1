package com.taltalia.eye.publico.widget.timescaleshaft;

import com.taltalia.qvlib.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One span of the time ruler, in epoch milliseconds: a recording, a picture (begin equals end) or
 * the span picked for a download. Alarm recordings are drawn in their own colour.
 */
public class TimeShaftRegionItemUi2 {
    private final long beginTime;
    private final long endTime;
    private final boolean alarm;

    public TimeShaftRegionItemUi2(long beginTime, long endTime, boolean alarm) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.alarm = alarm;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isAlarm() {
        return alarm;
    }

    /** Logs the span as local times. */
    public void showInfo() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        LogUtil.i("time shaft region " + format.format(new Date(beginTime)) + " - " + format.format(new Date(endTime))
                + (alarm ? " (alarm)" : ""));
    }
}
