/*
 * Maps the XML reply for the indicator LED state into body, content and ledstatus, whose value is
 * kept as the raw string the device sends. The string is not checked here, so comparing it to the
 * expected states is left to callers.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Indicator LED state ("led_on" or "led_off"). */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetIndicatorledLightResp {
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
        private Ledstatus ledstatus;

        public Ledstatus getLedstatus() {
            return ledstatus;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Ledstatus {
        /**
         * Null when the ledstatus element has no value child.
         */
        private String value;

        public String getValue() {
            return value;
        }
    }
}
