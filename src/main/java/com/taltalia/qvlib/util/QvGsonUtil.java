package com.taltalia.qvlib.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/** The app's one Gson. */
public final class QvGsonUtil {
    private static final QvGsonUtil INSTANCE = new QvGsonUtil();
    private final Gson gson = new Gson();

    private QvGsonUtil() {
    }

    public static QvGsonUtil getInstance() {
        return INSTANCE;
    }

    /** The object the JSON text describes, or null when the text is not JSON of that kind. */
    public <T> T fromJson(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            LogUtil.e("not JSON of " + type.getSimpleName() + ": " + json);
            return null;
        }
    }
}
