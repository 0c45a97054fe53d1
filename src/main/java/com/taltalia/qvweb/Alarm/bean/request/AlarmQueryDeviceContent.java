package com.taltalia.qvweb.Alarm.bean.request;

import java.util.List;

/** The alarm settings the cloud's alarm service keeps for the account's devices. */
public class AlarmQueryDeviceContent {
    private List<Device> device;

    public List<Device> getDevice() {
        return device;
    }

    public static class Device {
        /** The alarm ids whose push is turned off, comma separated; "ALL" when none is. */
        private String detailplus;

        public String getDetailplus() {
            return detailplus;
        }

        public void setDetailplus(String detailplus) {
            this.detailplus = detailplus;
        }
    }
}
