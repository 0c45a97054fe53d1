package com.taltalia.qvweb.device;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.bean.respond.DeviceFpsResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSoundLightConfigResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUserAuthInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUserGroupInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUserInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetFishEyeAlarmProgramResp;
import com.taltalia.qvweb.device.bean.respond.GetFishEyeVideoLostOrShelterResp;
import com.taltalia.qvweb.device.bean.respond.GetHumanDetectionResp;
import com.taltalia.qvweb.device.bean.respond.GetHumantraceInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetIndicatorledLightResp;
import com.taltalia.qvweb.device.bean.respond.GetVideoConfigFpsRangeResp;
import com.taltalia.qvweb.device.entity.FpsRangeInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostInfo;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSoundLightControlInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Device HTTP helpers grouped by feature. Each request method builds its request with
 * DeviceRequestHelp and calls DeviceApi. Each wrap method puts a parsed response into
 * Observable.create. Each emit method checks the response and then either emits one item and
 * completes, or signals an error code.
 */
public class HttpDeviceManager extends HttpBaseManager {

    /**
     * Emission is deferred until subscription, so the response is only inspected at that point.
     */
    private static ObservableSource wrapDeviceUserAuthInfo(DeviceUserAuthInfoResp resp)
        throws Exception {
        return Observable.create(
            e -> emitDeviceUserAuthInfo(resp, e)
        );
    }

    private static ObservableSource requestDeviceUserAuthInfo(QvDevice device, int
        channel, DeviceApi deviceApi) throws Exception {
        return deviceApi.getDeviceUserAuthInfoInfo(
            DeviceRequestHelp.getDeviceUserAuthInfo(device, channel)
        );
    }

