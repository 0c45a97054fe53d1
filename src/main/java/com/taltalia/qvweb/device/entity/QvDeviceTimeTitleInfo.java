/*
 * Describes where a time title sits on a stream and how big it is, next to the size of the video
 * it is drawn on, and is read from or written to device XML by Simple XML. With strict off,
 * unknown elements are skipped. With required off, a missing element leaves its int at 0. Each
 * property is a plain getter and setter pair with no checks.
 */
package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Position and size of the time title on a stream. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceTimeTitleInfo {
    private int locationX;
    private int locationY;
    /**
     * A numeric code for the stream this entry belongs to; no value is rejected here.
     */
    private int streamType;
    private int titleHeight;
    private int titleWidth;
    /**
     * The frame size arrives in the same reply as the title size, so a title's position and size
     * can be compared against the frame it lies in.
     */
    private int videoHeight;
    private int videoWidth;

    public int getLocationX() {
        return locationX;
    }

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    public int getTitleWidth() {
        return titleWidth;
    }

    public void setTitleWidth(int titleWidth) {
        this.titleWidth = titleWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}
