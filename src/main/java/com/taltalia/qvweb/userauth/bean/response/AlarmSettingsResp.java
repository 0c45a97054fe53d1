package com.taltalia.qvweb.userauth.bean.response;

import com.taltalia.qvweb.Alarm.bean.request.AlarmQueryDeviceContent;

/** The alarm settings the cloud's alarm service keeps for the devices asked about. */
public class AlarmSettingsResp extends UserAuthComResp {
    private AlarmQueryDeviceContent content;

    public AlarmQueryDeviceContent getContent() {
        return content;
    }
}
