package com.taltalia.eye.device.manage.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.core.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;

/**
 * Base of the screens of one device, the one named by the intent's "intent_device_uid": uid and
 * device (null when the device is not in the list) are set before initView, and the screens this
 * one starts by class or by route are for the same device.
 */
public abstract class BaseDeviceActivity<VB extends ViewBinding, P extends IPresenter> extends TitlebarBaseActivity<VB, P> {
    protected String uid;
    protected Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        uid = getIntent().getStringExtra("intent_device_uid");
        device = DeviceManager.getDevice(uid);
        super.onCreate(savedInstanceState);
    }

    public Device getDevice() {
        return device;
    }

    @Override
    public void processLogic() {
    }

    public void showLoading() {
        showLoading(true);
    }

    public void setRightImageButtonVisible(boolean visible) {
        findViewById(R.id.titlebar_ll_right).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls).putExtra("intent_device_uid", uid));
    }

    public void navigationView(String path) {
        ARouter.getInstance().build(path).withString("intent_device_uid", uid).navigation(this);
    }

    /** Opens the route for this device, of that device type ("intent_device_type"). */
    public void navigationView(String path, String deviceType) {
        ARouter.getInstance().build(path).withString("intent_device_uid", uid)
                .withString("intent_device_type", deviceType).navigation(this);
    }
}
