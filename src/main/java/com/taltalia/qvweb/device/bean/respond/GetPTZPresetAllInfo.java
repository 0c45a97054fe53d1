/*
 * Holds a channel's PTZ presets with the guard position and the rename flag, and can be read from
 * XML by Simple or filled through its setters. It has no body or content levels: its fields sit
 * directly under the root.
 */
package com.taltalia.qvweb.device.bean.respond;

import com.taltalia.publico.entity.QvPTZPresetInfo;
import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** PTZ presets with the guard position and whether presets can be renamed. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetPTZPresetAllInfo {
    /** The preset that is the guard position; null when none is set. */
    private Integer guardpositionid;
    /**
     * Primitive boolean, so it reads false when the element is absent, while the guard position
     * beside it stays null.
     */
    private boolean supporteditpresetname;
    /**
     * Each preset arrives as a repeated "presetList" element directly under the root; when there
     * are no entries the list stays null.
     */
    @ElementList(inline = true, entry = "presetList", required = false)
    private List<QvPTZPresetInfo> presetList;

    public Integer getGuardpositionid() {
        return guardpositionid;
    }

    public void setGuardpositionid(Integer guardpositionid) {
        this.guardpositionid = guardpositionid;
    }

    public boolean getSupporteditpresetname() {
        return supporteditpresetname;
    }

    public void setSupporteditpresetname(boolean supporteditpresetname) {
        this.supporteditpresetname = supporteditpresetname;
    }

    public List<QvPTZPresetInfo> getPresetList() {
        return presetList;
    }

    public void setPresetList(List<QvPTZPresetInfo> presetList) {
        this.presetList = presetList;
    }
}
