package com.taltalia.qvweb.device.entity;

import com.taltalia.qvweb.Alarm.bean.json.request.AlarmQueryConfigV2Content;

/** The app's alarm push settings (config v2); no job of the app sets them yet. */
public class QvAlarmClientConfigV2Info {
    public AlarmQueryConfigV2Content toAlarmQueryConfigV2Content() {
        return new AlarmQueryConfigV2Content();
    }
}
