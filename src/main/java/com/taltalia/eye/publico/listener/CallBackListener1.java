package com.taltalia.eye.publico.listener;

/** Hands back a text (a path, a name) with a value that goes with it. */
public interface CallBackListener1<T> {
    void onResult(String text, T value);
}
