package com.taltalia.qvweb.device;

import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.bean.requset.AlarmEventhandlerContent;
import com.taltalia.qvweb.device.bean.requset.SetPTZPresetPositionContent;
import com.taltalia.qvweb.device.bean.requset.SetSystemConfigDefaultContent;
import com.taltalia.qvweb.device.bean.requset.SetTimeZoneContent;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.respond.ComRes;
import com.taltalia.qvweb.device.bean.respond.DeviceAllInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmProgramResp;
import com.taltalia.qvweb.device.bean.respond.GetDeviceAlarmAbilityByCgiResp;
import com.taltalia.qvweb.device.bean.respond.SetWifiInfoResp;
import com.taltalia.qvweb.device.entity.QvAlarmInputInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSoundLightControlInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTruenScheduleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVSUAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvNetworkConfigurationInfo;
import com.taltalia.qvweb.device.entity.QvVideoConfigInfo;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Issues device HTTP requests. Each public method gets a DeviceApi Observable for the device from
 * RetrofitUtil, flatMaps it into one request built by DeviceRequestHelp, then converts the
 * response.
 */
public class HttpDeviceManager extends HttpBaseManager {

    /**
     * Overload without a channel. The next method adds the channel to the same PTZ preset request.
     */
    private static ObservableSource _lambda$setPTZPresetPosition$226(String ptz, QvDevice device, DeviceApi api)
            throws Exception {
        return api.setPTZPresetPosition(DeviceRequestHelp.setPTZPresetPosition(device,
                new SetPTZPresetPositionContent.Ptz(ptz)));
    }

    private static ObservableSource _lambda$setPTZPresetPosition$227(String ptz, QvDevice device, int channel,
            DeviceApi api) throws Exception {
        return api.setPTZPresetPosition(DeviceRequestHelp.setPTZPresetPosition(device,
                new SetPTZPresetPositionContent.Ptz(ptz), channel));
    }

    private static ObservableSource _lambda$setPTZSpeed$21(QvDevice device, int speed, DeviceApi api)
            throws Exception {
        return api.setPTZ2(DeviceRequestHelp.setPTZSpeed(device, speed));
    }

    /**
     * A non-zero error code is passed on as an ordinary value, not through onError. Callers must
     * inspect the emitted integer.
     */
    private static void _lambda$setPTZSpeed$22(ComRes res, ObservableEmitter emitter) throws Exception {
        emitter.onNext(res.getBody().getError());
        emitter.onComplete();
    }

    /**
     * Emits exactly one value and then completes, so downstream operators see a single result per
     * request.
     */
    private static ObservableSource _lambda$setPTZSpeed$23(ComRes res) throws Exception {
        return Observable.create(emitter -> _lambda$setPTZSpeed$22(res, emitter));
    }

    private static ObservableSource _lambda$setPTZSpeed$24(QvDevice device, int channel, int speed, DeviceApi api)
            throws Exception {
        return api.setPTZ2(DeviceRequestHelp.setPTZSpeed(device, channel, speed));
    }

    private static void _lambda$setPTZSpeed$25(ComRes res, ObservableEmitter emitter) throws Exception {
        emitter.onNext(res.getBody().getError());
        emitter.onComplete();
    }

    private static ObservableSource _lambda$setPTZSpeed$26(ComRes res) throws Exception {
        return Observable.create(emitter -> _lambda$setPTZSpeed$25(res, emitter));
    }

    private static ObservableSource _lambda$setPlayAlarmAudio$390(QvDevice device, int state, DeviceApi api)
            throws Exception {
        return api.setPlayAlarmAudio(DeviceRequestHelp.setPlayAlarmAudio(device, state));
    }

    private static ObservableSource _lambda$setPtzTourStart$322(QvDevice device, int channel, int tour,
            DeviceApi api) throws Exception {
        return api.setPtzTourStop(DeviceRequestHelp.setPtzTourStart(device, channel, tour));
    }

