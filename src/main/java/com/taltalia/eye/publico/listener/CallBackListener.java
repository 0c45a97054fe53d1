package com.taltalia.eye.publico.listener;

/** Hands back one result. */
public interface CallBackListener<T> {
    void onResult(T result);
}
