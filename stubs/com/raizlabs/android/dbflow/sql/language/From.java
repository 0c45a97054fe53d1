package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

/** Stand-in for DBFlow's FROM clause: every row of the model's table. */
public class From<T> {
    private final Class<T> table;

    From(Class<T> table) {
        this.table = table;
    }

    public List<T> queryList() {
        return FlowManager.getModelAdapter(table).queryList();
    }
}
