package com.taltalia.publico.entity;

import java.util.List;

/** An alarm's settings: switch, sensitivity, siren and light, and its weekly schedule. */
public class QvAlarmConfig {
    private int type;
    private boolean enable;
    private Integer sensitivity;
    private Boolean whistle;
    private Boolean alarmLight;
    private List<Day> dayList;

    public QvAlarmConfig() {
    }

    public QvAlarmConfig(boolean enable, Integer sensitivity, Boolean whistle, Boolean alarmLight) {
        this.enable = enable;
        this.sensitivity = sensitivity;
        this.whistle = whistle;
        this.alarmLight = alarmLight;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEnable() {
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

    public Boolean isWhistle() {
        return whistle;
    }

    public Boolean isAlarmLight() {
        return alarmLight;
    }

    public List<Day> getDayList() {
        return dayList;
    }

    public void setDayList(List<Day> dayList) {
        this.dayList = dayList;
    }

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

    public static class Schedule {
        private boolean enable;
        private int id;
        private String start;
        private String end;

        public Schedule(boolean enable, int id, String start, String end) {
            this.enable = enable;
            this.id = id;
            this.start = start;
            this.end = end;
        }

        public boolean isEnable() {
            return enable;
        }

        public int getId() {
            return id;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }
}
