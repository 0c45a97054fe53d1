package com.taltalia.push;

/** The parts of an alarm push in the "aps" form (a JSON "aps" field) the app reads: the alert's title and body. */
public class HsAlarmMessage {

    /** The "aps" JSON of the message. */
    public static class ApsBean {
        public AlertBean alert;
    }

    /** The text the alarm shows. */
    public static class AlertBean {
        public String title;
        public String body;
    }
}
