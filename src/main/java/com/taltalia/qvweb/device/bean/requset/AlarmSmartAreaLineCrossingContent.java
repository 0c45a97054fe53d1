/*
 * Wraps one line crossing setting, typed by a nested class of the matching respond class, in a
 * root element so that Simple XML writes it as a linecrossing child element.
 */
package com.taltalia.qvweb.device.bean.requset;

import com.taltalia.qvweb.device.bean.respond.DeviceSmartAreaLineCrossingResp;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Line crossing detection of a channel, as sent to a device. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class AlarmSmartAreaLineCrossingContent {
    private DeviceSmartAreaLineCrossingResp.LineCrossing linecrossing;

    /**
     * With this constructor the field stays null, so no linecrossing element is written.
     */
    public AlarmSmartAreaLineCrossingContent() {
    }

    public AlarmSmartAreaLineCrossingContent(DeviceSmartAreaLineCrossingResp.LineCrossing linecrossing) {
        this.linecrossing = linecrossing;
    }

    public DeviceSmartAreaLineCrossingResp.LineCrossing getLinecrossing() {
        return linecrossing;
    }
}
