package com.taltalia.qvweb.Alarm.bean.json.request;

/** The content of an alarm-service request (AlarmQueryConfigV2Content); no job of the app fills it yet. */
public class AlarmQueryConfigV2Content {
}
