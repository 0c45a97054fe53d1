/*
 * Deserialises the access control reply with Simple XML along body, content, network and
 * accesscontrol, which holds an on/off flag, a mode string and the listed addresses. The mode is
 * kept as raw text, so callers compare it themselves to decide how the addresses are applied.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Network access control (allow and deny lists). */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceNetworkAccessControlInfoResp {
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
        private AccessControl accesscontrol;

        public AccessControl getAccesscontrol() {
            return accesscontrol;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class AccessControl {
        private boolean enabled;
        /**
         * Stored as sent, with no check against a fixed set of values.
         */
        private String mode;
        /**
         * Each address element directly under accesscontrol becomes one string in document order;
         * with no address elements the list stays null, not empty.
         */
        @ElementList(inline = true, entry = "address", required = false)
        private List<String> address;

        public boolean isEnabled() {
            return enabled;
        }

        public String getMode() {
            return mode;
        }

        public List<String> getAddress() {
            return address;
        }
    }
}
