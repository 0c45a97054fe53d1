/*
 * Parses the automatic reboot reply into body, content and one autoreboot element that holds an
 * interval number and a time string. No conversion is done here; the values are read as they stand
 * through the getters.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Automatic reboot schedule. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetAutoRebootResp {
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
        private AutoReboot autoreboot;

        public AutoReboot getAutoreboot() {
            return autoreboot;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class AutoReboot {
        /**
         * Becomes 0 when the reply omits the element.
         */
        private int interval;
        /**
         * Kept as raw text with no format check.
         */
        private String time;

        public int getInterval() {
            return interval;
        }

        public String getTime() {
            return time;
        }
    }
}
