/*
 * Turns touches into page swipes, window taps and long-press drags over one child strip that holds
 * all pages side by side, where page p shows when the horizontal scroll is p * getWidth().
 * dispatchTouchEvent routes each event: while a cell is picked up it goes only to the drag path;
 * otherwise the optional gesture scanner, the item detector and normal child dispatch all see it.
 * onInterceptTouchEvent and onTouchEvent take a horizontal move past the touch slop as a swipe,
 * and a lifted finger snaps it to the nearest page. currentPage, pageAnimator and isScrolling are
 * shared by swipes, flings, rebuilds and layout, so that layout does not reset the scroll in the
 * middle of a gesture.
 */
package com.taltalia.eye.play.publico.widget.playwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.ui.adapter.PlayAdapter;
import com.taltalia.eye.publico.listener.OnHideOrShowListener;

/**
 * The paged grid of play windows. Its only child is a {@link DragDropGrid} strip holding every
 * page side by side; the grid shows one page at a time by its horizontal scroll. A swipe or fling
 * turns the page, a tap reports the window, and a long press picks the window up to drop it on
 * another window (swap) or on the close zone at the top.
 */
public class PagedDragDropGrid extends ViewGroup {
    /**
     * Length of the animated snap to a page; a new swipe or page turn cancels a running one
     * through stopPageAnimation.
     */
    private static final int PAGE_SCROLL_MS = 250;
    /**
     * Alpha and scale (next line) of the picked-up cell while it follows the finger; finishDrag
     * puts both back to 1.
     */
    private static final float DRAG_ALPHA = 0.7f;
    private static final float DRAG_SCALE = 0.9f;

    /**
     * Sole child; it is measured at this view's width times the page count, so each page is
     * exactly one view width of scroll.
     */
    private final DragDropGrid grid;
    /**
     * Fed every event outside a drag, next to the optional gestureScanner, so taps and long
     * presses are found on the windows.
     */
    private final GestureDetector itemDetector;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pixels a finger must travel horizontally before a move counts as a swipe.
     */
    private final int touchSlop;
    /**
     * Height measured from the top edge; when popDeleteView is set, a dragged finger above this
     * line is over the close zone.
     */
    private final int deleteZoneHeight;
    private final Paint deleteZonePaint = new Paint();
    private final Paint deleteTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private PlayAdapter adapter;
    private GestureDetector gestureScanner;
    private OnItemClickListener onItemClickListener;
    private DragDropGrid.OnGestureDetectorListener onGestureDetectorListener;
    private OnPageChangedListener onPageChangedListener;
    private OnHideOrShowListener hideOrShowListener;

    /**
     * Set before any page animation starts, so during a scroll it already holds the target page.
     */
    private int currentPage;
    private boolean scrollAble = true;
    private boolean longClickEnable = true;
    private boolean popDeleteView;
    private boolean enableSwap = true;
    private boolean childDoubleTap;
    private boolean childOnLongClicked;

    private ValueAnimator pageAnimator;
    private float downX;
    private float downY;
    private float lastMotionX;
    /**
     * True from a move past the slop until the finger lifts; while set, taps and long presses are
     * ignored and onLayout keeps the scroll as it is.
     */
    private boolean isScrolling;

    /**
     * Non-null exactly while a window is picked up; dispatchTouchEvent then sends every event to
     * onDragEvent.
     */
    private PlayCellLayout dragCell;
    /**
     * Finger position at the long press; the cell's translation is the current finger position
     * minus this.
     */
    private float dragDownX;
    private float dragDownY;
    /**
     * Window that would be swapped with on release; it is shown activated while chosen.
     */
    private PlayCellLayout dropTarget;
    private boolean overDeleteZone;

    public PagedDragDropGrid(Context context) {
        this(context, null);
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new DragDropGrid(context);
        addView(grid);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        itemDetector = new GestureDetector(context, new ItemGestureListener());
        deleteZoneHeight = getResources().getDimensionPixelSize(R.dimen.play_grid_delete_zone_height);
        deleteTextPaint.setColor(getResources().getColor(R.color.play_grid_delete_zone_text));
        deleteTextPaint.setTextAlign(Paint.Align.CENTER);
        deleteTextPaint.setTextSize(getResources().getDimension(R.dimen.play_grid_delete_zone_text_size));
    }

