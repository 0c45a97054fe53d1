/*
 * Builds the content objects of the app-call alarm request and of the request that sets an
 * app-call alarm record state. Each call returns a new object, so no two requests share one.
 */
package com.taltalia.qvweb.Alarm;

import com.taltalia.qvweb.Alarm.bean.json.request.AlarmAppCallReqContent;
import com.taltalia.qvweb.Alarm.bean.json.request.AlarmSetAppCallAlarmRecordStateReqContent;
import com.taltalia.qvweb.device.entity.QvAppCallAlarmInfo;
import com.taltalia.qvweb.device.entity.QvSetAppCallAlarmRecordStateInfo;

/** Builds the contents of the app-call alarm requests. */
public final class AlarmJsonContentHelper {
    /**
     * The one instance; the private constructor allows no other.
     */
    public static final AlarmJsonContentHelper INSTANCE = new AlarmJsonContentHelper();

    private AlarmJsonContentHelper() {
    }

    public AlarmAppCallReqContent getAppCallAlarmContent(QvAppCallAlarmInfo info) {
        return new AlarmAppCallReqContent();
    }

    public AlarmSetAppCallAlarmRecordStateReqContent getSetAppCallAlarmRecordStateContent(QvSetAppCallAlarmRecordStateInfo info) {
        return new AlarmSetAppCallAlarmRecordStateReqContent();
    }
}
