package com.taltalia.qvlib;

/** Holds the application id the app's libraries are running for. */
public final class QvLibCore {
    private static final QvLibCore INSTANCE = new QvLibCore();
    private String applicationId;

    private QvLibCore() {
    }

    public static QvLibCore getInstance() {
        return INSTANCE;
    }

    public void init(String applicationId) {
        this.applicationId = applicationId;
    }

}
