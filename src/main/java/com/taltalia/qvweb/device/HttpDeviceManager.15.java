package com.taltalia.qvweb.device;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.bean.requset.AlarmEventhandlerContent;
import com.taltalia.qvweb.device.bean.requset.AlarmSmartAreaIntrusionInfoContent;
import com.taltalia.qvweb.device.bean.requset.AlarmSmartAreaLineCrossingContent;
import com.taltalia.qvweb.device.bean.requset.AlarmSmartAreaRegionEntranceInfoContent;
import com.taltalia.qvweb.device.bean.requset.AlarmSmartAreaRegionExitInfoContent;
import com.taltalia.qvweb.device.bean.requset.DeviceFillLightModeRequest;
import com.taltalia.qvweb.device.bean.requset.DeviceUnBindRequest;
import com.taltalia.qvweb.device.bean.requset.SetAddUserInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetCryingDetectionContent;
import com.taltalia.qvweb.device.bean.requset.SetDDNSInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetFpsContent;
import com.taltalia.qvweb.device.bean.requset.SetNetWorkAccessControlInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetNetWorkHttpsInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetNetworkCloudContent;
import com.taltalia.qvweb.device.bean.requset.SetUserAuthInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetUserDeleteInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetUserInfoContent;
import com.taltalia.qvweb.device.bean.respond.ComRes;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkEmailInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkNtpResp;
import com.taltalia.qvweb.device.bean.respond.SetPTZPresetResp;
import com.taltalia.qvweb.device.bean.respond.SetTfCardFormatResp;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostInfo;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSoundLightControlInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each private static helper takes the DeviceApi as its last argument and returns the request
 * Observable. Requests are built through DeviceRequestHelp, except for the crying-detection
 * content and the fps channel list.
 */
public class HttpDeviceManager extends HttpBaseManager {

    /**
     * The copy-to helpers pass count, list and content on unchanged. All shaping of the request
     * happens in DeviceRequestHelp.
     */
    private static ObservableSource _lambda$setCopyToAlarmSmartAreaIntrusion$444(QvDevice qvDevice, int count, List list, AlarmSmartAreaIntrusionInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceSmartAreaIntrusion(DeviceRequestHelp.setCopyToAlarmSmartAreaIntrusion(qvDevice, count, list, content));
    }

    private static ObservableSource _lambda$setCopyToAlarmSmartAreaLineCrossing$470(QvDevice qvDevice, int count, List list, AlarmSmartAreaLineCrossingContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceSmartAreaLineCrossing(DeviceRequestHelp.setCopyToAlarmSmartAreaLineCrossing(qvDevice, count, list, content));
    }

    private static ObservableSource _lambda$setCopyToAlarmSmartAreaRegionEntrance$460(QvDevice qvDevice, int count, List list, AlarmSmartAreaRegionEntranceInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceSmartAreaRegionEntrance(DeviceRequestHelp.setCopyToAlarmSmartAreaRegionEntrance(qvDevice, count, list, content));
    }

    private static ObservableSource _lambda$setCopyToAlarmSmartAreaRegionExiting$465(QvDevice qvDevice, int count, List list, AlarmSmartAreaRegionExitInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceSmartAreaRegionExiting(DeviceRequestHelp.setCopyToAlarmSmartAreaRegionExiting(qvDevice, count, list, content));
    }

    /**
     * Unlike the other copy-to helpers, this one takes a channel and a module instead of a count.
     */
    private static ObservableSource _lambda$setCopyToAlarmVideoLost$435(QvDevice qvDevice, int channel, List list, int module, QvAlarmVideoLostInfo info, DeviceApi deviceApi) throws Exception {
        return deviceApi.setAlarmVideoLostV(DeviceRequestHelp.setCopyToAlarmVideoLost(qvDevice, channel, list, module, info));
    }

    /**
     * This helper takes both count and channel, in that order, ahead of the list.
     */
    private static ObservableSource _lambda$setCopyToEventHandler$510(QvDevice qvDevice, int count, int channel, List list, AlarmEventhandlerContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setAlarmEventHandler(DeviceRequestHelp.setCopyToEventHandler(qvDevice, count, channel, list, content));
    }

