/*
 * Maps fisheye alarm schedules for several channels at once: content collects repeated channel
 * elements, each with a numeric id and one Alarm per alarm kind. Every Alarm has only a weekly
 * schedule, each weekday has up to six slots, and each slot keeps enabled, start and end as
 * strings. All elements are optional, so any level from body down to a slot can be null.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Alarm schedules of fisheye channels. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetFishEyeAlarmProgramResp {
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
         * Channel elements sit directly under content, and the list is null when the reply has
         * none.
         */
        @ElementList(inline = true, entry = "channel", required = false)
        private List<Channel> channel;

        public List<Channel> getChannel() {
            return channel;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Channel {
        /**
         * 0 when missing, so a channel without an id element looks like channel 0.
         */
        private int id;
        private Alarm videolost;
        private Alarm videoshelter;
        /**
         * Motion detection is a plain Alarm here, unlike the single-channel program reply, which
         * gives it a separate type.
         */
        private Alarm motiondetection;
        private Alarm alarmin;
        private Alarm areaintrusion;
        private Alarm linecrossing;
        private Alarm regionentrance;
        private Alarm regionexiting;

        public int getId() {
            return id;
        }

        public Alarm getVideolost() {
            return videolost;
        }

        public Alarm getVideoshelter() {
            return videoshelter;
        }

        public Alarm getMotiondetection() {
            return motiondetection;
        }

        public Alarm getAlarmin() {
            return alarmin;
        }

        public Alarm getAreaintrusion() {
            return areaintrusion;
        }

        public Alarm getLinecrossing() {
            return linecrossing;
        }

        public Alarm getRegionentrance() {
            return regionentrance;
        }

        public Alarm getRegionexiting() {
            return regionexiting;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Alarm {
        /**
         * This is the only field; no truenschedule string is mapped for fisheye alarms.
         */
        private Schedule schedule;

        public Schedule getSchedule() {
            return schedule;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Schedule {
        /**
         * One element per weekday, named after the day, and an absent day stays null.
         */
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

        public Day getTuesday() {
            return tuesday;
        }

        public Day getWednesday() {
            return wednesday;
        }

        public Day getThursday() {
            return thursday;
        }

        public Day getFriday() {
            return friday;
        }

        public Day getSaturday() {
            return saturday;
        }

        public Day getSunday() {
            return sunday;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Day {
        /**
         * Fixed slots time1 to time6 rather than a list, so a day holds at most six periods.
         */
        private Time time1;
        private Time time2;
        private Time time3;
        private Time time4;
        private Time time5;
        private Time time6;

        public Time getTime1() {
            return time1;
        }

        public Time getTime2() {
            return time2;
        }

        public Time getTime3() {
            return time3;
        }

        public Time getTime4() {
            return time4;
        }

        public Time getTime5() {
            return time5;
        }

        public Time getTime6() {
            return time6;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Time {
        /**
         * Text, not a boolean, so deciding whether the slot is on is left to the reader.
         */
        private String enabled;
        /**
         * Start and end are kept as sent, with no check that start comes before end.
         */
        private String start;
        private String end;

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
