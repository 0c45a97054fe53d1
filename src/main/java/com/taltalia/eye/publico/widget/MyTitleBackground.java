package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The coloured band behind a screen's title area. */
public class MyTitleBackground extends View {
    public MyTitleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
