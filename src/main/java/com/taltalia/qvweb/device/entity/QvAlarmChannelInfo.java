/*
 * Holds a device's alarm channels as a list read from XML or set by the caller, with one Channel
 * per repeated channelList element and every value of it kept as text.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Alarm channels of a device. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvAlarmChannelInfo {
    @ElementList(inline = true, entry = "channelList", required = false)
    private List<Channel> channelList;

    /**
     * Returns the stored list itself, so changes made to it change this object; null when the
     * reply had no channelList element.
     */
    public List<Channel> getChannelList() {
        return channelList;
    }

    /**
     * Replaces the list reference; the caller's list is kept, not copied.
     */
    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Channel {
        private String id;
        private String name;
        private String type;
        private String serial;

        public Channel(String id, String name, String type, String serial) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.serial = serial;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getSerial() {
            return serial;
        }
    }
}
