/*
 * Keeps the last login name in the private "db_manager" preferences file behind one shared
 * instance, and each read or write goes straight to that file.
 */
package com.taltalia.eye.publico.dbHelper;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalia.qvlib.base.QvBaseApp;

/** The name last used to log in ("visitor" in visitor mode). */
public final class DBManager {
    private static final DBManager INSTANCE = new DBManager();

    private DBManager() {
    }

    /**
     * The context is unused; every call returns the same instance.
     */
    public static DBManager getInstance(Context context) {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return QvBaseApp.getInstance().getSharedPreferences("db_manager", Context.MODE_PRIVATE);
    }

    public String getLoginName() {
        // Empty until a name has been saved.
        return sp().getString("login_name", "");
    }

    public void setLoginName(String loginName) {
        sp().edit().putString("login_name", loginName).apply();
    }
}
