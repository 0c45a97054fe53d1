package com.taltalia.eye.publico.base;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.core.R;
import com.taltalia.qvlib.util.LogUtil;

/**
 * An Rx observer tied to a presenter: results and errors reach the screen only while the presenter
 * still has it. An error shows the request failure unless the observer is told not to (or handles
 * it in onCustomError).
 */
public class CustomObserver<T> extends SimpleObserver<T> {
    private final BasePresenter<?, ?> presenter;
    private final boolean showError;

    public CustomObserver(BasePresenter<?, ?> presenter) {
        this(presenter, true);
    }

    public CustomObserver(BasePresenter<?, ?> presenter, boolean showError) {
        this.presenter = presenter;
        this.showError = showError;
    }

    @Override
    public final void onNext(T t) {
        if (presenter.getV() != null) {
            onCustomNext(t);
        }
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        if (presenter.getV() != null) {
            onCustomError(e);
        }
    }

    public void onCustomNext(T t) {
    }

    public void onCustomError(Throwable e) {
        LogUtil.e("CustomObserver", String.valueOf(e));
        if (showError) {
            presenter.getV().hideLoading();
            presenter.getV().showMessage(R.string.key_network_request_failed);
        }
    }
}
