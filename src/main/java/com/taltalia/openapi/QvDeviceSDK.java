package com.taltalia.openapi;

import android.util.Base64;

import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.DeviceRequestHelp;
import com.taltalia.qvweb.device.HttpDeviceManager;
import com.taltalia.qvweb.device.bean.json.request.DeviceLightImmunityContent;
import com.taltalia.qvweb.device.bean.json.request.DeviceWorkModeContent;
import com.taltalia.qvweb.device.bean.json.respond.DeviceNightVisionContent;
import com.taltalia.qvweb.device.bean.json.respond.DevicePrivacyModeContent;
import com.taltalia.qvweb.device.bean.json.respond.GetLightImmunityContent;
import com.taltalia.qvweb.device.bean.json.respond.QvBaseJsonRespond;
import com.taltalia.qvweb.device.bean.requset.SetAudioCodecInfoContent;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.respond.DeviceAllInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceFishEyeSettingResp;
import com.taltalia.qvweb.device.bean.respond.GetIndicatorledLightResp;
import com.taltalia.qvweb.device.bean.respond.GetIsSupportSmartLightResp;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetAllInfo;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
import com.taltalia.qvweb.device.entity.QvAlarmChannelInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSoundLightControlInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVolumeInfo;
import com.taltalia.qvweb.device.entity.NewAlarmOutInfo;
import com.taltalia.qvweb.device.entity.QvNetworkConfigurationInfo;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's entry to its devices. A device is named by its uid (the cid of the device list) and
 * reached at the address the list gives; each call runs the matching HttpDeviceManager request, or
 * the same DeviceApi path for the settings HttpDeviceManager has no method for, and answers its
 * listener on the main thread. A failure answers with a code: the device's mapped error code,
 * -7 for a reply without content, -1 for a device not in the list or not reached.
 */
public final class QvDeviceSDK {
    private static final QvDeviceSDK INSTANCE = new QvDeviceSDK();

    private final Map<String, QvDevice> qvDevices = new HashMap<>();

    private QvDeviceSDK() {
    }

    public static QvDeviceSDK getInstance() {
        return INSTANCE;
    }

    /** The SDK's view of a device of the list, kept so what the SDK learns about it stays. */
    private synchronized QvDevice getQvDevice(String uid) {
        Device device = uid == null ? null : DeviceManager.getDevice(uid);
        if (device == null) {
            return null;
        }
        QvDevice qvDevice = qvDevices.get(uid);
        if (qvDevice == null) {
            qvDevice = new QvDevice();
            qvDevices.put(uid, qvDevice);
        }
        qvDevice.setUmid(device.getCid());
        qvDevice.setName(device.getDeviceName());
        qvDevice.setIp(device.getIp());
        qvDevice.setPort(device.getPort());
        qvDevice.setIpAddDevice(device.isIpAdd());
        qvDevice.setLanConnect(device.isIpAdd());
        return qvDevice;
    }

    private <T> void load(String uid, Function<QvDevice, Observable<T>> request, LoadListener<T> listener) {
        QvDevice device = getQvDevice(uid);
        Observable<T> call = device == null ? Observable.error(new Exception("-1")) : Observable.defer(() -> request.apply(device));
        call.observeOn(AndroidSchedulers.mainThread()).subscribe(
                value -> listener.onResult(new QvResult<>(value)),
                error -> listener.onResult(new QvResult<>(codeOf(error), null)));
    }

    /** A setter: the listener gets 0 (or the value the request emits), or the failure code. */
    private void set(String uid, Function<QvDevice, Observable<Integer>> request, SimpleLoadListener listener) {
        load(uid, request, result -> listener.onResult(result.retSuccess() ? result.getResult() : result.getCode()));
    }

    /** The SDK and device codes travel as exception messages; anything else is -1. */
    private static int codeOf(Throwable error) {
        try {
            return Integer.parseInt(String.valueOf(error.getMessage()).trim());
        } catch (NumberFormatException e) {
            LogUtil.e("device request failed: " + error);
            return -1;
        }
    }

    private static <T> Observable<T> content(QvBaseJsonRespond<T> reply) {
        if (reply.getBody() == null) {
            return Observable.error(new Exception("-7"));
        }
        if (reply.getBody().getError() != 0) {
            return Observable.error(new Exception(String.valueOf(QvNetDeviceCoreHelper.convertCgiError(reply.getBody().getError()))));
        }
        if (reply.getBody().getContent() == null) {
            return Observable.error(new Exception("-7"));
        }
        return Observable.just(reply.getBody().getContent());
    }