    /**
     * The crying-detection content is built here from enable and alarmInId rather than by
     * DeviceRequestHelp.
     */
    private static ObservableSource _lambda$setCryingDetection$228(boolean enable, int alarmInId, QvDevice qvDevice, DeviceApi deviceApi) throws Exception {
        SetCryingDetectionContent cryingDetectionContent = new SetCryingDetectionContent(new SetCryingDetectionContent.Crydetection(enable, alarmInId));
        return deviceApi.setCryingDetection(DeviceRequestHelp.setCryingDetection(qvDevice, cryingDetectionContent));
    }

    /**
     * Stores the api in deviceApi[0] so that $242 sends "recv" through the same instance that sent
     * "send". $242 must run only after this step has run, or deviceApi[0] is still null. Each step
     * formats its own current time, so the two requests carry different timestamps.
     */
    private static ObservableSource _lambda$setDebugSyncTime$241(SimpleDateFormat format, DeviceApi[] deviceApi, QvDevice qvDevice, DeviceApi api) throws Exception {
        String timeStr = format.format(new Date());
        // keep the api for the follow-up "recv" request
        deviceApi[0] = api;
        return api.setDebugSyncTime(DeviceRequestHelp.setDebugSyncTime(qvDevice, "send", timeStr));
    }

    /**
     * A non-zero error from the "send" reply ends the chain before "recv" is sent. The Throwable
     * message is the code in decimal, so error -3 gives the message "-3". This time is taken only
     * after that reply arrives.
     */
    private static ObservableSource _lambda$setDebugSyncTime$242(SimpleDateFormat format, DeviceApi[] deviceApi, QvDevice qvDevice, ComRes comRes) throws Exception {
        if (comRes.getBody().getError() != 0)
            return Observable.error(new Throwable(String.valueOf(comRes.getBody().getError())));
        else {
            // The same SimpleDateFormat is shared with $241, and SimpleDateFormat is not
            // thread-safe. The two steps must therefore stay one after the other.
            String timeStr = format.format(new Date());
            return deviceApi[0].setDebugSyncTime(DeviceRequestHelp.setDebugSyncTime(qvDevice, "recv", timeStr));
        }
    }

    private static ObservableSource _lambda$setDeviceAddUserInfo$431(QvDevice qvDevice, int channel, SetAddUserInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceAddUserInfo(DeviceRequestHelp.setDeviceAddUserInfo(qvDevice, channel, content));
    }

    private static ObservableSource _lambda$setDeviceConnectMode$179(QvDevice qvDevice, int channel, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceConnectMode(DeviceRequestHelp.setConnectMode(qvDevice, channel));
    }

    private static ObservableSource _lambda$setDeviceDDNSInfo$409(QvDevice qvDevice, int channel, SetDDNSInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceDDNSInfo(DeviceRequestHelp.setDeviceDDNSInfo(qvDevice, channel, content));
    }

    /**
     * Overload with a channel. $374 below builds the same request without one, and both post to
     * setDeviceFillLightModeState.
     */
    private static ObservableSource _lambda$setDeviceFillLightModeState$375(QvDevice qvDevice, int channel, DeviceFillLightModeRequest request, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceFillLightModeState(DeviceRequestHelp.setDeviceFillLightModeState(qvDevice, channel, request));
    }

    private static ObservableSource _lambda$setDeviceFillLightModeState$374(QvDevice qvDevice, DeviceFillLightModeRequest request, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceFillLightModeState(DeviceRequestHelp.setDeviceFillLightModeState(qvDevice, request));
    }

    /**
     * V1 and V2 call the same setDeviceFisheyeState endpoint. Only the request builder differs, so
     * changing the endpoint affects both.
     */
    private static ObservableSource _lambda$setDeviceFisheyeState$363(QvDevice qvDevice, int channel, String url, String value, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceFisheyeState(DeviceRequestHelp.setDeviceFishEyeState(qvDevice, channel, url, value));
    }

    private static ObservableSource _lambda$setDeviceFisheyeStateV2$364(QvDevice qvDevice, int channel, String url, String value, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceFisheyeState(DeviceRequestHelp.setDeviceFishEyeStateV2(qvDevice, channel, url, value));
    }

