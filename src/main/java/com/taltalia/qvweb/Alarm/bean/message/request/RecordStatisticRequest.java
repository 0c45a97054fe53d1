package com.taltalia.qvweb.Alarm.bean.message.request;

/** The recording statistics of one vendor type. */
public class RecordStatisticRequest {
    private final int vendorType;

    public RecordStatisticRequest(int vendorType) {
        this.vendorType = vendorType;
    }
}
