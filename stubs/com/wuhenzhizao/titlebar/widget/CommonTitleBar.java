package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for CommonTitleBar (com.wuhenzhizao:titlebar is not on Maven Central). Its parts are its
 * children in the layout, in this order: the left button, the centre title, the right custom view.
 */
public class CommonTitleBar extends RelativeLayout {

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageButton getLeftImageButton() {
        return (ImageButton) getChildAt(0);
    }

    public TextView getCenterTextView() {
        return (TextView) getChildAt(1);
    }

    public View getRightCustomView() {
        return getChildAt(2);
    }
}
