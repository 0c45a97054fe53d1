/*
 * Maps the device's time zone reply, read by Simple XML, along body, content and time to two
 * strings: the zone and the current date-time, both kept as sent. Unknown elements are ignored and
 * missing ones leave fields null, so each step of the getter chain may return null.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Time zone and current time of the device. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetTimeZoneResp {
    private Body body;

    public Body getBody() {
        return body;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Body {
        /**
         * Primitive int, so an absent error element reads as 0.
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
        private Time time;

        public Time getTime() {
            return time;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Time {
        private String timeZone;
        private String datetime;

        public String getTimeZone() {
            return timeZone;
        }

        public String getDatetime() {
            return datetime;
        }
    }
}
