/*
 * Maps the disk reply through body, content, hdd and base, where base carries totals for all disks
 * plus one data entry per disk. Sizes and status arrive as strings and are not parsed here, while
 * diskId and groupId are ints. Each level is optional, so walking getContent, getHdd and getBase
 * needs a null test at every step.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Disks of the device. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetDeviceStorageResp {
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
        private Hdd hdd;

        public Hdd getHdd() {
            return hdd;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Hdd {
        private Base base;

        public Base getBase() {
            return base;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Base {
        /**
         * Sums across disks as sent by the device, kept as text. They are not checked against the
         * per-disk totals in data.
         */
        private String totalSum;
        private String freeSum;
        /**
         * Each data element under base is one disk; the getter is named getDataList, although the
         * element name is data.
         */
        @ElementList(inline = true, entry = "data", required = false)
        private List<Data> data;

        public String getTotalSum() {
            return totalSum;
        }

        public String getFreeSum() {
            return freeSum;
        }

        public List<Data> getDataList() {
            return data;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Data {
        private String exist;
        /**
         * 0 when the element is missing, which cannot be told apart from a disk whose id really is
         * 0.
         */
        private int diskId;
        private String status;
        private String name;
        private String attr;
        private String type;
        private String total;
        private String free;
        private int groupId;

        public String getExist() {
            return exist;
        }

        public int getDiskId() {
            return diskId;
        }

        public String getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        public String getAttr() {
            return attr;
        }

        public String getType() {
            return type;
        }

        public String getTotal() {
            return total;
        }

        public String getFree() {
            return free;
        }

        public int getGroupId() {
            return groupId;
        }
    }
}
