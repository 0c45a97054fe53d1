package com.taltalia.qvweb.Alarm.bean.message.request;

/** A page of alarm messages: at most limit, at least minCount, after the cursor. */
public class MessageQueryRequest {
    private final int limit;
    private final int minCount;
    private final long lastCursor;

    public MessageQueryRequest(int limit, int minCount, long lastCursor) {
        this.limit = limit;
        this.minCount = minCount;
        this.lastCursor = lastCursor;
    }
}
