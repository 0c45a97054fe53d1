/*
 * Splits the device details screen into a view, a presenter and a model. The presenter pulls the
 * all-info and upgrade-status replies through the model and pushes the pieces to the view, one
 * show method per row.
 */
package com.taltalia.eye.device.config.iot.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvweb.device.entity.CellularNetworkInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

/** A device's details: model, address, firmware and its upgrade, battery, uid and mobile network. */
public interface DeviceDetailContract {

    interface View extends IView {
        Device getDevice();

        void showView();

        void hideView();

        void showNetWorkInfo(CellularNetworkInfo info);

        void showOrHideView(int viewType, boolean flag);

        /**
         * DeviceDetailPresenter sets supportUpgrade from status alone, true exactly when status is
         * 4.
         */
        void showVersionInfo(int status, boolean supportUpgrade, String version);

        /**
         * DeviceDetailPresenter makes the address clickable only when the reply had no mobile
         * network info.
         */
        void showIpAddressInfo(boolean clickable, String ipAddress);

        void showModelInfo(String deviceModel);

        /**
         * DeviceDetailPresenter passes a drawable id as the first value and the reported power as
         * the second.
         */
        void showBatterInfo(int batteryStatus, int battery);

        void showUid(String uid);
    }

    interface Presenter extends IPresenter {
        void queryCurrentState();

        void showDeviceInfo();
    }

    interface Model extends IModel {
        void queryDeviceAllInfo(String uid, LoadListener<QvDeviceAllInfo> listener);

        void queryUpgradeStatus(String uid, LoadListener<QvDeviceUpgradeStatusInfo> listener);
    }
}
