package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Recording mode and weekly recording schedule sent to a device. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class VideoProgramContent {
    private String recordcontrol;
    private Schedule schedule;

    public String getRecordcontrol() {
        return recordcontrol;
    }

    public void setRecordcontrol(String recordcontrol) {
        this.recordcontrol = recordcontrol;
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Schedule {
        private Day monday;
        private Day tuesday;
        private Day wednesday;
        private Day thursday;
        private Day friday;
        private Day saturday;
        private Day sunday;

        public Day getMonday() {
            return monday;
        }

        public void setMonday(Day monday) {
            this.monday = monday;
        }

        public Day getTuesday() {
            return tuesday;
        }

        public void setTuesday(Day tuesday) {
            this.tuesday = tuesday;
        }

        public Day getWednesday() {
            return wednesday;
        }

        public void setWednesday(Day wednesday) {
            this.wednesday = wednesday;
        }

        public Day getThursday() {
            return thursday;
        }

        public void setThursday(Day thursday) {
            this.thursday = thursday;
        }

        public Day getFriday() {
            return friday;
        }

        public void setFriday(Day friday) {
            this.friday = friday;
        }

        public Day getSaturday() {
            return saturday;
        }

        public void setSaturday(Day saturday) {
            this.saturday = saturday;
        }

        public Day getSunday() {
            return sunday;
        }

        public void setSunday(Day sunday) {
            this.sunday = sunday;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Day {
        private VideoTime time;

        public VideoTime getTime() {
            return time;
        }

        public void setTime(VideoTime time) {
            this.time = time;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class VideoTime {
        private String type;
        private String start;
        private String end;

        public VideoTime(String type, String start, String end) {
            this.type = type;
            this.start = start;
            this.end = end;
        }

        public String getType() {
            return type;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }
}
