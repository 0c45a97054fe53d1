package com.taltalia.publico.entity;

/** An SDK result: code 0 is success, with the result that came with it. */
public class QvResult<T> {
    private final int code;
    private final T result;

    public QvResult(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public QvResult(T result) {
        this(0, result);
    }

    public int getCode() {
        return code;
    }

    public T getResult() {
        return result;
    }

    public boolean retSuccess() {
        return code == 0;
    }
}
