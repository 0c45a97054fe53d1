package com.taltalia.eye.play.entity;

/**
 * A playback speed: the direction (1 forward, -1 rewind), how many times normal speed, and the text
 * shown for it ("2x"). Two speeds are equal when direction and times match, whatever their text.
 */
public class SpeedCtrl {
    /** Normal forward playback. */
    public static final SpeedCtrl DEFAULT_VALUE = new SpeedCtrl(1, 1, "1x");

    private final int ctrlType;
    private final int speedTimes;
    private final String speedTimesDes;

    public SpeedCtrl(int ctrlType, int speedTimes, String speedTimesDes) {
        this.ctrlType = ctrlType;
        this.speedTimes = speedTimes;
        this.speedTimesDes = speedTimesDes;
    }

    public int getCtrlType() {
        return ctrlType;
    }

    public int getSpeedTimes() {
        return speedTimes;
    }

    public String getSpeedTimesDes() {
        return speedTimesDes;
    }

    public boolean isNormalForward() {
        return ctrlType == 1 && speedTimes == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SpeedCtrl)) {
            return false;
        }
        SpeedCtrl other = (SpeedCtrl) o;
        return ctrlType == other.ctrlType && speedTimes == other.speedTimes;
    }

    @Override
    public int hashCode() {
        return 31 * ctrlType + speedTimes;
    }
}
