package com.taltalia.publico.common;

import com.taltalia.publico.entity.QvPushInfo;
import com.taltalia.publico.entity.QvSharePushInfo;

/** Where QvPushMessageHelper hands a push message it understood: an alarm or a share request. */
public interface QvPushServiceInterface {
    /** An alarm of a device. */
    void onQvMessageReceived(QvPushInfo info);

    /** Another account shares a device with this one. */
    void onQvShareMessageReceived(QvSharePushInfo info);
}
