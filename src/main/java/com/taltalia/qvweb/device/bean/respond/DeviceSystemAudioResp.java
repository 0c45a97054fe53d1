/*
 * Walks a deep reply through body, content, sys, ability, option and msk0 to a single audioset
 * string, with one nested class per element level. Each level is null when its element is missing,
 * so a caller needs a null check at every step before reading audioset.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Audio abilities of the device (its option masks). */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceSystemAudioResp {
    private Body body;

    public Body getBody() {
        return body;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Body {
        /**
         * This is a boxed Integer, unlike the int error in the other replies, so a missing error
         * element gives null instead of 0. Unboxing it without a check throws
         * NullPointerException.
         */
        private Integer error;
        private Content content;

        public Integer getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Content {
        /**
         * Bound from an element named sys; the nested class names Sys, Ability, Option and Msk0 do
         * not affect the element names.
         */
        private Sys sys;

        public Sys getSys() {
            return sys;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Sys {
        private Ability ability;

        public Ability getAbility() {
            return ability;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Ability {
        private Option option;

        public Option getOption() {
            return option;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Option {
        private Msk0 msk0;

        public Msk0 getMsk0() {
            return msk0;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Msk0 {
        /**
         * Kept as raw text; nothing here decodes it into separate options.
         */
        private String audioset;

        public String getAudioset() {
            return audioset;
        }
    }
}
