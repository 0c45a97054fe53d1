/*
 * Maps the cloud reply with Simple XML from response through body, content and network to cloud,
 * which carries an enabled flag, the cloud id and the QR code text. Each of these levels may be
 * null when the device leaves its element out, so callers check every getter on the way down.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Cloud registration of the device: its cloud id and the QR code that carries it. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceNetworkCloud {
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
        private Cloud cloud;

        public Cloud getCloud() {
            return cloud;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Cloud {
        /**
         * Defaults to false when absent.
         */
        private boolean enabled;
        private String cloudid;
        /**
         * Held as the string the device sent; nothing here renders or checks it.
         */
        private String cloudqrcode;

        public boolean isEnabled() {
            return enabled;
        }

        public String getCloudid() {
            return cloudid;
        }

        public String getCloudqrcode() {
            return cloudqrcode;
        }
    }
}
