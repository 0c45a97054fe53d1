/*
 * Parses the sound and light reply into a tree. Content holds repeated channel elements, and each
 * is read as a ChannelInfo that groups the one-key control, warning light link, siren linkage,
 * duration and time-slot settings. Every class binds its fields by name with required false, so
 * any sub-block the reply omits is null and any missing number is 0. The time-slot settings add a
 * second inline list, so the path runs from content to channel, then timeSlotConfig, then each
 * timeSlot.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Sound and light alarm linkage of the device's channels. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceSoundLightConfigResp {
    private Body body;

    public Body getBody() {
        return body;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Body {
        private int error;
        private Content content;

        public int getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Content {
        /**
         * Channel elements sit directly under content, and the list is null, not empty, when there
         * are none. Its element type is ChannelInfo, unlike the Channel types of the other
         * replies.
         */
        @ElementList(inline = true, entry = "channel", required = false)
        private List<ChannelInfo> channel;

        public List<ChannelInfo> getChannel() {
            return channel;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class ChannelInfo {
        private int id;
        /**
         * Each block is bound from the element named exactly like its field, so camel-case
         * spellings such as soundAndLightOneKeyCtrl must match the reply. A mismatch leaves the
         * field null with no error.
         */
        private SoundAndLightOneKeyCtrlInfo soundAndLightOneKeyCtrl;
        private WarningLightLinkState warningLightLinkState;
        private AlarmLinkageSiren alarmLinkageSiren;
        private Duration duration;
        private TimeSlotConfig timeSlotConfig;

        public int getId() {
            return id;
        }

        public SoundAndLightOneKeyCtrlInfo getSoundAndLightOneKeyCtrl() {
            return soundAndLightOneKeyCtrl;
        }

        public WarningLightLinkState getWarningLightLinkState() {
            return warningLightLinkState;
        }

        public AlarmLinkageSiren getAlarmLinkageSiren() {
            return alarmLinkageSiren;
        }

        public Duration getDuration() {
            return duration;
        }

        public TimeSlotConfig getTimeSlotConfig() {
            return timeSlotConfig;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class SoundAndLightOneKeyCtrlInfo {
        /**
         * Both are plain ints, so a missing element reads as 0.
         */
        private int ctrlState;
        private int ctrlPreview;

        public int getCtrlState() {
            return ctrlState;
        }

        public int getCtrlPreview() {
            return ctrlPreview;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class WarningLightLinkState {
        /**
         * Shares the name ctrlState with the other blocks, but each block reads its value from its
         * own element inside that block.
         */
        private int ctrlState;
        private LightMode lightMode;

        public int getCtrlState() {
            return ctrlState;
        }

        public LightMode getLightMode() {
            return lightMode;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class LightMode {
        /**
         * Both stay raw strings; nothing here checks that the selected mode appears in the
         * supported text.
         */
        private String selectMode;
        private String supportMode;

        public String getSelectMode() {
            return selectMode;
        }

        public String getSupportMode() {
            return supportMode;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class AlarmLinkageSiren {
        private int ctrlState;

        public int getCtrlState() {
            return ctrlState;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Duration {
        /**
         * support is kept as raw text while currentTime is an int that reads as 0 when missing.
         */
        private String support;
        private int currentTime;

        public String getSupport() {
            return support;
        }

        public int getCurrentTime() {
            return currentTime;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class TimeSlotConfig {
        /**
         * The timeSlot entries sit directly inside timeSlotConfig; with none present, the list
         * stays null.
         */
        @ElementList(inline = true, entry = "timeSlot", required = false)
        private List<TimeSlotItem> timeSlot;

        public List<TimeSlotItem> getTimeSlot() {
            return timeSlot;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class TimeSlotItem {
        private int id;
        /**
         * startTime, endTime and daysOfWeek are raw strings; nothing here parses them or checks
         * that the start comes before the end.
         */
        private String startTime;
        private String endTime;
        private boolean enabled;
        private String daysOfWeek;

        public int getId() {
            return id;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        /**
         * Named getEnabled rather than isEnabled, unlike the other replies. Binding is by field,
         * so the getter name matters only to callers.
         */
        public boolean getEnabled() {
            return enabled;
        }

        public String getDaysOfWeek() {
            return daysOfWeek;
        }
    }
}
