/*
 * Draws one circle per page in a centred row and paints the current page's circle with a second
 * colour; colours, radius and spacing come from resources at construction. initData sets the count
 * and index and asks for a new layout only when the count changes, while setCurrentPage just
 * redraws. Measuring reserves room for at least one dot, but drawing stops when there is one page
 * or none.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.taltalia.core.R;

/** A row of dots, one per page, the current page's dot highlighted; nothing shows for a single page. */
public class CircleFlowIndicator extends View {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int pageCount;
    private int currentPage;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(getResources().getColor(R.color.play_grid_indicator_dot));
        currentPaint.setColor(getResources().getColor(R.color.play_grid_indicator_dot_current));
        radius = getResources().getDimension(R.dimen.play_grid_indicator_radius);
        spacing = getResources().getDimension(R.dimen.play_grid_indicator_spacing);
    }

    /** Shows {@code pageCount} dots with the one of {@code currentPage} highlighted. */
    public void initData(int pageCount, int currentPage) {
        boolean resize = pageCount != this.pageCount;
        // Negative counts are stored as 0, which onMeasure sizes as one dot and onDraw draws as
        // nothing; a currentPage outside 0..pageCount-1 highlights no dot.
        this.pageCount = Math.max(0, pageCount);
        this.currentPage = currentPage;
        if (resize) {
            requestLayout();
        }
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = Math.max(pageCount, 1);
        // Width is the padding plus count diameters plus count-1 gaps: with radius 4, spacing 6
        // and 3 pages that is 24 + 12 = 36 px before padding.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * spacing);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount <= 1) {
            return;
        }
        float rowWidth = pageCount * 2 * radius + (pageCount - 1) * spacing;
        // Centres the row within the padded width; if the row is wider than that space, left falls
        // before the padding start.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < pageCount; i++) {
            float cx = left + radius + i * (2 * radius + spacing);
            canvas.drawCircle(cx, cy, radius, i == currentPage ? currentPaint : dotPaint);
        }
    }
}
