package com.taltalia.qvweb.device.bean.json.request;

/** Work mode of a battery camera sent to a device. */
public class DeviceWorkModeContent {
    private int workmode;

    public int getWorkmode() {
        return workmode;
    }

    public void setWorkmode(int workmode) {
        this.workmode = workmode;
    }
}
