/*
 * Maps the smart light reply into body and content. Content holds a room number, a light count and
 * a list of lights, each with a name, a state and a number. The count comes from its own element
 * and is not derived from the list, so the two can differ. Numbers read 0 when their elements are
 * absent.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Smart lights linked to the device. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetSmartLightInfoResp {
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
        private int room;
        private int lightNum;
        /**
         * Repeated "light" elements sit directly in content; if there are none the list stays
         * null, and getList passes that null on unchanged.
         */
        @ElementList(inline = true, entry = "light", required = false)
        private List<LightInfo> light;

        public int getRoom() {
            return room;
        }

        public int getLightNum() {
            return lightNum;
        }

        public List<LightInfo> getList() {
            return light;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class LightInfo {
        private String name;
        private int state;
        private int num;

        public String getName() {
            return name;
        }

        public int getState() {
            return state;
        }

        public int getNum() {
            return num;
        }
    }
}
