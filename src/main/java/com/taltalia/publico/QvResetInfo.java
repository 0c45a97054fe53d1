package com.taltalia.publico;

/** A reset code a device gave. */
public class QvResetInfo {
    private int code;

    public QvResetInfo(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
