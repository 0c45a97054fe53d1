package com.taltalia.qvweb.Alarm.bean.request;

import java.util.List;

/** The alarm settings the cloud's alarm service keeps for the account's devices. */
public class AlarmQueryDeviceContent {
    private List<Device> device;

    public List<Device> getDevice() {
        return device;
    }

    public AlarmQueryDeviceContent() {
    }

    /** The query of one device's alarm settings. */
    public AlarmQueryDeviceContent(String uid) {
        device = new java.util.ArrayList<>();
        device.add(new Device(uid));
    }

    public static class Device {
        /** The device's uid. */
        private String id;

        public Device() {
        }

        public Device(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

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