    private static ObservableSource _lambda$setPtzTourStop$321(QvDevice device, int channel, int tour,
            DeviceApi api) throws Exception {
        return api.setPtzTourStop(DeviceRequestHelp.setPtzTourStop(device, channel, tour));
    }

    private static ObservableSource _lambda$setScreenFlipState$10(QvDevice device, int state, int channel,
            DeviceApi api) throws Exception {
        return api.setScreenFlipState(DeviceRequestHelp.setScreenFlipState(device, state, channel));
    }

    private static ObservableSource _lambda$setScreenFlipState$9(QvDevice device, int state, DeviceApi api)
            throws Exception {
        // -1 is passed as the channel for the overload that takes no channel.
        return api.setScreenFlipState(DeviceRequestHelp.setScreenFlipState(device, state, -1));
    }

    private static ObservableSource _lambda$setSmartLightInfo$244(QvDevice device, String type, int mode, int value,
            long time, DeviceApi api) throws Exception {
        return api.setSmartLightInfo(DeviceRequestHelp.setSmartLightInfo(device, type, mode, value, time));
    }

    private static ObservableSource _lambda$setSmartLightMode$243(QvDevice device, int channel, int mode, int value,
            DeviceApi api) throws Exception {
        return api.setSmartLightMode(DeviceRequestHelp.setSmartLightMode(device, channel, mode, value));
    }

    private static ObservableSource _lambda$setSoundLightConfig$346(QvDevice device, QvDeviceSoundLightControlInfo info,
            DeviceApi api) throws Exception {
        return api.setVideoLostOrVideoShelterConfigInfo(DeviceRequestHelp.setSoundLightConfig(device, info));
    }

    private static ObservableSource _lambda$setSoundLightConfig$347(QvDevice device, int channel,
            QvDeviceSoundLightControlInfo info, DeviceApi api) throws Exception {
        return api.setVideoLostOrVideoShelterConfigInfo(DeviceRequestHelp.setSoundLightConfig(device, channel, info));
    }

    /**
     * The config part describes what to reset to defaults on the given channel.
     * setSystemConfigFactory below takes only the channel.
     */
    private static ObservableSource _lambda$setSystemConfigDefault$490(QvDevice device, int channel,
            SetSystemConfigDefaultContent.System.Config config, DeviceApi api) throws Exception {
        return api.setSystemConfigDefault(DeviceRequestHelp.setSystemConfigDefault(device, channel, config));
    }

    private static ObservableSource _lambda$setSystemConfigFactory$491(QvDevice device, int channel, DeviceApi api)
            throws Exception {
        return api.setSystemConfigFactory(DeviceRequestHelp.setSystemConfigFactory(device, channel));
    }

    private static ObservableSource _lambda$setTimeZone$95(QvDevice device, String zone, String time, DeviceApi api)
            throws Exception {
        return api.setTimeZone(DeviceRequestHelp.setTimeZone(device, zone, time));
    }

    /**
     * Overload that sends only daylight-saving settings. The one above sends a zone and a time
     * string.
     */
    private static ObservableSource _lambda$setTimeZone$96(QvDevice device, SetTimeZoneContent.Dstset dstset,
            DeviceApi api) throws Exception {
        return api.setTimeZone(DeviceRequestHelp.setTimeZone(device, dstset));
    }

    private static ObservableSource _lambda$setUnlockPassword$195(QvDevice device, String oldPassword,
            String newPassword, DeviceApi api) throws Exception {
        return api.setUnlockPassword(DeviceRequestHelp.SetUnlockPassword(device, oldPassword, newPassword));
    }

    private static ObservableSource _lambda$setVSUAlarmMotiondetectionSchedule$156(QvDevice device, List list,
            int mode, DeviceApi api) throws Exception {
        // Sends the weekly list and mode through the alarm config endpoint. The next overload adds
        // a channel, and the Truen variant takes one schedule object instead of a list.
        return api.setDeviceAlarmConfigInfo(DeviceRequestHelp.setVSUAlarmProgram(device, list, mode));
    }

