package com.taltalia.qvweb.device.bean.json.respond;

import java.util.List;

/** Night vision of a device: the current mode ("IR", "Color", ...) and the modes it offers. */
public class DeviceNightVisionContent {
    private String mode;
    private List<String> availableMode;
    private boolean supportNightVisionHdMode;
    private boolean supportLedSignalMode;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public List<String> getAvailableMode() {
        return availableMode;
    }

    public void setAvailableMode(List<String> availableMode) {
        this.availableMode = availableMode;
    }

    public boolean isSupportNightVisionHdMode() {
        return supportNightVisionHdMode;
    }

    public void setSupportNightVisionHdMode(boolean supportNightVisionHdMode) {
        this.supportNightVisionHdMode = supportNightVisionHdMode;
    }

    public boolean isSupportLedSignalMode() {
        return supportLedSignalMode;
    }

    public void setSupportLedSignalMode(boolean supportLedSignalMode) {
        this.supportLedSignalMode = supportLedSignalMode;
    }
}
