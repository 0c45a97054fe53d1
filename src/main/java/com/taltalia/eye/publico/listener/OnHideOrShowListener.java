package com.taltalia.eye.publico.listener;

/** Shows or hides the controls over the play windows, as a tap on them asks. */
public interface OnHideOrShowListener {
    /** Shows them when hidden, hides them when shown. */
    void showOrHide();

    void showOrHide(boolean isShow);

    /** With isAutoHide they hide again after a while. */
    void showOrHide(boolean isShow, boolean isAutoHide, boolean isVisibility);

    void hideHorizonalView();

    void operatePauseOrResume(boolean isPause);
}
