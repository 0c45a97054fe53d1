package com.taltalia.eye.play.publico.widget.playwindow;

import android.view.ViewGroup;

/** Told when the user taps a window of the play grid. */
public interface OnItemClickListener {

    /**
     * @param parent   the grid
     * @param page     the page of the window
     * @param index    its index on the page
     * @param position its global position (page * windows per page + index)
     */
    void onItemClick(ViewGroup parent, int page, int index, int position);
}
