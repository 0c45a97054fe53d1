/*
 * Parses which plan each channel runs: content holds repeated channel elements, and each one maps
 * to an int id and a plan string. The list, and the content or body level above it, is null when
 * its element is missing, so a caller checks each step.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Which smart detections a channel runs. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceSmartPlanInfoResp {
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
         * The channel entries sit directly under content with no wrapper, and they keep document
         * order.
         */
        @ElementList(inline = true, entry = "channel", required = false)
        private List<Channel> channel;

        public List<Channel> getChannel() {
            return channel;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Channel {
        private int id;
        /**
         * Kept as the raw element text; nothing here splits it or checks its values.
         */
        private String plan;

        public int getId() {
            return id;
        }

        public String getPlan() {
            return plan;
        }
    }
}
