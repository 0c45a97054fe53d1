/*
 * Stand-in for the native player's GL video view (part of the player library, which cannot be
 * had here, and GL does not render on this host). It is a plain View that shows the picture of the
 * player bound to it (the channel's name and number over a test pattern, see QvPlayerCore) and
 * nothing while there is none. Touch is its own only when made touchable: then a pinch zooms the
 * picture (when zooming is on), a double tap and a touch-down are reported.
 */
package com.taltalia.qvplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.taltalia.core.QvPlayerCore;

/** The view a player draws its picture on, with pinch zoom and double tap. */
public class MyGLSurfaceView extends View {
    private static final float MAX_SCALE = 4f;
    private static final long REFRESH_MS = 1000;

    /** The zoom of the picture now; 1 is the whole picture. */
    public float currentScale = 1f;

    private QvPlayerCore player;
    private boolean touchAble;
    private boolean zoomEnabled;
    private boolean smartViewShow;
    private float focusX;
    private float focusY;
    private OnSurfaceTouchEvent onSurfaceTouchEvent;
    private OnViewZoomSizeChangeListener onViewZoomSizeChangeListener;
    private OnViewSizeChangeListener onViewSizeChangeListener;
    private OnSmartShowListener onSmartShowListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final Paint smartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyGLSurfaceView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (onSurfaceTouchEvent != null) {
                    onSurfaceTouchEvent.onDown();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onSurfaceTouchEvent != null) {
                    onSurfaceTouchEvent.onDoubleTap();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!zoomEnabled) {
                    return false;
                }
                focusX = detector.getFocusX();
                focusY = detector.getFocusY();
                setScale(currentScale * detector.getScaleFactor());
                return true;
            }
        });
        smartPaint.setStyle(Paint.Style.STROKE);
        smartPaint.setStrokeWidth(3f);
        smartPaint.setColor(Color.GREEN);
    }

    /** The player whose picture this view shows (null: none); QvPlayerCore.setPlayView binds it. */
    public void bindPlayer(QvPlayerCore player) {
        this.player = player;
        postInvalidate();
    }

    /** Back to the whole picture. */
    public void update() {
        setScale(1f);
    }

    private void setScale(float scale) {
        currentScale = Math.max(1f, Math.min(MAX_SCALE, scale));
        if (onViewZoomSizeChangeListener != null) {
            onViewZoomSizeChangeListener.onChange(currentScale);
        }
        invalidate();
    }

    /** Whether the view takes touches itself; when not, they go to the views under it. */
    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    /** Whether the smart (tracking) frame is shown over the picture. */
    public void setSmartViewShow(boolean show) {
        boolean changed = show != smartViewShow;
        smartViewShow = show;
        if (changed && onSmartShowListener != null) {
            onSmartShowListener.onChange(show);
        }
        invalidate();
    }

    public void setOnSurfaceTouchEvent(OnSurfaceTouchEvent onSurfaceTouchEvent) {
        this.onSurfaceTouchEvent = onSurfaceTouchEvent;
    }

    public void setOnViewZoomSizeChangeListener(OnViewZoomSizeChangeListener listener) {
        onViewZoomSizeChangeListener = listener;
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        onViewSizeChangeListener = listener;
    }

    public void setOnSmartShowListener(OnSmartShowListener listener) {
        onSmartShowListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchAble) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onViewSizeChangeListener != null) {
            onViewSizeChangeListener.onChange(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        QvPlayerCore shown = player;
        if (shown == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        canvas.save();
        canvas.scale(currentScale, currentScale, currentScale > 1f ? focusX : 0, currentScale > 1f ? focusY : 0);
        boolean drawn = shown.drawFrame(canvas, getWidth(), getHeight());
        canvas.restore();
        if (drawn) {
            if (smartViewShow) {
                canvas.drawRect(getWidth() * 0.35f, getHeight() * 0.2f, getWidth() * 0.65f, getHeight() * 0.7f, smartPaint);
            }
            postInvalidateDelayed(REFRESH_MS);
        }
    }

    /** Touches of the view while it is touchable. */
    public interface OnSurfaceTouchEvent {
        void onDown();

        void onDoubleTap();
    }

    /** The zoom changed to scale (1: the whole picture). */
    public interface OnViewZoomSizeChangeListener {
        void onChange(float scale);
    }

    public interface OnViewSizeChangeListener {
        void onChange(int width, int height);
    }

    /** The smart frame was shown (true) or hidden. */
    public interface OnSmartShowListener {
        void onChange(boolean show);
    }

    /** Inflated from a layout, as the region screen's picture is. */
    public MyGLSurfaceView(Context context, android.util.AttributeSet attrs) {
        this(context);
        setId(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", NO_ID));
    }
}
