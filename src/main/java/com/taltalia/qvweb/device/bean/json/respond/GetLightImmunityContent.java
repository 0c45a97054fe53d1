package com.taltalia.qvweb.device.bean.json.respond;

import java.util.List;

/** Light immunity options of a device and the chosen one. */
public class GetLightImmunityContent {
    private List<String> options;
    private int current;

    public List<String> getOptions() {
        return options;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }
}
