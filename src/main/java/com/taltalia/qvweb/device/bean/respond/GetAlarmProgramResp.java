/*
 * Maps a channel's alarm schedule reply into a nested tree: body, content, one channel, then one
 * entry per alarm kind. Each kind holds a weekly schedule plus a truenschedule string, each
 * weekday holds up to six time slots, and each slot keeps enabled, start and end as unparsed
 * strings. Every element is optional, so any level may come back null and must be checked on the
 * way down. Motion detection uses its own Motiondetection type, which declares nothing beyond
 * Alarm.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Alarm schedules of a channel, per alarm kind. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class GetAlarmProgramResp {
    /**
     * Null when the reply has no body element. None of the getters here create missing parts; they
     * only return what was parsed.
     */
    private Body body;
     /** The motion detection part of the channel's schedules. */
     @Default(value = DefaultType.FIELD, required = false)
     public static class Motiondetection extends Alarm {
     }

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
        private Channel channel;

        public Channel getChannel() {
            return channel;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Channel {
        /**
         * Defaults to 0 when no id element is present.
         */
        private int id;
        private Alarm videolost;
        private Alarm videoshelter;
        /**
         * Typed as Motiondetection rather than Alarm, so this element has its own class while
         * exposing the same getters as the other alarm kinds.
         */
        private Motiondetection motiondetection;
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

        public Motiondetection getMotiondetection() {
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
        private Schedule schedule;
        /**
         * Read as plain text next to schedule; nothing in this class interprets it.
         */
        private String truenschedule;

        public Schedule getSchedule() {
            return schedule;
        }

        public String getTruenschedule() {
            return truenschedule;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Schedule {
        /**
         * Each weekday is its own element named after the day, and a day missing from the reply
         * stays null.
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
         * There are six fixed slots per day, time1 to time6, and no list, so a seventh slot in the
         * reply would have no field to land in.
         */
        private AlarmProgramTime time1;
        private AlarmProgramTime time2;
        private AlarmProgramTime time3;
        private AlarmProgramTime time4;
        private AlarmProgramTime time5;
        private AlarmProgramTime time6;

        public AlarmProgramTime getTime1() {
            return time1;
        }

        public AlarmProgramTime getTime2() {
            return time2;
        }

        public AlarmProgramTime getTime3() {
            return time3;
        }

        public AlarmProgramTime getTime4() {
            return time4;
        }

        public AlarmProgramTime getTime5() {
            return time5;
        }

        public AlarmProgramTime getTime6() {
            return time6;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class AlarmProgramTime {
        /**
         * Kept as a string rather than a boolean, so the text is left for the reader to compare.
         */
        private String enabled;
        /**
         * Start and end are passed through as text, and no format or order check between them
         * happens here.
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
