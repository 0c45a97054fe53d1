/*
 * Maps the system information reply through body, content, system and info to a flat set of device
 * fields. The counts are boxed Integer, so a missing count is null rather than 0. Simple XML binds
 * by field name, so it is the lower-case channelnum field that matches the element, whatever the
 * getChannelNum getter suggests.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** System information read through the CGI. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceSystemInfoResp {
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
        private System system;

        public System getSystem() {
            return system;
        }
    }

    /**
     * Inside this file, an unqualified System names this nested class, not java.lang.System, so
     * any standard System call here needs the full name.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class System {
        private Info info;

        public Info getInfo() {
            return info;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Info {
        private String mac;
        /**
         * Null when absent; unboxing into an int without a check throws NullPointerException.
         */
        private Integer channelnum;
        private Integer analogNum;
        private Integer digitalNum;
        private String version;
        /**
         * version, releaseDate, model and the two port fields are raw strings, with no parsing
         * here.
         */
        private String releaseDate;
        private String model;
        private String alarmPort;
        private String audioPort;

        public String getMac() {
            return mac;
        }

        public Integer getChannelNum() {
            return channelnum;
        }

        public Integer getAnalogNum() {
            return analogNum;
        }

        public Integer getDigitalNum() {
            return digitalNum;
        }

        public String getVersion() {
            return version;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public String getModel() {
            return model;
        }

        public String getAlarmPort() {
            return alarmPort;
        }

        public String getAudioPort() {
            return audioPort;
        }
    }
}
