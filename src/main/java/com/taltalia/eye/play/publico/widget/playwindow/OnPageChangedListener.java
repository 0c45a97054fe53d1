package com.taltalia.eye.play.publico.widget.playwindow;

/** Told when the user turns the play grid to another page (by swiping, flinging or a snap). */
public interface OnPageChangedListener {

    /** The page is about to change; the grid already reports the new page as current. */
    void onPageHandChangeBefore(int oldPage, int currentPage);

    /** The grid has scrolled to the new page. */
    void onPageHandChanged(int oldPage, int currentPage);
}
