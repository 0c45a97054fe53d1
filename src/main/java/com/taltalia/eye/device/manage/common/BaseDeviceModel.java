package com.taltalia.eye.device.manage.common;

import com.qing.mvpart.mvp.IModel;

/** Base of the models of the device screens; they keep nothing to let go of. */
public class BaseDeviceModel implements IModel {

    @Override
    public void onDestroy() {
    }
}
