package com.taltalia.eye.publico.entity;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.publico.entity.QvDeviceAbility;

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

    /** Kinds of device, as the cloud names them. */
    public static final String TYPE_MULTI_IOT = "MULTI_IOT";
    public static final String TYPE_MULTI_FOUR_IOT = "MULTI_FOUR_IOT";

    @Column
    private String type = "IPC";
    /** Shared with the account by its owner, with the permissions in {@link #permission}. */
    @Column
    private boolean shareDevice;
    /** The share's permission codes, comma separated ("9999": all). */
    @Column
    private String permission = "";
    /** When the share's period ends, in ms since 1970; 0: it does not end. */
    @Column
    private long shareValidUntil;
    private final QvDeviceAbility deviceAbility = new QvDeviceAbility();
    /** Whether the device has light immunity: -1 not known yet, 0 no, 1 yes. */
    private int isSupportLightImmunity = -1;
    /** The device's configuration states, bit n for state n. */
    private long configState;

    public boolean isShareDevice() {
        return shareDevice;
    }

    public String getPermission() {
        return permission;
    }

    public long getShareValidUntil() {
        return shareValidUntil;
    }

    public QvDeviceAbility getDeviceAbility() {
        return deviceAbility;
    }

    public boolean isMultiIotForCategory() {
        return TYPE_MULTI_IOT.equals(type);
    }

    public boolean isMultiFourIotForCategory() {
        return TYPE_MULTI_FOUR_IOT.equals(type);
    }

    public int getIsSupportLightImmunity() {
        return isSupportLightImmunity;
    }

    public void setIsSupportLightImmunity(int isSupportLightImmunity) {
        this.isSupportLightImmunity = isSupportLightImmunity;
    }

    public boolean getConfigState(int state) {
        return (configState >> state & 1) == 1;
    }
}
