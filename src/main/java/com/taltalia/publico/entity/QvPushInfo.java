/*
 * Carries one pushed alarm as a plain mutable bean: values go in through one of two constructors
 * or the setters and come back out through matching getters, with no checks or conversions
 * anywhere. The short constructor forwards to the full one, fixing sensorType at -1 and leaving
 * the title, body, record links, sound and door-station fields null. Neither constructor sets
 * subCode or devType; only their setters do. Implementing Serializable lets a whole instance be
 * written out and read back, since every field is a String or an int.
 */
package com.taltalia.publico.entity;

import java.io.Serializable;

/** An alarm pushed to the phone: which device and channel, what happened and when, and how to show it. */
public class QvPushInfo implements Serializable {
    private String alarmId;
    /** The device's umid ("umid￥house" for a door station's house). */
    private String cid;
    /** The sensor's channel (SensorChNo), -1 for none. */
    private int sensorType = -1;
    private String cameraName;
    private int notReadCount;
    private int alarmEvent;
    private String alarmTime;
    private String alarmSource;
    private String alarmSourceName;
    private String deviceAlarm;
    private int alarmState;
    /** The form the push came in: 1 field per key, 2 with a CameraId (aps), 3 pipe-delimited. */
    private int cloudType;
    private String title;
    private String body;
    private String recordResUrl;
    private String recordSubResUrl;
    /** The channel, from 1. */
    private int channel;
    private String alarmSound;
    private String entranceKeyName;
    private String userHouseId;
    private String srcClientId;
    private String srcClientRgnId;
    private String entranceDeviceId;
    /**
     * subCode and devType are outside both constructors' parameter lists, so they stay null and 0
     * until their setters are called.
     */
    private String subCode;
    private int devType;

    /**
     * Leaves every String null and every int 0 except sensorType, which keeps -1; callers fill the
     * rest through the setters.
     */
    public QvPushInfo() {
    }

    /** An alarm of a channel (from 1), without the record links. */
    public QvPushInfo(String alarmId, String cid, int channel, String cameraName, int notReadCount, int alarmEvent, String alarmTime, String alarmSource, String alarmSourceName, String deviceAlarm, int alarmState, int cloudType) {
        // Forwards to the full constructor. The third argument here is channel, which moves to the
        // 17th place there, while sensorType goes in as -1 and every link, sound and door-station
        // field as null. Example: channel 2 yields sensorType -1, channel 2 and title null.
        this(alarmId, cid, -1, cameraName, notReadCount, alarmEvent, alarmTime, alarmSource, alarmSourceName, deviceAlarm, alarmState, cloudType,
                null, null, null, null, channel, null, null, null, null, null, null);
    }

    /** An alarm with every field of the field-per-key form. */
    public QvPushInfo(String alarmId, String cid, int sensorType, String cameraName, int notReadCount, int alarmEvent, String alarmTime, String alarmSource, String alarmSourceName, String deviceAlarm, int alarmState, int cloudType, String title, String body, String recordResUrl, String recordSubResUrl, int channel, String alarmSound, String entranceKeyName, String userHouseId, String srcClientId, String srcClientRgnId, String entranceDeviceId) {
        // Stores each argument exactly as given, with no null or range checks; keeping sensorType
        // at -1 for none and channel from 1 is up to the caller.
        this.alarmId = alarmId;
        this.cid = cid;
        this.sensorType = sensorType;
        this.cameraName = cameraName;
        this.notReadCount = notReadCount;
        this.alarmEvent = alarmEvent;
        this.alarmTime = alarmTime;
        this.alarmSource = alarmSource;
        this.alarmSourceName = alarmSourceName;
        this.deviceAlarm = deviceAlarm;
        this.alarmState = alarmState;
        this.cloudType = cloudType;
        this.title = title;
        this.body = body;
        this.recordResUrl = recordResUrl;
        this.recordSubResUrl = recordSubResUrl;
        this.channel = channel;
        this.alarmSound = alarmSound;
        this.entranceKeyName = entranceKeyName;
        this.userHouseId = userHouseId;
        this.srcClientId = srcClientId;
        this.srcClientRgnId = srcClientRgnId;
        this.entranceDeviceId = entranceDeviceId;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    /**
     * SDKVariates.CompatManager2.handlePush looks the device up by this value, so a pipe-delimited
     * push is taken only when its cid names a device in the account's list.
     */
    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getSensorType() {
        return sensorType;
    }

    public void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public int getNotReadCount() {
        return notReadCount;
    }

    public void setNotReadCount(int notReadCount) {
        this.notReadCount = notReadCount;
    }

    public int getAlarmEvent() {
        return alarmEvent;
    }

    public void setAlarmEvent(int alarmEvent) {
        this.alarmEvent = alarmEvent;
    }

    /**
     * Returned as the text it was given; nothing here parses it or applies a time zone.
     */
    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getAlarmSource() {
        return alarmSource;
    }

    public void setAlarmSource(String alarmSource) {
        this.alarmSource = alarmSource;
    }

    public String getAlarmSourceName() {
        return alarmSourceName;
    }

    public void setAlarmSourceName(String alarmSourceName) {
        this.alarmSourceName = alarmSourceName;
    }

    public String getDeviceAlarm() {
        return deviceAlarm;
    }

    public void setDeviceAlarm(String deviceAlarm) {
        this.deviceAlarm = deviceAlarm;
    }

    public int getAlarmState() {
        return alarmState;
    }

    public void setAlarmState(int alarmState) {
        this.alarmState = alarmState;
    }

    /**
     * Tells which push form (1, 2 or 3) filled this object; nothing here checks that the value is
     * one of them.
     */
    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getRecordResUrl() {
        return recordResUrl;
    }

    public void setRecordResUrl(String recordResUrl) {
        this.recordResUrl = recordResUrl;
    }

    public String getRecordSubResUrl() {
        return recordSubResUrl;
    }

    public void setRecordSubResUrl(String recordSubResUrl) {
        this.recordSubResUrl = recordSubResUrl;
    }

    /**
     * Numbered from 1 as stored; the short constructor passes it through unchanged, so nothing
     * here converts it to a 0-based index.
     */
    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getAlarmSound() {
        return alarmSound;
    }

    public void setAlarmSound(String alarmSound) {
        this.alarmSound = alarmSound;
    }

    public String getEntranceKeyName() {
        return entranceKeyName;
    }

    public void setEntranceKeyName(String entranceKeyName) {
        this.entranceKeyName = entranceKeyName;
    }

    public String getUserHouseId() {
        return userHouseId;
    }

    public void setUserHouseId(String userHouseId) {
        this.userHouseId = userHouseId;
    }

    public String getSrcClientId() {
        return srcClientId;
    }

    public void setSrcClientId(String srcClientId) {
        this.srcClientId = srcClientId;
    }

    public String getSrcClientRgnId() {
        return srcClientRgnId;
    }

    public void setSrcClientRgnId(String srcClientRgnId) {
        this.srcClientRgnId = srcClientRgnId;
    }

    public String getEntranceDeviceId() {
        return entranceDeviceId;
    }

    public void setEntranceDeviceId(String entranceDeviceId) {
        this.entranceDeviceId = entranceDeviceId;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }
}
