package com.taltalia.eye.publico.listener;

/** A menu strip was scrolled to x. */
public interface OnMenuScrollListener {
    void onScroll(int scrollX);
}
