package com.taltalia.publico.entity;

import io.reactivex.disposables.Disposable;

/** A pending timed task that can be called off before it runs. */
public class QvObservable {
    private final Disposable disposable;

    public QvObservable(Disposable disposable) {
        this.disposable = disposable;
    }

    public void stop() {
        disposable.dispose();
    }
}
