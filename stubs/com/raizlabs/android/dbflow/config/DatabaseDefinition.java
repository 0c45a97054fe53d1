package com.raizlabs.android.dbflow.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.structure.database.FlowSQLiteOpenHelper;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for DBFlow's database definition: one {@code @Database} class, opened through the
 * configured open helper (Android's SQLite when none is configured).
 */
public class DatabaseDefinition {
    private final Class<?> databaseClass;
    private final DatabaseConfig databaseConfig;
    private final Set<Class<?>> createdTables = new HashSet<>();
    private OpenHelper openHelper;

    DatabaseDefinition(Class<?> databaseClass, DatabaseConfig databaseConfig) {
        this.databaseClass = databaseClass;
        this.databaseConfig = databaseConfig;
    }

    public String getDatabaseName() {
        return databaseClass.getAnnotation(Database.class).name();
    }

    public String getDatabaseFileName() {
        return getDatabaseName() + ".db";
    }

    public int getDatabaseVersion() {
        return databaseClass.getAnnotation(Database.class).version();
    }

    public synchronized OpenHelper getHelper() {
        if (openHelper == null) {
            openHelper = databaseConfig != null && databaseConfig.helperCreator() != null
                    ? databaseConfig.helperCreator().createHelper(this, null)
                    : new FlowSQLiteOpenHelper(this, null);
        }
        return openHelper;
    }

    public SQLiteDatabase getWritableDatabase() {
        return getHelper().getDatabase();
    }

    /** Makes the table of a model class once per opening of the database. */
    public synchronized void ensureTable(Class<?> modelClass, String createSql) {
        if (createdTables.add(modelClass)) {
            getWritableDatabase().execSQL(createSql);
        }
    }

    /** True when SQLite's integrity check of the open database answers "ok". */
    public boolean isDatabaseIntegrityOk() {
        try (Cursor cursor = getWritableDatabase().rawQuery("PRAGMA quick_check(1)", null)) {
            return cursor.moveToFirst() && "ok".equalsIgnoreCase(cursor.getString(0));
        }
    }

    public synchronized void close() {
        if (openHelper != null) {
            openHelper.closeDB();
            openHelper = null;
        }
        createdTables.clear();
    }

    /** Deletes the database file; the next use opens a new, empty one. */
    public void reset() {
        close();
        FlowManager.getContext().deleteDatabase(getDatabaseFileName());
    }
}
