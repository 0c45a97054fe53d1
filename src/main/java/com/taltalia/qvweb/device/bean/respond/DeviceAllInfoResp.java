/*
 * Reads the device's full status reply into a tree: response, then body with an error code and a
 * content node. The content gathers optional sections for status, image values, tfcard storage,
 * info, time and dstset, one channel with motion detection and a recording schedule, detection
 * switches, ledstatus, wired and wifi network, and cellular and battery data. No type has setters;
 * the parser fills fields by their names, and a caller walks the tree through getters afterwards.
 * Most leaves stay strings, so parsing is left to the caller. Any section the device omits is
 * null, so each step of a getter chain may need a null check.
 */
package com.taltalia.qvweb.device.bean.respond;

import com.taltalia.qvweb.device.entity.BatteryInfo;
import com.taltalia.qvweb.device.entity.CellularNetworkInfo;
import java.util.List;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Everything the device tells about itself in one reply: identity, storage, time, image, detection and network state. */
@Root(name = "response", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DeviceAllInfoResp {
    private Body body;

    public Body getBody() {
        return body;
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Body {
        /**
         * A primitive, so a reply without error reads as 0, the same as an explicit 0.
         */
        private int error;
        private Content content;

        public int getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Content {
        /**
         * Holds the per-feature values of the status node, all as raw strings except networkmode.
         */
        private Status status;
        /**
         * mirror, rotate, vionoff and summertime all share the Value type. Which setting an
         * instance stands for comes only from the Content field that holds it.
         */
        private Value mirror;
        private Value rotate;
        private Value vionoff;
        /**
         * Read from a node named tfcard, though the getter is getTfCard. Renaming the field would
         * change which XML node it binds to.
         */
        private TfCard tfcard;
        private Info info;
        /**
         * fps and fpsMode are plain strings, not numbers, and any parsing is left to the caller.
         */
        private String fps;
        private String fpsMode;
        private Time time;
        private Value summertime;
        /**
         * Mapped as one channel object, unlike the channel list in DeviceAlarmVoiceConfigResp.
         */
        private Channel channel;
        /**
         * A primitive int, so an absent upgradeStatus reads as 0, the same as an explicit 0.
         */
        private int upgradeStatus;
        /**
         * latestVersion and latestReleaseTime are strings, so comparing them with info's version
         * and releaseDate is up to the caller, as text or after parsing.
         */
        private String latestVersion;
        private String latestReleaseTime;
        private String key;
        /**
         * key and devability are single strings; any structure inside them is not parsed here.
         */
        private String devability;
        private MoveDetection moveDetection;
        /**
         * Has the same two values that SetCryingDetectionContent sends, enabled and sensitivity.
         */
        private Crydetection crydetection;
        private Humandetection humandetection;
        /**
         * The field name humantrace, not the class name HumanTrace, decides which node fills it.
         */
        private HumanTrace humantrace;
        private LedStatus ledstatus;
        /**
         * Bound to the network node; the getter name getNetWork does not affect binding, and the
         * same holds for iotcallstate and getIotcallstate.
         */
        private NetWork network;
        private WifiInfo wifiInfo;
        private InfraredLight infraredLight;
        private IotCallStatus iotcallstate;
        /**
         * Read as plain text from the reply; no decoding happens in this class.
         */
        private String onvifpwd;
        /**
         * Typed with classes from the entity package rather than nested types. The field names
         * cellularNetworkInfo and batteryinfo decide which nodes are read into them.
         */
        private CellularNetworkInfo cellularNetworkInfo;
        private BatteryInfo batteryinfo;
        private String securityBaseline;

        public Status getStatus() {
            return status;
        }

        public Value getMirror() {
            return mirror;
        }

        public Value getRotate() {
            return rotate;
        }

        public Value getVionoff() {
            return vionoff;
        }

        public TfCard getTfCard() {
            return tfcard;
        }

        public Info getInfo() {
            return info;
        }

        public String getFps() {
            return fps;
        }

        public String getFpsMode() {
            return fpsMode;
        }

        public Time getTime() {
            return time;
        }

        public Value getSummertime() {
            return summertime;
        }

        public Channel getChannel() {
            return channel;
        }

        public int getUpgradeStatus() {
            return upgradeStatus;
        }

        public String getLatestVersion() {
            return latestVersion;
        }

        public String getLatestReleaseTime() {
            return latestReleaseTime;
        }

        public String getKey() {
            return key;
        }

        public String getDevability() {
            return devability;
        }

        public MoveDetection getMoveDetection() {
            return moveDetection;
        }

        public Crydetection getCrydetection() {
            return crydetection;
        }

        public Humandetection getHumandetection() {
            return humandetection;
        }

        public HumanTrace getHumantrace() {
            return humantrace;
        }

        public LedStatus getLedstatus() {
            return ledstatus;
        }

        public NetWork getNetWork() {
            return network;
        }

        public WifiInfo getWifiInfo() {
            return wifiInfo;
        }

        public InfraredLight getInfraredLight() {
            return infraredLight;
        }

        public IotCallStatus getIotcallstate() {
            return iotcallstate;
        }

        public String getOnvifpwd() {
            return onvifpwd;
        }

        public CellularNetworkInfo getCellularNetworkInfo() {
            return cellularNetworkInfo;
        }

        public BatteryInfo getBatteryinfo() {
            return batteryinfo;
        }

        public String getSecurityBaseline() {
            return securityBaseline;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Status {
        private String audiocodec;
        /**
         * The only structured member of Status. networkmode carries the supportmode and
         * currentmode strings.
         */
        private Networkmode networkmode;
        private String timedAndAlarmRecording;
        private String volume;
        private String humandete;
        /**
         * The node name is exactly detetionInfo, so the field keeps this spelling to stay bound to
         * it.
         */
        private String detetionInfo;
        private String calling;
        private String lockstatus;
        private String smdPeds;
        private String smdVehc;
        private String babySitter;
        private String enhancePtzRange;
        /**
         * Separate from Content's summertime Value and from time.dstset; the three are read from
         * different nodes.
         */
        private String summertimeconfig;
        /**
         * A string, separate from Content's tfcard object with its sizes and disk list.
         */
        private String tfCard;
        /**
         * The underscore is part of the node name ns_vionoff, so renaming the field changes the
         * node it reads.
         */
        private String ns_vionoff;
        private String iotcalling;
        private String privacymode;
        private String nightvision;
        private String hdr;
        private String needAesPwd;
        private String pettracking;
        private String lightimmunity;

        public String getAudiocodec() {
            return audiocodec;
        }

        public Networkmode getNetworkmode() {
            return networkmode;
        }

        public String getTimedAndAlarmRecording() {
            return timedAndAlarmRecording;
        }

        public String getVolume() {
            return volume;
        }

        public String getHumandete() {
            return humandete;
        }

        public String getDetetionInfo() {
            return detetionInfo;
        }

        public String getCalling() {
            return calling;
        }

        public String getLockstatus() {
            return lockstatus;
        }

        public String getSmdPeds() {
            return smdPeds;
        }

        public String getSmdVehc() {
            return smdVehc;
        }

        public String getBabySitter() {
            return babySitter;
        }

        public String getEnhancePtzRange() {
            return enhancePtzRange;
        }

        public String getSummertimeconfig() {
            return summertimeconfig;
        }

        public String getTfCard() {
            return tfCard;
        }

        public String getNs_vionoff() {
            return ns_vionoff;
        }

        public String getIotcalling() {
            return iotcalling;
        }

        public String getPrivacymode() {
            return privacymode;
        }

        public String getNightvision() {
            return nightvision;
        }

        public String getHdr() {
            return hdr;
        }

        public String getNeedAesPwd() {
            return needAesPwd;
        }

        public String getPettracking() {
            return pettracking;
        }

        public String getLightimmunity() {
            return lightimmunity;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Networkmode {
        private String supportmode;
        private String currentmode;

        public String getSupportmode() {
            return supportmode;
        }

        public String getCurrentmode() {
            return currentmode;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Value {
        /**
         * Shared by several Content fields. LedStatus and IotCallStatus have the same one-string
         * shape but are separate types.
         */
        private String value;

        public String getValue() {
            return value;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class TfCard {
        private String formatting;
        /**
         * totalSum and freeSum are strings, and this class fixes no size unit for them.
         */
        private String totalSum;
        private String freeSum;
        /**
         * A dataList node that wraps repeated data entries, each tagged with its own diskId.
         */
        private DataList dataList;

        public String getFormatting() {
            return formatting;
        }

        public String getTotalSum() {
            return totalSum;
        }

        public String getFreeSum() {
            return freeSum;
        }

        public DataList getDataList() {
            return dataList;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class DataList {
        /**
         * Inline inside dataList, so the data nodes sit right under it. getDataList returns this
         * list, not the wrapper.
         */
        @ElementList(inline = true, entry = "data", required = false)
        private List<Data> data;

        public List<Data> getDataList() {
            return data;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Data {
        /**
         * exist and status are strings, so a caller compares them as text.
         */
        private String exist;
        /**
         * A primitive, so a data node without diskId gives 0, which cannot be told apart from disk
         * 0.
         */
        private int diskId;
        private String status;
        private String total;
        /**
         * Per-disk strings, separate from the card-wide totalSum and freeSum.
         */
        private String free;

        public String getExist() {
            return exist;
        }

        public int getDiskId() {
            return diskId;
        }

        public String getStatus() {
            return status;
        }

        public String getTotal() {
            return total;
        }

        public String getFree() {
            return free;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Info {
        private String mac;
        private String version;
        private String releaseDate;
        private String model;
        /**
         * Kept apart from mac; both strings are held in whatever format the device sends.
         */
        private String blemac;

        public String getMac() {
            return mac;
        }

        public String getVersion() {
            return version;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public String getModel() {
            return model;
        }

        public String getBlemac() {
            return blemac;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Time {
        /**
         * timeZone and datetime come as strings; nothing here turns them into Java time types.
         */
        private String timeZone;
        private String datetime;
        /**
         * Unlike the flat strings that SetTimeZoneContent sends, this dstset reads type as an
         * Option and start and end as nested date parts.
         */
        private Dstset dstset;

        public String getTimeZone() {
            return timeZone;
        }

        public String getDatetime() {
            return datetime;
        }

        public Dstset getDstset() {
            return dstset;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Dstset {
        /**
         * A primitive boolean, so a missing enabled node reads as false.
         */
        private boolean enabled;
        /**
         * An Option pairs the current value with supported, both as strings.
         */
        private Option type;
        private Start start;
        /**
         * End has exactly the same six string parts as Start.
         */
        private End end;

        public boolean isEnabled() {
            return enabled;
        }

        public Option getType() {
            return type;
        }

        public Start getStart() {
            return start;
        }

        public End getEnd() {
            return end;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Option {
        private String value;
        /**
         * A single string, so several supported options, if listed, arrive unsplit.
         */
        private String supported;

        public String getValue() {
            return value;
        }

        public String getSupported() {
            return supported;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Start {
        /**
         * All six parts are strings; converting them to a date is left to the caller.
         */
        private String year;
        private String month;
        private String day;
        /**
         * Both day and week are kept side by side, and this type does not choose between them.
         */
        private String week;
        private String hour;
        private String minute;

        public String getYear() {
            return year;
        }

        public String getMonth() {
            return month;
        }

        public String getDay() {
            return day;
        }

        public String getWeek() {
            return week;
        }

        public String getHour() {
            return hour;
        }

        public String getMinute() {
            return minute;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class End {
        private String year;
        private String month;
        private String day;
        private String week;
        private String hour;
        private String minute;

        public String getYear() {
            return year;
        }

        public String getMonth() {
            return month;
        }

        public String getDay() {
            return day;
        }

        public String getWeek() {
            return week;
        }

        public String getHour() {
            return hour;
        }

        public String getMinute() {
            return minute;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Channel {
        private int id;
        /**
         * The field motiondetection binds the node, while the getter is named getMotionDetection.
         */
        private MotionDetection motiondetection;
        /**
         * Holds only recordcontrol and schedule. The stream, postrecord and prerecord that
         * VideoProgramContent sends have no field on this side.
         */
        private RecordConfig recordconfig;

        public int getId() {
            return id;
        }

        public MotionDetection getMotionDetection() {
            return motiondetection;
        }

        public RecordConfig getRecordconfig() {
            return recordconfig;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class MotionDetection {
        /**
         * A string here, while MoveDetection, Crydetection and Humandetection read enabled as a
         * boolean.
         */
        private String enabled;
        /**
         * A primitive int, so an absent sensitivity reads as 0.
         */
        private int sensitivity;
        /**
         * A string; its layout is not parsed here.
         */
        private String range;
        /**
         * Boxed Boolean, so absence stays null, distinct from an explicit false.
         */
        private Boolean whistleEnable;
        private Boolean alarmLightEnable;

        public String getEnabled() {
            return enabled;
        }

        public int getSensitivity() {
            return sensitivity;
        }

        public String getRange() {
            return range;
        }

        /**
         * Returns null when the node is absent. Boolean.TRUE.equals(getWhistleEnable()) tests it
         * without unboxing a null.
         */
        public Boolean getWhistleEnable() {
            return whistleEnable;
        }

        public Boolean getAlarmLightEnable() {
            return alarmLightEnable;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class RecordConfig {
        /**
         * Uses the same node name as the recordcontrol that VideoProgramContent writes.
         */
        private String recordcontrol;
        private Schedule schedule;

        public String getRecordcontrol() {
            return recordcontrol;
        }

        public Schedule getSchedule() {
            return schedule;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Schedule {
        /**
         * Each weekday has its own type here, unlike the request side, where all seven extend Day.
         * All seven hold the same six VideoTime fields.
         */
        private Monday monday;
        private Tuesday tuesday;
        private Wednesday wednesday;
        private Thursday thursday;
        private Friday friday;
        private Saturday saturday;
        private Sunday sunday;

        public Monday getMonday() {
            return monday;
        }

        public Tuesday getTuesday() {
            return tuesday;
        }

        public Wednesday getWednesday() {
            return wednesday;
        }

        public Thursday getThursday() {
            return thursday;
        }

        public Friday getFriday() {
            return friday;
        }

        public Saturday getSaturday() {
            return saturday;
        }

        public Sunday getSunday() {
            return sunday;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class VideoTime {
        /**
         * One slot. Type, start and end are strings read as sent, with the same field names as the
         * request's VideoTime.
         */
        private String type;
        private String start;
        private String end;

        public String getType() {
            return type;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Monday {
        /**
         * Slots time to time6 all use VideoTime, so reading them needs no subclass. A slot the
         * device omits is null.
         */
        private VideoTime time;
        private VideoTime time2;
        private VideoTime time3;
        private VideoTime time4;
        private VideoTime time5;
        private VideoTime time6;

        public VideoTime getTime() {
            return time;
        }

        public VideoTime getTime2() {
            return time2;
        }

        public VideoTime getTime3() {
            return time3;
        }

        public VideoTime getTime4() {
            return time4;
        }

        public VideoTime getTime5() {
            return time5;
        }

        public VideoTime getTime6() {
            return time6;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Tuesday {
        private VideoTime time;
        private VideoTime time2;
        private VideoTime time3;
        private VideoTime time4;
        private VideoTime time5;
        private VideoTime time6;

        public VideoTime getTime() {
            return time;
        }

        public VideoTime getTime2() {
            return time2;
        }

        public VideoTime getTime3() {
            return time3;
        }

        public VideoTime getTime4() {
            return time4;
        }

        public VideoTime getTime5() {
            return time5;
        }

        public VideoTime getTime6() {
            return time6;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Wednesday {
        private VideoTime time;
        private VideoTime time2;
        private VideoTime time3;
        private VideoTime time4;
        private VideoTime time5;
        private VideoTime time6;

        public VideoTime getTime() {
            return time;
        }

        public VideoTime getTime2() {
            return time2;
        }

        public VideoTime getTime3() {
            return time3;
        }

        public VideoTime getTime4() {
            return time4;
        }

        public VideoTime getTime5() {
            return time5;
        }

        public VideoTime getTime6() {
            return time6;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Thursday {
        private VideoTime time;
        private VideoTime time2;
        private VideoTime time3;
        private VideoTime time4;
        private VideoTime time5;
        private VideoTime time6;

        public VideoTime getTime() {
            return time;
        }

        public VideoTime getTime2() {
            return time2;
        }

        public VideoTime getTime3() {
            return time3;
        }

        public VideoTime getTime4() {
            return time4;
        }

        public VideoTime getTime5() {
            return time5;
        }

        public VideoTime getTime6() {
            return time6;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Friday {
        private VideoTime time;
        private VideoTime time2;
        private VideoTime time3;
        private VideoTime time4;
        private VideoTime time5;
        private VideoTime time6;

        public VideoTime getTime() {
            return time;
        }

        public VideoTime getTime2() {
            return time2;
        }

        public VideoTime getTime3() {
            return time3;
        }

        public VideoTime getTime4() {
            return time4;
        }

        public VideoTime getTime5() {
            return time5;
        }

        public VideoTime getTime6() {
            return time6;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Saturday {
        private VideoTime time;
        private VideoTime time2;
        private VideoTime time3;
        private VideoTime time4;
        private VideoTime time5;
        private VideoTime time6;

        public VideoTime getTime() {
            return time;
        }

        public VideoTime getTime2() {
            return time2;
        }

        public VideoTime getTime3() {
            return time3;
        }

        public VideoTime getTime4() {
            return time4;
        }

        public VideoTime getTime5() {
            return time5;
        }

        public VideoTime getTime6() {
            return time6;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Sunday {
        private VideoTime time;
        private VideoTime time2;
        private VideoTime time3;
        private VideoTime time4;
        private VideoTime time5;
        private VideoTime time6;

        public VideoTime getTime() {
            return time;
        }

        public VideoTime getTime2() {
            return time2;
        }

        public VideoTime getTime3() {
            return time3;
        }

        public VideoTime getTime4() {
            return time4;
        }

        public VideoTime getTime5() {
            return time5;
        }

        public VideoTime getTime6() {
            return time6;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class MoveDetection {
        /**
         * A primitive boolean, unlike MotionDetection's string enabled, so a missing node reads as
         * false.
         */
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Crydetection {
        /**
         * Has the same two fields as SetCryingDetectionContent.Crydetection, so a read value can
         * be sent back as new Crydetection(isEnabled(), getSensitivity()).
         */
        private boolean enabled;
        private int sensitivity;

        public boolean isEnabled() {
            return enabled;
        }

        public int getSensitivity() {
            return sensitivity;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class Humandetection {
        private boolean enabled;
        /**
         * Boxed Booleans, as in MotionDetection, so values the device omits are left null.
         */
        private Boolean whistleEnable;
        private Boolean alarmLightEnable;

        public boolean isEnabled() {
            return enabled;
        }

        public Boolean getWhistleEnable() {
            return whistleEnable;
        }

        public Boolean getAlarmLightEnable() {
            return alarmLightEnable;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class HumanTrace {
        /**
         * Only enabled is mapped, and it reads false when absent.
         */
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class LedStatus {
        private String value;

        public String getValue() {
            return value;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class NetWork {
        /**
         * The field is idhcp, which names the node read, while the getter is getDhcp.
         */
        private String idhcp;
        /**
         * address, gateway and submask are strings as sent. getGateWay and getSubMask differ in
         * case from the fields, and the fields decide the node names.
         */
        private String address;
        private String gateway;
        private String submask;

        public String getDhcp() {
            return idhcp;
        }

        public String getAddress() {
            return address;
        }

        public String getGateWay() {
            return gateway;
        }

        public String getSubMask() {
            return submask;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class WifiInfo {
        private String ssid;
        private String mode;
        /**
         * rssi is kept as a string, so any numeric use needs parsing first.
         */
        private String rssi;

        public String getSsid() {
            return ssid;
        }

        public String getMode() {
            return mode;
        }

        public String getRssi() {
            return rssi;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class InfraredLight {
        /**
         * A single mode string; infraredLight maps no other value.
         */
        private String mode;

        public String getMode() {
            return mode;
        }
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class IotCallStatus {
        /**
         * The same one-string shape as Value and LedStatus.
         */
        private String value;

        public String getValue() {
            return value;
        }
    }
}
