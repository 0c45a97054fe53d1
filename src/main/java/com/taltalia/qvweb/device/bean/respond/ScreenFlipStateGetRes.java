/*
 * Maps the device's image flip reply, read by Simple XML, from body to a content block holding a
 * mirror element and a rotate element. Both share the Value type, which keeps a single value
 * string as sent, so any meaning of that text is up to callers.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Image mirror and rotation. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class ScreenFlipStateGetRes {
    private Body body;

    public Body getBody() {
        return body;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Body {
        /**
         * Primitive int: an absent error element reads as 0.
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
        private Value mirror;
        private Value rotate;

        public Value getMirror() {
            return mirror;
        }

        public Value getRotate() {
            return rotate;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Value {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
