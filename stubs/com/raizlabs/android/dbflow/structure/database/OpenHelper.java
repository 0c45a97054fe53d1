package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

/** Stand-in for DBFlow's open helper: opens the database file of a {@code DatabaseDefinition}. */
public interface OpenHelper {
    SQLiteDatabase getDatabase();

    void closeDB();
}
