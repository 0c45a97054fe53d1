package com.taltalia.eye.publico.widget.timeRuler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.taltalia.core.R;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItemUi2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The playback time ruler: ticks and times of day, the recorded spans of the shown window (alarm
 * recordings in their own colour, pictures as thin marks) and the cursor in the middle with its
 * time. Its scale is one of five units per major tick, from an hour to a minute ("unit 1 hour" ...
 * "unit 1 minute"), each with a portrait model and a wider landscape (H) model; setting a model,
 * or a pinch stepping to the next one, tells the mode listener. In zone-select mode the span picked
 * for a download is the two units of the scale around the cursor (two minutes at the 1-minute
 * scale): a drag moves the ruler under it and a pinch changes its length; drags are not reported as
 * seeks, and the player's time does not move the ruler while a span is picked. In four-window
 * synchronous playback the spans of every window are drawn together.
 */
public class TimeRulerBarUi2 extends BaseScaleBarUi2 {
    /** The time under the cursor of the ruler that moved last. */
    public static Calendar mCalendar = Calendar.getInstance();

    private static final String[] MODES = {"unit 1 hour", "unit 30 minute", "unit 10 minute", "unit 5 minute", "unit 1 minute"};
    private static final long[] UNIT_MS = {3_600_000L, 1_800_000L, 600_000L, 300_000L, 60_000L};
    private static final int[] MINOR_TICKS = {6, 6, 10, 5, 6};
    private static final float UNIT_DP = 64f;
    private static final float UNIT_DP_LANDSCAPE = 96f;

    /** Picture playback: spans are drawn as marks. */
    public boolean isPicMode = false;
    /** The window whose spans are shown. */
    public int currentPosition = 0;

    private OnModeChangeListener modeChangeListener;
    private String currentMode = MODES[0];
    private String lastMode = MODES[0];
    private float scaleRatio = 1f;
    private boolean landscapeModel;
    private boolean tickDown = true;
    private boolean zoneSelectMode;
    private boolean fourPlay;

    private final SparseArray<List<TimeShaftRegionItemUi2>> dataByPosition = new SparseArray<>();
    private List<TimeShaftRegionItemUi2> shownData;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint recordPaint = new Paint();
    private final Paint alarmPaint = new Paint();
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint zonePaint = new Paint();
    private final float density;

    public TimeRulerBarUi2(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        tickPaint.setColor(getResources().getColor(R.color.time_ruler_tick));
        tickPaint.setStrokeWidth(density);
        textPaint.setColor(getResources().getColor(R.color.time_ruler_tick));
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        recordPaint.setColor(getResources().getColor(R.color.time_ruler_record));
        alarmPaint.setColor(getResources().getColor(R.color.time_ruler_alarm));
        cursorPaint.setColor(getResources().getColor(R.color.time_ruler_cursor));
        cursorPaint.setStrokeWidth(2 * density);
        cursorPaint.setTextSize(12 * density);
        cursorPaint.setTextAlign(Paint.Align.CENTER);
        zonePaint.setColor(getResources().getColor(R.color.time_ruler_zone));
        applyModel(0, false);
    }

    public void setOnModeChangeListener(OnModeChangeListener listener) {
        this.modeChangeListener = listener;
    }

    /** Ticks hang from the top edge (true) or stand on the bottom edge. */
    public void setTickDirection(boolean down) {
        this.tickDown = down;
        invalidate();
    }

    public void setCalendar(Calendar calendar) {
        if (calendar != null && !zoneSelectMode) {
            setCursorValue(calendar.getTimeInMillis());
        }
    }

