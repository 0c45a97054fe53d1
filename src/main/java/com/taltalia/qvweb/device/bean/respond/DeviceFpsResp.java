/*
 * Deserialises the frame rate reply with Simple XML into a list of channels, each with an id and a
 * comma separated fps string that getFps turns into integers on every call. Body, content and the
 * list can each be null when their elements are missing.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Frame rates of every stream of the device's channels. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceFpsResp {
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
         * Inline means the channel elements sit directly under content with no wrapping element;
         * with none present the list stays null.
         */
        @ElementList(inline = true, entry = "channel", required = false)
        private List<Channel> channel;

        public List<Channel> getChannels() {
            return channel;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Channel {
        private int id;
         private String fps;
        
         /** The stream frame rates, "25,15" giving {25, 15}. */
         public int[] getFps() {
             // Split drops trailing empty parts, so "25,15," still gives {25, 15}.
             String[] parts = fps == null || fps.isEmpty() ? new String[0] : fps.split(",");
             int[] values = new int[parts.length];
             for (int i = 0; i < parts.length; i++) {
                 // Trim accepts "25, 15"; a part that is not a number, such as the empty one in
                 // "25,,15", throws NumberFormatException.
                 values[i] = Integer.parseInt(parts[i].trim());
             }
             return values;
         }

        public int getId() {
            return id;
        }
    }
}
