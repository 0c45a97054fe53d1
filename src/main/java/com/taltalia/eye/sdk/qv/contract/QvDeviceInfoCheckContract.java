package com.taltalia.eye.sdk.qv.contract;

import com.qing.mvpart.mvp.IModel;

/**
 * Contract of the screens that check a device's information before they use it. The playback
 * model takes it on; no caller asks anything of it yet.
 */
public interface QvDeviceInfoCheckContract {
    interface Model extends IModel {
    }
}
