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
    private int guardpositionid;
    private boolean supporteditpresetname;
    @ElementList(inline = true, entry = "presetList", required = false)
    private List<QvPTZPresetInfo> presetList;

    public int getGuardpositionid() {
        return guardpositionid;
    }

    public void setGuardpositionid(int guardpositionid) {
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
