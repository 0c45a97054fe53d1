package com.taltalia.qvlib.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Base Application of the app's libraries: it keeps the process's Application for code that has no
 * context at hand, and receives every activity's lifecycle. Subclasses override the callbacks they
 * need.
 */
public class QvBaseApp extends Application implements Application.ActivityLifecycleCallbacks {
    private static QvBaseApp instance;

    public static QvBaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
