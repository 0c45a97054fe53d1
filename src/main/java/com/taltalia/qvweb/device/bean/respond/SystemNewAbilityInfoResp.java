/*
 * Maps the newer device ability reply, read by Simple XML, along body, content and system to an
 * ability element read into a QvDeviceAbilityInfo. It has the same shape as SystemAbilityInfoResp,
 * and convertToQvDeviceAbilityInfo returns that instance.
 */
package com.taltalia.qvweb.device.bean.respond;

import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Abilities of the device, newer form. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class SystemNewAbilityInfoResp {
    private Body body;
     /**
      * No null checks along the chain: a reply lacking body, content or system throws
      * NullPointerException, while a lacking ability yields null.
      */
     public QvDeviceAbilityInfo convertToQvDeviceAbilityInfo() {
         return body.getContent().getSystem().getAbility();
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

    /**
     * Within this file, this nested System shadows java.lang.System, which then needs its full
     * name.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class System {
        private QvDeviceAbilityInfo ability;

        public QvDeviceAbilityInfo getAbility() {
            return ability;
        }
    }
}
