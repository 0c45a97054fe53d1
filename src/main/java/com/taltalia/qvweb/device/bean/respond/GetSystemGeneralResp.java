/*
 * Maps the general settings reply into body, content, system and general, where general is parsed
 * straight into the shared QvDeviceGeneralSettingInfo entity, and offers a method that returns
 * that entity.
 */
package com.taltalia.qvweb.device.bean.respond;

import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** General settings of the device (its name, time format, daylight saving time). */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetSystemGeneralResp {
    private Body body;
     /**
      * Returns the same entity object held at body.content.system.general, so changes the caller
      * makes also affect this response. Expects each level down to system to be present; a missing
      * general element gives null.
      */
     public QvDeviceGeneralSettingInfo convertToQvDeviceGeneralSettingInfo() {
         return body.getContent().getSystem().getGeneral();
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
        private System system;

        public System getSystem() {
            return system;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class System {
        private QvDeviceGeneralSettingInfo general;

        public QvDeviceGeneralSettingInfo getGeneral() {
            return general;
        }
    }
}
