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

    /** Puts a view of the screen's own at the right end, in place of the right part (whose id it takes when it has none). */
    public void setRightView(View view) {
        if (getChildCount() > 2) {
            int id = getChildAt(2).getId();
            removeViewAt(2);
            if (view.getId() == View.NO_ID) {
                view.setId(id);
            }
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_END);
        params.addRule(CENTER_VERTICAL);
        addView(view, Math.min(2, getChildCount()), params);
    }
}
