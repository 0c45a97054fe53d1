/*
 * Maps the device's video loss and shelter alarm reply, read by Simple XML, from body and content
 * to one channel holding a videolost block and a videoshelter block. Unknown elements are ignored,
 * and missing ones leave nested objects null.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Video loss and shelter alarms of a channel. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetVideoLostOrShelterResp {
    private Body body;

    public Body getBody() {
        return body;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Body {
        /**
         * Integer, so a missing error element gives null, unlike the channel's primitive fields.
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
        private Channel channel;

        public Channel getChannel() {
            return channel;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Channel {
        /**
         * Primitive fields in this file read as 0 or false when their element is absent, so a
         * missing flag cannot be told apart from a disabled one.
         */
        private int id;
        private Videolost videolost;
        private Videoshelter videoshelter;

        public int getId() {
            return id;
        }

        public Videolost getVideolost() {
            return videolost;
        }

        public Videoshelter getVideoshelter() {
            return videoshelter;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Videolost {
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Videoshelter {
        private boolean enabled;
        /**
         * Sensitivity is taken as sent; no range is checked here.
         */
        private int sensitivity;

        public boolean isEnabled() {
            return enabled;
        }

        public int getSensitivity() {
            return sensitivity;
        }
    }
}
