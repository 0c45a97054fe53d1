/*
 * Reads a device's privacy-mode schedule into the screen and writes the edited schedule back, by
 * way of a presenter that goes through the model.
 */
package com.taltalia.eye.device.config.iot.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.bean.json.respond.DevicePrivacyModeContent;

/** A device's privacy mode: the weekly times it keeps its camera covered. */
public interface DevicePrivacyModeContract {

    interface View extends IView {
        void finishActivity();

        void hideView();

        void showView();

        void showPrivacyModeInfo(DevicePrivacyModeContent content);
    }

    interface Presenter extends IPresenter {
        void queryPrivacyMode(String uid);

        /**
         * DevicePrivacyModePresenter does nothing when content is null, and on success it shows a
         * message and closes the screen.
         */
        void savePrivacyMode(String uid, DevicePrivacyModeContent content);
    }

    interface Model extends IModel {
        void queryPrivacyMode(String uid, LoadListener<DevicePrivacyModeContent> listener);

        /**
         * The listener gets a bare result code; DevicePrivacyModePresenter treats 0 as success and
         * any other value as an error to show.
         */
        void savePrivacyMode(String uid, DevicePrivacyModeContent content, SimpleLoadListener listener);
    }
}
