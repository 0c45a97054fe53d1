/*
 * Maps the reply that lists attached sub-devices: body holds the error code and content, and
 * content collects each attachment element into a list of id, name and type. All three fields are
 * strings, so ids are not parsed as numbers.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Sub-devices attached to the device. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetDeviceAttachmentResp {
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
         * Attachment elements sit directly under content. With none present the field stays null,
         * which is the only sign of an empty result.
         */
        @ElementList(inline = true, entry = "attachment", required = false)
        private List<Attachment> attachment;

        public List<Attachment> getAttachment() {
            return attachment;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Attachment {
        private String id;
        private String name;
        private String type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
