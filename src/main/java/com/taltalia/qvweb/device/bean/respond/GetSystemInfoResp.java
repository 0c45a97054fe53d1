/*
 * Maps the system information reply into body, content, system and info, where info holds the
 * channel count, mac and version. All three are kept as strings, so a caller that turns channelnum
 * into a number must parse it and handle null. The accessor on Content is named system() rather
 * than a get-prefixed name.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** System information: channel count, versions. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetSystemInfoResp {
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
        private System system;

        public System system() {
            return system;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class System {
        private Info info;

        public Info getInfo() {
            return info;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Info {
        /**
         * Text, not int: an absent element gives null, and parsing a non-numeric value throws
         * NumberFormatException.
         */
        private String channelnum;
        private String mac;
        private String version;

        public String getChannelnum() {
            return channelnum;
        }

        public String getMac() {
            return mac;
        }

        public String getVersion() {
            return version;
        }
    }
}
