/*
 * Reads which fill light modes each channel supports, using Simple XML to map body, content and a
 * repeated channel element into a list of id and supportmode pairs. Content and Channel are nested
 * inside Body here, so callers name them as Body.Content and Body.Content.Channel.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Fill light modes the device's channels support. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceIsSupportFillLightModeResp {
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

        @Default(value = DefaultType.FIELD, required = false)
        public static class Content {
            /**
             * Channel elements repeat directly under content without a wrapper; the list stays
             * null if none are present.
             */
            @ElementList(inline = true, entry = "channel", required = false)
            private List<Channel> channel;

            public List<Channel> getChannel() {
                return channel;
            }

            @Default(value = DefaultType.FIELD, required = false)
            public static class Channel {
                private int id;
                /**
                 * Held as one string as sent; the code does not split it into separate modes.
                 */
                private String supportmode;

                public int getId() {
                    return id;
                }

                public String getSupportmode() {
                    return supportmode;
                }
            }
        }
    }
}
