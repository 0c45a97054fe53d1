/*
 * Wraps one area intrusion setting, typed by a nested class of the matching respond class, in a
 * root element so that Simple XML writes it as an areaintrusion child element.
 */
package com.taltalia.qvweb.device.bean.requset;

import com.taltalia.qvweb.device.bean.respond.DeviceSmartAreaIntrusionInfoResp;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Area intrusion detection of a channel, as sent to a device. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class AlarmSmartAreaIntrusionInfoContent {
    private DeviceSmartAreaIntrusionInfoResp.SmartArea areaintrusion;

    /**
     * Leaves the field null, and Simple XML then omits the areaintrusion element from the output.
     */
    public AlarmSmartAreaIntrusionInfoContent() {
    }

    public AlarmSmartAreaIntrusionInfoContent(DeviceSmartAreaIntrusionInfoResp.SmartArea areaintrusion) {
        this.areaintrusion = areaintrusion;
    }

    public DeviceSmartAreaIntrusionInfoResp.SmartArea getAreaintrusion() {
        return areaintrusion;
    }
}
