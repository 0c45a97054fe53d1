/*
 * Parses the group reply, where content holds repeated group elements, each with an int id and a
 * name, reached through body and content. Any level, including the list, is null when its element
 * is missing.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** User groups of the device. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceUserGroupInfoResp {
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
         * The group entries sit directly under content with no wrapper; with none present, the
         * list is null rather than empty.
         */
        @ElementList(inline = true, entry = "group", required = false)
        private List<Group> group;

        public List<Group> getGroup() {
            return group;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Group {
        /**
         * A missing id reads as 0, and nothing here checks ids for duplicates.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
