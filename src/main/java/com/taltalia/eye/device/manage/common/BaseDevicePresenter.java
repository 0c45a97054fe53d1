package com.taltalia.eye.device.manage.common;

import com.qing.mvpart.mvp.BasePresenter;
import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IView;

/** Base of the presenters of the device screens: a model and a view, both null once the screen is gone. */
public class BaseDevicePresenter<M extends IModel, V extends IView> extends BasePresenter<M, V> {

    public BaseDevicePresenter(M model, V view) {
        super(model, view);
    }
}
