package com.taltalia.qvweb.device;

import android.text.TextUtils;
import com.taltalia.publico.entity.ModifyDevicePasswordCache;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.bean.requset.AlarmEventhandlerContent;
import com.taltalia.qvweb.device.bean.requset.AlarmProgramScheduleContent;
import com.taltalia.qvweb.device.bean.requset.SetAudioCodecInfoContent;
import com.taltalia.qvweb.device.bean.respond.ComRes;
import com.taltalia.qvweb.device.bean.respond.ModifyDevOuterAuthCodeResp;
import com.taltalia.qvweb.device.entity.QvAlarmInputInfo;
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostVInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVoiceInfo;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import java.util.List;

/**
 * Device requests built on RetrofitUtil.getDeviceApi. Each helper turns a DeviceApi into the
 * matching call, with the request body built by DeviceRequestHelp.
 */
public class HttpDeviceManager extends HttpBaseManager {

    // 修改成功且未返回 tdc 时，更新设备信息并重新获取设备秘钥；否则交给结果处理
    private ObservableSource _lambda$modifyDevOuterAuthCode$103(QvDevice device, String authCode, String password,
            ModifyDevOuterAuthCodeResp resp) throws Exception {
        ModifyDevOuterAuthCodeResp.Body body = resp.getBody();
        int error = body.getError();
        // Error 0 with no tdc means the reply carries no secret, so the device gets the new auth
        // code and password and the secret is fetched separately. Any other outcome, including
        // error 0 with a tdc, is handled from the reply body alone.
        if (error == 0 && TextUtils.isEmpty(body.getContent().getTdc())) {
            device.setAuthCode(authCode);
            device.setPassword(password);
            // These setters run right away inside flatMap and change the caller's device object,
            // before the returned observable is subscribed.
            device.setUsername("adminapp2");
            return Observable.create(emitter -> _lambda$modifyDevOuterAuthCode$101(device, emitter));
        }
        return Observable.create(emitter -> _lambda$modifyDevOuterAuthCode$102(error, body, emitter));
    }

    // 将获取到的秘钥等信息保存到目标设备
    private static void _lambda$modifyDevOuterAuthCode$104(QvDevice secretDevice, QvDevice targetDevice,
            String authCode, ObservableEmitter emitter) throws Exception {
        // An empty secret password leaves the target untouched. secretDevice is still emitted, so
        // the chain completes either way.
        if (!TextUtils.isEmpty(secretDevice.getPassword())) {
            targetDevice.setPassword(secretDevice.getPassword());
            targetDevice.setDataEncodeKey(secretDevice.getDataEncodeKey());
            targetDevice.setAuthCode(authCode);
            targetDevice.setPwdExpiredTime(secretDevice.getPwdExpiredTime());
            // Once a new secret is stored, the auth code is flagged as no longer the default (0).
            targetDevice.setIsDefaultOutAuthcode(0);
            // The cache keeps the same password, key, auth code and expiry that were just written
            // to the target.
            targetDevice.setModifyDevicePasswordCache(new ModifyDevicePasswordCache(secretDevice.getPassword(),
                    secretDevice.getDataEncodeKey(), authCode, secretDevice.getPwdExpiredTime()));
        }
        // This emits the device holding the secret, not the target. The target is only changed in
        // place.
        emitter.onNext(secretDevice);
        emitter.onComplete();
    }

    private static ObservableSource _lambda$modifyDevOuterAuthCode$105(QvDevice targetDevice, String authCode,
            QvDevice secretDevice) throws Exception {
        // Observable.create puts off the target update until subscription.
        return Observable.create(emitter -> _lambda$modifyDevOuterAuthCode$104(secretDevice, targetDevice, authCode,
                emitter));
    }

    private static ObservableSource _lambda$modifyDevOuterAuthCode$106(QvDevice device, String value1, String value2,
            String value3, boolean flag, String optional, DeviceApi api) throws Exception {
        // An empty optional value is sent as null, so the request helper gets no value rather than
        // an empty string.
        return api.modifyDevOuterAuthCode(DeviceRequestHelp.modifyDevOuterAuthCode(device, value1, value2, value3, flag,
                TextUtils.isEmpty(optional) ? null : optional));
    }

