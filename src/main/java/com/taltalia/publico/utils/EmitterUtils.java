package com.taltalia.publico.utils;

import io.reactivex.ObservableEmitter;

/**
 * Ends an emitter with an error. A numeric SDK or device code travels as the exception message
 * ("-7"), the form the SDK's listeners read codes back from.
 */
public final class EmitterUtils {
    private EmitterUtils() {
    }

    public static void onError(ObservableEmitter emitter, int code) {
        emitter.onError(new Exception(String.valueOf(code)));
    }

    public static void onError(ObservableEmitter emitter, String message) {
        emitter.onError(new Exception(message));
    }

    public static void onError(ObservableEmitter emitter, Throwable throwable) {
        emitter.onError(throwable);
    }
}
