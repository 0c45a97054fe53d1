package com.taltalia.qvweb.device;

import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvnet.device.entity.QvSystemInfo;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.bean.requset.AlarmEventhandlerContent;
import com.taltalia.qvweb.device.bean.requset.AlarmProgramScheduleContent;
import com.taltalia.qvweb.device.bean.respond.ComRes;
import com.taltalia.qvweb.device.bean.respond.DeviceIsSupportAlarmVoiceResp;
import com.taltalia.qvweb.device.bean.respond.DeviceIsSupportFillLightModeResp;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkNtpResp;
import com.taltalia.qvweb.device.bean.respond.GetIndicatorledLightResp;
import com.taltalia.qvweb.device.bean.respond.GetIpDeviceHeaderResp;
import com.taltalia.qvweb.device.bean.respond.GetIsSupportSmartLightResp;
import com.taltalia.qvweb.device.bean.respond.GetNetworkConfigResp;
import com.taltalia.qvweb.device.bean.respond.TfCardInfoResp;
import com.taltalia.qvweb.device.entity.NewAlarmOutInfo;
import com.taltalia.qvweb.device.entity.QvAlarmInputInfo;
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostVInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSoundLightControlInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTfCardInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTruenScheduleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVSUAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;
import com.taltalia.qvweb.device.entity.QvVideoConfigInfo;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

/**
 * Each Observable method builds a chain that looks up the API for the device, sends one request in
 * a flatMap stage and converts the reply in a second stage, so the request is sent only when the
 * result is subscribed. getTfCardFormatProcess is the exception: it blocks the calling thread and
 * returns a plain status code.
 */
