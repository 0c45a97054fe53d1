package com.taltalia.eye.publico.widget.timeRuler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.Calendar;

/**
 * A horizontal scale whose cursor stays in the middle: the cursor's value is the time (epoch ms)
 * under the middle, and dragging moves the scale under it. A pinch asks the subclass to show a finer
 * or coarser scale. Each drag is reported to the cursor listener: its start, every move and where it
 * stopped.
 */
public abstract class BaseScaleBarUi2 extends View {

    /** Told about drags of the cursor; times in epoch milliseconds. */
    public interface OnCursorListener {
        void onStartTrackingTouch(long time);

        void onStopTrackingTouch(long time);

        void onProgressChanged(long time, boolean isHand);

        void timeValueChangeEnd(Calendar calendar);
    }

    private long cursorValue = System.currentTimeMillis();
    /** Milliseconds per pixel. */
    private float msPerPx = 60_000f;
    private float lastX;
    private boolean dragging;
    private boolean scaling;
    protected OnCursorListener cursorListener;
    private final ScaleGestureDetector scaleDetector;

    public BaseScaleBarUi2(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            private float scale = 1f;

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scale = 1f;
                scaling = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale *= detector.getScaleFactor();
                if (scale > 1.5f || scale < 0.67f) {
                    onScaleStep(scale > 1f);
                    scale = 1f;
                }
                return true;
            }
        });
    }

    public void setOnCursorListener(OnCursorListener listener) {
        this.cursorListener = listener;
    }

    /** Moves the cursor to a time, unless the user is dragging the scale right now. */
    public void setCursorValue(long time) {
        if (dragging) {
            return;
        }
        cursorValue = time;
        onCursorChanged(time);
        invalidate();
    }

    protected long getCursorValue() {
        return cursorValue;
    }

    protected boolean isDragging() {
        return dragging;
    }

    protected void setMsPerPx(float msPerPx) {
        this.msPerPx = Math.max(1f, msPerPx);
        invalidate();
    }

    protected float getMsPerPx() {
        return msPerPx;
    }

    /** The screen x of a time. */
    protected float timeToX(long time) {
        return getWidth() / 2f + (time - cursorValue) / msPerPx;
    }

    /** The time at a screen x. */
    protected long xToTime(float x) {
        return cursorValue + (long) ((x - getWidth() / 2f) * msPerPx);
    }

    /** Ends a drag without reporting it, as after the scale changed under it. */
    protected void cancelDrag() {
        dragging = false;
        scaling = false;
    }

    /** Whether drags are reported to the cursor listener (they are not while a span is picked). */
    protected boolean reportsDrags() {
        return true;
    }

    /** A pinch asks for a finer (zoomIn) or coarser scale. */
    protected abstract void onScaleStep(boolean zoomIn);

    /** The cursor now stands at this time. */
    protected abstract void onCursorChanged(long time);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                dragging = true;
                scaling = false;
                lastX = event.getX();
                if (cursorListener != null && reportsDrags()) {
                    cursorListener.onStartTrackingTouch(cursorValue);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging && !scaling && event.getPointerCount() == 1) {
                    float dx = event.getX() - lastX;
                    lastX = event.getX();
                    cursorValue -= (long) (dx * msPerPx);
                    onCursorChanged(cursorValue);
                    if (cursorListener != null && reportsDrags()) {
                        cursorListener.onProgressChanged(cursorValue, true);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (cursorListener != null && reportsDrags()) {
                        cursorListener.onStopTrackingTouch(cursorValue);
                    }
                }
                scaling = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging && cursorListener != null && reportsDrags()) {
                    cursorListener.onStopTrackingTouch(cursorValue);
                }
                dragging = false;
                scaling = false;
                return true;
            default:
                return true;
        }
    }
}