    private static ObservableSource _lambda$setVSUAlarmMotiondetectionSchedule$157(QvDevice device, int channel,
            List list, int mode, DeviceApi api) throws Exception {
        return api.setDeviceAlarmConfigInfo(DeviceRequestHelp.setVSUAlarmProgram(device, channel, list, mode));
    }

    private static ObservableSource _lambda$setVSUAlarmMotiondetectionScheduleTruen$158(QvDevice device, int channel,
            QvDeviceTruenScheduleInfo info, int mode, DeviceApi api) throws Exception {
        return api.setDeviceAlarmConfigInfo(DeviceRequestHelp.setVSUAlarmProgramTruen(device, channel, info, mode));
    }

    private static ObservableSource _lambda$setVideoConfigInfo$299(QvDevice device, QvVideoConfigInfo.Channel channel,
            DeviceApi api) throws Exception {
        return api.setVideoConfigInfo(DeviceRequestHelp.setVideoCodeConfig(device, channel));
    }

    private static ObservableSource _lambda$setVideoConfigInfo$300(QvDevice device, int channelNo,
            QvVideoConfigInfo.Channel channel, DeviceApi api) throws Exception {
        return api.setVideoConfigInfo(DeviceRequestHelp.setVideoCodeConfig(device, channelNo, channel));
    }

    private static ObservableSource _lambda$setVideoLostOrVideoShelterConfigInfo$313(QvDevice device, int type,
            QvAlarmVideoLostInfo info, DeviceApi api) throws Exception {
        return api.setVideoLostOrVideoShelterConfigInfo(DeviceRequestHelp.setVideoLostConfig(device, type, info));
    }

    private static ObservableSource _lambda$setVideoLostOrVideoShelterConfigInfo$314(QvDevice device, int channel,
            int type, QvAlarmVideoLostInfo info, DeviceApi api) throws Exception {
        return api.setVideoLostOrVideoShelterConfigInfo(
                DeviceRequestHelp.setVideoLostConfig(device, channel, type, info));
    }

    private static ObservableSource _lambda$setVideoProgram$134(QvDevice device, VideoProgramContent content,
            DeviceApi api) throws Exception {
        return api.setVideoProgram(DeviceRequestHelp.setDeviceVideoProgram(device, content));
    }

    private static ObservableSource _lambda$setVideoSwitchState$14(QvDevice device, int state, DeviceApi api)
            throws Exception {
        return api.setVideoSwitch(DeviceRequestHelp.setVideoSwitch(device, state));
    }

    private static ObservableSource _lambda$setVsuNetworkAllConfigInfo$451(QvDevice device, int channel,
            QvNetworkConfigurationInfo info, DeviceApi api) throws Exception {
        return api.setDeviceNetworkConfig(DeviceRequestHelp.setVsuNetworkAllConfigInfo(device, channel, info));
    }

    private static ObservableSource _lambda$setWifiInfo$27(QvDevice device, String ssid, String password,
            DeviceApi api) throws Exception {
        return api.setWifiInfo(DeviceRequestHelp.setWifiInfo(device, ssid, password));
    }

    private static ObservableSource _lambda$setWifiInfoEx$28(QvDevice device, String ssid, String password,
            DeviceApi api) throws Exception {
        // Builds the same request as setWifiInfo but sends it to the Ex endpoint, whose response
        // can carry a reset code.
        return api.setWifiInfoEx(DeviceRequestHelp.setWifiInfo(device, ssid, password));
    }

