/*
 * Maps the device's reply to an authorization change, read by Simple XML, from body to a content
 * block holding three strings: tdc, key and synctime, each taken as sent. Missing elements leave
 * them null, and a missing error reads as 0, since error is a primitive int.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Reply to a device password change: the new secret, when the device sends it. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class ModifyDevOuterAuthCodeResp {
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
        private String tdc;
        private String key;
        /**
         * synctime is text; no date parsing happens here.
         */
        private String synctime;

        public String getTdc() {
            return tdc;
        }

        public String getKey() {
            return key;
        }

        public String getSynctime() {
            return synctime;
        }
    }
}
