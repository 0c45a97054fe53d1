package com.qing.mvpart.mvp;

import android.app.Activity;

/** Stand-in for MVPArt's view contract (MVPArt is not on Maven Central): what a presenter may ask of its screen. */
public interface IView {
    Activity getActivity();

    void showMessage(int resId);

    void showMessage(String message);

    void showLoading(boolean cancelable);

    void hideLoading();
}
