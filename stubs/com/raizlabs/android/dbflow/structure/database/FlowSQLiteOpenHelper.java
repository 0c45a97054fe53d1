package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Stand-in for DBFlow's default open helper, over Android's SQLite. Tables are made when a model
 * class is first used (see {@code ModelAdapter}); the listener, if any, is told of each step.
 */
public class FlowSQLiteOpenHelper extends SQLiteOpenHelper implements OpenHelper {
    private final DatabaseHelperListener listener;

    public FlowSQLiteOpenHelper(DatabaseDefinition databaseDefinition, DatabaseHelperListener listener) {
        super(FlowManager.getContext(), databaseDefinition.getDatabaseFileName(), null,
                databaseDefinition.getDatabaseVersion());
        this.listener = listener;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    @Override
    public void closeDB() {
        close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (listener != null) {
            listener.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (listener != null) {
            listener.onUpgrade(db, oldVersion, newVersion);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        if (listener != null) {
            listener.onOpen(db);
        }
    }
}
