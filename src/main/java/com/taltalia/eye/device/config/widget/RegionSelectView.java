package com.taltalia.eye.device.config.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The detection region drawn over the picture: a grid of cells, "1" watched (shaded) and "0" not.
 * A finger on it selects the cells it passes over, or clears them while the view is set to
 * unselect ({@link #setAdjustSelect}).
 */
public class RegionSelectView extends View {
    private final Paint cellPaint = new Paint();
    private final Paint linePaint = new Paint();
    private String[][] data = new String[0][0];
    private boolean adjustSelect = true;
    private boolean fullScreen;

    public RegionSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cellPaint.setColor(Color.argb(110, 198, 40, 40));
        linePaint.setColor(Color.argb(90, 255, 255, 255));
    }

    /** The cells, by row; the view keeps the array and changes it as it is touched. */
    public void setData(String[][] data) {
        this.data = data;
        invalidate();
    }

    public String[][] getData() {
        return data;
    }

    /** true: a touch selects cells; false: it clears them. */
    public void setAdjustSelect(boolean select) {
        adjustSelect = select;
    }

    /** Whether the view fills the screen (landscape); the cells follow the view's size either way. */
    public void onTouch(boolean fullScreen) {
        this.fullScreen = fullScreen;
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.length == 0 || data[0].length == 0 || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        int row = (int) (event.getY() * data.length / getHeight());
        int col = (int) (event.getX() * data[0].length / getWidth());
        if (row >= 0 && row < data.length && col >= 0 && col < data[row].length) {
            data[row][col] = adjustSelect ? "1" : "0";
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.length == 0 || data[0].length == 0) {
            return;
        }
        float cellHeight = (float) getHeight() / data.length;
        float cellWidth = (float) getWidth() / data[0].length;
        for (int row = 0; row < data.length; row++) {
            for (int col = 0; col < data[row].length; col++) {
                if ("1".equals(data[row][col])) {
                    canvas.drawRect(col * cellWidth, row * cellHeight, (col + 1) * cellWidth, (row + 1) * cellHeight, cellPaint);
                }
            }
            canvas.drawLine(0, row * cellHeight, getWidth(), row * cellHeight, linePaint);
        }
        for (int col = 0; col <= data[0].length; col++) {
            canvas.drawLine(col * cellWidth, 0, col * cellWidth, getHeight(), linePaint);
        }
    }
}
