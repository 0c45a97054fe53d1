package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/** Stand-in for DBFlow's base model: stores itself through its class's {@link ModelAdapter}. */
public class BaseModel {

    @SuppressWarnings("unchecked")
    private <T> ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter((Class<T>) getClass());
    }

    public boolean save() {
        return adapter().save(this);
    }

    public boolean update() {
        return adapter().update(this);
    }

    public long insert() {
        return adapter().insert(this);
    }

    public boolean delete() {
        return adapter().delete(this);
    }

    public boolean exists() {
        return adapter().exists(this);
    }
}
