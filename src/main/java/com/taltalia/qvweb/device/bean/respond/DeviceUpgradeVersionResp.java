/*
 * Reads the upgrade version reply into a content object with three strings, version, time and
 * timeVsu, reached through body and content. All three are kept as sent, and each is null when its
 * element is absent.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** The newest firmware the device can upgrade to. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceUpgradeVersionResp {
    private Body body;

    public Body getBody() {
        return body;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Body {
        /**
         * error is a primitive int, so a missing error element reads as 0.
         */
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
        private String version;
        private String time;
        /**
         * Binding is by field name, so timeVsu must match the element spelling exactly. A mismatch
         * leaves it null without any error, since required is false.
         */
        private String timeVsu;

        public String getVersion() {
            return version;
        }

        public String getTime() {
            return time;
        }

        public String getTimeVsu() {
            return timeVsu;
        }
    }
}
