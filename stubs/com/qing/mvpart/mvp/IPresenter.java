package com.qing.mvpart.mvp;

/** Stand-in for MVPArt's presenter contract: told when its screen goes away. */
public interface IPresenter {
    void onDestroy();
}
