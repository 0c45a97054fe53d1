package com.taltalia.qvweb.device.bean.json.request;

import java.util.List;

/** Light immunity (power-line frequency) setting sent to a device: the index of the chosen option. */
public class DeviceLightImmunityContent {
    private int current;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    private List<String> options;

    public List<String> getOptions() {
        return options;
    }
}
