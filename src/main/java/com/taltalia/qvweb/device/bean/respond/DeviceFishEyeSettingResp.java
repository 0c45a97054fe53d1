package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Fisheye installation and display mode. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceFishEyeSettingResp {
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
                public String installtype;
                public String workmode;
            }
        }
    }
}
