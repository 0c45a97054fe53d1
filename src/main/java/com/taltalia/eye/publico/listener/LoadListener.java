package com.taltalia.eye.publico.listener;

/** The outcome of a load: what it brought, or why it failed. */
public interface LoadListener {
    void onSuccess(Object msg);

    void onFail(Object msg);
}
