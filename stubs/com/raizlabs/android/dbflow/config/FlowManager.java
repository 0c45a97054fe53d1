package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DBFlow's entry point (DBFlow is not on Maven Central; its generated code is replaced
 * by reflection over the annotations). Databases are those of the configuration, plus any named by a
 * model's {@code @Table}.
 */
public final class FlowManager {
    private static FlowConfig config;
    private static final Map<Class<?>, DatabaseDefinition> DATABASES = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> ADAPTERS = new HashMap<>();

    private FlowManager() {
    }

    public static void init(Context context) {
        init(FlowConfig.builder(context).build());
    }

    public static synchronized void init(FlowConfig flowConfig) {
        for (DatabaseDefinition definition : DATABASES.values()) {
            definition.close();
        }
        DATABASES.clear();
        config = flowConfig;
        for (DatabaseConfig databaseConfig : flowConfig.databaseConfigMap().values()) {
            getDatabase(databaseConfig.databaseClass());
        }
    }

    public static Context getContext() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init has not been called");
        }
        return config.getContext();
    }

    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = DATABASES.get(databaseClass);
        if (definition == null) {
            getContext();
            definition = new DatabaseDefinition(databaseClass, config.databaseConfigMap().get(databaseClass));
            DATABASES.put(databaseClass, definition);
        }
        return definition;
    }

    public static synchronized DatabaseDefinition getDatabase(String databaseName) {
        for (Map.Entry<Class<?>, DatabaseDefinition> entry : DATABASES.entrySet()) {
            if (entry.getKey().getAnnotation(Database.class).name().equals(databaseName)) {
                return entry.getValue();
            }
        }
        throw new IllegalArgumentException("Database " + databaseName + " is not configured");
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return getDatabase(table.getAnnotation(Table.class).database());
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) ADAPTERS.get(modelClass);
        if (adapter == null) {
            adapter = new ModelAdapter<>(modelClass);
            ADAPTERS.put(modelClass, adapter);
        }
        return adapter;
    }
}
