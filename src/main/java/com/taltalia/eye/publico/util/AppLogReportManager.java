package com.taltalia.eye.publico.util;

/** Where the app's log reports go: the report server's address, empty to keep logs on the phone. */
public final class AppLogReportManager {
    private static final AppLogReportManager INSTANCE = new AppLogReportManager();
    private String reportAddress = "";

    private AppLogReportManager() {
    }

    public static AppLogReportManager getInstance() {
        return INSTANCE;
    }

    public void init(String reportAddress) {
        this.reportAddress = reportAddress;
    }
}
