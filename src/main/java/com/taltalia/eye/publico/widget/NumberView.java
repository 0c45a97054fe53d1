/*
 * Draws the image, then a filled circle at the top right inside the right padding with the count
 * centred in it; counts above 99 read "99+". There is only a Context constructor, so the view is
 * built in code.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatImageView;

/** An icon with a count in a red circle at its top right; no count, or 0, shows the icon alone. */
public class NumberView extends AppCompatImageView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number;

    public NumberView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setColor(Color.rgb(0xC6, 0x28, 0x28));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(9 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setNumber(Integer number) {
        this.number = number == null ? 0 : number;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (number <= 0) {
            return;
        }
        // The radius scales with the text size: at density 2 the text is 18 px, so the circle's
        // radius is 14.4 px.
        float radius = textPaint.getTextSize() * 0.8f;
        float cx = getWidth() - getPaddingRight() - radius;
        float cy = radius;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        String text = number > 99 ? "99+" : String.valueOf(number);
        // Subtracting half of ascent plus descent puts the text's vertical middle on cy.
        canvas.drawText(text, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
