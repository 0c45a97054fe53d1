package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A text field with a clear icon that shows while there is text; tapping it empties the field. */
public class MyClearEditView extends MyCheckEditView {

    public MyClearEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEndClearClickListener(v -> setEditText(""));
        setOnInputChangeListener(text -> setEndClearIconVisibility(!text.isEmpty()));
        setEndClearIconVisibility(false);
    }
}
