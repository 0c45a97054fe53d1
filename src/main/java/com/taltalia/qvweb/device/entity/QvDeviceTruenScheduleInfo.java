/*
 * Pairs a schedule string with a list of per-day alarm programs, exposed as public fields with no
 * accessors.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** An alarm schedule with its extended (truen) form. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceTruenScheduleInfo {
    public String truenSchedule;
    /**
     * With inline set, each day is a sibling element named qvDeviceVSUAlarmProgramInfoList with no
     * wrapping element; when none appear, the field stays null.
     */
    @ElementList(inline = true, entry = "qvDeviceVSUAlarmProgramInfoList", required = false)
    public List<QvDeviceVSUAlarmProgramInfo> qvDeviceVSUAlarmProgramInfoList;
}