    private static Observable<Integer> done(QvBaseJsonRespond<Object> reply) {
        if (reply.getBody() == null) {
            return Observable.error(new Exception("-7"));
        }
        if (reply.getBody().getError() != 0) {
            return Observable.error(new Exception(String.valueOf(QvNetDeviceCoreHelper.convertCgiError(reply.getBody().getError()))));
        }
        return Observable.just(0);
    }

    private static HttpDeviceManager http() {
        return HttpDeviceManager.getInstance();
    }

    // ---------------------------------------------------------------- device state

    public void getDeviceAllInfo(String uid, LoadListener<QvDeviceAllInfo> listener) {
        load(uid, device -> http().getDeviceAllInfo(device), listener);
    }

    public void getDeviceAllInfoIot(String uid, LoadListener<DeviceAllInfoResp> listener) {
        load(uid, device -> http().getDeviceAllInfoIot(device), listener);
    }

    public void getDeviceQrCode(String uid, LoadListener<String> listener) {
        load(uid, device -> http().getDeviceQrCode(device), listener);
    }

    public void getDeviceNetWorkCloud(String uid, LoadListener<String> listener) {
        load(uid, device -> http().getDeviceNetWorkCLoud(device), listener);
    }

    public void getDeviceNetWorkCloudQrcode(String uid, LoadListener<String> listener) {
        load(uid, device -> http().getDeviceNetWorkCloudqrcode(device), listener);
    }

