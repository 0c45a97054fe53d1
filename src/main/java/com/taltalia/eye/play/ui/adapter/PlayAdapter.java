package com.taltalia.eye.play.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.VideoPlayer;
import com.taltalia.eye.play.listener.OnPagedGridLayoutLoadListener;
import com.taltalia.eye.play.publico.widget.playwindow.PlayCellLayout;
import com.taltalia.eye.play.ui.contract.PlayWindowBaseContractQv;
import com.taltalia.eye.play.ui.view.fragment.PlayWindowBaseFragmentQv;

/**
 * Makes the cells of the play grid for a play screen: as many pages as the windows in use need
 * (at most 256 windows), each cell wired to the screen (its add button picks a channel, its refresh
 * button replays the window). It tells the screen when a load of the grid starts and completes.
 */
public class PlayAdapter {
    private static final int MAX_WINDOWS = 256;

    private final Activity activity;
    private final PlayWindowBaseFragmentQv fragment;
    private final PlayWindow playWindow;
    private final VideoPlayer videoPlayer;
    private final OnPagedGridLayoutLoadListener loadListener;
    private boolean reload;
    private int pageSum;
    private int pageCount = 1;

    /**
     * @param isReload whether the next load gives the kept cells their initial look back
     * @param pageSum  pages asked for (the pages the windows need are always there); 0 or less for none
     */
    public PlayAdapter(Activity activity, PlayWindowBaseFragmentQv fragment, PlayWindow playWindow, VideoPlayer videoPlayer,
                       OnPagedGridLayoutLoadListener loadListener, boolean isReload, int pageSum) {
        this.activity = activity;
        this.fragment = fragment;
        this.playWindow = playWindow;
        this.videoPlayer = videoPlayer;
        this.loadListener = loadListener;
        setParam(isReload, pageSum);
    }

    /** New layout parameters, applied by the grid's next load; the page count is updated at once. */
    public void setParam(boolean isReload, int pageSum) {
        reload |= isReload;
        this.pageSum = pageSum;
        pageCount = countPages();
    }

    /** Pages of the grid. */
    public int pageCount() {
        return pageCount;
    }

    /** Windows per page. */
    public int getWindowNum() {
        return playWindow.getWindowNum();
    }

    /** Works the page count out again for a load, from the windows in use now. */
    public int preparePageCount() {
        pageCount = countPages();
        return pageCount;
    }

    /** Whether this load resets the kept cells; asked once per load. */
    public boolean takeReload() {
        boolean isReload = reload;
        reload = false;
        return isReload;
    }

    /**
     * Pages for the highest window that has a channel, the current page and the pages asked for,
     * within 256 windows.
     */
    private int countPages() {
        int windowNum = playWindow.getWindowNum();
        if (windowNum <= 0) {
            return 1;
        }
        int highest = -1;
        for (Integer position : videoPlayer.getChannelMap().keySet()) {
            highest = Math.max(highest, position);
        }
        int pages = Math.max(1, highest / windowNum + 1);
        pages = Math.max(pages, playWindow.getCurrentPage() + 1);
        pages = Math.max(pages, pageSum);
        return Math.min(pages, Math.max(1, MAX_WINDOWS / windowNum));
    }

    /** A new cell for a window position. */
    public PlayCellLayout createCell(ViewGroup parent, int position) {
        final PlayCellLayout cell = (PlayCellLayout) LayoutInflater.from(activity).inflate(R.layout.play_item_play_cell, parent, false);
        cell.setPosition(position);
        cell.findViewById(R.id.addid).setOnClickListener(v -> fragment.selectSingleChannel(cell.getPosition()));
        cell.findViewById(R.id.refreshid).setOnClickListener(v ->
                ((PlayWindowBaseContractQv.Presenter) fragment.getP()).refreshPlay(cell.getPosition()));
        resetCell(cell);
        return cell;
    }

    /** Gives a cell its initial look: the add button shows on a window without a channel. */
    public void resetCell(PlayCellLayout cell) {
        cell.resetState(videoPlayer.getChannel(cell.getPosition()) == null);
    }

    public void onStartLoad(int windowNum) {
        if (loadListener != null) {
            loadListener.onStartLoadPagedGrid(windowNum);
        }
    }

    /** The cells are in place: the window's containers are registered again. */
    public void onCellsBound() {
        playWindow.refreshPlayContainerArray();
    }

    public void onCompleteLoad(boolean isPlay) {
        if (loadListener != null) {
            loadListener.onCompleteLoadPagedGrid(isPlay);
        }
    }
}
