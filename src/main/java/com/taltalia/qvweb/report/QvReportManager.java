package com.taltalia.qvweb.report;

import android.text.TextUtils;

import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;

/**
 * Addresses of the cloud's report services. The app-info service (versions and config files) is
 * served by the app server set in the settings; its URL ends with a slash.
 */
public final class QvReportManager {
    private static final QvReportManager INSTANCE = new QvReportManager();

    private QvReportManager() {
    }

    public static QvReportManager getInstance() {
        return INSTANCE;
    }

    /** The app-info URL, or "" when no app server is set. */
    public String directGetAppInfoUrl() {
        String server = SpUtil.getInstance().getAppServiceIp();
        if (TextUtils.isEmpty(server)) {
            return "";
        }
        return (server.startsWith("http") ? server : "http://" + server) + (server.endsWith("/") ? "" : "/");
    }

    public void getAppInfoUrl(LoadListener<String> listener) {
        listener.onResult(new QvResult<>(directGetAppInfoUrl()));
    }
}
