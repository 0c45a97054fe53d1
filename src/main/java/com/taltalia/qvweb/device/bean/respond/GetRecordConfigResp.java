/*
 * Maps a channel's recording settings reply into body, content and channel, whose recordconfig
 * element is parsed straight into the shared QvDeviceRecordConfigInfo entity. The convert method
 * joins that entity with the channel id.
 */
package com.taltalia.qvweb.device.bean.respond;

import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Recording settings of a channel. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetRecordConfigResp {
    private Body body;
     /**
      * Returns the parsed recordconfig object itself, not a copy, after setting its id from the
      * channel id, so calling it changes the object this response holds. For example, a channel
      * with id 3 yields that entity with id 3. Expects body, content, channel and recordconfig all
      * to be present.
      */
     public QvDeviceRecordConfigInfo convertToQvDeviceRecordConfigInfo() {
         QvDeviceRecordConfigInfo info = body.getContent().getChannel().getRecordconfig();
         info.setId(body.getContent().getChannel().getId());
         return info;
     }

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
        private Channel channel;

        public Channel getChannel() {
            return channel;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Channel {
        private int id;
        private QvDeviceRecordConfigInfo recordconfig;

        public int getId() {
            return id;
        }

        public QvDeviceRecordConfigInfo getRecordconfig() {
            return recordconfig;
        }
    }
}
