/*
 * Maps the device's frame-rate limits reply, read by Simple XML, along body, content, channel and
 * expFpslist to a list of data entries. Each entry pairs a resolution id with its highest frame
 * rate. Both values stay strings as sent, so callers parse them. Unknown elements are skipped, and
 * missing ones leave null, or 0 for the int error.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Highest frame rate for each resolution. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetVideoConfigFpsRangeResp {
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
        private ChannelInfo channel;

        public ChannelInfo getChannel() {
            return channel;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class ChannelInfo {
        private ExpFpslistInfo expFpslist;

        public ExpFpslistInfo getExpFpslist() {
            return expFpslist;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class ExpFpslistInfo {
        /**
         * Inline: each data element sits directly under expFpslist with no wrapper element. When
         * none is sent, the list stays null rather than empty.
         */
        @ElementList(inline = true, entry = "data", required = false)
        private List<DataInfo> data;

        public List<DataInfo> getDataInfoList() {
            return data;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class DataInfo {
        private String resolutionId;
        private String maxFps;

        public String getResolutionId() {
            return resolutionId;
        }

        public String getMaxFps() {
            return maxFps;
        }
    }
}
