package com.taltalia.eye.publico.entity;

/** The outcome of an app request: its code (0 is success) and the data it brought. */
public class AppComResult<T> {
    private final int code;
    private final T respData;

    public AppComResult(int code, T respData) {
        this.code = code;
        this.respData = respData;
    }

    public int getCode() {
        return code;
    }

    public T getRespData() {
        return respData;
    }
}
