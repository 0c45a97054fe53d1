package com.taltalia.qvweb.device;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvnet.device.entity.QvAlarmEvent;
import com.taltalia.qvweb.device.api.OnPTZRunningListener;
import com.taltalia.qvweb.device.bean.requset.DeviceFillLightModeRequest;
import com.taltalia.qvweb.device.bean.requset.SetAudioCodecInfoContent;
import com.taltalia.qvweb.device.bean.respond.ComRes;
import com.taltalia.qvweb.device.bean.respond.DeviceAlarmAudioInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSystemAudioResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmVideoLostVResp;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetAllInfo;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
import com.taltalia.qvweb.device.entity.QvAlarmChannelInfo;
import com.taltalia.qvweb.device.entity.QvAlarmInputInfo;
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostVInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVoiceInfo;
import com.taltalia.qvweb.device.entity.QvChannelFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceMotionDetectionInfo;
import com.taltalia.qvweb.device.entity.QvDevicePanTiltControlState;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceScreenFlipState;
import com.taltalia.qvweb.device.entity.QvDeviceSoundLightControlInfo;
import com.taltalia.qvweb.device.entity.QvDeviceStorageInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVSUAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoSwitchState;
import com.taltalia.qvweb.device.entity.QvVideoConfigInfo;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Device requests over HTTP. Every method first gets the API for the given QvDevice through
 * RetrofitUtil.getDeviceApi, sends one request in the first flatMap, then maps the reply in a
 * second. Most setters reduce a ComRes reply to an Integer through getComRespFunction; reads and a
 * few setters such as setPTZSpeed map the reply with their own stage instead.
 */
public class HttpDeviceManager extends HttpBaseManager{

    private static final AtomicLong RECORD_QUERY_ID = new AtomicLong();

    /**
     * The constructor is private, so instances can only be created inside this class.
     */
    private HttpDeviceManager() {}