public class HttpDeviceManager extends HttpBaseManager {
    // 获取系统信息
    public Observable<Integer> getSystemInfoNewRetry(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getSystemInfoNewRetry$514(device, api))
                .flatMap(resp -> _lambda$getSystemInfoNewRetry$516(resp));
    }

    public Observable<QvAlarmVideoLostInfo> getVideoLostOrVideoShelterConfigInfo(QvDevice device, int channel, int operate) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getVideoLostOrVideoShelterConfigInfo$315(device, channel, operate, api))
                .flatMap(resp -> _lambda$getVideoLostOrVideoShelterConfigInfo$317(resp));
    }

    public Observable<Integer> setAlarmProgramEx(QvDevice device, QvAlarmConfig alarmConfig) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setAlarmProgramEx$178(alarmConfig, device, api))
                .flatMap(getComRespFunction());
    }

    // 获取共享 NVR 报警输入信息
    public Observable<List<QvAlarmInputInfo>> getShareNvrAlarmInputInfo(QvDevice device, int channel, int page, boolean supportTrigger) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getShareNvrAlarmInputInfo$328(device, channel, page, supportTrigger, api))
                .flatMap(resp -> _lambda$getShareNvrAlarmInputInfo$330(resp));
    }

    //获取夏令时配置状态信息
    public Observable<Integer> getSummerTimeState(QvDevice device, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getSummerTimeState$89(device, channel, api))
                .flatMap(getComRespFunction());
    }

    //获取时间zone状态信息
    public Observable<String> getTimeZone(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getTimeZone$92(device, api))
                .flatMap(resp -> _lambda$getTimeZone$94(resp));
    }

    //从设备获取tf卡信息
    public Observable<QvDeviceTfCardInfo> getTfCardInfo(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getTfCardInfo$34(device, api))
                .flatMap(resp -> _lambda$getTfCardInfo$36(resp));
    }

    // 返回值: -101 无响应, 设备错误码, 100 格式化中, 101 磁盘正常, -102 未找到磁盘, -103 磁盘状态异常
    public int getTfCardFormatProcess(QvDevice device, int diskId) throws IOException {
        // Retrofit's execute() runs the request on the calling thread, so this method must not be
        // called from the Android main thread. Transport failures come out as the declared
        // IOException, not as one of the codes listed above.
        Response<TfCardInfoResp> mSourceInfoBeanResponse = RetrofitUtil.getDirectDeviceApi(device)
                .getTfCardFormatProcess(DeviceRequestHelp.getTfCardInfo(device)).execute();
        TfCardInfoResp body = mSourceInfoBeanResponse.body();
        // Retrofit gives a null body when the HTTP response is unsuccessful, so any non-2xx reply
        // is reported as -101.
        if (body == null) {
            return -101;
        }

        // A nonzero device error is returned unchanged, so it shares one return range with the
        // status codes listed above.
        if (body.getBody().getError() != 0) {
            return body.getBody().getError();

        }
        String formatting = body.getBody().getContent().getFormatting();

        // This is checked before the disk lookup, so 100 is returned while formatting even when
        // diskId is not in the list.
        if (formatting.equals("true")) {
            return 100;
        }

        List<TfCardInfoResp.Data> list = body.getBody().getContent().getDataList().getDataList();
        // Only the first entry whose disk id equals diskId is used. An empty list leaves this at
        // -1, which gives -102.
        int indexTmp = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDiskId() == diskId) {
                indexTmp = i;
                break;
            }
        }

        if (indexTmp == -1) {
            return -102;
        }

        // The status must equal "normal" exactly, case included. Any other value gives -103.
        if (body.getBody().getContent().getDataList().getDataList().get(indexTmp).getStatus().equals("normal")) {
            return 101;
        }
        return -103;
    }

    public Observable<Integer> setAutoRebootConfig(QvDevice device, int second, String dateTime) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setAutoRebootConfig$394(device, second, dateTime, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<QvSearchMedia> getRecordAlarmMessage(QvDevice device, QvSearchParam param) {
        // There is no observeOn here, so results reach subscribers on whichever thread emits them.
        // getRecordMessage below switches to the main thread instead.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getRecordAlarmMessage$62(device, param, api))
                .subscribeOn(Schedulers.io());
    }

    public Observable<QvSearchMedia> getRecordMessage(QvDevice device, QvSearchParam param) {
        // defer makes the lookup run again for each subscriber, on the io scheduler. Building the
        // Observable does no work, and results are delivered on the Android main thread.
        return Observable.defer(() -> _lambda$getRecordMessage$5(device, param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取录像查询
    public Observable<String> getRecordSearch(QvDevice device, String startTime, int operate, String index, String pageCount) {
        // Unlike the other calls here, this one gets its API through getDeviceApiNoOpenAuth.
        return RetrofitUtil.getDeviceApiNoOpenAuth(device, true)
                .flatMap(api -> _lambda$getRecordSearch$55(device, startTime, operate, index, pageCount, api))
                .flatMap(day -> _lambda$getRecordSearch$57(day));
    }

    // 获取IP添加设备在线状态
    public Observable<Integer> getIpAddDeviceOnLineState(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getIpAddDeviceOnLineState$402(device, api))
                .flatMap(res -> _lambda$getIpAddDeviceOnLineState$404(res));
    }

    public Observable<GetIpDeviceHeaderResp> getIpDeviceHeader(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getIpDeviceHeader$384(device, api))
                .flatMap(resp -> _lambda$getIpDeviceHeader$386(resp));
    }

    // 播报报警语音
    public Observable<ComRes> getPlayAlarmAudio(QvDevice device, int alarmType) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getPlayAlarmAudio$387(device, alarmType, api))
                .flatMap(res -> _lambda$getPlayAlarmAudio$389(res));
    }

    // 获取alarmout配置信息
    public Observable<NewAlarmOutInfo> getNewAlarmOutConfig(QvDevice device, int index) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getNewAlarmOutConfig$395(device, index, api))
                .flatMap(resp -> _lambda$getNewAlarmOutConfig$397(resp));
    }

    // 获取ipc报警联动
    public Observable<NewAlarmOutInfo> getIpcNewAlarmOutConfig(QvDevice device, int index, String alarmType) {
        // alarmType is not part of the request. It is used only when the reply is converted, so
        // two calls that differ only in alarmType send the same request.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getIpcNewAlarmOutConfig$398(device, index, api))
                .flatMap(resp -> _lambda$getIpcNewAlarmOutConfig$400(alarmType, resp));
    }

    // 获取声光报警配置
    public Observable<DeviceIsSupportAlarmVoiceResp.Ability> getIsSupportAlarmVoiceInfo(QvDevice device, int channel_id) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getIsSupportAlarmVoiceInfo$351(device, channel_id, api))
                .flatMap(resp -> _lambda$getIsSupportAlarmVoiceInfo$353(resp));
    }

    public Observable<DeviceIsSupportFillLightModeResp.Body.Content.Channel> getIsSupportFillLightModeInfo(QvDevice device, int channel_id) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getIsSupportFillLightModeInfo$368(device, channel_id, api))
                .flatMap(resp -> _lambda$getIsSupportFillLightModeInfo$370(resp));
    }

    public Observable<DeviceIsSupportFillLightModeResp.Body.Content> getNvrIsSupportFillLightModeInfo(QvDevice device, int channel_id) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getNvrIsSupportFillLightModeInfo$371(device, channel_id, api))
                .flatMap(resp -> _lambda$getNvrIsSupportFillLightModeInfo$373(resp));
    }

    //  ipc 是否支持智能联动报警配置
    public Observable<GetIsSupportSmartLightResp> getIsSupportSmartLight(QvDevice device, int channel_id) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getIsSupportSmartLight$484(device, channel_id, api))
                .flatMap(resp -> _lambda$getIsSupportSmartLight$486(resp));
    }

    public Observable<QvDeviceSoundLightControlInfo> getIotSoundLightConfig(QvDevice device, int channelId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getIotSoundLightConfig$471(device, channelId, api))
                .flatMap(resp -> _lambda$getIotSoundLightConfig$473(resp));
    }

    // 获取指示灯状态
    public Observable<GetIndicatorledLightResp> getIndicatorLedSwitch(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getIndicatorLedSwitch$521(device, api))
                .flatMap(resp -> _lambda$getIndicatorLedSwitch$523(resp));
    }

    // 获取smartLight联动信息
    public Observable<QvDeviceSmartLightInfo> getSmartLightInfo(QvDevice device, int channel_id) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getSmartLightInfo$245(device, channel_id, api))
                .flatMap(resp -> _lambda$getSmartLightInfo$247(resp));
    }

    public Observable<Boolean> getMoveDetectionInfo(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getMoveDetectionInfo$199(device, api))
                .flatMap(resp -> _lambda$getMoveDetectionInfo$201(resp));
    }

    // HS 非 IPC 设备直接查询，其余设备走新的能力集接口
    public Observable<QvDeviceAbilityInfo> getSystemAbilityInfo(QvDevice device) {
        // The device flags are read when this method is called, not on subscription. Each call
        // chooses its path once, from the flags at that moment.
        if (device.isHsDevice() && !device.isIpcDevice()) {
            return RetrofitUtil.getDeviceApi(device)
                    .flatMap(api -> _lambda$getSystemAbilityInfo$40(device, api))
                    .flatMap(resp -> _lambda$getSystemAbilityInfo$42(resp));
        }
        return getNewSystemAbilityInfo(device);
    }

    //获取设备ntp
    public Observable<DeviceNetworkNtpResp.Ntp> getNetWorkNtpInfo(QvDevice device, int channel_id) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getNetWorkNtpInfo$43(device, channel_id, api))
                .flatMap(resp -> _lambda$getNetWorkNtpInfo$45(device, resp));
    }

    public Observable<GetNetworkConfigResp> getVsuNetworkAllConfigInfo(QvDevice device, String setPath, int channel_Id) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getVsuNetworkAllConfigInfo$448(device, setPath, channel_Id, api))
                .flatMap(resp -> _lambda$getVsuNetworkAllConfigInfo$450(resp));
    }

    public Observable<List<QvDeviceWifiInfo>> getWifiList(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getWifiList$248(device, api))
                .flatMap(resp -> _lambda$getWifiList$250(resp));
    }

    public Observable<QvSystemInfo> getSystemInfoByCgi(QvDevice device, int waitChannelInfo) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getSystemInfoByCgi$517(device, waitChannelInfo, api))
                .flatMap(resp -> _lambda$getSystemInfoByCgi$519(resp));
    }

    public Observable<List<QvDeviceVSUAlarmProgramInfo>> getVSUAlarmMotiondetectionSchedule(QvDevice device, int item, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getVSUAlarmMotiondetectionSchedule$159(device, item, channel, api))
                .flatMap(resp -> _lambda$getVSUAlarmMotiondetectionSchedule$161(resp));
    }

    public Observable<QvDeviceTruenScheduleInfo> getVSUAlarmMotionDetectionTruenSchedule(QvDevice device, int operateType, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getVSUAlarmMotionDetectionTruenSchedule$162(device, operateType, channel, api))
                .flatMap(resp -> _lambda$getVSUAlarmMotionDetectionTruenSchedule$164(resp));
    }

    public Observable<QvAlarmMotionDetectionVInfo> getfishEyeAlarmMotionDetectionV(QvDevice device, int operateType) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getfishEyeAlarmMotionDetectionV$274(device, operateType, api))
                .flatMap(resp -> _lambda$getfishEyeAlarmMotionDetectionV$276(resp));
    }

    public Observable<List<QvDeviceVideoProgramInfo>> getVideoProgram(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getVideoProgram$136(device, api))
                .flatMap(resp -> _lambda$getVideoProgram$138(resp));
    }

    public Observable<QvVideoConfigInfo> getVideoConfigInfo(QvDevice device, Boolean flag, String type) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getVideoConfigInfo$337(device, flag, type, api))
                .flatMap(resp -> _lambda$getVideoConfigInfo$339(resp));
    }

    public Observable<Integer> openLock(QvDevice device, int code, String template) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$openLock$139(device, code, template, api))
                .flatMap(getComRespFunction());
    }

    public Observable<Integer> setAlarmChannel(QvDevice device, String inChannel, String alarmInTriggerV2) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setAlarmChannel$155(device, inChannel, alarmInTriggerV2, api))
                .flatMap(getComRespFunction(true));
    }

    /**
     * The schedule is built right away, before any subscription. A null list therefore throws from
     * this call instead of reaching onError.
     */
    public Observable<Integer> setAlarmProgram(QvDevice device, List<QvDeviceAlarmProgramInfo> infos) {
        AlarmProgramScheduleContent oldAlarmProgramScheduleContent = new AlarmProgramScheduleContent();
        AlarmProgramScheduleContent.Channel channel = new AlarmProgramScheduleContent.Channel();
        AlarmProgramScheduleContent.Motiondetection motiondetection = new AlarmProgramScheduleContent.Motiondetection();
        AlarmProgramScheduleContent.Schedule schedule = new AlarmProgramScheduleContent.Schedule();
        motiondetection.setSchedule(schedule);
        channel.setMotiondetection(motiondetection);
        oldAlarmProgramScheduleContent.setChannel(channel);

        // Day 0 is Sunday and days 1 to 6 are Monday to Saturday. Any other day value is skipped.
        // Days with no entry stay unset in the content that is sent.
        for (int i = 0; i < infos.size(); i++) {
            QvDeviceAlarmProgramInfo alarmProgramInfo = infos.get(i);
            // Only time1 is filled for each day. A second entry for the same day replaces the
            // first. For example, two entries with day 0 leave only the last one's enabled flag,
            // start and end under sunday.
            int day = alarmProgramInfo.getDay();
            if (day == 1) {
                AlarmProgramScheduleContent.Day day2 = new AlarmProgramScheduleContent.Day();
                // The enabled value is sent in its string form, while the start and end times are
                // passed as they are.
                day2.setTime1(new AlarmProgramScheduleContent.Time(alarmProgramInfo.getEnabled() + "", alarmProgramInfo.getStartTime(), alarmProgramInfo.getEndTime()));
                schedule.setMonday(day2);
            } else if (day == 2) {
                AlarmProgramScheduleContent.Day day2 = new AlarmProgramScheduleContent.Day();
                day2.setTime1(new AlarmProgramScheduleContent.Time(alarmProgramInfo.getEnabled() + "", alarmProgramInfo.getStartTime(), alarmProgramInfo.getEndTime()));
                schedule.setTuesday(day2);
            } else if (day == 3) {
                AlarmProgramScheduleContent.Day day2 = new AlarmProgramScheduleContent.Day();
                day2.setTime1(new AlarmProgramScheduleContent.Time(alarmProgramInfo.getEnabled() + "", alarmProgramInfo.getStartTime(), alarmProgramInfo.getEndTime()));
                schedule.setWednesday(day2);
            } else if (day == 4) {
                AlarmProgramScheduleContent.Day day2 = new AlarmProgramScheduleContent.Day();
                day2.setTime1(new AlarmProgramScheduleContent.Time(alarmProgramInfo.getEnabled() + "", alarmProgramInfo.getStartTime(), alarmProgramInfo.getEndTime()));
                schedule.setThursday(day2);
            } else if (day == 5) {
                AlarmProgramScheduleContent.Day day2 = new AlarmProgramScheduleContent.Day();
                day2.setTime1(new AlarmProgramScheduleContent.Time(alarmProgramInfo.getEnabled() + "", alarmProgramInfo.getStartTime(), alarmProgramInfo.getEndTime()));
                schedule.setFriday(day2);
            } else if (day == 6) {
                AlarmProgramScheduleContent.Day day2 = new AlarmProgramScheduleContent.Day();
                day2.setTime1(new AlarmProgramScheduleContent.Time(alarmProgramInfo.getEnabled() + "", alarmProgramInfo.getStartTime(), alarmProgramInfo.getEndTime()));
                schedule.setSaturday(day2);
            } else if (day == 0) {
                AlarmProgramScheduleContent.Day day2 = new AlarmProgramScheduleContent.Day();
                day2.setTime1(new AlarmProgramScheduleContent.Time(alarmProgramInfo.getEnabled() + "", alarmProgramInfo.getStartTime(), alarmProgramInfo.getEndTime()));
                schedule.setSunday(day2);
            }
        }

        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setAlarmProgram$177(device, oldAlarmProgramScheduleContent, api))
                .flatMap(getComRespFunction());

    }

    public Observable<Integer> setAlarmVideoLostV(QvDevice device, QvAlarmVideoLostVInfo info) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setAlarmVideoLostV$283(device, info, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setAlarmMotionDetectionContentSupportMutex(QvDevice device, QvAlarmMotionDetectionVInfo alarmMotionDetectionVInfo) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setAlarmMotionDetectionContentSupportMutex$279(device, alarmMotionDetectionVInfo, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> resetOpenDoorPassword(QvDevice device, String oldPassword, String newPassword) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$resetOpenDoorPassword$526(device, oldPassword, newPassword, api))
                .map(res -> _lambda$resetOpenDoorPassword$527(res));
    }

    public Observable<Integer> loginDevice(QvDevice device, String userName) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$loginDevice$524(device, userName, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> logoutDevice(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$logoutDevice$525(device, api))
                .flatMap(getComRespFunction(true));

    }

    public Observable<Integer> setAlarmSmdOrPpEnable(QvDevice device, int mask, boolean on, int channelId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setAlarmSmdOrPpEnable$493(device, mask, on, channelId, api))
                .flatMap(getComRespFunction(true));
    }

    // 设置报警事件回调
    public Observable<Integer> setAlarmEventHandler(QvDevice device, int event, int snapEnable, AlarmEventhandlerContent info) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setAlarmEventHandler$509(device, event, snapEnable, info, api))
                .flatMap(getComRespFunction(true));
    }
}
