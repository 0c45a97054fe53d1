/*
 * Reads a channel's motion detection reply, where channel carries a numeric id and a
 * motiondetection element bound straight to QvAlarmMotionDetectionVInfo.
 * convertToQvAlarmMotionDetectionVInfo joins the two, because the id sits outside the
 * motiondetection element and would otherwise not reach the result.
 */
package com.taltalia.qvweb.device.bean.respond;

import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Motion detection settings of a channel (areas and sensitivity). */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetAlarmMotionDetectionVResp {
    private Body body;
     /**
      * Body, content and channel must all be present, or a NullPointerException is thrown. When
      * motiondetection exists, the parsed object itself is reused, so the setId below also changes
      * what getMotiondetection later returns.
      */
     public QvAlarmMotionDetectionVInfo convertToQvAlarmMotionDetectionVInfo() {
         QvAlarmMotionDetectionVInfo info = body.getContent().getChannel().getMotiondetection();
         // Example: a reply with channel id 4 and no motiondetection element yields a new empty
         // info whose id is then set to 4.
         info = info == null ? new QvAlarmMotionDetectionVInfo() : info;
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
        private QvAlarmMotionDetectionVInfo motiondetection;

        public int getId() {
            return id;
        }

        public QvAlarmMotionDetectionVInfo getMotiondetection() {
            return motiondetection;
        }
    }
}
