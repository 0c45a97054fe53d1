/*
 * Reads a channel's video loss reply, where channel holds a numeric id and a videolost element
 * with one enabled flag. convertToQvAlarmVideoLostVInfo reduces this to a new
 * QvAlarmVideoLostVInfo built from the id and the flag.
 */
package com.taltalia.qvweb.device.bean.respond;

import com.taltalia.qvweb.device.entity.QvAlarmVideoLostVInfo;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Video loss alarm settings of a channel. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetAlarmVideoLostVResp {
    private Body body;
     /**
      * Body, content and channel must all be present, or the first getter called on a null throws
      * a NullPointerException.
      */
     public QvAlarmVideoLostVInfo convertToQvAlarmVideoLostVInfo() {
         Channel channel = body.getContent().getChannel();
         // A missing videolost element counts as disabled. Example: a channel with id 2 and no
         // videolost gives id 2 and false, while videolost enabled true gives id 2 and true.
         return new QvAlarmVideoLostVInfo(channel.getId(), channel.getVideolost() != null && channel.getVideolost().isEnabled());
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
        private Videolost videolost;

        public int getId() {
            return id;
        }

        public Videolost getVideolost() {
            return videolost;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Videolost {
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
