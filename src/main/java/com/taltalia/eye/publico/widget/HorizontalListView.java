/*
 * Lays out one child per adapter item side by side, each measured at its own width and at the
 * view's full height, and shifts them all left by currentX. Touches go to a GestureDetector: drags
 * move currentX directly, while flings and scrollTo drive a Scroller whose steps are posted each
 * animation frame. Any change to currentX or to the adapter's data requests a layout, and onLayout
 * rebuilds the children only after a data change, offering the old views as convert views, then
 * recomputes maxX and places the children.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A list laid out from left to right that scrolls sideways by drag and fling. A tap on an item
 * goes to the OnItemClickListener. Every item of the adapter gets a view (the lists it shows are
 * short), reused when the data changes.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private final List<View> itemViews = new ArrayList<>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private int currentX;
    /**
     * The largest offset: total item width minus view width, or 0 when the items fit; it is
     * updated in each onLayout.
     */
    private int maxX;
    /**
     * Starts true so the first layout builds the children; setAdapter and the observer set it
     * again.
     */
    private boolean dataChanged = true;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }
    };
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            // Steps the Scroller for both flings and scrollTo, reposting itself until the Scroller
            // reports it has finished.
            if (scroller.computeScrollOffset()) {
                setCurrentX(scroller.getCurrX());
                postOnAnimation(this);
            }
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Stops a parent scrolling container from taking the gesture once dragging starts;
                // distanceX is the previous x minus the current x, so a leftward drag raises
                // currentX.
                getParent().requestDisallowInterceptTouchEvent(true);
                setCurrentX(currentX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a rightward fling must lower the offset; the
                // Scroller keeps the result between 0 and maxX.
                scroller.fling(currentX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                postOnAnimation(flingStep);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        // The children are exactly the views in itemViews, in the same order, so
                        // the index found here is the adapter position.
                        int position = itemViews.indexOf(child);
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts at the list's start; when it is not null, the old adapter's views
        // still in itemViews are offered to it as convert views.
        currentX = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (position < 0 || position >= itemViews.size()) {
            return;
        }
        // getLeft() is already shifted by -currentX, so adding currentX gives the item's offset
        // from the start of the list.
        scrollTo(itemViews.get(position).getLeft() + currentX);
    }

    /** How far the list is scrolled from its start, in pixels. */
    public int getCurrentX() {
        return currentX;
    }

    /** Scrolls so that x pixels of the list lie left of the view, kept within the list. */
    public void scrollTo(int x) {
        scroller.forceFinished(true);
        scroller.startScroll(currentX, 0, clamp(x) - currentX, 0);
        postOnAnimation(flingStep);
    }

    @Override
    public int getFirstVisiblePosition() {
        for (int i = 0; i < itemViews.size(); i++) {
            // Children sit left to right from -currentX, so the first one whose right edge passes
            // the view's left edge is the first visible.
            if (itemViews.get(i).getRight() > 0) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public int getLastVisiblePosition() {
        for (int i = itemViews.size() - 1; i >= 0; i--) {
            if (itemViews.get(i).getLeft() < getWidth()) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(x, maxX));
    }

    private void setCurrentX(int x) {
        int clamped = clamp(x);
        // Asks for a layout only on a real move, so a drag that keeps pushing past either end does
        // no work.
        if (clamped != currentX) {
            currentX = clamped;
            requestLayout();
        }
    }

    /** Drag, fling and tap are the list's own; its item views get no touches. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            removeAllViewsInLayout();
            itemViews.clear();
            return;
        }
        int height = bottom - top;
        if (dataChanged) {
            dataChanged = false;
            List<View> old = new ArrayList<>(itemViews);
            removeAllViewsInLayout();
            itemViews.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                View convert = i < old.size() ? old.get(i) : null;
                View child = adapter.getView(i, convert, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
                itemViews.add(child);
            }
        }
        int x = 0;
        for (View child : itemViews) {
            // Width is unspecified so each item takes the width it wants; height is forced to the
            // view's height.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            x += child.getMeasuredWidth();
        }
        // E.g. items of 120, 200 and 150 px in a 300 px view give 470 - 300 = 170. The current
        // offset is then clamped to this, so shrinking data cannot leave it past the end.
        maxX = Math.max(0, x - (right - left));
        currentX = clamp(currentX);
        int childLeft = -currentX;
        for (View child : itemViews) {
            int w = child.getMeasuredWidth();
            child.layout(childLeft, 0, childLeft + w, height);
            childLeft += w;
        }
    }
}
