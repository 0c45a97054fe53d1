/*
 * Deserialises the HTTPS reply with Simple XML along body, content and network to https, which
 * reports whether the service is on and on which port. Every step may be null when its element is
 * absent, and strict false lets the reply carry extra elements without failing.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** HTTPS service state. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceNetworkHttpsInfoResp {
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
        private Https https;

        public Https getHttps() {
            return https;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Https {
        private boolean enabled;
        /**
         * Zero when the element is absent, so a missing port cannot be told apart from a reply
         * that sends 0.
         */
        private int port;

        public boolean isEnabled() {
            return enabled;
        }

        public int getPort() {
            return port;
        }
    }
}
