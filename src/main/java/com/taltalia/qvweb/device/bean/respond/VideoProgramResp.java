/*
 * Maps a channel's recording schedule reply, read by Simple XML, along body, content, channel,
 * recordconfig and schedule. The schedule holds one element per weekday, monday through sunday.
 * Each day maps to its own class that wraps a single time element of type VideoTime, with type,
 * start and end strings. Unknown elements are skipped, and a missing error reads as 0 because it
 * is a primitive int.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/** Recording schedule of a channel. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class VideoProgramResp {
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
        private Channel channel;

        public Channel getChannel() {
            return channel;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Channel {
        /**
         * The schedule sits under recordconfig, so reaching a day takes
         * getBody().getContent().getChannel().getRecordconfig().getSchedule(), and each step is
         * null when its element is missing.
         */
        private Recordconfig recordconfig;

        public Recordconfig getRecordconfig() {
            return recordconfig;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Recordconfig {
        private Schedule schedule;

        public Schedule getSchedule() {
            return schedule;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Schedule {
        /**
         * Element names come from these field names. Each day has its own type, so code cannot
         * loop over days through a shared type and must call the seven getters one by one.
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

        public Tuesday getTuesday() {
            return tuesday;
        }

        public Wednesday getWednesday() {
            return wednesday;
        }

        public Thursday getThursday() {
            return thursday;
        }

        public Friday getFriday() {
            return friday;
        }

        public Saturday getSaturday() {
            return saturday;
        }

        public Sunday getSunday() {
            return sunday;
        }
    }

    /**
     * Shared by all seven days. type, start and end stay text as sent, so no ordering of start
     * before end is checked here.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class VideoTime {
        private String type;
        private String start;
        private String end;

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

    @Default(value = DefaultType.FIELD, required = false)
    public static class Monday {
        /**
         * A day maps one time element. A day absent from the reply leaves its getter on Schedule
         * returning null, and a day without time returns null here.
         */
        private VideoTime time;

        public VideoTime getTime() {
            return time;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Tuesday {
        private VideoTime time;

        public VideoTime getTime() {
            return time;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Wednesday {
        private VideoTime time;

        public VideoTime getTime() {
            return time;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Thursday {
        private VideoTime time;

        public VideoTime getTime() {
            return time;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Friday {
        private VideoTime time;

        public VideoTime getTime() {
            return time;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Saturday {
        private VideoTime time;

        public VideoTime getTime() {
            return time;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Sunday {
        private VideoTime time;

        public VideoTime getTime() {
            return time;
        }
    }
}
