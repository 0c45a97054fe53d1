package com.taltalia.eye.play.entity;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.eye.play.publico.widget.playwindow.PlayCellLayout;
import com.taltalia.eye.publico.enumerate.PlayViewMode;

/**
 * The state of a play screen's window grid: windows per page, the selected window (page, index on
 * the page, and global position = page * windows per page + index), the previous layout and
 * selection, the play mode (0 digital zoom, 1 PTZ, 2 normal) and per-window display state. It also
 * reaches into the grid's cells for their play views.
 */
public class PlayWindow {

    /** Told when the window count is set. */
    public interface OnWindowNumChangeListener {
        /**
         * @param lastWindowNum the count before (0 before the first layout)
         * @param windowNum     the new count
         * @param globalPos     the window to keep selected
         * @param isForceChange whether the layout is redone even when the count stays
         * @param resetData     whether the windows' cells are reset
         * @param newTotalNum   the pages asked for, or -1 to work them out
         */
        void onWindowNumChange(int lastWindowNum, int windowNum, int globalPos, boolean isForceChange, boolean resetData, int newTotalNum);
    }

    /** Set by the screen when a load of the grid has completed; the screen waits for it. */
    public boolean isCompleted;

    private PagedDragDropGrid pagedDragDropGrid;
    private OnWindowNumChangeListener onWindowNumChangeListener;
    private int windowNum;
    private int lastWindowNum = 1;
    private int currentPage;
    private int currentIndex;
    private int lastGlobalPos = -1;
    private int lastSlidePage;
    private int lastItemPage = -1;
    private int lastItemIndex = -1;
    private int lastItemPosition = -1;
    private int playMode = 2;
    private int zoomPosition = -1;
    private boolean attachPtzView;
    private boolean allStop;
    private volatile boolean changeWindow;
    private PlayViewMode playViewMode = PlayViewMode.TILE_MODE;
    private final SparseArray<String> lastStateDesList = new SparseArray<>();
    private final SparseIntArray windowBgState = new SparseIntArray();
    private final SparseArray<RelativeLayout> playContainerArray = new SparseArray<>();

    public PlayWindow(PagedDragDropGrid pagedDragDropGrid) {
        this.pagedDragDropGrid = pagedDragDropGrid;
    }

    public void setOnWindowNumChangeListener(OnWindowNumChangeListener listener) {
        this.onWindowNumChangeListener = listener;
    }

    public PagedDragDropGrid getPagedDragDropGrid() {
        return pagedDragDropGrid;
    }

    public void setPagedDragDropGrid(PagedDragDropGrid pagedDragDropGrid) {
        this.pagedDragDropGrid = pagedDragDropGrid;
    }

    public int getWindowNum() {
        return windowNum;
    }

    /** Sets the count only; nobody is told and the grid is not rebuilt. */
    public void setWindowNum(int windowNum) {
        rememberLastWindowNum(windowNum);
        this.windowNum = windowNum;
    }

    /** Sets the count and tells the listener, which lays the grid out again. */
    public void setWindowNum(int windowNum, int globalPos, boolean isForceChange, boolean resetData, int newTotalNum) {
        int oldWindowNum = this.windowNum;
        setWindowNum(windowNum);
        if (onWindowNumChangeListener != null) {
            onWindowNumChangeListener.onWindowNumChange(oldWindowNum, windowNum, globalPos, isForceChange, resetData, newTotalNum);
        }
    }

    /** Keeps the count being left, for going back to it (a double tap on a single window). */
    private void rememberLastWindowNum(int newWindowNum) {
        if (windowNum > 0 && newWindowNum != windowNum) {
            lastWindowNum = windowNum;
        }
    }

    public int getLastWindowNum() {
        return lastWindowNum;
    }

