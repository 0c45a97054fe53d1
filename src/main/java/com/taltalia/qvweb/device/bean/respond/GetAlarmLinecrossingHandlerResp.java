/*
 * Reads the XML reply for a line crossing handler query along the path response, body, content.
 * Body holds the error code beside content, and content's single channel element is bound straight
 * to AlarmEventhandlerContent, which convertToQvAlarmAlarmEventhandlerContentInfo returns.
 */
package com.taltalia.qvweb.device.bean.respond;

import com.taltalia.qvweb.device.bean.requset.AlarmEventhandlerContent;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Actions the device takes on a line crossing alarm. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetAlarmLinecrossingHandlerResp {
    private Body body;
     /**
      * No copy is made, so changes to the result show in this response. Body and content must both
      * have been parsed, or a NullPointerException is thrown.
      */
     public AlarmEventhandlerContent convertToQvAlarmAlarmEventhandlerContentInfo() {
         return body.getContent().getChannel();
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
        private AlarmEventhandlerContent channel;

        public AlarmEventhandlerContent getChannel() {
            return channel;
        }
    }
}