    public Observable<Integer> setPTZSpeed(final QvDevice device, final int speed) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setPTZSpeed$21(device, speed, api))
                .flatMap(res -> _lambda$setPTZSpeed$23(res));
    }

    public Observable<Integer> setScreenFlipState(final QvDevice device, final int screenState) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setScreenFlipState$9(device, screenState, api))
                .flatMap(getComRespFunction());
    }

    public Observable<Integer> setHumanDetection(final QvDevice device, final boolean humanEnable) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setHumanDetection$232(device, humanEnable, api))
                .flatMap(getComRespFunction());
    }

    public Observable<Integer> setPTZPreset(final QvDevice device, String presetCode) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setPTZPreset$202(device, presetCode, api))
                .flatMap(getComRespFunction());
    }

    public Observable<Integer> setVideoLostOrVideoShelterConfigInfo(final QvDevice device, final int channel, final QvAlarmVideoLostInfo alarmVideoLost) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setVideoLostOrVideoShelterConfigInfo$313(device, channel, alarmVideoLost, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setMotionDetectionSensitivity(final QvDevice device, final int chn, final boolean enable, final int sensitivity) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setMotionDetectionSensitivity$90(device, chn, enable, sensitivity, api))
                .flatMap(getComRespFunction());
    }

    /**
     * command 0 to 3 selects up, down, left or right; any other value, negative ones included,
     * sends "stop".
     */
    public void setPTZ(final QvDevice device, final int command, boolean isRapid, OnPTZRunningListener listener) {
        String temp = "stop";
        switch (command) {
            case 0:
                temp = "up";
                break;
            case 1:
                temp = "down";
                break;
            case 2:
                temp = "left";
                break;
            case 3:
                temp = "right";
                break;
        }
        final String cmd = temp;
        // The device and listener are registered on the PTZHelper instance before any command is
        // built, so both branches below send for this device.
        PTZHelper.getInstance().setDevice(device, listener);
        // With isRapid, the move command and a "stop" command are handed to movieOnce together.
        // Otherwise only cmd is sent, and stopping takes a later setPTZ call with a command
        // outside 0 to 3.
        if (isRapid) {
            PTZHelper.getInstance().movieOnce(DeviceRequestHelp.setPTZ(device, cmd), DeviceRequestHelp.setPTZ(device, "stop"));
        } else {
            PTZHelper.getInstance().setPtz(DeviceRequestHelp.setPTZ(device, cmd));
        }
    }

    /**
     * This is the only method in the class that moves delivery to the Android main thread. The
     * others emit on whichever thread their last stage ran on, so their subscribers must switch
     * threads themselves before touching views.
     */
    public Observable<QvDevicePanTiltControlState> getPTZState(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getPTZState$15(device, api))
                .flatMap(resp -> _lambda$getPTZState$17(resp))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<GetPTZPresetResp.Preset>> getPTZPreset(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getPTZPreset$210(device, api))
                .flatMap(resp -> _lambda$getPTZPreset$212(resp));
    }

    public Observable<GetPTZPresetAllInfo> getPTZPresetAllInfo(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getPTZPresetAllInfo$216(device, api))
                .flatMap(resp -> _lambda$getPTZPresetAllInfo$218(resp));
    }

    public Observable<Integer> modifyDevOuterAuthCode(final QvDevice device, final String deviceId, final String oldPass, final String newPass) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$modifyDevOuterAuthCode$97(device, deviceId, oldPass, newPass, api))
                .flatMap(resp -> _lambda$modifyDevOuterAuthCode$99(resp));
    }

    public Observable<Integer> updatePTZPreset(final QvDevice device, final int operationCode, final String presetName, final int presetIndex) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$updatePTZPreset$224(device, operationCode, presetName, presetIndex, api))
                .flatMap(getComRespFunction());
    }

    public Observable<Integer> deletePTZPreset(final QvDevice device, final List<String> booleanList) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$deletePTZPreset$222(booleanList, device, api))
                .flatMap(getComRespFunction());
    }

    /**
     * Same as the two-argument overload but also sends channel. booleanList is forwarded to the
     * request stage as given.
     */
    public Observable<Integer> deletePTZPreset(final QvDevice device, final List<String> booleanList, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$deletePTZPreset$223(booleanList, device, channel, api))
                .flatMap(getComRespFunction());
    }

    public Observable<Integer> setPTZPresetPosition(final QvDevice device, final String json) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setPTZPresetPosition$226(json, device, api))
                .flatMap(getComRespFunction());
    }

    public Observable<List<QvAlarmEvent>> getDeviceAlarmEventList(final QvDevice device) {
        // The event list is derived from a single ability query; no separate event request is
        // made. flatMap passes errors from getNewSystemAbilityInfo through to this subscriber
        // unchanged.
        return this.getNewSystemAbilityInfo(device).flatMap(info -> _lambda$getDeviceAlarmEventList$268(info));
    }

    public Observable<QvDeviceAbilityInfo> getNewSystemAbilityInfo(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getNewSystemAbilityInfo$46(device, api))
                .flatMap(resp -> _lambda$getNewSystemAbilityInfo$48(device, resp));
    }

    public Observable<QvChannelFpsInfo> getVideoConfigFpsInfo(QvDevice device, QvChannelFpsInfo.Content getFpsContent) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getVideoConfigFpsInfo$331(device, getFpsContent, api))
                .flatMap(resp -> _lambda$getVideoConfigFpsInfo$333(resp));
    }

    public Observable<Integer> setVideoConfigInfo(QvDevice device, QvVideoConfigInfo.Channel channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setVideoConfigInfo$299(device, channel, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> getSystemAudioAbility(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getSystemAudioAbility$301(device, api))
                .flatMap(resp -> _lambda$getSystemAudioAbility$303(resp));
    }

    public Observable<QvDeviceStorageInfo> getStorageInfo(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getStorageInfo$290(device, api))
                .flatMap(resp -> _lambda$getStorageInfo$292(resp));
    }

    public Observable<Integer> setDeviceVsuRecordConfigInfo(final QvDevice device, final List<QvDeviceRecordConfigInfo> deviceRecordConfigList) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setDeviceVsuRecordConfigInfo$288(device, deviceRecordConfigList, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setAlarmMotionDetectionV(final QvDevice device, final QvAlarmMotionDetectionVInfo alarmMotionDetection) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setAlarmMotionDetectionV$277(device, alarmMotionDetection, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceGeneralSettingInfo(final QvDevice device, final QvDeviceGeneralSettingInfo deviceSettingInfo) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setDeviceGeneralSettingInfo$261(device, deviceSettingInfo, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<QvDeviceGeneralSettingInfo> getDeviceGeneralSettingInfo(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceGeneralSettingInfo$255(device, api))
                .flatMap(resp -> _lambda$getDeviceGeneralSettingInfo$257(resp));
    }

    public Observable<Integer> setTimeZone(final QvDevice device, final String zone, final String timeZoneStr) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setTimeZone$95(device, zone, timeZoneStr, api))
                .flatMap(getComRespFunction());
    }

    public Observable<DeviceAlarmAudioInfoResp> getAlarmVoiceFile(final QvDevice device, int index, QvAlarmVoiceInfo alarmVoiceInfo) {
        // There is no second mapping stage: the DeviceAlarmAudioInfoResp from the request stage
        // reaches the subscriber as is, without the ComRes check that the setters use. Any error
        // field in it is left for the caller to read.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getAlarmVoiceFile$357(device, index, alarmVoiceInfo, api));
    }

    public Observable<QvAlarmChannelInfo> getAlarmChannel(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getAlarmChannel$149(device, api))
                .flatMap(resp -> _lambda$getAlarmChannel$151(resp));
    }

    public Observable<Integer> setVSUAlarmMotiondetectionSchedule(final QvDevice device, final List<QvDeviceVSUAlarmProgramInfo> listDeviceAlarmProgram, final int index) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setVSUAlarmMotiondetectionSchedule$156(device, listDeviceAlarmProgram, index, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<QvDeviceVideoSwitchState> getVideoSwitchState(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getVideoSwitchState$11(device, api))
                .flatMap(res -> _lambda$getVideoSwitchState$13(res));
    }

    public Observable<QvDeviceScreenFlipState> getScreenFlipState(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getScreenFlipState$6(device, api))
                .flatMap(res -> _lambda$getScreenFlipState$8(res));
    }

    public Observable<DeviceSystemAudioResp> getDeviceAbility(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceAbility$307(device, api))
                .flatMap(resp -> _lambda$getDeviceAbility$309(resp));
    }

    /**
     * Emits exactly one outcome: an error, or one converted value followed by completion. resp and
     * its body must not be null, since getBody and getError are called on them without a check.
     */
    private void dealGetAlarmVideoLostVResp(ObservableEmitter<QvAlarmVideoLostVInfo> emitter,
            GetAlarmVideoLostVResp resp) {
        GetAlarmVideoLostVResp.Body body = resp.getBody();
        int error = body.getError();
        // A non-zero device error is first mapped through convertCgiError; a zero error is kept as
        // success.
        if (error != 0) {
            error = QvNetDeviceCoreHelper.convertCgiError(body.getError());
        }
        // A missing content or channel block overrides any earlier code with -7, so -7 is reported
        // even when the device also returned an error. This check also keeps
        // convertToQvAlarmVideoLostVInfo from running on an empty reply.
        if (body.getContent() == null || body.getContent().getChannel() == null) {
            error = -7;
        }
        if (error != 0) {
            EmitterUtils.onError(emitter, error);
            return;
        }
        emitter.onNext(resp.convertToQvAlarmVideoLostVInfo());
        emitter.onComplete();
    }

    /**
     * Same as getComRespFunction(false); setters that pass false explicitly behave exactly like
     * those using this overload.
     */
    private Function<ComRes, ObservableSource<Integer>> getComRespFunction() {
        return getComRespFunction(false);
    }

    /**
     * convertError is captured once and handed to _lambda$getComRespFunction$476 for every reply.
     * Which value a setter passes decides how its ComRes reply becomes the emitted Integer, so
     * changing it for one setter changes what that setter's subscribers receive.
     */
    private Function<ComRes, ObservableSource<Integer>> getComRespFunction(boolean convertError) {
        return res -> _lambda$getComRespFunction$476(convertError, res);
    }

    public Observable<DeviceAlarmAudioInfoResp> getAlarmVoiceFile(QvDevice device, QvAlarmVoiceInfo alarmVoiceInfo) {
        // Like the overload that takes an index, the raw response is emitted without a result
        // check.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getAlarmVoiceFile$356(device, alarmVoiceInfo, api));
    }

    public Observable<QvDeviceLatestVersionInfo> getDeviceLatestVersion(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceLatestVersion$69(device, api))
                .flatMap(resp -> _lambda$getDeviceLatestVersion$71(resp));
    }

    public Observable<List<QvDevice>> getDeviceNetworkConfigEx(QvDevice device, String param) {
        // param goes to the request stage and is also passed to the parsing stage, so both stages
        // see the same value.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceNetworkConfigEx$186(device, param, api))
                .flatMap(resp -> _lambda$getDeviceNetworkConfigEx$188(param, resp));
    }

    public Observable<Integer> getDeviceUpgradeProcess(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceUpgradeProcess$72(device, api))
                .flatMap(resp -> _lambda$getDeviceUpgradeProcess$74(resp));
    }

    public Observable<QvDeviceUpgradeStatusInfo> getDeviceUpgradeStatus(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceUpgradeStatus$66(device, api))
                .flatMap(resp -> _lambda$getDeviceUpgradeStatus$68(resp));
    }

    public Observable<QvDeviceMotionDetectionInfo> getMotionDetectionState(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getMotionDetectionState$85(device, api))
                .flatMap(resp -> _lambda$getMotionDetectionState$87(resp));
    }

    public Observable<QvDeviceSoundLightControlInfo> getSoundLightConfig(QvDevice device, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getSoundLightConfig$340(device, channel, api))
                .flatMap(resp -> _lambda$getSoundLightConfig$342(resp));
    }

    public Observable<Integer> setAlarmInputConfigInfo(QvDevice device, QvAlarmInputInfo alarmInputInfo) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setAlarmInputConfigInfo$323(device, alarmInputInfo, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setAlarmVoiceConfig(QvDevice device, QvAlarmVoiceInfo alarmVoiceInfo) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setAlarmVoiceConfig$354(device, alarmVoiceInfo, api))
                .flatMap(getComRespFunction(false));
    }

    public Observable<Integer> setAudioCodecInfo(QvDevice device, SetAudioCodecInfoContent content) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setAudioCodecInfo$361(device, content, api))
                .flatMap(getComRespFunction(false));
    }

    public Observable<Integer> setDeviceFillLightModeState(QvDevice device, DeviceFillLightModeRequest request) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setDeviceFillLightModeState$374(device, request, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceNetworkConfiguration(QvDevice device, int mode) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setDeviceNetworkConfiguration$181(device, mode, api))
                .flatMap(getComRespFunction());
    }

    /**
     * Unlike setPTZPreset, this variant emits the String that _lambda$setPTZPresetEx$206 takes
     * from the reply instead of an Integer result code.
     */
    public Observable<String> setPTZPresetEx(QvDevice device, String presetCode) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setPTZPresetEx$204(device, presetCode, api))
                .flatMap(resp -> _lambda$setPTZPresetEx$206(resp));
    }

    public Observable<Integer> setSoundLightConfig(QvDevice device, QvDeviceSoundLightControlInfo soundLightInfo) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$setSoundLightConfig$346(device, soundLightInfo, api))
                .flatMap(getComRespFunction(false));
    }

    public Observable<List<QvAlarmEvent>> getDeviceAlarmEventList(QvDevice device, int channel) {
        // Same as the overload without a channel, but the ability query is made for the given
        // channel.
        return getNewSystemAbilityInfo(device, channel).flatMap(info -> _lambda$getDeviceAlarmEventList$270(info));
    }

    // "up_down" maps to 1, anything else (e.g. "close") to 0
    private int getScreenFlipState(String state) {
        // state must not be null. equals is called on state itself, not on the literal, so null
        // throws NullPointerException.
        return state.equals("up_down") ? 1 : 0;
    }

    // "video_on" maps to 1, anything else (e.g. "video_off") to 0
    private int getVideoSwitchState(String state) {
        // Same null rule as getScreenFlipState: a null state throws NullPointerException.
        return state.equals("video_on") ? 1 : 0;
    }

    public Observable<QvAlarmChannelInfo> getAlarmChannel(QvDevice device, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getAlarmChannel$152(device, channel, api))
                .flatMap(resp -> _lambda$getAlarmChannel$154(resp));
    }

    public Observable<DeviceSystemAudioResp> getDeviceAbility(QvDevice device, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceAbility$310(device, channel, api))
                .flatMap(resp -> _lambda$getDeviceAbility$312(resp));
    }

    public Observable<QvDeviceGeneralSettingInfo> getDeviceGeneralSettingInfo(QvDevice device, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceGeneralSettingInfo$258(device, channel, api))
                .flatMap(resp -> _lambda$getDeviceGeneralSettingInfo$260(resp));
    }

    public Observable<QvDeviceLatestVersionInfo> getDeviceLatestVersion(QvDevice device, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceLatestVersion$78(device, channel, api))
                .flatMap(resp -> _lambda$getDeviceLatestVersion$80(resp));
    }

    public Observable<List<QvDevice>> getDeviceNetworkConfigEx(QvDevice device, String param, int channel) {
        // Same flow as the overload without a channel, with param again passed to both stages.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceNetworkConfigEx$189(device, param, channel, api))
                .flatMap(resp -> _lambda$getDeviceNetworkConfigEx$191(param, resp));
    }

    public Observable<Integer> getDeviceUpgradeProcess(QvDevice device, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceUpgradeProcess$81(device, channel, api))
                .flatMap(resp -> _lambda$getDeviceUpgradeProcess$83(resp));
    }

    public Observable<QvDeviceUpgradeStatusInfo> getDeviceUpgradeStatus(QvDevice device, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceUpgradeStatus$75(device, channel, api))
                .flatMap(resp -> _lambda$getDeviceUpgradeStatus$77(resp));
    }
}
