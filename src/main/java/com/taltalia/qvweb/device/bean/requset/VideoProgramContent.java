/*
 * Request tree for a channel's recording settings, built top-down with constructors. A Channel
 * holds an id and a Recordconfig; the Recordconfig holds four strings and a Schedule; the Schedule
 * holds one object per weekday; and each weekday holds up to six slots. Simple XML writes the tree
 * field by field, so node names come from field names such as friday or time2, not from the class
 * names. Channel and Recordconfig expose no getters.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/**
 * The recording settings of a device's channel sent to it: stream, post-record seconds, pre-record,
 * recording mode ("manual" or "schedule") and the weekly schedule, up to six slots a day.
 */
@Root(strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class VideoProgramContent {
    /**
     * A null channel leaves the root empty, since the field is optional.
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
        private int id;
        /**
         * All recording options sit in this one nested object, and the id is written beside it as
         * a sibling node.
         */
        private Recordconfig recordconfig;

        public Channel(int id, Recordconfig recordconfig) {
            this.id = id;
            this.recordconfig = recordconfig;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Recordconfig {
        private String stream;
        /**
         * The seconds are held as a string, so any number must be formatted by the caller before
         * construction.
         */
        private String postrecord;
        private String prerecord;
        /**
         * Holds one of the two modes named in the class comment. The schedule is written alongside
         * it in either mode whenever it is non-null.
         */
        private String recordcontrol;
        private Schedule schedule;

        /**
         * Any argument may be null, and a null one drops that node from the output.
         */
        public Recordconfig(String stream, String postrecord, String prerecord, String recordcontrol, Schedule schedule) {
            this.stream = stream;
            this.postrecord = postrecord;
            this.prerecord = prerecord;
            this.recordcontrol = recordcontrol;
            this.schedule = schedule;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Schedule {
        /**
         * Each weekday has its own field and its own Day subclass. A day left null sends no node
         * for that day.
         */
        private Monday monday;
        private Tuesday tuesday;
        private Wednesday wednesday;
        private Thursday thursday;
        private Friday friday;
        private Saturday saturday;
        private Sunday sunday;

        public Monday getMonday() {
            return monday;
        }

        public void setMonday(Monday monday) {
            this.monday = monday;
        }

        public Tuesday getTuesday() {
            return tuesday;
        }

        public void setTuesday(Tuesday tuesday) {
            this.tuesday = tuesday;
        }

        public Wednesday getWednesday() {
            return wednesday;
        }

        public void setWednesday(Wednesday wednesday) {
            this.wednesday = wednesday;
        }

        public Thursday getThursday() {
            return thursday;
        }

        public void setThursday(Thursday thursday) {
            this.thursday = thursday;
        }

        public Friday getFriday() {
            return friday;
        }

        public void setFriday(Friday friday) {
            this.friday = friday;
        }

        public Saturday getSaturday() {
            return saturday;
        }

        public void setSaturday(Saturday saturday) {
            this.saturday = saturday;
        }

        public Sunday getSunday() {
            return sunday;
        }

        public void setSunday(Sunday sunday) {
            this.sunday = sunday;
        }
    }

    /** A day's slots; those left null are not sent. */
    @Default(value = DefaultType.FIELD, required = false)
    public static class Day {
        /**
         * The field names fix the node names: the first slot is time, and the rest are time2 to
         * time6.
         */
        private VideoTime time;
        private VideoTime2 time2;
        private VideoTime3 time3;
        private VideoTime4 time4;
        private VideoTime5 time5;
        private VideoTime6 time6;

        /**
         * Slots are positional: the first argument fills time and the sixth fills time6. Passing
         * null for any slot drops that slot, so a day can send fewer than six.
         */
        public Day(VideoTime time, VideoTime2 time2, VideoTime3 time3, VideoTime4 time4, VideoTime5 time5, VideoTime6 time6) {
            this.time = time;
            this.time2 = time2;
            this.time3 = time3;
            this.time4 = time4;
            this.time5 = time5;
            this.time6 = time6;
        }
    }

    /**
     * Adds no fields; the six slots belong to Day. The subclass only gives the monday field its
     * own declared type, and Tuesday to Sunday follow the same pattern.
     */
    public static class Monday extends Day {
        public Monday(VideoTime time, VideoTime2 time2, VideoTime3 time3, VideoTime4 time4, VideoTime5 time5, VideoTime6 time6) {
            super(time, time2, time3, time4, time5, time6);
        }
    }

    public static class Tuesday extends Day {
        public Tuesday(VideoTime time, VideoTime2 time2, VideoTime3 time3, VideoTime4 time4, VideoTime5 time5, VideoTime6 time6) {
            super(time, time2, time3, time4, time5, time6);
        }
    }

    public static class Wednesday extends Day {
        public Wednesday(VideoTime time, VideoTime2 time2, VideoTime3 time3, VideoTime4 time4, VideoTime5 time5, VideoTime6 time6) {
            super(time, time2, time3, time4, time5, time6);
        }
    }

    public static class Thursday extends Day {
        public Thursday(VideoTime time, VideoTime2 time2, VideoTime3 time3, VideoTime4 time4, VideoTime5 time5, VideoTime6 time6) {
            super(time, time2, time3, time4, time5, time6);
        }
    }

    public static class Friday extends Day {
        public Friday(VideoTime time, VideoTime2 time2, VideoTime3 time3, VideoTime4 time4, VideoTime5 time5, VideoTime6 time6) {
            super(time, time2, time3, time4, time5, time6);
        }
    }

    public static class Saturday extends Day {
        public Saturday(VideoTime time, VideoTime2 time2, VideoTime3 time3, VideoTime4 time4, VideoTime5 time5, VideoTime6 time6) {
            super(time, time2, time3, time4, time5, time6);
        }
    }

    public static class Sunday extends Day {
        public Sunday(VideoTime time, VideoTime2 time2, VideoTime3 time3, VideoTime4 time4, VideoTime5 time5, VideoTime6 time6) {
            super(time, time2, time3, time4, time5, time6);
        }
    }

    /** A slot: its type ("standard", "md,alarm"; "0" when off), start and end ("HH:mm:ss"). */
    @Default(value = DefaultType.FIELD, required = false)
    public static class VideoTime {
        /**
         * Stored exactly as passed; the formats given in the comment above are not enforced here.
         */
        private String type;
        private String start;
        private String end;

        /**
         * Example: new VideoTime("standard", "08:00:00", "18:00:00") becomes a time node carrying
         * type standard, start 08:00:00 and end 18:00:00.
         */
        public VideoTime(String type, String start, String end) {
            this.type = type;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Adds nothing to VideoTime; it is the declared type of Day.time2, and VideoTime3 to
     * VideoTime6 do the same for time3 to time6. Because each slot field is declared with the
     * exact subclass its constructor takes, a value's runtime type always matches its field's
     * type.
     */
    public static class VideoTime2 extends VideoTime {
        public VideoTime2(String type, String start, String end) {
            super(type, start, end);
        }
    }

    public static class VideoTime3 extends VideoTime {
        public VideoTime3(String type, String start, String end) {
            super(type, start, end);
        }
    }

    public static class VideoTime4 extends VideoTime {
        public VideoTime4(String type, String start, String end) {
            super(type, start, end);
        }
    }

    public static class VideoTime5 extends VideoTime {
        public VideoTime5(String type, String start, String end) {
            super(type, start, end);
        }
    }

    public static class VideoTime6 extends VideoTime {
        public VideoTime6(String type, String start, String end) {
            super(type, start, end);
        }
    }
}
