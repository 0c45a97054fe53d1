/*
 * Fetches the text of a device's QR code and hands it to the view to draw.
 */
package com.taltalia.eye.device.config.iot.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.LoadListener;

/** A device's QR code. */
public interface DeviceQrCodeContract {

    interface View extends IView {
        void finishActivity();

        void hideView();

        void showView();

        void showQrCodeInfo(String content);

        void showLoading();
    }

    interface Presenter extends IPresenter {
        void queryQrCode(String uid);
    }

    interface Model extends IModel {
        /**
         * The loaded String is the content the view receives through showQrCodeInfo.
         */
        void queryQrCode(String uid, LoadListener<String> listener);
    }
}
