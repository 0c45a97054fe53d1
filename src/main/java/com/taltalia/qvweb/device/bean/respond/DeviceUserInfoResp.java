/*
 * Parses the user list reply, where content holds repeated user elements, each with a name, a
 * group string and an enabled flag. The body, content and list levels are each null when their
 * element is missing.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Users of the device. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceUserInfoResp {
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
         * The user entries sit directly under content in document order; the list stays null when
         * the reply has none.
         */
        @ElementList(inline = true, entry = "user", required = false)
        private List<User> user;

        public List<User> getUser() {
            return user;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class User {
        private String name;
        /**
         * group is kept as text, not as an id, and nothing here links it to the entries of the
         * group reply.
         */
        private String group;
        /**
         * A missing enabled element reads as false, so an entry sent without it looks disabled.
         */
        private boolean enabled;

        public String getName() {
            return name;
        }

        public String getGroup() {
            return group;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
