/*
 * Builds the weekly motion detection schedule as nested XML through Simple XML: channel, then
 * motiondetection, then schedule, then one element per weekday, then time1 to time6 within each
 * day. A caller fills it from the inside out: create the Time slots, set them on a Day, set each
 * Day on the Schedule, then wrap that in a Motiondetection, a Channel and this class. Because
 * required is false, any level left null is left out of the output, and unknown elements are
 * skipped when read.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** A motion alarm schedule sent to a device: six time slots per weekday. */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class AlarmProgramScheduleContent {
    /**
     * The only top-level element; while it is null, the document holds no schedule at all.
     */
    private Channel channel;

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Channel {
        private Motiondetection motiondetection;

        public Motiondetection getMotiondetection() {
            return motiondetection;
        }

        public void setMotiondetection(Motiondetection motiondetection) {
            this.motiondetection = motiondetection;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Motiondetection {
        private Schedule schedule;

        public Schedule getSchedule() {
            return schedule;
        }

        public void setSchedule(Schedule schedule) {
            this.schedule = schedule;
        }
    }

    /**
     * The days are seven separate fields rather than a list, so each day is its own element named
     * after its field, and a day left null is not sent.
     */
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

    /**
     * Each day holds at most six slots, since nothing past time6 exists; unused slots can stay
     * null and are then omitted.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class Day {
        private Time time1;
        private Time time2;
        private Time time3;
        private Time time4;
        private Time time5;
        private Time time6;

        public Time getTime1() {
            return time1;
        }

        public void setTime1(Time time1) {
            this.time1 = time1;
        }

        public Time getTime2() {
            return time2;
        }

        public void setTime2(Time time2) {
            this.time2 = time2;
        }

        public Time getTime3() {
            return time3;
        }

        public void setTime3(Time time3) {
            this.time3 = time3;
        }

        public Time getTime4() {
            return time4;
        }

        public void setTime4(Time time4) {
            this.time4 = time4;
        }

        public Time getTime5() {
            return time5;
        }

        public void setTime5(Time time5) {
            this.time5 = time5;
        }

        public Time getTime6() {
            return time6;
        }

        public void setTime6(Time time6) {
            this.time6 = time6;
        }
    }

    /**
     * The three strings are stored exactly as passed in; nothing here checks their format or that
     * start comes before end.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class Time {
        private String enabled;
        private String start;
        private String end;

        /**
         * This is the only way to fill a slot, as Time has no setters; to change a slot, build a
         * new Time and pass it to the matching setTimeN on its Day.
         */
        public Time(String enabled, String start, String end) {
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
