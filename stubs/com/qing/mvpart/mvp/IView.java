package com.qing.mvpart.mvp;

import android.app.Activity;

/** Stand-in for MVPArt's view contract (MVPArt is not on Maven Central): what a presenter may ask of its screen. */
public interface IView {
    Activity getActivity();

    void showMessage(int resId);

    void showMessage(String message);

    void showLoading();

    void showLoading(boolean cancelable);

    /** Shows what an operation's result code means: success, or the error it names. */
    void showResult(int code);

    /** Shows a failure: the text given, with the code that tells why. */
    void showError(int code, int resId);

    void hideLoading();
}
