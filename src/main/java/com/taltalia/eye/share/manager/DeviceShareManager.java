/*
 * Keeps one shared instance that holds the Application passed to init; the field stays null until
 * init runs, and a later init replaces it.
 */
package com.taltalia.eye.share.manager;

import android.app.Application;

/** Sharing devices with other accounts. */
public final class DeviceShareManager {
    private static final DeviceShareManager INSTANCE = new DeviceShareManager();
    private Application application;

    private DeviceShareManager() {
    }

    public static DeviceShareManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
