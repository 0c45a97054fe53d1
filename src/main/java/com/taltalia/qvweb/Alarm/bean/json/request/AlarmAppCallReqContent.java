package com.taltalia.qvweb.Alarm.bean.json.request;

/** The content of an alarm-service request (AlarmAppCallReqContent); no job of the app fills it yet. */
public class AlarmAppCallReqContent {
}
