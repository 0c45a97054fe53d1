package com.taltalia.eye.sdk.qv.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qing.mvpart.mvp.BasePresenter;
import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvlib.base.QvBaseApp;

/**
 * Base of the play screens' presenters: the screen's activity as context, texts, and SDK listeners
 * that come back to the screen on the main thread, with the loading indicator hidden.
 */
public class QvBasePresenter<M extends IModel, V extends IView> extends BasePresenter<M, V> {
    protected Context mContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public QvBasePresenter(M model, V view) {
        super(model, view);
        mContext = view.getActivity();
    }

    /** Called once the screen has its views, before it starts. */
    public void onStart() {
    }

    public boolean isViewAttached() {
        return getV() != null;
    }

    public Context getContext() {
        return mContext != null ? mContext : QvBaseApp.getInstance();
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    /** Hands the result to the listener on the main thread, the loading indicator hidden, while the screen is there. */
    public SimpleLoadListener getSimpleLoadListener(SimpleLoadListener listener) {
        return result -> mainHandler.post(() -> {
            if (!isViewAttached()) {
                return;
            }
            getV().hideLoading();
            listener.onResult(result);
        });
    }

    /** As getSimpleLoadListener, for a request whose answer the listener shows as success or failure. */
    public SimpleLoadListener getSuccessSimpleLoadListener(SimpleLoadListener listener) {
        return getSimpleLoadListener(listener);
    }
}
