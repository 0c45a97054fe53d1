/*
 * Carries the settings of one recording search as mutable fields, filled through the full
 * constructor or field by field after the empty one. newInstance gives a copy, and later setter
 * calls on either object leave the other unchanged.
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;

/**
 * What a recording search asks for: media type, record type, stream (1 main, 2 sub, -1 either),
 * channel (0-based) and the time range.
 */
public class QvSearchParam implements Serializable {
    private int mediaType;
    private int recordType;
    /**
     * Public as well as behind its getter and setter, so it can be changed directly; newInstance
     * copies it as it stands.
     */
    public int streamType;
    private int chNo;
    private QvDateTime startTime;
    private QvDateTime endTime;
    /**
     * Only the setter fills it and the constructors leave it null, which is why newInstance copies
     * it by hand.
     */
    private String subCode;

    /**
     * Leaves the numbers at 0 and both times null; the times must be set before a search request
     * is built from them.
     */
    public QvSearchParam() {
    }

    public QvSearchParam(int mediaType, int recordType, int streamType, int chNo, QvDateTime startTime, QvDateTime endTime) {
        this.mediaType = mediaType;
        this.recordType = recordType;
        this.streamType = streamType;
        this.chNo = chNo;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /** A copy, so the result of a search can carry its own parameters. */
    public QvSearchParam newInstance() {
        // The two QvDateTime objects are shared, not copied; their time is final, so sharing
        // cannot let one object's range change the other's.
        QvSearchParam copy = new QvSearchParam(mediaType, recordType, streamType, chNo, startTime, endTime);
        copy.subCode = subCode;
        return copy;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getRecordType() {
        return recordType;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getChNo() {
        return chNo;
    }

    public QvDateTime getStartTime() {
        return startTime;
    }

    public QvDateTime getEndTime() {
        return endTime;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setChNo(int chNo) {
        this.chNo = chNo;
    }

    public void setStartTime(QvDateTime startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(QvDateTime endTime) {
        this.endTime = endTime;
    }
}