    /**
     * Channel overload of $261. Both post to setDeviceGeneralInfo.
     */
    private static ObservableSource _lambda$setDeviceGeneralSettingInfo$262(QvDevice qvDevice, int channel, QvDeviceGeneralSettingInfo info, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceGeneralInfo(DeviceRequestHelp.setDeviceGeneralSettingInfo(qvDevice, channel, info));
    }

    private static ObservableSource _lambda$setDeviceGeneralSettingInfo$261(QvDevice qvDevice, QvDeviceGeneralSettingInfo info, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceGeneralInfo(DeviceRequestHelp.setDeviceGeneralSettingInfo(qvDevice, info));
    }

    private static ObservableSource _lambda$setDeviceIndicatorLed$266(QvDevice qvDevice, boolean on, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceIndicatorLed(DeviceRequestHelp.setDeviceIndicatorLedSwitch(qvDevice, on));
    }

    private static ObservableSource _lambda$setDeviceNetworkAccessControlInfo$413(QvDevice qvDevice, int channel, SetNetWorkAccessControlInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceNetworkAccessControlInfo(DeviceRequestHelp.setDeviceNetworkAccessControlInfo(qvDevice, channel, content));
    }

    private static ObservableSource _lambda$setDeviceNetworkEmailInfo$455(QvDevice qvDevice, int channel, DeviceNetworkEmailInfoResp.Network content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceNetworkEmailInfo(DeviceRequestHelp.setDeviceNetworkEmailInfo(qvDevice, channel, content));
    }

    private static ObservableSource _lambda$setDeviceNetworkHttpsStateInfo$421(QvDevice qvDevice, int channel, SetNetWorkHttpsInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceNetworkHttpsStateInfo(DeviceRequestHelp.setDeviceNetworkHttpsStateInfo(qvDevice, channel, content));
    }

    private static ObservableSource _lambda$setDeviceNetworkCloudInfo$417(QvDevice qvDevice, int channel, SetNetworkCloudContent cloudContent, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceNetWorkCLoud(DeviceRequestHelp.setDeviceNetWorkCLoud(qvDevice, channel, cloudContent));
    }

    /**
     * $180, $181 and $182 all post to setDeviceNetworkConfig. They differ only in which
     * DeviceRequestHelp builder shapes the request.
     */
    private static ObservableSource _lambda$setDeviceNetworkConfig$180(QvDevice qvDevice, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceNetworkConfig(DeviceRequestHelp.setNetworkConfig(qvDevice));
    }

    private static ObservableSource _lambda$setDeviceNetworkConfiguration$181(QvDevice qvDevice, int channel, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceNetworkConfig(DeviceRequestHelp.setNetworkConfiguration(qvDevice, channel));
    }

    /**
     * The value and networkCard arguments go straight to the builder, in that order.
     */
    private static ObservableSource _lambda$setDeviceNetworkConfiguration$182(QvDevice qvDevice, int value, int networkCard, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceNetworkConfig(DeviceRequestHelp.setNetworkConfiguration(qvDevice, value, networkCard));
    }

    private static ObservableSource _lambda$setDeviceSmartAreaIntrusion$443(QvDevice qvDevice, int channel, AlarmSmartAreaIntrusionInfoContent info, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceSmartAreaIntrusion(DeviceRequestHelp.setDeviceSmartAreaIntrusion(qvDevice, channel, info));
    }

    private static ObservableSource _lambda$setDeviceSmartAreaLineCrossing$469(QvDevice qvDevice, int channel, AlarmSmartAreaLineCrossingContent info, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceSmartAreaLineCrossing(DeviceRequestHelp.setDeviceSmartAreaLineCrossing(qvDevice, channel, info));
    }

    private static ObservableSource _lambda$setDeviceSmartAreaRegionEntrance$459(QvDevice qvDevice, int channel, AlarmSmartAreaRegionEntranceInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceSmartAreaRegionEntrance(DeviceRequestHelp.setDeviceSmartAreaRegionEntrance(qvDevice, channel, content));
    }

