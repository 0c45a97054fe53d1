/*
 * Holds one device's system information as plain mutable fields, each with a getter and a setter.
 * There are no checks: setters store what they get, and until a setter runs the strings stay null
 * and the counts stay 0.
 */
package com.taltalia.qvnet.device.entity;

/** System information of a device. */
public class QvSystemInfo {
    /**
     * Stored as given, with no format check.
     */
    private String mac;
    /**
     * Stored on its own; nothing here keeps it equal to analogNum plus digitalNum.
     */
    private int channelNum;
    private int analogNum;
    private int digitalNum;
    private String version;
    /**
     * Kept as the text it was set to and never parsed as a date.
     */
    private String releaseDate;
    private String model;
    /**
     * The four port counts are independent values with no range check, and each is 0 until set.
     */
    private int alarmInPortNum;
    private int alarmOutPortNum;
    private int audioInPortNum;
    private int audioOutPortNum;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public int getAnalogNum() {
        return analogNum;
    }

    public void setAnalogNum(int analogNum) {
        this.analogNum = analogNum;
    }

    public int getDigitalNum() {
        return digitalNum;
    }

    public void setDigitalNum(int digitalNum) {
        this.digitalNum = digitalNum;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getAlarmInPortNum() {
        return alarmInPortNum;
    }

    public void setAlarmInPortNum(int alarmInPortNum) {
        this.alarmInPortNum = alarmInPortNum;
    }

    public int getAlarmOutPortNum() {
        return alarmOutPortNum;
    }

    public void setAlarmOutPortNum(int alarmOutPortNum) {
        this.alarmOutPortNum = alarmOutPortNum;
    }

    public int getAudioInPortNum() {
        return audioInPortNum;
    }

    public void setAudioInPortNum(int audioInPortNum) {
        this.audioInPortNum = audioInPortNum;
    }

    public int getAudioOutPortNum() {
        return audioOutPortNum;
    }

    public void setAudioOutPortNum(int audioOutPortNum) {
        this.audioOutPortNum = audioOutPortNum;
    }
}
