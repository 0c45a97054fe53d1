package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

/** Stand-in for DBFlow's open-helper listener: told when the database opens, is made or upgraded. */
public interface DatabaseHelperListener {
    void onOpen(SQLiteDatabase database);

    void onCreate(SQLiteDatabase database);

    void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);
}
