package com.taltalia.eye.publico.entity;

import java.util.Objects;

/** A PTZ preset of a channel: its id on the device, its name and the path of its thumbnail. */
public class PTZPresetBean {
    private String vid;
    private String presetName;
    private String presetId;
    private String photoPath;
    private boolean select;
    /** Whether this preset is the channel's guard position. */
    public boolean isGuard;

    public PTZPresetBean() {
    }

    public PTZPresetBean(String vid, String presetName, String presetId, String photoPath) {
        this.vid = vid;
        this.presetName = presetName;
        this.presetId = presetId;
        this.photoPath = photoPath;
    }

    public String getPresetId() {
        return presetId;
    }

    /** The id the device gave the preset once it kept it. */
    public void setPresetId(String presetId) {
        this.presetId = presetId;
    }

    public String getPresetName() {
        return presetName;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /** Two presets are the same when they have the same id on the same device; one without an id is only itself. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PTZPresetBean) || presetId == null) {
            return false;
        }
        PTZPresetBean other = (PTZPresetBean) o;
        return presetId.equals(other.presetId) && Objects.equals(vid, other.vid);
    }

    @Override
    public int hashCode() {
        return presetId == null ? System.identityHashCode(this) : Objects.hash(vid, presetId);
    }
}
