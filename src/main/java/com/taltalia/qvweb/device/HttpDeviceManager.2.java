package com.taltalia.qvweb.device;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvweb.device.api.OnPTZRunningListener;
import com.taltalia.qvweb.device.bean.requset.AlarmEventhandlerContent;
import com.taltalia.qvweb.device.bean.requset.DeviceFillLightModeRequest;
import com.taltalia.qvweb.device.bean.requset.SetAudioCodecInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetTimeZoneContent;
import com.taltalia.qvweb.device.bean.respond.GetAlarmMotionDetectionHandlerResp;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetAllInfo;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
import com.taltalia.qvweb.device.bean.respond.GetVideoConfigResp;
import com.taltalia.qvweb.device.entity.QvAlarmInputInfo;
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVoiceInfo;
import com.taltalia.qvweb.device.entity.QvChannelFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import com.taltalia.qvweb.device.entity.QvDevicePanTiltControlState;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSoundLightControlInfo;
import com.taltalia.qvweb.device.entity.QvDeviceStorageInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVSUAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvVideoConfigInfo;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.ArrayList;
import java.util.List;

/**
 * Each public request starts from RetrofitUtil.getDeviceApi(device) and chains its request and
 * response handling with flatMap. No stage after the first runs until the returned Observable is
 * subscribed and the device API emits. setPTZ is the one exception: it returns nothing and hands
 * its requests to PTZHelper.
 */
public class HttpDeviceManager extends HttpBaseManager {

