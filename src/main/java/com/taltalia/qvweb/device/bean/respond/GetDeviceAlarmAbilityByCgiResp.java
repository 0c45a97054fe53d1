/*
 * Parses the reply that names the alarm events a channel supports. Body holds the error code, and
 * content's repeated event children become a list of plain strings.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Alarm events a channel can raise. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetDeviceAlarmAbilityByCgiResp {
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
        /**
         * Each event element is read as its text with no wrapper element expected, and the list is
         * null when no event element appears.
         */
        @ElementList(inline = true, entry = "event", required = false)
        private List<String> event;

        public List<String> getEvent() {
            return event;
        }
    }
}