    public Calendar getCurrentCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getCursorValue());
        return calendar;
    }

    @Override
    protected void onCursorChanged(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        mCalendar = calendar;
    }

    // ---------------------------------------------------------------- spans

    /** Shows these spans, and only these, as those of the current window. */
    public void setTimeShaftData(List<TimeShaftRegionItemUi2> data) {
        dataByPosition.clear();
        if (data != null) {
            dataByPosition.put(currentPosition, data);
        }
        shownData = data;
        invalidate();
    }

    /** Keeps the spans of one window and shows them. */
    public void setTimeShaftData(List<TimeShaftRegionItemUi2> data, int position) {
        if (data == null) {
            dataByPosition.remove(position);
        } else {
            dataByPosition.put(position, data);
        }
        shownData = data;
        invalidate();
    }

    public void setTimeShaftDataAndCurrentTime(List<TimeShaftRegionItemUi2> data, Calendar currentTime, int position) {
        setTimeShaftData(data, position);
        setCalendar(currentTime);
    }

    public List<TimeShaftRegionItemUi2> getTimeShaftData() {
        return shownData;
    }

    public void setIsFourPlay(boolean fourPlay) {
        this.fourPlay = fourPlay;
        invalidate();
    }

    // ---------------------------------------------------------------- zone

    public void setZoneSelectMode(boolean zoneSelectMode) {
        this.zoneSelectMode = zoneSelectMode;
        invalidate();
    }

    /** The span picked: one unit of the scale before the cursor to one unit after it. */
    public TimeShaftRegionItemUi2 getSelectZone() {
        long unit = UNIT_MS[Math.max(0, indexOf(currentMode))];
        return new TimeShaftRegionItemUi2(getCursorValue() - unit, getCursorValue() + unit, false);
    }

    @Override
    protected boolean reportsDrags() {
        return !zoneSelectMode;
    }

    // ---------------------------------------------------------------- modes

    public String getCurrentMode() {
        return currentMode;
    }

    /** Names the mode without changing the scale; notify tells the mode listener. */
    public void setMode(String mode, boolean notify) {
        int index = indexOf(mode);
        if (index < 0) {
            return;
        }
        currentMode = MODES[index];
        if (notify && modeChangeListener != null) {
            modeChangeListener.onChangeMode(currentMode);
        }
    }

    public void set1HourModel() {
        applyModel(0, false);
    }

    public void set1HourModelH() {
        applyModel(0, true);
    }

    public void set30MinModel() {
        applyModel(1, false);
    }

    public void set30MinModelH() {
        applyModel(1, true);
    }

    public void set10MinModel() {
        applyModel(2, false);
    }

    public void set10MinModelH() {
        applyModel(2, true);
    }

    public void set5MinModel() {
        applyModel(3, false);
    }

    public void set5MinModelH() {
        applyModel(3, true);
    }

    public void set1MinModel() {
        applyModel(4, false);
    }

    public void set1MinModelH() {
        applyModel(4, true);
    }

    /** Widens (above 1) or narrows the next model's units; the reset after it goes back to 1. */
    public void setScaleRatio(float scaleRatio) {
        this.scaleRatio = scaleRatio > 0 ? scaleRatio : 1f;
    }

    /** Ends any drag under the old scale and draws the new one. */
    public void setResetStatus() {
        cancelDrag();
        scaleRatio = 1f;
        invalidate();
    }

    public void saveLaseMode() {
        lastMode = currentMode;
    }

    public String getLaseMode() {
        return lastMode;
    }

    @Override
    protected void onScaleStep(boolean zoomIn) {
        int index = indexOf(currentMode) + (zoomIn ? 1 : -1);
        if (index >= 0 && index < MODES.length) {
            applyModel(index, landscapeModel);
        }
    }

    private void applyModel(int index, boolean landscape) {
        landscapeModel = landscape;
        float unitPx = (landscape ? UNIT_DP_LANDSCAPE : UNIT_DP) * density * scaleRatio;
        setMsPerPx(UNIT_MS[index] / unitPx);
        currentMode = MODES[index];
        if (modeChangeListener != null) {
            modeChangeListener.onChangeMode(currentMode);
        }
    }

    private static int indexOf(String mode) {
        for (int i = 0; i < MODES.length; i++) {
            if (MODES[i].equals(mode)) {
                return i;
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        drawSpans(canvas, height);
        drawTicks(canvas, width, height);
        if (zoneSelectMode) {
            TimeShaftRegionItemUi2 zone = getSelectZone();
            float left = timeToX(zone.getBeginTime());
            float right = timeToX(zone.getEndTime());
            canvas.drawRect(left, 0, right, height, zonePaint);
            SimpleDateFormat hms = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            textPaint.setTextAlign(Paint.Align.LEFT);
            // its ends' times, low in the span band (the tick labels are above it, the cursor's time below)
            float y = height * 0.7f - 2 * density;
            canvas.drawText(hms.format(new Date(zone.getBeginTime())), left + 2 * density, y, textPaint);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(hms.format(new Date(zone.getEndTime())), right - 2 * density, y, textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        float middle = width / 2f;
        canvas.drawLine(middle, 0, middle, height, cursorPaint);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(getCursorValue()));
        canvas.drawText(time, middle, height - 4 * density, cursorPaint);
    }

    private void drawSpans(Canvas canvas, int height) {
        List<TimeShaftRegionItemUi2> spans = new ArrayList<>();
        if (fourPlay) {
            for (int i = 0; i < dataByPosition.size(); i++) {
                spans.addAll(dataByPosition.valueAt(i));
            }
        } else if (shownData != null) {
            spans.addAll(shownData);
        }
        float top = height * 0.35f;
        float bottom = height * 0.7f;
        for (TimeShaftRegionItemUi2 span : spans) {
            float left = timeToX(span.getBeginTime());
            float right = timeToX(span.getEndTime());
            if (isPicMode || right - left < 2 * density) {
                right = left + 2 * density;
            }
            if (right < 0 || left > getWidth()) {
                continue;
            }
            canvas.drawRect(left, top, right, bottom, span.isAlarm() ? alarmPaint : recordPaint);
        }
    }

    private void drawTicks(Canvas canvas, int width, int height) {
        int index = Math.max(0, indexOf(currentMode));
        long unit = UNIT_MS[index];
        long minor = unit / MINOR_TICKS[index];
        long from = xToTime(0);
        long to = xToTime(width);
        long offset = TimeZone.getDefault().getOffset(from);
        long first = Math.floorDiv(from + offset, minor) * minor - offset;
        float majorLength = height * 0.3f;
        float minorLength = height * 0.15f;
        SimpleDateFormat label = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        for (long t = first; t <= to; t += minor) {
            float x = timeToX(t);
            boolean major = Math.floorMod(t + offset, unit) == 0;
            float length = major ? majorLength : minorLength;
            if (tickDown) {
                canvas.drawLine(x, 0, x, length, tickPaint);
            } else {
                canvas.drawLine(x, height, x, height - length, tickPaint);
            }
            if (major) {
                float y = tickDown ? length + textPaint.getTextSize() : height - length - 2 * density;
                canvas.drawText(label.format(new Date(t)), x, y, textPaint);
            }
        }
    }
}
