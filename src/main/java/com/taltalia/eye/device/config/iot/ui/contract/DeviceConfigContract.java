package com.taltalia.eye.device.config.iot.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;

/** The remote configuration of an IoT device: which entries it has, and deleting it. */
public interface DeviceConfigContract {

    interface View extends IView {
        /** The device the screen is for; null when it is not in the list. */
        Device getDevice();

        void showLoading();

        void showDeleteSuccess();

        void showName(String name);

        void showBatterInfo(int resId, int batterVolume);

        void showOrHideView(int viewType, boolean flag);

        void showNameStatus(boolean flag);
    }

    interface Presenter extends IPresenter {
        void deleteDevice();

        void queryCurrentState();
    }

    interface Model extends IModel {
        void queryDeviceAllInfo(String uid, LoadListener<QvDeviceAllInfo> listener);

        void deleteDevice(String uid, LoadListener<UserAuthComResp> listener);
    }
}
