/*
 * Maps the reply to opening a record search, read by Simple XML, from body and content to record,
 * whose id string is the only value kept. A missing error reads as 0 and missing nested elements
 * leave null, so getBody().getContent().getRecord().getId() throws NullPointerException on a
 * partial reply.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** A record search session the device opened. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class RecordSessionRes {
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
        private Record record;

        public Record getRecord() {
            return record;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Record {
        private String id;

        public String getId() {
            return id;
        }
    }
}
