/*
 * Turns app settings into request strings for the device CGI; each public method only builds a
 * string and does no I/O. Most go through envelope, which writes the command, adds a channel
 * element only for channel 0 or above, and adds a content element only when content is non-null.
 * Content is assembled from el for single escaped text values, wrap for nesting, xml and inner for
 * beans written by Simple XML, and list for repeated elements. json builds the JSON form through
 * one shared Gson. The QvDevice parameter is read only by the login, logout and network address
 * requests.
 */
package com.taltalia.qvweb.device;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.bean.requset.AlarmEventhandlerContent;
import com.taltalia.qvweb.device.bean.requset.AlarmProgramScheduleContent;
import com.taltalia.qvweb.device.bean.requset.AlarmSmartAreaIntrusionInfoContent;
import com.taltalia.qvweb.device.bean.requset.AlarmSmartAreaLineCrossingContent;
import com.taltalia.qvweb.device.bean.requset.AlarmSmartAreaRegionEntranceInfoContent;
import com.taltalia.qvweb.device.bean.requset.AlarmSmartAreaRegionExitInfoContent;
import com.taltalia.qvweb.device.bean.requset.DeletePTZPresetContent;
import com.taltalia.qvweb.device.bean.requset.DeviceFillLightModeRequest;
import com.taltalia.qvweb.device.bean.requset.DeviceUnBindRequest;
import com.taltalia.qvweb.device.bean.requset.SetAddUserInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetAudioCodecInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetCryingDetectionContent;
import com.taltalia.qvweb.device.bean.requset.SetDDNSInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetFpsContent;
import com.taltalia.qvweb.device.bean.requset.SetNetWorkAccessControlInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetNetWorkHttpsInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetNetworkCloudContent;
import com.taltalia.qvweb.device.bean.requset.SetPTZPresetPositionContent;
import com.taltalia.qvweb.device.bean.requset.SetSystemConfigDefaultContent;
import com.taltalia.qvweb.device.bean.requset.SetTimeZoneContent;
import com.taltalia.qvweb.device.bean.requset.SetUserAuthInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetUserDeleteInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetUserInfoContent;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkEmailInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkNtpResp;
import com.taltalia.qvweb.device.entity.QvAlarmInputInfo;
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostVInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVoiceInfo;
import com.taltalia.qvweb.device.entity.QvChannelFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSoundLightControlInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTruenScheduleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVSUAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvNetworkConfigurationInfo;
import com.taltalia.qvweb.device.entity.QvVideoConfigInfo;

import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;
import java.util.List;

/**
 * Builds the request envelopes of the device CGI. An XML envelope names a command, "get.X" to
 * read the settings X or "set.X" to change them, an optional channel, and the content:
 * {@code <request version="1.0"><command>set.image</command><channel>1</channel>
 * <content><mirror><value>up_down</value></mirror></content></request>}.
 * A set carries the same elements the matching get answers with, so what was set reads back the
 * same. The few JSON devices' settings use the same envelope in JSON:
 * {@code {"command":"get.image.nightvision","channel":-1,"content":{...}}}.
 */
public final class DeviceRequestHelp {
    /**
     * Gson can be used from several threads at once, so one instance serves every JSON request
     * built here.
     */
    private static final Gson GSON = new Gson();

    private DeviceRequestHelp() {
    }

    // ---------------------------------------------------------------- envelope

