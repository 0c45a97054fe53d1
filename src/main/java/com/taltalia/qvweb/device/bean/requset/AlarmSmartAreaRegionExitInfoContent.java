/*
 * Wraps one region exit setting, typed by a nested class of the matching respond class, in a root
 * element so that Simple XML writes it as a regionexiting child element.
 */
package com.taltalia.qvweb.device.bean.requset;

import com.taltalia.qvweb.device.bean.respond.DeviceSmartAreaRegionExitInfoResp;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Region exit detection of a channel, as sent to a device. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class AlarmSmartAreaRegionExitInfoContent {
    private DeviceSmartAreaRegionExitInfoResp.RegionExiting regionexiting;

    /**
     * With this constructor the field stays null, so no regionexiting element is written.
     */
    public AlarmSmartAreaRegionExitInfoContent() {
    }

    public AlarmSmartAreaRegionExitInfoContent(DeviceSmartAreaRegionExitInfoResp.RegionExiting regionexiting) {
        this.regionexiting = regionexiting;
    }

    public DeviceSmartAreaRegionExitInfoResp.RegionExiting getRegionexiting() {
        return regionexiting;
    }
}
