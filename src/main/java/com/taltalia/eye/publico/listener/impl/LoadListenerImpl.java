package com.taltalia.eye.publico.listener.impl;

import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.qvlib.util.LogUtil;

/** A load listener that logs the outcome; override what is needed. */
public class LoadListenerImpl implements LoadListener {
    private static final String TAG = "LoadListenerImpl";

    @Override
    public void onSuccess(Object msg) {
        LogUtil.d(TAG, "success: " + msg);
    }

    @Override
    public void onFail(Object msg) {
        LogUtil.d(TAG, "fail: " + msg);
    }
}
