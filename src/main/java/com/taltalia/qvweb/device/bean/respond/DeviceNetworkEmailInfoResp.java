/*
 * Reads the e-mail alarm reply with Simple XML, descending body, content and network to email,
 * which holds a flag, the mail server name and port and the sender and receiver addresses.
 * Elements the reply omits leave strings null, the flag false and the port zero, and elements not
 * named here are ignored.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** E-mail alarm settings. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceNetworkEmailInfoResp {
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
        private Email email;

        public Email getEmail() {
            return email;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Email {
        private boolean enabled;
        private String server;
        /**
         * A zero here means the element was missing or held 0.
         */
        private int port;
        private String sender;
        /**
         * One string, even if the device lists several receivers in it.
         */
        private String receiver;

        public boolean isEnabled() {
            return enabled;
        }

        public String getServer() {
            return server;
        }

        public int getPort() {
            return port;
        }

        public String getSender() {
            return sender;
        }

        public String getReceiver() {
            return receiver;
        }
    }
}
