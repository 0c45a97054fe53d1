package com.taltalia.qvweb.Alarm.bean.json.request;

/** A request to the cloud's alarm service: its header (command, session, client) and its content. */
public class JsonEnvelope<T> {
    private final JsonHeader header;
    private final T content;

    public JsonEnvelope(JsonHeader header, T content) {
        this.header = header;
        this.content = content;
    }

    public JsonHeader getHeader() {
        return header;
    }

    public T getContent() {
        return content;
    }
}
