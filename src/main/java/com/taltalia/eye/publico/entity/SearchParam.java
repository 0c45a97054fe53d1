package com.taltalia.eye.publico.entity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** What a record search asks for. */
public class SearchParam implements Serializable {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** The time of the alarm a search was started for ("yyyy-MM-dd HH:mm:ss"), if any. */
    public String alarmTime;
    private int recordType;
    /** "yyyy-MM-dd HH:mm:ss". */
    private String startTime;
    private String endTime;
    /** The day and time picked, "yyyy-MM-dd HH:mm". */
    private String searchDate;
    /** 1 main stream, 2 sub stream. */
    private int stream = 1;

    public SearchParam(int recordType, String startTime, String endTime) {
        this(recordType, startTime, endTime, startTime != null && startTime.length() >= 16 ? startTime.substring(0, 16) : startTime);
    }

    public SearchParam(int recordType, String startTime, String endTime, String searchDate) {
        this(recordType, startTime, endTime, searchDate, 1);
    }

    public SearchParam(int recordType, String startTime, String endTime, String searchDate, int stream) {
        this.recordType = recordType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.searchDate = searchDate;
        this.stream = stream;
    }

    /** All recordings (type 255) of today on the main stream. */
    public static SearchParam getDefaultInstance() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        return new SearchParam(255, today + " 00:00:00", today + " 23:59:59", today + " 00:00", 1);
    }

    /** Both ends are times and the start comes before the end. */
    public boolean checkParamValid() {
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH);
        format.setLenient(false);
        try {
            return startTime != null && endTime != null && format.parse(startTime).before(format.parse(endTime));
        } catch (ParseException e) {
            return false;
        }
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }

    public int getStream() {
        return stream;
    }

    public void setStream(int stream) {
        this.stream = stream;
    }
}
