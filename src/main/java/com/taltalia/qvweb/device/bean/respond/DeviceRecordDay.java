/*
 * Reads a response element down through body, content and record to daymask, one nested class per
 * level, and Simple XML fills each field by its element name. Any level can be null when its
 * element is missing, so callers must check each getter on the way down.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Days of a month with recordings. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceRecordDay {
    private Body body;

    public Body getBody() {
        return body;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Body {
        /**
         * This is a primitive int, so a missing error element reads as 0, the same as an explicit
         * 0.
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
        private Record record;

        public Record getRecord() {
            return record;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Record {
        /**
         * Kept as the raw element text; nothing here parses it into days.
         */
        private String daymask;

        public String getDaymask() {
            return daymask;
        }
    }
}
