/*
 * Draws the image first, then a red rounded pill in the top-right corner sized to the badge text,
 * with white text centred inside it. Changing the text redraws the view.
 */
package com.taltalia.eye.play.publico.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** A menu icon with a short text badge at its top right (a speed such as "2x"); empty text, no badge. */
public class BadgeImageView extends AppCompatImageView {
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String badgeText = "";

    public BadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        badgePaint.setColor(Color.rgb(0xC6, 0x28, 0x28));
        textPaint.setColor(Color.WHITE);
        // Multiplying by density makes the text 9dp on any screen.
        textPaint.setTextSize(9 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBadgeTextValue(String text) {
        // Null is stored as empty so that onDraw's isEmpty check skips the badge. The call to
        // invalidate makes the new text show.
        badgeText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(badgeText)) {
            return;
        }
        float textWidth = textPaint.measureText(badgeText);
        float height = textPaint.getTextSize() * 1.4f;
        // The pill is never narrower than it is tall. At density 2, the text size is 18 and the
        // height is 25.2. Text measuring 10 then gives max(25.2, 10 + 12.6) = 25.2, a circle.
        float width = Math.max(height, textWidth + height / 2);
        // The right edge sits half the right padding in from the view's edge.
        float right = getWidth() - getPaddingRight() / 2f;
        RectF badge = new RectF(right - width, 0, right, height);
        canvas.drawRoundRect(badge, height / 2, height / 2, badgePaint);
        // Ascent is negative, so subtracting half of ascent plus descent lowers the baseline and
        // centres the glyphs vertically.
        canvas.drawText(badgeText, badge.centerX(), badge.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
