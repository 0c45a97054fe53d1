package com.taltalia.qvweb.device.bean.json.respond;

import java.util.List;

/**
 * A device's privacy mode (setting "system.privacymode"): whether it is on, and the periods of
 * each day of the week, Sunday first, in which the device keeps its camera covered.
 */
public class DevicePrivacyModeContent {
    private ScheduleModel schedulemodel;

    public ScheduleModel getSchedulemodel() {
        return schedulemodel;
    }

    public static class ScheduleModel {
        /** "true" or "false". */
        private String enabled;
        private List<List<Period>> schedule;

        public String getEnabled() {
            return enabled;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public List<List<Period>> getSchedule() {
            return schedule;
        }

        public void setSchedule(List<List<Period>> schedule) {
            this.schedule = schedule;
        }
    }

    /** A period "HH:mm:ss" to "HH:mm:ss"; enabled "true" when it is kept. */
    public static class Period {
        private String enabled;
        private String start;
        private String end;

        public Period(String enabled, String start, String end) {
            this.enabled = enabled;
            this.start = start;
            this.end = end;
        }

        public String getEnabled() {
            return enabled;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }
}
