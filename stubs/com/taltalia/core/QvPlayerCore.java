/*
 * Stand-in for the native player core of the camera SDK (a native library that does not load on
 * this host, and the SDK is not published anywhere). It is a plain state machine over the camera
 * stand-in (stubs/device): 0 idle, 2 connecting, 4 playing, 19 buffering after a seek, 5 stopped,
 * 6 paused, and a negative code when the stream failed (-47 device not reached, -2 no answer in
 * time, -40 a stream type the device does not have, -28 the device stopped answering while
 * playing). A stream is opened with "set.stream" on a worker thread and plays only once the device
 * has answered; the device keeps the stream in use, the PTZ position and presets, the lights and
 * the talk state, so a test reads back what it was sent (DeviceStandIn.value or "get.X").
 * When a stream opens the app hears the device's light states, and when the device's reply to
 * the stream (or to its keep-alive while playing) carries one, its hang-up (15 while its privacy
 * mode covers the lens).
 * Recordings play with the clock times the speed within the files of the playback list, skipping
 * the gaps between them, and stop (state 5) at the end. The picture is drawn here: the channel's
 * name and number, stream and time over a test pattern; snapshots are JPEGs of it and a recording
 * is a file written frame by frame while it lasts.
 */
package com.taltalia.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.publico.entity.QvDeviceRecordInfo;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/** The player of one channel of a device: live or recorded video, snapshots, recording, listening, talk and PTZ. */
public class QvPlayerCore extends QvBasePlayCore {
    private static final int IDLE = 0;
    private static final int CONNECTING = 2;
    private static final int PLAYING = 4;
    private static final int STOPPED = 5;
    private static final int PAUSED = 6;
    private static final int BUFFERING = 19;
    /** The device refused the stream type. */
    private static final int ERR_STREAM = -40;
    /** What the device answers for something it does not have. */
    private static final int DEVICE_UNSUPPORTED = -2;
    private static final int FRAME_RATE = 25;
    private static final long KEEP_ALIVE_MS = 5000;
    private static final long RECORD_TICK_MS = 200;
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String[] PTZ_ACTIONS = {"up", "down", "left", "right", "stop", "left_up", "left_down",
            "right_up", "right_down", "preset_set", "preset_delete", "preset_goto", "zoom_in", "zoom_out",
            "focus_far", "focus_near", "iris_open", "iris_close"};
    private static final String[] LIGHTS = {null, null, "alarmLight", "siren", "fillLight", "humanTrack"};
    private static final int[] BARS = {Color.WHITE, Color.YELLOW, Color.CYAN, Color.GREEN, Color.MAGENTA, Color.RED, Color.BLUE};
    private static final AtomicLong NEXT_ADDR = new AtomicLong(1);
    private static final Set<QvPlayerCore> PLAYBACK_CORES = new CopyOnWriteArraySet<>();

    private final long addr = NEXT_ADDR.getAndIncrement();
    private volatile String cid;
    private volatile int channelNo;
    private volatile int stream = 1;
    private volatile String title;
    private String userName;
    private String password;
    private boolean ipAdd;
    private boolean ipAddVsuDevice;
    private volatile int ptzProtocol;
    private volatile DeviceCallBackImp callBack;
    private volatile MyGLSurfaceView playView;
    private int playType;
    private volatile int playViewMode;
    /** How far a live picture is behind the device: the buffer of the preview strategy. */
    private volatile long liveDelayMs;

    private volatile int state = IDLE;
    /** Counts the streams opened; a reply of an older one is dropped. */
    private int session;
    private boolean stoppedByApp;
    private boolean waitToPlay;
    private boolean watchPlayState = true;
    private boolean preConnectTalk;
    private ScheduledFuture<?> keepAlive;
    private long connectedAt;
    private int recordState = -1;
    private int recordType = -1;

    private boolean playback;
    private QvSearchMedia playbackList;
    /** The playback time (ms) at positionClock; a live picture paused keeps its time here too. */
    private long position;
    private long positionClock;
    private int direction = 1;
    private int speed = 1;
    private int seekSequence;

    private volatile boolean listening;
    private volatile boolean talking;
    private boolean talkConnected;
    private Recording recording;
    /** Whether the device has a stream of this player open (it is told when it ends). */
    private boolean streamOnDevice;

    public QvPlayerCore() {
    }

    public QvPlayerCore(String cid) {
        this.cid = cid;
    }

    /** The device callbacks of this player; they are called on the main thread. */
    public void setDeviceCallBack(DeviceCallBackImp callBack) {
        this.callBack = callBack;
    }

