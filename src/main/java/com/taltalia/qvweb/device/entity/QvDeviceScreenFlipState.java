/*
 * Holds image flip state and rotation angle as mutable ints, bound to XML by field name.
 */
package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Image flip (1 flipped, 0 not) and rotation in degrees. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceScreenFlipState {
    private int state;
    /**
     * No check limits the angle to any set of values; absent elements read as 0.
     */
    private int angle;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }
}
