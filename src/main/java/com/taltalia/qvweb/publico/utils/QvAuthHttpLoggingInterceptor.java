package com.taltalia.qvweb.publico.utils;

/** Logs requests to devices that are signed with an account: passwords and the auth header are masked. */
public class QvAuthHttpLoggingInterceptor extends QvHttpLoggingInterceptor {
    public QvAuthHttpLoggingInterceptor(Logger logger) {
        super(logger, true);
        redactHeader("Authorization");
    }

    @Override
    public QvAuthHttpLoggingInterceptor setLevel(Level level) {
        super.setLevel(level);
        return this;
    }
}
