package com.taltalia.qvweb.device.entity;

/** What an app-call alarm request carries (QvSetAppCallAlarmRecordStateInfo); no job of the app sends one yet. */
public class QvSetAppCallAlarmRecordStateInfo {
}
