package com.taltalia.qvweb.Alarm.bean.json;

import com.taltalia.qvweb.Alarm.bean.json.request.JsonHeader;

/** An alarm-service request that is its header alone. */
public class JsonAlarmSimpleRequest {
    private final JsonHeader header;

    public JsonAlarmSimpleRequest(JsonHeader header) {
        this.header = header;
    }
}
