/*
 * Carries a single on/off state as an int for XML exchange with a device.
 */
package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Whether video is on (1) or off (0). */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceVideoSwitchState {
    /**
     * If the element is missing, state stays 0, which reads as off; any other value passes through
     * unchecked.
     */
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
