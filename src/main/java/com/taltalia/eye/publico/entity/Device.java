package com.taltalia.eye.publico.entity;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.publico.entity.QvDeviceAbility;

import java.util.ArrayList;
import java.util.List;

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
    public static final String TYPE_IPC = "IPC";
    public static final String TYPE_NVR = "NVR";
    public static final String TYPE_IOT = "IOT";
    public static final String TYPE_MULTI_IOT = "MULTI_IOT";
    public static final String TYPE_MULTI_FOUR_IOT = "MULTI_FOUR_IOT";
    public static final String TYPE_IPS = "IPS";
    public static final String TYPE_VDP = "VDP";

    @Column
    private String type = TYPE_IPC;
    @Column
    private int channelNum = 1;
    /** 0: armed (alarms are reported), else disarmed. */
    @Column
    private int disarmState;
    /** Alarms of this device are pushed to this phone. */
    @Column
    private boolean alarmPush = true;
    /** Shared with the account by its owner, with the permissions in {@link #permission}. */
    @Column
    private boolean shareDevice;
    /** The share's permission codes, comma separated ("9999": all). */
    @Column
    private String permission = "";
    /** When the share's period ends, in ms since 1970; 0: it does not end. */
    @Column
    private long shareValidUntil;
    private int shareAccessState;
    private int currentChannelNo = 1;
    private final QvDeviceAbility deviceAbility = new QvDeviceAbility();
    /** Whether the device has light immunity: -1 not known yet, 0 no, 1 yes. */
    private int isSupportLightImmunity = -1;
    /** The device's configuration states, bit n for state n. */
    private long configState;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public int getDisarmState() {
        return disarmState;
    }

    public void setDisarmState(int disarmState) {
        this.disarmState = disarmState;
    }

    public boolean isAlarmPush() {
        return alarmPush;
    }

    public void setAlarmPush(boolean alarmPush) {
        this.alarmPush = alarmPush;
    }

    public boolean isShareDevice() {
        return shareDevice;
    }

    public void setShareDevice(boolean shareDevice) {
        this.shareDevice = shareDevice;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public long getShareValidUntil() {
        return shareValidUntil;
    }

    public void setShareValidUntil(long shareValidUntil) {
        this.shareValidUntil = shareValidUntil;
    }

    public int getShareAccessState() {
        return shareAccessState;
    }

    public void setShareAccessState(int shareAccessState) {
        this.shareAccessState = shareAccessState;
    }

    public int getCurrentChannelNo() {
        return currentChannelNo;
    }

    public void setCurrentChannelNo(int currentChannelNo) {
        this.currentChannelNo = currentChannelNo;
    }

    public QvDeviceAbility getDeviceAbility() {
        return deviceAbility;
    }

    public boolean isShowOnline() {
        return online;
    }

    public int getDevOnlineState() {
        return online ? 1 : 0;
    }

    public void setDevOnlineState(int state) {
        online = state == 1;
    }

    /** The device's channels, numbered from 1. */
    public List<SubChannel> getSubChannelList() {
        List<SubChannel> channels = new ArrayList<>();
        for (int i = 1; i <= channelNum; i++) {
            channels.add(new SubChannel(this, i));
        }
        return channels;
    }

    public List<SubChannel> getChannelList() {
        return getSubChannelList();
    }

    /** The uids of the devices an IPS device is linked to; the cloud gives this app no links. */
    public List<String> getLinkList() {
        return new ArrayList<>();
    }

    public boolean isSubChannelDevice() {
        return TYPE_NVR.equals(type);
    }

    public boolean isIpcDevice() {
        return !isSubChannelDevice() && channelNum <= 1;
    }

    /** A camera with several lenses (channels). */
    public boolean isMultiIpcDevice() {
        return !isSubChannelDevice() && channelNum > 1;
    }

    public boolean isIotDevice() {
        return type.endsWith(TYPE_IOT);
    }

    public boolean isMultiIotForCategory() {
        return TYPE_MULTI_IOT.equals(type);
    }

    public boolean isMultiFourIotForCategory() {
        return TYPE_MULTI_FOUR_IOT.equals(type);
    }

    public boolean isIpsDevice() {
        return TYPE_IPS.equals(type);
    }

    public boolean isVdpDevice() {
        return TYPE_VDP.equals(type);
    }

    /** A device whose shadow reported fisheye channels. */
    public boolean isFishDevice() {
        return fisheyeDeviceModel != null && fisheyeDeviceModel.contains("1");
    }

    /** A device with no attachments: a camera, an IoT camera or a fisheye camera. */
    public boolean isIpcOrIotOrFishEyeNoAttachDevice() {
        return !isSubChannelDevice() && !isIpsDevice() && !isVdpDevice();
    }

    /** This app's devices all come from the QV cloud, none from the HS cloud. */
    public boolean isHsCloudDevice() {
        return false;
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
