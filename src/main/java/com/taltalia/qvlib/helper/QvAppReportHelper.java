package com.taltalia.qvlib.helper;

import com.taltalia.qvlib.util.LogUtil;

/**
 * Sets up the app log and keeps the provider of the app's report text (build, version, servers),
 * which heads every log report.
 */
public final class QvAppReportHelper {
    private static final QvAppReportHelper INSTANCE = new QvAppReportHelper();

    public interface AppReportInfoProvider {
        String getAppReportInfo();
    }

    private AppReportInfoProvider provider;

    private QvAppReportHelper() {
    }

    public static QvAppReportHelper getInstance() {
        return INSTANCE;
    }

    public void initLogUtil(boolean logDebug, AppReportInfoProvider provider) {
        LogUtil.setDebug(logDebug);
        this.provider = provider;
    }

    /** The report text as it is now; it is read anew each time, as the servers may change. */
    public String getAppReportInfo() {
        return provider == null ? "" : provider.getAppReportInfo();
    }
}
