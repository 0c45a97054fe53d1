/*
 * Request body that sets frame rates per channel and stream. Each Channel entry carries an id, a
 * stream number and an fps value. The list is written inline, so the entries appear directly under
 * the root as repeated channel nodes.
 */
package com.taltalia.qvweb.device.bean.requset;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Frame rates sent to a device. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class SetFpsContent {
    /**
     * With inline = true no wrapper element is written. A null list writes no channel nodes at
     * all, and list order becomes node order.
     */
    @ElementList(inline = true, entry = "channel", required = false)
    private List<Channel> channel;

    public List<Channel> getChannel() {
        return channel;
    }

    public void setChannel(List<Channel> channel) {
        this.channel = channel;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Channel {
        private int id;
        private int stream;
        private int fps;

        public Channel(int id, int stream, int fps) {
            this.id = id;
            this.stream = stream;
            this.fps = fps;
        }

        public int getId() {
            return id;
        }

        public int getStream() {
            return stream;
        }

        public int getFps() {
            return fps;
        }
    }
}
