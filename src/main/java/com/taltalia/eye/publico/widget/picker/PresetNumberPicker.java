package com.taltalia.eye.publico.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A one-digit wheel (0 to 9, wrapping). Its listener hears the scroll state and, each time the
 * wheel settles on a digit, that the scroll is complete.
 */
public class PresetNumberPicker extends NumberPicker {
    private OnScrollListener onScrollListener;
    private int lastScrollState = NumberPicker.OnScrollListener.SCROLL_STATE_IDLE;

    public PresetNumberPicker(Context context) {
        super(context);
        init();
    }

    public PresetNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PresetNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setMinValue(0);
        setMaxValue(9);
        setWrapSelectorWheel(true);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        super.setOnScrollListener((view, scrollState) -> {
            lastScrollState = scrollState;
            if (onScrollListener == null) {
                return;
            }
            onScrollListener.onScrollStateChange(this, scrollState);
            if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                onScrollListener.onScrollCompleted();
            }
        });
        // A tap on the digit above or below changes the value too; that change is also complete.
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (onScrollListener != null
                    && lastScrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                onScrollListener.onScrollCompleted();
            }
        });
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /** Hears a PresetNumberPicker's wheel. */
    public interface OnScrollListener {
        /** scrollState is one of NumberPicker.OnScrollListener's SCROLL_STATE_* values. */
        void onScrollStateChange(PresetNumberPicker view, int scrollState);

        /** The wheel rests on a digit. */
        void onScrollCompleted();
    }
}
