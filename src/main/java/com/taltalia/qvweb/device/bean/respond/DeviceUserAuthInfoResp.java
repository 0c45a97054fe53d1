/*
 * Parses the rights reply, where content holds repeated user elements and each maps to a UserAuth
 * with a name and an auth string. Each level above the list is null when its element is missing.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Rights of the device's user groups. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceUserAuthInfoResp {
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
         * The user entries sit directly under content and keep document order. The list stays
         * null, not empty, when none are sent.
         */
        @ElementList(inline = true, entry = "user", required = false)
        private List<UserAuth> user;

        public List<UserAuth> getUser() {
            return user;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class UserAuth {
        private String name;
        /**
         * Raw text; nothing here splits it into separate rights.
         */
        private String auth;

        public String getName() {
            return name;
        }

        public String getAuth() {
            return auth;
        }
    }
}
