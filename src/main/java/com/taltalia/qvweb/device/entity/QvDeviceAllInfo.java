/*
 * Gathers a device's many settings, states and support flags into one object filled through
 * setters and read through getters, and carries no XML mapping annotations. Nothing links one
 * field to another: each setter changes only its own field, and no value is checked or converted,
 * so sizes, times and versions stay as text. Until its setter runs, each field keeps its Java
 * default of null, 0 or false, so a false support flag cannot tell unsupported from not yet known.
 * The two nested types, Networkmode and Info, are fixed at construction.
 */
package com.taltalia.qvweb.device.entity;

import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import java.util.List;

/** Everything a device tells about itself at once, as the screens read it. */
public class QvDeviceAllInfo {
    private String audiocodec;
    /**
     * Null until setNetworkmode runs; the held Networkmode has no setters, so a changed mode is
     * stored by passing a new instance.
     */
    private Networkmode networkmode;
    /**
     * Plain ints that start at 0; this class puts no range on the state or the angle, so any int
     * is kept.
     */
    private int screenFilpState;
    private int screenFilpAngle;
    /**
     * Starts at 0 like every int here, so 0 is also what a caller sees when no state was ever set.
     */
    private int videoSwitchState;
    /**
     * Changes only through setFormatting; no other setter here touches it, and it starts false.
     */
    private boolean formatting;
    /**
     * Null until set; the getter and setter hand over the same list object, so adding to the
     * returned list changes what this object holds.
     */
    private List<Info> tfCardInfoList;
    /**
     * Kept as text; no sum across tfCardInfoList is computed here, so these need not match the
     * per-card total and free values.
     */
    private String totalSum;
    private String freeSum;
    /**
     * Stored as given, with no check of its format; blemac is a separate field that this class
     * never fills from it.
     */
    private String mac;
    /**
     * The current version and release date are not compared with latestVersion or
     * latestReleaseDate here, and nothing in this class derives upgradeStatus from them.
     */
    private String version;
    private String releaseDate;
    private String model;
    private String blemac;
    /**
     * Frame rate and its mode are held as text, not as numbers, so a caller that needs an int must
     * parse it and handle a null.
     */
    private String fps;
    private String fpsMode;
    /**
     * Time zone and date arrive as text and are kept as is; no clock or zone object is built from
     * them.
     */
    private String timeZone;
    private String timeDate;
    /**
     * qvDeviceSummerTime, summerTime and summerTimeConfig are three separate fields; setting one
     * leaves the others unchanged, so a caller that updates one must keep the rest in step itself.
     */
    private QvDeviceSummerTime qvDeviceSummerTime;
    /**
     * Starts false, which reads the same as a device reporting no support.
     */
    private boolean supportTimedAndAlarmRecording;
    private String summerTime;
    /**
     * Default 0, so a never-set object and channel 0 look alike.
     */
    private int channelId;
    /**
     * motionDetectionEnabled and moveDetection are separate flags with separate setters; this
     * class does not tie them together.
     */
    private boolean motionDetectionEnabled;
    private int motionDetectionSensitivity;
    /**
     * The range is kept as text with no parsing; its layout is whatever the setter was given.
     */
    private String motionDetectionRange;
    /**
     * The motion and human alarm configs are held by the reference passed in, so later changes to
     * those objects show through these getters.
     */
    private QvAlarmConfig motionAlarmConfig;
    /**
     * videoProgram and videoProgramInfos are set apart; nothing here derives one from the other.
     */
    private int videoProgram;
    /**
     * Same sharing as tfCardInfoList: the stored list is the caller's own object, not a copy.
     */
    private List<QvDeviceVideoProgramInfo> videoProgramInfos;
    /**
     * An int status left at 0 until set; no value of it is interpreted inside this class.
     */
    private int upgradeStatus;
    private String latestVersion;
    private String latestReleaseDate;
    /**
     * Stored and returned as the same String given to the setter; this class does nothing else
     * with it.
     */
    private String dataEncodeKey;
    /**
     * Ability text kept whole; nothing here splits or parses it.
     */
    private String devAbility;
    private boolean moveDetection;
    private boolean cryingDetection;
    /**
     * The sensitivity is an int with no range enforced here, independent of the cryingDetection
     * flag.
     */
    private int cryDetectionSensitivity;
    /**
     * humanDetection and supportHumanDetection are separate: one does not imply or set the other.
     */
    private boolean humanDetection;
    private QvAlarmConfig humanDetectionAlarmConfig;
    private boolean humanTraceInfo;
    private boolean ledStatus;
    /**
     * Null until set; held by reference like the alarm configs.
     */
    private QvNetworkConfigInfo networkConfigInfo;
    /**
     * ssid, currentNetworkWired and rssi are set one by one; setting the wired flag does not clear
     * ssid or rssi, so an old ssid can remain while the flag is true.
     */
    private String ssid;
    private boolean currentNetworkWired;
    /**
     * An int defaulting to 0, so an unset value cannot be told apart from a reading of 0.
     */
    private int rssi;
    /**
     * A mode number with no mapping or range inside this class.
     */
    private int infraredLightMode;
    private boolean iotCallStatus;
    /**
     * Kept as the String given and returned unchanged by its getter.
     */
    private String onvifpwd;
    /**
     * Support flags default to false until their setters run; each is independent, so setting one
     * says nothing about the others.
     */
    private boolean supportVolumeConfig;
    private boolean supportHumanDetection;
    private boolean supportMotionDetection;
    private boolean supportCallConfig;
    private boolean supportLockTime;
    private boolean supportSmdPeds;
    private boolean supportSmdVehc;
    private boolean supportBabySitter;
    private boolean supportEnhancePtzRange;
    private boolean summerTimeConfig;
    private boolean supportTFCardConfig;
    /**
     * Unlike the boolean support flags around it, this one is a String, so it is null, not false,
     * when unset and needs a text check rather than a boolean test.
     */
    private String notSupportVideoSwitch;
    private boolean supportIotCall;
    private boolean supportPrivacyMode;
    private boolean supportNightVision;
    private boolean supportHdr;
    private boolean supportNeedAesPwd;
    private boolean supportPettracking;
    private boolean supportLightimmunity;
    /**
     * Both are null until set; their classes expose public fields, so values can be changed
     * through the returned reference and show up here.
     */
    private CellularNetworkInfo cellularNetworkInfo;
    private BatteryInfo batteryInfo;
    /**
     * Text kept as given; no check is made here.
     */
    private String securityBaseline;

