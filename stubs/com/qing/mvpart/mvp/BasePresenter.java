package com.qing.mvpart.mvp;

/**
 * Stand-in for MVPArt's base presenter: holds its model and view. After {@link #onDestroy()} the view
 * is gone ({@link #getV()} answers null), so late answers are dropped.
 */
public class BasePresenter<M extends IModel, V extends IView> implements IPresenter {
    private M model;
    private V view;

    public BasePresenter(M model, V view) {
        this.model = model;
        this.view = view;
    }

    public M getM() {
        return model;
    }

    public V getV() {
        return view;
    }

    @Override
    public void onDestroy() {
        if (model != null) {
            model.onDestroy();
        }
        model = null;
        view = null;
    }
}
