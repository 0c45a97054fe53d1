package com.taltalia.publico.entity;

import com.taltalia.publico.QvResetInfo;

/** Result of joining a Wi-Fi network: the reset code the device gave, if any. */
public class QvSetWifiRetInfo {
    private QvResetInfo resetCode;

    public QvResetInfo getResetCode() {
        return resetCode;
    }

    public void setResetCode(QvResetInfo resetCode) {
        this.resetCode = resetCode;
    }
}