    public Observable<Integer> getMotionDetectionState(QvDevice device, int subEncId, boolean isDevChl) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$getMotionDetectionState$88(device, subEncId, isDevChl, role)
                ).flatMap(getComRespFunction());
    }

    public Observable<Integer> setMotionDetectionSensitivity(QvDevice device, QvAlarmConfig alarmConfig) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$setMotionDetectionSensitivity$91(device, alarmConfig, role)
                ).flatMap(getComRespFunction());
    }

    public Observable<Integer> setPTZSpeed(QvDevice device, int speed, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$setPTZSpeed$24(device, speed, channel, role)
                ).flatMap(res ->
                        _lambda$setPTZSpeed$26(res)
                );
    }

    public Observable<Integer> setScreenFlipState(QvDevice device, int channel, int state) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$setScreenFlipState$10(device, channel, state, role)
                ).flatMap(getComRespFunction());
    }

    /**
     * The only request in this class that switches to the Android main thread with observeOn. The
     * other Observables deliver on whichever thread their last stage emits on.
     */
    public Observable<QvDevicePanTiltControlState> getPTZState(QvDevice device, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$getPTZState$18(device, channel, role)
                ).flatMap(res ->
                        _lambda$getPTZState$20(res)
                ).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits exactly one outcome: either the converted content followed by onComplete, or a single
     * error through EmitterUtils.
     */
    private void dealGetAlarmVideoLostVResp(ObservableEmitter<AlarmEventhandlerContent> emitter, GetAlarmMotionDetectionHandlerResp content) {
        GetAlarmMotionDetectionHandlerResp.Body body = content.getBody();
        int error = body.getError();
        // A nonzero device error is translated with convertCgiError; zero stays zero and means
        // success.
        if (error != 0) {
            error = QvNetDeviceCoreHelper.convertCgiError(body.getError());
        }

        // Missing content or channel forces error -7 even when the device reported success. It
        // also replaces any translated device error, so callers see -7 rather than the device's
        // code in that case.
        if (body.getContent() == null || body.getContent().getChannel() == null) {
            error = -7;
        }

        if (error == 0) {
            // Reached only when the body has both content and channel, so the conversion can rely
            // on them.
            AlarmEventhandlerContent alarmEventhandlerContent = content.convertToQvAlarmAlarmEventhandlerContentInfo();
            emitter.onNext(alarmEventhandlerContent);
            emitter.onComplete();
        } else {
            EmitterUtils.onError(emitter, error);
        }
    }

    public Observable<QvDeviceAbilityInfo> getNewSystemAbilityInfo(QvDevice device, int index) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$getNewSystemAbilityInfo$49(device, index, role)
                ).flatMap(systemAbilityInfo ->
                        _lambda$getNewSystemAbilityInfo$51(device, systemAbilityInfo)
                );
    }

    /**
     * initAuthCode is handed to all three stages, while newAuthCode only enters at the second.
     * Each stage starts after the previous one emits, so a failure in the first stops the change.
     */
    public Observable<QvDevice> modifyDevOuterAuthCode(QvDevice device, String username, String password, String initAuthCode, boolean isSupportEncryption, String newAuthCode) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$modifyDevOuterAuthCode$100(device, username, password, initAuthCode, isSupportEncryption, role)
                ).flatMap(data ->
                        _lambda$modifyDevOuterAuthCode$103(device, newAuthCode, initAuthCode, data)
                ).flatMap(dev ->
                        _lambda$modifyDevOuterAuthCode$105(device, initAuthCode, dev)
                );
    }

    // change device password start
    public Observable<QvDevice> modifyDevOuterAuthCode(QvDevice device, String username, String password, String initAuthCode, boolean isSupportEncryption, String newAuthCode, boolean isGetWay) {

        // With isGetWay, the secure ability info is fetched first with -1 and newAuthCode. Without
        // it, an empty string is passed on, so the next step always receives a value.
        Observable<String> observable;
        if (isGetWay) {
            observable = getDeviceSecureAbilityInfoEx(device, -1, newAuthCode);
        } else {
            observable = Observable.just("");
        }
        return observable
                .flatMap(json ->
                                _lambda$modifyDevOuterAuthCode$112(device, username, password, initAuthCode, isSupportEncryption, newAuthCode, json)
                );
    }

    /**
     * Same three-stage chain as the shorter overload; secureMode only affects the first stage.
     */
    public Observable<QvDevice> modifyDevOuterAuthCode(QvDevice device, String username, String password, String initAuthCode, boolean isSupportEncryption, String newAuthCode, int secureMode) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$modifyDevOuterAuthCode$113(device, username, password, initAuthCode, isSupportEncryption, secureMode, role)
                ).flatMap(data ->
                        _lambda$modifyDevOuterAuthCode$116(device, newAuthCode, initAuthCode, data)
                ).flatMap(dev ->
                        _lambda$modifyDevOuterAuthCode$118(device, initAuthCode, dev)
                );
    }

    /**
     * Same three-stage chain; clientRandom and secureMode only affect the first stage.
     */
    public Observable<QvDevice> modifyDevOuterAuthCode(QvDevice device, String username, String password, String initAuthCode, boolean isSupportEncryption, String newAuthCode, String clientRandom, int secureMode) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$modifyDevOuterAuthCode$119(device, username, password, initAuthCode, isSupportEncryption, clientRandom, secureMode, role)
                ).flatMap(data ->
                        _lambda$modifyDevOuterAuthCode$122(device, newAuthCode, initAuthCode, data)
                ).flatMap(dev ->
                        _lambda$modifyDevOuterAuthCode$124(device, initAuthCode, dev)
                );
    }

    public Observable<Integer> setPTZPreset(QvDevice device, String action, int index) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$setPTZPreset$203(device, action, index, role)
                ).flatMap(getComRespFunction());
    }

    /**
     * Same inputs as setPTZPreset, but emits a String through its own response step instead of
     * getComRespFunction().
     */
    public Observable<String> setPTZPresetEx(QvDevice device, String action, int index) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$setPTZPresetEx$207(device, action, index, role)
                ).flatMap(res ->
                        _lambda$setPTZPresetEx$209(res)
                );
    }

    public Observable<List<GetPTZPresetResp.Preset>> getPTZPreset(QvDevice device, int chl) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$getPTZPreset$213(device, chl, role)
                ).flatMap(res ->
                        _lambda$getPTZPreset$215(res)
                );
    }

    public Observable<GetPTZPresetAllInfo> getPTZPresetAllInfo(QvDevice device, int chl) {

        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$getPTZPresetAllInfo$219(device, chl, role)
                ).flatMap(res ->
                        _lambda$getPTZPresetAllInfo$221(res)
                );

    }

    public Observable<Integer> updatePTZPreset(QvDevice deivce, int chl, String cmd, int no, int oldNo) {

        return RetrofitUtil.getDeviceApi(deivce)
                .flatMap(role ->
                        _lambda$updatePTZPreset$225(deivce, chl, cmd, no, oldNo, role)
                ).flatMap(getComRespFunction());
    }

    public Observable<Integer> setPTZPresetPosition(QvDevice device, String action, int index) {

        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$setPTZPresetPosition$227(action, device, index, role)
                ).flatMap(getComRespFunction());
    }

    public void setPTZ(QvDevice device, int direction, boolean isDelay, int chl, OnPTZRunningListener listener) {
        // Any direction outside 0 to 3 keeps "stop", so such a call halts movement instead of
        // failing.
        String action = "stop";
        switch (direction) {
            case 0:
                action = "up";
                break;
            case 1:
                action = "down";
                break;
            case 2:
                action = "left";
                break;
            case 3:
                action = "right";
                break;
        }
        // Registers the device and listener before any request is handed over, so the listener is
        // set for this move.
        PTZHelper.getInstance().setDevice(device, listener);
        // With isDelay, movieOnce gets both the move request and a matching stop request for the
        // same channel.
        if (isDelay) {
            PTZHelper.getInstance().movieOnce(
                    DeviceRequestHelp.setPTZ(device, action, chl),
                    DeviceRequestHelp.setPTZ(device, "stop", chl)
            );
        } else {
            // Only the move request is passed here. Stopping takes another call, for example one
            // with a direction outside 0 to 3.
            PTZHelper.getInstance().setPtz(DeviceRequestHelp.setPTZ(device, action, chl));
        }
    }

    public Observable<Integer> setTimeZone(QvDevice device, SetTimeZoneContent.Dstset dstset) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$setTimeZone$96(device, dstset, role)
                ).flatMap(getComRespFunction());
    }


    public Observable<QvDeviceStorageInfo> getStorageInfo(QvDevice device, int chl) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$getStorageInfo$293(device, chl, role)
                ).flatMap(storageInfo ->
                        _lambda$getStorageInfo$295(storageInfo)
                );
    }


    /**
     * 获取设备音频能力
     */
    public Observable<Integer> getSystemAudioAbility(QvDevice device, int chl) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$getSystemAudioAbility$304(device, chl, role))
                .flatMap(getSystemAudioAbilityResp ->
                        _lambda$getSystemAudioAbility$306(getSystemAudioAbilityResp));
    }


    public Observable<Integer> setVSUAlarmMotiondetectionSchedule(QvDevice device, int ch, List<QvDeviceVSUAlarmProgramInfo> entities, int profile) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$setVSUAlarmMotiondetectionSchedule$157(device, ch, entities, profile, role)
                ).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceVsuRecordConfigInfo(QvDevice device, int ch, List<QvDeviceRecordConfigInfo> requestInfo) {

        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$setDeviceVsuRecordConfigInfo$289(device, ch, requestInfo, role)
                ).flatMap(getComRespFunction(true));
    }


    public Observable<Integer> setVideoConfigInfo(QvDevice device, int ch, QvVideoConfigInfo.Channel channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$setVideoConfigInfo$300(device, ch, channel, role)
                )
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setVideoLostOrVideoShelterConfigInfo(QvDevice device, int channel, int alarm_even, QvAlarmVideoLostInfo info) {

        return RetrofitUtil.getDeviceApi(device)
                .flatMap(professor ->
                        _lambda$setVideoLostOrVideoShelterConfigInfo$314(device, channel, alarm_even, info, professor)
                )
                .flatMap(getComRespFunction(true));


    }

    public Observable<Integer> setAlarmInputConfigInfo(QvDevice device, int ch, QvAlarmInputInfo info) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$setAlarmInputConfigInfo$324(device, ch, info, role)
                )
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setAlarmMotionDetectionV(QvDevice device, int alarmSource, QvAlarmMotionDetectionVInfo vInfo) {

        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$setAlarmMotionDetectionV$278(device, alarmSource, vInfo, role)
                )
                .flatMap(getComRespFunction(true));

    }

    public Observable<Integer> setDeviceGeneralSettingInfo(QvDevice device, int channel, QvDeviceGeneralSettingInfo entity) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$setDeviceGeneralSettingInfo$262(device, channel, entity, role)

                )
                .flatMap(getComRespFunction(true));
    }


    public Observable<Integer> setHumanDetection(QvDevice device, QvAlarmConfig config) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$setHumanDetection$233(device, config, role)
                ).flatMap(getComRespFunction());
    }


    public Observable<Integer> setDeviceNetworkConfiguration(QvDevice device, int channel, int lan) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$setDeviceNetworkConfiguration$182(device, channel, lan, role)
                ).flatMap(getComRespFunction());
    }


    /**
     * 设置开启或者关闭白光灯
     *
     * @param device                     设备
     * @param chl                        通道号
     * @param deviceFillLightModeRequest DeviceFillLightModeRequest对象
     */
    public Observable<Integer> setDeviceFillLightModeState(QvDevice device, int chl, DeviceFillLightModeRequest deviceFillLightModeRequest) {

        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$setDeviceFillLightModeState$375(device, chl, deviceFillLightModeRequest, role)
                )
                .flatMap(getComRespFunction(true));

    }

    /**
     * 设置声音配置
     *
     * @param device       设备
     * @param chl          通道号
     * @param codecInfoReq SetAudioCodecInfoContent对象
     */

    public Observable<Integer> setAudioCodecInfo(QvDevice device, int chl, SetAudioCodecInfoContent codecInfoReq) {


        return RetrofitUtil.getDeviceApi(device)

                .flatMap(role ->
                        _lambda$setAudioCodecInfo$362(device, chl, codecInfoReq, role)
                )
                .flatMap(getComRespFunction(false));

    }


    public Observable<Integer> setAlarmVoiceConfig(QvDevice device, int chl, QvAlarmVoiceInfo qvAlarmVoiceInfo) {


        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$setAlarmVoiceConfig$355(device, chl, qvAlarmVoiceInfo, role)
                )
                .flatMap(getComRespFunction(false));
    }

    /**
     * 设置声光联动配置
     *
     * @param device                       设备
     * @param chl                          通道号
     * @param qvDeviceSoundLightControlInfo 对象
     */
    public Observable<Integer> setSoundLightConfig(QvDevice device, int chl, QvDeviceSoundLightControlInfo qvDeviceSoundLightControlInfo) {


        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        _lambda$setSoundLightConfig$347(device, chl, qvDeviceSoundLightControlInfo, role)
                )
                .flatMap(getComRespFunction(false));
    }


    public Observable<QvDeviceSoundLightControlInfo> getSoundLightConfig(QvDevice device, int chl, int lightId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(professor ->
                        _lambda$getSoundLightConfig$343(device, chl, lightId, professor)

                )
                .flatMap(res -> _lambda$getSoundLightConfig$345(res));
    }


    /**
     * 获取视频配置 帧率
     *
     * @param device         设备
     * @param streamType     码流类型
     * @param setVconfigInfo QvChannelFpsInfo.Content
     * @return QvChannelFpsInfo
     */
    public Observable<QvChannelFpsInfo> getVideoConfigFpsInfo(QvDevice device, int streamType, QvChannelFpsInfo.Content setVconfigInfo) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(professor -> _lambda$getVideoConfigFpsInfo$334(device, streamType, setVconfigInfo, professor))
                .flatMap(res -> _lambda$getVideoConfigFpsInfo$336(res));

    }

    // Converts one response stream into a QvVideoConfigInfo stream and attaches it to the channel by stream type
    private QvVideoConfigInfo.Channel configStream(GetVideoConfigResp.Stream stream, QvVideoConfigInfo.Channel channel) {
        // The stream is wrapped and then read back with a cast. videoformat and h264plus are later
        // used without a null check, so the response must carry both, while audioformat may be
        // missing.
        GetVideoConfigResp.BaseConfigRespStream respStream = new GetVideoConfigResp.BaseConfigRespStream<>();
        respStream.setStream(stream);
        GetVideoConfigResp.VideoFormat videoformat = ((GetVideoConfigResp.Stream) respStream.getStream()).getVideoformat();
        GetVideoConfigResp.AudioFormat audioformat = ((GetVideoConfigResp.Stream) respStream.getStream()).getAudioformat();
        GetVideoConfigResp.H264plus h264plus = ((GetVideoConfigResp.Stream) respStream.getStream()).getH264plus();
        QvVideoConfigInfo.Stream qvStream = new QvVideoConfigInfo.Stream();
        // The empty qvStream is attached before it is filled. The setters below fill this same
        // object, so the channel ends up holding the final values. Any stream that is not main,
        // sub or alarm is stored as the third stream.
        if (stream instanceof GetVideoConfigResp.MainStream) {
            channel.setMainstream(qvStream);
        } else if (stream instanceof GetVideoConfigResp.SubStream) {
            channel.setSubstream(qvStream);
        } else if (stream instanceof GetVideoConfigResp.AlarmStream) {
            channel.setAlarmstream(qvStream);
        } else {
            channel.setThirdstream(qvStream);
        }
        // Each optional block is copied only when the response has it. An absent block stays null
        // in the result rather than getting a default.
        QvVideoConfigInfo.Compression compression = videoformat.getCompression() != null
                ? new QvVideoConfigInfo.Compression(videoformat.getCompression().getValue(),
                videoformat.getCompression().getSupported()) : null;
        QvVideoConfigInfo.EncodingComplexity complexity = videoformat.getEncodingcomplexity() != null
                ? new QvVideoConfigInfo.EncodingComplexity(videoformat.getEncodingcomplexity().getValue(),
                videoformat.getEncodingcomplexity().getSupported()) : null;
        QvVideoConfigInfo.Resolution resolution = videoformat.getResolution() != null
                ? new QvVideoConfigInfo.Resolution(videoformat.getResolution().getValue(),
                videoformat.getResolution().getSupported()) : null;
        QvVideoConfigInfo.Fps fps = videoformat.getFps() != null
                ? new QvVideoConfigInfo.Fps(videoformat.getFps().getValue(), videoformat.getFps().getRange(),
                videoformat.getFps().getMax()) : null;
        QvVideoConfigInfo.BitrateControl bitrateControl = videoformat.getBitratecontrol() != null
                ? new QvVideoConfigInfo.BitrateControl(videoformat.getBitratecontrol().getValue(),
                videoformat.getBitratecontrol().getSupported()) : null;
        QvVideoConfigInfo.Bitrate bitrate = videoformat.getBitrate() != null
                ? new QvVideoConfigInfo.Bitrate(videoformat.getBitrate().getValue(),
                videoformat.getBitrate().getSupported()) : null;
        QvVideoConfigInfo.Supbc supbc = videoformat.getSupbc() != null
                ? new QvVideoConfigInfo.Supbc(videoformat.getSupbc().getValue()) : null;
        QvVideoConfigInfo.SefdefBitrate sefdefBitrate;
        // When sefdefbitrate is present but has no bitratemode or no data, the result holds an
        // empty list, not null. Only a missing sefdefbitrate block yields null.
        if (videoformat.getSefdefbitrate() != null) {
            ArrayList<QvVideoConfigInfo.Data> dataList = new ArrayList<>();
            GetVideoConfigResp.BitrateMode bitratemode = videoformat.getSefdefbitrate().getBitratemode();
            if (bitratemode != null) {
                List<GetVideoConfigResp.Data> data = bitratemode.getData();
                if (data != null) {
                    // Entries keep response order, and each copies resolution id, min and max.
                    for (int i = 0; i < data.size(); i++) {
                        GetVideoConfigResp.Data item = data.get(i);
                        dataList.add(new QvVideoConfigInfo.Data(item.getResolutionid(), item.getMin(), item.getMax()));
                    }
                }
            }
            sefdefBitrate = new QvVideoConfigInfo.SefdefBitrate(new QvVideoConfigInfo.BitrateMode(dataList));
        } else {
            sefdefBitrate = null;
        }
        QvVideoConfigInfo.OnvifSupport onvifSupport;
        // Same rule as for sefdefbitrate: a present onvif support block always yields a
        // ResoSupport, which is empty if the response lists no resolutions.
        if (videoformat.getOnvifSupport() != null) {
            ArrayList<QvVideoConfigInfo.Reso> resoList = new ArrayList<>();
            GetVideoConfigResp.ResoSupport resoSupport = videoformat.getOnvifSupport().getResoSupport();
            if (resoSupport != null) {
                List<GetVideoConfigResp.Reso> reso = resoSupport.getReso();
                if (reso != null) {
                    for (int i = 0; i < reso.size(); i++) {
                        GetVideoConfigResp.Reso item = reso.get(i);
                        resoList.add(new QvVideoConfigInfo.Reso(item.getId(), item.getMin(), item.getMax()));
                    }
                }
            }
            // The bitrate range is copied as given, even when no resolutions were listed.
            onvifSupport = new QvVideoConfigInfo.OnvifSupport(videoformat.getOnvifSupport().getBitrateRange(),
                    new QvVideoConfigInfo.ResoSupport(resoList));
        } else {
            onvifSupport = null;
        }
        QvVideoConfigInfo.Gop gop = videoformat.getGop() != null
                ? new QvVideoConfigInfo.Gop(videoformat.getGop().getValue(), videoformat.getGop().getRange()) : null;
        QvVideoConfigInfo.Quality quality = videoformat.getQuality() != null
                ? new QvVideoConfigInfo.Quality(videoformat.getQuality().getValue(),
                videoformat.getQuality().getSupported()) : null;
        // Null when either the audio block or its enabled flag is missing; otherwise the Boolean
        // is unboxed.
        QvVideoConfigInfo.AudioFormat audioFormat = audioformat != null && audioformat.isEnabled() != null
                ? new QvVideoConfigInfo.AudioFormat(audioformat.isEnabled().booleanValue()) : null;
        // Without an enabled flag no H264plus is set, and the stream keeps its own value.
        if (h264plus.isEnabled() != null) {
            qvStream.setH264plus(new QvVideoConfigInfo.H264plus(h264plus.isEnabled()));
        }
        // Arguments are positional. Quality is passed ahead of bitrate, and sefdefBitrate ahead of
        // gop, which differs from the order they are built in above, so keep positions matched
        // when adding fields.
        QvVideoConfigInfo.VideoFormat videoFormat = new QvVideoConfigInfo.VideoFormat(videoformat.isEnabled(), compression,
                complexity, resolution, fps, bitrateControl, quality, bitrate, sefdefBitrate, gop, videoformat.isGreyenabled());
        // supbc and onvifSupport are not constructor arguments and are set afterwards; either may
        // be null.
        videoFormat.setSupbc(supbc);
        videoFormat.setOnvifSupport(onvifSupport);
        qvStream.setVideoformat(videoFormat);
        qvStream.setAudioformat(audioFormat);
        // This grey flag comes from the stream itself and is separate from the videoformat grey
        // flag passed into VideoFormat above.
        qvStream.setGreyenabled(stream.getGreyenabled());
        // Returns the same channel it was given, now changed in place.
        return channel;
    }

}
