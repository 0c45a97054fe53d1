package com.taltalia.eye.publico.entity;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.publico.entity.QvDeviceAbility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A camera or recorder of the user's, kept in Main.db. Its cid is the device's id (uid). */
@Table(database = AppDatabase.class)
public class Device extends BaseModel implements IType {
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
        if (subChannels != null) {
            for (SubChannel channel : subChannels) {
                channel.isFishEyeEnable = isChannelShown(channel.getId());
            }
        }
        channels = null;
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
    @Column
    private int shareStatus = 1;
    private int shareAccessState;
    private int currentChannelNo = 1;
    /** The abilities the cloud lists for the device, comma-separated (see QvDeviceAbility). */
    @Column
    private String ability = "";
    private QvDeviceAbility deviceAbility;
    /** Of an IPS device, the uids of the devices it is linked to, comma-separated. */
    @Column
    private String links = "";
    /** Whether the device has light immunity: -1 not known yet, 0 no, 1 yes. */
    private int isSupportLightImmunity = -1;
    /** The device's configuration states, bit n for state n. */
    private long configState;
    /** The account the app logs in to the device with, and its password. */
    @Column
    private String devUserName = "admin";
    @Column
    private String devPassword = "";
    /** 5 a UVR, 11 an NVR, 6 another kind, as the device's QR code tells; 0 not known. */
    private int deviceCategory;
    private boolean notFisheyeDevice;
    private boolean screenFlip;
    /** Someone talks to the device from this phone. */
    public boolean isTalking;
    /** In the channel pick list: all its channels are chosen / its channels are listed. */
    public boolean isOpenStatus;
    public boolean isExpand;
    private List<SubChannel> subChannels;
    private List<Channel> channels;
    private final DevicePermissionInfo devicePermissionInfo = new DevicePermissionInfo();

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
        channels = null;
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
        if (deviceAbility == null) {
            deviceAbility = new QvDeviceAbility(ability);
        }
        return deviceAbility;
    }

    public void setAbility(String ability) {
        this.ability = ability;
        deviceAbility = null;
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

    /** The device's channels, numbered from 1; the same objects while the channel count stays. */
    public List<SubChannel> getSubChannelList() {
        if (subChannels == null || subChannels.size() != channelNum) {
            subChannels = new ArrayList<>();
            for (int i = 1; i <= channelNum; i++) {
                subChannels.add(new SubChannel(this, i));
            }
        }
        return subChannels;
    }

    /** The channels as the device's configuration lists them, with their fisheye state. */
    public List<Channel> getChannelList() {
        if (channels == null) {
            channels = new ArrayList<>();
            for (SubChannel subChannel : getSubChannelList()) {
                channels.add(new Channel(subChannel.getId(), subChannel.isFishEyeEnable, subChannel.getName()));
            }
        }
        return channels;
    }

    /** The uids of the devices an IPS device is linked to, as the cloud lists them. */
    public List<String> getLinkList() {
        return links.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(links.split(",")));
    }

    public void setLinkList(List<String> linkList) {
        links = linkList == null ? "" : String.join(",", linkList);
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
        return !notFisheyeDevice && fisheyeDeviceModel != null && fisheyeDeviceModel.contains("1");
    }

    /** Every channel of a camera is shown; of a fisheye camera, the views whose bit is set in its fisheye model. */
    public boolean isChannelShown(int channelNo) {
        return !isFishDevice() || fisheyeDeviceModel.length() >= channelNo && fisheyeDeviceModel.charAt(channelNo - 1) == '1';
    }

    /** The channels the channel lists show (see isChannelShown). */
    public List<SubChannel> getShowSubChannelList() {
        List<SubChannel> shown = new ArrayList<>();
        for (SubChannel channel : getSubChannelList()) {
            if (channel.isFishEyeEnable) {
                shown.add(channel);
            }
        }
        return shown;
    }

    public DeviceServiceAttachmentInfo getDeviceServiceAttachmentInfo() {
        return new DeviceServiceAttachmentInfo(getShowSubChannelList());
    }

    @Override
    public TypeEnum getItemType() {
        return TypeEnum.TYPE_PARENT;
    }

    /** The device said it has no fisheye lens, whatever its shadow reported. */
    public void setNotFisheyeDevice(boolean notFisheyeDevice) {
        this.notFisheyeDevice = notFisheyeDevice;
        // the channels shown follow, as when the model changes
        setFisheyeDeviceModel(fisheyeDeviceModel);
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

    public String getDevUserName() {
        return devUserName;
    }

    public void setDevUserName(String devUserName) {
        this.devUserName = devUserName;
    }

    public String getDevPassword() {
        return devPassword;
    }

    public void setDevPassword(String devPassword) {
        this.devPassword = devPassword;
    }

    public String getDeviceType() {
        return type;
    }

    public int getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(int deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    /** The permissions the account has on it, from its share. */
    public DevicePermissionInfo getDevicePermissionInfo() {
        return devicePermissionInfo;
    }

    /** The name the user gave it. */
    public String getMemoName() {
        return deviceName;
    }

    /** Whether a device added by its address takes remote configuration: "true" or "false". */
    public String getIsSupportConfig() {
        return String.valueOf(isIpAdd());
    }

    /** 0 while a share of the device waits for the account to take it up, 1 once taken up. */
    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    /** Shared channel by channel rather than as a whole; this app's shares are of whole devices. */
    public boolean isSubShareDevice() {
        return false;
    }

    public boolean isScreenFlip() {
        return screenFlip;
    }

    public void setScreenFlip(boolean screenFlip) {
        this.screenFlip = screenFlip;
    }

    /** A VSU (zoom lens) camera; this app knows none. */
    public boolean isVsuDevice() {
        return false;
    }

    public boolean isSingleChannelDevice() {
        return channelNum <= 1;
    }

    public boolean isQvSingleChannelDevice() {
        return isQvCloudDevice() && isSingleChannelDevice();
    }

    public boolean isHaveMultiChannel() {
        return channelNum > 1;
    }

    /** Bound to the app's cloud. */
    public boolean isQvCloudDevice() {
        return !isIpAdd() && !isHsCloudDevice();
    }

    /** Reached by its address, or through the cloud it is bound to. */
    public boolean isIpOrBindToServer() {
        return isIpAdd() || isQvCloudDevice();
    }

    /** The phone sets the device's clock when its video first plays: a battery (IoT) camera loses it when it sleeps. */
    public boolean isNeedTimeSync() {
        return isIotDevice();
    }
}
