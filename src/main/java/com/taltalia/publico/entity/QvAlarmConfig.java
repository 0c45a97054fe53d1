/*
 * Holds one alarm's settings in two groups: the basic fields, set by the four-argument constructor
 * plus setType and setDayList, and the detail fields after the nested Day and Schedule types,
 * filled through setters and the nested Record, Region, Interval and SmartFilter. A schedule can
 * be carried per day, as Day objects each with its own Schedule list, or flat in scheduleList,
 * where each Schedule names its week. Many fields are boxed Integer or Boolean and can be null, so
 * unboxing them unchecked throws NullPointerException.
 */
package com.taltalia.publico.entity;

import java.util.List;

/**
 * An alarm's settings: switch, sensitivity, siren and light, and its weekly schedule; the detail
 * config adds linkage, recording, region, interval and smart filter.
 */
public class QvAlarmConfig {
    /**
     * Defaults to 0; neither constructor sets it, so a config built with the four-argument
     * constructor still needs setType.
     */
    private int type;
    private boolean enable;
    /**
     * Null after the no-argument constructor; getSensitivity returns the Integer as is, so a
     * caller unboxing it to int must check for null first.
     */
    private Integer sensitivity;
    /**
     * siren and alarmLight have no setters; only the four-argument constructor assigns them, so
     * after the no-argument constructor they stay null.
     */
    private Boolean siren;
    private Boolean alarmLight;
    private List<Day> dayList;

    /**
     * Leaves every field at its default: enable false, type and id 0, and every boxed value, list
     * and nested object null.
     */
    public QvAlarmConfig() {
    }

