package com.qing.mvpart.mvp;

/** Stand-in for MVPArt's model contract: told when its presenter goes away. */
public interface IModel {
    void onDestroy();
}
