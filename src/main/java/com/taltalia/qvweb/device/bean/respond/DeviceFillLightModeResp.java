/*
 * Binds the fill light reply to public fields with Simple XML along body, content and channel, the
 * last holding a channel id and a mode string. With no accessors, callers read the fields
 * directly, and an omitted element leaves its field null or zero.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Fill (white) light mode of a channel. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceFillLightModeResp {
    public Body body;

    @Default(value = DefaultType.FIELD, required = false)
    public static class Body {
        public int error;
        public Content content;

        @Default(value = DefaultType.FIELD, required = false)
        public static class Content {
            public Channel channel;

            @Default(value = DefaultType.FIELD, required = false)
            public static class Channel {
                public int id;
                public String mode;
            }
        }
    }
}
