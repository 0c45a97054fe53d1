/*
 * A vertical LinearLayout that inserts a header TextView at index 0 and treats its last child as
 * the scrolling content. While the content is at its top, a downward drag past the touch slop is
 * intercepted, and lifting the finger more than pullDistance below the down point calls
 * startRefresh. The refreshing flag makes startRefresh and stopRefresh take effect once each,
 * showing or hiding the header and notifying the matching listener.
 */
package com.taltalia.eye.publico.widget.XRefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.core.R;

/**
 * The app's pull-to-refresh container: pulling its content down from the top, farther than the
 * header is high, starts a refresh; the header shows while it runs, until {@link #stopRefresh()}.
 */
public class XRefreshView extends LinearLayout {

    /**
     * A class with an empty onRefresh, so callers override only what they need.
     */
    public static class SimpleXRefreshListener {
        public void onRefresh() {
        }
    }

    public interface OnStopXRefreshListener {
        void onStop();
    }

    private final TextView header;
    private final int touchSlop;
    private final int pullDistance;
    private SimpleXRefreshListener listener;
    private OnStopXRefreshListener stopListener;
    private boolean refreshing;
    private boolean pullRefreshEnable = true;
    private float downY;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels, e.g. 120 px at density 2; it is both the release threshold and the
        // header's minimum height.
        pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setText(R.string.xrefreshview_refreshing);
        header.setGravity(Gravity.CENTER);
        header.setMinHeight(pullDistance);
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    public void setOnStopXRefreshListener(OnStopXRefreshListener stopListener) {
        this.stopListener = stopListener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    /** Starts a refresh as soon as the view is laid out. */
    public void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) {
            post(this::startRefresh);
        }
    }

    public void startRefresh() {
        // A second call while refreshing is ignored, so the listener is not told twice.
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        header.setVisibility(GONE);
        if (stopListener != null) {
            stopListener.onStop();
        }
    }

    private boolean contentCanScrollUp() {
        View content = getChildAt(getChildCount() - 1);
        // canScrollVertically(-1) is true while the content can still move toward its top, and
        // then the drag belongs to the content.
        return content != null && content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled() || !pullRefreshEnable || refreshing) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // E.g. with a touch slop of 16 px, a finger 20 px below the down point on top-scrolled
            // content is taken over, and later events come to onTouchEvent.
            return event.getY() - downY > touchSlop && !contentCanScrollUp();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && isEnabled() && pullRefreshEnable
                && event.getY() - downY > pullDistance) {
            startRefresh();
        }
        // Returning true keeps the rest of the gesture here; the distance is checked only on
        // release, not during the move.
        return true;
    }
}
