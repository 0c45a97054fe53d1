/*
 * Reads the DDNS part of a device reply through Simple XML: the response root holds body, which
 * holds an error code and content, and content holds ddns with a flag plus server, domain and user
 * name strings. Each level may be absent, so callers step down through getBody, getContent and
 * getDdns checking for null.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** DDNS settings. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceDDNSInfoResp {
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
        private Ddns ddns;

        public Ddns getDdns() {
            return ddns;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Ddns {
        /**
         * False both when the reply turns the service off and when the element is missing.
         */
        private boolean enabled;
        private String server;
        private String domain;
        private String username;

        public boolean isEnabled() {
            return enabled;
        }

        public String getServer() {
            return server;
        }

        public String getDomain() {
            return domain;
        }

        public String getUsername() {
            return username;
        }
    }
}
