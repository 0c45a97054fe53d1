/*
 * Maps the indicator LED reply into body and content with an enabled flag, and converts it into
 * the shared QvDeviceIndicatorLedInfo entity.
 */
package com.taltalia.qvweb.device.bean.respond;

import com.taltalia.qvweb.device.entity.QvDeviceIndicatorLedInfo;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Indicator LED switch. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetIndicatorLedResp {
    private Body body;
     /**
      * Builds the entity from the parsed flag, which is true only when content exists and its
      * enabled is true, so a reply without content yields false. Expects body to be present. For
      * example, a reply whose content has enabled true gives an entity built with true.
      */
     public QvDeviceIndicatorLedInfo convertToQvDeviceIndicatorLedInfo() {
         return new QvDeviceIndicatorLedInfo(body.getContent() != null && body.getContent().isEnabled());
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
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
