package com.taltalia.eye.play.entity;

/** One fisheye display mode a channel supports, with the icon that shows it. */
public class FishEyeBean {
    private String fisheyeMode;
    private int imageViewId;

    public String getFisheyeMode() {
        return fisheyeMode;
    }

    public void setFisheyeMode(String fisheyeMode) {
        this.fisheyeMode = fisheyeMode;
    }

    public int getImageViewId() {
        return imageViewId;
    }

    public void setImageViewId(int imageViewId) {
        this.imageViewId = imageViewId;
    }
}
