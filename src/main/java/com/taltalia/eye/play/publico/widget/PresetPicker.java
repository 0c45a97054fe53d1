package com.taltalia.eye.play.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.taltalia.eye.publico.widget.picker.PresetNumberPicker;

/** Picks a three-digit preset number ("000" to "999") on three digit wheels side by side. */
public class PresetPicker extends LinearLayout {
    private static final int DIGITS = 3;
    private final PresetNumberPicker[] wheels = new PresetNumberPicker[DIGITS];

    public PresetPicker(Context context) {
        super(context);
        init(context);
    }

    public PresetPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PresetPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < DIGITS; i++) {
            wheels[i] = new PresetNumberPicker(context);
            addView(wheels[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** The listener hears every wheel. */
    public void setOnScrollListener(PresetNumberPicker.OnScrollListener listener) {
        for (PresetNumberPicker wheel : wheels) {
            wheel.setOnScrollListener(listener);
        }
    }

    /** Sets the wheels from a number's last three digits, zero-padded; non-digits count as 0. */
    public void setNumber(String number) {
        String text = number == null ? "" : number;
        for (int i = 0; i < DIGITS; i++) {
            int index = text.length() - DIGITS + i;
            char c = index >= 0 ? text.charAt(index) : '0';
            wheels[i].setValue(Character.isDigit(c) ? c - '0' : 0);
        }
    }

    /** The three digits the wheels show, for example "012". */
    public String getNumber() {
        StringBuilder builder = new StringBuilder(DIGITS);
        for (PresetNumberPicker wheel : wheels) {
            builder.append(wheel.getValue());
        }
        return builder.toString();
    }
}
