package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/**
 * A channel's smart (white) light mode ("smartlight.mode"): the mode in use (0 off, 1 on, 2 auto),
 * how long a manual light stays on, and the modes the channel has ("0,1,2").
 */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetSmartLightModeResp {
    private Body body;

    public Body getBody() {
        return body;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Body {
        private int error;
        private Content content;

        public int getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Content {
        private int mode;
        private int time;
        private String support;

        public int getMode() {
            return mode;
        }

        public int getTime() {
            return time;
        }

        public String getSupport() {
            return support;
        }
    }
}
