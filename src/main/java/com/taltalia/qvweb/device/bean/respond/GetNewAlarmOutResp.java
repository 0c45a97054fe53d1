/*
 * Maps a recorder's alarm-output reply into body and content. Content holds a list of
 * localAlarmout entries and one channel entry with its alarmout. Fields are public without
 * accessors, and Content is nested inside Body. Both kinds share the Delay type, which carries the
 * delay value, whether delay is supported and its range, all as strings.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Alarm outputs of a recorder: its own relays and a camera's output. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetNewAlarmOutResp {
    public Body body;

    @Default(value = DefaultType.FIELD, required = false)
    public static class Body {
        public int error;
        public Content content;

        @Default(value = DefaultType.FIELD, required = false)
        public static class Content {
            /**
             * Repeated "localAlarmout" elements sit directly in content; if none are sent the list
             * stays null.
             */
            @ElementList(inline = true, entry = "localAlarmout", required = false)
            public List<LocalAlarmOut> localAlarmout;
            /**
             * A single channel element, left null when the reply has none.
             */
            public Channel channel;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class LocalAlarmOut {
        public int id;
        public String type;
        public String name;
        public String status;
        public Delay delay;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Delay {
        public String value;
        public String delaySupport;
        public String range;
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
        public Delay delay;
    }
}
