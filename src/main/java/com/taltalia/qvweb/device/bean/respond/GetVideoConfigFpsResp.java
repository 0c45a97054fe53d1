/*
 * Maps a device reply, read by Simple XML, to body, content and a single bitratelist string that
 * is kept unparsed as sent. The error is an Integer, so an absent error element gives null rather
 * than 0, and callers must check it before unboxing.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Bitrates the device offers for a frame rate. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetVideoConfigFpsResp {
    private Body body;

    public Body getBody() {
        return body;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Body {
        private Integer error;
        private Content content;

        public Integer getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Content {
        private String bitratelist;

        public String getBitratelist() {
            return bitratelist;
        }
    }
}
