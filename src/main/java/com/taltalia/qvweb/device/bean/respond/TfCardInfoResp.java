/*
 * Maps the storage card state reply, read by Simple XML, from body to content. Content holds a
 * formatting flag, total and free sums, and a dataList of per-disk entries. Each entry gives
 * whether a disk exists, its int id, status, total and free space. Sizes and flags stay strings as
 * sent, so callers parse them.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Storage card state. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class TfCardInfoResp {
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
        private String formatting;
        private String totalSum;
        private String freeSum;
        /**
         * The entries sit one level down: getContent().getDataList().getDataList() reaches them,
         * because both the wrapper and its getter share the name dataList.
         */
        private DataList dataList;

        public String getFormatting() {
            return formatting;
        }

        public String getTotalSum() {
            return totalSum;
        }

        public String getFreeSum() {
            return freeSum;
        }

        public DataList getDataList() {
            return dataList;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class DataList {
        /**
         * Inline: data elements sit directly under dataList. With none sent, the list stays null.
         */
        @ElementList(inline = true, entry = "data", required = false)
        private List<Data> data;

        public List<Data> getDataList() {
            return data;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Data {
        private String exist;
        /**
         * Primitive: a data entry without diskId reads as 0.
         */
        private int diskId;
        private String status;
        private String total;
        private String free;

        public String getExist() {
            return exist;
        }

        public int getDiskId() {
            return diskId;
        }

        public String getStatus() {
            return status;
        }

        public String getTotal() {
            return total;
        }

        public String getFree() {
            return free;
        }
    }
}