    public String getAudiocodec() {
        return audiocodec;
    }

    public void setAudiocodec(String audiocodec) {
        this.audiocodec = audiocodec;
    }

    public Networkmode getNetworkmode() {
        return networkmode;
    }

    public void setNetworkmode(Networkmode networkmode) {
        this.networkmode = networkmode;
    }

    public int getScreenFilpState() {
        return screenFilpState;
    }

    public void setScreenFilpState(int screenFilpState) {
        this.screenFilpState = screenFilpState;
    }

    public int getScreenFilpAngle() {
        return screenFilpAngle;
    }

    public void setScreenFilpAngle(int screenFilpAngle) {
        this.screenFilpAngle = screenFilpAngle;
    }

    public int getVideoSwitchState() {
        return videoSwitchState;
    }

    public void setVideoSwitchState(int videoSwitchState) {
        this.videoSwitchState = videoSwitchState;
    }

    public boolean isFormatting() {
        return formatting;
    }

    public void setFormatting(boolean formatting) {
        this.formatting = formatting;
    }

    public List<Info> getTfCardInfoList() {
        return tfCardInfoList;
    }

    /**
     * Stores the reference given, null included; an earlier list is dropped, not merged.
     */
    public void setTfCardInfoList(List<Info> tfCardInfoList) {
        this.tfCardInfoList = tfCardInfoList;
    }