    /** Takes the adapter that makes the cells, and builds them. */
    public void setAdapter(PlayAdapter adapter) {
        this.adapter = adapter;
        // Passes false, so the completion of this first build reports isPlay as false.
        notifyDataSetChanged(false);
    }

    /**
     * Rebuilds the cells for the adapter's current layout (windows per page, pages): tells the
     * adapter's listener it starts, makes the cells, lays them out, and then (posted) that it is
     * complete with {@code isPlay}.
     */
    public void notifyDataSetChanged(final boolean isPlay) {
        if (adapter == null) {
            return;
        }
        final PlayAdapter loadAdapter = adapter;
        // A negative window count is taken as 0.
        int windowNum = Math.max(0, loadAdapter.getWindowNum());
        int pages = loadAdapter.preparePageCount();
        // Keeps the current page from pointing past the last page, e.g. page 3 when only 2 pages
        // remain becomes page 1.
        currentPage = Math.min(currentPage, pages - 1);
        loadAdapter.onStartLoad(windowNum);
        grid.bind(loadAdapter, windowNum, pages, loadAdapter.takeReload());
        loadAdapter.onCellsBound();
        // Before the first layout the width is 0, so onLayout measures and scrolls the strip;
        // otherwise it is done here at once, since the page count may have changed.
        if (getWidth() > 0) {
            layoutGrid();
            scrollTo(currentPage * getWidth(), 0);
        }
        requestLayout();
        invalidate();
        // Posted to the main looper, so completion runs on a later pass of the message queue;
        // loadAdapter is captured so the adapter that loaded hears it even if setAdapter swaps
        // adapters first.
        mainHandler.post(() -> loadAdapter.onCompleteLoad(isPlay));
    }

    /** The cell of a window position, or null. */
    public PlayCellLayout getChildAtPos(int position) {
        return grid.getCell(position);
    }

    /** The strip of pages. */
    public DragDropGrid getGrid() {
        return grid;
    }

    /** Exchanges the cells of two window positions (what they show goes with them). */
    public void swapCells(int first, int second) {
        grid.swapCells(first, second);
    }

    public int currentPage() {
        return currentPage;
    }