    /**
     * What the player plays from: the channel of a device at its address, and the name its
     * picture shows. A player running on another source is stopped first.
     */
    public void setPlaySource(String cid, int channelNo, String ip, int port, String title) {
        boolean changed;
        synchronized (this) {
            changed = !String.valueOf(cid).equals(String.valueOf(this.cid)) || channelNo != this.channelNo
                    || !String.valueOf(ip).equals(String.valueOf(this.ip)) || port != this.port;
        }
        if (changed && isActive(state)) {
            stop();
        }
        synchronized (this) {
            this.cid = cid;
            this.channelNo = channelNo;
            this.ip = ip;
            this.port = port;
            this.title = title;
        }
        redraw();
    }

    public String getCid() {
        return cid;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getStream() {
        return stream;
    }

    /**
     * The stream type (1 main, 2 sub, 3 third). Recordings go on at the same time in the files of
     * that stream; a live stream running is opened again on it.
     */
    public synchronized void setStream(int stream) {
        if (stream == this.stream) {
            return;
        }
        this.stream = stream;
        if (playbackList != null) {
            playbackList.setCurrentStream(stream);
        }
        if (state == CONNECTING || isActive(state) && !playback) {
            begin();
        } else if (isActive(state)) {
            long at = state == PLAYING ? playbackPosition() : position;
            if (isActive(state)) {
                position = clip(at, direction);
                seekOnDevice();
            }
        }
    }

    /** The player's own address, which the app matches players by. */
    public long getAddr() {
        return addr;
    }

    public synchronized int getPlayerState() {
        if (state == PLAYING && playback) {
            playbackPosition();
        }
        if (waitToPlay && !isActive(state)) {
            return CONNECTING;
        }
        return state;
    }

    /**
     * Bits per second coming in while playing: the stream's rate (main 2048, sub 512, third 256
     * kbit/s) times the playback speed, varying a little with time; 0 otherwise.
     */
    public long getPlayerStreamBitRate() {
        long since;
        int times;
        synchronized (this) {
            if (state != PLAYING) {
                return 0;
            }
            since = System.currentTimeMillis() - connectedAt;
            times = playback ? speed : 1;
        }
        int kbps = stream == 1 ? 2048 : stream == 2 ? 512 : 256;
        double wobble = 1 + 0.08 * Math.sin(since / 3000.0);
        return Math.round(kbps * 1000L * times * wobble);
    }

    /** 1 when the player reaches its device through the cloud, 0 when directly (an IP-added device). */
    public synchronized int getCloudType() {
        return ipAdd ? 0 : 1;
    }

    public void setPtzProtocol(int ptzProtocol) {
        this.ptzProtocol = ptzProtocol;
    }

    /** 1: the head moves straight only, so diagonal commands are not sent. */
    public int getPtzProtocol() {
        return ptzProtocol;
    }

    /**
     * Sends a PTZ command to the device: 0-3 up, down, left, right, 4 stop, 5-8 left-up,
     * left-down, right-up, right-down (arg: the step), 9-11 set, delete, go to preset arg, 12-17
     * zoom in/out, focus far/near, iris open/close.
     */
    public void ptzControl(byte cmd, int arg) {
        if (cmd < 0 || cmd >= PTZ_ACTIONS.length || ptzProtocol == 1 && cmd >= 5 && cmd <= 8) {
            return;
        }
        String action = PTZ_ACTIONS[cmd];
        String content = "<action>" + action + "</action>"
                + (cmd <= 8 && cmd != 4 ? "<step>" + arg + "</step>" : "")
                + (cmd >= 9 && cmd <= 11 ? "<preset>" + arg + "</preset>" : "");
        int channel = channelNo;
        CONTROL.execute(() -> request("set.ptz.control", channel, content));
    }

    /** Opens the device's control service (reads its system info); the listener gets 0 or the failure code. */
    public void deviceOpen(SimpleLoadListener listener) {
        int channel = channelNo;
        WORKER.execute(() -> {
            Reply reply = request("get.system.info", channel, null);
            int result = reply.ok() ? 0 : reply.error;
            onMain(() -> listener.onResult(result));
        });
    }

    /** Starts the live stream of the channel. */
    public void startPreviewPlay() {
        synchronized (this) {
            playback = false;
            unregisterPlayback();
            begin();
        }
    }

    /**
     * Starts playing the recordings of the playback list at time (null: the first file's start),
     * forward at normal speed; a time in a gap starts at the next file.
     */
    public void startPlay(QvDateTime time) {
        synchronized (this) {
            playback = true;
            direction = 1;
            speed = 1;
            List<long[]> spans = spans();
            long at = time != null ? time.parseTime() : spans.isEmpty() ? System.currentTimeMillis() : spans.get(0)[0];
            position = clip(at, 1);
            PLAYBACK_CORES.add(this);
            begin();
        }
    }

    /** Opens the stream on a worker; the state is 2 until the device has answered (call holding the lock). */
    private void begin() {
        int mySession = ++session;
        closeKeepAlive();
        stoppedByApp = false;
        waitToPlay = false;
        state = CONNECTING;
        recordState = -1;
        String content = streamContent();
        WORKER.execute(() -> connect(mySession, content));
        redraw();
    }

    private void connect(int mySession, String content) {
        Reply reply = request("set.stream", channelNo, content);
        synchronized (this) {
            if (mySession != session) {
                if (reply.ok() && !isActive(state)) {
                    updateDevice();
                }
                return;
            }
            if (!reply.ok()) {
                state = reply.reached ? ERR_STREAM : reply.error;
                unregisterPlayback();
                closeOnDevice();
                redraw();
                return;
            }
            streamOnDevice = true;
            state = PLAYING;
            connectedAt = System.currentTimeMillis();
            positionClock = connectedAt;
            if (playback && spans().isEmpty()) {
                state = STOPPED;
                unregisterPlayback();
                closeOnDevice();
                redraw();
                return;
            }
            keepAlive = WORKER.scheduleWithFixedDelay(() -> keepAlive(mySession), KEEP_ALIVE_MS, KEEP_ALIVE_MS, TimeUnit.MILLISECONDS);
        }
        redraw();
        QvChannelAbility ability = new QvChannelAbility(streamFlags(reply.value("stream/support", "")));
        call(mySession, callBack -> callBack.onGetChannelAbility(ability));
        recordInfo(mySession, reply);
        lightStates(mySession);
        hangUp(mySession, reply);
        Reply ptz = request("get.ptz", channelNo, null);
        if (ptz.ok()) {
            List<Integer> enable = new ArrayList<>(Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0, 0));
            // 1, 2: the channel has a PTZ head and it can be used; 8: its speed (the PTZ step)
            enable.set(1, 1);
            enable.set(2, 1);
            enable.set(8, number(ptz.value("position/step", "1"), 1));
            call(mySession, callBack -> callBack.onGetDevicePtzEnableState(channelNo, enable));
        }
        Reply time = request("get.system.time", channelNo, null);
        try {
            long deviceTime = new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH).parse(time.value("time/datetime", "")).getTime();
            if (Math.abs(deviceTime - System.currentTimeMillis()) > 60_000) {
                call(mySession, callBack -> callBack.onDeviceSynchronizationTime(1));
            }
        } catch (Exception e) {
            // a device without a readable clock is not asked to set it
        }
        if (preConnectTalk) {
            Reply talk = request("set.talk", channelNo, "<talk><state>idle</state></talk>");
            synchronized (this) {
                if (mySession == session) {
                    talkConnected = talk.ok();
                }
            }
        }
    }

    /** Asks the device how the stream stands; a device gone ends the stream (or opens it again when the player watches itself). */
    private void keepAlive(int mySession) {
        Reply reply = request("get.stream", channelNo, null);
        synchronized (this) {
            if (mySession != session || !isActive(state) || state == CONNECTING) {
                return;
            }
            if (!reply.ok()) {
                if (watchPlayState) {
                    begin();
                } else {
                    state = reply.reached ? ERR_STREAM : reply.error;
                    closeKeepAlive();
                    unregisterPlayback();
                    streamOnDevice = false;
                    redraw();
                }
                return;
            }
        }
        recordInfo(mySession, reply);
        if (getPlayerState() == PLAYING) {
            hangUp(mySession, reply);
        }
    }

    /** Tells the app the device's recording state when it is new. */
    private void recordInfo(int mySession, Reply reply) {
        int newState = number(reply.value("record/state", "0"), 0);
        int newType = reply.value("record/type", "normal").equals("alarm") ? 1 : 0;
        synchronized (this) {
            if (newState == recordState && newType == recordType) {
                return;
            }
            recordState = newState;
            recordType = newType;
        }
        QvDeviceRecordInfo info = new QvDeviceRecordInfo(addr, newState, newType);
        call(mySession, callBack -> callBack.onGetRecordInfo(info));
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The stream flags "1,1,0" of the device's support list "1,2". */
    private static String streamFlags(String support) {
        StringBuilder flags = new StringBuilder();
        List<String> types = Arrays.asList(support.replace(" ", "").split(","));
        for (int type = 1; type <= 3; type++) {
            flags.append(type == 1 ? "" : ",").append(types.contains(String.valueOf(type)) ? '1' : '0');
        }
        return flags.toString();
    }

    /** The stream as the device is to keep it. */
    private String streamContent() {
        boolean open = isActive(state);
        String mode = !open ? "none" : playback ? "playback" : "live";
        return "<stream><mode>" + mode + "</mode><type>" + (open ? stream : 0) + "</type><time>"
                + (open && playback ? new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH).format(new Date(position)) : "")
                + "</time><speed>" + (direction * speed) + "</speed><paused>" + (state == PAUSED ? 1 : 0) + "</paused></stream>";
    }

    /** Tells the device how the stream stands now, not waiting for the answer. */
    private void updateDevice() {
        String content = streamContent();
        int channel = channelNo;
        String address = ip;
        int devicePort = port;
        WORKER.execute(() -> request(address, devicePort, "set.stream", channel, content));
    }

    /** Tells the device the stream ended, when it has one open (call holding the lock). */
    private void closeOnDevice() {
        if (streamOnDevice) {
            streamOnDevice = false;
            updateDevice();
        }
    }

    /** Stops the stream; the player shows state 5 until it is started again. */
    public void stop() {
        synchronized (this) {
            if (state == PLAYING && playback) {
                playbackPosition();
            }
            session++;
            stoppedByApp = true;
            waitToPlay = false;
            state = STOPPED;
            closeKeepAlive();
            unregisterPlayback();
            listening = false;
            talking = false;
            talkConnected = false;
            closeOnDevice();
        }
        stopRecordVideo(0);
        redraw();
    }

    /** Frees the stream; the player is idle (0) and can be started again. */
    public void release() {
        if (isActive(state)) {
            stop();
        }
        synchronized (this) {
            stoppedByApp = false;
            state = IDLE;
        }
        redraw();
    }

    /** Whether the app stopped the player; one that stopped at the end of its recordings was not. */
    public synchronized boolean isStop() {
        return stoppedByApp;
    }

    public synchronized boolean isPausing() {
        return state == PAUSED;
    }

    /** Holds the picture where it is (state 6). */
    public void pausePlaybackVideo() {
        synchronized (this) {
            if (state != PLAYING && state != BUFFERING) {
                return;
            }
            position = playback ? playbackPosition() : System.currentTimeMillis();
            state = PAUSED;
        }
        updateDevice();
        redraw();
    }

    public void resumePlaybackVideo() {
        synchronized (this) {
            if (state != PAUSED) {
                return;
            }
            state = PLAYING;
            positionClock = System.currentTimeMillis();
        }
        updateDevice();
        redraw();
    }

    /** Marks the player as about to play: until it is started or stopped it shows connecting (2). */
    public synchronized void setWaitToPlay(boolean waitToPlay) {
        // a player already connecting or playing is not about to play
        this.waitToPlay = waitToPlay && !isActive(state);
    }

    /** Whether the player opens its stream again by itself when the device stops answering. */
    public synchronized void setIsWatchPlayState(boolean watchPlayState) {
        this.watchPlayState = watchPlayState;
    }

    /** Whether the talk connection to the device (talk state idle there) is made together with the stream. */
    public synchronized void setPreConnectTalkConnect(boolean preConnectTalk) {
        this.preConnectTalk = preConnectTalk;
    }

    /** The credentials the player logs in with (the device stand-in takes any). */
    public synchronized void setUserName(String userName) {
        this.userName = userName;
    }

    public synchronized void setPassword(String password) {
        this.password = password;
    }

    /** Whether the device was added by its IP address, so the player reaches it directly. */
    public synchronized void setIpAdd(boolean ipAdd) {
        this.ipAdd = ipAdd;
    }

    public synchronized void setIpAddVsuDevice(boolean ipAddVsuDevice) {
        this.ipAddVsuDevice = ipAddVsuDevice;
    }

    public View getPlayView() {
        return playView;
    }

    /** The view the player draws its picture on; playType is how (QvPlayParams.PLAYTYPEOFCOMMON: flat). */
    public void setPlayView(MyGLSurfaceView view, int playType) {
        MyGLSurfaceView old = playView;
        if (old != null && old != view) {
            old.bindPlayer(null);
        }
        this.playType = playType;
        playView = view;
        if (view != null) {
            view.bindPlayer(this);
        }
    }

    /** How the picture fills its view: 0 over the whole view, 1 in its own proportions (16:9), centred. */
    public void setPlayViewMode(int playViewMode) {
        this.playViewMode = playViewMode;
        redraw();
    }

    /** 5 real-time: the live picture as it comes; any other, fluent: one second of it buffered, so that far behind. */
    public void setPreviewStrategy(int strategy) {
        liveDelayMs = strategy == 5 ? 0 : 1000;
        redraw();
    }

    /** Whether the file playing now is an AVI file (a live stream is not). */
    public synchronized boolean isAvi() {
        if (!playback || playbackList == null) {
            return false;
        }
        long at = position;
        for (QvMediaFile file : playbackList.getFileList()) {
            if (file.getStartTime().parseTime() <= at && at <= file.getEndTime().parseTime()) {
                return file.getFileName() != null && file.getFileName().toLowerCase(Locale.ENGLISH).endsWith(".avi");
            }
        }
        return false;
    }

    public boolean isListening() {
        return listening;
    }

    /** Plays the channel's sound; 0, or -1 when there is no picture to listen to. */
    public synchronized int startListen() {
        if (!hasPicture()) {
            return -1;
        }
        listening = true;
        return 0;
    }

    public int stopListen() {
        listening = false;
        return 0;
    }

    public boolean isTalking() {
        return talking;
    }

    /**
     * Opens talk to the device, its talk state open (talkType: whom to talk to, forceRelease: take
     * the talk from another client); the listener gets 0, -27 while another client talks, -125 when
     * the device has no talk, -1 when not playing, or the failure code.
     */
    public void startTalk(int talkType, boolean forceRelease, SimpleLoadListener listener) {
        if (state != PLAYING) {
            onMain(() -> listener.onResult(-1));
            return;
        }
        int channel = channelNo;
        WORKER.execute(() -> {
            Reply reply = request("set.talk", channel, "<talk><state>open</state><type>" + talkType
                    + "</type><force>" + (forceRelease ? 1 : 0) + "</force></talk>");
            // busy (-27: another phone talks) passes on; any other refusal means the device has no talk
            int result = reply.ok() ? 0 : reply.error == -27 ? -27 : reply.reached ? -125 : reply.error;
            if (result == 0) {
                synchronized (this) {
                    talkConnected = true;
                    talking = true;
                }
            }
            onMain(() -> listener.onResult(result));
        });
    }

    /** Stops sending the microphone's sound; tellDevice also tells the device talk is idle. */
    public void stopSendTalkData(boolean tellDevice) {
        talking = false;
        if (tellDevice) {
            int channel = channelNo;
            WORKER.execute(() -> request("set.talk", channel, "<talk><state>idle</state></talk>"));
        }
    }

    /** Closes the talk connection to the device. */
    public void breakTalkConnection() {
        boolean wasConnected;
        synchronized (this) {
            wasConnected = talkConnected || talking;
            talkConnected = false;
            talking = false;
        }
        if (wasConnected) {
            int channel = channelNo;
            WORKER.execute(() -> request("set.talk", channel, "<talk><state>close</state></talk>"));
        }
    }

    public synchronized boolean isRecording() {
        return recording != null;
    }

    /**
     * Records what plays into dir/name, frame by frame while playing; 0, -1 when not playing or
     * already recording, -2 when the file cannot be written.
     */
    public int startRecordVideo(String dir, String name) {
        synchronized (this) {
            if (state != PLAYING || recording != null) {
                return -1;
            }
            try {
                recording = new Recording(new File(dir, name));
            } catch (IOException e) {
                return -2;
            }
            return 0;
        }
    }

    /**
     * Ends the recording and closes its file (timeout: how long the native recorder may take to
     * finish; the file here is complete at once): 0 saved, -1000 when nothing was recorded.
     */
    public int stopRecordVideo(int timeout) {
        Recording ended;
        synchronized (this) {
            ended = recording;
            recording = null;
        }
        return ended == null ? -1000 : ended.close();
    }

    /** Saves the picture shown now as a JPEG at dir/name: 0, -1 when there is no picture, -2 when it cannot be written. */
    public int snapShot(String dir, String name) {
        View view = playView;
        int width = view != null && view.getWidth() > 0 ? view.getWidth() : stream == 1 ? 1280 : 640;
        int height = view != null && view.getHeight() > 0 ? view.getHeight() : width * 9 / 16;
        return writePicture(new File(dir, name), width, height);
    }

    /**
     * Keeps a small picture of the channel as its thumbnail in the SDK's thumbnail folder, under
     * the SHA-256 of name ("cid_channel") as the device pages read it.
     */
    public void snapThumbnail(String name) {
        File file = new File(QvOpenSDK.getInstance().getAddressThumbnailDir() + QvEncrypt.sha256(name) + ".jpg");
        writePicture(file, 320, 180);
    }

    private int writePicture(File file, int width, int height) {
        if (!hasPicture()) {
            return -1;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawFrame(new Canvas(bitmap), width, height);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return 0;
        } catch (IOException e) {
            return -2;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Sets a light of the device (key 2 alarm light, 3 siren, 4 fill light, 5 human tracking) to
     * value (0 on, 1 off). The callbacks get the device's result and then the state it keeps.
     */
    public void setLightAlarmState(int key, int value) {
        if (key < 0 || key >= LIGHTS.length || LIGHTS[key] == null) {
            return;
        }
        String light = LIGHTS[key];
        int channel = channelNo;
        int mySession;
        synchronized (this) {
            mySession = session;
        }
        WORKER.execute(() -> {
            Reply reply = request("set.light.state", channel, "<light><" + light + ">" + value + "</" + light + "></light>");
            int result = reply.ok() ? 0 : reply.error;
            call(mySession, callBack -> callBack.onSetLightAlarmStateResult(result));
            if (result == 0) {
                int kept = number(reply.value("light/" + light, ""), value);
                call(mySession, callBack -> callBack.onGetLightAlarmState(channel, key, value, kept));
            }
        });
    }

    /** The recordings to play; their current stream's files are played. */
    public synchronized void setPlaybackList(QvSearchMedia playbackList) {
        this.playbackList = playbackList;
    }

    public synchronized QvSearchMedia getPlaybackList() {
        return playbackList;
    }

    /**
     * Goes on at time in the recordings (in a gap: the next file in the direction played); the
     * player buffers (19) until the device has answered.
     */
    public void seekPlayTime(QvDateTime time) {
        synchronized (this) {
            if (!playback || !isActive(state)) {
                return;
            }
            position = clip(time.parseTime(), direction);
            positionClock = System.currentTimeMillis();
            if (state != CONNECTING) {
                seekOnDevice();
            }
        }
        redraw();
    }

    /** Asks the device for the stream at the position (call holding the lock). */
    private void seekOnDevice() {
        int resumeState = state == PAUSED ? PAUSED : PLAYING;
        int mySeek = ++seekSequence;
        int mySession = session;
        state = BUFFERING;
        String content = streamContent();
        WORKER.execute(() -> {
            Reply reply = request("set.stream", channelNo, content);
            synchronized (this) {
                if (mySession != session || mySeek != seekSequence || state != BUFFERING) {
                    return;
                }
                if (reply.ok()) {
                    state = resumeState;
                    positionClock = System.currentTimeMillis();
                } else {
                    state = reply.reached ? ERR_STREAM : reply.error;
                    closeKeepAlive();
                    unregisterPlayback();
                    closeOnDevice();
                }
            }
            redraw();
        });
    }

    /**
     * The playback speed: ctrlType 1 forward, any other backward; times the multiple of normal
     * speed. A paused player plays again. Returns 0.
     */
    public int setPlaybackSpeed(int ctrlType, int times) {
        synchronized (this) {
            if (state == PLAYING && playback) {
                playbackPosition();
            }
            direction = ctrlType == 1 ? 1 : -1;
            speed = Math.max(1, times);
            positionClock = System.currentTimeMillis();
            if (state == PAUSED) {
                state = PLAYING;
            }
        }
        updateDevice();
        redraw();
        return 0;
    }

    /** Where the recordings stand now; null before any was played. */
    public synchronized QvDateTime getCurrentPlayTime() {
        if (!playback || state == IDLE && positionClock == 0) {
            return null;
        }
        return new QvDateTime(state == PLAYING ? playbackPosition() : position);
    }

    public QvDateTime getCurrentPlaybackTime() {
        return getCurrentPlayTime();
    }

    /**
     * Moves the playback time on to now (call holding the lock); at the end of the recordings the
     * player stops there (state 5, not stopped by the app).
     */
    private long playbackPosition() {
        long now = System.currentTimeMillis();
        long amount = (now - positionClock) * speed;
        positionClock = now;
        long at = walk(position, amount, direction);
        position = at < 0 ? -at - 1 : at;
        if (at < 0) {
            state = STOPPED;
            closeKeepAlive();
            unregisterPlayback();
            closeOnDevice();
        }
        return position;
    }

    /** The time itself when a file has it, else the nearest file's edge in the direction (the last edge past them). */
    private long clip(long at, int towards) {
        long pos = walk(at, 0, towards);
        return pos < 0 ? -pos - 1 : pos;
    }

    /**
     * The time amount ms on from at in the direction, within the files and skipping the gaps;
     * when the files end first, -(end) - 1.
     */
    private long walk(long at, long amount, int towards) {
        List<long[]> spans = spans();
        if (spans.isEmpty()) {
            return -at - 1;
        }
        long pos = at;
        while (true) {
            long[] span = null;
            if (towards > 0) {
                for (long[] candidate : spans) {
                    if (candidate[1] > pos) {
                        span = candidate;
                        break;
                    }
                }
                if (span == null) {
                    return -spans.get(spans.size() - 1)[1] - 1;
                }
                pos = Math.max(pos, span[0]);
                if (amount < span[1] - pos) {
                    return pos + amount;
                }
                amount -= span[1] - pos;
                pos = span[1];
            } else {
                for (int i = spans.size() - 1; i >= 0; i--) {
                    if (spans.get(i)[0] < pos) {
                        span = spans.get(i);
                        break;
                    }
                }
                if (span == null) {
                    return -spans.get(0)[0] - 1;
                }
                pos = Math.min(pos, span[1]);
                if (amount < pos - span[0]) {
                    return pos - amount;
                }
                amount -= pos - span[0];
                pos = span[0];
            }
        }
    }

    /** The time ranges of the files to play, in order (call holding the lock). */
    private List<long[]> spans() {
        List<long[]> spans = new ArrayList<>();
        if (playbackList != null) {
            for (QvMediaFile file : playbackList.getFileList()) {
                if (file.getStartTime() != null && file.getEndTime() != null
                        && file.getEndTime().parseTime() > file.getStartTime().parseTime()) {
                    spans.add(new long[]{file.getStartTime().parseTime(), file.getEndTime().parseTime()});
                }
            }
        }
        spans.sort((a, b) -> Long.compare(a[0], b[0]));
        return spans;
    }

    /** The players playing recordings now, which a synchronous playback moves together. */
    public static List<QvPlayerCore> getPlaybackCores() {
        return new ArrayList<>(PLAYBACK_CORES);
    }

    private void unregisterPlayback() {
        PLAYBACK_CORES.remove(this);
    }

    private static boolean isActive(int state) {
        return state == CONNECTING || state == PLAYING || state == PAUSED || state == BUFFERING;
    }

    private synchronized boolean hasPicture() {
        return state == PLAYING || state == PAUSED || state == BUFFERING;
    }

    private synchronized void closeKeepAlive() {
        if (keepAlive != null) {
            keepAlive.cancel(false);
            keepAlive = null;
        }
    }

    /** Calls the app's callback on the main thread, unless the stream it came from has ended since. */
    private void call(int mySession, Callback work) {
        onMain(() -> {
            DeviceCallBackImp target = callBack;
            boolean current;
            synchronized (this) {
                current = mySession == session;
            }
            if (target != null && current) {
                work.run(target);
            }
        });
    }

    private interface Callback {
        void run(DeviceCallBackImp callBack);
    }

    private void redraw() {
        MyGLSurfaceView view = playView;
        if (view != null) {
            view.postInvalidate();
        }
        reportState();
    }

    /**
     * Draws the picture the device sends now: the channel's name and number, the stream and the
     * time over a test pattern. False, drawing nothing, when there is no picture.
     */
    public boolean drawFrame(Canvas canvas, int width, int height) {
        String name;
        String line2;
        long time;
        synchronized (this) {
            if (!hasPicture()) {
                return false;
            }
            name = (title != null ? title : String.valueOf(cid)) + " \u00b7 CH" + channelNo;
            String streamName = stream == 1 ? "Main stream" : stream == 2 ? "Sub stream" : "Third stream";
            line2 = streamName + " \u00b7 " + (playback ? "Playback" : "Live")
                    + (playback && (speed != 1 || direction < 0) ? " " + direction * speed + "x" : "");
            time = playback ? (state == PLAYING ? playbackPosition() : position)
                    : (state == PAUSED ? position : System.currentTimeMillis()) - liveDelayMs;
        }
        if (playViewMode == 1) {
            float frameWidth = Math.min(width, height * 16f / 9f);
            float frameHeight = frameWidth * 9f / 16f;
            canvas.drawColor(Color.BLACK);
            canvas.save();
            canvas.translate((width - frameWidth) / 2f, (height - frameHeight) / 2f);
            canvas.clipRect(0, 0, frameWidth, frameHeight);
            paint(canvas, (int) frameWidth, (int) frameHeight, name, line2, time);
            canvas.restore();
        } else {
            paint(canvas, width, height, name, line2, time);
        }
        return true;
    }

    private void paint(Canvas canvas, int width, int height, String name, String line2, long time) {
        float hue = Math.abs((String.valueOf(cid) + channelNo).hashCode() % 360);
        canvas.drawColor(Color.HSVToColor(new float[]{hue, 0.45f, 0.35f}));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float barTop = height * 0.75f;
        for (int i = 0; i < BARS.length; i++) {
            paint.setColor(BARS[i]);
            canvas.drawRect(width * i / (float) BARS.length, barTop, width * (i + 1) / (float) BARS.length, height, paint);
        }
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(height / 9f);
        canvas.drawText(name, width / 2f, height * 0.3f, paint);
        paint.setTextSize(height / 16f);
        canvas.drawText(line2, width / 2f, height * 0.45f, paint);
        canvas.drawText(new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH).format(new Date(time)), width / 2f, height * 0.6f, paint);
    }

    /** A recording's file, written frame by frame while the player plays. */
    private final class Recording {
        private final File file;
        private final Writer writer;
        private final ScheduledFuture<?> ticks;
        private long frames;
        private long lastFrameAt;

        Recording(File file) throws IOException {
            this.file = file;
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            writer.write("QVREC " + title + " CH" + channelNo + " stream " + stream + " " + (playback ? "playback" : "live") + "\n");
            lastFrameAt = System.currentTimeMillis() - 1000 / FRAME_RATE;
            writeFrames();
            ticks = WORKER.scheduleWithFixedDelay(this::writeFrames, RECORD_TICK_MS, RECORD_TICK_MS, TimeUnit.MILLISECONDS);
        }

        /** Writes the frames that played since the last ones. */
        private synchronized void writeFrames() {
            long now = System.currentTimeMillis();
            long due = (now - lastFrameAt) * FRAME_RATE / 1000;
            if (due <= 0) {
                return;
            }
            long first = lastFrameAt;
            lastFrameAt += due * 1000 / FRAME_RATE;
            if (state != PLAYING) {
                return;
            }
            SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT + ".SSS", Locale.ENGLISH);
            try {
                for (long i = 1; i <= due; i++) {
                    long at = first + i * 1000 / FRAME_RATE;
                    writer.write("frame " + (++frames) + " " + format.format(new Date(playback ? position : at)) + "\n");
                }
                writer.flush();
            } catch (IOException e) {
                // the frames that could not be written are lost, as on a full card
            }
        }

        /** 0 when frames were kept, else -1000 and the file is gone. */
        synchronized int close() {
            ticks.cancel(false);
            try {
                writer.close();
            } catch (IOException e) {
                return -1000;
            }
            if (frames == 0) {
                file.delete();
                return -1000;
            }
            return 0;
        }
    }

    /** PTZ commands, one after the other as they were given (a stop must not overtake its move). */
    private static final java.util.concurrent.ExecutorService CONTROL = java.util.concurrent.Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "player-control");
        thread.setDaemon(true);
        return thread;
    });

    /** The device's news for the app; every method does nothing unless overridden. */
    public static class DeviceCallBackImp {
        public void onDeviceAviChange(boolean isAvi) {
        }

        public void onDeviceHangUp(int hangUpType) {
        }

        /** state 1: the device's clock is off and should be set. */
        public void onDeviceSynchronizationTime(int state) {
        }

        public void onGetChannelAbility(QvChannelAbility channelAbility) {
        }

        public void onSetLightAlarmStateResult(int result) {
        }

        /** The channel's PTZ abilities: element 6 nonzero means PTZ is off, element 8 is the PTZ speed. */
        public void onGetDevicePtzEnableState(int channel, List<Integer> channelInfoList) {
        }

        public void onGetRecordInfo(QvDeviceRecordInfo deviceRecordInfo) {
        }

        /** A light's state: the key, the value set and the state the device keeps (0 on, 1 off). */
        public void onGetLightAlarmState(int channelId, int key, int value, int state) {
        }
    }

    /**
     * Tells the app the state the device keeps of each of its lights (key 2 alarm light, 3 siren,
     * 4 fill light, 5 human tracking: 0 on, 1 off), 3 for one it does not have; the device does
     * so when a stream opens.
     */
    private void lightStates(int mySession) {
        Reply lights = request("get.light.state", channelNo, null);
        if (!lights.ok()) {
            return;
        }
        int channel = channelNo;
        for (int key = 2; key < LIGHTS.length; key++) {
            int light = key;
            int state = number(lights.value("light/" + LIGHTS[key], "3"), 3);
            call(mySession, callBack -> callBack.onGetLightAlarmState(channel, light, state, state));
        }
    }

    /** Tells the app the device hung up the stream it opened, when its reply says so (15: privacy mode). */
    private void hangUp(int mySession, Reply reply) {
        int type = number(reply.value("hangup", ""), 0);
        if (type != 0) {
            call(mySession, callBack -> callBack.onDeviceHangUp(type));
        }
    }

    /** How the picture fills its view now (see setPlayViewMode). */
    public int getPlayViewMode() {
        return playViewMode;
    }

    /** Told each new player state on the main thread. */
    public interface PlayStatusListener {
        void onPlayStatus(int state);
    }

    private volatile PlayStatusListener statusListener;
    private int reportedState = IDLE;
    private volatile Runnable deviceInfoChangeListener;

    /** Tells listener each new state of this player (watch: whether it is watched at all). */
    public void setPlayStatusListener(PlayStatusListener listener, boolean watch) {
        statusListener = watch ? listener : null;
    }

    /** Told when the device's information changes; the device stand-in's never does while it plays. */
    public void setDeviceInfoChangeListener(Runnable listener) {
        deviceInfoChangeListener = listener;
    }

    /** The view the player draws on, flat. */
    public void setPlayView(MyGLSurfaceView view) {
        setPlayView(view, 0);
    }

    /** Starts the live stream of the channel, as startPreviewPlay. */
    public void startPlay() {
        startPreviewPlay();
    }

    private void reportState() {
        PlayStatusListener listener = statusListener;
        int now;
        synchronized (this) {
            if (listener == null || state == reportedState) {
                return;
            }
            reportedState = state;
            now = state;
        }
        onMain(() -> listener.onPlayStatus(now));
    }
}
