/*
 * Describes storage card state: a formatting flag, overall total and free sums, and one Info per
 * card, each repeated infoList element mapping to one Info with no wrapper element. Fields are
 * bound to XML by name with every element optional.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Storage card state. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceTfCardInfo {
    private boolean formatting;
    /**
     * Sizes here are strings, unlike the longs in the disk storage class, so arithmetic needs
     * parsing first and an absent element gives null rather than 0.
     */
    private String totalSum;
    private String freeSum;
    /**
     * Null when no infoList element is present.
     */
    @ElementList(inline = true, entry = "infoList", required = false)
    private List<Info> infoList;

    public boolean isFormatting() {
        return formatting;
    }

    public void setFormatting(boolean formatting) {
        this.formatting = formatting;
    }

    public String getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(String totalSum) {
        this.totalSum = totalSum;
    }

    public String getFreeSum() {
        return freeSum;
    }

    public void setFreeSum(String freeSum) {
        this.freeSum = freeSum;
    }

    public List<Info> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<Info> infoList) {
        this.infoList = infoList;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Info {
        private boolean exist;
        private int id;
        private int status;
        private String total;
        private String free;

        public Info(boolean exist, int id, int status, String total, String free) {
            this.exist = exist;
            this.id = id;
            this.status = status;
            this.total = total;
            this.free = free;
        }

        public boolean isExist() {
            return exist;
        }

        public int getId() {
            return id;
        }

        public int getStatus() {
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