    private static ObservableSource _lambda$setDeviceSmartAreaRegionExiting$464(QvDevice qvDevice, int channel, AlarmSmartAreaRegionExitInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceSmartAreaRegionExiting(DeviceRequestHelp.setDeviceSmartAreaRegionExiting(qvDevice, channel, content));
    }

    private static ObservableSource _lambda$setDeviceRecordConfigInfo$287(QvDevice qvDevice, QvDeviceRecordConfigInfo info, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceRecordConfigInfo(DeviceRequestHelp.setDeviceRecordConfigInfo(qvDevice, info));
    }

    private static ObservableSource _lambda$setDeviceTfCardFormat$37(QvDevice qvDevice, int channel, DeviceApi deviceApi) throws Exception {
        return deviceApi.setTfCardFormat(DeviceRequestHelp.setDeviceTfCardFormat(qvDevice, channel));
    }

    private static void _lambda$setDeviceTfCardFormat$38(SetTfCardFormatResp setTfCardFormatResp, ObservableEmitter emitter) throws Exception {
        // Any non-zero error skips reading the content entirely, so a failed reply never yields a
        // 0 or 1 value.
        if (setTfCardFormatResp.getBody().getError() != 0) {
            // device error -27 is reported with the app's own code
            if (setTfCardFormatResp.getBody().getError() == -27)
                EmitterUtils.onError(emitter, -10042);
            else
                EmitterUtils.onError(emitter, setTfCardFormatResp.getBody().getError());
        } else {
            // Only the exact, case-sensitive string "true" maps to 1. "TRUE", "false" or any other
            // text maps to 0. If getContent() or getFormatting() returns null, the exception is
            // thrown inside Observable.create and reaches the subscriber as onError.
            int result = setTfCardFormatResp.getBody().getContent().getFormatting().equals("true") ? 1 : 0;
            emitter.onNext(result);
            emitter.onComplete();
        }
    }

    /**
     * Turns the reply into a one-shot Observable. It emits either one Integer followed by
     * completion, or one error.
     */
    private static ObservableSource _lambda$setDeviceTfCardFormat$39(SetTfCardFormatResp setTfCardFormatResp) throws Exception {
        return Observable.create(emitter -> _lambda$setDeviceTfCardFormat$38(setTfCardFormatResp, emitter));
    }

    /**
     * The unbind request is built only from DeviceUnBindRequest, with no QvDevice involved.
     */
    private static ObservableSource _lambda$setDeviceUnbindState$379(DeviceUnBindRequest request, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceUnBindState(DeviceRequestHelp.setDeviceUnBindState(request));
    }

    private static ObservableSource _lambda$setDeviceUpgrade$84(QvDevice qvDevice, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceUpgrade(DeviceRequestHelp.setDeviceUpgrade(qvDevice));
    }

    private static ObservableSource _lambda$setDeviceUserAuthInfo$432(QvDevice qvDevice, int channel, SetUserAuthInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceUserAuthInfo(DeviceRequestHelp.setDeviceUserAuthInfo(qvDevice, channel, content));
    }

    private static ObservableSource _lambda$setDeviceUserDeleteInfo$433(QvDevice qvDevice, int channel, SetUserDeleteInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceUserDeleteInfo(DeviceRequestHelp.setDeviceUserDeleteInfo(qvDevice, channel, content));
    }

    private static ObservableSource _lambda$setDeviceUserInfo$405(QvDevice qvDevice, int channel, SetUserInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceUserInfo(DeviceRequestHelp.setDeviceUserInfo(qvDevice, channel, content));
    }

    /**
     * The Vsu variants post to the same setDeviceRecordConfigInfo endpoint as $287, with a list in
     * place of a QvDeviceRecordConfigInfo.
     */
    private static ObservableSource _lambda$setDeviceVsuRecordConfigInfo$289(QvDevice qvDevice, int channel, List list, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceRecordConfigInfo(DeviceRequestHelp.setDeviceVsuRecordConfigInfo(qvDevice, channel, list));
    }

    private static ObservableSource _lambda$setDeviceVsuRecordConfigInfo$288(QvDevice qvDevice, List list, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceRecordConfigInfo(DeviceRequestHelp.setDeviceVsuRecordConfigInfo(qvDevice, list));
    }

