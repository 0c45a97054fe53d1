package com.taltalia.eye.play.publico.widget.playwindow;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.eye.play.ui.adapter.PlayAdapter;

/**
 * The strip of pages inside {@link PagedDragDropGrid}: it holds one {@link PlayCellLayout} per
 * window position and lays the pages side by side, each page a square-ish grid of its windows
 * (1, 4, 9 or 16: 1x1, 2x2, 3x3, 4x4).
 */
public class DragDropGrid extends ViewGroup {

    /** Told about long-press dragging of windows and about every finger release on the grid. */
    public interface OnGestureDetectorListener {
        /** A finger was lifted from the grid (or the gesture was cancelled). */
        void up();

        /** A window was dropped on the close zone. */
        void onDeleted(int position);

        /** A window was dropped on another window of the page. */
        void onSwapPosition(int firstPosition, int secondPosition);

        /** A long press picked a window up. */
        void onDraggedStart();

        /** The picked-up window was put down (after onDeleted / onSwapPosition, if any). */
        void onDraggedEnd();
    }

    private final SparseArray<PlayCellLayout> cells = new SparseArray<>();
    private int windowNum;
    private int pageCount = 1;

    public DragDropGrid(Context context) {
        super(context);
    }

    int getPageCount() {
        return pageCount;
    }

    PlayCellLayout getCell(int position) {
        return cells.get(position);
    }

    /**
     * Makes the cells match the layout: one per position of every page. Missing cells are made by
     * the adapter, cells past the last page are dropped, and when {@code reset} the kept cells get
     * their initial look back.
     */
    void bind(PlayAdapter adapter, int windowNum, int pageCount, boolean reset) {
        this.windowNum = windowNum;
        this.pageCount = Math.max(1, pageCount);
        int total = windowNum * this.pageCount;
        for (int i = cells.size() - 1; i >= 0; i--) {
            if (cells.keyAt(i) >= total) {
                removeView(cells.valueAt(i));
                cells.removeAt(i);
            }
        }
        for (int position = 0; position < total; position++) {
            PlayCellLayout cell = cells.get(position);
            if (cell == null) {
                cell = adapter.createCell(this, position);
                cells.put(position, cell);
                addView(cell);
            } else if (reset) {
                adapter.resetCell(cell);
            }
        }
        requestLayout();
    }

    /** Exchanges the cells (and so everything they show) of two positions. */
    void swapCells(int first, int second) {
        PlayCellLayout firstCell = cells.get(first);
        PlayCellLayout secondCell = cells.get(second);
        put(first, secondCell);
        put(second, firstCell);
        requestLayout();
    }

    private void put(int position, PlayCellLayout cell) {
        if (cell == null) {
            cells.remove(position);
        } else {
            cell.setPosition(position);
            cells.put(position, cell);
        }
    }

    /** The position of the window slot under a point of the strip, or -1. */
    int positionAt(float x, float y) {
        int pageWidth = getPageWidth();
        if (windowNum <= 0 || pageWidth <= 0 || getHeight() <= 0 || x < 0 || y < 0 || y >= getHeight()) {
            return -1;
        }
        int page = (int) (x / pageWidth);
        if (page >= pageCount) {
            return -1;
        }
        int columns = columns();
        int rows = rows(columns);
        int column = (int) ((x - page * pageWidth) * columns / pageWidth);
        int row = (int) (y * rows / getHeight());
        int index = row * columns + column;
        if (index >= windowNum) {
            return -1;
        }
        int position = page * windowNum + index;
        return cells.get(position) != null ? position : -1;
    }

    private int getPageWidth() {
        return getMeasuredWidth() / pageCount;
    }

    private int columns() {
        return (int) Math.ceil(Math.sqrt(Math.max(1, windowNum)));
    }

    private int rows(int columns) {
        return (Math.max(1, windowNum) + columns - 1) / columns;
    }

    /** The cell's rectangle in the strip: {left, top, right, bottom}. */
    private int[] cellBounds(int position) {
        int pageWidth = getPageWidth();
        int height = getMeasuredHeight();
        int columns = columns();
        int rows = rows(columns);
        int n = Math.max(1, windowNum);
        int page = position / n;
        int index = position % n;
        int column = index % columns;
        int row = index / columns;
        int pageLeft = page * pageWidth;
        return new int[]{pageLeft + column * pageWidth / columns, row * height / rows,
                pageLeft + (column + 1) * pageWidth / columns, (row + 1) * height / rows};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        for (int i = 0; i < cells.size(); i++) {
            int[] b = cellBounds(cells.keyAt(i));
            cells.valueAt(i).measure(MeasureSpec.makeMeasureSpec(b[2] - b[0], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b[3] - b[1], MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < cells.size(); i++) {
            int[] bounds = cellBounds(cells.keyAt(i));
            View cell = cells.valueAt(i);
            cell.layout(bounds[0], bounds[1], bounds[2], bounds[3]);
        }
    }
}
