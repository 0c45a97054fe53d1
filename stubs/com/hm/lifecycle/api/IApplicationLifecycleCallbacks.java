package com.hm.lifecycle.api;

import android.content.Context;

/**
 * Stand-in for the AppLifecycle library's module callback (not served on Maven Central).
 * Callbacks with a higher priority run first.
 */
public interface IApplicationLifecycleCallbacks {
    int MAX_PRIORITY = 10;
    int MIN_PRIORITY = 1;
    int NORM_PRIORITY = 5;

    int getPriority();

    void onCreate(Context context);

    void onTerminate();

    void onLowMemory();

    void onTrimMemory(int level);
}
