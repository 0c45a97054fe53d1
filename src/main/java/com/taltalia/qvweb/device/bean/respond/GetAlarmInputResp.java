/*
 * Maps the XML reply that lists a device's alarm inputs. Body carries the error code and a content
 * element whose repeated channel children each hold a numeric id and an alarmin block with an
 * enabled flag, a type and a name. Unlike the sibling replies, error is an Integer here.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Alarm inputs of the device. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetAlarmInputResp {
    private Body body;

    public Body getBody() {
        return body;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Body {
        /**
         * Boxed, so a reply without an error element yields null, and unboxing that into an int
         * throws.
         */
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
        @ElementList(inline = true, entry = "channel", required = false)
        private List<Channel> channel;

        public List<Channel> getChannel() {
            return channel;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Channel {
        /**
         * Defaults to 0 when the element is absent.
         */
        private int id;
        private Alarmin alarmin;

        public int getId() {
            return id;
        }

        public Alarmin getAlarmin() {
            return alarmin;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Alarmin {
        /**
         * False when the element is missing, so an absent flag reads as disabled.
         */
        private boolean enabled;
        private String type;
        private String name;

        public boolean getEnabled() {
            return enabled;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
