/*
 * Carries a channel's bitrate choices as one comma-separated string, left unsplit here, together
 * with a nested Content holding a stream type, resolution and frame rate that are set field by
 * field.
 */
package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Bitrates a channel offers for a frame rate, as the device lists them ("512,1024,2048"). */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvChannelFpsInfo {
    /**
     * No parsing happens here, so callers split it on commas themselves; null means the reply had
     * none.
     */
    private String bitrateList;

    public QvChannelFpsInfo(String bitrateList) {
        this.bitrateList = bitrateList;
    }

    public String getBitrateList() {
        return bitrateList;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Content {
        private int streamType;
        private String resolution;
        private int fps;

        public int getStreamType() {
            return streamType;
        }

        public void setStreamType(int streamType) {
            this.streamType = streamType;
        }

        public String getResolution() {
            return resolution;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public int getFps() {
            return fps;
        }

        public void setFps(int fps) {
            this.fps = fps;
        }
    }
}
