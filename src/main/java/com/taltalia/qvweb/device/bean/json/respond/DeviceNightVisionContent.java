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

    public boolean isSupportNightVisionHdMode() {
        return supportNightVisionHdMode;
    }

    public boolean isSupportLedSignalMode() {
        return supportLedSignalMode;
    }
}
