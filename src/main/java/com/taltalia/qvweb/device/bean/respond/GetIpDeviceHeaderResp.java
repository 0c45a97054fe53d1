/*
 * Maps the header reply of a device added by address into body and content, which hold its device
 * type and model as raw strings. Absent elements leave those strings null and error at 0.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Header information of a device added by address. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetIpDeviceHeaderResp {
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
        /**
         * Kept as text; no mapping to device kinds is applied here.
         */
        private String devtype;
        private String model;

        public String getDevtype() {
            return devtype;
        }

        public String getModel() {
            return model;
        }
    }
}
