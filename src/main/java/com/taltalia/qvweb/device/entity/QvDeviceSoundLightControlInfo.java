/*
 * Models per channel sound and light alarm linkage as a tree: the root holds channels, and each
 * ChannelInfo holds optional parts for one-key control, warning light linkage with its light
 * modes, siren linkage, a duration and a time slot schedule. Each repeated channel element maps to
 * one ChannelInfo with no wrapper element. Every class binds fields by name with all elements
 * optional, so any part missing from the XML is null and any missing number is 0. A ChannelInfo is
 * built with only its id, and its parts are attached afterwards through setters.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Sound and light alarm linkage of a device's channels. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class QvDeviceSoundLightControlInfo {
    /**
     * Null, not empty, when the XML carries no channel element.
     */
    @ElementList(inline = true, entry = "channel", required = false)
    private List<ChannelInfo> channelList;

    public List<ChannelInfo> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<ChannelInfo> channelList) {
        this.channelList = channelList;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class ChannelInfo {
        private int id;
        /**
         * Each part is independent; setting one does not touch the others, and getters return null
         * for any part not set or not in the XML.
         */
        private SoundAndLightOneKeyCtrlInfo soundAndLightOneKeyCtrl;
        private WarningLightLinkState warningLightLinkState;
        private AlarmLinkageSiren alarmLinkageSiren;
        private Duration duration;
        private TimeSlotConfig timeSlotConfig;

        public ChannelInfo(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public SoundAndLightOneKeyCtrlInfo getSoundAndLightOneKeyCtrl() {
            return soundAndLightOneKeyCtrl;
        }

        public void setSoundAndLightOneKeyCtrl(SoundAndLightOneKeyCtrlInfo soundAndLightOneKeyCtrl) {
            this.soundAndLightOneKeyCtrl = soundAndLightOneKeyCtrl;
        }

        public WarningLightLinkState getWarningLightLinkState() {
            return warningLightLinkState;
        }

        public void setWarningLightLinkState(WarningLightLinkState warningLightLinkState) {
            this.warningLightLinkState = warningLightLinkState;
        }

        public AlarmLinkageSiren getAlarmLinkageSiren() {
            return alarmLinkageSiren;
        }

        public void setAlarmLinkageSiren(AlarmLinkageSiren alarmLinkageSiren) {
            this.alarmLinkageSiren = alarmLinkageSiren;
        }

        public Duration getDuration() {
            return duration;
        }

        public void setDuration(Duration duration) {
            this.duration = duration;
        }

        public TimeSlotConfig getTimeSlotConfig() {
            return timeSlotConfig;
        }

        public void setTimeSlotConfig(TimeSlotConfig timeSlotConfig) {
            this.timeSlotConfig = timeSlotConfig;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class SoundAndLightOneKeyCtrlInfo {
        private int ctrlState;
        private int ctrlPreview;

        public SoundAndLightOneKeyCtrlInfo(int ctrlState, int ctrlPreview) {
            this.ctrlState = ctrlState;
            this.ctrlPreview = ctrlPreview;
        }

        public int getCtrlState() {
            return ctrlState;
        }

        public int getCtrlPreview() {
            return ctrlPreview;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class WarningLightLinkState {
        private int ctrlState;
        /**
         * Null when the XML carries no light mode.
         */
        private LightMode lightMode;

        public WarningLightLinkState(int ctrlState, LightMode lightMode) {
            this.ctrlState = ctrlState;
            this.lightMode = lightMode;
        }

        public int getCtrlState() {
            return ctrlState;
        }

        public void setCtrlState(int ctrlState) {
            this.ctrlState = ctrlState;
        }

        public LightMode getLightMode() {
            return lightMode;
        }

        public void setLightMode(LightMode lightMode) {
            this.lightMode = lightMode;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class LightMode {
        private String selectMode;
        private String supportMode;

        public String getSelectMode() {
            return selectMode;
        }

        public void setSelectMode(String selectMode) {
            this.selectMode = selectMode;
        }

        public String getSupportMode() {
            return supportMode;
        }

        public void setSupportMode(String supportMode) {
            this.supportMode = supportMode;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class AlarmLinkageSiren {
        private int ctrlState;

        public AlarmLinkageSiren(int ctrlState) {
            this.ctrlState = ctrlState;
        }

        public int getCtrlState() {
            return ctrlState;
        }

        public void setCtrlState(int ctrlState) {
            this.ctrlState = ctrlState;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Duration {
        private String support;
        private int currentTime;

        public Duration(String support, int currentTime) {
            this.support = support;
            this.currentTime = currentTime;
        }

        public String getSupport() {
            return support;
        }

        public int getCurrentTime() {
            return currentTime;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class TimeSlot {
        private int id;
        private String startTime;
        private String endTime;
        private boolean enabled;
        private String daysOfWeek;

        public TimeSlot(int id, String startTime, String endTime, boolean enabled, String daysOfWeek) {
            this.id = id;
            this.startTime = startTime;
            this.endTime = endTime;
            this.enabled = enabled;
            this.daysOfWeek = daysOfWeek;
        }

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
         * Named getEnabled rather than isEnabled; returns false when the element is absent.
         */
        public boolean getEnabled() {
            return enabled;
        }

        public String getDaysOfWeek() {
            return daysOfWeek;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class TimeSlotConfig {
        @ElementList(inline = true, entry = "timeSlot", required = false)
        private List<TimeSlot> timeSlot;

        public TimeSlotConfig(List<TimeSlot> timeSlot) {
            this.timeSlot = timeSlot;
        }

        public List<TimeSlot> getTimeSlot() {
            return timeSlot;
        }
    }
}