    /**
     * Any non-zero error code goes to onError, so onNext and onComplete fire only when the device
     * reports 0.
     */
    private static void _lambda$setWifiInfoEx$29(SetWifiInfoResp resp, ObservableEmitter emitter) throws Exception {
        if (resp.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, resp.getBody().getError());
            return;
        }
        QvSetWifiRetInfo info = new QvSetWifiRetInfo();
        // A reset code is copied only when both the content and its reset code are present.
        // Otherwise an empty QvSetWifiRetInfo is still emitted as success.
        if (resp.getBody().getContent() != null && resp.getBody().getContent().getResetCode() != null) {
            info.setResetCode(new QvResetInfo(resp.getBody().getContent().getResetCode().getCode()));
        }
        emitter.onNext(info);
        emitter.onComplete();
    }

    private static ObservableSource _lambda$setWifiInfoEx$30(SetWifiInfoResp resp) throws Exception {
        return Observable.create(emitter -> _lambda$setWifiInfoEx$29(resp, emitter));
    }

    /**
     * Sends the same request as setWifiInfo and reduces the response to its error code.
     */
    private static ObservableSource _lambda$setWifiInfos$31(QvDevice device, String ssid, String password,
            DeviceApi api) throws Exception {
        return api.setWifiInfo(DeviceRequestHelp.setWifiInfo(device, ssid, password));
    }

    /**
     * Same handling as setPTZSpeed: the error code is emitted as a value and the stream completes.
     */
    private static void _lambda$setWifiInfos$32(ComRes res, ObservableEmitter emitter) throws Exception {
        emitter.onNext(res.getBody().getError());
        emitter.onComplete();
    }

    private static ObservableSource _lambda$setWifiInfos$33(ComRes res) throws Exception {
        return Observable.create(emitter -> _lambda$setWifiInfos$32(res, emitter));
    }

    /**
     * Orders files by the compare result of their start times. Collections.sort is stable, so
     * files with equal start times keep their incoming order.
     */
    private static int _lambda$sortQvMediaFile$477(QvMediaFile file, QvMediaFile other) {
        return file.getStartTime().compare(other.getStartTime());
    }

    private static ObservableSource _lambda$updatePTZPreset$224(QvDevice device, int index, String name, int value,
            DeviceApi api) throws Exception {
        return api.updatePTZPreset(DeviceRequestHelp.updatePTZPreset(device, index, name, value));
    }

    private static ObservableSource _lambda$updatePTZPreset$225(QvDevice device, int index, String name, int value,
            int channel, DeviceApi api) throws Exception {
        return api.updatePTZPreset(DeviceRequestHelp.updatePTZPreset(device, index, name, value, channel));
    }

    // Builds a week list starting with Sunday (0) through Saturday (6); missing days are null
    private List<QvDeviceVSUAlarmProgramInfo> sccheduleInfo(GetAlarmProgramResp.Schedule info) {
        List<QvDeviceVSUAlarmProgramInfo> list = new ArrayList<>();
        // A null schedule yields an empty list, not seven nulls. Callers must handle both sizes, 0
        // and 7.
        if (info == null) return list;

        GetAlarmProgramResp.Day day1 = info.getMonday();
        GetAlarmProgramResp.Day day2 = info.getTuesday();
        GetAlarmProgramResp.Day day3 = info.getWednesday();
        GetAlarmProgramResp.Day day4 = info.getThursday();
        GetAlarmProgramResp.Day day5 = info.getFriday();
        GetAlarmProgramResp.Day day6 = info.getSaturday();
        GetAlarmProgramResp.Day day7 = info.getSunday();

        // Sunday is added first, so each list position equals the day number passed in. For
        // example, Wednesday ends up at position 3.
        if (day7 != null) {
            list.add(getDeviceVSUAlarmProgramInfo(day7, 0));
        } else {
            list.add(null);
        }

        if (day1 != null) {
            list.add(getDeviceVSUAlarmProgramInfo(day1, 1));
        } else {
            list.add(null);
        }

        if (day2 != null) {
            list.add(getDeviceVSUAlarmProgramInfo(day2, 2));
        } else {
            list.add(null);
        }

        if (day3 != null) {
            list.add(getDeviceVSUAlarmProgramInfo(day3, 3));
        } else {
            list.add(null);
        }

        if (day4 != null) {
            list.add(getDeviceVSUAlarmProgramInfo(day4, 4));
        } else {
            list.add(null);
        }

        if (day5 != null) {
            list.add(getDeviceVSUAlarmProgramInfo(day5, 5));
        } else {
            list.add(null);
        }

        if (day6 != null) {
            list.add(getDeviceVSUAlarmProgramInfo(day6, 6));
        } else {
            list.add(null);
        }

        return list;
    }

    /**
     * Appends one day with six time slots numbered 1 to 6 to the given list. Every timeN from
     * time1 to time6 must be non-null, or reading its fields throws.
     */
    private void setMotionAlarmInfo(List<QvAlarmConfig.Day> list, int index, GetAlarmProgramResp.Day day) {
        QvAlarmConfig.Day motionDay = new QvAlarmConfig.Day(index);
        List<QvAlarmConfig.Schedule> scheduleList = new ArrayList<>(7);
        GetAlarmProgramResp.AlarmProgramTime time1 = day.getTime1();
        // The enabled field is converted through isCgiTrue before it is stored as the slot flag.
        QvAlarmConfig.Schedule schedule1 = new QvAlarmConfig.Schedule(isCgiTrue(time1.getEnabled()), 1, time1.getStart(), time1.getEnd());
        GetAlarmProgramResp.AlarmProgramTime time2 = day.getTime2();
        QvAlarmConfig.Schedule schedule2 = new QvAlarmConfig.Schedule(isCgiTrue(time2.getEnabled()), 2, time2.getStart(), time2.getEnd());
        GetAlarmProgramResp.AlarmProgramTime time3 = day.getTime3();
        QvAlarmConfig.Schedule schedule3 = new QvAlarmConfig.Schedule(isCgiTrue(time3.getEnabled()), 3, time3.getStart(), time3.getEnd());
        GetAlarmProgramResp.AlarmProgramTime time4 = day.getTime4();
        QvAlarmConfig.Schedule schedule4 = new QvAlarmConfig.Schedule(isCgiTrue(time4.getEnabled()), 4, time4.getStart(), time4.getEnd());
        GetAlarmProgramResp.AlarmProgramTime time5 = day.getTime5();
        QvAlarmConfig.Schedule schedule5 = new QvAlarmConfig.Schedule(isCgiTrue(time5.getEnabled()), 5, time5.getStart(), time5.getEnd());
        GetAlarmProgramResp.AlarmProgramTime time6 = day.getTime6();
        QvAlarmConfig.Schedule schedule6 = new QvAlarmConfig.Schedule(isCgiTrue(time6.getEnabled()), 6, time6.getStart(), time6.getEnd());

        scheduleList.add(schedule1);
        scheduleList.add(schedule2);
        scheduleList.add(schedule3);
        scheduleList.add(schedule4);
        scheduleList.add(schedule5);
        scheduleList.add(schedule6);

        motionDay.setScheduleList(scheduleList);
        list.add(motionDay);
    }

    //设置视频录像方式
    private QvDeviceVideoProgramInfo setVideoProgramTime(QvDeviceAllInfo allInfo, DeviceAllInfoResp.VideoTime videoInfo, int index) {

        // The same type string maps differently depending on device support. With timed-and-alarm
        // support, "md,alarm" gives 1, "standard,md,alarm" gives 2, and anything else gives 0. For
        // example, "standard" gives 0 on such a device but 2 on one without that support.
        String type = videoInfo.getType();
        // Every call overwrites the video program on allInfo. When called once per day, the last
        // call decides the value.
        if (allInfo.isSupportTimedAndAlarmRecording()) {
            // The constant is compared first, so a null type falls through to 0 instead of
            // throwing.
            if ("md,alarm".equals(type)) {
                allInfo.setVideoProgram(1);
            } else if ("standard,md,alarm".equals(type)) {
                allInfo.setVideoProgram(2);
            }else{
                allInfo.setVideoProgram(0);
            }
        } else {
            if ("standard".equals(type)) {
                allInfo.setVideoProgram(2);
            } else if ("md,alarm".equals(type)) {
                allInfo.setVideoProgram(1);
            }else{
                allInfo.setVideoProgram(0);
            }
        }

        // The returned entry carries only the day and the times. The recording type is kept only
        // on allInfo.
        QvDeviceVideoProgramInfo info = new QvDeviceVideoProgramInfo();
        info.setDay(index);
        info.setStartTime(videoInfo.getStart());
        info.setEndTime(videoInfo.getEnd());
        return info;
    }


    /**
     * A null list is ignored. A non-null list is sorted in place, so callers see the reordering in
     * their own list.
     */
    private void sortQvMediaFile(List<QvMediaFile> QvMediaFiles) {
        if (QvMediaFiles == null) return;
        Collections.sort(QvMediaFiles, (o1, o2) -> _lambda$sortQvMediaFile$477(o1, o2));
    }

    /**
     * The response is turned into its integer with map, not flatMap, so the conversion is
     * synchronous.
     */
    public Observable<Integer> checkUnlockPassword(QvDevice device, String password) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$checkUnlockPassword$196(device, password, api))
                .map(res -> _lambda$checkUnlockPassword$197(res));
    }

    /**
     * 开锁
     */
    public Observable<Integer> deviceUnlock(QvDevice device, int lockId, int mode, final String cardNo, final String password) {
        // The response is converted by the shared getComRespFunction inherited from
        // HttpBaseManager.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$deviceUnlock$253(device, lockId, mode, cardNo, password, api))
                .flatMap(getComRespFunction());
    }

    /**
     * 获取设备报警事件类型
     */
    public Observable<GetDeviceAlarmAbilityByCgiResp> getAlarmEventListByCgi(QvDevice device, int chnId) {
        // Uses the XML-error variant of the device API instead of getDeviceApi.
        return RetrofitUtil.getDeviceXmlErrorApi(device)
                .flatMap(api -> _lambda$getAlarmEventListByCgi$487(device, chnId, api))
                .flatMap(resp -> _lambda$getAlarmEventListByCgi$489(resp));
    }

    /**
     * 获取设备的报警输入信息
     */
    public Observable<List<QvAlarmInputInfo>> getAlarmInputConfigInfo(final QvDevice device, int alarmInNo) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getAlarmInputConfigInfo$325(device, alarmInNo, api))
                .flatMap(resp -> _lambda$getAlarmInputConfigInfo$327(resp));
    }

    /**
     * 获取移动侦测报警处理方式
     */
    public Observable<AlarmEventhandlerContent> getAlarmMotionDetectionEventHandler(final QvDevice device, final int channel, final int alarmEvent) {

        // Values 1 to 4 select a dedicated request for each event kind. Any other value, including
        // 0 and negatives, falls through to the request after the switch.
        switch (alarmEvent) {
            // motion detection
            case 1:
                return RetrofitUtil.getDeviceApi(device)
                        .flatMap(api -> _lambda$getAlarmMotionDetectionEventHandler$494(device, channel, api))
                        .flatMap(resp -> _lambda$getAlarmMotionDetectionEventHandler$496(resp));
            // line crossing
            case 2:
                return RetrofitUtil.getDeviceApi(device)
                        .flatMap(api -> _lambda$getAlarmMotionDetectionEventHandler$497(device, channel, api))
                        .flatMap(resp -> _lambda$getAlarmMotionDetectionEventHandler$499(resp));
            // area intrusion
            case 3:
                return RetrofitUtil.getDeviceApi(device)
                        .flatMap(api -> _lambda$getAlarmMotionDetectionEventHandler$500(device, channel, api))
                        .flatMap(resp -> _lambda$getAlarmMotionDetectionEventHandler$502(resp));
            // region entrance
            case 4:
                return RetrofitUtil.getDeviceApi(device)
                        .flatMap(api -> _lambda$getAlarmMotionDetectionEventHandler$503(device, channel, api))
                        .flatMap(resp -> _lambda$getAlarmMotionDetectionEventHandler$505(resp));
        }

        // Default request for every alarmEvent outside 1 to 4.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getAlarmMotionDetectionEventHandler$506(device, channel, api))
                .flatMap(resp -> _lambda$getAlarmMotionDetectionEventHandler$508(resp));
    }

}
