package com.taltalia.eye.play.listener;

/**
 * Told by the play adapter when the grid starts building the cells of its pages and when they are
 * in place. Every start is followed by exactly one completion.
 */
public interface OnPagedGridLayoutLoadListener {

    /**
     * The grid starts (re)building its cells.
     *
     * @param windowNum windows per page of the new layout
     */
    void onStartLoadPagedGrid(int windowNum);

    /**
     * The cells are built and laid out.
     *
     * @param isPlay the flag the load was asked with: whether the windows should start playing
     */
    void onCompleteLoadPagedGrid(boolean isPlay);
}