    public void setLastWindowNum(int lastWindowNum) {
        this.lastWindowNum = lastWindowNum;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /** The selected window's global position. */
    public int getCurrentPosition() {
        return currentPage * windowNum + currentIndex;
    }

    /** The index on its page of a global position. */
    public int getIndex(int globalPos) {
        return windowNum > 0 ? globalPos % windowNum : 0;
    }

    /** The window shown before the grid went to one window per page (-1: none). */
    public int getLastGlobalPos() {
        return lastGlobalPos;
    }

    public void setLastGlobalPos(int lastGlobalPos) {
        this.lastGlobalPos = lastGlobalPos;
    }

    /** The page the user swiped away from last. */
    public int getLastSlidePage() {
        return lastSlidePage;
    }

    public void setLastSlidePage(int lastSlidePage) {
        this.lastSlidePage = lastSlidePage;
    }

    /** Remembers the selected window, for telling whether a tap selects another one. */
    public void setLastItemPosition(int page, int index, int globalPos) {
        lastItemPage = page;
        lastItemIndex = index;
        lastItemPosition = globalPos;
    }

    /** Whether the window (page, index, global position) differs from the one remembered as selected. */
    public boolean isChangeSelectWindow(int page, int index, int globalPos) {
        return page != lastItemPage || index != lastItemIndex || globalPos != lastItemPosition;
    }

    /** Whether the layout is being changed (the play-state poll leaves the windows alone meanwhile). */
    public boolean isChangeWindow() {
        return changeWindow;
    }

    public void setChangeWindow(boolean changeWindow) {
        this.changeWindow = changeWindow;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public boolean isDigitalZoomMode() {
        return playMode == 0;
    }

    public boolean isPtzMode() {
        return playMode == 1;
    }

    public boolean isNormalMode() {
        return playMode == 2;
    }

    /** The window digital zoom works on (-1: none). */
    public int getZoomPosition() {
        return zoomPosition;
    }

    public void setZoomPosition(int zoomPosition) {
        this.zoomPosition = zoomPosition;
    }

    /** Whether the PTZ drag overlay is on the selected window. */
    public void setAttachPtzView(boolean attachPtzView) {
        this.attachPtzView = attachPtzView;
    }

    public boolean isAllStop() {
        return allStop;
    }

    public void setAllStop(boolean allStop) {
        this.allStop = allStop;
    }

    public PlayViewMode getPlayViewMode() {
        return playViewMode;
    }

    public void setPlayViewMode(PlayViewMode playViewMode) {
        this.playViewMode = playViewMode;
    }

    /** The state text each window showed last. */
    public SparseArray<String> getLastStateDesList() {
        return lastStateDesList;
    }

    /** The background state of a window: 0 playing, 1 normal, 2 idle (0 when never set). */
    public int getWindowBgState(int position) {
        return windowBgState.get(position, 0);
    }

    public void putWindowBgState(int position, int state) {
        windowBgState.put(position, state);
    }

    /** The play containers of the windows, by position. */
    public SparseArray<RelativeLayout> getPlayContainerArray() {
        return playContainerArray;
    }

    /** Registers the play container of every cell of the grid under its position. */
    public void refreshPlayContainerArray() {
        playContainerArray.clear();
        if (pagedDragDropGrid == null) {
            return;
        }
        ViewGroup cells = pagedDragDropGrid.getGrid();
        for (int i = 0; i < cells.getChildCount(); i++) {
            PlayCellLayout cell = (PlayCellLayout) cells.getChildAt(i);
            playContainerArray.put(cell.getPosition(), cell.getContainer());
        }
    }

    public PlayCellLayout getPlayCellLayout(int position) {
        return pagedDragDropGrid == null ? null : pagedDragDropGrid.getChildAtPos(position);
    }

    /** The play container of a window: the registered one, else its cell's. */
    public RelativeLayout getPlayContainer(int position) {
        RelativeLayout container = playContainerArray.get(position);
        if (container != null) {
            return container;
        }
        PlayCellLayout cell = getPlayCellLayout(position);
        return cell == null ? null : cell.getContainer();
    }

    /** The video surface of a window, or null. */
    public View getSvPlayView(int position) {
        PlayCellLayout cell = getPlayCellLayout(position);
        return cell == null ? null : cell.getSurfaceView();
    }

    /** The picture view of a window, or null. */
    public ImageView getIvPlayView(int position) {
        PlayCellLayout cell = getPlayCellLayout(position);
        return cell == null ? null : cell.getIvPlayView();
    }

    public void cleanIvPlayView(int position) {
        PlayCellLayout cell = getPlayCellLayout(position);
        if (cell != null) {
            cell.removeIvPlayView();
        }
    }

    /** Shows a window's picture view above its video, filling the window. */
    public void refreshAndAdapterIvPlayView(int position) {
        PlayCellLayout cell = getPlayCellLayout(position);
        if (cell != null) {
            cell.showIvPlayView();
        }
    }

    /** Hides a window's progress indicator. */
    public void removeProgressBar(int position) {
        PlayCellLayout cell = getPlayCellLayout(position);
        if (cell != null) {
            cell.findViewById(R.id.progressbarid).setVisibility(View.GONE);
        }
    }

    /** Takes the video and pictures out of every window and clears their state texts. */
    public void clearAllLayout() {
        lastStateDesList.clear();
        if (pagedDragDropGrid == null) {
            return;
        }
        ViewGroup cells = pagedDragDropGrid.getGrid();
        for (int i = 0; i < cells.getChildCount(); i++) {
            PlayCellLayout cell = (PlayCellLayout) cells.getChildAt(i);
            cell.removeSurfaceView();
            cell.removeIvPlayView();
            cell.clearState();
        }
    }

    /** Exchanges the windows' cells (with what they show) and their state texts. */
    public void swapLayout(int first, int second) {
        if (pagedDragDropGrid != null) {
            pagedDragDropGrid.swapCells(first, second);
        }
        String firstState = lastStateDesList.get(first);
        putState(first, lastStateDesList.get(second));
        putState(second, firstState);
        refreshPlayContainerArray();
    }

    private void putState(int position, String state) {
        if (state == null) {
            lastStateDesList.remove(position);
        } else {
            lastStateDesList.put(position, state);
        }
    }

    /**
     * Shows or hides a window's sign that the device itself records: hidden for type -1, else
     * shown with the record type as the drawable's level (0 continuous, above 0 alarm).
     */
    public void updateDevRecordIcon(Context context, int position, int recordType) {
        PlayCellLayout cell = getPlayCellLayout(position);
        if (cell == null) {
            return;
        }
        ImageView icon = cell.findViewById(R.id.devrecordiconid);
        if (recordType == -1) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.play_window_dev_record));
            icon.setImageLevel(recordType);
            icon.setVisibility(View.VISIBLE);
        }
    }
}
