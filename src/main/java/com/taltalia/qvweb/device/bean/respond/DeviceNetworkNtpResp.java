/*
 * Maps the NTP reply with Simple XML through body, content and network to ntp, which holds an
 * enabled flag, a server name and an integer interval. Unlike the other levels, ntp also has
 * setters, so a caller can change the parsed values in place after reading them.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** NTP time synchronisation. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceNetworkNtpResp {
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
        private Network network;

        public Network getNetwork() {
            return network;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Network {
        private Ntp ntp;

        public Ntp getNtp() {
            return ntp;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Ntp {
        private boolean enabled;
        private String server;
        /**
         * Zero when the element is missing.
         */
        private int interval;

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Setters write the same fields Simple XML fills, so a change here replaces what the reply
         * carried and is seen by every holder of this object.
         */
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getServer() {
            return server;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }
    }
}
