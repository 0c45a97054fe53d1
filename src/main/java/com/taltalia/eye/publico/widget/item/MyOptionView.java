package com.taltalia.eye.publico.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.core.R;

/**
 * A row of a settings list: its name (android:text) at the start, and at the end a value, an on/off
 * switch and an arrow, each shown once it is set.
 */
public class MyOptionView extends LinearLayout {
    private final TextView nameEnd;
    private final ImageView switchView;
    private final ImageView arrow;

    public MyOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence name = a.getText(0);
        a.recycle();

        TextView nameView = new TextView(context);
        nameView.setText(name);
        nameView.setTextColor(context.getColor(R.color.public_text));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        nameEnd = new TextView(context);
        nameEnd.setTextColor(context.getColor(R.color.public_text_secondary));
        addView(nameEnd);

        switchView = new ImageView(context);
        switchView.setVisibility(GONE);
        addView(switchView);

        arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.publico_option_arrow);
        arrow.setVisibility(GONE);
        addView(arrow);
    }

    public void setSwitchStatus(boolean on) {
        switchView.setImageResource(on ? R.drawable.alarmmangement_btn_on : R.drawable.alarmmangement_btn_off);
        switchView.setVisibility(VISIBLE);
    }

    public void setNameEnd(String text) {
        nameEnd.setText(text);
    }

    public void setShowArrow(boolean show) {
        arrow.setVisibility(show ? VISIBLE : GONE);
    }
}
