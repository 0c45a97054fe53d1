package com.taltalia.eye.publico.entity.subDevices;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DevicePermissionInfo;
import com.taltalia.eye.publico.entity.IType;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.entity.TypeEnum;
import com.taltalia.publico.entity.QvChannelAbility;

/**
 * One video channel of a device: its number (id, from 1) on the device, and what the play screens
 * keep about it while it shows in a window (its stream, whether it is stopped, its abilities and
 * light states as the device reported them).
 */
public class SubChannel extends SubDevice implements IType {
    /** A zero channel (cctvType 3) shows the recorder's channels in one picture. */
    public static final int CCTV_TYPE_ZERO = 3;
    /** A light or siren state the device has not reported: not supported. */
    public static final int STATE_NOT_SUPPORTED = 3;

    /** The channel is shown: every channel of a camera, only the fisheye views switched on (their bit in the fisheye model) of a fisheye camera. */
    public boolean isFishEyeEnable;
    /** The lens is covered by the device's privacy mode / was found covered while playing. */
    public boolean isPrivacyMode;
    public boolean isPrivacyModeUp;
    /** A door station's call ended the stream. */
    public boolean isVdpHangUp;
    /** Human tracking: 0 on, 1 off; -99 not known yet. */
    public int isHumanTrackState = -99;
    public int isSupportHumanTrackState = -99;
    /** The preset the PTZ panel works on. */
    public PTZPresetBean presetBean;
    /** Chosen in the channel pick list. */
    public boolean isOpenStatus;

    private int cctvType;
    private boolean stop = true;
    /** 1 main, 2 sub, 3 third stream. */
    private int previewStream = 1;
    private int playbackStream = 1;
    private String ability = "";
    private QvChannelAbility channelAbility;
    private final ChanAbility chanAbility = new ChanAbility();
    private boolean[] supportArr = new boolean[3];
    private int redAndBuleLightState = STATE_NOT_SUPPORTED;
    private int sirenState = STATE_NOT_SUPPORTED;
    private int fillLightMode = STATE_NOT_SUPPORTED;
    private final DevicePermissionInfo subDevicePermissionInfo = new DevicePermissionInfo();

    public SubChannel(Device device, int id) {
        super(device, id);
        isFishEyeEnable = device.isChannelShown(id);
    }

    /** A window's own copy of the channel, with what the device list knows of it. */
    public SubChannel copy() {
        SubChannel copy = new SubChannel(device, getId());
        copy.refreshServerParamInfo(this);
        copy.previewStream = previewStream;
        copy.playbackStream = playbackStream;
        return copy;
    }

    /** Takes what the device list knows of the channel: its device, abilities and fisheye state. */
    public void refreshServerParamInfo(SubChannel channel) {
        device = channel.device;
        cctvType = channel.cctvType;
        isFishEyeEnable = channel.isFishEyeEnable;
        ability = channel.ability;
        channelAbility = channel.channelAbility;
    }

    @Override
    public TypeEnum getItemType() {
        return TypeEnum.TYPE_CHILD;
    }

    /** The channel as the device's configuration lists it. */
    public Channel getBean() {
        for (Channel channel : device.getChannelList()) {
            if (channel.getChannelNo() == getId()) {
                return channel;
            }
        }
        return new Channel(getId(), isFishEyeEnable, getName());
    }

    public void setDeviceInfo(Device device) {
        this.device = device;
    }

    public String getUid() {
        return getCid();
    }

    public int getCctvType() {
        return cctvType;
    }

    public boolean isZeroChannel() {
        return cctvType == CCTV_TYPE_ZERO;
    }

    public boolean isIotDevice() {
        return device.isIotDevice();
    }

    public boolean isHsCloudDevice() {
        return device.isHsCloudDevice();
    }

    /** Reached on the local network by its address rather than through the cloud. */
    public boolean isLocalMode() {
        return device.isIpAdd();
    }

    /** The code the device knows this channel by in searches and downloads. */
    public String getCode() {
        return String.valueOf(getId());
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public int getPreviewStream() {
        return previewStream;
    }

    public void setPreviewStream(int previewStream) {
        this.previewStream = previewStream;
    }

    public int getPlaybackStream() {
        return playbackStream;
    }

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public QvChannelAbility getChannelAbility() {
        return channelAbility;
    }

    public void setChannelAbility(QvChannelAbility channelAbility) {
        this.channelAbility = channelAbility;
    }

    public ChanAbility getChanAbility() {
        return chanAbility;
    }

    /** Which smart-light modes (close, open, auto) the channel has. */
    public void setSupportArr(boolean[] supportArr) {
        this.supportArr = supportArr;
    }

    public String getSubDevicePassword() {
        return device.getDevPassword();
    }

    public DevicePermissionInfo getSubDevicePermissionInfo() {
        subDevicePermissionInfo.setData(getPowers());
        return subDevicePermissionInfo;
    }

    /** The core plays this channel: same device and channel number. */
    public boolean isEqualConnParams(QvPlayerCore core) {
        return core != null && getCid().equals(core.getCid()) && getId() == core.getChannelNo();
    }

    public int getRedAndBuleLightState() {
        return redAndBuleLightState;
    }

    public void setRedAndBuleLightState(int redAndBuleLightState) {
        this.redAndBuleLightState = redAndBuleLightState;
    }

    public int getSirenState() {
        return sirenState;
    }

    public void setSirenState(int sirenState) {
        this.sirenState = sirenState;
    }

    public int getFillLightMode() {
        return fillLightMode;
    }

    public void setFillLightMode(int fillLightMode) {
        this.fillLightMode = fillLightMode;
    }
}
