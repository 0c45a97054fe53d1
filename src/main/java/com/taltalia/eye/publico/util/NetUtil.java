package com.taltalia.eye.publico.util;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The app's HTTP client for its own servers. */
public final class NetUtil {
    private static final NetUtil INSTANCE = new NetUtil();
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private NetUtil() {
    }

    public static NetUtil getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** The locale as a BCP 47 tag for Accept-Language, e.g. "zh-CN". */
    public String localeToBcp47Language(Locale locale) {
        return locale.toLanguageTag();
    }
}