    /**
     * A missing response or body gives -7. A nonzero body error is mapped through convertCgiError.
     * Otherwise the raw response is emitted once and the stream completes. Any exception thrown
     * while reading goes to onError instead of escaping the lambda.
     */
    private static void emitDeviceUserAuthInfo(DeviceUserAuthInfoResp resp, ObservableEmitter emitter)
        throws Exception {
        try {
            if (resp == null || resp.getBody() == null) {
                EmitterUtils.onError(emitter, -7);
                return;
            }
            int error = resp.getBody().getError();
            if (error != 0) {
                EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(error));
                return;
            }
            emitter.onNext(resp);
            emitter.onComplete();
        } catch (Exception e) {
            EmitterUtils.onError(emitter, e);
        }
    }

    private static ObservableSource wrapDeviceUserGroupInfo(DeviceUserGroupInfoResp resp)
        throws Exception {
        return Observable.create(
            e -> emitDeviceUserGroupInfo(resp, e)
        );
    }

    private static ObservableSource requestDeviceUserGroupInfo(QvDevice device, int
        channel, DeviceApi deviceApi) throws Exception {
        return deviceApi.getDeviceUserGroupInfo(
            DeviceRequestHelp.getDeviceUserGroupInfo(device, channel)
        );
    }

    /**
     * Uses the same null checks and error mapping as emitDeviceUserAuthInfo.
     */
    private static void emitDeviceUserGroupInfo(DeviceUserGroupInfoResp resp, ObservableEmitter emitter)
        throws Exception {
        try {
            if (resp == null || resp.getBody() == null) {
                EmitterUtils.onError(emitter, -7);
                return;
            }
            int error = resp.getBody().getError();
            if (error != 0) {
                EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(error));
                return;
            }
            emitter.onNext(resp);
            emitter.onComplete();
        } catch (Exception e) {
            EmitterUtils.onError(emitter, e);
        }
    }

    private static ObservableSource wrapDeviceUserInfo(DeviceUserInfoResp resp)
        throws Exception {
        return Observable.create(
            e -> emitDeviceUserInfo(resp, e)
        );
    }

    private static ObservableSource requestDeviceUserInfo(QvDevice device, int
        channel, DeviceApi deviceApi) throws Exception {
        return deviceApi.getDeviceUserInfo(
            DeviceRequestHelp.getDeviceUserInfo(device, channel)
        );
    }

    /**
     * Uses the same null checks and error mapping as emitDeviceUserAuthInfo.
     */
    private static void emitDeviceUserInfo(DeviceUserInfoResp resp, ObservableEmitter emitter)
        throws Exception {
        try {
            if (resp == null || resp.getBody() == null) {
                EmitterUtils.onError(emitter, -7);
                return;
            }
            int error = resp.getBody().getError();
            if (error != 0) {
                EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(error));
                return;
            }
            emitter.onNext(resp);
            emitter.onComplete();
        } catch (Exception e) {
            EmitterUtils.onError(emitter, e);
        }
    }

    private static ObservableSource requestFishEyeVSUAlarmMotiondetectionSchedule(QvDevice device,
        int channel, int scheduleNumber, DeviceApi api) throws Exception {
        return api.getFishEyeAlarmProgramSchedule(
            DeviceRequestHelp.getVSUAlarmProgram(device, channel, scheduleNumber)
        );
    }

    /**
     * Takes the schedule from the first channel only. The first non-null section wins, in this
     * fixed order: video lost, video shelter, motion detection, alarm in, area intrusion, line
     * crossing, region entrance, region exiting. Reordering the chain changes which schedule is
     * reported when several are present. Emits only when a schedule is found.
     */
    private void emitFishEyeVSUAlarmMotiondetectionSchedule(GetFishEyeAlarmProgramResp resp,
        ObservableEmitter emitter) throws Exception {
        GetFishEyeAlarmProgramResp.Body body = resp.getBody();
        if(body != null){
            GetFishEyeAlarmProgramResp.Content content = body.getContent();
            if(content != null){
                GetFishEyeAlarmProgramResp.Channel channel = content.getChannel().get(0);
                if(channel != null){
                    GetFishEyeAlarmProgramResp.Schedule alarmMotiondetectionSchedule = null;
                    if(channel.getVideolost()!= null){
                        alarmMotiondetectionSchedule = channel.getVideolost().getSchedule();
                    }else if(channel.getVideoshelter() != null){
                        alarmMotiondetectionSchedule = channel.getVideoshelter().getSchedule();
                    }else if(channel.getMotiondetection() != null){
                        alarmMotiondetectionSchedule = channel.getMotiondetection().getSchedule();
                    }else if(channel.getAlarmin() != null){
                        alarmMotiondetectionSchedule = channel.getAlarmin().getSchedule();
                    }else if(channel.getAreaintrusion() != null){
                        alarmMotiondetectionSchedule = channel.getAreaintrusion().getSchedule();
                    }else if(channel.getLinecrossing() != null){
                        alarmMotiondetectionSchedule = channel.getLinecrossing().getSchedule();
                    }else if(channel.getRegionentrance() != null){
                        alarmMotiondetectionSchedule = channel.getRegionentrance().getSchedule();
                    }else if(channel.getRegionexiting() != null){
                        alarmMotiondetectionSchedule = channel.getRegionexiting().getSchedule();
                    }
                    if(alarmMotiondetectionSchedule != null){
                        emitter.onNext(fishEyeSccheduleInfo(alarmMotiondetectionSchedule));
                        emitter.onComplete();
                    }
                }
            }
        }
    }

    private ObservableSource wrapFishEyeVSUAlarmMotiondetectionSchedule(
        GetFishEyeAlarmProgramResp alarmProgramResp) throws Exception {
        return Observable.create(
            e -> emitFishEyeVSUAlarmMotiondetectionSchedule(alarmProgramResp, e)
        );
    }

    private static ObservableSource requestFishEyeVideoLostOrVideoShelterInfo(
        QvDevice device, int channel, int configNo, DeviceApi api
    ) throws Exception {
        return api.getFishEyeVideoLostOrVideoShelterConfigInfo(
            DeviceRequestHelp.getVideoLostConfig(device, channel, configNo)
        );
    }

    /**
     * Reads only the first channel. videolost and videoshelter are each set on the result only if
     * the device returned them, so a missing section stays unset. Error codes are passed on raw,
     * without convertCgiError.
     */
    private static void emitFishEyeVideoLostOrVideoShelterInfo(
        GetFishEyeVideoLostOrShelterResp resp, ObservableEmitter emitter
    ) throws Exception {
        int error = resp.getBody().getError();
        if (error != 0) {
            EmitterUtils.onError(emitter, error);
            return;
        }
        QvAlarmVideoLostInfo info = new QvAlarmVideoLostInfo();
        GetFishEyeVideoLostOrShelterResp.Content content = resp.getBody().getContent();
        if(content.getChannel() == null){
            emitter.onNext(null);
            emitter.onComplete();
            return;
        }
        if (content.getChannel().get(0) != null && content.getChannel().get(0).getVideolost() != null) {
            info.setVideolost(
                new QvAlarmVideoLostInfo.Videolost(
                    content.getChannel().get(0).getVideolost().isEnabled()
                )
            );
        }
        if (content.getChannel().get(0) != null && content.getChannel().get(0).getVideoshelter() != null) {
            info.setVideoshelter(
                new QvAlarmVideoLostInfo.Videoshelter(
                    content.getChannel().get(0).getVideoshelter().isEnabled(),
                    content.getChannel().get(0).getVideoshelter().getSensitivity()
                )
            );
        }
        emitter.onNext(info);
        emitter.onComplete();
    }

    private static ObservableSource wrapFishEyeVideoLostOrVideoShelterInfo(
        GetFishEyeVideoLostOrShelterResp resp) throws Exception {
        return Observable.create(e -> emitFishEyeVideoLostOrVideoShelterInfo(resp,e));
    }

    /**
     * Give wrapFps the same channel and getType used here, because emitFps picks its parsing
     * branch from them.
     */
    private static ObservableSource requestFps(QvDevice device, int channel, int getType,
        DeviceApi deviceApi) throws Exception {
        return deviceApi.getFps(
            DeviceRequestHelp.getFps(device, channel, getType)
        );
    }

    /**
     * Turns an fps response into one QvDeviceFpsInfo. A value of -1 for channel or getType means
     * "all", and the branch is picked by which of the two is -1. When both are -1, the list index
     * becomes the channel number and the array index becomes the stream number. A nonzero device
     * error is passed on raw, without convertCgiError.
     */
    private static void emitFps(DeviceFpsResp fpsResp, int channel, int getType,
        ObservableEmitter emitter) throws Exception {
        int error = fpsResp.getBody().getError();
        if (error != 0) {
            EmitterUtils.onError(emitter, error);
            return;
        }

        QvDeviceFpsInfo info = new QvDeviceFpsInfo();
        List<QvDeviceFpsInfo.Channel> channelList = new ArrayList<>();
        // An empty channel list in the "all channels" branches still emits an info whose
        // channelList is empty.
        List<DeviceFpsResp.Channel> dataInfoList = fpsResp.getBody().getContent().getChannels();

        // fps列表解析逻辑
        if (channel == -1 && getType == -1) {
            // 全部通道的码流fps回调解析
            for (int i = 0; i < dataInfoList.size(); i++) {
                // Example: two channels with fps arrays {25, 15} and {30, 10} yield four entries:
                // (0,0,25), (0,1,15), (1,0,30) and (1,1,10).
                for (int j = 0; j < dataInfoList.get(i).getFps().length; j++) {
                    channelList.add(new QvDeviceFpsInfo.Channel(i, j, dataInfoList.get(i).getFps()[j]));
                }
            }
        } else if (channel != -1 && getType == -1) {
            // 单个通道图像、全部码流fps解析
            for (int i = 0; i < dataInfoList.get(channel).getFps().length; i++) {
                // For one channel and all streams, each entry is labeled with the requested
                // channel number, while the values are read from the first list entry.
                channelList.add(
                    new QvDeviceFpsInfo.Channel(channel, i, dataInfoList.get(0).getFps()[i])
                );
            }
        } else if (channel == -1) {
            // 全部通道下的指定码流fps回调解析
            for (int i = 0; i < dataInfoList.size(); i++) {
                // With one stream requested across channels, each channel's array is read only at
                // index 0, and the entry is labeled with getType rather than 0.
                channelList.add(
                    new QvDeviceFpsInfo.Channel(i, getType, dataInfoList.get(i).getFps()[0])
                );
            }
        } else {
            // 单个通道下的指定码流fps回调解析
            channelList.add(
                new QvDeviceFpsInfo.Channel(channel, getType, dataInfoList.get(0).getFps()[0])
            );
        }
        info.setChannelList(channelList);
        emitter.onNext(info);
        emitter.onComplete();
    }

    /**
     * Captures channel and getType so that emitFps can choose its parsing branch when the
     * Observable is subscribed.
     */
    private static ObservableSource wrapFps(int channel, int getType,
        DeviceFpsResp fpsResp) throws Exception {
        return Observable.create(e -> emitFps(fpsResp, channel, getType, e));
    }

    /**
     * The videoResolution passed here must also be given to wrapFpsRangeInfo, because the response
     * is filtered by it.
     */
    private static ObservableSource requestFpsRangeInfo(QvDevice device, String videoResolution,
        DeviceApi deviceApi) throws Exception {
        return deviceApi.getVideoConfigFpsRangeInfo(
            DeviceRequestHelp.getConfigFpsRangeConfig(device, videoResolution)
        );
    }

    /**
     * Emits the max fps for videoResolution. It emits -1 when the channel block is absent, the
     * list is null, no entry matches, or the matching entry has no max fps.
     */
    private static void emitFpsRangeInfo(GetVideoConfigFpsRangeResp fpsRangeResp,
        String videoResolution, ObservableEmitter emitter) throws Exception {
        int error = fpsRangeResp.getBody().getError();
        if (error != 0) {
            EmitterUtils.onError(emitter, error);
            return;
        }
        int maxFps = -1;
        GetVideoConfigFpsRangeResp.ChannelInfo dataInfo = fpsRangeResp.getBody().getContent().getChannel();
        if(dataInfo != null){
            GetVideoConfigFpsRangeResp.ExpFpslistInfo expFpslistInfo = dataInfo.getExpFpslist();
            if (expFpslistInfo.getDataInfoList() != null) {
                for (int i = 0; i < expFpslistInfo.getDataInfoList().size(); i++) {
                    GetVideoConfigFpsRangeResp.DataInfo info = expFpslistInfo.getDataInfoList().get(i);
                    // Objects.equals lets a null resolution id match only a null videoResolution.
                    // The first match wins and later duplicates are ignored.
                    if (Objects.equals(info.getResolutionId(), videoResolution)) {
                        if (info.getMaxFps() != null) {
                            // A non-numeric value throws NumberFormatException here, and
                            // Observable.create delivers that as onError.
                            maxFps = Integer.parseInt(info.getMaxFps()); // 最大帧率
                        }
                        break;
                    }
                }
            }
        }
        emitter.onNext(new FpsRangeInfo(maxFps));
        emitter.onComplete();
    }

    private static ObservableSource wrapFpsRangeInfo(String videoResolution,
        GetVideoConfigFpsRangeResp output) throws Exception {
        return Observable.create(e -> emitFpsRangeInfo(output, videoResolution, e));
    }

    private static ObservableSource requestHumanDetection(QvDevice device, DeviceApi deviceApi) throws Exception {
        return deviceApi.getHumanDetection(
            DeviceRequestHelp.getHumanDetection(device)
        );
    }

    /**
     * Emits the enabled flag only when content and humandetection are both present. A nonzero
     * error is passed on raw.
     */
    private static void emitHumanDetection(GetHumanDetectionResp humanDetectionResp, ObservableEmitter emitter) throws Exception {
        int error = humanDetectionResp.getBody().getError();
        if (error == 0) {
            GetHumanDetectionResp.Content content;
            content = humanDetectionResp.getBody().getContent();
            if (content != null) {
                GetHumanDetectionResp.Humandetection humandetection = content.getHumandetection();
                if (humandetection != null) {
                    emitter.onNext(humandetection.isEnabled());
                    emitter.onComplete();
                }
            }
        } else {
            EmitterUtils.onError(emitter, error);
        }
    }

    private static ObservableSource wrapHumanDetection(GetHumanDetectionResp humanDetectionResp) throws Exception {
        return Observable.create(e -> emitHumanDetection(humanDetectionResp, e));
    }

    private static ObservableSource requestHumanTraceInfo(QvDevice device, DeviceApi deviceApi) throws Exception {
        return deviceApi.getHumanTraceInfo(
            DeviceRequestHelp.getHumanTraceInfo(device)
        );
    }

    /**
     * A null body gives error -1 here, unlike the -7 used by the other emitters. A nonzero body
     * error is passed on raw.
     */
    private static void emitHumanTraceInfo(GetHumantraceInfoResp output, ObservableEmitter emitter) throws Exception {
        GetHumantraceInfoResp.Body body = output.getBody();
        boolean isEnable;
        if (body != null) {
            int error = body.getError();
            if (error == 0) {
                isEnable = body.getContent().isEnabled();
                emitter.onNext(isEnable);
                emitter.onComplete();
            }else {
                EmitterUtils.onError(emitter, error);
            }
        }else {
            EmitterUtils.onError(emitter, -1);
        }
    }

    private static ObservableSource wrapHumanTraceInfo(GetHumantraceInfoResp output) throws Exception {
        return Observable.create(e -> emitHumanTraceInfo(output, e));
    }
    private static ObservableSource requestIndicatorLedSwitch(QvDevice device, DeviceApi deviceApi) throws Exception {
        return deviceApi.getIndicatorLedSwitch(
            DeviceRequestHelp.getIndicatorLedSwitch(device)
        );
    }
    /**
     * Uses the same checks and error mapping as the user-info emitters, and passes the raw
     * response on unchanged.
     */
    private static void emitIndicatorLedSwitch(GetIndicatorledLightResp getIndicatorledLightResp, ObservableEmitter emitter) throws Exception {
        try {
            if (getIndicatorledLightResp == null || getIndicatorledLightResp.getBody() == null) {
                EmitterUtils.onError(emitter, -7);
                return;
            }
            int error = getIndicatorledLightResp.getBody().getError();
            if (error != 0) {
                EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(error));
                return;
            }
            emitter.onNext(getIndicatorledLightResp);
            emitter.onComplete();
        } catch (Exception e) {
            EmitterUtils.onError(emitter, e);
        }
    }

    private static ObservableSource wrapIndicatorLedSwitch(GetIndicatorledLightResp getIndicatorledLightResp) throws Exception {
        return Observable.create(e -> emitIndicatorLedSwitch(getIndicatorledLightResp, e));
    }

    private static ObservableSource requestIotSoundLightConfig(QvDevice device, int channel, DeviceApi deviceApi) throws Exception {
        return deviceApi.getSoundLightInfo(
            DeviceRequestHelp.getSoundLightConfig(device, channel)
        );
    }
    /**
     * Uses the same -7 and convertCgiError rules as the user-info emitters, then maps every device
     * channel into QvDeviceSoundLightControlInfo. There is no try/catch here, so exceptions thrown
     * while mapping reach the emitter through Observable.create.
     */
    private static void emitIotSoundLightConfig(DeviceSoundLightConfigResp getSoundLightResp, ObservableEmitter emitter) throws Exception {
        if (getSoundLightResp == null || getSoundLightResp.getBody() == null) {
            EmitterUtils.onError(emitter, -7);
            return;
        }
        int error = getSoundLightResp.getBody().getError();
        if (error != 0) {
            EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(error));
            return;
        }

        QvDeviceSoundLightControlInfo info = new QvDeviceSoundLightControlInfo();
        // 1. 解析通道列表（DeviceSoundLightConfigResp.ChannelInfo → QvDeviceSoundLightControlInfo.ChannelInfo）
        List<DeviceSoundLightConfigResp.ChannelInfo> originalChannelList = getSoundLightResp.getBody().getContent().getChannel();
        List<QvDeviceSoundLightControlInfo.ChannelInfo> newChannelList = new ArrayList<>();

        // With no channel list from the device, info is emitted without calling setChannelList. An
        // empty list gives an empty channel list.
        if (originalChannelList != null) {
            for (int i = 0; i < originalChannelList.size(); i++) {
                // 遍历原始通道列表
                final DeviceSoundLightConfigResp.ChannelInfo originalChannel = originalChannelList.get(i);
                // Builds one new channel per original, in the same order. Each section below is
                // copied only if present, and absent sections stay unset on the new channel.
                final DeviceSoundLightConfigResp.SoundAndLightOneKeyCtrlInfo originalOneKeyCtrl = originalChannel.getSoundAndLightOneKeyCtrl();
                QvDeviceSoundLightControlInfo.ChannelInfo newChannel = new QvDeviceSoundLightControlInfo.ChannelInfo(originalChannel.getId());

                // 2. 解析一键控制信息（SoundAndLightOneKeyCtrlInfo → SoundAndLightOneKeyCtrlInfo）
                if (originalOneKeyCtrl != null) {
                    newChannel.setSoundAndLightOneKeyCtrl(
                        new QvDeviceSoundLightControlInfo.SoundAndLightOneKeyCtrlInfo(
                            originalOneKeyCtrl.getCtrlState(),
                            originalOneKeyCtrl.getCtrlPreview()
                        )
                    );
                }

                // 3. 解析警示灯联动（WarningLightLinkState → WarningLightLinkState）
                 DeviceSoundLightConfigResp.WarningLightLinkState originalWhiteLight = originalChannel.getWarningLightLinkState();
                 if (originalWhiteLight != null) {
                     DeviceSoundLightConfigResp.LightMode originalLightMode = originalWhiteLight.getLightMode();
                     // A LightMode object is attached whenever warning-light state exists, even if
                     // the device sent no light mode. Its fields then keep their defaults.
                     QvDeviceSoundLightControlInfo.LightMode newLightMode = new QvDeviceSoundLightControlInfo.LightMode();
                     if (originalLightMode != null) {
                         newLightMode.setSelectMode(originalLightMode.getSelectMode());
                         newLightMode.setSupportMode(originalLightMode.getSupportMode());
                     }
                     newChannel.setWarningLightLinkState(
                         new QvDeviceSoundLightControlInfo.WarningLightLinkState(
                             originalWhiteLight.getCtrlState(),
                             newLightMode
                         )
                     );
                 }

                 // 4. 解析警报联动（AlarmLinkageSiren → AlarmLinkageSiren）
                 DeviceSoundLightConfigResp.AlarmLinkageSiren originalAlarm = originalChannel.getAlarmLinkageSiren();
                 if (originalAlarm != null) {
                     newChannel.setAlarmLinkageSiren(
                         new QvDeviceSoundLightControlInfo.AlarmLinkageSiren(
                             originalAlarm.getCtrlState()
                         )
                     );
                 }

                 // 5. 解析持续时间（Duration → Duration）
                 DeviceSoundLightConfigResp.Duration originalDuration = originalChannel.getDuration();
                 if (originalDuration != null) {
                     newChannel.setDuration(
                         new QvDeviceSoundLightControlInfo.Duration(
                             originalDuration.getSupport(),
                             originalDuration.getCurrentTime()
                         )
                     );
                 }

                 // 6. 解析时间段配置（TimeSlotConfig → TimeSlotConfig）
                 DeviceSoundLightConfigResp.TimeSlotConfig originalTimeSlotConfig = originalChannel.getTimeSlotConfig();
                 // A config whose slot list is null is skipped entirely. Otherwise slots are
                 // copied one for one, in order.
                 if (originalTimeSlotConfig != null && originalTimeSlotConfig.getTimeSlot() != null) {
                     List<DeviceSoundLightConfigResp.TimeSlotItem> originalTimeSlotList = originalTimeSlotConfig.getTimeSlot();
                     List<QvDeviceSoundLightControlInfo.TimeSlot> newTimeSlotList = new ArrayList<>();
                     for (DeviceSoundLightConfigResp.TimeSlotItem originalTimeSlot : originalTimeSlotList) {
                         newTimeSlotList.add(
                             new QvDeviceSoundLightControlInfo.TimeSlot(
                                 originalTimeSlot.getId(),
                                 originalTimeSlot.getStartTime(),
                                 originalTimeSlot.getEndTime(),
                                 originalTimeSlot.getEnabled(),
                                 originalTimeSlot.getDaysOfWeek()
                             )
                         );
                     }
                     newChannel.setTimeSlotConfig(
                         new QvDeviceSoundLightControlInfo.TimeSlotConfig(newTimeSlotList)
                     );
                 }

                newChannelList.add(newChannel);
            }
            info.setChannelList(newChannelList);
        }
        emitter.onNext(info);
        emitter.onComplete();
    }

    private static ObservableSource wrapIotSoundLightConfig(DeviceSoundLightConfigResp getSoundLightResp) throws Exception {
        return Observable.create(e -> emitIotSoundLightConfig(getSoundLightResp, e));
    }

    private static ObservableSource requestIpAddDeviceOnLineState(QvDevice device, DeviceApi deviceApi) throws Exception {
        return deviceApi.getIpAddDeviceOnLineState(
            DeviceRequestHelp.getIpAddDeviceOnLineState(device)
        );
    }
}
