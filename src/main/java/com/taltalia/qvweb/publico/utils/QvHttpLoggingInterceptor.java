/*
 * Wraps a single OkHttp HttpLoggingInterceptor and passes every chain straight to it. The Logger
 * and Level types mirror OkHttp's own, so callers need not import them. Whether log lines go
 * through mask is fixed at construction, and subclasses add header redaction through redactHeader.
 */
package com.taltalia.qvweb.publico.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs requests and replies through OkHttp's logging interceptor. With hidePasswords, the text of
 * password elements in CGI bodies is masked before it reaches the log.
 */
public class QvHttpLoggingInterceptor implements Interceptor {
    public interface Logger {
        void log(String message);
    }

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private final HttpLoggingInterceptor delegate;

    public QvHttpLoggingInterceptor(Logger logger) {
        this(logger, false);
    }

    public QvHttpLoggingInterceptor(Logger logger, boolean hidePasswords) {
        delegate = new HttpLoggingInterceptor(message -> logger.log(hidePasswords ? mask(message) : message));
    }

    public QvHttpLoggingInterceptor setLevel(Level level) {
        // The mapping goes by constant name, so each Level must share its name with an OkHttp
        // level; a name with no match would throw IllegalArgumentException.
        delegate.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    protected void redactHeader(String name) {
        delegate.redactHeader(name);
    }

    static String mask(String message) {
        // The match ignores case, the tag name must end in password, and the closing tag must
        // repeat it; for example, <NewPassword>abc</NewPassword> becomes
        // <NewPassword>***</NewPassword>. The masked text stops at the next '<', and a tag
        // carrying attributes does not match.
        return message.replaceAll("(?i)(<(\\w*password)>)[^<]*(</\\2>)", "$1***$3");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
