package com.taltalia.core;

import com.taltalia.common.base.App;

/** The core module's hold on the running app. */
public final class QvCore {
    private static final QvCore INSTANCE = new QvCore();
    private App application;

    private QvCore() {
    }

    public static QvCore getInstance() {
        return INSTANCE;
    }

    public void setApplication(App application) {
        this.application = application;
    }
}
