/*
 * Parses the crying detection reply: body holds an error code and content, and content's
 * crydetection element carries an enabled flag and an integer sensitivity. Values are stored as
 * read, and no range is enforced for sensitivity.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Crying detection. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetCryingDetectionResp {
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
        private Crydetection crydetection;

        public Crydetection getCrydetection() {
            return crydetection;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Crydetection {
        /**
         * False when the element is missing, so a reply without it reads as switched off.
         */
        private boolean enabled;
        /**
         * 0 when absent.
         */
        private int sensitivity;

        public boolean isEnabled() {
            return enabled;
        }

        public int getSensitivity() {
            return sensitivity;
        }
    }
}
