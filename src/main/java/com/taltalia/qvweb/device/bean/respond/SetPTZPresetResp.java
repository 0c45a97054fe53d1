/*
 * Maps the reply to saving a PTZ preset, read by Simple XML, from body to content and its presetId
 * string. The id stays text and is null when the element is missing. A missing error reads as 0
 * because the field is a primitive int.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Reply to a new PTZ preset: its id. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class SetPTZPresetResp {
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
        private String presetId;

        public String getPresetId() {
            return presetId;
        }
    }
}
