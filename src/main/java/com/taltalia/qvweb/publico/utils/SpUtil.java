package com.taltalia.qvweb.publico.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalia.qvlib.base.QvBaseApp;

/**
 * What the cloud client keeps between starts: the session, the remembered password digest and the
 * visitor account.
 */
public final class SpUtil {
    private static final String SP_NAME = "qv_web_sp";
    private static final SpUtil INSTANCE = new SpUtil();

    private SpUtil() {
    }

    public static SpUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return QvBaseApp.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return sp().getString(key, "");
    }

    private void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public String getNoLoginUserName() {
        return get("no_login_user_name");
    }

    public void setNoLoginUserName(String name) {
        put("no_login_user_name", name);
    }

    public String getNoLoginPassword() {
        return get("no_login_password");
    }

    public void setNoLoginPassword(String password) {
        put("no_login_password", password);
    }

    /** The session token of the account logged in; empty when none is. */
    public String getToken() {
        return get("token");
    }

    public void setToken(String token) {
        put("token", token);
    }

    /** The password digest of the remembered account, sent again when its masked password is used. */
    public String getPasswordDigest() {
        return get("password_digest");
    }

    public void setPasswordDigest(String digest) {
        put("password_digest", digest);
    }
}
