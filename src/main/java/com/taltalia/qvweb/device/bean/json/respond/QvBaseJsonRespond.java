package com.taltalia.qvweb.device.bean.json.respond;

/** A device's JSON reply: an error code (0 is success) and the content of type T. */
public class QvBaseJsonRespond<T> {
    private Body<T> body;

    public Body<T> getBody() {
        return body;
    }

    public static class Body<T> {
        private int error;
        private T content;

        public int getError() {
            return error;
        }

        public T getContent() {
            return content;
        }
    }
}
