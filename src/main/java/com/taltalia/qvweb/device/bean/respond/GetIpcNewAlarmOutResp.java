/*
 * Maps a camera's alarm-output reply into body, content and a list of channel entries, each with
 * its id, index, port and one alarmout. Fields are public and have no accessors, and Content is
 * nested inside Body, so callers read body.content.channelList directly. Delay values are strings
 * here.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Alarm outputs of a camera. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetIpcNewAlarmOutResp {
    public Body body;

    @Default(value = DefaultType.FIELD, required = false)
    public static class Body {
        public int error;
        public Content content;

        @Default(value = DefaultType.FIELD, required = false)
        public static class Content {
            /**
             * Each repeated element is named "channelList" and sits straight under content; when
             * there are no entries the list stays null.
             */
            @ElementList(inline = true, entry = "channelList", required = false)
            public List<Channel> channelList;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Channel {
        public int id;
        public int index;
        public int port;
        public Alarmout alarmout;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Alarmout {
        public String name;
        public String status;
        public String delay;
        public String delaySupport;
    }
}
