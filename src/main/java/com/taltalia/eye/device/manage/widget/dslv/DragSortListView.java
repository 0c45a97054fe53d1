/*
 * Adds drag-to-reorder to a ListView without drawing anything itself. A down on a shown
 * drag_handle claims the gesture, keeps the row in dragFrom and calls startDrop. Lifting reports
 * the pair of positions through drop, and completeDrop follows on both up and cancel. Rows do not
 * move while held; the listener's drop does the reordering.
 */
package com.taltalia.eye.device.manage.widget.dslv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.taltalia.eye.device.manage.R;

/**
 * The app's drag-sort list: a row taken by its handle (its view with id drag_handle) and let go over
 * another row's place is dropped there; the {@link DropListener} does the moving.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);

        void startDrop();

        void completeDrop();
    }

    private DropListener dropListener;
    /**
     * Adapter position of the row taken by its handle, or INVALID_POSITION while no drag is under
     * way. onTouchEvent uses it to choose between the list's own handling and the drop.
     */
    private int dragFrom = INVALID_POSITION;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only the first touch can start a drag, and only while a listener is set.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && dropListener != null) {
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            // pointToPosition gives an adapter position but getChildAt wants a child index. For
            // example, position 12 with row 10 at the top is child 2.
            View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            View handle = row == null ? null : row.findViewById(R.id.drag_handle);
            if (handle != null && handle.isShown()) {
                // The handle's bounds, moved into this list's coordinates so they compare with the
                // event's x and y.
                Rect bounds = new Rect(0, 0, handle.getWidth(), handle.getHeight());
                offsetDescendantRectToMyCoords(handle, bounds);
                if (bounds.contains((int) event.getX(), (int) event.getY())) {
                    dragFrom = position;
                    dropListener.startDrop();
                    // Returning true takes the gesture from the row; its remaining events come to
                    // onTouchEvent.
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int to = pointToPosition((int) event.getX(), (int) event.getY());
            if (to == INVALID_POSITION) {
                // A lift outside any row drops above the list at position 0 and anywhere else at
                // the last position. For example, below the final row of 8 rows gives 7.
                to = event.getY() < 0 ? 0 : getCount() - 1;
            }
            // A cancel ends the drag without a drop but still resets dragFrom and calls
            // completeDrop.
            if (action == MotionEvent.ACTION_UP) {
                dropListener.drop(dragFrom, to);
            }
            dragFrom = INVALID_POSITION;
            dropListener.completeDrop();
        }
        // Events during a drag are consumed and never reach ListView, so the list does not scroll
        // while a row is held.
        return true;
    }
}
