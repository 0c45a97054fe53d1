package com.taltalia.qvweb.Alarm.bean.json.request;

/** The content of an alarm-service request (AlarmSetAppCallAlarmRecordStateReqContent); no job of the app fills it yet. */
public class AlarmSetAppCallAlarmRecordStateReqContent {
}