    private void _lambda$modifyDevOuterAuthCode$107(QvDevice device, ObservableEmitter emitter) throws Exception {
        // The emitter is passed on, so this observable ends with whatever
        // getDeviceSecretForModifyPwd emits or signals.
        getDeviceSecretForModifyPwd(device, emitter);
    }

    // 失败时响应错误码，否则把返回的秘钥等信息包装成设备
    private static void _lambda$modifyDevOuterAuthCode$108(int error, ModifyDevOuterAuthCodeResp.Body body,
            ObservableEmitter emitter) throws Exception {
        if (error != 0) {
            // This variant reports the raw device error code. The other variants convert it with
            // convertCgiError first.
            EmitterUtils.onError(emitter, error);
        } else {
            QvDevice device = new QvDevice();
            String key = body.getContent().getKey();
            String tdc = body.getContent().getTdc();
            String synctime = body.getContent().getSynctime();
            // A missing key, tdc or synctime becomes "". Later isEmpty checks and setters then
            // never see null, and a "" password skips the target update.
            device.setDataEncodeKey(TextUtils.isEmpty(key) ? "" : key);
            device.setPassword(TextUtils.isEmpty(tdc) ? "" : tdc);
            device.setPwdExpiredTime(TextUtils.isEmpty(synctime) ? "" : synctime);
            emitter.onNext(device);
            emitter.onComplete();
        }
    }

    private ObservableSource _lambda$modifyDevOuterAuthCode$109(QvDevice device, String authCode, String password,
            ModifyDevOuterAuthCodeResp resp) throws Exception {
        ModifyDevOuterAuthCodeResp.Body body = resp.getBody();
        int error = body.getError();
        if (error == 0 && TextUtils.isEmpty(body.getContent().getTdc())) {
            device.setAuthCode(authCode);
            device.setPassword(password);
            // These are set before subscription, so getDeviceSecretForModifyPwd gets the new auth
            // code, password and username on this same device object.
            device.setUsername("adminapp2");
            return Observable.create(emitter -> _lambda$modifyDevOuterAuthCode$107(device, emitter));
        }
        return Observable.create(emitter -> _lambda$modifyDevOuterAuthCode$108(error, body, emitter));
    }

    private static void _lambda$modifyDevOuterAuthCode$110(QvDevice secretDevice, QvDevice targetDevice,
            String authCode, ObservableEmitter emitter) throws Exception {
        if (!TextUtils.isEmpty(secretDevice.getPassword())) {
            targetDevice.setPassword(secretDevice.getPassword());
            targetDevice.setDataEncodeKey(secretDevice.getDataEncodeKey());
            targetDevice.setAuthCode(authCode);
            targetDevice.setPwdExpiredTime(secretDevice.getPwdExpiredTime());
            targetDevice.setIsDefaultOutAuthcode(0);
            targetDevice.setModifyDevicePasswordCache(new ModifyDevicePasswordCache(secretDevice.getPassword(),
                    secretDevice.getDataEncodeKey(), authCode, secretDevice.getPwdExpiredTime()));
        }
        emitter.onNext(secretDevice);
        emitter.onComplete();
    }

    private static ObservableSource _lambda$modifyDevOuterAuthCode$111(QvDevice targetDevice, String authCode,
            QvDevice secretDevice) throws Exception {
        return Observable.create(emitter -> _lambda$modifyDevOuterAuthCode$110(secretDevice, targetDevice, authCode,
                emitter));
    }

    // 请求修改接口 -> 判断结果并获取秘钥 -> 保存设备信息
    private ObservableSource _lambda$modifyDevOuterAuthCode$112(QvDevice device, String value1, String value2,
            String value3, boolean flag, String authCode, String optional) throws Exception {
        // There are three steps: send the request, turn the reply into a secret-holding device,
        // then copy that secret onto device. An error from any step skips the rest and reaches the
        // subscriber.
        return RetrofitUtil.getDeviceApi(device)
                .<ModifyDevOuterAuthCodeResp>flatMap(api -> _lambda$modifyDevOuterAuthCode$106(device, value1, value2,
                        value3, flag, optional, api))
                .<QvDevice>flatMap(resp -> _lambda$modifyDevOuterAuthCode$109(device, authCode, value3, resp))
                .flatMap(secretDevice -> _lambda$modifyDevOuterAuthCode$111(device, value3, secretDevice));
    }

