/*
 * Binds a channel's motion detection settings from XML, with setters for id, switch, sensitivity
 * and the region cells; the region's row and column counts have getters only.
 */
package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Motion detection of a channel: switch and sensitivity. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvAlarmMotionDetectionVInfo {
    private int id;
    private boolean enabled;
    private int sensitivity;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    /** The detection region: rows of cells ("1" watched, "0" not), regionRowNum × regionColNum. */
    private int regionRowNum;
    private int regionColNum;
    /**
     * Only setRegionDataList changes the cells while the counts stay as read, so a new list has to
     * keep regionRowNum strings of regionColNum characters each to match them; for a 2 × 3 grid
     * that is two strings such as "101" and "000".
     */
    private java.util.List<String> regionDataList;

    public int getRegionRowNum() {
        return regionRowNum;
    }

    public int getRegionColNum() {
        return regionColNum;
    }

    public java.util.List<String> getRegionDataList() {
        return regionDataList;
    }

    public void setRegionDataList(java.util.List<String> regionDataList) {
        this.regionDataList = regionDataList;
    }
}