    public void setDeviceReboot(String uid, SimpleLoadListener listener) {
        set(uid, device -> RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setDeviceReboot(DeviceRequestHelp.setDeviceReboot(device)))
                .flatMap(res -> res.getBody() == null ? Observable.error(new Exception("-7"))
                        : res.getBody().getError() == 0 ? Observable.just(0)
                        : Observable.error(new Exception(String.valueOf(QvNetDeviceCoreHelper.convertCgiError(res.getBody().getError()))))),
                listener);
    }

    // ---------------------------------------------------------------- general settings and time

    public void getDeviceGeneralSettingInfo(String uid, LoadListener<QvDeviceGeneralSettingInfo> listener) {
        load(uid, device -> http().getDeviceGeneralSettingInfo(device), listener);
    }

    /** The general settings, daylight saving time (dst) among them. */
    public void setDeviceGeneralSettingInfo(String uid, QvDeviceGeneralSettingInfo info, SimpleLoadListener listener) {
        set(uid, device -> http().setDeviceGeneralSettingInfo(device, info), listener);
    }

    // ---------------------------------------------------------------- image

    public void setScreenFlipState(String uid, int state, SimpleLoadListener listener) {
        set(uid, device -> http().setScreenFlipState(device, state), listener);
    }

    public void setVideoSwitchState(String uid, int state, SimpleLoadListener listener) {
        set(uid, device -> http().setVideoSwitchState(device, state), listener);
    }

    /** mode 0 is on, 1 off, 2 auto, as QvDeviceAllInfo.getInfraredLightMode reports it. */
    public void setInfraredLight(String uid, int mode, SimpleLoadListener listener) {
        set(uid, device -> RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setInfraredLight(DeviceRequestHelp.setInfraredLight(device, mode)))
                .flatMap(res -> res.getBody().getError() == 0 ? Observable.just(0)
                        : Observable.error(new Exception(String.valueOf(QvNetDeviceCoreHelper.convertCgiError(res.getBody().getError()))))),
                listener);
    }

    public void getDeviceNightVision(String uid, LoadListener<DeviceNightVisionContent> listener) {
        load(uid, device -> RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getDeviceNightVision(DeviceRequestHelp.getDeviceNightVision(device)))
                .flatMap(QvDeviceSDK::content), listener);
    }

    public void setDeviceNightVision(String uid, DeviceNightVisionContent content, SimpleLoadListener listener) {
        set(uid, device -> RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setDeviceNightVision(DeviceRequestHelp.setDeviceNightVision(device, content)))
                .flatMap(QvDeviceSDK::done), listener);
    }

    public void getDeviceLightImmunityQv(String uid, LoadListener<GetLightImmunityContent> listener) {
        load(uid, device -> RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getDeviceLightImmunity(DeviceRequestHelp.getDeviceLightImmunity(device)))
                .flatMap(QvDeviceSDK::content), listener);
    }

    public void getDeviceLightImmunity(String uid, LoadListener<GetLightImmunityContent> listener) {
        getDeviceLightImmunityQv(uid, listener);
    }

    public void setDeviceLightImmunityQv(String uid, DeviceLightImmunityContent content, SimpleLoadListener listener) {
        set(uid, device -> RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setDeviceLightImmunity(DeviceRequestHelp.setDeviceLightImmunity(device, content)))
                .flatMap(QvDeviceSDK::done), listener);
    }

    public void getIndicatorLedSwitch(String uid, LoadListener<GetIndicatorledLightResp> listener) {
        load(uid, device -> http().getIndicatorLedSwitch(device), listener);
    }

    /** state is "led_on" or "led_off". */
    public void setIndicatorLedSwitch(String uid, String state, SimpleLoadListener listener) {
        set(uid, device -> http().setIndicatorLedSwitch(device, state), listener);
    }

    // ---------------------------------------------------------------- audio

    /** Turns audio capture of a channel on (enable 1) or off. */
    public void setAudioRecording(String uid, int channel, int enable, SimpleLoadListener listener) {
        SetAudioCodecInfoContent content = new SetAudioCodecInfoContent();
        content.setEnabled(enable == 1);
        set(uid, device -> http().setAudioCodecInfo(device, channel, content), listener);
    }

    public void getVolumeInfo(String uid, LoadListener<QvDeviceVolumeInfo> listener) {
        load(uid, device -> RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getVolumeInfo(DeviceRequestHelp.getVolumeInfo(device)))
                .flatMap(QvDeviceSDK::content), listener);
    }

    public void setVolumeInfo(String uid, QvDeviceVolumeInfo info, SimpleLoadListener listener) {
        set(uid, device -> RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setVolumeInfo(DeviceRequestHelp.setVolumeInfo(device, info)))
                .flatMap(QvDeviceSDK::done), listener);
    }

    // ---------------------------------------------------------------- storage and firmware

    /** Formats the storage card id; the listener gets 0 once the device has started. */
    public void formatDeviceStorage(String uid, int id, SimpleLoadListener listener) {
        set(uid, device -> http().setDeviceTfCardFormat(device, id).map(formatting -> 0), listener);
    }

    public void startUpgrade(String uid, SimpleLoadListener listener) {
        set(uid, device -> http().setDeviceUpgrade(device), listener);
    }

    public void getUpgradeProcess(String uid, LoadListener<Integer> listener) {
        load(uid, device -> http().getDeviceUpgradeProcess(device), listener);
    }

    public void getUpgradeStatus(String uid, LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        load(uid, device -> http().getDeviceUpgradeStatus(device), listener);
    }

    public void getUpgradeVersion(String uid, LoadListener<QvDeviceLatestVersionInfo> listener) {
        load(uid, device -> http().getDeviceLatestVersion(device), listener);
    }

    // ---------------------------------------------------------------- network

    /** The device's network settings; type "IOT_IPC" gives only its main address. */
    public void getVsuNetworkConfig(String uid, String type, LoadListener<List<QvNetworkConfigInfo>> listener) {
        load(uid, device -> http().getDeviceNetworkConfigEx(device, type).map(cards -> {
            List<QvNetworkConfigInfo> list = new ArrayList<>();
            for (QvDevice card : cards) {
                QvNetworkConfigInfo info = new QvNetworkConfigInfo();
                info.setDhcp(card.isDhcp());
                info.setIp(card.getIpAddress());
                info.setIpaddress(card.getIpAddress());
                info.setSubMask(card.getSubmask());
                info.setGateway(card.getGateway());
                info.setDns(card.getDns());
                info.setSecondarydns(card.getSecondarydns());
                list.add(info);
            }
            return list;
        }), listener);
    }

    public void setNetworkConfigEx(String uid, QvNetworkConfigInfo config, SimpleLoadListener listener) {
        QvNetworkConfigurationInfo info = new QvNetworkConfigurationInfo();
        info.setAddress(config.getIpaddress());
        info.setIdhcp(config.isDhcp());
        info.setSubmask(config.getSubMask());
        info.setGateway(config.getGateway());
        info.setDns(config.getDns());
        info.setSecondarydns(config.getSecondarydns());
        set(uid, device -> http().setVsuNetworkAllConfigInfo(device, -1, info), listener);
    }

    // ---------------------------------------------------------------- account and password

    /** secure is encrypted with the device's salt, so it can be sent to the device. */
    public void getDeviceSecureAbilityInfo(String uid, int channel, String secure, LoadListener<String> listener) {
        load(uid, device -> http().getDeviceSecureAbilityInfo(device, channel, secure), listener);
    }

    /** Changes the device password; encrypted is newPassword as getDeviceSecureAbilityInfo gave it. */
    public void modifyAuthCode(String uid, String oldPassword, String newPassword, String encrypted, int secureMode, SimpleLoadListener listener) {
        set(uid, device -> http().modifyDevOuterAuthCode(device, device.getUsername(), oldPassword, newPassword,
                encrypted != null, newPassword, encrypted, secureMode).map(changed -> 0), passwordChanged(uid, newPassword, listener));
    }

    public void modifyAuthCode(String uid, String oldPassword, String newPassword, int secureMode, SimpleLoadListener listener) {
        set(uid, device -> http().modifyDevOuterAuthCode(device, device.getUsername(), oldPassword, newPassword,
                false, newPassword, secureMode).map(changed -> 0), passwordChanged(uid, newPassword, listener));
    }

    /** Once the device took its new password, the app logs in with it and tells the screens that play the device. */
    private static SimpleLoadListener passwordChanged(String uid, String newPassword, SimpleLoadListener listener) {
        return result -> {
            Device device = DeviceManager.getDevice(uid);
            if (result == 0 && device != null) {
                device.setDevPassword(newPassword);
                device.update();
                EventBus.getDefault().post(new MessageDeviceChangeEvent(uid, true));
            }
            listener.onResult(result);
        };
    }

    /**
     * Encrypts plain with AES-256 under the SHA-256 of key ("user:salt:secret"), as the device
     * checks it; the result is Base64.
     */
    public String sslAes256EncryptForAuthVSU(String plain, String key) {
        try {
            byte[] aesKey = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AES-256 is not available", e);
        }
    }

    // ---------------------------------------------------------------- alarms and detection

    public void getAlarmChannel(String uid, LoadListener<QvAlarmChannelInfo> listener) {
        load(uid, device -> http().getAlarmChannel(device), listener);
    }

    /** Renames the alarm channel id. */
    public void setAlarmChannel(String uid, String id, String name, SimpleLoadListener listener) {
        set(uid, device -> http().setAlarmChannel(device, id, name), listener);
    }

    public void setHumanTrace(String uid, boolean enabled, SimpleLoadListener listener) {
        set(uid, device -> http().setHumanTraceInfo(device, enabled), listener);
    }

    public void getIotSoundLightConfig(String uid, int channel, LoadListener<QvDeviceSoundLightControlInfo> listener) {
        load(uid, device -> http().getIotSoundLightConfig(device, channel), listener);
    }

    public void setIotSoundLightConfig(String uid, QvDeviceSoundLightControlInfo info, SimpleLoadListener listener) {
        set(uid, device -> http().setIotSoundLightConfig(device, info), listener);
    }

    /** The settings of one kind of alarm (type) of a channel. */
    public void getAlarmDetailConfig(String uid, int type, int channel, LoadListener<QvAlarmConfig> listener) {
        load(uid, device -> RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getAlarmDetailConfig(DeviceRequestHelp.getAlarmDetailConfig(device, type, channel)))
                .flatMap(QvDeviceSDK::content), listener);
    }

    public void setAlarmDetailConfig(String uid, QvAlarmConfig config, SimpleLoadListener listener) {
        set(uid, device -> RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setAlarmDetailConfig(DeviceRequestHelp.setAlarmDetailConfig(device, config)))
                .flatMap(QvDeviceSDK::done), listener);
    }

    public void getDeviceWorkMode(String uid, LoadListener<DeviceWorkModeContent> listener) {
        load(uid, device -> RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getDeviceWorkMode(DeviceRequestHelp.getDeviceWorkMode(device)))
                .flatMap(QvDeviceSDK::content), listener);
    }

    public void setDeviceWorkMode(String uid, DeviceWorkModeContent content, SimpleLoadListener listener) {
        set(uid, device -> RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setDeviceWorkMode(DeviceRequestHelp.setDeviceWorkMode(device, content)))
                .flatMap(QvDeviceSDK::done), listener);
    }

    public void getDevicePrivacyMode(String uid, LoadListener<DevicePrivacyModeContent> listener) {
        load(uid, device -> RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getDevicePrivacyMode(DeviceRequestHelp.getDevicePrivacyMode(device)))
                .flatMap(QvDeviceSDK::content), listener);
    }

    public void setDevicePrivacyMode(String uid, DevicePrivacyModeContent content, SimpleLoadListener listener) {
        set(uid, device -> RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setDevicePrivacyMode(DeviceRequestHelp.setDevicePrivacyMode(device, content)))
                .flatMap(QvDeviceSDK::done), listener);
    }

    // ---------------------------------------------------------------- recording schedule

    /**
     * type 0 records by hand ("manual"); any other type records on the schedule of days, where a
     * day's type 1 records on alarm and 2 always.
     */
    public void setVideoProgram(String uid, int type, List<QvDeviceVideoProgramInfo> days, SimpleLoadListener listener) {
        VideoProgramContent.Schedule schedule = null;
        if (type != 0) {
            schedule = new VideoProgramContent.Schedule();
            VideoProgramContent.VideoTime[][] times = new VideoProgramContent.VideoTime[8][6];
            for (QvDeviceVideoProgramInfo info : days) {
                String kind = info.getType() == 1 ? "md,alarm" : "standard";
                int day = info.getDay();
                if (day < 1 || day > 7) {
                    continue;
                }
                int slot = 0;
                while (slot < 5 && times[day][slot] != null) {
                    slot++;
                }
                // each slot of a day has its own element type (time, time2 ... time6)
                times[day][slot] = switch (slot) {
                    case 0 -> new VideoProgramContent.VideoTime(kind, info.getStartTime(), info.getEndTime());
                    case 1 -> new VideoProgramContent.VideoTime2(kind, info.getStartTime(), info.getEndTime());
                    case 2 -> new VideoProgramContent.VideoTime3(kind, info.getStartTime(), info.getEndTime());
                    case 3 -> new VideoProgramContent.VideoTime4(kind, info.getStartTime(), info.getEndTime());
                    case 4 -> new VideoProgramContent.VideoTime5(kind, info.getStartTime(), info.getEndTime());
                    default -> new VideoProgramContent.VideoTime6(kind, info.getStartTime(), info.getEndTime());
                };
            }
            for (int day = 1; day <= 7; day++) {
                VideoProgramContent.VideoTime[] t = times[day];
                if (t[0] == null) {
                    continue;
                }
                VideoProgramContent.VideoTime2 t2 = (VideoProgramContent.VideoTime2) t[1];
                VideoProgramContent.VideoTime3 t3 = (VideoProgramContent.VideoTime3) t[2];
                VideoProgramContent.VideoTime4 t4 = (VideoProgramContent.VideoTime4) t[3];
                VideoProgramContent.VideoTime5 t5 = (VideoProgramContent.VideoTime5) t[4];
                VideoProgramContent.VideoTime6 t6 = (VideoProgramContent.VideoTime6) t[5];
                switch (day) {
                    case 1 -> schedule.setMonday(new VideoProgramContent.Monday(t[0], t2, t3, t4, t5, t6));
                    case 2 -> schedule.setTuesday(new VideoProgramContent.Tuesday(t[0], t2, t3, t4, t5, t6));
                    case 3 -> schedule.setWednesday(new VideoProgramContent.Wednesday(t[0], t2, t3, t4, t5, t6));
                    case 4 -> schedule.setThursday(new VideoProgramContent.Thursday(t[0], t2, t3, t4, t5, t6));
                    case 5 -> schedule.setFriday(new VideoProgramContent.Friday(t[0], t2, t3, t4, t5, t6));
                    case 6 -> schedule.setSaturday(new VideoProgramContent.Saturday(t[0], t2, t3, t4, t5, t6));
                    case 7 -> schedule.setSunday(new VideoProgramContent.Sunday(t[0], t2, t3, t4, t5, t6));
                    default -> {
                    }
                }
            }
        }
        VideoProgramContent content = new VideoProgramContent();
        content.setChannel(new VideoProgramContent.Channel(1,
                new VideoProgramContent.Recordconfig(null, null, null, type == 0 ? "manual" : "schedule", schedule)));
        setVideoProgramIot(uid, content, listener);
    }

    public void setVideoProgramIot(String uid, VideoProgramContent content, SimpleLoadListener listener) {
        set(uid, device -> http().setVideoProgram(device, content), listener);
    }

    // ---------------------------------------------------------------- synchronous playback

    /**
     * Starts (start true) or ends the synchronous playback of the open channels' recordings at
     * time: the players go on from it together (the player's JNI runs it).
     */
    public void synchronousPlayback(QvDateTime time, boolean start) {
        LogUtil.i("synchronous playback " + (start ? "at " + time.parseXml() : "ended"));
        QvJniFunc.synchronousPlayback(time, start);
    }

    /** The direction of the synchronous playback: 1 forward, any other backward. */
    public void synchronousPlaybackTaskSetPlayBackMode(int mode) {
        QvJniFunc.synchronousPlaybackMode(mode);
    }

    /** The speed of the synchronous playback, a multiple of normal. */
    public void synchronousPlaybackTaskSetSpeed(int speed) {
        QvJniFunc.synchronousPlaybackSpeed(speed);
    }

    public void synchronousPlaybackTaskPause() {
        QvJniFunc.synchronousPlaybackPause(true);
    }

    public void synchronousPlaybackTaskResume() {
        QvJniFunc.synchronousPlaybackPause(false);
    }

    /** Sets the device's time zone ("GMT+08:00") and clock ("yyyy-MM-dd HH:mm:ss"). */
    public void setTimeZone(String uid, String zone, String time, SimpleLoadListener listener) {
        set(uid, device -> http().setTimeZone(device, zone, time), listener);
    }

    // ---------------------------------------------------------------- recordings

    /** The recordings of a channel in a time range, on the stream(s) the parameter asks for. */
    public void searchRecordFile(String uid, QvSearchParam param, LoadListener<QvSearchMedia> listener) {
        load(uid, device -> http().getRecordMessage(device, param), listener);
    }

    /** The alarm recordings of a channel in a time range. */
    public void searchAlarmRecordFile(String uid, QvSearchParam param, LoadListener<QvSearchMedia> listener) {
        load(uid, device -> http().getRecordAlarmMessage(device, param), listener);
    }

    /** The days of a month ("yyyy-MM") with recordings on a channel (1-based): one digit a day, 1 recorded. */
    public void searchRecordDays(String uid, String month, int channel, int streamType, LoadListener<String> listener) {
        load(uid, device -> http().getRecordSearch(device, month, channel, "android", String.valueOf(streamType)), listener);
    }

    /** The SDK's view of a device of the list (null for one not in it), for QvVariates. */
    QvDevice getKeptQvDevice(String uid) {
        return getQvDevice(uid);
    }

    // ---------------------------------------------------------------- the preview's controls

    public void getPTZPresetAllInfo(String uid, LoadListener<GetPTZPresetAllInfo> listener) {
        load(uid, device -> http().getPTZPresetAllInfo(device), listener);
    }

    /** The channel's presets: their numbers and names. */
    public void getPTZPreset(String uid, int channel, LoadListener<List<QvPTZPresetInfo>> listener) {
        load(uid, device -> http().getPTZPreset(device, channel).map(presets -> {
            List<QvPTZPresetInfo> list = new ArrayList<>();
            for (GetPTZPresetResp.Preset preset : presets) {
                QvPTZPresetInfo info = new QvPTZPresetInfo();
                info.setId(preset.getPresetId());
                info.setName(preset.getPresetName());
                list.add(info);
            }
            return list;
        }), listener);
    }

    /** Turns the channel's head to the preset. */
    public void gotoPTZPreset(String uid, int channel, String presetId, SimpleLoadListener listener) {
        set(uid, device -> http().setPTZPresetPosition(device, presetId, channel), listener);
    }

    /** Keeps where the channel's head looks as a new preset with the name; the listener gets the id the device gave it. */
    public void addPTZPreset(String uid, int channel, String name, LoadListener<String> listener) {
        load(uid, device -> http().setPTZPresetEx(device, name, channel), listener);
    }

    public void deletePTZPreset(String uid, int channel, List<String> presetIds, SimpleLoadListener listener) {
        set(uid, device -> http().deletePTZPreset(device, presetIds, channel), listener);
    }

    /** Renames preset index, and makes it the guard position (operation 1) or not (0). */
    public void updatePTZPreset(String uid, int operation, String name, int index, SimpleLoadListener listener) {
        set(uid, device -> http().updatePTZPreset(device, operation, name, index), listener);
    }

    public void setPTZSpeed(String uid, int speed, SimpleLoadListener listener) {
        set(uid, device -> http().setPTZSpeed(device, speed), listener);
    }

    public void getDeviceFisheyeState(String uid, LoadListener<DeviceFishEyeSettingResp.Body.Content.Channel> listener) {
        load(uid, device -> http().getDeviceFisheyeState(device), listener);
    }

    public void setDeviceFisheyeState(String uid, int channel, String mountMode, String fisheyeMode, SimpleLoadListener listener) {
        set(uid, device -> http().setDeviceFisheyeState(device, channel, mountMode, fisheyeMode), listener);
    }

    public void getIsSupportSmartLight(String uid, int channel, LoadListener<GetIsSupportSmartLightResp> listener) {
        load(uid, device -> http().getIsSupportSmartLight(device, channel), listener);
    }

    public void setSmartLightMode(String uid, int channel, int mode, SimpleLoadListener listener) {
        set(uid, device -> http().setSmartLightMode(device, channel, mode, 0), listener);
    }

    public void getNewAlarmOutConfig(String uid, int channel, LoadListener<NewAlarmOutInfo> listener) {
        load(uid, device -> http().getNewAlarmOutConfig(device, channel), listener);
    }

    /** Sets the alarm output numbered port of the channel (-1: the recorder's own) to state, on for delay seconds. */
    public void setNewAlarmOutConfig(String uid, int channel, int port, int delay, String state, SimpleLoadListener listener) {
        set(uid, device -> http().setNewAlarmOutConfig(device, channel, port, delay, state), listener);
    }

    /** Turns the device's privacy mode (its covered lens) on or off, keeping its schedule. */
    public void switchPrivacyMode(String uid, boolean on, SimpleLoadListener listener) {
        getDevicePrivacyMode(uid, result -> {
            if (!result.retSuccess() || result.getResult().getSchedulemodel() == null) {
                listener.onResult(result.retSuccess() ? -7 : result.getCode());
                return;
            }
            DevicePrivacyModeContent content = result.getResult();
            content.getSchedulemodel().setEnabled(String.valueOf(on));
            setDevicePrivacyMode(uid, content, listener);
        });
    }

    /** Calibrates the channel's PTZ head: it runs through its range and back home. */
    public void setPtzCalibration(String uid, int channel, SimpleLoadListener listener) {
        set(uid, device -> RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setPtzCalibration(DeviceRequestHelp.setPtzCalibration(device, channel)))
                .flatMap(res -> res.getBody().getError() == 0 ? Observable.just(0)
                        : Observable.error(new Exception(String.valueOf(QvNetDeviceCoreHelper.convertCgiError(res.getBody().getError()))))),
                listener);
    }

    /**
     * The channel's smart light mode (0 off, 1 on, 2 auto) and which modes it has (auto, on, off);
     * -10 when the device has no smart light mode.
     */
    public void getSmartLightMode(String uid, int channel, LoadListener<android.util.Pair<Integer, boolean[]>> listener) {
        load(uid, device -> RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getSmartLightMode(DeviceRequestHelp.getSmartLightMode(device, channel)))
                .flatMap(QvDeviceSDK::smartLightMode), listener);
    }

    /** The alarm outputs (relays) of the older kind, with their number, name and state. */
    public void getAlarmOutList(String uid, int channel, LoadListener<List<com.taltalia.qvnet.device.entity.QvAlarmOut>> listener) {
        load(uid, device -> RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.getAlarmOutList(DeviceRequestHelp.getAlarmOutList(device, channel)))
                .flatMap(QvDeviceSDK::alarmOuts), listener);
    }

    /** Sets the alarm output (by its number) to its state. */
    public void setAlarmOut(String uid, int channel, com.taltalia.qvnet.device.entity.QvAlarmOut alarmOut, SimpleLoadListener listener) {
        set(uid, device -> RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setAlarmOut(DeviceRequestHelp.setAlarmOut(device, channel, alarmOut.getId(), alarmOut.getState())))
                .flatMap(res -> res.getBody() == null ? Observable.error(new Exception("-7"))
                        : res.getBody().getError() == 0 ? Observable.just(0)
                        : Observable.error(new Exception(String.valueOf(QvNetDeviceCoreHelper.convertCgiError(res.getBody().getError()))))),
                listener);
    }

    /** What the device does not have (its error -2) is "unsupported" (-10) to the preview. */
    private static final int DEVICE_UNSUPPORTED = -2;
    private static final int UNSUPPORTED = -10;

    /** The mode and the flags of the modes the channel has, in the menu's order: auto, on, off. */
    private static Observable<android.util.Pair<Integer, boolean[]>> smartLightMode(com.taltalia.qvweb.device.bean.respond.GetSmartLightModeResp reply) {
        if (reply.getBody() == null || reply.getBody().getError() == 0 && reply.getBody().getContent() == null) {
            return Observable.error(new Exception("-7"));
        }
        int error = reply.getBody().getError();
        if (error != 0) {
            return Observable.error(new Exception(String.valueOf(error == DEVICE_UNSUPPORTED ? UNSUPPORTED : QvNetDeviceCoreHelper.convertCgiError(error))));
        }
        List<String> modes = new ArrayList<>();
        for (String mode : String.valueOf(reply.getBody().getContent().getSupport()).split(",")) {
            modes.add(mode.trim());
        }
        boolean[] has = {modes.contains("2"), modes.contains("1"), modes.contains("0")};
        return Observable.just(new android.util.Pair<>(reply.getBody().getContent().getMode(), has));
    }

    private static Observable<List<com.taltalia.qvnet.device.entity.QvAlarmOut>> alarmOuts(com.taltalia.qvweb.device.bean.respond.GetAlarmOutResp reply) {
        if (reply.getBody() == null) {
            return Observable.error(new Exception("-7"));
        }
        if (reply.getBody().getError() != 0) {
            return Observable.error(new Exception(String.valueOf(QvNetDeviceCoreHelper.convertCgiError(reply.getBody().getError()))));
        }
        List<com.taltalia.qvnet.device.entity.QvAlarmOut> list = new ArrayList<>();
        if (reply.getBody().getContent() != null && reply.getBody().getContent().getOutputs() != null) {
            for (com.taltalia.qvweb.device.bean.respond.GetAlarmOutResp.Output output : reply.getBody().getContent().getOutputs()) {
                com.taltalia.qvnet.device.entity.QvAlarmOut alarmOut = new com.taltalia.qvnet.device.entity.QvAlarmOut();
                alarmOut.setId(output.getId());
                alarmOut.setName(output.getName());
                alarmOut.setState(output.getState());
                list.add(alarmOut);
            }
        }
        return Observable.just(list);
    }

    /** A channel's motion detection with its region; the detections that cannot run beside it go off. */
    public void setAlarmMotionDetectionContentSupportMutex(String uid, com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo info, SimpleLoadListener listener) {
        set(uid, device -> http().setAlarmMotionDetectionContentSupportMutex(device, info), listener);
    }

    /** The alarm sound of a channel: the sound files the device has and the one chosen. */
    public void getAlarmVoiceConfig(String uid, int channel, LoadListener<com.taltalia.qvweb.device.entity.QvDeviceAlarmVoiceInfo> listener) {
        load(uid, device -> http().getAlarmVoiceConfig(device, channel), listener);
    }

    /** Chooses the alarm sound (info's file) of info's channel. */
    public void setAlarmVoiceConfig(String uid, com.taltalia.qvweb.device.entity.QvAlarmVoiceInfo info, SimpleLoadListener listener) {
        set(uid, device -> http().setAlarmVoiceConfig(device, info), listener);
    }

    /** Whether the device plays its alarm sound on demand (0 when it does). */
    public void getPlayAlarmAudio(String uid, int channel, SimpleLoadListener listener) {
        set(uid, device -> http().getPlayAlarmAudio(device, channel).map(res -> 0), listener);
    }

    /** Plays the alarm sound now (state 1) or stops it (0). */
    public void setPlayAlarmAudio(String uid, int state, SimpleLoadListener listener) {
        set(uid, device -> http().setPlayAlarmAudio(device, state), listener);
    }

    /** Whether password is the door lock's unlock password: 0, else the device's error. */
    public void checkUnlockPassword(String uid, String password, SimpleLoadListener listener) {
        set(uid, device -> http().checkUnlockPassword(device, password), listener);
    }

    /**
     * Unlocks door id with its password (enabled: the state asked; username: who, if any). The
     * request names the first two numbers enabled and id, in that order.
     */
    public void deviceUnlock(String uid, int enabled, int id, String username, String password, SimpleLoadListener listener) {
        set(uid, device -> http().deviceUnlock(device, enabled, id, username, password), listener);
    }

    /** Sets the device's F1 output (type: its mode). */
    public void setF1State(String uid, String type, SimpleLoadListener listener) {
        set(uid, device -> http().setF1State(device, type), listener);
    }

    /** Switches the device's light attachment numbered id over. */
    public void switchAttachmentLight(String uid, int id, SimpleLoadListener listener) {
        set(uid, device -> attachment(device, DeviceRequestHelp.switchAttachmentLight(device, id)), listener);
    }

    /** Arms (state 1) or disarms (0) the device's alarm host numbered id with its password. */
    public void setAlarmHostState(String uid, int id, int state, String password, SimpleLoadListener listener) {
        set(uid, device -> attachment(device, DeviceRequestHelp.setAlarmHostState(device, id, state, password)), listener);
    }

    /** Calls the device's elevator numbered id. */
    public void callElevator(String uid, int id, SimpleLoadListener listener) {
        set(uid, device -> attachment(device, DeviceRequestHelp.callElevator(device, id)), listener);
    }

    /** Posts an attachment command: 0, or the device's error as an SDK code. */
    private static Observable<Integer> attachment(QvDevice device, String body) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> api.setAttachment(body))
                .flatMap(res -> res.getBody() == null ? Observable.error(new Exception("-7"))
                        : res.getBody().getError() == 0 ? Observable.just(0)
                        : Observable.error(new Exception(String.valueOf(QvNetDeviceCoreHelper.convertCgiError(res.getBody().getError())))));
    }
}
