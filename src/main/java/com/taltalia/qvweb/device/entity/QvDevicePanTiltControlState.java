/*
 * Holds a pan-tilt position, the bounds for each axis and a step size as plain mutable ints, bound
 * to XML by field name so absent elements read as 0.
 */
package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** PTZ position with its ranges, and the PTZ speed (step). */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDevicePanTiltControlState {
    /**
     * Setters store any value: nothing here keeps positionX within minX..maxX or positionY within
     * minY..maxY, so with minX 0 and maxX 100 a call setPositionX(120) stores 120 and any clamping
     * is left to callers.
     */
    private int positionX;
    private int positionY;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;
    private int step;

    public int getPositionX() {
        return positionX;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public int getMinX() {
        return minX;
    }

    public void setMinX(int minX) {
        this.minX = minX;
    }

    public int getMaxX() {
        return maxX;
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    public int getMinY() {
        return minY;
    }

    public void setMinY(int minY) {
        this.minY = minY;
    }

    public int getMaxY() {
        return maxY;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