    static String envelope(String command, int channel, String content) {
        // Example: envelope("set.ptz.control", 2, "<action>up</action>") gives the prolog, then
        // <command>set.ptz.control</command><channel>2</channel><content><action>up</action></content>
        // inside the request root.
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><request version=\"1.0\">");
        // The command is appended raw, not escaped, so callers pass plain dotted names such as
        // get.system.info.
        sb.append("<command>").append(command).append("</command>");
        // Only channel 0 or above is written, so -1 means no channel element at all; 0 is a real
        // channel and is written.
        if (channel >= 0) {
            sb.append("<channel>").append(channel).append("</channel>");
        }
        // A null content omits the element, while an empty string still writes an empty content
        // element, as happens when xml or list is handed a null bean or list.
        if (content != null) {
            sb.append("<content>").append(content).append("</content>");
        }
        return sb.append("</request>").toString();
    }

    /**
     * A read carries no content, and this form carries no channel either.
     */
    static String get(String command) {
        return envelope(command, -1, null);
    }

    /**
     * As get(command), plus a channel element when channel is 0 or above.
     */
    static String get(String command, int channel) {
        return envelope(command, channel, null);
    }

    /** An element holding text; null gives nothing. */
    static String el(String name, Object value) {
        // Dropping null makes optional fields, such as an unset password or random, vanish from
        // the request instead of reading "null".
        if (value == null) {
            return "";
        }
        // Escapes &, < and > so user text stays one text node: "a<b" is sent as a&lt;b. & is
        // replaced first so that the entities added after it are not escaped twice.
        String text = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + text + "</" + name + ">";
    }

    /** An element wrapping other elements. */
    static String wrap(String name, String inner) {
        // No escaping here: inner must already be XML built by el, xml, list or another wrap.
        return "<" + name + ">" + inner + "</" + name + ">";
    }

    /** A bean written by Simple XML as the element name; null gives nothing. */
    static String xml(String name, Object bean) {
        // A null bean gives an empty string, not an empty element, so the element is left out.
        if (bean == null) {
            return "";
        }
        // The bean's own root is replaced by name: if Simple XML writes <info><a>1</a></info>,
        // xml("general", bean) gives <general><a>1</a></general>, whatever root the bean's class
        // declares.
        return wrap(name, inner(bean));
    }

    /** The elements of a bean, without the bean's own element. */
    static String inner(Object bean) {
        try {
            StringWriter writer = new StringWriter();
            // Simple XML writes the whole bean, root element included, into the writer.
            new Persister().write(bean, writer);
            // Trimming drops whitespace around the written text, so the checks below start at the
            // root tag.
            String text = writer.toString().trim();
            // The first '>' ends the root's opening tag after any attributes on it, and those
            // attributes are dropped.
            int start = text.indexOf('>');
            // A root written as <info/> has no children, so there is nothing to return.
            if (text.charAt(start - 1) == '/') {
                return "";
            }
            // Keeps what lies between the root's opening tag and its closing tag, found as the
            // last "</": <info><a>1</a></info> gives <a>1</a>.
            return text.substring(start + 1, text.lastIndexOf("</")).trim();
        } catch (Exception e) {
            // A bean Simple XML cannot write surfaces as an IllegalArgumentException naming its
            // class, with the Persister's error as its cause.
            throw new IllegalArgumentException("cannot write " + bean.getClass().getName(), e);
        }
    }

    static String list(String name, List<?> beans) {
        // Writes one element per item in list order; a null or empty list gives an empty string.
        StringBuilder sb = new StringBuilder();
        if (beans != null) {
            for (Object bean : beans) {
                // Strings become text elements and anything else becomes a bean: list("target",
                // ["1", "3"]) gives <target>1</target><target>3</target>. A null item gives
                // nothing on either path.
                sb.append(bean instanceof String ? el(name, bean) : xml(name, bean));
            }
        }
        return sb.toString();
    }

    static String json(String command, int channel, Object content) {
        // Builds the request as a JSON tree, so the content is nested as an object and not as an
        // escaped string.
        JsonObject request = new JsonObject();
        request.addProperty("command", command);
        // Unlike envelope, the channel is always written, -1 included.
        request.addProperty("channel", channel);
        if (content != null) {
            // Gson writes the content's fields; with null content the content key is left out
            // entirely.
            request.add("content", GSON.toJsonTree(content));
        }
        return GSON.toJson(request);
    }

    /**
     * Flags are written as the words true and false.
     */
    private static String cgiBool(boolean value) {
        return value ? "true" : "false";
    }

    // ---------------------------------------------------------------- system

    public static String getDeviceAllInfo(QvDevice device) {
        return get("get.allinfo");
    }

    public static String getDeviceInfo(QvDevice device) {
        return get("get.device.info");
    }

    public static String getDeviceSystemInfo(QvDevice device) {
        return get("get.system.info");
    }

    /**
     * Overloads with a channel ask about that channel; the ones without send no channel element.
     */
    public static String getDeviceSystemInfo(QvDevice device, int channel) {
        return get("get.system.info", channel);
    }

    public static String getSystemAbilityInfo(QvDevice device) {
        return get("get.system.ability");
    }

    /**
     * Sends the same get.system.ability read as getSystemAbilityInfo, so the two requests are
     * identical.
     */
    public static String getSystemAudioAbility(QvDevice device) {
        return get("get.system.ability");
    }

    public static String getSystemAudioAbility(QvDevice device, int channel) {
        return get("get.system.ability", channel);
    }

    public static String getDeviceGeneralSettingInfo(QvDevice device) {
        return get("get.system.general");
    }

    public static String getDeviceGeneralSettingInfo(QvDevice device, int channel) {
        return get("get.system.general", channel);
    }

    public static String setDeviceGeneralSettingInfo(QvDevice device, QvDeviceGeneralSettingInfo info) {
        return setDeviceGeneralSettingInfo(device, -1, info);
    }

    public static String setDeviceGeneralSettingInfo(QvDevice device, int channel, QvDeviceGeneralSettingInfo info) {
        // The bean is nested as system, then general; the shorter form passes -1, so it sends no
        // channel.
        return envelope("set.system.general", channel, wrap("system", xml("general", info)));
    }

    public static String getTimeZone(QvDevice device) {
        return get("get.system.time");
    }

    public static String setTimeZone(QvDevice device, String zone, String time) {
        // Either value may be null and is then left out, so a zone can be sent without a time and
        // the other way round.
        return envelope("set.system.time", -1, wrap("time", el("timeZone", zone) + el("datetime", time)));
    }

    public static String setTimeZone(QvDevice device, SetTimeZoneContent.Dstset dstset) {
        // Only the daylight-saving bean is sent, under time and then dstset; no zone or datetime
        // goes with it.
        return envelope("set.system.time", -1, wrap("time", xml("dstset", dstset)));
    }

    public static String setSummerTime(QvDevice device, int state) {
        // state goes in as its number under summertime.
        return envelope("set.system.summertime", -1, wrap("summertime", el("value", state)));
    }

    public static String setDebugSyncTime(QvDevice device, String direction, String time) {
        // The element is named by direction itself, so direction must be a valid XML name; time is
        // its text.
        return envelope("set.system.debugtime", -1, el(direction, time));
    }

    public static String getAutoRebootConfig(QvDevice device) {
        return get("get.system.autoreboot");
    }

    public static String setAutoRebootConfig(QvDevice device, int interval, String time) {
        // interval goes in as a number and time as text; a null time is left out.
        return envelope("set.system.autoreboot", -1, wrap("autoreboot", el("interval", interval) + el("time", time)));
    }

    public static String getChannelManagement(QvDevice device, int channel) {
        return get("get.system.channelmanagement", channel);
    }

    public static String setChannelManagement(QvDevice device, int mask, int value) {
        // mask and value go straight into content with no wrapper element.
        return envelope("set.system.channelmanagement", -1, el("mask", mask) + el("value", value));
    }

    public static String getDeviceIndicatorLedSwitch(QvDevice device) {
        return get("get.system.indicatorled");
    }

    public static String setDeviceIndicatorLedSwitch(QvDevice device, boolean on) {
        // on is written as true or false under enabled.
        return envelope("set.system.indicatorled", -1, el("enabled", cgiBool(on)));
    }

    public static String getIndicatorLedSwitch(QvDevice device) {
        return get("get.system.ledstatus");
    }

    public static String setIndicatorLedSwitch(QvDevice device, String ledSwitch) {
        // ledSwitch is sent as given, with no mapping.
        return envelope("set.system.ledstatus", -1, wrap("ledstatus", el("value", ledSwitch)));
    }

    public static String getDeviceQrCode(QvDevice device) {
        return get("get.system.qrcode");
    }

    public static String getSecret(QvDevice device) {
        return get("get.system.secret");
    }

    public static String getDeviceSecureAbilityInfo(QvDevice device, int channel) {
        return get("get.system.secureability", channel);
    }

    public static String getAttachmentInfo(QvDevice device) {
        return get("get.system.attachment");
    }

    public static String getIpDeviceHeader(QvDevice device) {
        return get("get.system.header");
    }

    public static String getIpAddDeviceOnLineState(QvDevice device) {
        return get("get.system.online");
    }

    public static String LoginDevice(QvDevice device, String flag) {
        // The user name comes from the QvDevice and is escaped by el; flag is sent as given.
        return envelope("set.system.login", -1, el("user", device.getUsername()) + el("flag", flag));
    }

    public static String LogoutDevice(QvDevice device) {
        return envelope("set.system.logout", -1, el("user", device.getUsername()));
    }

    public static String setF1State(QvDevice device, String mode) {
        return envelope("set.system.f1", -1, el("mode", mode));
    }

    public static String setSystemConfigDefault(QvDevice device, int channel, SetSystemConfigDefaultContent.System.Config config) {
        return envelope("set.system.default", channel, wrap("system", xml("config", config)));
    }

    public static String setSystemConfigFactory(QvDevice device, int channel) {
        // The channel is written only when it is 0 or above; the fixed true value is the whole
        // content.
        return envelope("set.system.factory", channel, el("factory", "true"));
    }

    public static String setDeviceReboot(QvDevice device) {
        // Reboot takes no channel; the fixed true value is the whole content.
        return envelope("set.system.reboot", -1, el("reboot", "true"));
    }

    public static String setDeviceUnBindState(DeviceUnBindRequest request) {
        // The request bean's elements go straight into content, with its root removed by inner.
        return envelope("set.system.unbind", -1, inner(request));
    }

    private static String authCode(String username, String oldPassword, String newPassword) {
        // Shared by the user-and-password authcode forms: username, old and new password in that
        // order, each left out when null.
        return el("username", username) + el("oldpassword", oldPassword) + el("newpassword", newPassword);
    }

    public static String modifyDevOuterAuthCode(QvDevice device, String username, String oldPassword, String newPassword) {
        return envelope("set.system.authcode", -1, authCode(username, oldPassword, newPassword));
    }

    public static String modifyDevOuterAuthCode(QvDevice device, String oldTdc, String authCode, String expiredTime, boolean needUseServer) {
        // This form sends no user or passwords, only the old code, the new one, its expiry time
        // and whether a server is used.
        return envelope("set.system.authcode", -1, el("oldtdc", oldTdc) + el("authcode", authCode)
                + el("expiredtime", expiredTime) + el("server", cgiBool(needUseServer)));
    }

    /** clientRandom, when given, is the random the new password was encrypted with. */
    public static String modifyDevOuterAuthCode(QvDevice device, String username, String oldPassword, String newPassword,
            boolean encrypted, String clientRandom) {
        // A null clientRandom leaves out the random element, while encrypted is always written.
        return envelope("set.system.authcode", -1, authCode(username, oldPassword, newPassword)
                + el("encrypted", cgiBool(encrypted)) + el("random", clientRandom));
    }

    public static String modifyDevOuterAuthCode(QvDevice device, String username, String oldPassword, String newPassword,
            boolean encrypted, int secureMode) {
        // Passes null as the random, so this form sends no random element but does add securemode.
        return modifyDevOuterAuthCode(device, username, oldPassword, newPassword, encrypted, null, secureMode);
    }

    public static String modifyDevOuterAuthCode(QvDevice device, String username, String oldPassword, String newPassword,
            boolean encrypted, String clientRandom, int secureMode) {
        // securemode is an int and is always written, after the optional random.
        return envelope("set.system.authcode", -1, authCode(username, oldPassword, newPassword)
                + el("encrypted", cgiBool(encrypted)) + el("random", clientRandom) + el("securemode", secureMode));
    }

    // ---------------------------------------------------------------- firmware

    public static String getDeviceLatestVersion(QvDevice device) {
        return get("get.upgrade.version");
    }

    public static String getDeviceLatestVersion(QvDevice device, int channel) {
        return get("get.upgrade.version", channel);
    }

    public static String setDeviceUpgrade(QvDevice device) {
        // The content is only start set to true.
        return envelope("set.upgrade.start", -1, el("start", "true"));
    }

    public static String getDeviceUpgradeStatus(QvDevice device) {
        return get("get.upgrade.status");
    }

    public static String getDeviceUpgradeStatus(QvDevice device, int channel) {
        return get("get.upgrade.status", channel);
    }

    public static String getDeviceUpgradeProcess(QvDevice device) {
        return get("get.upgrade.process");
    }

    public static String getDeviceUpgradeProcess(QvDevice device, int channel) {
        return get("get.upgrade.process", channel);
    }

    // ---------------------------------------------------------------- image

    public static String getScreenFlipState(QvDevice device) {
        // getVideoSwitch sends exactly the same get.image request.
        return get("get.image");
    }

    /** state 1 flips the image ("up_down"), anything else turns flipping off ("close"). */
    public static String setScreenFlipState(QvDevice device, int state, int channel) {
        return envelope("set.image", channel, wrap("mirror", el("value", state == 1 ? "up_down" : "close")));
    }

    public static String getVideoSwitch(QvDevice device) {
        return get("get.image");
    }

    /** state 1 turns video on ("video_on"), anything else off ("video_off"). */
    public static String setVideoSwitch(QvDevice device, int state) {
        return envelope("set.image", -1, wrap("vionoff", el("value", state == 1 ? "video_on" : "video_off")));
    }

    /** mode 0 is "on", 1 "off", anything else "auto". */
    public static String setInfraredLight(QvDevice device, int mode) {
        // Mode 2 or any other value gives auto, so an unknown mode never leaves the element empty.
        String value = mode == 0 ? "on" : mode == 1 ? "off" : "auto";
        return envelope("set.image", -1, wrap("infraredLight", el("mode", value)));
    }

    public static String getDeviceFillLightModeState(QvDevice device, int channel) {
        return get("get.image.filllight", channel);
    }

    public static String setDeviceFillLightModeState(QvDevice device, DeviceFillLightModeRequest request) {
        return setDeviceFillLightModeState(device, -1, request);
    }

    public static String setDeviceFillLightModeState(QvDevice device, int channel, DeviceFillLightModeRequest request) {
        // The request bean is written under a channel element whatever channel is passed.
        return envelope("set.image.filllight", channel, xml("channel", request));
    }

    public static String getIsSupportFillLightModeInfo(QvDevice device, int channel) {
        return get("get.ability.filllight", channel);
    }

    public static String getNvrIsSupportFillLightModeInfo(QvDevice device, int channel) {
        return get("get.ability.nvrfilllight", channel);
    }

    public static String getDeviceFishEyeState(QvDevice device) {
        return get("get.image.fisheye");
    }

    public static String setDeviceFishEyeState(QvDevice device, int channel, String installType, String workMode) {
        // The channel number is only in the envelope here; setDeviceFishEyeStateV2 also writes it
        // as id inside the content.
        return envelope("set.image.fisheye", channel, wrap("channel", el("installtype", installType) + el("workmode", workMode)));
    }

    public static String setDeviceFishEyeStateV2(QvDevice device, int channel, String installType, String workMode) {
        return envelope("set.image.fisheye", channel, wrap("channel", el("id", channel) + el("installtype", installType)
                + el("workmode", workMode)));
    }

    public static String GetTimeTitle(QvDevice device) {
        return get("get.image.timetitle");
    }

    public static String getDeviceNightVision(QvDevice device) {
        // Night vision uses the JSON envelope: {"command":"get.image.nightvision","channel":-1},
        // with no content key.
        return json("get.image.nightvision", -1, null);
    }

    public static String setDeviceNightVision(QvDevice device, Object content) {
        // content is any object Gson can serialise, and its fields become the JSON content as they
        // are.
        return json("set.image.nightvision", -1, content);
    }

    public static String getDeviceLightImmunity(QvDevice device) {
        return json("get.image.lightimmunity", -1, null);
    }

    public static String setDeviceLightImmunity(QvDevice device, Object content) {
        return json("set.image.lightimmunity", -1, content);
    }

    // ---------------------------------------------------------------- audio

    public static String getAudioCodecInfo(QvDevice device, int channel) {
        return get("get.audio", channel);
    }

    public static String setAudioCodecInfo(QvDevice device, SetAudioCodecInfoContent content) {
        return setAudioCodecInfo(device, -1, content);
    }

    public static String setAudioCodecInfo(QvDevice device, int channel, SetAudioCodecInfoContent content) {
        // The codec bean goes under audioenc; the shorter overload passes -1.
        return envelope("set.audio", channel, xml("audioenc", content));
    }

    public static String getVolumeInfo(QvDevice device) {
        // Volume is read and set in JSON, like night vision.
        return json("get.audio.volume", -1, null);
    }

    public static String setVolumeInfo(QvDevice device, Object content) {
        return json("set.audio.volume", -1, content);
    }

    // ---------------------------------------------------------------- storage

    public static String initSimpleEnvelope(QvDevice device, String command) {
        // For any command that takes no content; the caller picks the command name.
        return get(command);
    }

    public static String initSimpleEnvelope(QvDevice device, String command, int channel) {
        return get(command, channel);
    }

    public static String getTfCardInfo(QvDevice device) {
        return get("get.tfcard");
    }

    public static String setDeviceTfCardFormat(QvDevice device, int diskId) {
        // Sends formatting as true plus the number of the disk to format.
        return envelope("set.tfcard", -1, el("formatting", "true") + el("formatdisk", diskId));
    }

    public static String setCardFormat(QvDevice device, String storage) {
        // storage is sent as given under its own element.
        return envelope("set.hdd.format", -1, el("storage", storage));
    }

    // ---------------------------------------------------------------- recording

    public static String getDeviceRecordConfigInfo(QvDevice device, int channel) {
        return get("get.record.config", channel);
    }

    public static String setDeviceRecordConfigInfo(QvDevice device, QvDeviceRecordConfigInfo info) {
        // The id is read from the bean and written as its own element ahead of the bean, whose
        // fields then sit under recordconfig inside channel.
        return envelope("set.record.config", -1, wrap("channel", el("id", info.getId()) + xml("recordconfig", info)));
    }

    public static String setDeviceVsuRecordConfigInfo(QvDevice device, List list) {
        return setDeviceVsuRecordConfigInfo(device, -1, list);
    }

    public static String setDeviceVsuRecordConfigInfo(QvDevice device, int channel, List list) {
        // One recordconfig element per list item, with String items as text and others as beans.
        return envelope("set.record.config", channel, list("recordconfig", list));
    }

    public static String getDeviceVideoProgram(QvDevice device) {
        return get("get.record.schedule");
    }

    public static String setDeviceVideoProgram(QvDevice device, VideoProgramContent content) {
        // Only the bean from content.getChannel() is sent; if it is null, the request still
        // carries an empty content element.
        return envelope("set.record.schedule", -1, xml("channel", content.getChannel()));
    }

    private static String searchRange(QvSearchParam param) {
        // Both times must be set, since parseXml is called on them directly. The channel is sent
        // one higher than chNo, so chNo 0 goes out as <channel>1</channel>.
        return el("channel", param.getChNo() + 1) + el("starttime", param.getStartTime().parseXml())
                + el("endtime", param.getEndTime().parseXml()) + el("streamtype", param.getStreamType())
                + el("type", param.getRecordType());
    }

    public static String getRecordSession(QvDevice device, QvSearchParam param) {
        // The session and alarm searches share the same record body from searchRange and differ
        // only in command.
        return envelope("get.record.session", -1, wrap("record", searchRange(param)));
    }

    public static String getRecordMessage(QvDevice device, int channel, String sessionId) {
        // channel goes inside record with the session id, not in the envelope.
        return envelope("get.record.list", -1, wrap("record", el("id", sessionId) + el("channel", channel)));
    }

    public static String getRecordAlarm(QvDevice device, QvSearchParam param) {
        return envelope("get.record.alarm", -1, wrap("record", searchRange(param)));
    }

    /** date is a month ("2024-05"). */
    public static String getRecordSearch(QvDevice device, String date, int channel, String os, String streamType) {
        // Each value is left out when null; streamType is text here, unlike the number in
        // searchRange.
        return envelope("get.record.day", -1, wrap("record", el("date", date) + el("channel", channel) + el("os", os)
                + el("streamtype", streamType)));
    }

    // ---------------------------------------------------------------- video encoding

    public static String getVideoCodeConfig(QvDevice device, Boolean rebootFlag, String command, String method) {
        // The caller chooses command and method; a null rebootFlag leaves out reboot, while true
        // or false is written as that word.
        return envelope(command, -1, el("method", method) + el("reboot", rebootFlag));
    }

    public static String setVideoCodeConfig(QvDevice device, QvVideoConfigInfo.Channel channel) {
        return envelope("set.encode", -1, xml("channel", channel));
    }

    public static String setVideoCodeConfig(QvDevice device, int channelNo, QvVideoConfigInfo.Channel channel) {
        return envelope("set.encode", channelNo, xml("channel", channel));
    }

    public static String getVideoFpsConfig(QvDevice device, QvChannelFpsInfo.Content content) {
        // The content bean's elements go into content directly, with its own root dropped.
        return envelope("get.encode.bitrate", -1, inner(content));
    }

    public static String getVideoFpsConfig(QvDevice device, int channel, QvChannelFpsInfo.Content content) {
        return envelope("get.encode.bitrate", channel, inner(content));
    }

    public static String getConfigFpsRangeConfig(QvDevice device, String resolution) {
        return envelope("get.encode.fpsrange", -1, el("resolution", resolution));
    }

    /** channel and stream -1 ask for every channel or every stream. */
    public static String getFps(QvDevice device, int channel, int stream) {
        // stream is always written, -1 included, because el drops only null.
        return envelope("get.encode.fps", channel, el("stream", stream));
    }

    public static String setFps(QvDevice device, List<SetFpsContent.Channel> channels, int channel) {
        // One channel element per SetFpsContent.Channel, each written as a bean.
        return envelope("set.encode.fps", channel, list("channel", channels));
    }

    // ---------------------------------------------------------------- PTZ

    public static String getPTZ(QvDevice device) {
        return get("get.ptz");
    }

    public static String getPTZ(QvDevice device, int channel) {
        return get("get.ptz", channel);
    }

    /** action is "up", "down", "left", "right" or "stop". */
    public static String setPTZ(QvDevice device, String action) {
        // This form passes -1, so no channel element is sent.
        return setPTZ(device, action, -1);
    }

    public static String setPTZ(QvDevice device, String action, int channel) {
        return envelope("set.ptz.control", channel, el("action", action));
    }

    /** The speed is the PTZ step that getPTZ reports. */
    public static String setPTZSpeed(QvDevice device, int speed) {
        return setPTZSpeed(device, -1, speed);
    }

    public static String setPTZSpeed(QvDevice device, int channel, int speed) {
        // The speed goes out as step under position, in set.ptz and not in set.ptz.control.
        return envelope("set.ptz", channel, wrap("position", el("step", speed)));
    }

    public static String getPTZPreset(QvDevice device) {
        return get("get.ptz.preset");
    }

    public static String getPTZPreset(QvDevice device, int channel) {
        return get("get.ptz.preset", channel);
    }

    public static String setPTZPreset(QvDevice device, String name) {
        return setPTZPreset(device, name, -1);
    }

    public static String setPTZPreset(QvDevice device, String name, int channel) {
        // Adds a preset by name only; no preset number is sent.
        return envelope("set.ptz.preset.add", channel, el("presetName", name));
    }

    /** Renames preset index and makes it the guard position (operation 1) or not (0), as HttpDeviceManager passes them. */
    public static String updatePTZPreset(QvDevice device, int operation, String name, int index) {
        // Reorders the arguments for the five-argument form: index first, operation as its value,
        // and channel -1.
        return updatePTZPreset(device, index, name, operation, -1);
    }

    public static String updatePTZPreset(QvDevice device, int index, String name, int value, int channel) {
        // One preset inside presetlist, with presetId, presetName and operation; a null name is
        // left out.
        return envelope("set.ptz.preset", channel, wrap("presetlist", wrap("preset", el("presetId", index)
                + el("presetName", name) + el("operation", value))));
    }

    public static String deletePTZPreset(QvDevice device, List<DeletePTZPresetContent.Preset> presets) {
        return deletePTZPreset(device, presets, -1);
    }

    public static String deletePTZPreset(QvDevice device, List<DeletePTZPresetContent.Preset> presets, int channel) {
        // One preset element per Preset bean.
        return envelope("set.ptz.preset.delete", channel, list("preset", presets));
    }

    public static String setPTZPresetPosition(QvDevice device, SetPTZPresetPositionContent.Ptz ptz) {
        return setPTZPresetPosition(device, ptz, -1);
    }

    public static String setPTZPresetPosition(QvDevice device, SetPTZPresetPositionContent.Ptz ptz, int channel) {
        // The target position is the ptz bean's content, under ptz.
        return envelope("set.ptz.goto", channel, xml("ptz", ptz));
    }

    public static String setPtzTourStart(QvDevice device, int channel, int tour) {
        // Start and stop differ only in the action word; tour is the tour number.
        return envelope("set.ptz.tour", channel, el("tour", tour) + el("action", "start"));
    }

    public static String setPtzTourStop(QvDevice device, int channel, int tour) {
        return envelope("set.ptz.tour", channel, el("tour", tour) + el("action", "stop"));
    }

    // ---------------------------------------------------------------- network

    public static String GetNetworkConfig(QvDevice device) {
        return get("get.network");
    }

    public static String GetNetworkConfigEx(QvDevice device, String deviceType) {
        // devtype is sent as content even though this is a read.
        return envelope("get.network", -1, el("devtype", deviceType));
    }

    public static String GetNetworkConfigEx(QvDevice device, String deviceType, int channel) {
        return envelope("get.network", channel, el("devtype", deviceType));
    }

    /** The device's address settings as the QvDevice carries them. */
    public static String setNetworkConfig(QvDevice device) {
        // The address fields come straight from the QvDevice; each null field is left out, while
        // idhcp is always written from isDhcp.
        return envelope("set.network", -1, wrap("network", el("address", device.getIpAddress())
                + el("idhcp", cgiBool(device.isDhcp())) + el("submask", device.getSubmask())
                + el("gateway", device.getGateway()) + el("dns", device.getDns())
                + el("secondarydns", device.getSecondarydns())));
    }

    public static String setNetworkConfiguration(QvDevice device, int channel) {
        // The one channel value is used twice, as the envelope's channel and as the card number.
        return envelope("set.network.card", channel, el("card", channel));
    }

    public static String setNetworkConfiguration(QvDevice device, int value, int networkCard) {
        // Here card and mode are content only, and no channel is sent.
        return envelope("set.network.card", -1, el("card", networkCard) + el("mode", value));
    }

    public static String setVsuNetworkAllConfigInfo(QvDevice device, int channel, QvNetworkConfigurationInfo info) {
        return envelope("set.network", channel, xml("network", info));
    }

    public static String setConnectMode(QvDevice device, int mode) {
        return envelope("set.network.connectmode", -1, el("mode", mode));
    }

    public static String getWifiList(QvDevice device) {
        return get("get.network.wifilist");
    }

    public static String setWifiInfo(QvDevice device, String ssid, String password) {
        // ssid and password are escaped by el, so characters such as & in them arrive intact.
        return envelope("set.network.wifi", -1, wrap("wifi", el("ssid", ssid) + el("password", password)));
    }

    public static String getDeviceDDNSInfo(QvDevice device, int channel) {
        return get("get.network.ddns", channel);
    }

    public static String setDeviceDDNSInfo(QvDevice device, int channel, SetDDNSInfoContent content) {
        // DDNS and email put their bean directly under ddns or network; access control, cloud,
        // HTTPS and NTP nest theirs inside network.
        return envelope("set.network.ddns", channel, xml("ddns", content));
    }

    public static String getDeviceNetworkAccessControlInfo(QvDevice device, int channel) {
        return get("get.network.accesscontrol", channel);
    }

    public static String setDeviceNetworkAccessControlInfo(QvDevice device, int channel, SetNetWorkAccessControlInfoContent content) {
        return envelope("set.network.accesscontrol", channel, wrap("network", xml("accesscontrol", content)));
    }

    public static String getDeviceNetWorkCLoud(QvDevice device) {
        return get("get.network.cloud");
    }

    public static String getDeviceNetWorkCLoud(QvDevice device, int channel) {
        return get("get.network.cloud", channel);
    }

    public static String setDeviceNetWorkCLoud(QvDevice device, int channel, SetNetworkCloudContent content) {
        return envelope("set.network.cloud", channel, wrap("network", xml("cloud", content)));
    }

    public static String getDeviceNetworkEmailInfo(QvDevice device, int channel) {
        return get("get.network.email", channel);
    }

    public static String setDeviceNetworkEmailInfo(QvDevice device, int channel, DeviceNetworkEmailInfoResp.Network content) {
        return envelope("set.network.email", channel, xml("network", content));
    }

    public static String getDeviceNetworkHttpsStateInfo(QvDevice device, int channel) {
        return get("get.network.https", channel);
    }

    public static String setDeviceNetworkHttpsStateInfo(QvDevice device, int channel, SetNetWorkHttpsInfoContent content) {
        return envelope("set.network.https", channel, wrap("network", xml("https", content)));
    }

    public static String getNetWorkNtpInfo(QvDevice device, int channel) {
        return get("get.network.ntp", channel);
    }

    public static String setNetWorkNtpInfo(QvDevice device, int channel, DeviceNetworkNtpResp.Ntp ntp) {
        return envelope("set.network.ntp", channel, wrap("network", xml("ntp", ntp)));
    }

    // ---------------------------------------------------------------- users

    public static String getDeviceUserInfo(QvDevice device, int channel) {
        return get("get.user.list", channel);
    }

    public static String setDeviceUserInfo(QvDevice device, int channel, SetUserInfoContent content) {
        // User changes all write their bean under user; list, add, delete and auth differ only in
        // command.
        return envelope("set.user.list", channel, xml("user", content));
    }

    public static String setDeviceAddUserInfo(QvDevice device, int channel, SetAddUserInfoContent content) {
        return envelope("set.user.add", channel, xml("user", content));
    }

    public static String setDeviceUserDeleteInfo(QvDevice device, int channel, SetUserDeleteInfoContent content) {
        return envelope("set.user.delete", channel, xml("user", content));
    }

    public static String getDeviceUserGroupInfo(QvDevice device, int channel) {
        return get("get.user.group", channel);
    }

    public static String getDeviceUserAuthInfo(QvDevice device, int channel) {
        return get("get.user.auth", channel);
    }

    public static String setDeviceUserAuthInfo(QvDevice device, int channel, SetUserAuthInfoContent content) {
        return envelope("set.user.auth", channel, xml("user", content));
    }

    // ---------------------------------------------------------------- alarms

    public static String getMotionDetection(QvDevice device) {
        return get("get.alarm.motion");
    }

    public static String setMotionDetection(QvDevice device, int channel, boolean enabled) {
        // The channel number is sent as id inside channel, and the envelope itself carries none.
        return envelope("set.alarm.motion", -1, wrap("channel", el("id", channel)
                + wrap("motiondetection", el("enabled", cgiBool(enabled)))));
    }

    public static String setMotionDetectionSensitivity(QvDevice device, int channel, boolean enabled, int sensitivity) {
        // As setMotionDetection, plus sensitivity as a number.
        return envelope("set.alarm.motion", -1, wrap("channel", el("id", channel)
                + wrap("motiondetection", el("enabled", cgiBool(enabled)) + el("sensitivity", sensitivity))));
    }

    public static String setMotionDetectionSensitivity(QvDevice device, QvAlarmConfig config) {
        // No id is written here; the siren and alarm light values are written as their getters
        // return them and left out when null.
        return envelope("set.alarm.motion", -1, wrap("channel", wrap("motiondetection", el("enabled", cgiBool(config.getEnable()))
                + el("sensitivity", config.getSensitivity()) + el("whistleEnable", config.getSiren())
                + el("alarmLightEnable", config.getAlarmLight()))));
    }

    public static String getAlarmMotionDetectionV(QvDevice device, int channel) {
        return get("get.alarm.motiondetection", channel);
    }

    public static String setAlarmMotionDetectionV(QvDevice device, QvAlarmMotionDetectionVInfo info) {
        return setAlarmMotionDetectionV(device, -1, info);
    }

    public static String setAlarmMotionDetectionV(QvDevice device, int channel, QvAlarmMotionDetectionVInfo info) {
        // The id comes from info, not from channel; channel only fills the envelope.
        return envelope("set.alarm.motiondetection", channel, wrap("channel", el("id", info.getId()) + xml("motiondetection", info)));
    }

    /** Motion detection that turns off the detections that cannot run beside it. */
    public static String setAlarmMotionDetectionContentSupportMutex(QvDevice device, QvAlarmMotionDetectionVInfo info) {
        // mutex true follows the motiondetection bean inside channel, and the envelope has no
        // channel.
        return envelope("set.alarm.motiondetection", -1, wrap("channel", el("id", info.getId()) + xml("motiondetection", info)
                + el("mutex", "true")));
    }

    public static String setCopyToAlarmMotionDetection(QvDevice device, List targets, int channel, QvAlarmMotionDetectionVInfo info) {
        // Copies one motion detection setting to the listed targets: targets first, then the bean.
        return envelope("set.copy.motiondetection", channel, list("target", targets) + xml("motiondetection", info));
    }

    public static String getAlarmProgram(QvDevice device) {
        return get("get.alarm.schedule");
    }

    public static String setAlarmProgram(QvDevice device, AlarmProgramScheduleContent content) {
        // The schedule bean's own elements make up the whole content.
        return envelope("set.alarm.schedule", -1, inner(content));
    }

    public static String getVSUAlarmProgram(QvDevice device, int channel, int scheduleId) {
        // A read with content: the id of the schedule to fetch.
        return envelope("get.alarm.schedule", channel, el("id", scheduleId));
    }

    public static String setVSUAlarmProgram(QvDevice device, List list, int mode) {
        return setVSUAlarmProgram(device, -1, list, mode);
    }

    /** list holds QvDeviceVSUAlarmProgramInfo days; mode names the alarm kind they belong to. */
    public static String setVSUAlarmProgram(QvDevice device, int channel, List list, int mode) {
        // mode comes first, then one day element per list item.
        return envelope("set.alarm.schedule", channel, el("mode", mode) + list("day", list));
    }

    public static String setVSUAlarmProgramTruen(QvDevice device, int channel, QvDeviceTruenScheduleInfo info, int mode) {
        // Same body as setVSUAlarmProgram plus truenschedule between mode and the days; a null day
        // list sends no days.
        StringBuilder days = new StringBuilder();
        if (info.qvDeviceVSUAlarmProgramInfoList != null) {
            for (QvDeviceVSUAlarmProgramInfo day : info.qvDeviceVSUAlarmProgramInfoList) {
                days.append(xml("day", day));
            }
        }
        return envelope("set.alarm.schedule", channel, el("mode", mode) + el("truenschedule", info.truenSchedule) + days);
    }

    public static String getAlarmVideoLostV(String command, QvDevice device, int channel) {
        // The command is passed through unchanged, so one method serves several video-lost reads.
        return get(command, channel);
    }

    public static String getAlarmVideoInputV(String command, QvDevice device, int channel) {
        return get(command, channel);
    }

    public static String setAlarmVideoLostV(QvDevice device, QvAlarmVideoLostVInfo info) {
        // Only the enabled flag of info is sent, with its id.
        return envelope("set.alarm.videolost", -1, wrap("channel", el("id", info.getId())
                + wrap("videolost", el("enabled", cgiBool(info.isEnabled())))));
    }

    public static String getVideoLostConfig(QvDevice device, int channel, int id) {
        return envelope("get.alarm.videolostshelter", channel, el("id", id));
    }

    public static String setVideoLostConfig(QvDevice device, int type, QvAlarmVideoLostInfo info) {
        return setVideoLostConfig(device, -1, type, info);
    }

    public static String setVideoLostConfig(QvDevice device, int channel, int type, QvAlarmVideoLostInfo info) {
        // type comes before the bean, which goes under channel.
        return envelope("set.alarm.videolostshelter", channel, el("type", type) + xml("channel", info));
    }

    public static String setCopyToAlarmVideoLost(QvDevice device, int channel, List targets, int module, QvAlarmVideoLostInfo info) {
        // The order is targets, then module, then the bean under channel.
        return envelope("set.copy.videolost", channel, list("target", targets) + el("module", module) + xml("channel", info));
    }

    public static String getAlarmChannelInfo(QvDevice device) {
        return get("get.alarm.channel");
    }

    public static String getAlarmChannelInfo(QvDevice device, int channel) {
        return get("get.alarm.channel", channel);
    }

    /** Renames the alarm channel id. */
    public static String setAlarmChannelInfo(QvDevice device, String id, String name) {
        // id is text here, not a number, and is escaped like the name.
        return envelope("set.alarm.channel", -1, wrap("channel", el("id", id) + el("name", name)));
    }

    public static String setAlarmInputConfig(QvDevice device, QvAlarmInputInfo info) {
        return setAlarmInputConfig(device, -1, info);
    }

    public static String setAlarmInputConfig(QvDevice device, int port, QvAlarmInputInfo info) {
        // The port number fills the envelope's channel slot; the short form's -1 leaves it out.
        return envelope("set.alarm.alarmin", port, xml("channel", info));
    }

    public static String setCopyToAlarmInput(QvDevice device, int port, List targets) {
        return envelope("set.copy.alarmin", port, list("target", targets));
    }

    public static String getShareNvrAlarmInputInfo(String command, QvDevice device, int pageIndex, int pageSize, boolean cache) {
        // Paging values go in as numbers and cache as true or false; the caller sets the command.
        return envelope(command, -1, el("pageindex", pageIndex) + el("pagesize", pageSize) + el("cache", cgiBool(cache)));
    }

    /** type 1 is motion detection, 2 line crossing, 3 area intrusion, 4 region entrance, others region exit. */
    public static String setAlarmEventHandler(QvDevice device, int channel, int type, AlarmEventhandlerContent content) {
        // The command is built from the type: type 2 on channel 3 gives
        // set.smart.linecrossing.eventhandler with <channel>3</channel> in the envelope and the
        // bean under channel in the content.
        return envelope("set." + eventHandlerName(type) + ".eventhandler", channel, xml("channel", content));
    }

    private static String eventHandlerName(int type) {
        // Any type other than 1 to 4, including 0 and negatives, falls to region exiting.
        switch (type) {
            case 1:
                return "alarm.motiondetection";
            case 2:
                return "smart.linecrossing";
            case 3:
                return "smart.areaintrusion";
            case 4:
                return "smart.regionentrance";
            default:
                return "smart.regionexiting";
        }
    }

    public static String setCopyToEventHandler(QvDevice device, int count, int channel, List targets, AlarmEventhandlerContent content) {
        // count first, then the targets, then the handler bean under channel.
        return envelope("set.copy.eventhandler", channel, el("count", count) + list("target", targets) + xml("channel", content));
    }

    public static String getDeviceAlarmAbilityByCgi(QvDevice device, int channel) {
        return get("get.alarm.ability", channel);
    }

    public static String getNewAlarmOutConfig(QvDevice device, int channel) {
        return get("get.alarm.alarmout", channel);
    }

    public static String getIpcNewAlarmOutConfig(QvDevice device, int channel) {
        return get("get.alarm.ipcalarmout", channel);
    }

    public static String setNewAlarmOutConfig(QvDevice device, int channel, int mode, int delay, String alarmOutList) {
        // alarmOutList is sent as one text, as the caller formatted it; null leaves it out.
        return envelope("set.alarm.alarmout", channel, el("mode", mode) + el("delay", delay) + el("alarmout", alarmOutList));
    }

    public static String getAlarmVoiceConfig(QvDevice device, int channel) {
        return get("get.alarm.voice", channel);
    }

    public static String setAlarmVoiceConfig(QvDevice device, QvAlarmVoiceInfo info) {
        return setAlarmVoiceConfig(device, -1, info);
    }

    public static String setAlarmVoiceConfig(QvDevice device, int channel, QvAlarmVoiceInfo info) {
        return envelope("set.alarm.voice", channel, xml("channel", info));
    }

    public static String getAlarmVoiceFile(QvDevice device, QvAlarmVoiceInfo info) {
        return getAlarmVoiceFile(device, -1, info);
    }

    public static String getAlarmVoiceFile(QvDevice device, int channel, QvAlarmVoiceInfo info) {
        // The voice bean's file list becomes one file element per item; a null list gives an empty
        // content element.
        return envelope("get.alarm.voicefile", channel, list("file", info.getFile()));
    }

    public static String getIsSupportAlarmVoiceInfo(QvDevice device, int channel) {
        return get("get.ability.alarmvoice", channel);
    }

    public static String getPlayAlarmAudio(QvDevice device, int channel) {
        return get("get.alarm.playaudio", channel);
    }

    public static String setPlayAlarmAudio(QvDevice device, int state) {
        // state goes in as a number, with no channel.
        return envelope("set.alarm.playaudio", -1, el("state", state));
    }

    public static String getSoundLightConfig(QvDevice device, int channel) {
        return get("get.alarm.soundlight", channel);
    }

    public static String getSoundLightConfig(QvDevice device, int mode, int channel) {
        // The mode to read is sent as content along with the channel.
        return envelope("get.alarm.soundlight", channel, el("mode", mode));
    }

    public static String setSoundLightConfig(QvDevice device, QvDeviceSoundLightControlInfo info) {
        return setSoundLightConfig(device, -1, info);
    }

    public static String setSoundLightConfig(QvDevice device, int channel, QvDeviceSoundLightControlInfo info) {
        // The bean's elements go in directly; setIotSoundLightConfig builds the same body without
        // a channel.
        return envelope("set.alarm.soundlight", channel, inner(info));
    }

    public static String setIotSoundLightConfig(QvDevice device, QvDeviceSoundLightControlInfo info) {
        return envelope("set.alarm.soundlight", -1, inner(info));
    }

    public static String getAlarmDetailConfig(QvDevice device, int type, int channel) {
        // The type number is part of the command, so type 2 gives get.alarm.detail.2; as JSON, the
        // channel is always present.
        return json("get.alarm.detail." + type, channel, null);
    }

    public static String setAlarmDetailConfig(QvDevice device, QvAlarmConfig config) {
        // The whole QvAlarmConfig is the JSON content, and its own type picks the command.
        return json("set.alarm.detail." + config.getType(), -1, config);
    }

    // ---------------------------------------------------------------- smart detection

    public static String getHumanDetection(QvDevice device) {
        return get("get.smart.humandetection");
    }

    public static String setHumanDetection(QvDevice device, boolean enabled) {
        // Only the flag is sent, nested under humandetection.
        return envelope("set.smart.humandetection", -1, wrap("humandetection", el("enabled", cgiBool(enabled))));
    }

    public static String setHumanDetection(QvDevice device, QvAlarmConfig config) {
        // As setHumanDetection, plus the siren and alarm light values from the config, each left
        // out when null.
        return envelope("set.smart.humandetection", -1, wrap("humandetection", el("enabled", cgiBool(config.getEnable()))
                + el("whistleEnable", config.getSiren()) + el("alarmLightEnable", config.getAlarmLight())));
    }

    public static String getHumanTraceInfo(QvDevice device) {
        return get("get.smart.humantrace");
    }

    public static String setHumanTraceInfo(QvDevice device, boolean enabled) {
        // The flag sits straight in content, with no wrapper element.
        return envelope("set.smart.humantrace", -1, el("enabled", cgiBool(enabled)));
    }

    public static String getCryingDetection(QvDevice device) {
        return get("get.smart.crydetection");
    }

    public static String setCryingDetection(QvDevice device, SetCryingDetectionContent content) {
        return envelope("set.smart.crydetection", -1, inner(content));
    }

    public static String getMoveDetectionInfo(QvDevice device) {
        return get("get.smart.movedetection");
    }

    public static String setMoveDetectionInfo(QvDevice device, boolean enabled) {
        return envelope("set.smart.movedetection", -1, el("enabled", cgiBool(enabled)));
    }

    public static String setAlarmSmdOrPpEnable(QvDevice device, int channel, boolean smd, int value) {
        // One element, named smd or pp by the flag, holds value.
        return envelope("set.smart.smdpp", channel, el(smd ? "smd" : "pp", value));
    }

    public static String getDeviceSmartAreaIntrusion(QvDevice device, int channel) {
        return get("get.smart.areaintrusion", channel);
    }

    public static String setDeviceSmartAreaIntrusion(QvDevice device, int channel, AlarmSmartAreaIntrusionInfoContent content) {
        // The four smart areas share one shape: id, then the bean's own elements, inside channel,
        // with the same number in the envelope.
        return envelope("set.smart.areaintrusion", channel, wrap("channel", el("id", channel) + inner(content)));
    }

    public static String setCopyToAlarmSmartAreaIntrusion(QvDevice device, int count, List targets, AlarmSmartAreaIntrusionInfoContent content) {
        // Copy requests put count and targets before the bean's elements and send no envelope
        // channel.
        return envelope("set.copy.areaintrusion", -1, el("count", count) + list("target", targets) + inner(content));
    }

    public static String getDeviceSmartAreaLineCrossing(QvDevice device, int channel) {
        return get("get.smart.linecrossing", channel);
    }

    public static String setDeviceSmartAreaLineCrossing(QvDevice device, int channel, AlarmSmartAreaLineCrossingContent content) {
        return envelope("set.smart.linecrossing", channel, wrap("channel", el("id", channel) + inner(content)));
    }

    public static String setCopyToAlarmSmartAreaLineCrossing(QvDevice device, int count, List targets, AlarmSmartAreaLineCrossingContent content) {
        return envelope("set.copy.linecrossing", -1, el("count", count) + list("target", targets) + inner(content));
    }

    public static String getDeviceSmartAreaRegionEntrance(QvDevice device, int channel) {
        return get("get.smart.regionentrance", channel);
    }

    public static String setDeviceSmartAreaRegionEntrance(QvDevice device, int channel, AlarmSmartAreaRegionEntranceInfoContent content) {
        return envelope("set.smart.regionentrance", channel, wrap("channel", el("id", channel) + inner(content)));
    }

    public static String setCopyToAlarmSmartAreaRegionEntrance(QvDevice device, int count, List targets, AlarmSmartAreaRegionEntranceInfoContent content) {
        return envelope("set.copy.regionentrance", -1, el("count", count) + list("target", targets) + inner(content));
    }

    public static String getDeviceSmartAreaRegionExiting(QvDevice device, int channel) {
        return get("get.smart.regionexiting", channel);
    }

    public static String setDeviceSmartAreaRegionExiting(QvDevice device, int channel, AlarmSmartAreaRegionExitInfoContent content) {
        return envelope("set.smart.regionexiting", channel, wrap("channel", el("id", channel) + inner(content)));
    }

    public static String setCopyToAlarmSmartAreaRegionExiting(QvDevice device, int count, List targets, AlarmSmartAreaRegionExitInfoContent content) {
        return envelope("set.copy.regionexiting", -1, el("count", count) + list("target", targets) + inner(content));
    }

    public static String getDeviceSmartPlanInfo(QvDevice device, int channel) {
        return get("get.smart.plan", channel);
    }

    public static String getIsSupportSmartLight(QvDevice device, int channel) {
        return get("get.ability.smartlight", channel);
    }

    public static String getSmartLightInfo(QvDevice device, int channel) {
        return get("get.smartlight", channel);
    }

    public static String setSmartLightInfo(QvDevice device, String number, int mode, int brightness, long duration) {
        // number is text and duration a long; all four values go under light.
        return envelope("set.smartlight", -1, wrap("light", el("num", number) + el("mode", mode)
                + el("brightness", brightness) + el("duration", duration)));
    }

    public static String setSmartLightMode(QvDevice device, int channel, int mode, int time) {
        // mode and time go in as numbers, with the channel.
        return envelope("set.smartlight.mode", channel, el("mode", mode) + el("time", time));
    }

    public static String getDeviceWorkMode(QvDevice device) {
        // Work mode and privacy mode are JSON requests whose channel is -1.
        return json("get.system.workmode", -1, null);
    }

    public static String setDeviceWorkMode(QvDevice device, Object content) {
        return json("set.system.workmode", -1, content);
    }

    public static String getDevicePrivacyMode(QvDevice device) {
        return json("get.system.privacymode", -1, null);
    }

    public static String setDevicePrivacyMode(QvDevice device, Object content) {
        return json("set.system.privacymode", -1, content);
    }

    // ---------------------------------------------------------------- door lock

    public static String openLock(QvDevice device, int index, String code) {
        // Sends index and code; a null code is left out.
        return envelope("set.lock.open", -1, el("index", index) + el("code", code));
    }

    public static String deviceUnlock(QvDevice device, int enabled, int id, String username, String password) {
        // enabled is an int here, not a true or false word.
        return envelope("set.lock.unlock", -1, el("enabled", enabled) + el("id", id) + el("username", username)
                + el("password", password));
    }

    public static String CheckUnlockPassword(QvDevice device, String password) {
        return envelope("set.lock.check", -1, el("password", password));
    }

    public static String SetUnlockPassword(QvDevice device, String oldPassword, String newPassword) {
        // The old password comes before the new one, and either is left out when null.
        return envelope("set.lock.password", -1, el("oldpassword", oldPassword) + el("newpassword", newPassword));
    }

    public static String resetOpenDoorPassword(QvDevice device, String oldPassword, String newPassword) {
        return envelope("set.lock.doorpassword", -1, el("oldpassword", oldPassword) + el("newpassword", newPassword));
    }

    /** Runs the PTZ head of the channel through its range and back to its home position. */
    public static String setPtzCalibration(QvDevice device, int channel) {
        // Null content, so the request is the command and channel alone.
        return envelope("set.ptz.calibrate", channel, null);
    }

    // ---------------------------------------------------------------- the preview's lights and alarm outputs

    /** The smart light mode of a channel, as set.smartlight.mode sets it, with the modes it has. */
    public static String getSmartLightMode(QvDevice device, int channel) {
        return get("get.smartlight.mode", channel);
    }

    /** The alarm outputs (relays) of the older kind. */
    public static String getAlarmOutList(QvDevice device, int channel) {
        return get("get.alarm.output", channel);
    }

    /** Turns the alarm output numbered id on (state 1) or off (0). */
    public static String setAlarmOut(QvDevice device, int channel, int id, int state) {
        // One output per request, under output.
        return envelope("set.alarm.output", channel, wrap("output", el("id", id) + el("state", state)));
    }

    // ---------------------------------------------------------------- attachments in the device list

    /** Switches the light attachment numbered id over (on when off, off when on). */
    public static String switchAttachmentLight(QvDevice device, int id) {
        return envelope("set.attachment.light", -1, el("id", id));
    }

    /** Arms (state 1) or disarms (0) the alarm host numbered id, with its password. */
    public static String setAlarmHostState(QvDevice device, int id, int state, String password) {
        // A null password leaves out its element; id and state are always written.
        return envelope("set.attachment.alarmhost", -1, el("id", id) + el("state", state) + el("password", password));
    }

    /** Calls the elevator numbered id to the device's floor. */
    public static String callElevator(QvDevice device, int id) {
        return envelope("set.attachment.elevator", -1, el("id", id));
    }
}
