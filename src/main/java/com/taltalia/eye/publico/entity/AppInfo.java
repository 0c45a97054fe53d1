/*
 * Stores the last logged-in account in the private "app_info" preferences file behind a single
 * instance. getAccount returns an empty string until setAccount has saved one.
 */
package com.taltalia.eye.publico.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalia.qvlib.base.QvBaseApp;

/** The account of the last successful log-in, offered again on the login screen. */
public final class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    private AppInfo() {
    }

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return QvBaseApp.getInstance().getSharedPreferences("app_info", Context.MODE_PRIVATE);
    }

    public String getAccount() {
        return sp().getString("account", "");
    }

    public void setAccount(String account) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        sp().edit().putString("account", account).apply();
    }
}
