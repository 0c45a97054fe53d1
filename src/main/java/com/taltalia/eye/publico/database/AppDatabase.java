package com.taltalia.eye.publico.database;

import com.raizlabs.android.dbflow.annotation.Database;

/** The app's database, file Main.db. */
@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION)
public final class AppDatabase {
    public static final String NAME = "Main";
    public static final int VERSION = 1;
}
