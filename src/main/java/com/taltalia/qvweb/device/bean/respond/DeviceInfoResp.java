/*
 * Reads the device identity reply with Simple XML, stepping from response through body and content
 * to info, which carries the MAC address, version, release date and model as strings. Any missing
 * element leaves its field null.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Identity of the device. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceInfoResp {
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
        private Info info;

        public Info getInfo() {
            return info;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Info {
        /**
         * Stored as received, with no check of its format.
         */
        private String mac;
        private String version;
        /**
         * Kept as the text the device sent; nothing here parses it as a date.
         */
        private String releaseDate;
        private String model;

        public String getMac() {
            return mac;
        }

        public String getVersion() {
            return version;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public String getModel() {
            return model;
        }
    }
}
