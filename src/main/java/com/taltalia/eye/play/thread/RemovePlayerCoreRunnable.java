package com.taltalia.eye.play.thread;

/**
 * A pool task that stops the players of a page the user has left. It remembers the page (and the
 * window count) it was made for, so it can tell whether that page is shown again by the time it runs.
 */
public abstract class RemovePlayerCoreRunnable implements Runnable {
    protected final int pageNo;
    protected final int windowNum;

    public RemovePlayerCoreRunnable(int pageNo) {
        this(pageNo, 0);
    }

    public RemovePlayerCoreRunnable(int pageNo, int windowNum) {
        this.pageNo = pageNo;
        this.windowNum = windowNum;
    }
}
