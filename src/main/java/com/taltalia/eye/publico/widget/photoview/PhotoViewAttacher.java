/*
 * Drives an ImageView's matrix from touch. The first touch with a drawable fits the picture into
 * the view as baseMatrix and switches to the MATRIX scale type. After that, pinches and one-finger
 * drags change only zoomMatrix, and apply() draws baseMatrix followed by zoomMatrix. scale tracks
 * zoomMatrix's factor, is held between 0.5 and MAX_SCALE, and panning works only above 1.
 * cleanup() removes the touch listener and restores the scale type the view had when attached.
 */
package com.taltalia.eye.publico.widget.photoview;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Pinch zoom and panning of the picture in an ImageView. Each change of the zoom is reported to
 * the scale listener (1 is the picture fitted to the view). A pinch that ends below 1 springs back
 * to 1 and tells the screen's view handler, which then leaves picture zoom.
 */
public class PhotoViewAttacher {

    public interface OnScaleChangeListener {
        void onScaleChanged(float scaleFactor);
    }

    private static final float MAX_SCALE = 4f;

    private final ImageView imageView;
    private final ImageView.ScaleType originalScaleType;
    /**
     * zoomMatrix is post-concatenated after baseMatrix, so its pivots and translations are in view
     * pixels.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private OnScaleChangeListener scaleChangeListener;
    private IViewHandler viewHandler;
    private float scale = 1f;
    private float lastX;
    private float lastY;
    /**
     * Set when a pinch begins and cleared only on up or cancel, so a finger left down after a
     * pinch does not pan.
     */
    private boolean pinching;

    @SuppressLint("ClickableViewAccessibility")
    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        this.originalScaleType = imageView.getScaleType();
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                pinching = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // With scale 3.5 and a factor of 1.2, the product 4.2 is clamped to 4. The next
                // line then turns the factor into 4 / 3.5, about 1.14, so the matrix lands exactly
                // on the clamp.
                float next = Math.max(0.5f, Math.min(MAX_SCALE, scale * factor));
                factor = next / scale;
                scale = next;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        imageView.setOnTouchListener((v, event) -> onTouch(event));
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        this.scaleChangeListener = listener;
    }

    /** The screen told when the picture is zoomed out of zoom. */
    public void setPlaybackFragmentQv(IViewHandler handler) {
        this.viewHandler = handler;
    }

    /** Stops zooming this view and shows its picture as it was. */
    public void cleanup() {
        imageView.setOnTouchListener(null);
        imageView.setScaleType(originalScaleType);
        zoomMatrix.reset();
        scale = 1f;
    }

    private boolean onTouch(MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        // Fitting waits for a touch, when the view has been laid out. If the scale type is changed
        // from outside, the next touch refits baseMatrix but keeps the zoom.
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            fitBaseMatrix();
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            apply();
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pinching && scale > 1f && event.getPointerCount() == 1) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    apply();
                }
                // Updated even when not panning, so the first pan step measures from the latest
                // point instead of jumping.
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pinch released at 0.6 hands 0.6 to the handler and snaps back to the fitted
                // picture. A pinch released between 1 and 4 stays where it is.
                if (pinching && scale < 1f) {
                    float endScale = scale;
                    zoomMatrix.reset();
                    scale = 1f;
                    apply();
                    if (viewHandler != null) {
                        viewHandler.exitPicZoomMode(endScale);
                    }
                }
                pinching = false;
                return true;
            default:
                return true;
        }
    }

    /** The picture fitted into the view and centred. */
    private void fitBaseMatrix() {
        Drawable drawable = imageView.getDrawable();
        baseMatrix.reset();
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // If the view or drawable has no positive size, baseMatrix stays identity, so no fit is
        // applied.
        if (viewWidth > 0 && viewHeight > 0 && width > 0 && height > 0) {
            // CENTER keeps the aspect ratio. A 400 x 300 picture in an 800 x 800 view scales by 2
            // to 800 x 600 and sits 100 pixels down.
            baseMatrix.setRectToRect(new RectF(0, 0, width, height), new RectF(0, 0, viewWidth, viewHeight),
                    Matrix.ScaleToFit.CENTER);
        }
    }

    private void apply() {
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(zoomMatrix);
        imageView.setImageMatrix(matrix);
        if (scaleChangeListener != null) {
            scaleChangeListener.onScaleChanged(scale);
        }
    }
}