    public String getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(String totalSum) {
        this.totalSum = totalSum;
    }

    public String getFreeSum() {
        return freeSum;
    }

    public void setFreeSum(String freeSum) {
        this.freeSum = freeSum;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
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

    public String getBlemac() {
        return blemac;
    }

    public void setBlemac(String blemac) {
        this.blemac = blemac;
    }

    public String getFps() {
        return fps;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public String getFpsMode() {
        return fpsMode;
    }

    public void setFpsMode(String fpsMode) {
        this.fpsMode = fpsMode;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeDate() {
        return timeDate;
    }

    public void setTimeDate(String timeDate) {
        this.timeDate = timeDate;
    }

    public QvDeviceSummerTime getQvDeviceSummerTime() {
        return qvDeviceSummerTime;
    }

    public void setQvDeviceSummerTime(QvDeviceSummerTime qvDeviceSummerTime) {
        this.qvDeviceSummerTime = qvDeviceSummerTime;
    }

    public boolean isSupportTimedAndAlarmRecording() {
        return supportTimedAndAlarmRecording;
    }

    public void setSupportTimedAndAlarmRecording(boolean supportTimedAndAlarmRecording) {
        this.supportTimedAndAlarmRecording = supportTimedAndAlarmRecording;
    }

    public String getSummerTime() {
        return summerTime;
    }

    public void setSummerTime(String summerTime) {
        this.summerTime = summerTime;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public boolean isMotionDetectionEnabled() {
        return motionDetectionEnabled;
    }

    public void setMotionDetectionEnabled(boolean motionDetectionEnabled) {
        this.motionDetectionEnabled = motionDetectionEnabled;
    }

    public int getMotionDetectionSensitivity() {
        return motionDetectionSensitivity;
    }

    public void setMotionDetectionSensitivity(int motionDetectionSensitivity) {
        this.motionDetectionSensitivity = motionDetectionSensitivity;
    }

    public String getMotionDetectionRange() {
        return motionDetectionRange;
    }

    public void setMotionDetectionRange(String motionDetectionRange) {
        this.motionDetectionRange = motionDetectionRange;
    }

    public QvAlarmConfig getMotionAlarmConfig() {
        return motionAlarmConfig;
    }

    /**
     * Replaces the held config; passing null clears it.
     */
    public void setMotionAlarmConfig(QvAlarmConfig motionAlarmConfig) {
        this.motionAlarmConfig = motionAlarmConfig;
    }

    public int getVideoProgram() {
        return videoProgram;
    }

    public void setVideoProgram(int videoProgram) {
        this.videoProgram = videoProgram;
    }

    public List<QvDeviceVideoProgramInfo> getVideoProgramInfos() {
        return videoProgramInfos;
    }

    public void setVideoProgramInfos(List<QvDeviceVideoProgramInfo> videoProgramInfos) {
        this.videoProgramInfos = videoProgramInfos;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestReleaseDate() {
        return latestReleaseDate;
    }

    public void setLatestReleaseDate(String latestReleaseDate) {
        this.latestReleaseDate = latestReleaseDate;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public String getDevAbility() {
        return devAbility;
    }

    public void setDevAbility(String devAbility) {
        this.devAbility = devAbility;
    }

    public boolean isMoveDetection() {
        return moveDetection;
    }

    public void setMoveDetection(boolean moveDetection) {
        this.moveDetection = moveDetection;
    }

    public boolean isCryingDetection() {
        return cryingDetection;
    }

    public void setCryingDetection(boolean cryingDetection) {
        this.cryingDetection = cryingDetection;
    }

    public int getCryDetectionSensitivity() {
        return cryDetectionSensitivity;
    }

    public void setCryDetectionSensitivity(int cryDetectionSensitivity) {
        this.cryDetectionSensitivity = cryDetectionSensitivity;
    }

    public boolean isHumanDetection() {
        return humanDetection;
    }

    public void setHumanDetection(boolean humanDetection) {
        this.humanDetection = humanDetection;
    }

    public QvAlarmConfig getHumanDetectionAlarmConfig() {
        return humanDetectionAlarmConfig;
    }

    public void setHumanDetectionAlarmConfig(QvAlarmConfig humanDetectionAlarmConfig) {
        this.humanDetectionAlarmConfig = humanDetectionAlarmConfig;
    }

    public boolean isHumanTraceInfo() {
        return humanTraceInfo;
    }

    public void setHumanTraceInfo(boolean humanTraceInfo) {
        this.humanTraceInfo = humanTraceInfo;
    }

    public boolean isLedStatus() {
        return ledStatus;
    }

    public void setLedStatus(boolean ledStatus) {
        this.ledStatus = ledStatus;
    }

    public QvNetworkConfigInfo getNetworkConfigInfo() {
        return networkConfigInfo;
    }

    public void setNetworkConfigInfo(QvNetworkConfigInfo networkConfigInfo) {
        this.networkConfigInfo = networkConfigInfo;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public boolean isCurrentNetworkWired() {
        return currentNetworkWired;
    }

    public void setCurrentNetworkWired(boolean currentNetworkWired) {
        this.currentNetworkWired = currentNetworkWired;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getInfraredLightMode() {
        return infraredLightMode;
    }

    public void setInfraredLightMode(int infraredLightMode) {
        this.infraredLightMode = infraredLightMode;
    }

    public boolean isIotCallStatus() {
        return iotCallStatus;
    }

    public void setIotCallStatus(boolean iotCallStatus) {
        this.iotCallStatus = iotCallStatus;
    }

    public String getOnvifpwd() {
        return onvifpwd;
    }

    public void setOnvifpwd(String onvifpwd) {
        this.onvifpwd = onvifpwd;
    }

    public boolean isSupportVolumeConfig() {
        return supportVolumeConfig;
    }

    public void setSupportVolumeConfig(boolean supportVolumeConfig) {
        this.supportVolumeConfig = supportVolumeConfig;
    }

    public boolean isSupportHumanDetection() {
        return supportHumanDetection;
    }

    public void setSupportHumanDetection(boolean supportHumanDetection) {
        this.supportHumanDetection = supportHumanDetection;
    }

    public boolean isSupportMotionDetection() {
        return supportMotionDetection;
    }

    public void setSupportMotionDetection(boolean supportMotionDetection) {
        this.supportMotionDetection = supportMotionDetection;
    }

    public boolean isSupportCallConfig() {
        return supportCallConfig;
    }

    public void setSupportCallConfig(boolean supportCallConfig) {
        this.supportCallConfig = supportCallConfig;
    }

    public boolean isSupportLockTime() {
        return supportLockTime;
    }

    public void setSupportLockTime(boolean supportLockTime) {
        this.supportLockTime = supportLockTime;
    }

    public boolean isSupportSmdPeds() {
        return supportSmdPeds;
    }

    public void setSupportSmdPeds(boolean supportSmdPeds) {
        this.supportSmdPeds = supportSmdPeds;
    }

    public boolean isSupportSmdVehc() {
        return supportSmdVehc;
    }

    public void setSupportSmdVehc(boolean supportSmdVehc) {
        this.supportSmdVehc = supportSmdVehc;
    }

    public boolean isSupportBabySitter() {
        return supportBabySitter;
    }

    public void setSupportBabySitter(boolean supportBabySitter) {
        this.supportBabySitter = supportBabySitter;
    }

    public boolean isSupportEnhancePtzRange() {
        return supportEnhancePtzRange;
    }

    public void setSupportEnhancePtzRange(boolean supportEnhancePtzRange) {
        this.supportEnhancePtzRange = supportEnhancePtzRange;
    }

    public boolean isSummerTimeConfig() {
        return summerTimeConfig;
    }

    public void setSummerTimeConfig(boolean summerTimeConfig) {
        this.summerTimeConfig = summerTimeConfig;
    }

    public boolean isSupportTFCardConfig() {
        return supportTFCardConfig;
    }

    public void setSupportTFCardConfig(boolean supportTFCardConfig) {
        this.supportTFCardConfig = supportTFCardConfig;
    }

    public String getNotSupportVideoSwitch() {
        return notSupportVideoSwitch;
    }

    /**
     * Accepts null, which is also the starting value.
     */
    public void setNotSupportVideoSwitch(String notSupportVideoSwitch) {
        this.notSupportVideoSwitch = notSupportVideoSwitch;
    }

    public boolean isSupportIotCall() {
        return supportIotCall;
    }

    public void setSupportIotCall(boolean supportIotCall) {
        this.supportIotCall = supportIotCall;
    }

    public boolean isSupportPrivacyMode() {
        return supportPrivacyMode;
    }

    public void setSupportPrivacyMode(boolean supportPrivacyMode) {
        this.supportPrivacyMode = supportPrivacyMode;
    }

    public boolean isSupportNightVision() {
        return supportNightVision;
    }

    public void setSupportNightVision(boolean supportNightVision) {
        this.supportNightVision = supportNightVision;
    }

    public boolean isSupportHdr() {
        return supportHdr;
    }

    public void setSupportHdr(boolean supportHdr) {
        this.supportHdr = supportHdr;
    }

    public boolean isSupportNeedAesPwd() {
        return supportNeedAesPwd;
    }

    public void setSupportNeedAesPwd(boolean supportNeedAesPwd) {
        this.supportNeedAesPwd = supportNeedAesPwd;
    }

    public boolean isSupportPettracking() {
        return supportPettracking;
    }

    public void setSupportPettracking(boolean supportPettracking) {
        this.supportPettracking = supportPettracking;
    }

    public boolean isSupportLightimmunity() {
        return supportLightimmunity;
    }

    public void setSupportLightimmunity(boolean supportLightimmunity) {
        this.supportLightimmunity = supportLightimmunity;
    }

    public CellularNetworkInfo getCellularNetworkInfo() {
        return cellularNetworkInfo;
    }

    public void setCellularNetworkInfo(CellularNetworkInfo cellularNetworkInfo) {
        this.cellularNetworkInfo = cellularNetworkInfo;
    }

    public BatteryInfo getBatteryInfo() {
        return batteryInfo;
    }

    public void setBatteryInfo(BatteryInfo batteryInfo) {
        this.batteryInfo = batteryInfo;
    }

    public String getSecurityBaseline() {
        return securityBaseline;
    }

    public void setSecurityBaseline(String securityBaseline) {
        this.securityBaseline = securityBaseline;
    }

    /**
     * Two texts fixed by the constructor with no setters; nothing checks that currentmode is one
     * of the modes in supportmode.
     */
    public static class Networkmode {
        private String supportmode;
        private String currentmode;

        public Networkmode(String supportmode, String currentmode) {
            this.supportmode = supportmode;
            this.currentmode = currentmode;
        }

        public String getSupportmode() {
            return supportmode;
        }

        public String getCurrentmode() {
            return currentmode;
        }
    }

    /**
     * One card entry, fixed at construction since it has no setters; total and free stay text, and
     * exist and status are stored side by side without one forcing the other.
     */
    public static class Info {
        private boolean exist;
        private int id;
        private int status;
        /**
         * Same text form as totalSum and freeSum on the outer class, with no conversion to
         * numbers.
         */
        private String total;
        private String free;

        public Info(boolean exist, int id, int status, String total, String free) {
            this.exist = exist;
            this.id = id;
            this.status = status;
            this.total = total;
            this.free = free;
        }

        public boolean isExist() {
            return exist;
        }

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getTotal() {
            return total;
        }

        public String getFree() {
            return free;
        }
    }
}
