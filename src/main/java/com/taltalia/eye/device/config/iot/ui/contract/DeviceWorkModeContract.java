/*
 * Reads a device's work mode into the view and sends a chosen mode back through the model, with
 * loading and hide/show hooks for the query.
 */
package com.taltalia.eye.device.config.iot.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.bean.json.request.DeviceWorkModeContent;

/** A device's work mode. */
public interface DeviceWorkModeContract {

    interface View extends IView {
        void showWorkModeInfo(DeviceWorkModeContent content);

        void finishActivity();

        void showView();

        void hideView();

        void showLoading();
    }

    interface Presenter extends IPresenter {
        void queryWorkMode(String uid);

        /**
         * Takes the whole DeviceWorkModeContent, not just the chosen mode, and the model sends it
         * unchanged with a result code to a SimpleLoadListener.
         */
        void saveWorkMode(String uid, DeviceWorkModeContent content);
    }

    interface Model extends IModel {
        void queryWorkMode(String uid, LoadListener<DeviceWorkModeContent> listener);

        void saveWorkMode(String uid, DeviceWorkModeContent content, SimpleLoadListener listener);
    }
}