    private static ObservableSource _lambda$setF1State$254(QvDevice qvDevice, String mode, DeviceApi deviceApi) throws Exception {
        return deviceApi.setF1State(DeviceRequestHelp.setF1State(qvDevice, mode));
    }

    /**
     * Copies id, stream and fps from each entry, keeping the list order. An empty channel list
     * sends a request with an empty list. The channel argument is passed apart from the list.
     */
    private static ObservableSource _lambda$setFps$140(QvDeviceFpsInfo info, QvDevice qvDevice, int channel, DeviceApi deviceApi) throws Exception {
        ArrayList<SetFpsContent.Channel> channelList = new ArrayList<>();
        for (QvDeviceFpsInfo.Channel bean : info.getChannelList()) {
            channelList.add(new SetFpsContent.Channel(bean.getId(), bean.getStream(), bean.getFps()));
        }
        return deviceApi.setFps(DeviceRequestHelp.setFps(qvDevice, channelList, channel));
    }

    /**
     * $232 sends only an enable flag, while $233 sends a whole QvAlarmConfig. Both post to
     * setHumanDetection.
     */
    private static ObservableSource _lambda$setHumanDetection$232(QvDevice qvDevice, boolean enable, DeviceApi deviceApi) throws Exception {
        return deviceApi.setHumanDetection(DeviceRequestHelp.setHumanDetection(qvDevice, enable));
    }

    private static ObservableSource _lambda$setHumanDetection$233(QvDevice qvDevice, QvAlarmConfig config, DeviceApi deviceApi) throws Exception {
        return deviceApi.setHumanDetection(DeviceRequestHelp.setHumanDetection(qvDevice, config));
    }

    private static ObservableSource _lambda$setHumanTraceInfo$237(QvDevice qvDevice, boolean isEnable, DeviceApi deviceApi) throws Exception {
        return deviceApi.setHumanTraceInfo(DeviceRequestHelp.setHumanTraceInfo(qvDevice, isEnable));
    }

    /**
     * The LED switch is passed as a String here, whereas $266 takes a boolean and posts to a
     * different endpoint.
     */
    private static ObservableSource _lambda$setIndicatorLedSwitch$520(QvDevice qvDevice, String ledSwitch, DeviceApi deviceApi) throws Exception {
        return deviceApi.setIndicatorLedSwitch(DeviceRequestHelp.setIndicatorLedSwitch(qvDevice, ledSwitch));
    }

    private static ObservableSource _lambda$setIotSoundLightConfig$474(QvDevice qvDevice, QvDeviceSoundLightControlInfo info, DeviceApi deviceApi) throws Exception {
        return deviceApi.setIotSoundLightConfig(DeviceRequestHelp.setIotSoundLightConfig(qvDevice, info));
    }

    /**
     * $90 passes channel, enable and sensitivity directly, while $91 takes them from a
     * QvAlarmConfig. Both post to setMotionDetectionSensitivity.
     */
    private static ObservableSource _lambda$setMotionDetectionSensitivity$90(QvDevice qvDevice, int channel, boolean enable, int sensitivity, DeviceApi deviceApi) throws Exception {
        return deviceApi.setMotionDetectionSensitivity(DeviceRequestHelp.setMotionDetectionSensitivity(qvDevice, channel, enable, sensitivity));
    }

    private static ObservableSource _lambda$setMotionDetectionSensitivity$91(QvDevice qvDevice, QvAlarmConfig config, DeviceApi deviceApi) throws Exception {
        return deviceApi.setMotionDetectionSensitivity(DeviceRequestHelp.setMotionDetectionSensitivity(qvDevice, config));
    }

    private static ObservableSource _lambda$setMoveDetectionInfo$198(QvDevice qvDevice, boolean enable, DeviceApi deviceApi) throws Exception {
        return deviceApi.setMoveDetectionInfo(DeviceRequestHelp.setMoveDetectionInfo(qvDevice, enable));
    }

    private static ObservableSource _lambda$setNetWorkNtpInfo$492(QvDevice qvDevice, int channel, DeviceNetworkNtpResp.Ntp ntp, DeviceApi deviceApi) throws Exception {
        return deviceApi.setNetWorkNtpInfo(DeviceRequestHelp.setNetWorkNtpInfo(qvDevice, channel, ntp));
    }

