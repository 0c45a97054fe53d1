package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** The highest frame rate of a resolution; -1 when the device does not say. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class FpsRangeInfo {
    private int maxFps;

    public FpsRangeInfo(int maxFps) {
        this.maxFps = maxFps;
    }

    public int getMaxFps() {
        return maxFps;
    }
}