    private static ObservableSource _lambda$modifyDevOuterAuthCode$113(QvDevice device, String value1, String value2,
            String value3, boolean flag, int number, DeviceApi api) throws Exception {
        // This is the same request as the optional-string variant but with an int argument. The
        // rest of its chain follows the same steps.
        return api.modifyDevOuterAuthCode(DeviceRequestHelp.modifyDevOuterAuthCode(device, value1, value2, value3, flag,
                number));
    }

    private void _lambda$modifyDevOuterAuthCode$114(QvDevice device, ObservableEmitter emitter) throws Exception {
        getDeviceSecretForModifyPwd(device, emitter);
    }

    private static void _lambda$modifyDevOuterAuthCode$115(int error, ModifyDevOuterAuthCodeResp.Body body,
            ObservableEmitter emitter) throws Exception {
        if (error != 0) {
            // The device error code is converted with convertCgiError before it is reported.
            EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(error));
        } else {
            QvDevice device = new QvDevice();
            String key = body.getContent().getKey();
            String tdc = body.getContent().getTdc();
            String synctime = body.getContent().getSynctime();
            device.setDataEncodeKey(TextUtils.isEmpty(key) ? "" : key);
            device.setPassword(TextUtils.isEmpty(tdc) ? "" : tdc);
            device.setPwdExpiredTime(TextUtils.isEmpty(synctime) ? "" : synctime);
            emitter.onNext(device);
            emitter.onComplete();
        }
    }

    private ObservableSource _lambda$modifyDevOuterAuthCode$116(QvDevice device, String authCode, String password,
            ModifyDevOuterAuthCodeResp resp) throws Exception {
        ModifyDevOuterAuthCodeResp.Body body = resp.getBody();
        int error = body.getError();
        // This uses the same branch rule as the other variants: the secret is fetched only on
        // error 0 with no tdc.
        if (error == 0 && TextUtils.isEmpty(body.getContent().getTdc())) {
            device.setAuthCode(authCode);
            device.setPassword(password);
            device.setUsername("adminapp2");
            return Observable.create(emitter -> _lambda$modifyDevOuterAuthCode$114(device, emitter));
        }
        return Observable.create(emitter -> _lambda$modifyDevOuterAuthCode$115(error, body, emitter));
    }

    private static void _lambda$modifyDevOuterAuthCode$117(QvDevice secretDevice, QvDevice targetDevice,
            String authCode, ObservableEmitter emitter) throws Exception {
        if (!TextUtils.isEmpty(secretDevice.getPassword())) {
            targetDevice.setPassword(secretDevice.getPassword());
            targetDevice.setDataEncodeKey(secretDevice.getDataEncodeKey());
            targetDevice.setAuthCode(authCode);
            targetDevice.setPwdExpiredTime(secretDevice.getPwdExpiredTime());
            targetDevice.setIsDefaultOutAuthcode(0);
            targetDevice.setModifyDevicePasswordCache(new ModifyDevicePasswordCache(secretDevice.getPassword(),
                    secretDevice.getDataEncodeKey(), authCode, secretDevice.getPwdExpiredTime()));
        }
        emitter.onNext(secretDevice);
        emitter.onComplete();
    }

    private static ObservableSource _lambda$modifyDevOuterAuthCode$118(QvDevice targetDevice, String authCode,
            QvDevice secretDevice) throws Exception {
        return Observable.create(emitter -> _lambda$modifyDevOuterAuthCode$117(secretDevice, targetDevice, authCode,
                emitter));
    }

    private static ObservableSource _lambda$modifyDevOuterAuthCode$119(QvDevice device, String value1, String value2,
            String value3, boolean flag, String text, int number, DeviceApi api) throws Exception {
        // This variant passes both a text and an int argument to the request helper.
        return api.modifyDevOuterAuthCode(DeviceRequestHelp.modifyDevOuterAuthCode(device, value1, value2, value3, flag,
                text, number));
    }

    private void _lambda$modifyDevOuterAuthCode$120(QvDevice device, ObservableEmitter emitter) throws Exception {
        getDeviceSecretForModifyPwd(device, emitter);
    }

    private static void _lambda$modifyDevOuterAuthCode$121(int error, ModifyDevOuterAuthCodeResp.Body body,
            ObservableEmitter emitter) throws Exception {
        if (error != 0) {
            EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(error));
        } else {
            QvDevice device = new QvDevice();
            String key = body.getContent().getKey();
            String tdc = body.getContent().getTdc();
            String synctime = body.getContent().getSynctime();
            device.setDataEncodeKey(TextUtils.isEmpty(key) ? "" : key);
            device.setPassword(TextUtils.isEmpty(tdc) ? "" : tdc);
            device.setPwdExpiredTime(TextUtils.isEmpty(synctime) ? "" : synctime);
            emitter.onNext(device);
            emitter.onComplete();
        }
    }

    private ObservableSource _lambda$modifyDevOuterAuthCode$122(QvDevice device, String authCode, String password,
            ModifyDevOuterAuthCodeResp resp) throws Exception {
        ModifyDevOuterAuthCodeResp.Body body = resp.getBody();
        int error = body.getError();
        if (error == 0 && TextUtils.isEmpty(body.getContent().getTdc())) {
            device.setAuthCode(authCode);
            device.setPassword(password);
            device.setUsername("adminapp2");
            return Observable.create(emitter -> _lambda$modifyDevOuterAuthCode$120(device, emitter));
        }
        return Observable.create(emitter -> _lambda$modifyDevOuterAuthCode$121(error, body, emitter));
    }

    private static void _lambda$modifyDevOuterAuthCode$123(QvDevice secretDevice, QvDevice targetDevice,
            String authCode, ObservableEmitter emitter) throws Exception {
        if (!TextUtils.isEmpty(secretDevice.getPassword())) {
            targetDevice.setPassword(secretDevice.getPassword());
            targetDevice.setDataEncodeKey(secretDevice.getDataEncodeKey());
            targetDevice.setAuthCode(authCode);
            targetDevice.setPwdExpiredTime(secretDevice.getPwdExpiredTime());
            targetDevice.setIsDefaultOutAuthcode(0);
            targetDevice.setModifyDevicePasswordCache(new ModifyDevicePasswordCache(secretDevice.getPassword(),
                    secretDevice.getDataEncodeKey(), authCode, secretDevice.getPwdExpiredTime()));
        }
        emitter.onNext(secretDevice);
        emitter.onComplete();
    }

    private static ObservableSource _lambda$modifyDevOuterAuthCode$124(QvDevice targetDevice, String authCode,
            QvDevice secretDevice) throws Exception {
        return Observable.create(emitter -> _lambda$modifyDevOuterAuthCode$123(secretDevice, targetDevice, authCode,
                emitter));
    }

    private static ObservableSource _lambda$modifyDevOuterAuthCode$97(QvDevice device, String value1, String value2,
            String value3, DeviceApi api) throws Exception {
        // Plain variant: the reply is checked only for success or error, with no secret handling.
        return api.modifyDevOuterAuthCode(DeviceRequestHelp.modifyDevOuterAuthCode(device, value1, value2, value3));
    }

    private static void _lambda$modifyDevOuterAuthCode$98(ModifyDevOuterAuthCodeResp resp, ObservableEmitter emitter)
            throws Exception {
        int error = resp.getBody().getError();
        if (error != 0) {
            EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(error));
        } else {
            // This line is reached only when error is 0, so the emitted value is always 0.
            emitter.onNext(error);
            emitter.onComplete();
        }
    }

    private static ObservableSource _lambda$modifyDevOuterAuthCode$99(ModifyDevOuterAuthCodeResp resp) throws Exception {
        return Observable.create(emitter -> _lambda$modifyDevOuterAuthCode$98(resp, emitter));
    }

    private static ObservableSource _lambda$openLock$139(QvDevice device, int index, String code, DeviceApi api)
            throws Exception {
        return api.openLock(DeviceRequestHelp.openLock(device, index, code));
    }

    private static ObservableSource _lambda$resetOpenDoorPassword$526(QvDevice device, String value1, String value2,
            DeviceApi api) throws Exception {
        return api.resetOpenDoorPassword(DeviceRequestHelp.resetOpenDoorPassword(device, value1, value2));
    }

    /**
     * The device error code is returned as a value. A non-zero code is not turned into onError, so
     * callers must check it.
     */
    private static Integer _lambda$resetOpenDoorPassword$527(ComRes comRes) throws Exception {
        return comRes.getBody().getError();
    }

    private static ObservableSource _lambda$setAlarmChannel$155(QvDevice device, String content, String alphaId,
            DeviceApi api) throws Exception {
        return api.setAlarmChannel(DeviceRequestHelp.setAlarmChannelInfo(device, content, alphaId));
    }

    private static ObservableSource _lambda$setAlarmEventHandler$509(QvDevice device, int channel, int type,
            AlarmEventhandlerContent content, DeviceApi api) throws Exception {
        return api.setAlarmEventHandler(DeviceRequestHelp.setAlarmEventHandler(device, channel, type, content));
    }

    private static ObservableSource _lambda$setAlarmInputConfigInfo$323(QvDevice device,
            QvAlarmInputInfo alarmInputInfo, DeviceApi api) throws Exception {
        return api.setAlarmInputInfo(DeviceRequestHelp.setAlarmInputConfig(device, alarmInputInfo));
    }

    private static ObservableSource _lambda$setAlarmInputConfigInfo$324(QvDevice device, int portId,
            QvAlarmInputInfo alarmInputInfo, DeviceApi api) throws Exception {
        return api.setAlarmInputInfo(DeviceRequestHelp.setAlarmInputConfig(device, portId, alarmInputInfo));
    }

    private static ObservableSource _lambda$setAlarmMotionDetectionContentSupportMutex$279(QvDevice device,
            QvAlarmMotionDetectionVInfo motionInfo, DeviceApi api) throws Exception {
        return api.setAlarmMotionDetectionV(
                DeviceRequestHelp.setAlarmMotionDetectionContentSupportMutex(device, motionInfo));
    }

    private static ObservableSource _lambda$setAlarmMotionDetectionV$277(QvDevice device,
            QvAlarmMotionDetectionVInfo motionInfo, DeviceApi api) throws Exception {
        return api.setAlarmMotionDetectionV(DeviceRequestHelp.setAlarmMotionDetectionV(device, motionInfo));
    }

    private static ObservableSource _lambda$setAlarmMotionDetectionV$278(QvDevice device, int channel,
            QvAlarmMotionDetectionVInfo motionInfo, DeviceApi api) throws Exception {
        return api.setAlarmMotionDetectionV(DeviceRequestHelp.setAlarmMotionDetectionV(device, channel, motionInfo));
    }

    private static ObservableSource _lambda$setAlarmProgram$177(QvDevice device, AlarmProgramScheduleContent content,
            DeviceApi api) throws Exception {
        return api.setAlarmProgram(DeviceRequestHelp.setAlarmProgram(device, content));
    }

    // 按星期把报警配置填入移动侦测布防计划
    private ObservableSource _lambda$setAlarmProgramEx$178(QvAlarmConfig alarmConfig, QvDevice device, DeviceApi api)
            throws Exception {
        // Only the motion detection schedule is filled. The nested objects are linked first, and
        // the schedule is then filled through the shared reference.
        AlarmProgramScheduleContent scheduleContent = new AlarmProgramScheduleContent();
        AlarmProgramScheduleContent.Channel channel = new AlarmProgramScheduleContent.Channel();
        AlarmProgramScheduleContent.Motiondetection motiondetection = new AlarmProgramScheduleContent.Motiondetection();
        AlarmProgramScheduleContent.Schedule schedule = new AlarmProgramScheduleContent.Schedule();
        motiondetection.setSchedule(schedule);
        channel.setMotiondetection(motiondetection);
        scheduleContent.setChannel(channel);
        // A null day list throws here. An empty list sends a schedule with no days set.
        for (QvAlarmConfig.Day day : alarmConfig.getDayList()) {
            // Week 0 is Monday through 6 for Sunday, and other values are ignored. A repeated week
            // overwrites the earlier entry, and weeks missing from the list are never set.
            switch (day.getWeek()) {
                case 0:
                    schedule.setMonday(generateAlarmProgram(day));
                    break;
                case 1:
                    schedule.setTuesday(generateAlarmProgram(day));
                    break;
                case 2:
                    schedule.setWednesday(generateAlarmProgram(day));
                    break;
                case 3:
                    schedule.setThursday(generateAlarmProgram(day));
                    break;
                case 4:
                    schedule.setFriday(generateAlarmProgram(day));
                    break;
                case 5:
                    schedule.setSaturday(generateAlarmProgram(day));
                    break;
                case 6:
                    schedule.setSunday(generateAlarmProgram(day));
                    break;
                default:
                    break;
            }
        }
        return api.setAlarmProgram(DeviceRequestHelp.setAlarmProgram(device, scheduleContent));
    }

    private static ObservableSource _lambda$setAlarmSmdOrPpEnable$493(QvDevice device, int channel, boolean isSmd,
            int value, DeviceApi api) throws Exception {
        return api.setAlarmSmdOrPpEnable(DeviceRequestHelp.setAlarmSmdOrPpEnable(device, channel, isSmd, value));
    }

    private static ObservableSource _lambda$setAlarmVideoLostV$283(QvDevice device,
            QvAlarmVideoLostVInfo videoLostVInfo, DeviceApi api) throws Exception {
        return api.setAlarmVideoLostV(DeviceRequestHelp.setAlarmVideoLostV(device, videoLostVInfo));
    }

    private static ObservableSource _lambda$setAlarmVoiceConfig$354(QvDevice device, QvAlarmVoiceInfo voiceInfo,
            DeviceApi api) throws Exception {
        return api.setAlarmVoiceInfo(DeviceRequestHelp.setAlarmVoiceConfig(device, voiceInfo));
    }

    private static ObservableSource _lambda$setAlarmVoiceConfig$355(QvDevice device, int channel,
            QvAlarmVoiceInfo voiceInfo, DeviceApi api) throws Exception {
        return api.setAlarmVoiceInfo(DeviceRequestHelp.setAlarmVoiceConfig(device, channel, voiceInfo));
    }

    private static ObservableSource _lambda$setAudioCodecInfo$361(QvDevice device, SetAudioCodecInfoContent content,
            DeviceApi api) throws Exception {
        return api.setAudioCodecInfo(DeviceRequestHelp.setAudioCodecInfo(device, content));
    }

    private static ObservableSource _lambda$setAudioCodecInfo$362(QvDevice device, int channel,
            SetAudioCodecInfoContent content, DeviceApi api) throws Exception {
        return api.setAudioCodecInfo(DeviceRequestHelp.setAudioCodecInfo(device, channel, content));
    }

    private static ObservableSource _lambda$setAutoRebootConfig$394(QvDevice device, int interval, String time,
            DeviceApi api) throws Exception {
        return api.setAutoRebootConfig(DeviceRequestHelp.setAutoRebootConfig(device, interval, time));
    }

    private static ObservableSource _lambda$setCardFormat$135(QvDevice device, String storage, DeviceApi api)
            throws Exception {
        return api.setCardFormat(DeviceRequestHelp.setCardFormat(device, storage));
    }

    private static ObservableSource _lambda$setChannelManagement$383(QvDevice device, int mask, int value,
            DeviceApi api) throws Exception {
        return api.setChannelManagement(DeviceRequestHelp.setChannelManagement(device, mask, value));
    }

    private static ObservableSource _lambda$setCopyToAlarmInput$436(QvDevice device, int portId, List targets,
            DeviceApi api) throws Exception {
        return api.setAlarmInputInfo(DeviceRequestHelp.setCopyToAlarmInput(device, portId, targets));
    }

    private static ObservableSource _lambda$setCopyToAlarmMotionDetection$434(QvDevice device, List targets,
            int channel, QvAlarmMotionDetectionVInfo motionInfo, DeviceApi api) throws Exception {
        return api.setAlarmMotionDetectionV(
                DeviceRequestHelp.setCopyToAlarmMotionDetection(device, targets, channel, motionInfo));
    }
}
