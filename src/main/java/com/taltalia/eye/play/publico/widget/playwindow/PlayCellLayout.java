package com.taltalia.eye.play.publico.widget.playwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.eye.play.R;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

/**
 * One window of the play grid (layout play_item_play_cell). Its child 0 is the play container
 * {@code rl}: the video surface or the picture view sits at the bottom of it, under the window's
 * state text ({@code device_name}), buttons ({@code addid}, {@code refreshid}) and indicators.
 */
public class PlayCellLayout extends RelativeLayout {
    private int position = -1;

    public PlayCellLayout(Context context) {
        super(context);
    }

    public PlayCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The global position of the window this cell shows. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** The play container ({@code rl}). */
    public RelativeLayout getContainer() {
        return (RelativeLayout) getChildAt(0);
    }

    public MyGLSurfaceView getSurfaceView() {
        RelativeLayout container = getContainer();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof MyGLSurfaceView) {
                return (MyGLSurfaceView) child;
            }
        }
        return null;
    }

    /** Puts the surface at the bottom of the container, filling it, in place of any other one. */
    public void addSurfaceView(MyGLSurfaceView surfaceView) {
        MyGLSurfaceView current = getSurfaceView();
        if (current == surfaceView) {
            return;
        }
        if (current != null) {
            getContainer().removeView(current);
        }
        detach(surfaceView);
        getContainer().addView(surfaceView, 0, matchParent());
    }

    public void removeSurfaceView() {
        MyGLSurfaceView current = getSurfaceView();
        if (current != null) {
            getContainer().removeView(current);
        }
    }

    /** The picture view of playback's picture mode, or null. */
    public ImageView getIvPlayView() {
        return getContainer().findViewById(R.id.preview_image_id);
    }

    /** Puts the picture view just above the surface (if any), filling the container, in place of any other one. */
    public void addIvPlayView(ImageView ivPlayView) {
        removeIvPlayView();
        detach(ivPlayView);
        ivPlayView.setId(R.id.preview_image_id);
        ivPlayView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        getContainer().addView(ivPlayView, getSurfaceView() == null ? 0 : 1, matchParent());
    }

    public void removeIvPlayView() {
        ImageView current = getIvPlayView();
        if (current != null) {
            getContainer().removeView(current);
        }
    }

    /** Makes the surface and the picture view fill the container again (after the cell changed size). */
    public void fitPlayViews() {
        View surface = getSurfaceView();
        if (surface != null) {
            surface.setLayoutParams(matchParent());
        }
        ImageView iv = getIvPlayView();
        if (iv != null) {
            iv.setLayoutParams(matchParent());
        }
    }

    /** Shows the picture view above the surface. */
    public void showIvPlayView() {
        ImageView iv = getIvPlayView();
        if (iv == null) {
            return;
        }
        getContainer().removeView(iv);
        getContainer().addView(iv, getSurfaceView() == null ? 0 : 1, matchParent());
        iv.setVisibility(VISIBLE);
    }

    /**
     * Back to the look of a window nothing has been reported for yet: no state text and no
     * indicator; the add button shows when the window has no channel.
     */
    public void resetState(boolean isEmpty) {
        clearState();
        View add = findViewById(R.id.addid);
        if (add != null) {
            add.setVisibility(isEmpty ? VISIBLE : GONE);
        }
    }

    /** Clears the state text and hides every indicator; the add button is left as it is. */
    public void clearState() {
        ((TextView) findViewById(R.id.device_name)).setText("");
        setGone(R.id.refreshid);
        setGone(R.id.progressbarid);
        setGone(R.id.recordiconid);
        setGone(R.id.devrecordiconid);
        setGone(R.id.timerid);
        setGone(R.id.privacyid);
        setGone(R.id.bglogoid);
        setGone(R.id.channelhintidnorecord);
    }

    /** Whether the point (in this cell's coordinates) is on the add or refresh button while it shows. */
    boolean isOnButton(float x, float y) {
        return isOn(findViewById(R.id.addid), x, y) || isOn(findViewById(R.id.refreshid), x, y);
    }

    private boolean isOn(View view, float x, float y) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        float left = 0;
        float top = 0;
        for (View v = view; v != this && v != null; v = (View) v.getParent()) {
            left += v.getLeft();
            top += v.getTop();
        }
        return x >= left && x < left + view.getWidth() && y >= top && y < top + view.getHeight();
    }

    private void setGone(int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static LayoutParams matchParent() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
