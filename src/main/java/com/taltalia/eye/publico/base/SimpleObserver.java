package com.taltalia.eye.publico.base;

import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** An Rx observer that does nothing unless told: override what is needed. Errors are logged. */
public class SimpleObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("SimpleObserver", String.valueOf(e));
    }

    @Override
    public void onComplete() {
    }
}
