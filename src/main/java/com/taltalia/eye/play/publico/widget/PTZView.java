package com.taltalia.eye.play.publico.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * The overlay laid over the video window in PTZ mode. While the user drags the picture it draws an
 * arrow at the edge or corner the camera turns towards; gone() clears the arrow. The view itself
 * stays laid out (and passes touches through), so the drag can be checked against its bounds.
 */
public class PTZView extends View {
    /** Arrow direction as a unit step in x and y (-1, 0 or 1); 0, 0 draws nothing. */
    private int dirX;
    private int dirY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public PTZView(Context context) {
        super(context);
        paint.setColor(Color.argb(0xB0, 0xFF, 0xFF, 0xFF));
    }

    public void gone() {
        show(0, 0);
    }

    public void changePtzViewForTop() {
        show(0, -1);
    }

    public void changePtzViewForBottom() {
        show(0, 1);
    }

    public void changePtzViewForLeft() {
        show(-1, 0);
    }

    public void changePtzViewForRight() {
        show(1, 0);
    }

    public void changePtzViewForLeftTop() {
        show(-1, -1);
    }

    public void changePtzViewForLeftBottom() {
        show(-1, 1);
    }

    public void changePtzViewForRightTop() {
        show(1, -1);
    }

    public void changePtzViewForRightBottom() {
        show(1, 1);
    }

    private void show(int x, int y) {
        if (dirX != x || dirY != y) {
            dirX = x;
            dirY = y;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if ((dirX == 0 && dirY == 0) || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float size = Math.min(getWidth(), getHeight()) / 8f;
        float margin = size / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The tip sits at the edge (or corner) the camera turns towards.
        float tipX = dirX == 0 ? cx : (dirX > 0 ? getWidth() - margin : margin);
        float tipY = dirY == 0 ? cy : (dirY > 0 ? getHeight() - margin : margin);
        double len = Math.hypot(dirX, dirY);
        float ux = (float) (dirX / len);
        float uy = (float) (dirY / len);
        float baseX = tipX - ux * size;
        float baseY = tipY - uy * size;
        // The base is perpendicular to the arrow's direction.
        float px = -uy * size / 2f;
        float py = ux * size / 2f;
        path.reset();
        path.moveTo(tipX, tipY);
        path.lineTo(baseX + px, baseY + py);
        path.lineTo(baseX - px, baseY - py);
        path.close();
        canvas.drawPath(path, paint);
    }
}
