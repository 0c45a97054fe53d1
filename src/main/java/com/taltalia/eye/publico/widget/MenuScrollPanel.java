/*
 * Passes each horizontal scroll offset to an OnMenuScrollListener after HorizontalScrollView has
 * handled the change; with no listener set, it scrolls like a plain HorizontalScrollView.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.taltalia.eye.publico.listener.OnMenuScrollListener;

/** A horizontally scrolling menu strip that reports each new scroll position to its listener. */
public class MenuScrollPanel extends HorizontalScrollView {
    private OnMenuScrollListener scrollListener;

    public MenuScrollPanel(Context context) {
        super(context);
    }

    public MenuScrollPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuScrollPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollListener(OnMenuScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Only the new left offset is forwarded and the old one is dropped, so a listener that
            // needs the direction must keep its own last value.
            scrollListener.onScroll(l);
        }
    }
}
