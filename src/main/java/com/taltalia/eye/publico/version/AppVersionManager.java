/*
 * Checks for a newer app version against a server and caches the raw reply. getVersion() resolves
 * the app-info base URL, applies a time filter, requests the version-check page and stores the XML
 * reply and the query time in SharedPreferences. checkNewVersion() and getConfigInfo() later parse
 * that cached XML with Simple XML and hand out the result, so they see nothing until a reply has
 * been saved. init() must run first, because every preference access goes through the stored
 * Application context. The singleton's fields (context, appId, version, debug flag, interval) are
 * shared by all callers.
 */
package com.taltalia.eye.publico.version;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.taltalia.eye.publico.util.DeviceTypeUtil;
import com.taltalia.eye.publico.util.NetUtil;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.report.QvReportManager;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class AppVersionManager {
    /**
     * The preference file and keys that hold the last known app version, the last server reply and
     * the last successful query time.
     */
    private static final String SP_NAME = "version";
    private static final String KEY_CURRENT = "current";
    private static final String KEY_INFO_VERSION = "info_version";
    // 版本查询时间过滤标志, 在该区间内不请求升级检测
    private static final String KEY_QUERY_TIME = "KQT";

    // 是否开启Debug模式
    private boolean debugMode = false;
    // log tag
    private static final String TAG = "AppVersionManager";
    // 应用APPID
    private int appId = 0;
    // 当前版本
    private String version;
    // 上下文
    private Application context;
    // 多查询间隔
    private int queryInterval = 10 * 60 * 1000;
    //SharedPreferences
    private SharedPreferences sp;
    /**
     * One editor is cached and shared, so puts made without commit stay pending until a later
     * commit writes them together with the others.
     */
    private SharedPreferences.Editor editor;

    private AppVersionManager() {}

    /**
     * The holder class creates the instance only when getInstance() first touches it, which the
     * JVM's class initialization makes thread-safe.
     */
    private static class SingletonHolder {
        private static final AppVersionManager instance = new AppVersionManager();
    }

    public static AppVersionManager getInstance() {
        return AppVersionManager.SingletonHolder.instance;
    }

    /**
     * 版本更新配置对象
     */
    public static class ConfigInfo {
        private String url;
        private String pictureUrl;
        /**
         * The config version number as parsed from the reply; the URLs are already prefixed with
         * the app-info base URL by getConfigInfo().
         */
        private int version;

        public ConfigInfo(int version, String url, String pictureUrl) {
            this.version = version;
            this.url = url;
            this.pictureUrl = pictureUrl;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getUrl() {
            return url;
        }

        public int getVersion() {
            return version;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * 版本更新回调接口
     */
    public interface VersionCallBack {
        void onNewVersionAvailable(int priority, String version, String description, String url);
    }

    private String getCurrent() {
        return getSP().getString(KEY_CURRENT, "");
    }

    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getSP().edit();
        }
        return editor;
    }

    private String getInfo() {
        return getSP().getString(KEY_INFO_VERSION, "");
    }

    private long getQueryTime(){
        return getSP().getLong(KEY_QUERY_TIME,0);
    }

    /**
     * Depends on context being set by init(); calling any method that reads preferences before
     * init() fails here.
     */
    private SharedPreferences getSP() {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * Removes a single trailing slash: "host/api/" becomes "host/api", "host/api//" becomes
     * "host/api/", and null or empty input is returned unchanged.
     */
    private static String getUrl(String url) {
        if (url == null || url.length() < 1) {
            return url;
        } else {
            int lastIdex = url.lastIndexOf("/");
            if (lastIdex == url.length() - 1) {
                url = url.substring(0, url.length() - 1);
            }
        }
        return url;
    }

    private void log(String log) {
        if (debugMode) {
            LogUtil.i(TAG, log);
        }
    }

    /**
     * Not committed here; it is written by the next saveInfo() call, which commits the shared
     * editor.
     */
    private void saveCurrent(String currentVersion) {
        getEditor().putString(KEY_CURRENT, currentVersion);
    }

    private void saveInfo(String info) {
        getEditor().putString(KEY_INFO_VERSION, info).commit();
    }
    /**
     * Also left pending; onResponse calls saveInfo() right after this, so the time and the reply
     * are committed together.
     */
    private void setQueryTime(long queryTime){
        getEditor().putLong(KEY_QUERY_TIME,queryTime);
    }

    /**
     * 检测是否存在新版本
     *
     * @param callBack
     *            回调
     */
    public void checkNewVersion(VersionCallBack callBack) {
        // Uses only the cached reply and makes no network call. Any reply that parses and carries
        // a priority triggers the callback; the versions are not compared here.
        log("checkNewVersion");
        String info = getInfo();
        if (TextUtils.isEmpty(info)) {
            return;
        }
        log("checkNewVersion: info = " + info);
        Serializer serializer = new Persister();
        VersionResp resp = null;
        try {
            // On a parse failure resp stays null and the method returns quietly below.
            resp = serializer.read(VersionResp.class, info);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp == null || resp.getContent()== null|| resp.getHeader() == null) {
            return;
        }
        // Priority is an object type here, and a reply without one is treated as no update.
        if (resp.getContent().getPriority() == null) return;
        String version = resp.getContent().getVersion();
        String description = resp.getContent().getDescription();
        String url = resp.getContent().getUrl();
        callBack.onNewVersionAvailable(resp.getContent().getPriority(), version, description, url);
    }

    /**
     * Returns null when nothing is cached, the XML cannot be parsed or it has no config section.
     */
    public ConfigInfo getConfigInfo() {
        String info = getInfo();
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        Serializer serializer = new Persister();
        VersionResp resp = null;
        try {
            resp = serializer.read(VersionResp.class, info);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resp == null || resp.getContent() == null || resp.getHeader() == null
                || resp.getContent().getConfig() == null) {
            return null;
        }
        // The base URL loses its trailing slash before the relative paths are appended: base
        // "host/app/" and url "/cfg.xml" give "host/app/cfg.xml".
        String appinfoUrl = getUrl(QvReportManager.getInstance().directGetAppInfoUrl());
        return new ConfigInfo(resp.getContent().getConfig().getVersion(),
                appinfoUrl + resp.getContent().getConfig().getUrl(),
                appinfoUrl + resp.getContent().getConfig().getPictureUrl());
    }

    /**
     * 获取版本
     */
    public void getVersion() {
        // Clears the cached reply when the installed version differs from the stored one, then
        // requests a fresh reply in the background; the guards and the time filter run only after
        // the app-info URL has been resolved.
        log("getVersion");
        // 版本变化时清除缓存的版本信息
        if (version != null && !version.equals(getCurrent())) {
            log("clean version info: " + version + " " + getCurrent());
            // The commit here also writes any puts still pending on the shared editor.
            saveInfo("");
        }
        // 保存当前版本号
        saveCurrent(version);
        // Everything below runs in this callback, which fires once the app-info base URL is known.
        QvReportManager.getInstance().getAppInfoUrl(result -> {
            String mInfoUrl = result.getResult();
            if (TextUtils.isEmpty(mInfoUrl)) {
                return;
            }
            // Without a positive app id from init() no request is sent.
            if (appId < 1) {
                return;
            }
            if (TextUtils.isEmpty(version)) {
                return;
            }
            // The stored query time defaults to 0, so the first check always passes; after a
            // successful reply, calls within queryInterval (600000 ms by default) are skipped.
            if ((System.currentTimeMillis()-getQueryTime())<queryInterval) {
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                log("time filter: last time = " +
                        dateFormat.format(new Date(getQueryTime())) + " " +
                        "current time = " +
                        dateFormat.format(new Date(System.currentTimeMillis())));
                return;
            }
            DeviceTypeUtil.getInstance().getConfigVersion(configVersion -> {
                // The path is appended with no separator, so mInfoUrl must end with "/".
                String urlStr = mInfoUrl +
                    "webs/version/app/version_check.jsp?os=android&appid=" +
                    appId +
                    "&version=" +
                    version +
                    "&config_version=" +
                    configVersion +
                    "&clientid=" +
                    SDKVariates.ALARM_CLIENT_ID;
                log(urlStr);
                Request request = new Request.Builder().url(urlStr)
                    .addHeader("Accept-Language", NetUtil.getInstance().localeToBcp47Language(Locale.getDefault()))
                    .build();
                NetUtil.getInstance()
                    .getOkHttpClient()
                    .newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            log(e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            log("response code : " + response.code());
                            // Only a 200 reply with a body is cached; failures and other codes
                            // leave the query time unchanged, so the next call retries without
                            // waiting.
                            if (response.code() == 200) {
                                ResponseBody body = response.body();
                                if (body == null) {
                                    return;
                                }
                                // string() reads the whole body and closes it.
                                String resp = body.string();
                                log("response: " + resp);
                                setQueryTime(System.currentTimeMillis());
                                // 最近一次服务器返回的查询结果, 每次只有一个对象, 新的对象会覆盖之前的对象
                                saveInfo(resp);
                                // Runs only after the new reply has been stored.
                                DeviceTypeUtil.getInstance().checkConfigFileVersion();
                            } else {
                                // reading the body closes it; an unread one is closed here
                                response.close();
                            }
                        }
                    });
            });
        });
    }

    /**
     * 初始化版本检查
     *
     * @param context
     *            上下文
     * @param apiHost
     *            服务器地址
     * @param appId
     *            应用ID
     * @param current
     *            当前版本
     */
    public void init(Application context, String apiHost, int appId, String current) {
        // apiHost is not stored; version is compared against the stored value on the next
        // getVersion().
        log("init");
        this.context = context;
        this.appId = appId;
        this.version = current;
    }

    /**
     * debug 模式
     * @param enable 是否开启Debug模式
     */
    public void setDebugMode(boolean enable) {
        this.debugMode = enable;
    }

    /**
     * 设置多查询间隔
     *
     * @param time 毫秒
     */
    public void setQueryInterval(int time) {
        // In milliseconds; 0 or less turns the time filter off.
        queryInterval = time;
    }

    /**
     * google play 市场下载
     * @param mContext
     * @param marketUrl 应用下载地址
     * @param current 当前验证版本号
     */
    public void upgradeWithPlay(Activity mContext, String marketUrl, int current) {
        // Picks a target in order: the given marketUrl; the Play Store app if it can resolve a
        // details intent for this package; otherwise the Play Store web page. Any exception
        // retries with the web page alone.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (marketUrl != null) {
                intent.setData(Uri.parse(marketUrl));
            } else if (new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName()))
                    .setPackage("com.android.vending").resolveActivity(mContext.getPackageManager()) != null) {
                intent.setData(Uri.parse("market://details?id=" + mContext.getPackageName()));
                intent.setPackage("com.android.vending");
            } else {
                intent.setData(Uri
                        .parse("https://play.google.com/store/apps/details?id="
                                + mContext.getPackageName()));
            }
            mContext.startActivity(intent);
        } catch (Exception e) {
            log(e.getMessage());
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName()));
                mContext.startActivity(intent);
            } catch (Exception e1) {
                log(e.getMessage());
            }
        }
    }
}
