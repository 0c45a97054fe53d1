/*
 * Wraps one region entrance setting, typed by a nested class of the matching respond class, in a
 * root element so that Simple XML writes it as a regionentrance child element.
 */
package com.taltalia.qvweb.device.bean.requset;

import com.taltalia.qvweb.device.bean.respond.DeviceSmartAreaRegionEntranceInfoResp;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Region entrance detection of a channel, as sent to a device. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class AlarmSmartAreaRegionEntranceInfoContent {
    private DeviceSmartAreaRegionEntranceInfoResp.RegionEntrance regionentrance;

    /**
     * With this constructor the field stays null, so Simple XML writes no regionentrance element.
     */
    public AlarmSmartAreaRegionEntranceInfoContent() {
    }

    public AlarmSmartAreaRegionEntranceInfoContent(DeviceSmartAreaRegionEntranceInfoResp.RegionEntrance regionentrance) {
        this.regionentrance = regionentrance;
    }

    public DeviceSmartAreaRegionEntranceInfoResp.RegionEntrance getRegionentrance() {
        return regionentrance;
    }
}