    /**
     * Sets only the four basic values; type, dayList and all the detail fields keep their
     * defaults.
     */
    public QvAlarmConfig(boolean enable, Integer sensitivity, Boolean siren, Boolean alarmLight) {
        this.enable = enable;
        this.sensitivity = sensitivity;
        this.siren = siren;
        this.alarmLight = alarmLight;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public Integer getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(Integer sensitivity) {
        this.sensitivity = sensitivity;
    }

    public Boolean getSiren() {
        return siren;
    }

    public Boolean getAlarmLight() {
        return alarmLight;
    }

    public List<Day> getDayList() {
        return dayList;
    }

    public void setDayList(List<Day> dayList) {
        this.dayList = dayList;
    }

    /**
     * One weekday of the schedule; week is fixed at construction, while the schedule list can be
     * replaced, and the one-argument constructor leaves it null.
     */
    public static class Day {
        private int week;
        private List<Schedule> scheduleList;

        public Day(int week) {
            this.week = week;
        }

        public Day(int week, List<Schedule> scheduleList) {
            this.week = week;
            this.scheduleList = scheduleList;
        }

        public int getWeek() {
            return week;
        }

        public List<Schedule> getScheduleList() {
            return scheduleList;
        }

        public void setScheduleList(List<Schedule> scheduleList) {
            this.scheduleList = scheduleList;
        }
    }

    /**
     * One enabled or disabled time span, immutable; it carries its own week so it can stand in the
     * flat scheduleList without a Day around it. start and end are kept as the text given,
     * unchecked.
     */
    public static class Schedule {
        private boolean enable;
        private int week;
        private String start;
        private String end;

        public Schedule(boolean enable, int week, String start, String end) {
            this.enable = enable;
            this.week = week;
            this.start = start;
            this.end = end;
        }

        public boolean isEnable() {
            return enable;
        }

        public int getWeek() {
            return week;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }

    private int id;
    /**
     * No constructor or setter of this class assigns maxSensitivity, onlyTrack or trackingZoom, so
     * their getters return null unless the fields are filled some other way.
     */
    private Integer maxSensitivity;
    private Boolean onlyTrack;
    private Boolean track;
    private Boolean humanoidFrame;
    private Boolean trackingZoom;
    private Record record;
    private Region region;
    private Interval interval;
    private SmartFilter smartFilter;
    private List<Schedule> scheduleList;
    /**
     * Defaults to 0; nothing here ties its value to which of dayList and scheduleList is filled,
     * so both lists may be set, or neither.
     */
    private int scheduleMode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getMaxSensitivity() {
        return maxSensitivity;
    }

    /** The alarm only tracks the target, without reporting it. */
    public Boolean getOnlyTrack() {
        return onlyTrack;
    }

    public Boolean getTrack() {
        return track;
    }

    public void setTrack(Boolean track) {
        this.track = track;
    }

    /** A frame is drawn round the people found. */
    public Boolean getHumanoidFrame() {
        return humanoidFrame;
    }

    public void setHumanoidFrame(Boolean humanoidFrame) {
        this.humanoidFrame = humanoidFrame;
    }

    public Boolean getTrackingZoom() {
        return trackingZoom;
    }

    public Record getRecord() {
        return record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public Interval getInterval() {
        return interval;
    }

    public void setInterval(Interval interval) {
        this.interval = interval;
    }

    public SmartFilter getSmartFilter() {
        return smartFilter;
    }

    public void setSmartFilter(SmartFilter smartFilter) {
        this.smartFilter = smartFilter;
    }

    /** The schedule as one list, when it is not given by day. */
    public List<Schedule> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<Schedule> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public int getScheduleMode() {
        return scheduleMode;
    }

    public void setScheduleMode(int scheduleMode) {
        this.scheduleMode = scheduleMode;
    }

    /** Recording on alarm: switch, how long it goes on (recordLatch) and the levels to choose from. */
    public static class Record {
        /**
         * recordLatch is boxed and may be null; this enable is a switch of its own, separate from
         * the config's enable.
         */
        private boolean enable;
        private Integer recordLatch;
        private List<Level> levelList;

        public Record(boolean enable, Integer recordLatch, List<Level> levelList) {
            this.enable = enable;
            this.recordLatch = recordLatch;
            this.levelList = levelList;
        }

        public boolean isEnable() {
            return enable;
        }

        public Integer getRecordLatch() {
            return recordLatch;
        }

        public List<Level> getLevelList() {
            return levelList;
        }
    }

    /**
     * No constructor or setter, so id and value are 0 unless filled from outside these methods.
     */
    public static class Level {
        private int id;
        private int value;

        public int getId() {
            return id;
        }

        public int getValue() {
            return value;
        }
    }

    /** The detection region: rowNum × colNum cells, 1 where the alarm watches. */
    public static class Region {
        /**
         * Nothing checks data.length against rowNum or each row's length against colNum, so a loop
         * bounded by the counts can overrun a shorter array; bound it by the array if unsure.
         */
        private int rowNum;
        private int colNum;
        private int[][] data;

        public Region(int rowNum, int colNum, int[][] data) {
            this.rowNum = rowNum;
            this.colNum = colNum;
            this.data = data;
        }

        public int getRowNum() {
            return rowNum;
        }

        public int getColNum() {
            return colNum;
        }

        public int[][] getData() {
            return data;
        }
    }

    /** The least time between two alarms, one of range. */
    public static class Interval {
        /**
         * setValue does not check value against range, so a value outside the list is stored as
         * given; range has no setter and stays null unless filled some other way.
         */
        private int value;
        private List<Integer> range;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public List<Integer> getRange() {
            return range;
        }
    }

    /** What the alarm reports, 1 for yes: people, vehicles, pets and bikes. */
    public static class SmartFilter {
        /**
         * Each flag is boxed and null until its setter runs, so check for null before unboxing, or
         * compare with Integer.valueOf(1).equals(...), which takes null.
         */
        private Integer peds;
        private Integer vehc;
        private Integer pet;
        private Integer bike;

        public Integer getPeds() {
            return peds;
        }

        public void setPeds(Integer peds) {
            this.peds = peds;
        }

        public Integer getVehc() {
            return vehc;
        }

        public void setVehc(Integer vehc) {
            this.vehc = vehc;
        }

        public Integer getPet() {
            return pet;
        }

        public void setPet(Integer pet) {
            this.pet = pet;
        }

        public Integer getBike() {
            return bike;
        }

        public void setBike(Integer bike) {
            this.bike = bike;
        }
    }
}
