/*
 * Maps an XML reply whose root element is response onto nested objects, read as
 * getBody().getContent().getVionoff().getValue(). strict = false skips unknown elements, and
 * required = false lets any missing element leave its field null or 0, so each step of that chain
 * can be null.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Whether video is on ("video_on") or off. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class VideoSwitchStateRes {
    private Body body;

    public Body getBody() {
        return body;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Body {
        /**
         * Stays 0 when the reply carries no error element.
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
        private Value vionoff;

        public Value getVionoff() {
            return vionoff;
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
