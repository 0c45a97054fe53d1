package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;

/** A recording on a device: its time range, stream (1 main, 2 sub), record type and file name. */
public class QvMediaFile implements Serializable {
    private final QvDateTime startTime;
    private final QvDateTime endTime;
    private final int streamType;
    private final String recordType;
    private final String fileName;

    public QvMediaFile(QvDateTime startTime, QvDateTime endTime, int streamType, String recordType, String fileName) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.streamType = streamType;
        this.recordType = recordType;
        this.fileName = fileName;
    }

    public QvDateTime getStartTime() {
        return startTime;
    }

    public QvDateTime getEndTime() {
        return endTime;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getRecordType() {
        return recordType;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * The name a picture of this file is saved under locally: the device's file name without its
     * folder and extension (else the start time's digits), as a JPEG.
     */
    public String getSaveFileName() {
        String name = fileName == null ? "" : fileName.substring(fileName.lastIndexOf('/') + 1);
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        if (name.isEmpty() && startTime != null) {
            name = startTime.parseXml().replaceAll("\\D", "") + "_" + streamType;
        }
        return name + ".jpg";
    }
}
