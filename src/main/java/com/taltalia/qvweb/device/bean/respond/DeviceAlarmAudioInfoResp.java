/*
 * Reads a device reply rooted at response into body.error and body.content. The content holds the
 * device's alarm voice file names as repeated file nodes, collected into a list of strings.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Reply to a request for alarm voice files: the files the device holds. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceAlarmAudioInfoResp {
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
         * The list is inline, so file nodes sit directly under content. With none present the
         * field is never assigned and stays null rather than becoming an empty list.
         */
        @ElementList(inline = true, entry = "file", required = false)
        private List<String> file;

        public List<String> getFile() {
            return file;
        }
    }
}
