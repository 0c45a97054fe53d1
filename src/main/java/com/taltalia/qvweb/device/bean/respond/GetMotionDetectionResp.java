/*
 * Maps the motion detection reply into body, content, one channel and its motiondetection
 * settings. The enabled flag and the range are kept as strings, while sensitivity is parsed as an
 * int, so a missing sensitivity reads as 0. Absent elements leave objects null.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Motion detection switch and sensitivity. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetMotionDetectionResp {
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
        private Channel channel;

        public Channel getChannel() {
            return channel;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Channel {
        private int id;
        /**
         * The element name follows the field spelling "motiondetection"; the accessor
         * getMotionDetection differs only in case.
         */
        private MotionDetection motiondetection;

        public int getId() {
            return id;
        }

        public MotionDetection getMotionDetection() {
            return motiondetection;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class MotionDetection {
        /**
         * A string, not a boolean, so callers compare the text the device sends.
         */
        private String enabled;
        private int sensitivity;
        private String range;

        public String getEnabled() {
            return enabled;
        }

        public int getSensitivity() {
            return sensitivity;
        }

        public String getRange() {
            return range;
        }
    }
}
