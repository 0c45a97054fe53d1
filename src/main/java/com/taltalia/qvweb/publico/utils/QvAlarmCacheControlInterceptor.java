package com.taltalia.qvweb.publico.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Asks the alarm server for fresh answers unless a request sets its own cache control. */
public class QvAlarmCacheControlInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        if (chain.request().header("Cache-Control") != null) {
            return chain.proceed(chain.request());
        }
        return chain.proceed(chain.request().newBuilder().header("Cache-Control", "no-cache").build());
    }
}
