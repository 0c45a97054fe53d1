/*
 * Binds two channel alarms from XML into separate objects, Videolost with a switch and
 * Videoshelter with a switch and a sensitivity. Each nested object is set once through its
 * constructor and has no setters, so changing a value means building a new one and passing it to
 * setVideolost or setVideoshelter.
 */
package com.taltalia.qvweb.device.entity;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Video loss and video shelter (covered lens) alarms of a channel. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvAlarmVideoLostInfo {
    /**
     * Null when the reply lacks the element; the getters return it as is.
     */
    private Videolost videolost;
    private Videoshelter videoshelter;

    public Videolost getVideolost() {
        return videolost;
    }

    public void setVideolost(Videolost videolost) {
        this.videolost = videolost;
    }

    public Videoshelter getVideoshelter() {
        return videoshelter;
    }

    public void setVideoshelter(Videoshelter videoshelter) {
        this.videoshelter = videoshelter;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Videolost {
        private boolean enabled;

        public Videolost(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Videoshelter {
        private boolean enabled;
        /**
         * Kept as read; this class puts no range on it.
         */
        private int sensitivity;

        public Videoshelter(boolean enabled, int sensitivity) {
            this.enabled = enabled;
            this.sensitivity = sensitivity;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public int getSensitivity() {
            return sensitivity;
        }
    }
}
