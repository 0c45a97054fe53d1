/*
 * Stand-in for a camera's own HTTP service (the device CGI), which cannot be had here. It serves
 * one device on 127.0.0.1 at the port it is given (0 picks a free one); that port is the device's
 * address in the device list. It reads the envelopes DeviceRequestHelp builds and keeps the
 * device's settings in memory, as a one-channel camera would: "set.X" merges the request's
 * content into setting X and answers with the result, "get.X" answers what was set or the
 * device's factory setting, and a command for a setting the device does not have is answered with
 * the device's error reply (error -2). The all-info reply is put together from the settings it
 * shows. Recording searches answer from the time range and record types asked: a ten-minute clip
 * every half hour, every fourth clip an alarm recording, on the streams asked, over the last
 * KEPT_DAYS days the card keeps (the day search marks those days).
 *
 * The player (QvPlayerCore's stand-in) speaks to the device with the same envelopes: "set.stream"
 * opens a stream (mode live or playback, stream type, playback time, speed, paused) and mode none
 * closes it; a stream type the device does not have is refused, and the stream replies carry the
 * device's recording state of the moment. "set.ptz.control" moves the head by the command's step
 * (else the PTZ step) within the position ranges, turns the lens (zoom, focus, iris) a step and
 * keeps numbered presets of positions; "get/set.ptz.preset..." keep the same presets by name with
 * the guard position, "set.ptz.goto" turns the head to one and "set.ptz.calibrate" runs it home;
 * "set.light.state" and "set.talk" keep the light, siren, human-tracking and talk state (talk is refused
 * as busy while it is open and the request does not force it free, and ends when the stream closes).
 * Each reads back with "get.X" or, in a test, through {@link #value}; {@link #remove} takes a
 * function away.
 *
 * A few sets are checked or applied the device's own way (see setByRule): the lights it has, the
 * smart light modes it has, the fisheye mount and display mode, an alarm output's state and
 * delay. While its privacy mode (JSON system.privacymode) is on, a stream reply carries
 * hangup 15: the device hangs up the stream for the covered lens.
 */
