package com.taltalia.publico.entity;

/**
 * A device's recording state as a player learns it: the player (its address, pCamera), whether the
 * channel records now (recordState 1) and what (recordType 0 normal, 1 alarm).
 */
public class QvDeviceRecordInfo {
    private final long pCamera;
    private final int recordState;
    private final int recordType;

    public QvDeviceRecordInfo(long pCamera, int recordState, int recordType) {
        this.pCamera = pCamera;
        this.recordState = recordState;
        this.recordType = recordType;
    }

    public long getpCamera() {
        return pCamera;
    }

    public int getRecordState() {
        return recordState;
    }

    public int getRecordType() {
        return recordType;
    }
}
