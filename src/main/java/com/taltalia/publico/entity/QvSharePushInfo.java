/*
 * Holds one pushed share request as a bean that is fixed once built: the constructor stores all
 * eight values and only requestTime can change afterwards, through its setter. Values are read
 * back as given, with no parsing of devInfo or additionalInfo. Implementing Serializable lets a
 * whole instance be written out and read back, since every field is a String or an int.
 */
package com.taltalia.publico.entity;

import java.io.Serializable;

/** A share request pushed to the account: who (SrcAccountId, SrcName) shares what (DevInfo) with whom (DestName). */
public class QvSharePushInfo implements Serializable {
    private final String destName;
    private final String srcAccountId;
    private final String srcName;
    private final int requestType;
    private final String devInfo;
    private final int notReadCount;
    private final String additionalInfo;
    /**
     * The only non-final field, so setRequestTime can replace it; every other value is fixed by
     * the constructor.
     */
    private String requestTime;

    public QvSharePushInfo(String destName, String srcAccountId, String srcName, int requestType, String devInfo,
                           int notReadCount, String additionalInfo, String requestTime) {
        this.destName = destName;
        this.srcAccountId = srcAccountId;
        this.srcName = srcName;
        this.requestType = requestType;
        this.devInfo = devInfo;
        this.notReadCount = notReadCount;
        this.additionalInfo = additionalInfo;
        this.requestTime = requestTime;
    }

    public String getDestName() {
        return destName;
    }

    public String getSrcAccountId() {
        return srcAccountId;
    }

    public String getSrcName() {
        return srcName;
    }

    public int getRequestType() {
        return requestType;
    }

    public String getDevInfo() {
        return devInfo;
    }

    public int getNotReadCount() {
        return notReadCount;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }
}