package device;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public final class DeviceStandIn {
    /** The device's answer to a command for something it does not have. */
    public static final int UNSUPPORTED = -2;
    /** The device's answer to talk while another phone talks with it. */
    public static final int BUSY = -27;
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final int PAGE_SIZE = 16;
    private static final long CLIP_EVERY = 30 * 60 * 1000L;
    private static final long CLIP_LENGTH = 10 * 60 * 1000L;
    /** How many presets the head keeps, and the device's answer to one more. */
    private static final int MAX_PRESETS = 32;
    private static final int PRESETS_FULL = -5;

    /** The factory settings; {host} is the address the device serves on, {now} its clock. */
    private static final String FACTORY_SETTINGS = """
            <device>
              <setting key="device.info"><info><mac>02:00:7f:00:00:01</mac><version>1.0.0</version><releaseDate>2024-01-01</releaseDate><model>IPC</model></info></setting>
              <setting key="system.info"><system><info><channelnum>1</channelnum><mac>02:00:7f:00:00:01</mac><version>1.0.0</version><releaseDate>2024-01-01</releaseDate><model>IPC</model><analogNum>0</analogNum><digitalNum>1</digitalNum><alarmPort>1:1</alarmPort><audioPort>1:1</audioPort></info></system></setting>
              <setting key="system.time"><time><timeZone>GMT+00:00</timeZone><datetime>{now}</datetime></time></setting>
              <setting key="system.general"><system><general><name>IPC</name><timeformat>24</timeformat><dateformat>yyyy-MM-dd</dateformat><dst><enabled>false</enabled><type>week</type><startMonth>3</startMonth><startWeek>2</startWeek><startWeekday>0</startWeekday><startHour>2</startHour><startMinute>0</startMinute><endMonth>11</endMonth><endWeek>1</endWeek><endWeekday>0</endWeekday><endHour>2</endHour><endMinute>0</endMinute></dst></general></system></setting>
              <setting key="system.summertime"><summertime><value>0</value></summertime></setting>
              <setting key="system.ledstatus"><ledstatus><value>led_on</value></ledstatus></setting>
              <setting key="system.qrcode"><qrCode>{"m":"IPC","p":"{port}"}</qrCode></setting>
              <setting key="system.secureability"><salt>{port}</salt></setting>
              <setting key="system.authcode"><username>admin</username><password></password></setting>
              <setting key="system.reboot"><reboot>false</reboot></setting>
              <setting key="system.f1"><mode>0</mode></setting>
              <setting key="lock"><password>123456</password><door><id>1</id><state>locked</state></door></setting>
              <setting key="attachment"><light><id>1</id><state>off</state></light><alarmhost><id>1</id><password>888888</password><state>disarmed</state></alarmhost><elevator><id>1</id><calls>0</calls></elevator></setting>
              <setting key="image"><mirror><value>close</value></mirror><rotate><value>r0</value></rotate><vionoff><value>video_on</value></vionoff><infraredLight><mode>auto</mode></infraredLight></setting>
              <setting key="ptz"><position><positionx><value>0</value><range>-180,180</range></positionx><positiony><value>0</value><range>-90,90</range></positiony><step>5</step></position><zoom><value>1</value><range>1,10</range></zoom><focus><value>5</value><range>0,10</range></focus><iris><value>5</value><range>0,10</range></iris><guard></guard></setting>
              <setting key="ptz.control"><action>stop</action></setting>
              <setting key="stream"><stream><mode>none</mode><type>0</type><time></time><speed>1</speed><paused>0</paused><support>1,2</support></stream></setting>
              <setting key="light.state"><light><alarmLight>1</alarmLight><siren>1</siren><humanTrack>1</humanTrack></light></setting>
              <setting key="talk"><talk><state>close</state><type>0</type><force>0</force></talk></setting>
              <setting key="tfcard"><formatting>false</formatting><totalSum>30436</totalSum><freeSum>28120</freeSum><dataList><data><exist>true</exist><diskId>1</diskId><status>normal</status><total>30436</total><free>28120</free></data></dataList></setting>
              <setting key="network"><network><address>{host}</address><idhcp>false</idhcp><submask>255.0.0.0</submask><gateway>{host}</gateway><dns>{host}</dns><secondarydns></secondarydns></network></setting>
              <setting key="network.cloud"><network><cloud><enabled>true</enabled><cloudid>IPC{port}</cloudid><cloudqrcode>{"m":"IPC","c":"IPC{port}"}</cloudqrcode></cloud></network></setting>
              <setting key="alarm.motion"><channel><id>1</id><motiondetection><enabled>true</enabled><sensitivity>3</sensitivity><range>1</range></motiondetection></channel></setting>
              <setting key="alarm.channel"><channel><id>1</id><name>Channel 1</name><channeltype>ipc</channeltype><serialno>IPC{port}</serialno></channel></setting>
              <setting key="alarm.soundlight"><channel><id>1</id><warningLightLinkState><ctrlState>0</ctrlState><lightMode><selectMode>constant</selectMode><supportMode>constant,flash</supportMode></lightMode></warningLightLinkState><alarmLinkageSiren><ctrlState>0</ctrlState></alarmLinkageSiren><duration><support>10,20,30</support><currentTime>10</currentTime></duration></channel></setting>
              <setting key="alarm.voice"><channel><id>1</id><whistlelist><alarmlink>md</alarmlink><filemax>5</filemax><namemax>32</namemax><filenum>3</filenum><file><name>Siren</name><readonly>true</readonly><size>24</size><select>true</select></file><file><name>Dog bark</name><readonly>true</readonly><size>18</size><select>false</select></file><file><name>Doorbell</name><readonly>true</readonly><size>12</size><select>false</select></file></whistlelist></channel></setting>
              <setting key="alarm.playaudio"><state>0</state></setting>
              <setting key="smart.humantrace"><enabled>false</enabled></setting>
              <setting key="alarm.output"><output><id>1</id><name></name><state>0</state></output><output><id>2</id><name>Gate</name><state>0</state></output></setting>
              <setting key="alarm.alarmout"><channel><id>1</id><index>0</index><port>1</port><alarmout><name>Alarm output</name><status>off</status><delay><range>10,30,60,300</range><value>10</value></delay></alarmout></channel></setting>
              <setting key="ability.smartlight"><channel><imageSetting><ability><smartlight>1</smartlight></ability></imageSetting></channel></setting>
              <setting key="smartlight.mode"><mode>0</mode><time>0</time><support>0,1,2</support></setting>
              <setting key="image.fisheye"><channel><id>1</id><fishEye><fisheyeMode><value>1,0,0,0,0,0</value><support0>1,0,0,0,0,0</support0><support1>1,1,0,0,0,0</support1><support2>1,1,1,1,0,0</support2><FEMReboot>0</FEMReboot></fisheyeMode><mountMode><value>1</value></mountMode></fishEye></channel></setting>
              <setting key="record.schedule"><channel><recordconfig><recordcontrol>manual</recordcontrol>{week}</recordconfig></channel></setting>
              <setting key="audio"><audioenc><enabled>true</enabled><codec>G711A</codec></audioenc></setting>
              <setting key="upgrade.version"><version>1.0.0</version><time>2024-01-01</time></setting>
              <setting key="upgrade.status"><state>0</state><version>1.0.0</version><time>2024-01-01</time></setting>
              <setting key="upgrade.process"><process>0</process></setting>
              <setting key="upgrade.start"><start>false</start></setting>
              <setting key="allinfo"><status><audiocodec>G711A</audiocodec><detetionInfo>true</detetionInfo><summertimeconfig>true</summertimeconfig><tfCard>true</tfCard><nightvision>true</nightvision><volume>true</volume></status><fps>25</fps><fpsMode>auto</fpsMode><upgradeStatus>0</upgradeStatus><latestVersion>1.0.0</latestVersion><latestReleaseTime>2024-01-01</latestReleaseTime><key>IPC{port}</key></setting>
              <json key="image.nightvision">{"mode":"IR","availableMode":["IR","Color"],"supportNightVisionHdMode":false,"supportLedSignalMode":false}</json>
              <json key="alarm.detail.1">{alarmDetail}</json>
              <json key="system.workmode">{"workmode":1}</json>
              <json key="system.privacymode">{"schedulemodel":{"enabled":"false","schedule":[]}}</json>
              <json key="alarm.detail.2">{"type":2,"id":1,"enable":true,"sensitivity":3,"maxSensitivity":6,"siren":false,"alarmLight":false,"track":false,"humanoidFrame":false,"record":{"enable":true,"recordLatch":30,"levelList":[]},"region":{"rowNum":4,"colNum":4,"data":[[1,1,1,1],[1,1,1,1],[1,1,1,1],[1,1,1,1]]},"interval":{"value":30,"range":[10,30,60,120]},"smartFilter":{"peds":0,"vehc":0},"scheduleMode":0,"dayList":[{"week":0,"scheduleList":[{"enable":true,"week":1,"start":"00:00:00","end":"23:59:59"}]},{"week":1,"scheduleList":[{"enable":true,"week":1,"start":"00:00:00","end":"23:59:59"}]},{"week":2,"scheduleList":[{"enable":true,"week":1,"start":"00:00:00","end":"23:59:59"}]},{"week":3,"scheduleList":[{"enable":true,"week":1,"start":"00:00:00","end":"23:59:59"}]},{"week":4,"scheduleList":[{"enable":true,"week":1,"start":"00:00:00","end":"23:59:59"}]},{"week":5,"scheduleList":[{"enable":true,"week":1,"start":"00:00:00","end":"23:59:59"}]},{"week":6,"scheduleList":[{"enable":true,"week":1,"start":"00:00:00","end":"23:59:59"}]}]}</json>
              <json key="alarm.detail.3">{"type":3,"id":1,"enable":true,"sensitivity":3,"maxSensitivity":6,"siren":false,"alarmLight":false,"track":false,"humanoidFrame":false,"record":{"enable":true,"recordLatch":30,"levelList":[]},"region":{"rowNum":4,"colNum":4,"data":[[1,1,1,1],[1,1,1,1],[1,1,1,1],[1,1,1,1]]},"interval":{"value":30,"range":[10,30,60,120]},"smartFilter":{"peds":0,"vehc":0},"scheduleMode":0,"dayList":[{"week":0,"scheduleList":[{"enable":true,"week":1,"start":"00:00:00","end":"23:59:59"}]},{"week":1,"scheduleList":[{"enable":true,"week":1,"start":"00:00:00","end":"23:59:59"}]},{"week":2,"scheduleList":[{"enable":true,"week":1,"start":"00:00:00","end":"23:59:59"}]},{"week":3,"scheduleList":[{"enable":true,"week":1,"start":"00:00:00","end":"23:59:59"}]},{"week":4,"scheduleList":[{"enable":true,"week":1,"start":"00:00:00","end":"23:59:59"}]},{"week":5,"scheduleList":[{"enable":true,"week":1,"start":"00:00:00","end":"23:59:59"}]},{"week":6,"scheduleList":[{"enable":true,"week":1,"start":"00:00:00","end":"23:59:59"}]}]}</json>
              <json key="image.lightimmunity">{"options":["50Hz","60Hz","Off"],"current":0}</json>
              <json key="audio.volume">{"talk":{"level":5,"maxLevel":10,"minLevel":0},"prompt":{"level":5,"maxLevel":10,"minLevel":0}}</json>
            </device>
            """;

    /** The settings the all-info reply shows, with the element each is put in (none: as they are). */
    private static final String[][] ALL_INFO = {
            {"allinfo", null}, {"device.info", null}, {"system.time", null}, {"system.summertime", null},
            {"system.ledstatus", null}, {"image", null}, {"tfcard", "tfcard"}, {"network", null},
            {"alarm.motion", null}, {"record.schedule", null}, {"smart.humantrace", "humantrace"}};

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final DocumentBuilder builder;
    private final Map<String, Element> factory = new HashMap<>();
    private final Map<String, JsonObject> jsonFactory = new HashMap<>();
    private final Map<String, Element> settings = new HashMap<>();
    private final Map<String, JsonObject> jsonSettings = new HashMap<>();
    private final Map<String, List<String[]>> sessions = new HashMap<>();
    private int nextSession = 1;

    private DeviceStandIn(int port) throws Exception {
        builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        String defaults = FACTORY_SETTINGS.replace("{host}", "127.0.0.1")
                .replace("{port}", String.valueOf(server.getAddress().getPort())).replace("{week}", emptyWeek())
                .replace("{alarmDetail}", motionAlarm());
        Element root = builder.parse(new ByteArrayInputStream(defaults.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        for (Element setting : children(root, "setting")) {
            factory.put(setting.getAttribute("key"), setting);
        }
        for (Element json : children(root, "json")) {
            jsonFactory.put(json.getAttribute("key"), JsonParser.parseString(json.getTextContent()).getAsJsonObject());
        }
        server.start();
    }

    /** Starts a device on 127.0.0.1; port 0 picks a free port. */
    public static DeviceStandIn start(int port) throws Exception {
        return new DeviceStandIn(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String request;
        try (InputStream in = exchange.getRequestBody()) {
            request = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        String reply;
        try {
            reply = request.startsWith("{") ? answerJson(request) : answerXml(request);
        } catch (Exception e) {
            reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><body><error>-1</error></body></response>";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", request.startsWith("{") ? "application/json" : "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- XML

    private synchronized String answerXml(String request) throws Exception {
        Element envelope = builder.parse(new ByteArrayInputStream(request.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        String command = text(envelope, "command", "");
        Element content = child(envelope, "content");
        int dot = command.indexOf('.');
        String verb = dot < 0 ? command : command.substring(0, dot);
        String key = dot < 0 ? "" : command.substring(dot + 1);
        Document reply = builder.newDocument();
        Element out = reply.createElement("content");
        int error = 0;
        if (verb.equals("get") && key.equals("allinfo")) {
            for (String[] part : ALL_INFO) {
                Element setting = current(part[0]);
                if (setting != null) {
                    Element into = out;
                    if (part[1] != null) {
                        into = reply.createElement(part[1]);
                        out.appendChild(into);
                    }
                    merge(into, setting);
                }
            }
        } else if (verb.equals("get") && key.startsWith("record.")) {
            error = record(key, content, out);
        } else if (verb.equals("get") && current(key) != null) {
            merge(out, current(key));
        } else if (verb.equals("set") && key.equals("stream") && !streamSupported(content)) {
            error = UNSUPPORTED;
        } else if (verb.equals("set") && key.equals("ptz.control") && !ptzCommand(content)) {
            error = UNSUPPORTED;
        } else if (verb.equals("set") && key.equals("talk") && talkBusy(content)) {
            error = BUSY;
        } else if (key.equals("ptz.preset") || key.startsWith("ptz.preset.") || key.equals("ptz.goto") || key.equals("ptz.calibrate")) {
            error = presetCommand(verb, key, content, out);
        } else if (verb.equals("set") && key.equals("system.authcode")) {
            error = changePassword(content);
        } else if (verb.equals("set") && key.startsWith("lock.") && current("lock") != null) {
            error = lockCommand(key, content);
        } else if (verb.equals("set") && key.startsWith("attachment.") && current("attachment") != null) {
            error = attachmentCommand(key, content);
        } else if (verb.equals("set") && RULED_SETS.contains(key) && current(key) != null) {
            error = setByRule(key, text(envelope, "channel", "-1"), content, out);
        } else if (verb.equals("set") && current(key) != null) {
            Element setting = (Element) builder.newDocument().importNode(current(key), true);
            if (content != null) {
                merge(setting, content);
            }
            settings.put(key, setting);
            merge(out, setting);
        } else {
            error = UNSUPPORTED;
        }
        if (error == 0 && key.equals("stream")) {
            out.appendChild(recordingNow(reply));
            if (text(child(current("stream"), "stream"), "mode", "").equals("none")) {
                settings.remove("talk"); // talk ends with the connection's stream
            }
        }
        if (error == 0 && key.equals("stream") && privacyOn()) {
            out.appendChild(element(reply, "hangup", PRIVACY_HANG_UP));
        }
        Element response = reply.createElement("response");
        reply.appendChild(response);
        Element body = reply.createElement("body");
        response.appendChild(body);
        Element errorElement = reply.createElement("error");
        errorElement.setTextContent(String.valueOf(error));
        body.appendChild(errorElement);
        if (error == 0) {
            body.appendChild(out);
        }
        return write(reply);
    }

    /** Another phone talks with the device (its talk is open) and the request to open it does not force it free. */
    private boolean talkBusy(Element content) {
        Element talk = content == null ? null : child(content, "talk");
        return talk != null && text(talk, "state", "").equals("open") && !text(talk, "force", "0").equals("1")
                && current("talk") != null && text(child(current("talk"), "talk"), "state", "").equals("open");
    }

    /** What was set, else the factory setting; null for a setting the device does not have. */
    private Element current(String key) {
        Element setting = settings.get(key);
        return setting != null ? setting : factory.get(key);
    }

    /**
     * Merges source's elements into target. An element that is there once on both sides is merged
     * (text replaced), elements with an id child are matched by id, and any other repeated
     * element replaces all of target's elements of that name.
     */
    private void merge(Element target, Element source) {
        Map<String, List<Element>> groups = new HashMap<>();
        List<String> order = new ArrayList<>();
        for (Element element : children(source, null)) {
            if (!groups.containsKey(element.getTagName())) {
                order.add(element.getTagName());
                groups.put(element.getTagName(), new ArrayList<>());
            }
            groups.get(element.getTagName()).add(element);
        }
        for (String name : order) {
            List<Element> from = groups.get(name);
            List<Element> into = children(target, name);
            if (from.size() == 1 && into.size() <= 1) {
                mergeOne(target, into.isEmpty() ? null : into.get(0), from.get(0));
            } else if (hasIds(from) && hasIds(into)) {
                for (Element element : from) {
                    Element match = null;
                    for (Element candidate : into) {
                        if (text(candidate, "id", "").equals(text(element, "id", ""))) {
                            match = candidate;
                        }
                    }
                    mergeOne(target, match, element);
                }
            } else {
                for (Element old : into) {
                    target.removeChild(old);
                }
                for (Element element : from) {
                    target.appendChild(target.getOwnerDocument().importNode(element, true));
                }
            }
        }
    }

    private void mergeOne(Element parent, Element into, Element from) {
        if (into == null) {
            parent.appendChild(parent.getOwnerDocument().importNode(from, true));
        } else if (children(from, null).isEmpty()) {
            while (into.getFirstChild() != null) {
                into.removeChild(into.getFirstChild());
            }
            into.setTextContent(from.getTextContent().trim());
        } else {
            merge(into, from);
        }
    }

    private static boolean hasIds(List<Element> elements) {
        for (Element element : elements) {
            if (child(element, "id") == null) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- player

    /** Whether the stream type a stream request asks for (none: 0) is one the device has. */
    private boolean streamSupported(Element content) {
        Element stream = content == null ? null : child(content, "stream");
        String type = stream == null ? "0" : text(stream, "type", "0");
        if (type.equals("0")) {
            return true;
        }
        for (String supported : text(child(current("stream"), "stream"), "support", "").split(",")) {
            if (supported.trim().equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies a PTZ command to the head: a move turns it by the command's step (else the PTZ
     * step) within the ranges, preset_set keeps the position under the preset number, preset_goto
     * turns to a kept preset and preset_delete forgets it. False for a preset the device does not have.
     */
    private boolean ptzCommand(Element content) {
        String action = content == null ? "" : text(content, "action", "");
        Element ptz = (Element) builder.newDocument().importNode(current("ptz"), true);
        Element position = child(ptz, "position");
        Element x = child(position, "positionx");
        Element y = child(position, "positiony");
        String presetId = content == null ? "" : text(content, "preset", "");
        Element preset = null;
        for (Element candidate : children(ptz, "preset")) {
            if (text(candidate, "id", "").equals(presetId)) {
                preset = candidate;
            }
        }
        String defaultStep = text(position, "step", "1");
        int step = Integer.parseInt(content == null ? defaultStep : text(content, "step", defaultStep));
        int dx = action.contains("left") ? -step : action.contains("right") ? step : 0;
        int dy = action.contains("up") ? step : action.contains("down") ? -step : 0;
        switch (action) {
            case "preset_set":
                if (preset == null) {
                    preset = ptz.getOwnerDocument().createElement("preset");
                    preset.appendChild(element(ptz.getOwnerDocument(), "id", presetId));
                    preset.appendChild(element(ptz.getOwnerDocument(), "positionx", ""));
                    preset.appendChild(element(ptz.getOwnerDocument(), "positiony", ""));
                    ptz.appendChild(preset);
                }
                child(preset, "positionx").setTextContent(text(x, "value", "0"));
                child(preset, "positiony").setTextContent(text(y, "value", "0"));
                break;
            case "preset_goto":
                if (preset == null) {
                    return false;
                }
                child(x, "value").setTextContent(text(preset, "positionx", "0"));
                child(y, "value").setTextContent(text(preset, "positiony", "0"));
                break;
            case "preset_delete":
                if (preset == null) {
                    return false;
                }
                ptz.removeChild(preset);
                break;
            default:
                turn(x, dx);
                turn(y, dy);
                // zoom_in/zoom_out, focus_far/focus_near, iris_open/iris_close turn the lens one step
                int lens = action.indexOf('_');
                Element part = lens < 0 ? null : child(ptz, action.substring(0, lens));
                if (part != null) {
                    turn(part, action.endsWith("_in") || action.endsWith("_far") || action.endsWith("_open") ? 1 : -1);
                }
                break;
        }
        settings.put("ptz", ptz);
        return true;
    }

    /**
     * The presets by name and the head's calibration, kept in the ptz setting with the numbered
     * presets of ptz.control (a preset: id, name, positionx, positiony; guard: the id of the guard
     * position). get.ptz.preset lists them with the guard position; set.ptz.preset.add keeps where
     * the head looks as a new preset with the lowest free id and answers that id (refused once
     * MAX_PRESETS are kept); set.ptz.preset renames a preset and makes it the guard position
     * (operation 1) or not (0); set.ptz.preset.delete forgets the presets named; set.ptz.goto
     * turns the head to a preset; set.ptz.calibrate runs the head to its home position (0, 0).
     */
    private int presetCommand(String verb, String key, Element content, Element out) {
        Element ptz = (Element) builder.newDocument().importNode(current("ptz"), true);
        Document document = out.getOwnerDocument();
        List<Element> presets = children(ptz, "preset");
        String guard = text(ptz, "guard", "");
        if (verb.equals("get") && key.equals("ptz.preset")) {
            Element list = document.createElement("presetlist");
            for (Element preset : presets) {
                Element entry = element(document, "presetId", text(preset, "id", ""));
                Element named = document.createElement("preset");
                named.appendChild(entry);
                if (child(preset, "name") != null) {
                    named.appendChild(element(document, "presetName", text(preset, "name", "")));
                }
                list.appendChild(named);
            }
            if (!presets.isEmpty()) {
                out.appendChild(list); // a device without presets leaves the list out
            }
            if (!guard.isEmpty()) {
                out.appendChild(element(document, "guardpositionid", guard));
            }
            out.appendChild(element(document, "supporteditpresetname", "true"));
            return 0;
        }
        if (!verb.equals("set")) {
            return UNSUPPORTED;
        }
        Element position = child(ptz, "position");
        switch (key) {
            case "ptz.preset.add": {
                if (presets.size() >= MAX_PRESETS) {
                    return PRESETS_FULL;
                }
                int id = 1;
                while (preset(ptz, String.valueOf(id)) != null) {
                    id++;
                }
                Element preset = ptz.getOwnerDocument().createElement("preset");
                preset.appendChild(element(ptz.getOwnerDocument(), "id", id));
                preset.appendChild(element(ptz.getOwnerDocument(), "name", content == null ? "" : text(content, "presetName", "")));
                preset.appendChild(element(ptz.getOwnerDocument(), "positionx", text(child(position, "positionx"), "value", "0")));
                preset.appendChild(element(ptz.getOwnerDocument(), "positiony", text(child(position, "positiony"), "value", "0")));
                ptz.appendChild(preset);
                out.appendChild(element(document, "presetId", id));
                break;
            }
            case "ptz.preset": {
                Element list = content == null ? null : child(content, "presetlist");
                for (Element change : list == null ? new ArrayList<Element>() : children(list, "preset")) {
                    String id = text(change, "presetId", "");
                    Element preset = preset(ptz, id);
                    if (preset == null) {
                        return UNSUPPORTED;
                    }
                    String name = text(change, "presetName", "");
                    if (!name.isEmpty()) {
                        if (child(preset, "name") == null) {
                            preset.appendChild(ptz.getOwnerDocument().createElement("name"));
                        }
                        child(preset, "name").setTextContent(name);
                    }
                    if (text(change, "operation", "0").equals("1")) {
                        guard = id;
                    } else if (guard.equals(id)) {
                        guard = "";
                    }
                }
                child(ptz, "guard").setTextContent(guard);
                break;
            }
            case "ptz.preset.delete": {
                for (Element gone : content == null ? new ArrayList<Element>() : children(content, "preset")) {
                    String id = text(gone, "name", "");
                    Element preset = preset(ptz, id);
                    if (preset == null) {
                        return UNSUPPORTED;
                    }
                    ptz.removeChild(preset);
                    if (guard.equals(id)) {
                        child(ptz, "guard").setTextContent("");
                    }
                }
                break;
            }
            case "ptz.goto": {
                Element at = content == null ? null : child(content, "ptz");
                Element preset = at == null ? null : preset(ptz, text(at, "position", ""));
                if (preset == null) {
                    return UNSUPPORTED;
                }
                child(child(position, "positionx"), "value").setTextContent(text(preset, "positionx", "0"));
                child(child(position, "positiony"), "value").setTextContent(text(preset, "positiony", "0"));
                break;
            }
            case "ptz.calibrate":
                child(child(position, "positionx"), "value").setTextContent("0");
                child(child(position, "positiony"), "value").setTextContent("0");
                break;
            default:
                return UNSUPPORTED;
        }
        settings.put("ptz", ptz);
        return 0;
    }

    /** The preset kept under the id, or null. */
    private static Element preset(Element ptz, String id) {
        for (Element candidate : children(ptz, "preset")) {
            if (text(candidate, "id", "").equals(id)) {
                return candidate;
            }
        }
        return null;
    }

    /** Turns one axis by delta, within its range ("min,max"). */
    private static void turn(Element axis, int delta) {
        String[] range = text(axis, "range", "-180,180").split(",");
        int value = Integer.parseInt(text(axis, "value", "0")) + delta;
        value = Math.max(Integer.parseInt(range[0].trim()), Math.min(Integer.parseInt(range[1].trim()), value));
        child(axis, "value").setTextContent(String.valueOf(value));
    }

    /** Whether a clip is being recorded now, and of which type, by the recording rule below. */
    private static Element recordingNow(Document document) {
        long now = System.currentTimeMillis();
        long slot = now / CLIP_EVERY * CLIP_EVERY;
        Element record = document.createElement("record");
        record.appendChild(element(document, "state", now < slot + CLIP_LENGTH ? "1" : "0"));
        record.appendChild(element(document, "type", (slot / CLIP_EVERY) % 4 == 0 ? "alarm" : "normal"));
        return record;
    }

    // ---------------------------------------------------------------- recordings

    private int record(String key, Element content, Element out) throws ParseException {
        Element record = content == null ? null : child(content, "record");
        if (record == null) {
            return UNSUPPORTED;
        }
        Document document = out.getOwnerDocument();
        switch (key) {
            case "record.session": {
                String id = String.valueOf(nextSession++);
                sessions.put(id, clips(record, false));
                out.appendChild(element(document, "record", element(document, "id", id)));
                return 0;
            }
            case "record.list": {
                List<String[]> clips = sessions.get(text(record, "id", ""));
                if (clips == null) {
                    return UNSUPPORTED;
                }
                List<String[]> page = new ArrayList<>(clips.subList(0, Math.min(PAGE_SIZE, clips.size())));
                clips.removeAll(page);
                out.appendChild(element(document, "more", clips.isEmpty() ? "0" : "1"));
                for (String[] clip : page) {
                    out.appendChild(file(document, clip));
                }
                return 0;
            }
            case "record.alarm": {
                out.appendChild(element(document, "more", "0"));
                for (String[] clip : clips(record, true)) {
                    out.appendChild(file(document, clip));
                }
                return 0;
            }
            case "record.day": {
                out.appendChild(element(document, "record", element(document, "daymask", dayMask(text(record, "date", "")))));
                return 0;
            }
            default:
                return UNSUPPORTED;
        }
    }

    /** The clips within the range asked (cut to it), of the types and on the stream asked (-1: both), as start, end, stream, type. */
    private static List<String[]> clips(Element record, boolean alarmOnly) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH);
        long start = format.parse(text(record, "starttime", "")).getTime();
        long end = format.parse(text(record, "endtime", "")).getTime();
        String stream = text(record, "streamtype", "-1");
        List<String[]> clips = new ArrayList<>();
        // the first clip still running at the start (or after it)
        long first = (Math.max(start, oldestRecording()) - CLIP_LENGTH + CLIP_EVERY) / CLIP_EVERY * CLIP_EVERY;
        int types = Integer.parseInt(text(record, "type", String.valueOf(ALL_RECORDINGS)));
        for (long at = first; at < end; at += CLIP_EVERY) {
            boolean alarm = (at / CLIP_EVERY) % 4 == 0;
            if (alarmOnly && !alarm || (types & (alarm ? ALARM_RECORDING : NORMAL_RECORDING)) == 0) {
                continue;
            }
            String from = format.format(new Date(Math.max(at, start)));
            String to = format.format(new Date(Math.min(at + CLIP_LENGTH, end)));
            for (String s : stream.equals("-1") ? new String[]{"1", "2"} : new String[]{stream}) {
                clips.add(new String[]{from, to, s, alarm ? "alarm" : "normal"});
            }
        }
        return clips;
    }

    private static Element file(Document document, String[] clip) {
        Element file = document.createElement("file");
        file.appendChild(element(document, "start", clip[0]));
        file.appendChild(element(document, "end", clip[1]));
        file.appendChild(element(document, "stream", clip[2]));
        file.appendChild(element(document, "type", clip[3]));
        file.appendChild(element(document, "name", clip[0].replaceAll("\\D", "") + "_" + clip[2] + ".mp4"));
        return file;
    }

    /** One digit per day of the month asked ("2024-05"): 1 from the oldest day the card keeps up to today, 0 else. */
    private static String dayMask(String month) throws ParseException {
        Calendar day = Calendar.getInstance();
        day.setTime(new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).parse(month.substring(0, 7)));
        long now = System.currentTimeMillis();
        StringBuilder mask = new StringBuilder();
        for (int i = 1; i <= day.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
            day.set(Calendar.DAY_OF_MONTH, i);
            mask.append(day.getTimeInMillis() <= now && day.getTimeInMillis() >= oldestRecording() ? '1' : '0');
        }
        return mask.toString();
    }

    // ---------------------------------------------------------------- JSON

    private synchronized String answerJson(String request) {
        JsonObject envelope = JsonParser.parseString(request).getAsJsonObject();
        String command = envelope.get("command").getAsString();
        int dot = command.indexOf('.');
        String verb = dot < 0 ? command : command.substring(0, dot);
        String key = dot < 0 ? "" : command.substring(dot + 1);
        JsonObject setting = jsonSettings.containsKey(key) ? jsonSettings.get(key) : jsonFactory.get(key);
        JsonObject body = new JsonObject();
        if (setting == null || !(verb.equals("get") || verb.equals("set"))) {
            body.addProperty("error", UNSUPPORTED);
        } else {
            if (verb.equals("set") && envelope.has("content")) {
                setting = setting.deepCopy();
                JsonObject content = envelope.getAsJsonObject("content").deepCopy();
                if (key.equals("audio.volume")) {
                    // the range of each volume is the speaker's, not the phone's to set
                    content.entrySet().forEach(e -> { if (e.getValue().isJsonObject()) { e.getValue().getAsJsonObject().remove("maxLevel"); e.getValue().getAsJsonObject().remove("minLevel"); } });
                }
                merge(setting, content);
                jsonSettings.put(key, setting);
            }
            body.addProperty("error", 0);
            body.add("content", setting.deepCopy());
        }
        JsonObject reply = new JsonObject();
        reply.add("body", body);
        return reply.toString();
    }

    private static void merge(JsonObject target, JsonObject source) {
        for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
            JsonElement old = target.get(entry.getKey());
            if (old != null && old.isJsonObject() && entry.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), entry.getValue().getAsJsonObject());
            } else {
                target.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
    }

    // ---------------------------------------------------------------- DOM helpers

    private static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (name == null || ((Element) node).getTagName().equals(name))) {
                list.add((Element) node);
            }
        }
        return list;
    }

    private static Element child(Element parent, String name) {
        List<Element> list = children(parent, name);
        return list.isEmpty() ? null : list.get(0);
    }

    private static String text(Element parent, String name, String fallback) {
        Element element = child(parent, name);
        return element == null ? fallback : element.getTextContent().trim();
    }

    private static Element element(Document document, String name, Object value) {
        Element element = document.createElement(name);
        if (value instanceof Element) {
            element.appendChild((Element) value);
        } else {
            element.setTextContent(String.valueOf(value));
        }
        return element;
    }

    private String write(Document document) throws Exception {
        String now = new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH).format(new Date());
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        StringWriter writer = new StringWriter();
        transformer.transform(new DOMSource(document), new StreamResult(writer));
        return writer.toString().replace("{now}", now);
    }

    /**
     * What the device keeps now under a setting, for a test to read back: path names elements
     * one below the other ("stream/mode", "position/positionx/value"); null when there is none.
     * A JSON setting is read the same way, a number naming an array's element ("region/data/0").
     */
    public synchronized String value(String key, String path) {
        if (current(key) == null) {
            return jsonValue(key, path);
        }
        Element element = current(key);
        for (String name : path.split("/")) {
            element = element == null ? null : child(element, name);
        }
        return element == null ? null : element.getTextContent().trim();
    }

    /** Every value the device keeps under a setting at the path, in order ("preset/name": each preset's name). */
    public synchronized List<String> values(String key, String path) {
        if (current(key) == null) {
            String value = jsonValue(key, path);
            return value == null ? new ArrayList<>() : new ArrayList<>(List.of(value));
        }
        List<Element> found = new ArrayList<>();
        if (current(key) != null) {
            found.add(current(key));
        }
        for (String name : path.split("/")) {
            List<Element> next = new ArrayList<>();
            for (Element element : found) {
                next.addAll(children(element, name));
            }
            found = next;
        }
        List<String> values = new ArrayList<>();
        for (Element element : found) {
            values.add(element.getTextContent().trim());
        }
        return values;
    }

    /** The device's cloud QR code, as printed on it (model and cloud id), from its network.cloud setting. */
    public synchronized String cloudQrCode() {
        return current("network.cloud").getElementsByTagName("cloudqrcode").item(0).getTextContent().trim();
    }

    /** The device's id in the cloud (its uid there). */
    public synchronized String cloudId() {
        return current("network.cloud").getElementsByTagName("cloudid").item(0).getTextContent().trim();
    }

    /** Takes a setting away, as a model without that function (then its commands get the error reply). */
    public synchronized void remove(String key) {
        settings.remove(key);
        factory.remove(key);
        jsonSettings.remove(key);
        jsonFactory.remove(key);
    }

    // ---------------------------------------------------------------- the preview's controls

    /** The settings whose "set" the device checks or applies its own way (see setByRule). */
    private static final List<String> RULED_SETS = List.of("light.state", "smartlight.mode", "image.fisheye", "alarm.alarmout", "alarm.voice");
    /** What a stream reply carries while the privacy mode covers the lens: the device hangs up for it. */
    private static final int PRIVACY_HANG_UP = 15;

    /**
     * A set the device checks or applies its own way, UNSUPPORTED for what it does not have:
     * light.state changes only the lights the device has; smartlight.mode takes a mode of its
     * support list; image.fisheye keeps installtype (1 ceiling, 2 wall, 3 desktop) as its mount
     * mode and workmode, unless empty, as its display mode when it is one of its supportN;
     * alarm.alarmout turns the output named (with a channel: the camera output of that id whose
     * port is mode; without: the recorder's relay numbered mode) to the state in alarmout
     * ("on"/"off"), ringing for delay seconds, one of its range.
     */
    private int setByRule(String key, String channel, Element content, Element out) {
        Element setting = (Element) builder.newDocument().importNode(current(key), true);
        Element request = content == null ? builder.newDocument().createElement("content") : content;
        switch (key) {
            case "light.state": {
                Element lights = child(setting, "light");
                Element asked = child(request, "light");
                for (Element light : asked == null ? new ArrayList<Element>() : children(asked, null)) {
                    if (child(lights, light.getTagName()) == null) {
                        return UNSUPPORTED;
                    }
                }
                merge(setting, request);
                break;
            }
            case "alarm.voice": {
                // the sound named in the request becomes the chosen one, if the device has it; with
                // ctrl the sound named by name is broadcast (ctrl 0) or its broadcast stopped
                Element asked = child(request, "channel");
                boolean broadcast = asked != null && child(asked, "ctrl") != null;
                String name = asked == null ? "" : text(asked, broadcast ? "name" : "file", "");
                Element list = child(child(setting, "channel"), "whistlelist");
                boolean known = false;
                for (Element file : children(list, "file")) {
                    known |= text(file, "name", "").equals(name);
                }
                if (!known) {
                    return UNSUPPORTED;
                }
                if (broadcast) {
                    Element playing = child(child(setting, "channel"), "broadcast");
                    if (playing == null) {
                        playing = (Element) child(setting, "channel").appendChild(setting.getOwnerDocument().createElement("broadcast"));
                    }
                    playing.setTextContent(text(asked, "ctrl", "").equals("0") ? name : "");
                    break;
                }
                for (Element file : children(list, "file")) {
                    child(file, "select").setTextContent(String.valueOf(text(file, "name", "").equals(name)));
                }
                if (asked != null && child(asked, "alarmlink") != null) {
                    child(list, "alarmlink").setTextContent(text(asked, "alarmlink", ""));
                }
                break;
            }
            case "smartlight.mode": {
                if (!List.of(text(setting, "support", "").split(",")).contains(text(request, "mode", ""))) {
                    return UNSUPPORTED;
                }
                merge(setting, request);
                break;
            }
            case "image.fisheye": {
                Element fishEye = child(child(setting, "channel"), "fishEye");
                Element asked = child(request, "channel");
                String mount = asked == null ? "" : text(asked, "installtype", "");
                String mode = asked == null ? "" : text(asked, "workmode", "");
                Element modes = child(fishEye, "fisheyeMode");
                boolean known = mode.isEmpty();
                for (Element support : children(modes, null)) {
                    known |= support.getTagName().startsWith("support") && support.getTextContent().trim().equals(mode);
                }
                if (!channel.equals(text(child(setting, "channel"), "id", "")) || !List.of("1", "2", "3").contains(mount) || !known) {
                    return UNSUPPORTED;
                }
                child(child(fishEye, "mountMode"), "value").setTextContent(mount);
                if (!mode.isEmpty()) {
                    child(modes, "value").setTextContent(mode);
                }
                break;
            }
            default: {
                String port = text(request, "mode", "");
                Element output = null;
                for (Element candidate : children(setting, channel.equals("-1") ? "localAlarmout" : "channel")) {
                    boolean named = channel.equals("-1") ? text(candidate, "id", "").equals(port)
                            : text(candidate, "id", "").equals(channel) && text(candidate, "port", "").equals(port);
                    if (named) {
                        output = channel.equals("-1") ? candidate : child(candidate, "alarmout");
                    }
                }
                String state = text(request, "alarmout", "");
                Element delay = output == null ? null : child(output, "delay");
                String range = delay == null ? "" : text(delay, channel.equals("-1") ? "delaySupport" : "range", "");
                if (delay == null || !List.of("on", "off").contains(state) || !List.of(range.split(",")).contains(text(request, "delay", ""))) {
                    return UNSUPPORTED;
                }
                child(output, "status").setTextContent(state);
                child(delay, "value").setTextContent(text(request, "delay", ""));
                break;
            }
        }
        settings.put(key, setting);
        merge(out, setting);
        return 0;
    }

    /** Whether the privacy mode (JSON setting system.privacymode) covers the lens now. */
    private boolean privacyOn() {
        JsonObject privacy = jsonSettings.containsKey("system.privacymode") ? jsonSettings.get("system.privacymode")
                : jsonFactory.get("system.privacymode");
        return privacy != null && privacy.has("schedulemodel")
                && "true".equals(privacy.getAsJsonObject("schedulemodel").get("enabled").getAsString());
    }

    // ---------------------------------------------------------------- the recordings kept

    /** How many days of recordings the card keeps (today included): older ones are recorded over. */
    public static final int KEPT_DAYS = 7;
    /** The record types a search asks for, as bits: normal (timed) recordings, alarm recordings, all. */
    public static final int NORMAL_RECORDING = 1;
    public static final int ALARM_RECORDING = 2;
    public static final int ALL_RECORDINGS = 255;

    /** The start of the oldest day the card still keeps: midnight, KEPT_DAYS - 1 days before today. */
    private static long oldestRecording() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, 1 - KEPT_DAYS);
        return day.getTimeInMillis();
    }

    /** The recording schedule a camera leaves its factory with: every day's six slots off ("0"). */
    private static String emptyWeek() {
        StringBuilder week = new StringBuilder("<schedule>");
        for (String day : new String[]{"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"}) {
            week.append('<').append(day).append('>');
            for (String slot : new String[]{"time", "time2", "time3", "time4", "time5", "time6"}) {
                week.append('<').append(slot).append("><type>0</type><start>00:00:00</start><end>00:00:00</end></").append(slot).append('>');
            }
            week.append("</").append(day).append('>');
        }
        return week.append("</schedule>").toString();
    }

    /**
     * The motion alarm's settings (alarm.detail.1) a camera leaves its factory with: on, sensitivity
     * 3 of 6, no cell of its 18 × 22 region watched, and every day's six slots off (week 0 Sunday).
     */
    private static String motionAlarm() {
        JsonObject alarm = new JsonObject();
        alarm.addProperty("type", 1);
        alarm.addProperty("id", 1);
        alarm.addProperty("enable", true);
        alarm.addProperty("sensitivity", 3);
        alarm.addProperty("maxSensitivity", 6);
        alarm.addProperty("scheduleMode", 1);
        for (String off : new String[]{"siren", "alarmLight", "track", "humanoidFrame"}) {
            alarm.addProperty(off, false);
        }
        alarm.add("record", com.google.gson.JsonParser.parseString("{\"enable\":true,\"recordLatch\":30,\"levelList\":[]}"));
        alarm.add("interval", com.google.gson.JsonParser.parseString("{\"value\":30,\"range\":[10,30,60,120]}"));
        alarm.add("smartFilter", com.google.gson.JsonParser.parseString("{\"peds\":0,\"vehc\":0}"));
        JsonObject region = new JsonObject();
        region.addProperty("rowNum", 18);
        region.addProperty("colNum", 22);
        com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
        for (int row = 0; row < 18; row++) {
            com.google.gson.JsonArray cells = new com.google.gson.JsonArray();
            for (int col = 0; col < 22; col++) {
                cells.add(0);
            }
            rows.add(cells);
        }
        region.add("data", rows);
        alarm.add("region", region);
        com.google.gson.JsonArray days = new com.google.gson.JsonArray();
        for (int week = 0; week < 7; week++) {
            JsonObject day = new JsonObject();
            day.addProperty("week", week);
            com.google.gson.JsonArray slots = new com.google.gson.JsonArray();
            for (int slot = 1; slot <= 6; slot++) {
                JsonObject time = new JsonObject();
                time.addProperty("enable", false);
                time.addProperty("week", slot);
                time.addProperty("start", "00:00:00");
                time.addProperty("end", "23:59:59");
                slots.add(time);
            }
            day.add("scheduleList", slots);
            days.add(day);
        }
        alarm.add("dayList", days);
        return alarm.toString();
    }

    /** What the device keeps now under a JSON setting at the path (a number names an array's element); null when there is none. */
    private String jsonValue(String key, String path) {
        JsonElement element = jsonSettings.containsKey(key) ? jsonSettings.get(key) : jsonFactory.get(key);
        for (String name : path.split("/")) {
            if (element != null && element.isJsonObject()) {
                element = element.getAsJsonObject().get(name);
            } else if (element != null && element.isJsonArray() && name.matches("\\d+")
                    && Integer.parseInt(name) < element.getAsJsonArray().size()) {
                element = element.getAsJsonArray().get(Integer.parseInt(name));
            } else {
                element = null;
            }
        }
        return element == null || element.isJsonNull() ? null : element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /** What the device keeps now under a JSON setting (a copy), for a test to read back; null when it has none. */
    public synchronized JsonObject json(String key) {
        JsonObject setting = jsonSettings.containsKey(key) ? jsonSettings.get(key) : jsonFactory.get(key);
        return setting == null ? null : setting.deepCopy();
    }

    /** The device's answer to a password change whose current password is wrong. */
    public static final int WRONG_PASSWORD = -4;

    /** A password change: the current password must be the one the device has; it keeps the new one. */
    private int changePassword(Element content) {
        Element setting = current("system.authcode");
        if (content == null || !text(content, "oldpassword", "").equals(text(setting, "password", ""))) {
            return WRONG_PASSWORD;
        }
        Element changed = (Element) builder.newDocument().importNode(setting, true);
        child(changed, "password").setTextContent(text(content, "newpassword", ""));
        settings.put("system.authcode", changed);
        return 0;
    }

    /** The device's answer to a door lock command with a wrong password. */
    public static final int WRONG_LOCK_PASSWORD = -3;

    /**
     * A door lock command: "lock.check" answers whether the password is the lock's, "lock.unlock"
     * opens the door named by id (its state "unlocked") when the password is right.
     */
    private int lockCommand(String key, Element content) {
        Element lock = (Element) builder.newDocument().importNode(current("lock"), true);
        String password = content == null ? "" : text(content, "password", "");
        if (!password.equals(text(lock, "password", ""))) {
            return WRONG_LOCK_PASSWORD;
        }
        if (key.equals("lock.unlock")) {
            String id = text(content, "id", "");
            boolean found = false;
            for (Element door : children(lock, "door")) {
                if (text(door, "id", "").equals(id)) {
                    child(door, "state").setTextContent("unlocked");
                    found = true;
                }
            }
            if (!found) {
                return UNSUPPORTED;
            }
            settings.put("lock", lock);
        } else if (!key.equals("lock.check")) {
            return UNSUPPORTED;
        }
        return 0;
    }

    /**
     * An attachment command, on the attachment named by id: "attachment.light" switches the light
     * over (on/off), "attachment.alarmhost" arms (state 1) or disarms (0) the alarm host when the
     * password is the host's (else WRONG_LOCK_PASSWORD), "attachment.elevator" counts a call.
     */
    private int attachmentCommand(String key, Element content) {
        Element attachments = (Element) builder.newDocument().importNode(current("attachment"), true);
        String kind = key.substring("attachment.".length());
        String id = content == null ? "" : text(content, "id", "");
        Element found = null;
        for (Element one : children(attachments, kind)) {
            if (text(one, "id", "").equals(id)) {
                found = one;
            }
        }
        if (found == null) {
            return UNSUPPORTED;
        }
        switch (kind) {
            case "light":
                child(found, "state").setTextContent(text(found, "state", "").equals("on") ? "off" : "on");
                break;
            case "alarmhost":
                if (!text(content, "password", "").equals(text(found, "password", ""))) {
                    return WRONG_LOCK_PASSWORD;
                }
                child(found, "state").setTextContent(text(content, "state", "").equals("1") ? "armed" : "disarmed");
                break;
            case "elevator":
                child(found, "calls").setTextContent(String.valueOf(Integer.parseInt(text(found, "calls", "0")) + 1));
                break;
            default:
                return UNSUPPORTED;
        }
        settings.put("attachment", attachments);
        return 0;
    }
}