    /**
     * Mode, delay and the alarm-out list string are forwarded in this order. Reordering them
     * changes the request.
     */
    private static ObservableSource _lambda$setNewAlarmOutConfig$401(QvDevice qvDevice, int channel, int alarmOutMode, int alarmDelay, String alarmOutList, DeviceApi deviceApi) throws Exception {
        return deviceApi.setNewAlarmOutConfig(DeviceRequestHelp.setNewAlarmOutConfig(qvDevice, channel, alarmOutMode, alarmDelay, alarmOutList));
    }

    /**
     * $202 and $203 differ only by count. They post to setPTZPreset, whose reply is not checked
     * here, unlike the Ex variants.
     */
    private static ObservableSource _lambda$setPTZPreset$202(QvDevice qvDevice, String content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setPTZPreset(DeviceRequestHelp.setPTZPreset(qvDevice, content));
    }

    private static ObservableSource _lambda$setPTZPreset$203(QvDevice qvDevice, String content, int count, DeviceApi deviceApi) throws Exception {
        return deviceApi.setPTZPreset(DeviceRequestHelp.setPTZPreset(qvDevice, content, count));
    }

    /**
     * Builds the same request as $202 through DeviceRequestHelp.setPTZPreset. Only the endpoint
     * differs, and its reply is read as SetPTZPresetResp.
     */
    private static ObservableSource _lambda$setPTZPresetEx$204(QvDevice qvDevice, String content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setPTZPresetEx(DeviceRequestHelp.setPTZPreset(qvDevice, content));
    }

    /**
     * A non-zero device error is passed on unchanged. A successful reply that has no content or no
     * presetId becomes error -1. A subscriber therefore only ever receives a non-null preset id.
     */
    private static void _lambda$setPTZPresetEx$205(SetPTZPresetResp setPTZPresetResp, ObservableEmitter emitter) throws Exception {
        if (setPTZPresetResp.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, setPTZPresetResp.getBody().getError());
        } else {
            if (setPTZPresetResp.getBody().getContent() != null && setPTZPresetResp.getBody().getContent().getPresetId() != null) {
                emitter.onNext(setPTZPresetResp.getBody().getContent().getPresetId());
                emitter.onComplete();
            } else {
                EmitterUtils.onError(emitter, -1);
            }
        }
    }

    /**
     * Wraps the reply so that the preset id, or the error, is emitted exactly once.
     */
    private static ObservableSource _lambda$setPTZPresetEx$206(SetPTZPresetResp setPTZPresetResp) throws Exception {
        return Observable.create(emitter -> _lambda$setPTZPresetEx$205(setPTZPresetResp, emitter));
    }

    private static ObservableSource _lambda$setPTZPresetEx$207(QvDevice qvDevice, String content, int count, DeviceApi deviceApi) throws Exception {
        return deviceApi.setPTZPresetEx(DeviceRequestHelp.setPTZPreset(qvDevice, content, count));
    }

    /**
     * Same rules as $205: the device error is passed on as is, and a missing content or presetId
     * gives error -1. Only the request built by $207, which also passes count, differs.
     */
    private static void _lambda$setPTZPresetEx$208(SetPTZPresetResp setPTZPresetResp, ObservableEmitter emitter) throws Exception {
        if (setPTZPresetResp.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, setPTZPresetResp.getBody().getError());
        } else {
            if (setPTZPresetResp.getBody().getContent() != null && setPTZPresetResp.getBody().getContent().getPresetId() != null) {
                emitter.onNext(setPTZPresetResp.getBody().getContent().getPresetId());
                emitter.onComplete();
            } else {
                EmitterUtils.onError(emitter, -1);
            }
        }
    }

    /**
     * Same wrapping as $206, here for the reply to the request that carries count.
     */
    private static ObservableSource _lambda$setPTZPresetEx$209(SetPTZPresetResp setPTZPresetResp) throws Exception {
        return Observable.create(emitter -> _lambda$setPTZPresetEx$208(setPTZPresetResp, emitter));
    }
}
