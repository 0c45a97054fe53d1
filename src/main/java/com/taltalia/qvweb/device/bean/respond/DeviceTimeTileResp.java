/*
 * Parses the time title reply, where content holds a datas element whose inline data entries each
 * give one stream's title position and size along with that stream's video size. A caller reaches
 * the entries through getContent().getDatasList().getDatas() and checks each step for null.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Position and size of the time title (OSD) on each stream. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceTimeTileResp {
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
         * Bound from an element named datas; the getter name getDatasList plays no part in
         * binding.
         */
        private DataList datas;

        public DataList getDatasList() {
            return datas;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class DataList {
        /**
         * The data elements sit directly inside datas; the list stays null when none are sent.
         */
        @ElementList(inline = true, entry = "data", required = false)
        private List<Data> data;

        public List<Data> getDatas() {
            return data;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Data {
        /**
         * All seven values are ints that read as 0 when missing, so an empty data entry reports a
         * title at 0,0 with size 0 on a video of size 0. Any ratio of title size to video size
         * must therefore guard against division by zero.
         */
        private int locationX;
        private int locationY;
        private int streamType;
        private int titleHeight;
        private int titleWidth;
        private int videoHeight;
        private int videoWidth;

        public int getLocationX() {
            return locationX;
        }

        public int getLocationY() {
            return locationY;
        }

        public int getStreamType() {
            return streamType;
        }

        public int getTitleHeight() {
            return titleHeight;
        }

        public int getTitleWidth() {
            return titleWidth;
        }

        public int getVideoHeight() {
            return videoHeight;
        }

        public int getVideoWidth() {
            return videoWidth;
        }
    }
}
