/*
 * Reads the reply that describes alarm voice settings per channel. The path runs response, then
 * body with error and content, then repeated channel nodes, each with an id and one whistlelist.
 * The whistlelist gives limits and counts along with repeated file nodes, one per voice file, each
 * with readonly and select flags. Each field binds the node of its own name.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Alarm voice settings of the device's channels. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceAlarmVoiceConfigResp {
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
         * Inline, so each channel node sits directly under content; with none present the list
         * stays null.
         */
        @ElementList(inline = true, entry = "channel", required = false)
        private List<ChannelInfo> channel;

        public List<ChannelInfo> getChannel() {
            return channel;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class ChannelInfo {
        private int id;
        private WhistleListInfo whistlelist;

        public int getId() {
            return id;
        }

        public WhistleListInfo getWhistlelist() {
            return whistlelist;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class WhistleListInfo {
        private String alarmlink;
        private int filemax;
        /**
         * Boxed, unlike filemax, namemax and filenum. So freespace, maxspace and uploadmax stay
         * null when the device omits them, while the int fields fall back to 0.
         */
        private Integer freespace;
        private Integer maxspace;
        private int namemax;
        private int filenum;
        private Integer uploadmax;
        /**
         * Inline, so file entries are read straight from under whistlelist. filenum is its own
         * node and is not derived from this list's size.
         */
        @ElementList(inline = true, entry = "file", required = false)
        private List<FileInfo> file;

        public String getAlarmlink() {
            return alarmlink;
        }

        public int getFilemax() {
            return filemax;
        }

        public Integer getFreespace() {
            return freespace;
        }

        public Integer getMaxspace() {
            return maxspace;
        }

        public int getNamemax() {
            return namemax;
        }

        public int getFilenum() {
            return filenum;
        }

        /**
         * May return null, and unboxing null into an int throws NullPointerException.
         */
        public Integer getUploadmax() {
            return uploadmax;
        }

        public List<FileInfo> getFile() {
            return file;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class FileInfo {
        private String name;
        private boolean readonly;
        private int size;
        /**
         * Like readonly, this reads false when the node is absent.
         */
        private boolean select;

        public String getName() {
            return name;
        }

        public boolean isReadonly() {
            return readonly;
        }

        public int getSize() {
            return size;
        }

        public boolean isSelect() {
            return select;
        }
    }
}