    /**
     * Turns to a page as the user's gesture asks: the page-change listener hears about it before
     * and after the scroll, unless the page stays the same.
     */
    public void scrollToPage(int page, boolean smooth) {
        // Clamps the page into range, e.g. page 5 with 3 pages becomes 2 and a negative page
        // becomes 0.
        final int newPage = Math.max(0, Math.min(page, grid.getPageCount() - 1));
        final int oldPage = currentPage;
        final boolean changed = newPage != oldPage;
        isScrolling = false;
        // stopPageAnimation clears pageAnimator before cancelling, so the old animation's end
        // callback cannot clear the animator started below.
        stopPageAnimation();
        if (changed && onPageChangedListener != null) {
            onPageChangedListener.onPageHandChangeBefore(oldPage, newPage);
        }
        // Updated before the scroll moves, which is why the before-listener already sees the new
        // page as current.
        currentPage = newPage;
        final int target = newPage * getWidth();
        // Animates only when the width is known and the scroll is not already at the target;
        // otherwise it jumps and reports at once.
        if (smooth && getWidth() > 0 && getScrollX() != target) {
            pageAnimator = ValueAnimator.ofInt(getScrollX(), target);
            pageAnimator.setDuration(PAGE_SCROLL_MS);
            pageAnimator.addUpdateListener(animation -> scrollTo((Integer) animation.getAnimatedValue(), 0));
            pageAnimator.addListener(new AnimatorListenerAdapter() {
                // After a cancel the scroll stays where the newer gesture put it instead of
                // jumping to this target.
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        scrollTo(target, 0);
                    }
                    // Clears the field only if no newer animator has replaced this one.
                    if (pageAnimator == animation) {
                        pageAnimator = null;
                    }
                    // The after-change call comes even when cancelled, so each before-change call
                    // gets a matching after-change call.
                    if (changed && onPageChangedListener != null) {
                        onPageChangedListener.onPageHandChanged(oldPage, newPage);
                    }
                }
            });
            pageAnimator.start();
        } else {
            scrollTo(target, 0);
            if (changed && onPageChangedListener != null) {
                onPageChangedListener.onPageHandChanged(oldPage, newPage);
            }
        }
    }

    /** Shows a page at once, as the program (not the user) asks: no listener is told. */
    public void restoreCurrentPage(int page) {
        // Stops any running animation first, so it cannot move the scroll away from the restored
        // page afterwards.
        stopPageAnimation();
        currentPage = Math.max(0, page);
        scrollTo(Math.min(currentPage, grid.getPageCount() - 1) * getWidth(), 0);
    }

    /**
     * Turns the page for a fling: a leftward fling (negative velocity) goes to the next page, a
     * rightward one to the previous page. Returns whether the page changed.
     */
    public boolean ScrollRightOrLeft(float velocityX) {
        // No fling turns the page while swiping is off or a window is being dragged.
        if (!scrollAble || dragCell != null) {
            return false;
        }
        if (velocityX < 0 && currentPage < grid.getPageCount() - 1) {
            scrollToPage(currentPage + 1, true);
            return true;
        }
        if (velocityX > 0 && currentPage > 0) {
            scrollToPage(currentPage - 1, true);
            return true;
        }
        return false;
    }

    public void setGestureScanner(GestureDetector gestureScanner) {
        this.gestureScanner = gestureScanner;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnGestureDetectorListener(DragDropGrid.OnGestureDetectorListener onGestureDetectorListener) {
        this.onGestureDetectorListener = onGestureDetectorListener;
    }

    public void setOnPageChangedListener(OnPageChangedListener onPageChangedListener) {
        this.onPageChangedListener = onPageChangedListener;
    }

    /** The listener that shows and hides the controls around the grid; a do-nothing one if none was set. */
    public OnHideOrShowListener getHideOrShowListener() {
        if (hideOrShowListener == null) {
            hideOrShowListener = new OnHideOrShowListener() {
                @Override
                public void showOrHide() {
                }

                @Override
                public void showOrHide(boolean isShow) {
                }

                @Override
                public void showOrHide(boolean isShow, boolean isAutoHide, boolean isVisibility) {
                }

                @Override
                public void hideHorizonalView() {
                }

                @Override
                public void operatePauseOrResume(boolean isPause) {
                }
            };
        }
        return hideOrShowListener;
    }

    public void setHideOrShowListener(OnHideOrShowListener hideOrShowListener) {
        this.hideOrShowListener = hideOrShowListener;
    }

    /** Whether a double tap is changing the window count (then a lifted finger does not snap the page). */
    public boolean isChildDoubleTap() {
        return childDoubleTap;
    }

    public void setChildDoubleTap(boolean childDoubleTap) {
        this.childDoubleTap = childDoubleTap;
    }

    /** Whether a window is picked up by a long press right now. */
    public boolean isChildOnLongClicked() {
        return childOnLongClicked;
    }

    /** Whether a long press picks windows up. */
    public void setLongClickEnable(boolean longClickEnable) {
        this.longClickEnable = longClickEnable;
    }

    /** Whether swiping turns the page. */
    public void setScrollAble(boolean scrollAble) {
        this.scrollAble = scrollAble;
    }

    /** Whether the close zone shows while a window is dragged. */
    public void setIsPopDeleteView(boolean popDeleteView) {
        this.popDeleteView = popDeleteView;
    }

    /** Whether a dragged window can be dropped on another one to swap them. */
    public void setEnableSwap(boolean enableSwap) {
        this.enableSwap = enableSwap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Without an exact height the grid takes 9:16 of its width, e.g. 1080 wide gives 607
            // high; AT_MOST caps this at the offered size.
            int wanted = width * 9 / 16;
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
        measureGrid(width, height);
    }

    private void measureGrid(int width, int height) {
        // Strip width is width times pages, e.g. 1080 × 3 pages = 3240.
        grid.measure(MeasureSpec.makeMeasureSpec(width * grid.getPageCount(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private void layoutGrid() {
        measureGrid(getWidth(), getHeight());
        grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
        // Leaves the scroll alone while animating or swiping, so a relayout cannot snap back
        // mid-gesture; otherwise it realigns to the current page for the possibly new width.
        if (pageAnimator == null && !isScrolling) {
            scrollTo(Math.min(currentPage, grid.getPageCount() - 1) * getWidth(), 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A new gesture clears swipe state; downX and downY are the origin for the slop and
        // direction tests.
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            lastMotionX = downX;
            isScrolling = false;
        }
        boolean handled;
        // During a drag neither children nor detectors get events; startDrag already sent them a
        // cancel.
        if (dragCell != null) {
            handled = onDragEvent(ev);
        } else {
            if (gestureScanner != null) {
                gestureScanner.onTouchEvent(ev);
            }
            itemDetector.onTouchEvent(ev);
            handled = super.dispatchTouchEvent(ev);
        }
        // up() is called at the end of every gesture, whether a drag or not.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && onGestureDetectorListener != null) {
            onGestureDetectorListener.up();
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canSwipe()) {
            float dx = ev.getX() - downX;
            // Takes the gesture only when horizontal travel beats the slop and the vertical
            // travel, e.g. slop 24, dx 30, dy 10 is a swipe; dx 30, dy 40 stays with the children.
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                startSwipe(ev.getX());
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Reached when no child took the gesture, so the swipe start is tested again here,
                // without the vertical check.
                if (!isScrolling && canSwipe() && Math.abs(ev.getX() - downX) > touchSlop) {
                    startSwipe(ev.getX());
                }
                if (isScrolling && canSwipe()) {
                    int maxScroll = (grid.getPageCount() - 1) * getWidth();
                    // Scroll moves against the finger: moving left by 20 px raises scrollX by 20,
                    // kept within 0 and (pages − 1) × width.
                    int scroll = (int) (getScrollX() + lastMotionX - ev.getX());
                    scrollTo(Math.max(0, Math.min(scroll, maxScroll)), 0);
                }
                lastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isScrolling && canSwipe() && getWidth() > 0) {
                    isScrolling = false;
                    // Snaps to the nearest page, e.g. scrollX 1700 at width 1080 rounds 1.57 to
                    // page 2, while 1500 rounds 1.39 to page 1.
                    scrollToPage(Math.round((float) getScrollX() / getWidth()), true);
                }
                isScrolling = false;
                break;
            default:
                break;
        }
        // Returns true so the rest of a gesture this view handles keeps arriving here.
        return true;
    }

    private boolean canSwipe() {
        // Swiping also needs more than one page and no double tap in progress.
        return scrollAble && !childDoubleTap && grid.getPageCount() > 1;
    }

    private void startSwipe(float x) {
        isScrolling = true;
        lastMotionX = x;
        stopPageAnimation();
        ViewParent parent = getParent();
        if (parent != null) {
            // Stops ancestors from taking over the gesture once it is a swipe.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void stopPageAnimation() {
        if (pageAnimator != null) {
            ValueAnimator animator = pageAnimator;
            pageAnimator = null;
            animator.cancel();
        }
    }

    private void performItemClick(int position) {
        // At least 1 per page so division is defined, e.g. position 10 with 4 windows per page
        // gives page 2, index 2.
        int windowNum = Math.max(1, adapter == null ? 1 : adapter.getWindowNum());
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, position / windowNum, position % windowNum, position);
        }
    }

    private int positionAt(float x, float y) {
        // Adds the scroll to turn view coordinates into strip coordinates.
        return grid.positionAt(x + getScrollX(), y);
    }

    /** Picks the window under the long press up: it is selected first, so its own drag rules apply. */
    private void startDrag(MotionEvent e) {
        if (!longClickEnable || dragCell != null || isScrolling) {
            return;
        }
        int position = positionAt(e.getX(), e.getY());
        if (position < 0) {
            return;
        }
        // The click listener runs first and may turn long press off, which the check after it
        // honours.
        performItemClick(position);
        PlayCellLayout cell = grid.getCell(position);
        if (!longClickEnable || cell == null) {
            return;
        }
        // A copy marked as cancel tells the scanner and the children that their gesture ended,
        // since all later events go to onDragEvent.
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        if (gestureScanner != null) {
            gestureScanner.onTouchEvent(cancel);
        }
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        childOnLongClicked = true;
        dragCell = cell;
        dragDownX = e.getX();
        dragDownY = e.getY();
        // Draws the cell above its siblings while it moves.
        cell.bringToFront();
        cell.setAlpha(DRAG_ALPHA);
        cell.setScaleX(DRAG_SCALE);
        cell.setScaleY(DRAG_SCALE);
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        if (onGestureDetectorListener != null) {
            onGestureDetectorListener.onDraggedStart();
        }
        invalidate();
    }

    private boolean onDragEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragCell.setTranslationX(ev.getX() - dragDownX);
                dragCell.setTranslationY(ev.getY() - dragDownY);
                updateDropTarget(ev.getX(), ev.getY());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The target is taken again at the release point, so a release with no final move
                // still drops on the right window.
                updateDropTarget(ev.getX(), ev.getY());
                finishDrag(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel puts the cell back without a delete or swap.
                finishDrag(false);
                break;
            default:
                break;
        }
        return true;
    }

    private void updateDropTarget(float x, float y) {
        // The close zone counts only when popDeleteView is set; over it no swap target is chosen.
        overDeleteZone = popDeleteView && y < deleteZoneHeight;
        PlayCellLayout target = null;
        if (!overDeleteZone && enableSwap) {
            int position = positionAt(x, y);
            // The target must be another window on the current page, e.g. with 4 per page on page
            // 1, only positions 4 to 7 qualify.
            if (position >= 0 && position != dragCell.getPosition() && position / pageSize() == currentPage) {
                target = grid.getCell(position);
            }
        }
        // Activation changes only when the target changes, so the old target is always turned off
        // first.
        if (target != dropTarget) {
            if (dropTarget != null) {
                dropTarget.setActivated(false);
            }
            dropTarget = target;
            if (target != null) {
                target.setActivated(true);
            }
        }
    }

    private int pageSize() {
        return Math.max(1, adapter == null ? 1 : adapter.getWindowNum());
    }

    private void finishDrag(boolean drop) {
        PlayCellLayout cell = dragCell;
        // Position, delete and target are read before the fields are cleared below.
        int from = cell.getPosition();
        boolean delete = drop && overDeleteZone;
        int to = drop && dropTarget != null ? dropTarget.getPosition() : -1;
        cell.setTranslationX(0);
        cell.setTranslationY(0);
        cell.setAlpha(1f);
        cell.setScaleX(1f);
        cell.setScaleY(1f);
        if (dropTarget != null) {
            dropTarget.setActivated(false);
        }
        // State is cleared before the listeners run, so they see the grid no longer in drag mode.
        dragCell = null;
        dropTarget = null;
        overDeleteZone = false;
        childOnLongClicked = false;
        invalidate();
        if (onGestureDetectorListener != null) {
            // Delete beats swap, so at most one of them is reported; onDraggedEnd follows in
            // either case.
            if (delete) {
                onGestureDetectorListener.onDeleted(from);
            } else if (to >= 0) {
                onGestureDetectorListener.onSwapPosition(from, to);
            }
            onGestureDetectorListener.onDraggedEnd();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragCell != null && popDeleteView) {
            // The canvas is in scrolled coordinates, so the zone is shifted by scrollX to stay
            // over the visible page.
            float left = getScrollX();
            deleteZonePaint.setColor(getResources().getColor(overDeleteZone
                    ? R.color.play_grid_delete_zone_active : R.color.play_grid_delete_zone));
            canvas.drawRect(left, 0, left + getWidth(), deleteZoneHeight, deleteZonePaint);
            Paint.FontMetrics metrics = deleteTextPaint.getFontMetrics();
            // Centres the text vertically; ascent is negative, so (height − ascent − descent) / 2
            // puts the glyph middle at height / 2.
            float baseline = (deleteZoneHeight - metrics.ascent - metrics.descent) / 2f;
            canvas.drawText(getResources().getString(R.string.play_grid_delete_zone_hint), left + getWidth() / 2f, baseline, deleteTextPaint);
        }
    }

    /** Tells taps and long presses apart for the windows. */
    private class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector go on to report taps and long presses.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A finger lifted at the end of a swipe is not a tap.
            if (isScrolling) {
                return false;
            }
            int position = positionAt(e.getX(), e.getY());
            if (position < 0) {
                return false;
            }
            PlayCellLayout cell = grid.getCell(position);
            // The window's own buttons (add, refresh) handle their taps themselves.
            if (cell.isOnButton(e.getX() + getScrollX() - cell.getLeft(), e.getY() - cell.getTop())) {
                return false;
            }
            performItemClick(position);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // The long press picks the window up, if startDrag allows it.
            startDrag(e);
        }
    }
}
