package com.taltalia.eye.publico.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;
import com.raizlabs.android.dbflow.structure.database.FlowSQLiteOpenHelper;

/**
 * The open helper of Main.db. SQLCipher is a native library that this host cannot load, so the
 * database is opened with Android's own SQLite, unencrypted.
 */
public class SQLCipherHelperImpl extends FlowSQLiteOpenHelper {
    public SQLCipherHelperImpl(DatabaseDefinition databaseDefinition, DatabaseHelperListener listener) {
        super(databaseDefinition, listener);
    }
}
