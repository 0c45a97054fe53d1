/*
 * Reports a device's disk storage: overall total and free sums plus one Hdd record per disk, with
 * each repeated hddList element mapped to one Hdd and no wrapper element. All fields are mutable
 * and bound by name with every element optional, so a missing number reads as 0 and a missing list
 * as null.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Disks of a device with their sizes. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceStorageInfo {
    /**
     * Held apart from hddList: nothing here sums the disks, so totalSum need not equal the sum of
     * each Hdd total and is just what was read or set.
     */
    private long totalSum;
    private long freeSum;
    /**
     * Null rather than empty when no hddList element appears.
     */
    @ElementList(inline = true, entry = "hddList", required = false)
    private List<Hdd> hddList;

    public long getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(long totalSum) {
        this.totalSum = totalSum;
    }

    public long getFreeSum() {
        return freeSum;
    }

    public void setFreeSum(long freeSum) {
        this.freeSum = freeSum;
    }

    public List<Hdd> getHddList() {
        return hddList;
    }

    public void setHddList(List<Hdd> hddList) {
        this.hddList = hddList;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Hdd {
        private boolean exist;
        private int diskId;
        private String status;
        private String name;
        private String attributes;
        private String type;
        /**
         * Plain longs with no check that free stays at or below total.
         */
        private long total;
        private long free;
        private int groupId;

        public boolean isExist() {
            return exist;
        }

        public void setExist(boolean exist) {
            this.exist = exist;
        }

        public int getDiskId() {
            return diskId;
        }

        public void setDiskId(int diskId) {
            this.diskId = diskId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAttributes() {
            return attributes;
        }

        public void setAttributes(String attributes) {
            this.attributes = attributes;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getTotal() {
            return total;
        }

        public void setTotal(long total) {
            this.total = total;
        }

        public long getFree() {
            return free;
        }

        public void setFree(long free) {
            this.free = free;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }
    }
}
