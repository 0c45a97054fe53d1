/*
 * Binds an alarm-output reply into two lists: each repeated channelList element becomes one
 * Channel holding its Alarmout, and each repeated localChannelList element becomes one
 * LocalChannel. Both kinds share the Delay type for their range and value text. Nothing is
 * required, so an absent element leaves its field null, 0 or false.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Alarm outputs: a recorder's own relays and the outputs of its cameras. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class NewAlarmOutInfo {
    public String channelName;
    public String deviceName;
    /**
     * inline = true means the entries sit directly under the root with no wrapper element; with
     * none present the list stays null rather than empty.
     */
    @ElementList(inline = true, entry = "channelList", required = false)
    public List<Channel> channelList;
    @ElementList(inline = true, entry = "localChannelList", required = false)
    public List<LocalChannel> localChannelList;

    @Default(value = DefaultType.FIELD, required = false)
    public static class Channel {
        public int id;
        public int index;
        public int port;
        public boolean isXVRControlIPC;
        public Alarmout alarmout;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Alarmout {
        public String name;
        public String status;
        public Delay delay;
        /** The switch's state while the app sets it. */
        public int switchState;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Delay {
        public String range;
        public String value;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class LocalChannel {
        public int id;
        public String type;
        public String name;
        public String status;
        public Delay delay;
        /** The switch's state while the app sets it. */
        public int switchState;
    }
}
