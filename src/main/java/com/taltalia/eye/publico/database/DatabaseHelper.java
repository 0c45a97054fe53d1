package com.taltalia.eye.publico.database;

import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowManager;

/** Clears the app's databases: their files are deleted and the next use starts empty. */
public final class DatabaseHelper {
    private DatabaseHelper() {
    }

    public static void clearDatabase(Context context) {
        clearDatabase(context, AppDatabase.NAME);
    }

    public static void clearDatabase(Context context, String databaseName) {
        try {
            FlowManager.getDatabase(databaseName).reset();
        } catch (IllegalArgumentException notConfigured) {
            context.deleteDatabase(databaseName + ".db");
        }
    }
}
