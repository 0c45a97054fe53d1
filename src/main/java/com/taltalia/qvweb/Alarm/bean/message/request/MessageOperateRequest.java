package com.taltalia.qvweb.Alarm.bean.message.request;

import java.util.List;

/** The alarm messages to mark or delete, by id. */
public class MessageOperateRequest {
    private final List<Record> record;

    public MessageOperateRequest(List<Record> record) {
        this.record = record;
    }

    /** One alarm message, by its id. */
    public static class Record {
        private final long id;

        public Record(long id) {
            this.id = id;
        }
    }
}
