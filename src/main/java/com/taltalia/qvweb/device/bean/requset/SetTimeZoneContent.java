/*
 * Request body for a device's dstset settings. The outer object holds one Dstset, whose enabled
 * flag, type, start and end are set through its setters. All four values are sent exactly as
 * given, with no parsing.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Daylight saving time sent to a device. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class SetTimeZoneContent {
    private Dstset dstset;

    public Dstset getDstset() {
        return dstset;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Dstset {
        private boolean enabled;
        /**
         * Kept as a flat string, unlike DeviceAllInfoResp.Dstset, where type, start and end are
         * read as nested objects.
         */
        private String type;
        private String start;
        private String end;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }
    }
}
