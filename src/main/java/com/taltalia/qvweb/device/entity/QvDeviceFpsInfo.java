/*
 * Lists frame rates per channel and stream for XML reading and writing; each repeated channelList
 * element maps to one Channel, with no wrapper element around them because the list is inline.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Frame rate of each stream of each channel. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceFpsInfo {
    /**
     * Stays null, not empty, when no channelList element is present.
     */
    @ElementList(inline = true, entry = "channelList", required = false)
    private List<Channel> channelList;

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Channel {
        private int id;
        private int stream;
        private int fps;

        public Channel(int id, int stream, int fps) {
            this.id = id;
            this.stream = stream;
            this.fps = fps;
        }

        public int getId() {
            return id;
        }

        public int getStream() {
            return stream;
        }

        public int getFps() {
            return fps;
        }
    }
}
