package com.taltalia.eye.publico.entity;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.taltalia.eye.publico.database.AppDatabase;

/** A camera or recorder of the user's, kept in Main.db. Its cid is the device's id (uid). */
@Table(database = AppDatabase.class)
public class Device extends BaseModel {
    @PrimaryKey
    private String cid = "";
    @Column
    private String deviceName = "";
    @Column
    private String fisheyeDeviceModel = "";
    @Column
    private int batteryLevel = -1;
    /** True for a device added by its address on the network rather than bound through the cloud. */
    @Column
    private boolean ipAdd;
    @Column
    private String ip = "";
    @Column
    private int port;
    @Column
    private boolean online;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getFisheyeDeviceModel() {
        return fisheyeDeviceModel;
    }

    public void setFisheyeDeviceModel(String fisheyeDeviceModel) {
        this.fisheyeDeviceModel = fisheyeDeviceModel;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public boolean isIpAdd() {
        return ipAdd;
    }

    public void setIpAdd(boolean ipAdd) {
        this.ipAdd = ipAdd;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
