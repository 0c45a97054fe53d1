/*
 * Builds a settings row in code. A column holding the name and an optional second line takes the
 * width left over, followed by the end text, icon, switch image and arrow. Only the name is read
 * from XML. The other parts start hidden, except the end text, which starts empty, and their
 * setters reveal them. The switch is an image swapped between on and off drawables, with its state
 * kept in switchStatus. No click listener is set here, so callers toggle it with
 * setSwitchStatus(!getSwitchStatus()).
 */
package com.taltalia.eye.publico.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.core.R;

/**
 * A row of a settings list: its name (android:text) at the start with a second line under it, and at
 * the end a value, an icon, an on/off switch and an arrow, each shown once it is set.
 */
public class MyOptionView extends LinearLayout {
    private final TextView nameView;
    private final TextView subName;
    private final TextView nameEnd;
    private final ImageView endIcon;
    private final ImageView switchView;
    private final ImageView arrow;
    private boolean switchStatus;
    /**
     * The resource id behind endIcon, or 0 after a Drawable is set, since a Drawable carries no
     * id.
     */
    private int endIconRes;

    public MyOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        // Index 0 is android:text's place in the requested array. If the attribute is absent, this
        // yields null and the name stays empty. recycle() must follow the last read.
        CharSequence name = a.getText(0);
        a.recycle();

        LinearLayout names = new LinearLayout(context);
        names.setOrientation(VERTICAL);
        nameView = new TextView(context);
        nameView.setText(name);
        nameView.setTextColor(context.getColor(R.color.public_text));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        names.addView(nameView);
        subName = new TextView(context);
        subName.setTextColor(context.getColor(R.color.public_text_secondary));
        subName.setVisibility(GONE);
        names.addView(subName);
        // Width 0 with weight 1 hands this column every pixel the end views leave, which pushes
        // them to the end edge.
        addView(names, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        nameEnd = new TextView(context);
        nameEnd.setTextColor(context.getColor(R.color.public_text_secondary));
        addView(nameEnd);

        endIcon = new ImageView(context);
        endIcon.setVisibility(GONE);
        addView(endIcon);

        switchView = new ImageView(context);
        switchView.setVisibility(GONE);
        addView(switchView);

        arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.publico_option_arrow);
        arrow.setVisibility(GONE);
        addView(arrow);
    }

    public void setName(CharSequence name) {
        nameView.setText(name);
    }

    public void setSubName(String text) {
        subName.setText(text);
        subName.setVisibility(VISIBLE);
    }

    public int getEndIcon() {
        return endIconRes;
    }

    public void setEndIcon(int resId) {
        endIconRes = resId;
        endIcon.setImageResource(resId);
        // Id 0 hides the icon and makes getEndIcon report 0.
        endIcon.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    /** null takes the icon away. */
    public void setEndIcon(Drawable drawable) {
        endIconRes = 0;
        endIcon.setImageDrawable(drawable);
        endIcon.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public boolean getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(boolean on) {
        switchStatus = on;
        switchView.setImageResource(on ? R.drawable.alarmmangement_btn_on : R.drawable.alarmmangement_btn_off);
        // Shows the switch on any call, so setting false still reveals it, in the off image.
        switchView.setVisibility(VISIBLE);
    }

    public void setNameEnd(String text) {
        nameEnd.setText(text);
    }

    public void setShowArrow(boolean show) {
        arrow.setVisibility(show ? VISIBLE : GONE);
    }
}
