/*
 * Reads the upgrade state reply into a content object holding an int state plus version and time
 * strings, reached through body and content. Each level is null when its element is missing.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** State of a firmware upgrade. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceUpgradeStatusResp {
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
        /**
         * A missing state element reads as 0, which cannot be told apart from a reported 0.
         */
        private int state;
        /**
         * version and time are raw text; nothing here parses the time.
         */
        private String version;
        private String time;

        public int getState() {
            return state;
        }

        public String getVersion() {
            return version;
        }

        public String getTime() {
            return time;
        }
    }
}
