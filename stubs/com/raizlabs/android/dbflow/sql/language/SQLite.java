package com.raizlabs.android.dbflow.sql.language;

/** Stand-in for DBFlow's query entry point: {@code SQLite.select().from(Model.class).queryList()}. */
public final class SQLite {
    private SQLite() {
    }

    public static Select select() {
        return new Select();
    }
}
