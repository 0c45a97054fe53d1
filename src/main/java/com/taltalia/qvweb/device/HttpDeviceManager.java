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
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.qvweb.device.bean.requset.AlarmEventhandlerContent;
import com.taltalia.qvweb.device.bean.requset.SetTimeZoneContent;
import com.taltalia.qvweb.device.bean.respond.GetAlarmMotionDetectionHandlerResp;
import com.taltalia.qvweb.device.bean.respond.GetVideoConfigResp;
import java.util.ArrayList;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.qvnet.device.entity.QvSystemInfo;
import com.taltalia.qvweb.device.bean.requset.AlarmProgramScheduleContent;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkCloud;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkNtpResp;
import com.taltalia.qvweb.device.bean.respond.DeviceRecordDay;
import com.taltalia.qvweb.device.bean.respond.DeviceSystemInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmAreaintrusionHandlerResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmLinecrossingHandlerResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmMotionDetectionVResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmProgramResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmRegionentranceHandlerResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmRegionexitingHandlerResp;
import com.taltalia.qvweb.device.bean.respond.GetFishEyeAlarmMotionDetectionVResp;
import com.taltalia.qvweb.device.bean.respond.GetFishEyeAlarmProgramResp;
import com.taltalia.qvweb.device.bean.respond.GetRecordConfigResp;
import com.taltalia.qvweb.device.bean.respond.GetSystemGeneralResp;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;
import com.taltalia.qvweb.device.bean.respond.SystemNewAbilityInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.bean.requset.DeletePTZPresetContent;
import com.taltalia.qvweb.device.bean.respond.DeviceSecureAbilityInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmChannelResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmInputResp;
import com.taltalia.qvweb.device.bean.respond.GetDeviceAlarmAbilityByCgiResp;
import com.taltalia.qvweb.device.bean.respond.VideoProgramResp;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import io.reactivex.ObservableOnSubscribe;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvweb.device.bean.json.respond.QvBaseJsonRespond;
import com.taltalia.qvweb.device.bean.respond.DeviceAlarmVoiceConfigResp;
import com.taltalia.qvweb.device.bean.respond.DeviceAudioCodecInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetAutoRebootResp;
import com.taltalia.qvweb.device.bean.respond.GetChannelManagementResp;
import com.taltalia.qvweb.device.bean.respond.GetCryingDetectionResp;
import com.taltalia.qvweb.device.bean.respond.GetDeviceAttachmentResp;
import com.taltalia.qvweb.device.bean.respond.GetSystemInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmVoiceInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCryingDetectionInfo;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;
import okhttp3.ResponseBody;
import org.simpleframework.xml.core.Persister;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.qvweb.device.bean.respond.DeviceAllInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceDDNSInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceFillLightModeResp;
import com.taltalia.qvweb.device.bean.respond.DeviceFishEyeSettingResp;
import com.taltalia.qvweb.device.entity.BatteryInfo;
import com.taltalia.qvweb.device.entity.CellularNetworkInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSummerTime;
import com.taltalia.qvweb.device.bean.respond.DeviceInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkAccessControlInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkEmailInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkHttpsInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceQrCodeResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeVersionResp;
import com.taltalia.qvweb.device.bean.respond.GetIndicatorLedResp;
import com.taltalia.qvweb.device.bean.respond.GetNetworkConfigResp;
import com.taltalia.qvweb.device.entity.QvDeviceInfo;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvweb.device.bean.respond.DeviceSmartAreaIntrusionInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSmartAreaLineCrossingResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSmartAreaRegionEntranceInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSmartAreaRegionExitInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSmartPlanInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceTimeTileResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeStatusResp;
import com.taltalia.qvweb.device.bean.respond.GetDeviceSecretResp;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeProcessResp;
import com.taltalia.qvweb.device.bean.requset.AlarmSmartAreaLineCrossingContent;
import com.taltalia.qvweb.device.bean.requset.AlarmSmartAreaRegionEntranceInfoContent;
import com.taltalia.qvweb.device.bean.requset.AlarmSmartAreaRegionExitInfoContent;
import com.taltalia.qvweb.device.bean.respond.DeviceFpsResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSoundLightConfigResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUserAuthInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUserGroupInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUserInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetFishEyeVideoLostOrShelterResp;
import com.taltalia.qvweb.device.bean.respond.GetHumanDetectionResp;
import com.taltalia.qvweb.device.bean.respond.GetHumantraceInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetIndicatorledLightResp;
import com.taltalia.qvweb.device.bean.respond.GetVideoConfigFpsRangeResp;
import com.taltalia.qvweb.device.entity.FpsRangeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import java.util.Objects;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.qvweb.device.bean.respond.DeviceIsSupportAlarmVoiceResp;
import com.taltalia.qvweb.device.bean.respond.DeviceIsSupportFillLightModeResp;
import com.taltalia.qvweb.device.bean.respond.GetIpDeviceHeaderResp;
import com.taltalia.qvweb.device.bean.respond.GetIpcNewAlarmOutResp;
import com.taltalia.qvweb.device.bean.respond.GetIsSupportSmartLightResp;
import com.taltalia.qvweb.device.bean.respond.GetMotionDetectionResp;
import com.taltalia.qvweb.device.bean.respond.GetMoveDetectionInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetNewAlarmOutResp;
import com.taltalia.qvweb.device.entity.NewAlarmOutInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.bean.respond.GetSmartLightInfoResp;
import com.taltalia.qvweb.device.bean.respond.PanTiltControlStateResp;
import com.taltalia.qvweb.device.bean.respond.RecordSessionRes;
import com.taltalia.qvweb.device.bean.respond.ScreenFlipStateGetRes;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;
import com.taltalia.qvweb.device.bean.respond.GetDeviceStorageResp;
import com.taltalia.qvweb.device.bean.respond.GetTimeZoneResp;
import com.taltalia.qvweb.device.bean.respond.TfCardInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceTfCardInfo;
import com.taltalia.qvweb.device.bean.respond.GetVideoConfigFpsResp;
import com.taltalia.qvweb.device.bean.respond.GetVideoLostOrShelterResp;
import com.taltalia.qvweb.device.bean.respond.GetWifiListResp;
import com.taltalia.qvweb.device.bean.respond.ModifyDevOuterAuthCodeResp;
import com.taltalia.qvweb.device.bean.respond.VideoSwitchStateRes;
import com.taltalia.qvweb.device.entity.QvDeviceTruenScheduleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;
import com.taltalia.publico.entity.ModifyDevicePasswordCache;
import com.taltalia.qvweb.device.bean.requset.AlarmSmartAreaIntrusionInfoContent;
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
import com.taltalia.qvweb.device.bean.respond.SetPTZPresetResp;
import com.taltalia.qvweb.device.bean.respond.SetTfCardFormatResp;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvweb.device.bean.requset.SetPTZPresetPositionContent;
import com.taltalia.qvweb.device.bean.requset.SetSystemConfigDefaultContent;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.respond.SetWifiInfoResp;
import com.taltalia.qvweb.device.entity.QvNetworkConfigurationInfo;
import java.util.Collections;
import com.taltalia.qvweb.device.entity.QvDeviceIndicatorLedInfo;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.io.IOException;
import io.reactivex.schedulers.Schedulers;
import java.util.Locale;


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
                .flatMap(api -> requestSetPTZSpeed(device, speed, api))
                .flatMap(res -> readSetPTZSpeed(res));
    }

    public Observable<Integer> setScreenFlipState(final QvDevice device, final int screenState) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetScreenFlipState(device, screenState, api))
                .flatMap(getComRespFunction());
    }

    public Observable<Integer> setHumanDetection(final QvDevice device, final boolean humanEnable) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetHumanDetection(device, humanEnable, api))
                .flatMap(getComRespFunction());
    }

    public Observable<Integer> setPTZPreset(final QvDevice device, String presetCode) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetPTZPreset(device, presetCode, api))
                .flatMap(getComRespFunction());
    }

    public Observable<Integer> setVideoLostOrVideoShelterConfigInfo(final QvDevice device, final int channel, final QvAlarmVideoLostInfo alarmVideoLost) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetVideoLostOrVideoShelterConfigInfo(device, channel, alarmVideoLost, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setMotionDetectionSensitivity(final QvDevice device, final int chn, final boolean enable, final int sensitivity) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetMotionDetectionSensitivity(device, chn, enable, sensitivity, api))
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
                .flatMap(api -> requestGetPTZState(device, api))
                .flatMap(resp -> readGetPTZState(resp))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<GetPTZPresetResp.Preset>> getPTZPreset(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> ptzPresetRequest(device, api))
                .flatMap(resp -> ptzPresetSource(resp));
    }

    public Observable<GetPTZPresetAllInfo> getPTZPresetAllInfo(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> ptzPresetAllInfoRequest(device, api))
                .flatMap(resp -> readGetPTZPresetAllInfo(resp));
    }

    public Observable<Integer> modifyDevOuterAuthCode(final QvDevice device, final String deviceId, final String oldPass, final String newPass) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestModifyDevOuterAuthCode(device, deviceId, oldPass, newPass, api))
                .flatMap(resp -> readModifyDevOuterAuthCodeResult(resp));
    }

    public Observable<Integer> updatePTZPreset(final QvDevice device, final int operationCode, final String presetName, final int presetIndex) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestUpdatePTZPreset(device, operationCode, presetName, presetIndex, api))
                .flatMap(getComRespFunction());
    }

    public Observable<Integer> deletePTZPreset(final QvDevice device, final List<String> booleanList) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> deletePTZPresetRequest(booleanList, device, api))
                .flatMap(getComRespFunction());
    }

    /**
     * Same as the two-argument overload but also sends channel. booleanList is forwarded to the
     * request stage as given.
     */
    public Observable<Integer> deletePTZPreset(final QvDevice device, final List<String> booleanList, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> deletePTZPresetIndexedRequest(booleanList, device, channel, api))
                .flatMap(getComRespFunction());
    }

    public Observable<Integer> setPTZPresetPosition(final QvDevice device, final String json) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetPTZPresetPosition(json, device, api))
                .flatMap(getComRespFunction());
    }

    public Observable<List<QvAlarmEvent>> getDeviceAlarmEventList(final QvDevice device) {
        // The event list is derived from a single ability query; no separate event request is
        // made. flatMap passes errors from getNewSystemAbilityInfo through to this subscriber
        // unchanged.
        return this.getNewSystemAbilityInfo(device).flatMap(info -> observeAlarmEventList(info));
    }

    public Observable<QvDeviceAbilityInfo> getNewSystemAbilityInfo(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> newSystemAbilityInfoRequest(device, api))
                .flatMap(resp -> newSystemAbilityInfoSource(device, resp));
    }

    public Observable<QvChannelFpsInfo> getVideoConfigFpsInfo(QvDevice device, QvChannelFpsInfo.Content getFpsContent) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> fpsConfigSource(device, getFpsContent, api))
                .flatMap(resp -> fpsInfoSource(resp));
    }

    public Observable<Integer> setVideoConfigInfo(QvDevice device, QvVideoConfigInfo.Channel channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetVideoConfigInfo(device, channel, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> getSystemAudioAbility(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetSystemAudioAbility(device, api))
                .flatMap(resp -> readGetSystemAudioAbility(resp));
    }

    public Observable<QvDeviceStorageInfo> getStorageInfo(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetStorageInfo(device, api))
                .flatMap(resp -> readGetStorageInfo(resp));
    }

    public Observable<Integer> setDeviceVsuRecordConfigInfo(final QvDevice device, final List<QvDeviceRecordConfigInfo> deviceRecordConfigList) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetDeviceVsuRecordConfigInfo(device, deviceRecordConfigList, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setAlarmMotionDetectionV(final QvDevice device, final QvAlarmMotionDetectionVInfo alarmMotionDetection) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetAlarmMotionDetectionV(device, alarmMotionDetection, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceGeneralSettingInfo(final QvDevice device, final QvDeviceGeneralSettingInfo deviceSettingInfo) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetDeviceGeneralSettingInfo(device, deviceSettingInfo, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<QvDeviceGeneralSettingInfo> getDeviceGeneralSettingInfo(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGeneralSettingInfo(device, api))
                .flatMap(resp -> observeGeneralSettingInfo(resp));
    }

    public Observable<Integer> setTimeZone(final QvDevice device, final String zone, final String timeZoneStr) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetTimeZone(device, zone, timeZoneStr, api))
                .flatMap(getComRespFunction());
    }

    public Observable<DeviceAlarmAudioInfoResp> getAlarmVoiceFile(final QvDevice device, int index, QvAlarmVoiceInfo alarmVoiceInfo) {
        // There is no second mapping stage: the DeviceAlarmAudioInfoResp from the request stage
        // reaches the subscriber as is, without the ComRes check that the setters use. Any error
        // field in it is left for the caller to read.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> alarmVoiceFileRequestWithChannel(device, index, alarmVoiceInfo, api));
    }

    public Observable<QvAlarmChannelInfo> getAlarmChannel(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> getAlarmChannelRequest(device, api))
                .flatMap(resp -> createAlarmChannelObservable(resp));
    }

    public Observable<Integer> setVSUAlarmMotiondetectionSchedule(final QvDevice device, final List<QvDeviceVSUAlarmProgramInfo> listDeviceAlarmProgram, final int index) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetVSUAlarmMotiondetectionSchedule(device, listDeviceAlarmProgram, index, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<QvDeviceVideoSwitchState> getVideoSwitchState(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> videoSwitchSource(device, api))
                .flatMap(res -> videoSwitchEmitterSource(res));
    }

    public Observable<QvDeviceScreenFlipState> getScreenFlipState(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetScreenFlipState(device, api))
                .flatMap(res -> readGetScreenFlipState(res));
    }

    public Observable<DeviceSystemAudioResp> getDeviceAbility(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> deviceAbilityRequest(device, api))
                .flatMap(resp -> deviceAbilitySource(resp));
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
     * convertError is captured once and handed to comResSource for every reply.
     * Which value a setter passes decides how its ComRes reply becomes the emitted Integer, so
     * changing it for one setter changes what that setter's subscribers receive.
     */
    private Function<ComRes, ObservableSource<Integer>> getComRespFunction(boolean convertError) {
        return res -> comResSource(convertError, res);
    }

    public Observable<DeviceAlarmAudioInfoResp> getAlarmVoiceFile(QvDevice device, QvAlarmVoiceInfo alarmVoiceInfo) {
        // Like the overload that takes an index, the raw response is emitted without a result
        // check.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> alarmVoiceFileRequest(device, alarmVoiceInfo, api));
    }

    public Observable<QvDeviceLatestVersionInfo> getDeviceLatestVersion(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestDeviceLatestVersion(device, api))
                .flatMap(resp -> createDeviceLatestVersionSource(resp));
    }

    public Observable<List<QvDevice>> getDeviceNetworkConfigEx(QvDevice device, String param) {
        // param goes to the request stage and is also passed to the parsing stage, so both stages
        // see the same value.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestDeviceNetworkConfigEx(device, param, api))
                .flatMap(resp -> createDeviceNetworkConfigExSource(param, resp));
    }

    public Observable<Integer> getDeviceUpgradeProcess(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetDeviceUpgradeProcess(device, api))
                .flatMap(resp -> readGetDeviceUpgradeProcess(resp));
    }

    public Observable<QvDeviceUpgradeStatusInfo> getDeviceUpgradeStatus(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetDeviceUpgradeStatus(device, api))
                .flatMap(resp -> readGetDeviceUpgradeStatus(resp));
    }

    public Observable<QvDeviceMotionDetectionInfo> getMotionDetectionState(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> motionDetectionStateRequest(device, api))
                .flatMap(resp -> motionDetectionStateSource(resp));
    }

    public Observable<QvDeviceSoundLightControlInfo> getSoundLightConfig(QvDevice device, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetSoundLightConfig(device, channel, api))
                .flatMap(resp -> readGetSoundLightConfig(resp));
    }

    public Observable<Integer> setAlarmInputConfigInfo(QvDevice device, QvAlarmInputInfo alarmInputInfo) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetAlarmInputConfigInfo(device, alarmInputInfo, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setAlarmVoiceConfig(QvDevice device, QvAlarmVoiceInfo alarmVoiceInfo) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetAlarmVoiceConfig(device, alarmVoiceInfo, api))
                .flatMap(getComRespFunction(false));
    }

    public Observable<Integer> setAudioCodecInfo(QvDevice device, SetAudioCodecInfoContent content) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetAudioCodecInfo(device, content, api))
                .flatMap(getComRespFunction(false));
    }

    public Observable<Integer> setDeviceFillLightModeState(QvDevice device, DeviceFillLightModeRequest request) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetDeviceFillLightModeState(device, request, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceNetworkConfiguration(QvDevice device, int mode) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetDeviceNetworkConfiguration(device, mode, api))
                .flatMap(getComRespFunction());
    }

    /**
     * Unlike setPTZPreset, this variant emits the String that readSetPTZPresetEx takes
     * from the reply instead of an Integer result code.
     */
    public Observable<String> setPTZPresetEx(QvDevice device, String presetCode) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetPTZPresetEx(device, presetCode, api))
                .flatMap(resp -> readSetPTZPresetEx(resp));
    }

    public Observable<Integer> setSoundLightConfig(QvDevice device, QvDeviceSoundLightControlInfo soundLightInfo) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetSoundLightConfig(device, soundLightInfo, api))
                .flatMap(getComRespFunction(false));
    }

    public Observable<List<QvAlarmEvent>> getDeviceAlarmEventList(QvDevice device, int channel) {
        // Same as the overload without a channel, but the ability query is made for the given
        // channel.
        return getNewSystemAbilityInfo(device, channel).flatMap(info -> observeAlarmEventListAlt(info));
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
                .flatMap(api -> getAlarmChannelIndexedRequest(device, channel, api))
                .flatMap(resp -> createAlarmChannelIndexedObservable(resp));
    }

    public Observable<DeviceSystemAudioResp> getDeviceAbility(QvDevice device, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> deviceAbilityRequestWithChannel(device, channel, api))
                .flatMap(resp -> deviceAbilityWithChannelSource(resp));
    }

    public Observable<QvDeviceGeneralSettingInfo> getDeviceGeneralSettingInfo(QvDevice device, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestDeviceGeneralSettingInfo(device, channel, api))
                .flatMap(resp -> createGeneralSettingInfoSource(resp));
    }

    public Observable<QvDeviceLatestVersionInfo> getDeviceLatestVersion(QvDevice device, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestDeviceLatestVersionWithIndex(device, channel, api))
                .flatMap(resp -> createDeviceLatestVersionWithIndexSource(resp));
    }

    public Observable<List<QvDevice>> getDeviceNetworkConfigEx(QvDevice device, String param, int channel) {
        // Same flow as the overload without a channel, with param again passed to both stages.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestDeviceNetworkConfigExWithIndex(device, param, channel, api))
                .flatMap(resp -> createDeviceNetworkConfigExWithIndexSource(param, resp));
    }

    public Observable<Integer> getDeviceUpgradeProcess(QvDevice device, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetDeviceUpgradeProcessForChannel(device, channel, api))
                .flatMap(resp -> readGetDeviceUpgradeProcessForChannel(resp));
    }

    public Observable<QvDeviceUpgradeStatusInfo> getDeviceUpgradeStatus(QvDevice device, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetDeviceUpgradeStatusForChannel(device, channel, api))
                .flatMap(resp -> readGetDeviceUpgradeStatusForChannel(resp));
    }

    /*
     * Each public request starts from RetrofitUtil.getDeviceApi(device) and chains its request and
     * response handling with flatMap. No stage after the first runs until the returned Observable is
     * subscribed and the device API emits. setPTZ is the one exception: it returns nothing and hands
     * its requests to PTZHelper.
     */
    public Observable<Integer> getMotionDetectionState(QvDevice device, int subEncId, boolean isDevChl) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        setMotionDetectionStateRequest(device, subEncId, isDevChl, role)
                ).flatMap(getComRespFunction());
    }

    public Observable<Integer> setMotionDetectionSensitivity(QvDevice device, QvAlarmConfig alarmConfig) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        requestSetMotionDetectionSensitivityFromConfig(device, alarmConfig, role)
                ).flatMap(getComRespFunction());
    }

    public Observable<Integer> setPTZSpeed(QvDevice device, int speed, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        requestSetPTZSpeedForChannel(device, channel, speed, role)
                ).flatMap(res ->
                        readSetPTZSpeedForChannel(res)
                );
    }

    public Observable<Integer> setScreenFlipState(QvDevice device, int channel, int state) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        requestSetScreenFlipStateForChannel(device, state, channel, role)
                ).flatMap(getComRespFunction());
    }

    /**
     * The only request in this class that switches to the Android main thread with observeOn. The
     * other Observables deliver on whichever thread their last stage emits on.
     */
    public Observable<QvDevicePanTiltControlState> getPTZState(QvDevice device, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        requestGetPTZStateForChannel(device, channel, role)
                ).flatMap(res ->
                        readGetPTZStateForChannel(res)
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
                        newSystemAbilityInfoRequestForChannel(device, index, role)
                ).flatMap(systemAbilityInfo ->
                        newSystemAbilityInfoSourceForChannel(device, systemAbilityInfo)
                );
    }

    /**
     * initAuthCode is handed to all three stages, while newAuthCode only enters at the second.
     * Each stage starts after the previous one emits, so a failure in the first stops the change.
     */
    public Observable<QvDevice> modifyDevOuterAuthCode(QvDevice device, String username, String password, String initAuthCode, boolean isSupportEncryption, String newAuthCode) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        modifyAuthSource(device, username, password, initAuthCode, isSupportEncryption, role)
                ).flatMap(data ->
                        readModifyDevOuterAuthCodeSecret(device, newAuthCode, initAuthCode, data)
                ).flatMap(dev ->
                        applyModifyDevOuterAuthCodeSecret(device, initAuthCode, dev)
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
                                runModifyDevOuterAuthCodeWithSecure(device, username, password, initAuthCode, isSupportEncryption, newAuthCode, json)
                );
    }

    /**
     * Same three-stage chain as the shorter overload; secureMode only affects the first stage.
     */
    public Observable<QvDevice> modifyDevOuterAuthCode(QvDevice device, String username, String password, String initAuthCode, boolean isSupportEncryption, String newAuthCode, int secureMode) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        requestModifyDevOuterAuthCodeWithSecureMode(device, username, password, initAuthCode, isSupportEncryption, secureMode, role)
                ).flatMap(data ->
                        readModifyDevOuterAuthCodeSecretWithSecureMode(device, newAuthCode, initAuthCode, data)
                ).flatMap(dev ->
                        applyModifyDevOuterAuthCodeSecretWithSecureMode(device, initAuthCode, dev)
                );
    }

    /**
     * Same three-stage chain; clientRandom and secureMode only affect the first stage.
     */
    public Observable<QvDevice> modifyDevOuterAuthCode(QvDevice device, String username, String password, String initAuthCode, boolean isSupportEncryption, String newAuthCode, String clientRandom, int secureMode) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        requestModifyDevOuterAuthCodeWithClientRandom(device, username, password, initAuthCode, isSupportEncryption, clientRandom, secureMode, role)
                ).flatMap(data ->
                        readModifyDevOuterAuthCodeSecretWithClientRandom(device, newAuthCode, initAuthCode, data)
                ).flatMap(dev ->
                        applyModifyDevOuterAuthCodeSecretWithClientRandom(device, initAuthCode, dev)
                );
    }

    public Observable<Integer> setPTZPreset(QvDevice device, String action, int index) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        requestSetPTZPresetWithCount(device, action, index, role)
                ).flatMap(getComRespFunction());
    }

    /**
     * Same inputs as setPTZPreset, but emits a String through its own response step instead of
     * getComRespFunction().
     */
    public Observable<String> setPTZPresetEx(QvDevice device, String action, int index) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        requestSetPTZPresetExWithCount(device, action, index, role)
                ).flatMap(res ->
                        readSetPTZPresetExWithCount(res)
                );
    }

    public Observable<List<GetPTZPresetResp.Preset>> getPTZPreset(QvDevice device, int chl) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        ptzPresetRequestForChannel(device, chl, role)
                ).flatMap(res ->
                        ptzPresetSourceForChannel(res)
                );
    }

    public Observable<GetPTZPresetAllInfo> getPTZPresetAllInfo(QvDevice device, int chl) {

        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        requestGetPTZPresetAllInfoForChannel(device, chl, role)
                ).flatMap(res ->
                        readGetPTZPresetAllInfoForChannel(res)
                );

    }

    public Observable<Integer> updatePTZPreset(QvDevice deivce, int chl, String cmd, int no, int oldNo) {

        return RetrofitUtil.getDeviceApi(deivce)
                .flatMap(role ->
                        requestUpdatePTZPresetForChannel(deivce, chl, cmd, no, oldNo, role)
                ).flatMap(getComRespFunction());
    }

    public Observable<Integer> setPTZPresetPosition(QvDevice device, String action, int index) {

        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        requestSetPTZPresetPositionForChannel(action, device, index, role)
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
                        requestSetTimeZoneDst(device, dstset, role)
                ).flatMap(getComRespFunction());
    }


    public Observable<QvDeviceStorageInfo> getStorageInfo(QvDevice device, int chl) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        requestGetStorageInfoForChannel(device, chl, role)
                ).flatMap(storageInfo ->
                        readGetStorageInfoForChannel(storageInfo)
                );
    }


    /**
     * 获取设备音频能力
     */
    public Observable<Integer> getSystemAudioAbility(QvDevice device, int chl) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        requestGetSystemAudioAbilityForChannel(device, chl, role))
                .flatMap(getSystemAudioAbilityResp ->
                        readGetSystemAudioAbilityForChannel(getSystemAudioAbilityResp));
    }


    public Observable<Integer> setVSUAlarmMotiondetectionSchedule(QvDevice device, int ch, List<QvDeviceVSUAlarmProgramInfo> entities, int profile) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        requestSetVSUAlarmMotiondetectionScheduleForChannel(device, ch, entities, profile, role)
                ).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceVsuRecordConfigInfo(QvDevice device, int ch, List<QvDeviceRecordConfigInfo> requestInfo) {

        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        requestSetDeviceVsuRecordConfigInfoForChannel(device, ch, requestInfo, role)
                ).flatMap(getComRespFunction(true));
    }


    public Observable<Integer> setVideoConfigInfo(QvDevice device, int ch, QvVideoConfigInfo.Channel channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        requestSetVideoConfigInfoForChannel(device, ch, channel, role)
                )
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setVideoLostOrVideoShelterConfigInfo(QvDevice device, int channel, int alarm_even, QvAlarmVideoLostInfo info) {

        return RetrofitUtil.getDeviceApi(device)
                .flatMap(professor ->
                        requestSetVideoLostOrVideoShelterConfigInfoForChannel(device, channel, alarm_even, info, professor)
                )
                .flatMap(getComRespFunction(true));


    }

    public Observable<Integer> setAlarmInputConfigInfo(QvDevice device, int ch, QvAlarmInputInfo info) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        requestSetAlarmInputConfigInfoForChannel(device, ch, info, role)
                )
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setAlarmMotionDetectionV(QvDevice device, int alarmSource, QvAlarmMotionDetectionVInfo vInfo) {

        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        requestSetAlarmMotionDetectionVForChannel(device, alarmSource, vInfo, role)
                )
                .flatMap(getComRespFunction(true));

    }

    public Observable<Integer> setDeviceGeneralSettingInfo(QvDevice device, int channel, QvDeviceGeneralSettingInfo entity) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        requestSetDeviceGeneralSettingInfoForChannel(device, channel, entity, role)

                )
                .flatMap(getComRespFunction(true));
    }


    public Observable<Integer> setHumanDetection(QvDevice device, QvAlarmConfig config) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        requestSetHumanDetectionFromConfig(device, config, role)
                ).flatMap(getComRespFunction());
    }


    public Observable<Integer> setDeviceNetworkConfiguration(QvDevice device, int channel, int lan) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        requestSetDeviceNetworkConfigurationForChannel(device, channel, lan, role)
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
                        requestSetDeviceFillLightModeStateForChannel(device, chl, deviceFillLightModeRequest, role)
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
                        requestSetAudioCodecInfoForChannel(device, chl, codecInfoReq, role)
                )
                .flatMap(getComRespFunction(false));

    }


    public Observable<Integer> setAlarmVoiceConfig(QvDevice device, int chl, QvAlarmVoiceInfo qvAlarmVoiceInfo) {


        return RetrofitUtil.getDeviceApi(device)
                .flatMap(role ->
                        requestSetAlarmVoiceConfigForChannel(device, chl, qvAlarmVoiceInfo, role)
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
                        requestSetSoundLightConfigForChannel(device, chl, qvDeviceSoundLightControlInfo, role)
                )
                .flatMap(getComRespFunction(false));
    }


    public Observable<QvDeviceSoundLightControlInfo> getSoundLightConfig(QvDevice device, int chl, int lightId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(professor ->
                        requestGetSoundLightConfigForLight(device, chl, lightId, professor)

                )
                .flatMap(res -> readGetSoundLightConfigForLight(res));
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
                .flatMap(professor -> fpsConfigSourceWithChannel(device, streamType, setVconfigInfo, professor))
                .flatMap(res -> fpsInfoSourceWithChannel(res));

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


    /*
     * Turns CGI replies from a device into values on RxJava emitters. Each handler either emits one
     * value and completes, or reports a single error through EmitterUtils with a converted code, or
     * with -7 when required content is missing. It never does both.
     */
    private void dealGetAlarmAreaintrusionHandler(ObservableEmitter<AlarmEventhandlerContent> emitter, GetAlarmAreaintrusionHandlerResp resp) {
        GetAlarmAreaintrusionHandlerResp.Body body = resp.getBody();
        int code = body.getError();
        // The raw device error is converted only when it is nonzero, so 0 always stays success. In
        // this group of handlers, missing content overrides even a converted device error, and the
        // caller then sees -7 instead.
        if (code != 0) {
            code = QvNetDeviceCoreHelper.convertCgiError(body.getError());
        }
        // -7: response content missing
        if (body.getContent() == null || body.getContent().getChannel() == null){
            code = -7;
        }

        // From here on, any nonzero code, whether converted or -7, ends the call with an error and
        // nothing is emitted.
        if (code != 0){
            EmitterUtils.onError(emitter, code);
            return;
        }
        emitter.onNext(resp.convertToQvAlarmAlarmEventhandlerContentInfo());
        emitter.onComplete();
    }

    private void dealGetAlarmLinecrossingHandler(ObservableEmitter<AlarmEventhandlerContent> emitter, GetAlarmLinecrossingHandlerResp resp) {
        GetAlarmLinecrossingHandlerResp.Body body = resp.getBody();
        int code = body.getError();
        if (code != 0) {
            code = QvNetDeviceCoreHelper.convertCgiError(body.getError());
        }
        if (body.getContent() == null || body.getContent().getChannel() == null){
            code = -7;
        }


        if (code != 0){
            EmitterUtils.onError(emitter, code);
            return;
        }
        emitter.onNext(resp.convertToQvAlarmAlarmEventhandlerContentInfo());
        emitter.onComplete();
    }

    private void dealGetAlarmMotionDetectionVResp(ObservableEmitter<QvAlarmMotionDetectionVInfo> emitter, GetAlarmMotionDetectionVResp response) {
        GetAlarmMotionDetectionVResp.Body body = response.getBody();
        int code = body.getError();
        if (code != 0) {
            code = QvNetDeviceCoreHelper.convertCgiError(body.getError());
        }
        if (body.getContent() == null || body.getContent().getChannel() == null){
            code = -7;
        }

        if (code != 0){
            EmitterUtils.onError(emitter, code);
            return;
        }
        emitter.onNext(response.convertToQvAlarmMotionDetectionVInfo());
        emitter.onComplete();
    }

    private void dealGetAlarmRegionentranceHandler(ObservableEmitter<AlarmEventhandlerContent> emitter, GetAlarmRegionentranceHandlerResp resp) {
        GetAlarmRegionentranceHandlerResp.Body body = resp.getBody();
        int code = body.getError();
        if (code != 0) {
            code = QvNetDeviceCoreHelper.convertCgiError(body.getError());
        }
        if (body.getContent() == null || body.getContent().getChannel() == null){
            code = -7;
        }

        if (code != 0){
            EmitterUtils.onError(emitter, code);
            return;
        }
        emitter.onNext(resp.convertToQvAlarmAlarmEventhandlerContentInfo());
        emitter.onComplete();
    }

    private void dealGetAlarmRegionexitingHandler(ObservableEmitter<AlarmEventhandlerContent> emitter, GetAlarmRegionexitingHandlerResp resp) {
        GetAlarmRegionexitingHandlerResp.Body body = resp.getBody();
        int code = body.getError();
        if (code != 0) {
            code = QvNetDeviceCoreHelper.convertCgiError(body.getError());
        }
        if (body.getContent() == null || body.getContent().getChannel() == null){
            code = -7;
        }


        if (code != 0){
            EmitterUtils.onError(emitter, code);
            return;
        }
        emitter.onNext(resp.convertToQvAlarmAlarmEventhandlerContentInfo());
        emitter.onComplete();
    }

    private void dealGetDeviceCloudNetWorkCloud(ObservableEmitter<String> emitter, DeviceNetworkCloud response) {
        DeviceNetworkCloud.Body body = response.getBody();
        int code = body.getError();
        if (code != 0) {
            code = QvNetDeviceCoreHelper.convertCgiError(body.getError());
        }
        // Each level of the content, network and cloud chain is checked in turn, so the value read
        // below cannot hit a null parent.
        if (body.getContent() == null || body.getContent().getNetwork() == null
                || body.getContent().getNetwork().getCloud() == null) {
            code = -7;
        }

        if (code != 0) {
            EmitterUtils.onError(emitter, code);
            return;
        }
        // Emits only the cloud id. The QR code handler below reads the same response type and
        // differs only in the field it emits.
        emitter.onNext(body.getContent().getNetwork().getCloud().getCloudid());
        emitter.onComplete();
    }

    private void dealGetDeviceCloudNetWorkCloudqrcode(ObservableEmitter<String> emitter, DeviceNetworkCloud response) {
        DeviceNetworkCloud.Body body = response.getBody();
        int code = body.getError();
        if (code != 0) {
            code = QvNetDeviceCoreHelper.convertCgiError(body.getError());
        }
        if (body.getContent() == null || body.getContent().getNetwork() == null
                || body.getContent().getNetwork().getCloud() == null) {
            code = -7;
        }

        if (code != 0) {
            EmitterUtils.onError(emitter, code);
            return;
        }
        emitter.onNext(body.getContent().getNetwork().getCloud().getCloudqrcode());
        emitter.onComplete();
    }

    private void dealGetDeviceRecordDay(ObservableEmitter<String> emitter, DeviceRecordDay response) {
        DeviceRecordDay.Body body = response.getBody();
        int code = body.getError();
        if (code != 0) {
            code = QvNetDeviceCoreHelper.convertCgiError(body.getError());
        }
        // The daymask itself is checked as well, because RxJava 2 emitters do not accept null
        // values in onNext.
        if (body.getContent() == null || body.getContent().getRecord() == null
                || body.getContent().getRecord().getDaymask() == null) {
            code = -7;
        }

        if (code != 0) {
            EmitterUtils.onError(emitter, code);
            return;
        }
        emitter.onNext(body.getContent().getRecord().getDaymask());
        emitter.onComplete();
    }

    /**
     * With SDKConfig.ADD_MULTIPLE_ACCOUNT set, a device error is reported at once with its
     * converted code. Otherwise the converted code is kept, but a missing system info replaces it
     * with -7, so an error reply without content reaches the caller as -7 rather than as the
     * device error.
     */
    private void dealGetDeviceSystemInfo(ObservableEmitter<QvSystemInfo> emitter, DeviceSystemInfoResp systemInfoResp) {
        DeviceSystemInfoResp.Body body = systemInfoResp.getBody();
        int code = body.getError();
        if (code != 0) {
            code = QvNetDeviceCoreHelper.convertCgiError(body.getError());
            if (SDKConfig.ADD_MULTIPLE_ACCOUNT) {
                EmitterUtils.onError(emitter, code);
                return;
            }
        }
        if (body.getContent() == null || body.getContent().getSystem() == null
                || body.getContent().getSystem().getInfo() == null) {
            code = -7;
        }
        if (code != 0) {
            EmitterUtils.onError(emitter, code);
            return;
        }
        QvSystemInfo qvSystemInfo = new QvSystemInfo();
        DeviceSystemInfoResp.Info info = body.getContent().getSystem().getInfo();
        qvSystemInfo.setMac(info.getMac());
        // A count the device omits is left at the QvSystemInfo default rather than being set.
        if (info.getChannelNum() != null) {
            qvSystemInfo.setChannelNum(info.getChannelNum());
        }
        if (info.getAnalogNum() != null) {
            qvSystemInfo.setAnalogNum(info.getAnalogNum());
        }
        if (info.getDigitalNum() != null) {
            qvSystemInfo.setDigitalNum(info.getDigitalNum());
        }
        qvSystemInfo.setVersion(info.getVersion());
        qvSystemInfo.setReleaseDate(info.getReleaseDate());
        qvSystemInfo.setModel(info.getModel());
        // port strings have the form "in:out"
        if (info.getAlarmPort() != null && info.getAlarmPort().contains(":")) {
            String[] ss = info.getAlarmPort().split(":");
            if (ss.length == 2) {
                qvSystemInfo.setAlarmInPortNum(Integer.parseInt(ss[0]));
                qvSystemInfo.setAlarmOutPortNum(Integer.parseInt(ss[1]));
            }
        }
        if (info.getAudioPort() != null && info.getAudioPort().contains(":")) {
            String[] ss = info.getAudioPort().split(":");
            if (ss.length == 2) {
                qvSystemInfo.setAudioInPortNum(Integer.parseInt(ss[0]));
                qvSystemInfo.setAudioOutPortNum(Integer.parseInt(ss[1]));
            }
        }
        emitter.onNext(qvSystemInfo);
        emitter.onComplete();
    }

    private void dealGetFishEyeAlarmMotionDetectionVResp(ObservableEmitter<QvAlarmMotionDetectionVInfo> emitter, GetFishEyeAlarmMotionDetectionVResp detectionVResp) {
        GetFishEyeAlarmMotionDetectionVResp.Body body = detectionVResp.getBody();
        int code = body.getError();
        if (code != 0) {
            code = QvNetDeviceCoreHelper.convertCgiError(body.getError());
        }
        if (body.getContent() == null || body.getContent().getChannel() == null){
            code = -7;
        }

        if (code != 0){
            EmitterUtils.onError(emitter, code);
            return;
        }
        emitter.onNext(detectionVResp.convertToQvAlarmMotionDetectionVInfo());
        emitter.onComplete();
    }

    private void dealGetNetWorkNtpInfoResp(ObservableEmitter<DeviceNetworkNtpResp.Ntp> emitter, DeviceNetworkNtpResp resp, QvDevice device) {
        DeviceNetworkNtpResp.Body body = resp.getBody();
        int code = body.getError();
        // Unlike the handlers above, a device error is reported and returned before the content
        // check. An error reply therefore keeps its own converted code and is never masked as -7.
        if (code != 0) {
            EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(body.getError()));
            return;
        }
        if (body.getContent() == null || body.getContent().getNetwork() == null
                || body.getContent().getNetwork().getNtp() == null) {
            code = -7;
        }
        if (code != 0){
            EmitterUtils.onError(emitter, code);
            return;
        }
        emitter.onNext(body.getContent().getNetwork().getNtp());
        emitter.onComplete();
    }

    private void dealGetNewSystemAbilityInfoResp(ObservableEmitter<QvDeviceAbilityInfo> emitter, SystemNewAbilityInfoResp resp, QvDevice device) {
        SystemNewAbilityInfoResp.Body body = resp.getBody();
        int code = body.getError();
        if (code != 0) {
            EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(body.getError()));
            return;
        }
        // The ability block must be present. Only then is the reply converted and the device count
        // adjusted below.
        if (body.getContent() == null || body.getContent().getSystem() == null
                || body.getContent().getSystem().getAbility() == null){

            code = -7;
        }
        if (code != 0){
            EmitterUtils.onError(emitter, code);
            return;
        }

        QvDeviceAbilityInfo qvDeviceAbilityInfo = resp.convertToQvDeviceAbilityInfo();
        // Side effect on the passed device. The count is 2 only when the alarm ability is present
        // and reports zero alarm inputs and zero outputs. Every other case, including a missing
        // alarm ability, gives 3.
        if (qvDeviceAbilityInfo.getAlarm() != null
                && qvDeviceAbilityInfo.getAlarm().getAlarmIn() == 0
                && qvDeviceAbilityInfo.getAlarm().getAlarmOut() == 0) {
            device.setIpcVideoCount(2);
        }else {
            device.setIpcVideoCount(3);
        }
        emitter.onNext(qvDeviceAbilityInfo);
        emitter.onComplete();
    }

    private void dealGetRecordConfigResp(ObservableEmitter<QvDeviceRecordConfigInfo> emitter, GetRecordConfigResp getRecordConfigResp) {
        GetRecordConfigResp.Body body = getRecordConfigResp.getBody();
        int code = body.getError();
        if (code != 0) {
            EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(body.getError()));
            return;
        }
        // The check covers the record config under the channel, not only the channel itself.
        if (body.getContent() == null || body.getContent().getChannel() == null
                || body.getContent().getChannel().getRecordconfig() == null){

            code = -7;
        }
        if (code != 0){
            EmitterUtils.onError(emitter, code);
            return;
        }
        emitter.onNext(getRecordConfigResp.convertToQvDeviceRecordConfigInfo());
        emitter.onComplete();
    }

    private void dealGetSystemAbilityInfoResp(ObservableEmitter<QvDeviceAbilityInfo> emitter, SystemAbilityInfoResp systemAbilityInfoResp) {
        SystemAbilityInfoResp.Body body = systemAbilityInfoResp.getBody();
        int code = body.getError();
        if (code != 0) {
            EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(body.getError()));
            return;
        }
        if (body.getContent() == null || body.getContent().getSystem() == null
                || body.getContent().getSystem().getAbility() == null){

            code = -7;
        }
        if (code != 0){
            EmitterUtils.onError(emitter, code);
            return;
        }
        emitter.onNext(systemAbilityInfoResp.convertToQvDeviceAbilityInfo());
        emitter.onComplete();
    }

    private void dealGetSystemGeneralResp(ObservableEmitter<QvDeviceGeneralSettingInfo> emitter, GetSystemGeneralResp resp) {
        GetSystemGeneralResp.Body body = resp.getBody();
        int code = body.getError();
        if (code != 0) {
            EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(body.getError()));
            return;
        }
        if (body.getContent() == null || body.getContent().getSystem() == null
                || body.getContent().getSystem().getGeneral() == null) {

            code = -7;
        }
        if (code != 0) {
            EmitterUtils.onError(emitter, code);
            return;
        }
        emitter.onNext(resp.convertToQvDeviceGeneralSettingInfo());
        emitter.onComplete();
    }

    /**
     * The schedule must not be null. Each present day is converted with its own day index,
     * matching its position in the list.
     */
    private List<QvDeviceVSUAlarmProgramInfo> fishEyeSccheduleInfo(GetFishEyeAlarmProgramResp.Schedule schedule) {
        List<QvDeviceVSUAlarmProgramInfo> infoList = new ArrayList<>();
        GetFishEyeAlarmProgramResp.Day monday = schedule.getMonday();
        GetFishEyeAlarmProgramResp.Day tuesday = schedule.getTuesday();
        GetFishEyeAlarmProgramResp.Day wednesday = schedule.getWednesday();
        GetFishEyeAlarmProgramResp.Day thursday = schedule.getThursday();
        GetFishEyeAlarmProgramResp.Day friday = schedule.getFriday();
        GetFishEyeAlarmProgramResp.Day saturday = schedule.getSaturday();
        GetFishEyeAlarmProgramResp.Day sunday = schedule.getSunday();

        // list is indexed by day: 0 = Sunday ... 6 = Saturday, null when absent
        if (sunday != null) {
            infoList.add(getFishEyeDeviceVSUAlarmProgramInfo(sunday, 0));
        } else {
            infoList.add(null);
        }
        if (monday != null) {
            infoList.add(getFishEyeDeviceVSUAlarmProgramInfo(monday, 1));
        } else {
            infoList.add(null);
        }
        if (tuesday != null) {
            infoList.add(getFishEyeDeviceVSUAlarmProgramInfo(tuesday, 2));
        } else {
            infoList.add(null);
        }
        if (wednesday != null) {
            infoList.add(getFishEyeDeviceVSUAlarmProgramInfo(wednesday, 3));
        } else {
            infoList.add(null);
        }
        if (thursday != null) {
            infoList.add(getFishEyeDeviceVSUAlarmProgramInfo(thursday, 4));
        } else {
            infoList.add(null);
        }
        if (friday != null) {
            infoList.add(getFishEyeDeviceVSUAlarmProgramInfo(friday, 5));
        } else {
            infoList.add(null);
        }
        if (saturday != null) {
            infoList.add(getFishEyeDeviceVSUAlarmProgramInfo(saturday, 6));
        } else {
            infoList.add(null);
        }
        return infoList;
    }

    /**
     * Builds the device-side day from the app's schedule list. Each slot takes the enable flag,
     * start and end of the schedule at the same position.
     */
    private AlarmProgramScheduleContent.Day generateAlarmProgram(QvAlarmConfig.Day day){
        AlarmProgramScheduleContent.Day cgiDay = new AlarmProgramScheduleContent.Day();

        List<QvAlarmConfig.Schedule> scheduleList = day.getScheduleList();
        // A null list yields a Day with no time slots set.
        if(scheduleList == null) return cgiDay;

        // The device side has six slots, time1 to time6, filled in list order. Entries past the
        // sixth are ignored, and slots beyond the list size stay unset. For example, three
        // schedules fill time1 to time3 and leave time4 to time6 unset.
        if (scheduleList.size() >= 1){
            QvAlarmConfig.Schedule schedule = scheduleList.get(0);
            cgiDay.setTime1(new AlarmProgramScheduleContent.Time(
                    toCgiBoolean(schedule.isEnable()),
                    schedule.getStart(),
                    schedule.getEnd()
            ));
        }

        if (scheduleList.size() >= 2){
            QvAlarmConfig.Schedule schedule = scheduleList.get(1);
            cgiDay.setTime2(new AlarmProgramScheduleContent.Time(
                    toCgiBoolean(schedule.isEnable()),
                    schedule.getStart(),
                    schedule.getEnd()
            ));
        }

        if (scheduleList.size() >= 3){
            QvAlarmConfig.Schedule schedule = scheduleList.get(2);
            cgiDay.setTime3(new AlarmProgramScheduleContent.Time(
                    toCgiBoolean(schedule.isEnable()),
                    schedule.getStart(),
                    schedule.getEnd()
            ));
        }

        if (scheduleList.size() >= 4){
            QvAlarmConfig.Schedule schedule = scheduleList.get(3);
            cgiDay.setTime4(new AlarmProgramScheduleContent.Time(
                    toCgiBoolean(schedule.isEnable()),
                    schedule.getStart(),
                    schedule.getEnd()
            ));
        }

        if (scheduleList.size() >= 5){
            QvAlarmConfig.Schedule schedule = scheduleList.get(4);
            cgiDay.setTime5(new AlarmProgramScheduleContent.Time(
                    toCgiBoolean(schedule.isEnable()),
                    schedule.getStart(),
                    schedule.getEnd()
            ));
        }

        if (scheduleList.size() >= 6){
            QvAlarmConfig.Schedule schedule = scheduleList.get(5);
            cgiDay.setTime6(new AlarmProgramScheduleContent.Time(
                    toCgiBoolean(schedule.isEnable()),
                    schedule.getStart(),
                    schedule.getEnd()
            ));
        }
        return cgiDay;
    }

    /**
     * The day number is stored as given, and start and end are copied unchanged from the device
     * reply.
     */
    private QvDeviceAlarmProgramInfo getDeviceAlarmProgramInfo(GetAlarmProgramResp.AlarmProgramTime alarmProgramTime,
                                                               int day) {
        QvDeviceAlarmProgramInfo info = new QvDeviceAlarmProgramInfo();
        info.setDay(day);
        info.setStartTime(alarmProgramTime.getStart());
        info.setEndTime(alarmProgramTime.getEnd());
        // The flag is true when the device's text contains "true". For example, "true" gives
        // enabled and "false" gives disabled.
        info.setEnabled(alarmProgramTime.getEnabled().contains("true"));
        return info;
    }

    /**
     * Appends one DateTime per slot, time1 to time6 in order, to the program info's list, so
     * position k in that list is slot k+1. Every slot of the day must be present in the response.
     */
    private QvDeviceVSUAlarmProgramInfo getDeviceVSUAlarmProgramInfo(GetAlarmProgramResp.Day day, int index) {
        QvDeviceVSUAlarmProgramInfo programInfo = new QvDeviceVSUAlarmProgramInfo();
        programInfo.setDay(index);
        programInfo.getDateTimeList()
                .add(new QvDeviceVSUAlarmProgramInfo.DateTime(day.getTime1().getEnabled().contains("true"),
                        day.getTime1().getStart(), day.getTime1().getEnd()));
        programInfo.getDateTimeList()
                .add(new QvDeviceVSUAlarmProgramInfo.DateTime(day.getTime2().getEnabled().contains("true"),
                        day.getTime2().getStart(), day.getTime2().getEnd()));
        programInfo.getDateTimeList()
                .add(new QvDeviceVSUAlarmProgramInfo.DateTime(day.getTime3().getEnabled().contains("true"),
                        day.getTime3().getStart(), day.getTime3().getEnd()));
        programInfo.getDateTimeList()
                .add(new QvDeviceVSUAlarmProgramInfo.DateTime(day.getTime4().getEnabled().contains("true"),
                        day.getTime4().getStart(), day.getTime4().getEnd()));
        programInfo.getDateTimeList()
                .add(new QvDeviceVSUAlarmProgramInfo.DateTime(day.getTime5().getEnabled().contains("true"),
                        day.getTime5().getStart(), day.getTime5().getEnd()));
        programInfo.getDateTimeList()
                .add(new QvDeviceVSUAlarmProgramInfo.DateTime(day.getTime6().getEnabled().contains("true"),
                        day.getTime6().getStart(), day.getTime6().getEnd()));
        return programInfo;
    }


    /**
     * Builds one day of a fisheye alarm schedule from six time slots, always added in order time1
     * to time6. A slot counts as enabled when its enabled value contains "true". Every slot must
     * be present in the response.
     */
    private QvDeviceVSUAlarmProgramInfo getFishEyeDeviceVSUAlarmProgramInfo(GetFishEyeAlarmProgramResp.Day day, int dayNo){
        QvDeviceVSUAlarmProgramInfo alarmProgramInfo = new QvDeviceVSUAlarmProgramInfo();
        alarmProgramInfo.setDay(dayNo);
        alarmProgramInfo.getDateTimeList().add(new QvDeviceVSUAlarmProgramInfo.DateTime(
                day.getTime1().getEnabled().contains("true"),
                day.getTime1().getStart(),
                day.getTime1().getEnd()));
        alarmProgramInfo.getDateTimeList().add(new QvDeviceVSUAlarmProgramInfo.DateTime(
                day.getTime2().getEnabled().contains("true"),
                day.getTime2().getStart(),
                day.getTime2().getEnd()));
        alarmProgramInfo.getDateTimeList().add(new QvDeviceVSUAlarmProgramInfo.DateTime(
                day.getTime3().getEnabled().contains("true"),
                day.getTime3().getStart(),
                day.getTime3().getEnd()));
        alarmProgramInfo.getDateTimeList().add(new QvDeviceVSUAlarmProgramInfo.DateTime(
                day.getTime4().getEnabled().contains("true"),
                day.getTime4().getStart(),
                day.getTime4().getEnd()));
        alarmProgramInfo.getDateTimeList().add(new QvDeviceVSUAlarmProgramInfo.DateTime(
                day.getTime5().getEnabled().contains("true"),
                day.getTime5().getStart(),
                day.getTime5().getEnd()));
        alarmProgramInfo.getDateTimeList().add(new QvDeviceVSUAlarmProgramInfo.DateTime(
                day.getTime6().getEnabled().contains("true"),
                day.getTime6().getStart(),
                day.getTime6().getEnd()));
        return alarmProgramInfo;
    }



    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call. Class initialization runs once, so concurrent callers share a single
     * instance.
     */
    private static class SingletonHolder{
        private static final HttpDeviceManager instance = new HttpDeviceManager();
    }

    public static HttpDeviceManager getInstance(){
        return SingletonHolder.instance;
    }

    // Maps the storage card state reported by the device to its numeric code
    private int getTfCardState(String state){
        switch (state){
            case "notformatted":
                return 1;
            case "error":
                return 2;
            case "sleep":
                return 3;
            case "normal":
                return 4;
            case "nodisk":
                return 5;
            default:
                return -1;
        }
    }



    /**
     * Only an exact "standard" match gives type 2. "md,alarm", any other string and null all give
     * type 1.
     */
    private QvDeviceVideoProgramInfo getVideoProgramInfo(VideoProgramResp.VideoTime videoTime, int day) {
        QvDeviceVideoProgramInfo programInfo = new QvDeviceVideoProgramInfo();
        programInfo.setDay(day);
        programInfo.setStartTime(videoTime.getStart());
        programInfo.setEndTime(videoTime.getEnd());
        String type = videoTime.getType();
        if ("standard".equals(type)){
            programInfo.setType(2);
        }else if ("md,alarm".equals(type)){
            programInfo.setType(1);
        }else {
            programInfo.setType(1);
        }
        return programInfo;

    }

    /**
     * Builds the "username:salt:secret" string used to encrypt orgPwd for the device. For example,
     * username "u", salt "s" and password "p" give "u:s:p". The salt always comes from the ability
     * response.
     */
    private static String handleDeviceSecureInfo(QvDevice device,String orgPwd,DeviceSecureAbilityInfoResp resp) {
        String salt = resp.getBody().getContent().getSalt();
        String username = device.getUsername();
        // The fixed username replaces the account name only for IoT or VDP devices reached over
        // LAN or in local mode. In every other case the device's own username is used.
        if ((device.isLanConnect() || device.isLocalMode()) && (device.isIotDevice() || device.isVdpDevice())) {
            username = "adminapp2";// 加密使用的用户名
        }
        String password = device.getPassword();
        String key = device.getDataEncodeKey();
        String authPwd;
        // HS devices are checked first, so they always use the password, even on LAN or in local
        // mode.
        if (device.isHsDevice()) {
            authPwd = username + ":" + salt + ":" + password;// hs设备用用户密码来加密也用用户密码来鉴权
        } else if (device.isLanConnect() || device.isLocalMode()) {
            if (device.isIotDevice()) {// iot设备局域网用设备唯一id来加密鉴权
                authPwd = username + ":" + salt + ":" + key;
            } else {// vses设备局域网用用户密码来加密鉴权
                authPwd = username + ":" + salt + ":" + password;
            }
        } else {
            if (device.isIotDevice()) {// iot设备外网用设备唯一id来加密鉴权
                authPwd = username + ":" + salt + ":" + key;
            } else {// vses设备外网用设备唯一id来加密鉴权
                authPwd = username + ":" + salt + ":" + key;
            }
        }
        return QvDeviceSDK.getInstance().sslAes256EncryptForAuthVSU(orgPwd, authPwd);
    }

    private static Observable<ComRes> checkUnlockPasswordRequest(QvDevice device, String password, DeviceApi deviceApi) throws Exception {
        return deviceApi.checkUnlockPassword(DeviceRequestHelp.CheckUnlockPassword(device, password));
    }

    /**
     * Returns the raw error code. The emit methods in this class treat 0 as success.
     */
    private static Integer checkUnlockPasswordError(ComRes resp) throws Exception {
        return resp.getBody().getError();
    }

    /**
     * Wraps each preset name in a Preset entry, keeping the list order. An empty list sends a
     * request with no presets.
     */
    private static Observable<ComRes> deletePTZPresetRequest(List<String> preset,QvDevice device,DeviceApi deviceApi) throws Exception {
        List<DeletePTZPresetContent.Preset> presetList = new ArrayList<>();
        for (String s:preset){
            presetList.add(new DeletePTZPresetContent.Preset(s));
        }
        return deviceApi.deletePTZPreset(DeviceRequestHelp.deletePTZPreset(device,presetList));
    }

    /**
     * Same as deletePTZPresetRequest, but the request is addressed to one channel.
     */
    private static Observable<ComRes> deletePTZPresetIndexedRequest(List<String> preset,QvDevice device,int channel,DeviceApi deviceApi) throws Exception {
        List<DeletePTZPresetContent.Preset> presetList = new ArrayList<>();
        for (String s:preset){
            presetList.add(new DeletePTZPresetContent.Preset(s));
        }
        return deviceApi.deletePTZPreset(DeviceRequestHelp.deletePTZPreset(device,presetList,channel));
    }

    private static Observable<ComRes> deviceUnlockRequest(QvDevice device,int enaled,int id,String username,String password,DeviceApi deviceApi) throws Exception {
        return deviceApi.deviceUnlock(DeviceRequestHelp.deviceUnlock(device,enaled,id,username,password));
    }
    private static Observable<GetAlarmChannelResp> getAlarmChannelRequest(QvDevice device,DeviceApi deviceApi) throws Exception {
        return deviceApi.getAlarmChannel(DeviceRequestHelp.getAlarmChannelInfo(device));
    }

    /**
     * A non-zero error code emits onError and no item. Otherwise exactly one item is emitted, with
     * channels in the device's order. An empty channel array still emits an info object with an
     * empty list.
     */
    private static void emitAlarmChannel(GetAlarmChannelResp resp,ObservableEmitter<QvAlarmChannelInfo> emitter) throws Exception {
        GetAlarmChannelResp.Body body = resp.getBody();
        if(body.getError()!=0) {  //接口返回错误
            EmitterUtils.onError(emitter,body.getError());
            return;
        }
        List<GetAlarmChannelResp.Channel> channel = body.getContent().getChannel();
        QvAlarmChannelInfo channelInfo = new QvAlarmChannelInfo();
        ArrayList<QvAlarmChannelInfo.Channel> channellist = new ArrayList<>();
        for(int i=0;i<channel.size();i++){
            GetAlarmChannelResp.Channel channel1 = channel.get(i);
            QvAlarmChannelInfo.Channel channel2 = new QvAlarmChannelInfo.Channel(channel1.getId(),
                    channel1.getName(),channel1.getChanneltype(),channel1.getSerialno());

            channellist.add(channel2);
        }
        channelInfo.setChannelList(channellist);
        emitter.onNext(channelInfo);

        emitter.onComplete();
    }

    /**
     * Nothing is emitted until subscription. Each new subscriber gets the same parsed response
     * again.
     */
    private static ObservableSource createAlarmChannelObservable(GetAlarmChannelResp resp) throws Exception {
        return Observable.create((ObservableOnSubscribe<QvAlarmChannelInfo>) emitter -> emitAlarmChannel(resp,emitter));
    }

    private static Observable<GetAlarmChannelResp> getAlarmChannelIndexedRequest(QvDevice device,int channel,DeviceApi deviceApi) throws Exception {
        return deviceApi.getAlarmChannel(DeviceRequestHelp.getAlarmChannelInfo(device,channel));
    }

    /**
     * Same handling as emitAlarmChannel, used for the response to the per-channel request.
     */
    private static void emitAlarmChannelIndexed(GetAlarmChannelResp resp,ObservableEmitter<QvAlarmChannelInfo> emitter) throws Exception {
        GetAlarmChannelResp.Body body = resp.getBody();
        if(body.getError()!=0) {  //接口返回错误
            EmitterUtils.onError(emitter,body.getError());
            return;
        }
        List<GetAlarmChannelResp.Channel> channel = body.getContent().getChannel();
        QvAlarmChannelInfo channelInfo = new QvAlarmChannelInfo();
        ArrayList<QvAlarmChannelInfo.Channel> channelList = new ArrayList<>();
        for(int i=0;i<channel.size();i++){
            GetAlarmChannelResp.Channel channel1 = channel.get(i);
            QvAlarmChannelInfo.Channel channel2 = new QvAlarmChannelInfo.Channel(channel1.getId(),channel1.getName()
                    ,channel1.getChanneltype(),channel1.getSerialno());

            channelList.add(channel2);
        }
        channelInfo.setChannelList(channelList);
        emitter.onNext(channelInfo);

        emitter.onComplete();
    }

    private static ObservableSource createAlarmChannelIndexedObservable(GetAlarmChannelResp resp) throws Exception {
        return Observable.create((ObservableOnSubscribe<QvAlarmChannelInfo>) emitter -> emitAlarmChannelIndexed(resp,emitter));
    }
    private static Observable<GetDeviceAlarmAbilityByCgiResp> getAlarmEventListByCgiRequest(QvDevice device,int channel,DeviceApi deviceApi) throws Exception {
        return deviceApi.getDeviceAlarmAbilityByCgi(DeviceRequestHelp.getDeviceAlarmAbilityByCgi(device,channel));
    }

    /**
     * Passes the response through unchanged, with no error-code check. Callers must inspect the
     * body themselves.
     */
    private static void emitAlarmEventListByCgi(GetDeviceAlarmAbilityByCgiResp resp, ObservableEmitter<GetDeviceAlarmAbilityByCgiResp> emitter) throws Exception {
        emitter.onNext(resp);
        emitter.onComplete();
    }

    private static ObservableSource createAlarmEventListByCgiObservable(GetDeviceAlarmAbilityByCgiResp resp) throws Exception {
        return Observable.create((ObservableOnSubscribe<GetDeviceAlarmAbilityByCgiResp>) emitter -> emitAlarmEventListByCgi(resp,emitter));
    }


    private static Observable<GetAlarmInputResp> getAlarmInputInfoRequest(QvDevice device, int channel, DeviceApi deviceApi) throws Exception{
        return deviceApi.getAlarmInputInfo(DeviceRequestHelp.getAlarmVideoInputV("get.alarm.alarmin",device,channel));
    }

    /**
     * The error code must be non-null, and anything other than 0 ends the stream through onError
     * with no item. Channels keep the device's order. A channel without an alarmin block is
     * emitted with only its id set.
     */
    private static void emitAlarmInputInfo(GetAlarmInputResp resp, ObservableEmitter<List<QvAlarmInputInfo>> emitter) throws Exception{
        if (resp.getBody().getError().intValue() != 0){
            EmitterUtils.onError(emitter, resp.getBody().getError().intValue());
            return;
        }
        GetAlarmInputResp.Content content = resp.getBody().getContent();
        List<QvAlarmInputInfo> inputInfoList = new ArrayList<>(content.getChannel().size());
        for(int i = 0; i < content.getChannel().size(); i++){
            QvAlarmInputInfo info = new QvAlarmInputInfo();
            GetAlarmInputResp.Channel channel = content.getChannel().get(i);
            info.setId(channel.getId());
            // Alarmin is optional in the response, so it is copied only when present.
            if(channel.getAlarmin() != null) info.setAlarmin(new QvAlarmInputInfo.Alarmin(channel.getAlarmin().getEnabled(), channel.getAlarmin().getType(), channel.getAlarmin().getName()));
            inputInfoList.add(info);
        }
        emitter.onNext(inputInfoList);
        emitter.onComplete();
    }

    private static ObservableSource createAlarmInputInfoObservable(GetAlarmInputResp resp) throws Exception{
        return Observable.create((ObservableOnSubscribe<List<QvAlarmInputInfo>>) emitter -> emitAlarmInputInfo(resp, emitter));
    }


    /**
     * Reuses the getAlarmVideoLostV request builder. The command string alone selects the motion
     * detection event handler, and the same holds for the smart event requests below.
     */
    private static Observable<GetAlarmMotionDetectionHandlerResp> getAlarmMotionDetectionEventHandlerRequest(QvDevice device, int channel, DeviceApi deviceApi) throws Exception{
        return deviceApi.getAlarmMotionDetectionEventHandler(DeviceRequestHelp.getAlarmVideoLostV("get.alarm.motiondetection.eventhandler", device, channel));
    }

    private void emitMotionDetectionEventHandler(GetAlarmMotionDetectionHandlerResp resp, ObservableEmitter emitter) throws Exception{
        dealGetAlarmVideoLostVResp(emitter, resp);
    }

    private ObservableSource createMotionDetectionEventHandlerObservable(GetAlarmMotionDetectionHandlerResp resp) throws Exception{
        return Observable.create(emitter -> emitMotionDetectionEventHandler(resp, emitter));
    }



    private static Observable<GetAlarmLinecrossingHandlerResp> getLinecrossingEventHandlerRequest(QvDevice device, int channel, DeviceApi deviceApi) throws Exception{
        return deviceApi.getAlarmLinecrossingEventHandler(DeviceRequestHelp.getAlarmVideoLostV("get.smart.linecrossing.eventhandler", device, channel));
    }

    private void emitLinecrossingEventHandler(GetAlarmLinecrossingHandlerResp resp, ObservableEmitter emitter) throws Exception{
        dealGetAlarmLinecrossingHandler(emitter, resp);
    }

    private ObservableSource createLinecrossingEventHandlerObservable(GetAlarmLinecrossingHandlerResp resp) throws Exception{
        return Observable.create(emitter -> emitLinecrossingEventHandler(resp, emitter));
    }


    private static Observable<GetAlarmAreaintrusionHandlerResp> getAreaintrusionEventHandlerRequest(QvDevice device, int channel, DeviceApi deviceApi) throws Exception{
        return deviceApi.getAlarmAreaintrusionEventHandler(DeviceRequestHelp.getAlarmVideoLostV("get.smart.areaintrusion.eventhandler", device, channel));
    }

    private void emitAreaintrusionEventHandler(GetAlarmAreaintrusionHandlerResp resp, ObservableEmitter emitter) throws Exception{
        dealGetAlarmAreaintrusionHandler(emitter, resp);
    }

    private ObservableSource createAreaintrusionEventHandlerObservable(GetAlarmAreaintrusionHandlerResp resp) throws Exception{
        return Observable.create(emitter -> emitAreaintrusionEventHandler(resp, emitter));
    }


    private static Observable<GetAlarmRegionentranceHandlerResp> getRegionentranceEventHandlerRequest(QvDevice device, int channel, DeviceApi deviceApi) throws Exception{
        return deviceApi.getAlarmRegionentranceEventHandler(DeviceRequestHelp.getAlarmVideoLostV("get.smart.regionentrance.eventhandler", device, channel));
    }

    private void emitRegionentranceEventHandler(GetAlarmRegionentranceHandlerResp resp, ObservableEmitter emitter) throws Exception{
        dealGetAlarmRegionentranceHandler(emitter, resp);
    }

    private ObservableSource createRegionentranceEventHandlerObservable(GetAlarmRegionentranceHandlerResp resp) throws Exception{
        return Observable.create(emitter -> emitRegionentranceEventHandler(resp, emitter));
    }


    private static Observable<GetAlarmRegionexitingHandlerResp> getRegionexitingEventHandlerRequest(QvDevice device, int channel, DeviceApi deviceApi) throws Exception{
        return deviceApi.getAlarmRegionexitingEventHandler(DeviceRequestHelp.getAlarmVideoLostV("get.smart.regionexiting.eventhandler", device, channel));
    }

    private void emitRegionexitingEventHandler(GetAlarmRegionexitingHandlerResp resp, ObservableEmitter emitter) throws Exception{
        dealGetAlarmRegionexitingHandler(emitter, resp);
    }

    private ObservableSource createRegionexitingEventHandlerObservable(GetAlarmRegionexitingHandlerResp resp) throws Exception{
        return Observable.create(emitter -> emitRegionexitingEventHandler(resp, emitter));
    }


    private static Observable<GetAlarmProgramResp> getAlarmProgramScheduleRequest(QvDevice device, DeviceApi deviceApi) throws Exception{
        return deviceApi.getAlarmProgramSchedule(DeviceRequestHelp.getAlarmProgram(device));
    }

    /**
     * Maps the motion detection weekly schedule to day indexes 0 to 6, with 0 as Monday and 6 as
     * Sunday. The whole response path is inside the try. A missing node along that path is
     * reported through onError rather than thrown to the subscriber.
     */
    private void emitMotionDetectionSchedule(GetAlarmProgramResp resp, ObservableEmitter<QvAlarmConfig> emitter) throws Exception{
        try {
            GetAlarmProgramResp.Schedule schedule = resp.getBody().getContent().getChannel().getMotiondetection().getSchedule();
            QvAlarmConfig config = new QvAlarmConfig();
            ArrayList<QvAlarmConfig.Day> dayList = new ArrayList<>(7);
            setMotionAlarmInfo(dayList, 0, schedule.getMonday());
            setMotionAlarmInfo(dayList, 1, schedule.getTuesday());
            setMotionAlarmInfo(dayList, 2, schedule.getWednesday());
            setMotionAlarmInfo(dayList, 3, schedule.getThursday());
            setMotionAlarmInfo(dayList, 4, schedule.getFriday());
            setMotionAlarmInfo(dayList, 5, schedule.getSaturday());
            setMotionAlarmInfo(dayList, 6, schedule.getSunday());
            config.setDayList(dayList);

            emitter.onNext(config);
            emitter.onComplete();
        }catch (Exception e){
            EmitterUtils.onError(emitter, e);
        }
    }

    private ObservableSource createMotionDetectionScheduleObservable(GetAlarmProgramResp resp) throws Exception{
        return Observable.create((ObservableOnSubscribe<QvAlarmConfig>) emitter -> emitMotionDetectionSchedule(resp, emitter));
    }

    private static Observable<GetAlarmMotionDetectionVResp> getAlarmMotionDetectionVRequest(QvDevice device, int channel, DeviceApi deviceApi) throws Exception{
        return deviceApi.getAlarmMotionDetectionV(DeviceRequestHelp.getAlarmMotionDetectionV(device, channel));
    }
    private void emitAlarmMotionDetectionV(GetAlarmMotionDetectionVResp resp, ObservableEmitter emitter) throws Exception{
        dealGetAlarmMotionDetectionVResp(emitter, resp);
    }
    private ObservableSource createAlarmMotionDetectionVObservable(GetAlarmMotionDetectionVResp resp) throws Exception{
        return Observable.create(emitter -> emitAlarmMotionDetectionV(resp, emitter));
    }




    /**
     * Sends the same request as getAlarmProgramScheduleRequest.
     */
    private static Observable<GetAlarmProgramResp> getAlarmMotiondetectionScheduleRequest(QvDevice device, DeviceApi deviceApi) throws Exception{
        return deviceApi.getAlarmProgramSchedule(DeviceRequestHelp.getAlarmProgram(device));
    }



    /*
     * Pairs request builders, which turn a device into a DeviceApi call, with sources that check the
     * CGI body and emit a result. A body error of 0 means success; -7 marks a missing response or
     * body.
     */
    /**
     * Defers the check of resp until subscription.
     */
    private static ObservableSource alarmVoiceConfigSource(DeviceAlarmVoiceConfigResp resp) {
        return Observable.create(emitter -> emitAlarmVoiceConfig(resp, emitter));
    }

    /**
     * The error code is passed on as is, without convertCgiError.
     */
    private static void emitAlarmVoiceConfig(DeviceAlarmVoiceConfigResp resp, ObservableEmitter emitter) {
        if (resp.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, resp.getBody().getError());
            return;
        }

        QvDeviceAlarmVoiceInfo info = new QvDeviceAlarmVoiceInfo();
        if (resp.getBody().getContent() != null) {
            List<DeviceAlarmVoiceConfigResp.ChannelInfo> channel = resp.getBody().getContent().getChannel();
            // Only the first channel entry is read, so the list must hold at least one element or
            // this throws.
            info.setId(channel.get(0).getId());

            DeviceAlarmVoiceConfigResp.WhistleListInfo whistleListInfo = channel.get(0).getWhistlelist();
            // Optional fields are copied only when present, so info keeps its own defaults for
            // missing ones. Filemax, namemax and filenum are always copied.
            if (whistleListInfo.getAlarmlink() != null) {
                info.setAlarmlink(whistleListInfo.getAlarmlink());
            }
            info.setFilemax(whistleListInfo.getFilemax());
            if (whistleListInfo.getFreespace() != null) {
                info.setFreespace(whistleListInfo.getFreespace());
            }
            if (whistleListInfo.getMaxspace() != null) {
                info.setMaxspace(whistleListInfo.getMaxspace());
            }
            info.setNamemax(whistleListInfo.getNamemax());
            info.setFilenum(whistleListInfo.getFilenum());
            if (whistleListInfo.getUploadmax() != null) {
                info.setUploadmax(whistleListInfo.getUploadmax());
            }

            List<DeviceAlarmVoiceConfigResp.FileInfo> fileList = whistleListInfo.getFile();
            // A missing file list gives an empty list, never null.
            List<QvDeviceAlarmVoiceInfo.File> fileInfoList = new ArrayList<>();
            if (fileList != null) {
                for (int i = 0; i < fileList.size(); i++) {
                    DeviceAlarmVoiceConfigResp.FileInfo file = fileList.get(i);
                    QvDeviceAlarmVoiceInfo.File fileInfo = new QvDeviceAlarmVoiceInfo.File(file.getName(),
                            file.isReadonly(), file.getSize());
                    fileInfo.setSelect(file.isSelect());
                    fileInfoList.add(fileInfo);
                }
            }

            info.setFileList(fileInfoList);

            emitter.onNext(info);
            emitter.onComplete();
        }
    }

    private static Observable<DeviceAlarmVoiceConfigResp> alarmVoiceConfigRequest(QvDevice device, int channel, DeviceApi deviceApi) throws Exception {
        return deviceApi.getAlarmVoiceInfo(DeviceRequestHelp.getAlarmVoiceConfig(device, channel));
    }

    private static ObservableSource comResSource(boolean isAll, ComRes comRes) {
        return Observable.create(emitter -> emitComRes(comRes, isAll, emitter));
    }

    /**
     * With isAll the code is mapped through convertCgiError; otherwise the raw device code is
     * passed on.
     */
    private static void emitComRes(ComRes comRes, boolean isAll, ObservableEmitter emitter) {
        int error = comRes.getBody().getError();
        if (error != 0) {
            EmitterUtils.onError(emitter,
                    isAll ? QvNetDeviceCoreHelper.convertCgiError(error) : error);
            return;
        }
        // Only reached when error is 0, so the emitted value is always 0.
        emitter.onNext(error);
        emitter.onComplete();
    }

    private static ObservableSource channelManagementSource(GetChannelManagementResp resp) {
        return Observable.create(emitter -> emitChannelManagement(resp, emitter));
    }

    private static void emitChannelManagement(GetChannelManagementResp resp, ObservableEmitter e) {
        try {
            // A missing response or body is reported as -7. The try below routes any other runtime
            // failure to the emitter as well.
            if (resp == null || resp.getBody() == null) {
                EmitterUtils.onError(e, -7);
                return;
            }

            if (resp.getBody().getError() != 0) {
                EmitterUtils.onError(e,
                        QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError()));
                return;
            }

            e.onNext(resp);
            e.onComplete();
        } catch (Exception ex) {
            EmitterUtils.onError(e, ex);
        }
    }

    private static Observable<GetChannelManagementResp> channelManagementRequest(QvDevice device, int previewId, DeviceApi deviceApi) throws Exception {
        return deviceApi.getChannelManagement(DeviceRequestHelp.getChannelManagement(device, previewId));
    }

    private ObservableSource attachmentInfoSource(
            QvDevice dev, DeviceApi deviceApi) {
        return Observable.create(e -> fetchAttachmentInfo(deviceApi, dev, e));
    }

    private void fetchAttachmentInfo(DeviceApi deviceApi,
                                     QvDevice dev,
                                     ObservableEmitter e) throws Exception {
        Call<ResponseBody> call = deviceApi.getAttachmentInfo(DeviceRequestHelp.getAttachmentInfo(dev));
        // Runs asynchronously, so the Observable terminates on the OkHttp callback thread, not the
        // subscribing thread.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                String resultStr = null;
                try {
                    // Retrofit gives a null body for a non-2xx response, so this throws and is
                    // reported through the catch below.
                    resultStr = response.body().string();
                } catch (Exception exception) {
                    e.onError(exception);
                }

                // A failed read has already sent onError above, so stop here to avoid a second
                // terminal event.
                if (resultStr == null) {
                    return;
                }

                // An empty reply cannot be parsed as either JSON or XML, so it is reported as an
                // error at once.
                if (TextUtils.isEmpty(resultStr)) {
                    EmitterUtils.onError(e, "info is null");
                    return;
                }

                // The parse result and any failure are collected first, so exactly one terminal
                // event is sent below.
                QvDeviceAttachmentInfo info = null;
                Exception exception = null;
                try {
                    //这里请求结果有可能直接返回xml结果，不是json结果
                    if (resultStr.startsWith("{")) {
                        // Only a reply whose first character is '{' goes to Gson; anything else,
                        // including JSON with leading whitespace, goes to the XML Persister.
                        QvBaseJsonRespond<GetSubDeviceListResp.ContentBean> resp = new Gson().fromJson(resultStr, new TypeToken<QvBaseJsonRespond<GetSubDeviceListResp.ContentBean>>() {
                        }.getType());
                        if (resp.getBody() == null) {
                            // The device error code travels as the exception message, for example
                            // "-1" when the body is missing.
                            exception = new Exception(String.valueOf(-1));
                        } else if (resp.getBody().getError() != 0) {
                            exception = new Exception(String.valueOf(resp.getBody().getError()));
                        } else {
                            info = QvDeviceHelper.getInstance().getAttachmentInfo((GetSubDeviceListResp.ContentBean) resp.getBody().getContent(), false);
                        }
                    } else {
                        GetDeviceAttachmentResp deviceAttachmentResp = new Persister().read(GetDeviceAttachmentResp.class, resultStr);
                        GetDeviceAttachmentResp.Body body = deviceAttachmentResp.getBody();
                        if (body.getError() != 0) {
                            exception = new Exception(String.valueOf(body.getError()));
                        } else {
                            info = QvDeviceHelper.getInstance().getDeviceAttachmentInfoEx(body);
                        }
                    }
                } catch (Exception ex) {
                    exception = ex;
                }

                if (exception != null) {
                    e.onError(exception);
                } else if (info != null) {
                    e.onNext(info);
                    e.onComplete();
                } else {
                    // Parsing succeeded but produced no info, so this is reported as error -1.
                    LogUtil.e("info is null");
                    EmitterUtils.onError(e, -1);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call,
                                  Throwable t) {
                e.onError(t);
            }
        });
    }

    private ObservableSource channelNumNewSource(QvDevice dev, GetSystemInfoResp getSystemInfoResp) {
        return Observable.create(emitter -> channelNumNewSourceEmit(getSystemInfoResp, dev, emitter));
    }

    // Falls back to the retry request (cgi type 2) whenever no valid channel count is reported
    private void channelNumNewSourceEmit(GetSystemInfoResp getSystemInfoResp, QvDevice dev, ObservableEmitter emitter) {
        GetSystemInfoResp.Body body = getSystemInfoResp.getBody();
        if (body == null) {
            // The cgi type change stays on dev after this call and affects later requests built
            // from it.
            dev.setCgiType(2);
            // Blocks the emitting thread until the retry yields its first value, so this source
            // never emits before the retry finishes.
            emitter.onNext(getChannelNumNewRetry(dev).blockingFirst());
            emitter.onComplete();
        } else {
            if (body.getError() != 0) {
                dev.setCgiType(2);
                emitter.onNext(getChannelNumNewRetry(dev).blockingFirst());
                emitter.onComplete();
            } else {
                GetSystemInfoResp.System system = body.getContent().system();
                if (system != null) {
                    GetSystemInfoResp.Info info = system.getInfo();
                    if (info != null) {
                        // A non-numeric channelnum throws here. Observable.create turns that into
                        // onError rather than the retry path, and a null content above ends the
                        // same way.
                        int channelNum = Integer.parseInt(info.getChannelnum());
                        if (channelNum > 0) {
                            emitter.onNext(channelNum);
                            emitter.onComplete();
                        } else {
                            dev.setCgiType(2);
                            emitter.onNext(getChannelNumNewRetry(dev).blockingFirst());
                            emitter.onComplete();
                        }
                    } else {
                        dev.setCgiType(2);
                        emitter.onNext(getChannelNumNewRetry(dev).blockingFirst());
                        emitter.onComplete();
                    }
                } else {
                    dev.setCgiType(2);
                    emitter.onNext(getChannelNumNewRetry(dev).blockingFirst());
                    emitter.onComplete();
                }
            }
        }
    }

    private static Observable<GetSystemInfoResp> channelNumNewRequest(QvDevice dev, DeviceApi deviceApi) throws Exception {
        return deviceApi.getDeviceSystemInfo(DeviceRequestHelp.getDeviceSystemInfo(dev));
    }

    /**
     * Always completes with a count when the body parses. Any missing level, an error code or a
     * count of 0 or less yields 1. For example "8" gives 8, and "0" or "-3" gives 1.
     */
    private static void emitChannelNumNewRetry(GetSystemInfoResp resp, ObservableEmitter emitter) {
        GetSystemInfoResp.Body body = resp.getBody();
        if (body != null) {
            if (body.getError() == 0) {
                GetSystemInfoResp.Content content = resp.getBody().getContent();
                GetSystemInfoResp.System system = content.system();
                if (system != null) {
                    GetSystemInfoResp.Info info = system.getInfo();
                    if (info != null) {
                        String ch = info.getChannelnum();
                        // Non-numeric text throws here and reaches the subscriber as onError,
                        // because Observable.create catches it.
                        if (Integer.parseInt(ch) > 0) {
                            emitter.onNext(Integer.parseInt(ch));
                        } else {
                            emitter.onNext(1);
                        }
                        emitter.onComplete();
                    } else {
                        emitter.onNext(1);
                        emitter.onComplete();
                    }
                } else {
                    emitter.onNext(1);
                    emitter.onComplete();
                }
            } else {
                emitter.onNext(1);
                emitter.onComplete();
            }
        } else {
            emitter.onNext(1);
            emitter.onComplete();
        }
    }

    private static ObservableSource channelNumNewRetrySource(GetSystemInfoResp getSystemInfoResp) {
        return Observable.create(emitter -> emitChannelNumNewRetry(getSystemInfoResp, emitter));
    }

    /**
     * Builds the request exactly as channelNumNewRequest does, so the two differ only in the state
     * of dev when called.
     */
    private static Observable<GetSystemInfoResp> channelNumNewRetryRequest(QvDevice dev, DeviceApi deviceApi) throws Exception {
        return deviceApi.getDeviceSystemInfo(DeviceRequestHelp.getDeviceSystemInfo(dev));
    }

    /**
     * The command string selects the video-loss alarm settings of channel previewId.
     */
    private static Observable<GetAlarmVideoLostVResp> alarmVideoLostRequest(QvDevice dev, int previewId, DeviceApi deviceApi) throws Exception {
        return deviceApi.getAlarmVideoLostV(DeviceRequestHelp.getAlarmVideoLostV("get.alarm.videolost",
                dev, previewId));
    }

    private static Observable<GetAutoRebootResp> autoRebootConfigRequest(QvDevice device, DeviceApi deviceApi) throws Exception {
        return deviceApi.getAutoRebootConfig(DeviceRequestHelp.getAutoRebootConfig(device));
    }

    private static ObservableSource autoRebootConfigSource(GetAutoRebootResp getAutoRebootResp) {
        return Observable.create(emitter -> emitAutoRebootConfig(getAutoRebootResp, emitter));
    }

    /**
     * Same contract as emitChannelManagement: -7 for a missing body, a converted CGI error
     * otherwise, and the whole response on success.
     */
    private static void emitAutoRebootConfig(GetAutoRebootResp getAutoRebootResp, ObservableEmitter e) {
        try {
            if (getAutoRebootResp == null || getAutoRebootResp.getBody() == null) {
                EmitterUtils.onError(e, -7);
                return;
            }

            if (getAutoRebootResp.getBody().getError() != 0) {
                EmitterUtils.onError(e, QvNetDeviceCoreHelper.convertCgiError(getAutoRebootResp.getBody().getError()));
                return;
            }
            e.onNext(getAutoRebootResp);
            e.onComplete();
        } catch (Exception ex) {
            EmitterUtils.onError(e, ex);
        }
    }

    private static Observable<DeviceAudioCodecInfoResp> audioCodecInfoRequest(QvDevice device, int previewId, DeviceApi deviceApi) throws Exception {
        return deviceApi.getAudioCodecInfo(DeviceRequestHelp.getAudioCodecInfo(device, previewId));
    }

    private static ObservableSource audioCodecInfoSource(DeviceAudioCodecInfoResp deviceAudioCodecInfoResp) {
        return Observable.create(emitter -> emitAudioCodecInfo(deviceAudioCodecInfoResp, emitter));
    }

    /**
     * Has no try block. An exception thrown here still reaches onError through Observable.create.
     */
    private static void emitAudioCodecInfo(DeviceAudioCodecInfoResp deviceAudioCodecInfoResp, ObservableEmitter e) {
        if (deviceAudioCodecInfoResp == null || deviceAudioCodecInfoResp.getBody() == null) {
            EmitterUtils.onError(e, -7);
            return;
        }

        if (deviceAudioCodecInfoResp.getBody().getError() != 0) {
            EmitterUtils.onError(e, QvNetDeviceCoreHelper.convertCgiError(deviceAudioCodecInfoResp.getBody().getError()));
            return;
        }
        e.onNext(deviceAudioCodecInfoResp);
        e.onComplete();
    }

    private static ObservableSource deviceAbilitySource(DeviceSystemAudioResp resp) {
        return Observable.create(emitter -> emitDeviceAbility(resp, emitter));
    }

    private static void emitDeviceAbility(DeviceSystemAudioResp resp, ObservableEmitter e) {
        if (resp == null || resp.getBody() == null) {
            EmitterUtils.onError(e, -7);
            return;
        }

        // getError() is boxed, so a body without an error field throws on intValue and ends in
        // onError.
        if (resp.getBody().getError().intValue() != 0) {
            EmitterUtils.onError(e, QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError().intValue()));
            return;
        }
        e.onNext(resp);
        e.onComplete();
    }

    private static Observable<DeviceSystemAudioResp> deviceAbilityRequestWithChannel(QvDevice device, int channel, DeviceApi deviceApi) throws Exception {
        return deviceApi.getSystemAudioAbility(DeviceRequestHelp.getSystemAudioAbility(device, channel));
    }

    private static ObservableSource deviceAbilityWithChannelSource(DeviceSystemAudioResp resp) {
        return Observable.create(emitter -> emitDeviceAbilityWithChannel(resp, emitter));
    }

    /**
     * Same checks as emitDeviceAbility; only the request that feeds it differs, since it carries a
     * channel.
     */
    private static void emitDeviceAbilityWithChannel(DeviceSystemAudioResp resp, ObservableEmitter e) {
        if (resp == null || resp.getBody() == null) {
            EmitterUtils.onError(e, -7);
            return;
        }

        if (resp.getBody().getError().intValue() != 0) {
            EmitterUtils.onError(e, QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError().intValue()));
            return;
        }
        e.onNext(resp);
        e.onComplete();
    }

    private static Observable<DeviceSystemAudioResp> deviceAbilityRequest(QvDevice device, DeviceApi deviceApi) throws Exception {
        return deviceApi.getSystemAudioAbility(DeviceRequestHelp.getSystemAudioAbility(device));
    }

    private static Observable<GetCryingDetectionResp> cryingDetectionRequest(QvDevice device, DeviceApi deviceApi) throws Exception {
        return deviceApi.getCryingDetection(DeviceRequestHelp.getCryingDetection(device));
    }

    private static ObservableSource cryingDetectionSource(GetCryingDetectionResp resp) {
        return Observable.create(emitter -> emitCryingDetection(resp, emitter));
    }

    private static void emitCryingDetection(GetCryingDetectionResp resp, ObservableEmitter emitter) {
        // The defaults are disabled with sensitivity 1. They are emitted unchanged when content or
        // crydetection is missing.
        QvDeviceCryingDetectionInfo info = new QvDeviceCryingDetectionInfo(false, 1);
        // Reads the body without a null check, and sends a nonzero code on as is, without
        // convertCgiError.
        int error = resp.getBody().getError();
        if (error == 0) {
            GetCryingDetectionResp.Content content = resp.getBody().getContent();
            if (content != null) {
                GetCryingDetectionResp.Crydetection crydetection = content.getCrydetection();
                if (crydetection != null) {
                    info.setEnabled(crydetection.isEnabled());
                    info.setSensitivity(crydetection.getSensitivity());
                }
            }

            emitter.onNext(info);
            emitter.onComplete();
        } else {
            EmitterUtils.onError(emitter, error);
        }
    }

    private ObservableSource alarmMotiondetectionScheduleSource(GetAlarmProgramResp resp) {
        return Observable.create(emitter -> fillAlarmMotiondetectionSchedule(resp, emitter));
    }

    private ObservableSource alarmVideoLostSource(GetAlarmVideoLostVResp getAlarmVideoLostVResp) {
        return Observable.create(e -> emitAlarmVideoLost(getAlarmVideoLostVResp, e));
    }

    /**
     * Delegates all checking and emission to dealGetAlarmVideoLostVResp.
     */
    private void emitAlarmVideoLost(GetAlarmVideoLostVResp getAlarmVideoLostVResp,
                                    ObservableEmitter e) throws Exception {
        dealGetAlarmVideoLostVResp(e, getAlarmVideoLostVResp);
    }

    /**
     * Same DeviceApi call as alarmVoiceFileRequestWithChannel, built without a channel id.
     */
    private static Observable<DeviceAlarmAudioInfoResp> alarmVoiceFileRequest(QvDevice device, QvAlarmVoiceInfo fileList, DeviceApi deviceApi) throws Exception {
        return deviceApi.getAlarmVoiceFile(DeviceRequestHelp.getAlarmVoiceFile(device, fileList));
    }

    private static Observable<DeviceAlarmAudioInfoResp> alarmVoiceFileRequestWithChannel(QvDevice device, int previewId, QvAlarmVoiceInfo fileList, DeviceApi deviceApi) throws Exception {
        return deviceApi.getAlarmVoiceFile(DeviceRequestHelp.getAlarmVoiceFile(device, previewId, fileList));
    }

    // Emits the schedule ordered Sunday (0) to Saturday (6), with null for missing days
    private void fillAlarmMotiondetectionSchedule(GetAlarmProgramResp resp, ObservableEmitter emitter) throws Exception {
        GetAlarmProgramResp.Body body = resp.getBody();
        if (body != null) {
            GetAlarmProgramResp.Content content = body.getContent();
            if (content != null) {
                GetAlarmProgramResp.Channel channel = content.getChannel();
                if (channel != null) {
                    GetAlarmProgramResp.Motiondetection motiondetection = channel.getMotiondetection();
                    if (motiondetection != null) {
                        GetAlarmProgramResp.Schedule schedule = motiondetection.getSchedule();
                        if (schedule != null) {
                            // Holds seven entries, with list index equal to the day number passed
                            // to getDeviceAlarmProgramInfo.
                            List<Object> alarmList = new ArrayList<>();
                            GetAlarmProgramResp.Day day1 = schedule.getMonday();
                            GetAlarmProgramResp.Day day2 = schedule.getTuesday();
                            GetAlarmProgramResp.Day day3 = schedule.getWednesday();
                            GetAlarmProgramResp.Day day4 = schedule.getThursday();
                            GetAlarmProgramResp.Day day5 = schedule.getFriday();
                            GetAlarmProgramResp.Day day6 = schedule.getSaturday();
                            GetAlarmProgramResp.Day day7 = schedule.getSunday();
                            if (day7 != null) {
                                // Only the first time slot of each day is read.
                                alarmList.add(getDeviceAlarmProgramInfo(day7.getTime1(), 0));
                            } else {
                                alarmList.add(null);
                            }
                            if (day1 != null) {
                                alarmList.add(getDeviceAlarmProgramInfo(day1.getTime1(), 1));
                            } else {
                                alarmList.add(null);
                            }
                            if (day2 != null) {
                                alarmList.add(getDeviceAlarmProgramInfo(day2.getTime1(), 2));
                            } else {
                                alarmList.add(null);
                            }
                            if (day3 != null) {
                                alarmList.add(getDeviceAlarmProgramInfo(day3.getTime1(), 3));
                            } else {
                                alarmList.add(null);
                            }
                            if (day4 != null) {
                                alarmList.add(getDeviceAlarmProgramInfo(day4.getTime1(), 4));
                            } else {
                                alarmList.add(null);
                            }
                            if (day5 != null) {
                                alarmList.add(getDeviceAlarmProgramInfo(day5.getTime1(), 5));
                            } else {
                                alarmList.add(null);
                            }
                            if (day6 != null) {
                                alarmList.add(getDeviceAlarmProgramInfo(day6.getTime1(), 6));
                            } else {
                                alarmList.add(null);
                            }
                            emitter.onNext(alarmList);
                            emitter.onComplete();
                        }
                    }
                }
            }
        }
    }

    /*
     * Each device query follows a request, observe and emit pattern. The request builds a body and
     * calls DeviceApi, and the observe step wraps the response in an Observable. The emit step checks
     * the error code and then emits one value and completes.
     */
    /**
     * Emits the parsed alarm event list followed by completion. If parsing throws,
     * Observable.create delivers the exception as onError.
     */
    private static void emitAlarmEventList(QvDeviceAbilityInfo deviceAbilityInfo, ObservableEmitter<Object> emitter) throws Exception {
        emitter.onNext(deviceAbilityInfo.parseToQvAlarmEventList());
        emitter.onComplete();
    }

    private static ObservableSource observeAlarmEventList(QvDeviceAbilityInfo deviceAbilityInfo) throws Exception {
        return Observable.create(emitter -> emitAlarmEventList(deviceAbilityInfo, emitter));
    }

    /**
     * Emits the parsed alarm event list followed by completion, the same as emitAlarmEventList.
     */
    private static void emitAlarmEventListAlt(QvDeviceAbilityInfo deviceAbilityInfo, ObservableEmitter<Object> emitter) throws Exception {
        emitter.onNext(deviceAbilityInfo.parseToQvAlarmEventList());
        emitter.onComplete();
    }

    private static ObservableSource observeAlarmEventListAlt(QvDeviceAbilityInfo deviceAbilityInfo) throws Exception {
        return Observable.create(emitter -> emitAlarmEventListAlt(deviceAbilityInfo, emitter));
    }

    /**
     * Builds the request body from the device and issues the all-info call. The response is
     * checked later by the matching emit method.
     */
    private static ObservableSource<DeviceAllInfoResp> requestDeviceAllInfo(QvDevice device, DeviceApi deviceApi) throws Exception {
        String body = DeviceRequestHelp.getDeviceAllInfo(device);
        return deviceApi.getAllInfo(body);
    }

    /**
     * Converts the all-info response into a QvDeviceAllInfo and emits it once, then completes. A
     * nonzero body error emits only onError with that raw code. Each optional section is read only
     * when present; an absent section leaves the default value from QvDeviceAllInfo.
     */
    private void emitDeviceAllInfo(DeviceAllInfoResp deviceAllInfoResp, QvDevice device, ObservableEmitter<QvDeviceAllInfo> emitter) throws Exception {
        int error = deviceAllInfoResp.getBody().getError();
        if (error != 0) {
            EmitterUtils.onError(emitter, error);
            return;
        }
        QvDeviceAllInfo deviceAllInfo = new QvDeviceAllInfo();
        DeviceAllInfoResp.Content content = deviceAllInfoResp.getBody().getContent();
        if (content.getStatus() != null && content.getStatus().getAudiocodec() != null) {
            deviceAllInfo.setAudiocodec(content.getStatus().getAudiocodec());
        }

        if (content.getStatus() != null && content.getStatus().getNetworkmode() != null) {
            deviceAllInfo.setNetworkmode(new QvDeviceAllInfo.Networkmode(content.getStatus().getNetworkmode().getSupportmode(), content.getStatus().getNetworkmode().getCurrentmode()));
        }

        // A missing mirror section is passed as "" so getScreenFlipState always receives a
        // non-null string.
        int screenFilpState = getScreenFlipState(content.getMirror() == null ? "" : content.getMirror().getValue());
        deviceAllInfo.setScreenFilpState(screenFilpState);

        // A String switch throws on null, so a missing rotate section becomes "". For example,
        // "r90" maps to 90, and anything else, including a missing section, maps to 0.
        String angleValue = content.getRotate() == null ? "" : content.getRotate().getValue();
        switch (angleValue) {
            case "r90" -> deviceAllInfo.setScreenFilpAngle(90);
            case "r180" -> deviceAllInfo.setScreenFilpAngle(180);
            case "r270" -> deviceAllInfo.setScreenFilpAngle(270);
            default -> deviceAllInfo.setScreenFilpAngle(0);
        }

        int videoSwitchState = getVideoSwitchState(content.getVionoff() == null ? "" : content.getVionoff().getValue());
        deviceAllInfo.setVideoSwitchState(videoSwitchState);
        if (content.getTfCard() != null) {
            boolean formatting = content.getTfCard().getFormatting().equals("true");
            deviceAllInfo.setFormatting(formatting);
            // While the card is formatting, no per-disk list is set. The total and free sums below
            // are still copied in both cases.
            if (!formatting) {
                List<QvDeviceAllInfo.Info> infoList = new ArrayList<>();
                // Disk entries keep the order of the device's data list. A disk counts as present
                // only when its exist field is exactly "true".
                for (DeviceAllInfoResp.Data data : content.getTfCard().getDataList().getDataList()) {
                    infoList.add(new QvDeviceAllInfo.Info(data.getExist().equals("true"), data.getDiskId(),
                            getTfCardState(data.getStatus()), data.getTotal(), data.getFree()));
                }
                deviceAllInfo.setTfCardInfoList(infoList);
            }
            deviceAllInfo.setTotalSum(content.getTfCard().getTotalSum());
            deviceAllInfo.setFreeSum(content.getTfCard().getFreeSum());
        }
        if (content.getInfo() != null) {
            deviceAllInfo.setMac(content.getInfo().getMac());
            deviceAllInfo.setVersion(content.getInfo().getVersion());
            deviceAllInfo.setReleaseDate(content.getInfo().getReleaseDate());
            deviceAllInfo.setModel(content.getInfo().getModel());
            deviceAllInfo.setBlemac(content.getInfo().getBlemac());
        }
        deviceAllInfo.setFps(content.getFps());
        deviceAllInfo.setFpsMode(content.getFpsMode());
        DeviceAllInfoResp.Time time = content.getTime();
        if (time != null) {
            String timeZone = time.getTimeZone();
            String timeDate = time.getDatetime();
            DeviceAllInfoResp.Dstset dstSet = time.getDstset();
            // A null or empty time zone or date is stored as "", so readers of these fields never
            // see null.
            deviceAllInfo.setTimeZone(TextUtils.isEmpty(timeZone) ? "" : timeZone);
            deviceAllInfo.setTimeDate(TextUtils.isEmpty(timeDate) ? "" : timeDate);
            if (dstSet != null) {
                QvDeviceSummerTime deviceSummerTime = new QvDeviceSummerTime();
                deviceSummerTime.setEnabled(dstSet.isEnabled());
                deviceSummerTime.setType(dstSet.getType().getValue());
                deviceSummerTime.setSupported(dstSet.getType().getSupported());
                DeviceAllInfoResp.Start start = dstSet.getStart();
                if (start != null) {
                    deviceSummerTime.setStartYear(start.getYear());
                    deviceSummerTime.setStartMonth(dstSet.getStart().getMonth());
                    deviceSummerTime.setStartDay(start.getDay());
                    deviceSummerTime.setStartWeek(start.getWeek());
                    deviceSummerTime.setStartHour(start.getHour());
                    deviceSummerTime.setStartMinute(start.getMinute());
                    deviceSummerTime.setStartWeekday(start.getDay());
                }
                DeviceAllInfoResp.End end = dstSet.getEnd();
                if (end != null) {
                    deviceSummerTime.setEndYear(end.getYear());
                    deviceSummerTime.setEndMonth(end.getMonth());
                    deviceSummerTime.setEndDay(end.getDay());
                    deviceSummerTime.setEndWeek(end.getWeek());
                    deviceSummerTime.setEndHour(end.getHour());
                    deviceSummerTime.setEndMinute(end.getMinute());
                    deviceSummerTime.setEndWeekday(end.getDay());
                }
                deviceAllInfo.setQvDeviceSummerTime(deviceSummerTime);
            }
        }

        if (content.getStatus() != null) {
            deviceAllInfo.setSupportTimedAndAlarmRecording(getBooleanValue(content.getStatus().getTimedAndAlarmRecording()));
        }
        // A missing summer time section is stored as "", not null.
        deviceAllInfo.setSummerTime(content.getSummertime() != null ? content.getSummertime().getValue() : "");
        if (content.getChannel() != null) {
            deviceAllInfo.setChannelId(content.getChannel().getId());
            DeviceAllInfoResp.MotionDetection motionDetection = content.getChannel().getMotionDetection();
            if (motionDetection != null) {
                deviceAllInfo.setMotionDetectionEnabled(motionDetection.getEnabled().equals("true"));
                deviceAllInfo.setMotionDetectionSensitivity(motionDetection.getSensitivity());
                deviceAllInfo.setMotionDetectionRange(motionDetection.getRange());
                deviceAllInfo.setMotionAlarmConfig(new QvAlarmConfig(motionDetection.getEnabled().equals("true"),
                        motionDetection.getSensitivity(),
                        motionDetection.getWhistleEnable(),
                        motionDetection.getAlarmLightEnable()));
            } else {
                // Without a motion section the caller still gets a non-null config, disabled with
                // sensitivity 0.
                deviceAllInfo.setMotionAlarmConfig(new QvAlarmConfig(false, 0, null, null));
            }
            DeviceAllInfoResp.RecordConfig recordConfig = content.getChannel().getRecordconfig();
            if (recordConfig != null) {
                String recordControl = recordConfig.getRecordcontrol();
                // A "manual" record control sets program 0, and so does any value other than
                // "schedule". The schedule branch does not call setVideoProgram here.
                if (recordControl.equals("manual")) {
                    deviceAllInfo.setVideoProgram(0);
                } else if (recordControl.equals("schedule")) {

                    DeviceAllInfoResp.Schedule schedule = content.getChannel().getRecordconfig().getSchedule();
                    DeviceAllInfoResp.Monday monday = schedule.getMonday();
                    DeviceAllInfoResp.Tuesday tuesday = schedule.getTuesday();
                    DeviceAllInfoResp.Wednesday wednesday = schedule.getWednesday();
                    DeviceAllInfoResp.Thursday thursday = schedule.getThursday();
                    DeviceAllInfoResp.Friday friday = schedule.getFriday();
                    DeviceAllInfoResp.Saturday saturday = schedule.getSaturday();
                    DeviceAllInfoResp.Sunday sunday = schedule.getSunday();

                    List<QvDeviceVideoProgramInfo> videoProgramInfo = new ArrayList<>();
                    // The schedule list always has seven slots, Monday at index 0 through Sunday
                    // at index 6, with day numbers 1 to 7 passed along. A missing day adds a null
                    // so later days keep their positions.
                    if (monday != null) {
                        DeviceAllInfoResp.VideoTime videoTime = monday.getTime();
                        videoProgramInfo.add(setVideoProgramTime(deviceAllInfo, videoTime, 1));
                    } else {
                        videoProgramInfo.add(null);
                    }
                    if (tuesday != null) {
                        DeviceAllInfoResp.VideoTime videoTime = tuesday.getTime();
                        videoProgramInfo.add(setVideoProgramTime(deviceAllInfo, videoTime, 2));
                    } else {
                        videoProgramInfo.add(null);
                    }
                    if (wednesday != null) {
                        DeviceAllInfoResp.VideoTime videoTime = wednesday.getTime();
                        videoProgramInfo.add(setVideoProgramTime(deviceAllInfo, videoTime, 3));
                    } else {
                        videoProgramInfo.add(null);
                    }
                    if (thursday != null) {
                        DeviceAllInfoResp.VideoTime videoTime = thursday.getTime();
                        videoProgramInfo.add(setVideoProgramTime(deviceAllInfo, videoTime, 4));
                    } else {
                        videoProgramInfo.add(null);
                    }
                    if (friday != null) {
                        DeviceAllInfoResp.VideoTime videoTime = friday.getTime();
                        videoProgramInfo.add(setVideoProgramTime(deviceAllInfo, videoTime, 5));
                    } else {
                        videoProgramInfo.add(null);
                    }
                    if (saturday != null) {
                        DeviceAllInfoResp.VideoTime videoTime = saturday.getTime();
                        videoProgramInfo.add(setVideoProgramTime(deviceAllInfo, videoTime, 6));
                    } else {
                        videoProgramInfo.add(null);
                    }
                    if (sunday != null) {
                        DeviceAllInfoResp.VideoTime videoTime = sunday.getTime();
                        videoProgramInfo.add(setVideoProgramTime(deviceAllInfo, videoTime, 7));
                    } else {
                        videoProgramInfo.add(null);
                    }
                    deviceAllInfo.setVideoProgramInfos(videoProgramInfo);
                } else {
                    deviceAllInfo.setVideoProgram(0);
                }
            }
        }

        deviceAllInfo.setUpgradeStatus(content.getUpgradeStatus());
        // Missing latest version and release time fields become "" so callers can compare them
        // without null checks.
        deviceAllInfo.setLatestVersion(content.getLatestVersion() != null ? content.getLatestVersion() : "");
        deviceAllInfo.setLatestReleaseDate(content.getLatestReleaseTime() != null ? content.getLatestReleaseTime() : "");
        deviceAllInfo.setDataEncodeKey(content.getKey());
        deviceAllInfo.setDevAbility(content.getDevability());
        // For IoT devices the key is also written onto the caller's QvDevice, so this method
        // mutates its argument as well as building the result.
        if (device.isIotDevice()) {
            device.setDataEncodeKey(content.getKey());
        }
        DeviceAllInfoResp.MoveDetection moveDetection = content.getMoveDetection();
        // A missing section is treated the same as disabled.
        deviceAllInfo.setMoveDetection(moveDetection != null && moveDetection.isEnabled());
        DeviceAllInfoResp.Crydetection cryDetection = content.getCrydetection();
        if (cryDetection != null) {
            deviceAllInfo.setCryingDetection(cryDetection.isEnabled());
            deviceAllInfo.setCryDetectionSensitivity(cryDetection.getSensitivity());
        }
        DeviceAllInfoResp.Humandetection humanDetection = content.getHumandetection();
        if (humanDetection != null) {
            deviceAllInfo.setHumanDetection(humanDetection.isEnabled());
            deviceAllInfo.setHumanDetectionAlarmConfig(new QvAlarmConfig(humanDetection.isEnabled(), null, humanDetection.getWhistleEnable(), humanDetection.getAlarmLightEnable()));
        } else {
            // Without a human detection section the config is disabled and carries no sensitivity,
            // whistle or light values.
            deviceAllInfo.setHumanDetectionAlarmConfig(new QvAlarmConfig(false, null, null, null));
        }
        DeviceAllInfoResp.HumanTrace humanTrace = content.getHumantrace();
        deviceAllInfo.setHumanTraceInfo(humanTrace != null && humanTrace.isEnabled());
        DeviceAllInfoResp.LedStatus ledStatus = content.getLedstatus();
        // The LED counts as on only for the exact value "led_on".
        deviceAllInfo.setLedStatus(ledStatus != null && ledStatus.getValue().equals("led_on"));
        if (content.getNetWork() != null) {
            QvNetworkConfigInfo networkConfigInfo = new QvNetworkConfigInfo();
            // The constant comes first, so a null DHCP value reads as false instead of throwing.
            networkConfigInfo.setDHCPMode("true".equalsIgnoreCase(content.getNetWork().getDhcp()));
            networkConfigInfo.setIp(content.getNetWork().getAddress());
            networkConfigInfo.setGatWay(content.getNetWork().getGateWay());
            networkConfigInfo.setSubMask(content.getNetWork().getSubMask());
            deviceAllInfo.setNetworkConfigInfo(networkConfigInfo);
        }

        if (content.getWifiInfo() != null) {
            deviceAllInfo.setSsid(content.getWifiInfo().getSsid());
            // The connection counts as wired only when the mode is exactly "lan"; null or any
            // other value means not wired.
            deviceAllInfo.setCurrentNetworkWired("lan".equals(content.getWifiInfo().getMode()));
            // If the RSSI is not a valid integer, the failure is logged and the RSSI keeps its
            // default. For example, "-60" becomes -60.
            try {
                deviceAllInfo.setRssi(Integer.parseInt(content.getWifiInfo().getRssi()));
            } catch (Exception e) {
                LogUtil.i(e.toString());
            }
        }

        if (content.getInfraredLight() != null) {
            if (content.getInfraredLight().getMode() != null) {
                // The device strings map to 0 for "on", 1 for "off" and 2 for "auto". Any other
                // mode leaves the infrared mode unchanged.
                switch (content.getInfraredLight().getMode()) {
                    case "on" -> deviceAllInfo.setInfraredLightMode(0);
                    case "off" -> deviceAllInfo.setInfraredLightMode(1);
                    case "auto" -> deviceAllInfo.setInfraredLightMode(2);
                }
            }

        }

        DeviceAllInfoResp.IotCallStatus iotCallStatus = content.getIotcallstate();
        // IoT calling is on only for the exact value "on"; a missing section means off.
        deviceAllInfo.setIotCallStatus(iotCallStatus != null && iotCallStatus.getValue().equals("on"));
        deviceAllInfo.setOnvifpwd(content.getOnvifpwd());
        if (content.getStatus() != null) {
            deviceAllInfo.setSupportVolumeConfig(getBooleanValue(content.getStatus().getVolume()));
            deviceAllInfo.setSupportHumanDetection(getBooleanValue(content.getStatus().getHumandete()));
            deviceAllInfo.setSupportMotionDetection(getBooleanValue(content.getStatus().getDetetionInfo()));
            deviceAllInfo.setSupportCallConfig(getBooleanValue(content.getStatus().getCalling()));
            deviceAllInfo.setSupportLockTime(getBooleanValue(content.getStatus().getLockstatus()));
            deviceAllInfo.setSupportSmdPeds(getBooleanValue(content.getStatus().getSmdPeds()));
            deviceAllInfo.setSupportSmdVehc(getBooleanValue(content.getStatus().getSmdVehc()));
            deviceAllInfo.setSupportBabySitter(getBooleanValue(content.getStatus().getBabySitter()));
            deviceAllInfo.setSupportEnhancePtzRange(getBooleanValue(content.getStatus().getEnhancePtzRange()));
            deviceAllInfo.setSummerTimeConfig(getBooleanValue(content.getStatus().getSummertimeconfig()));
            deviceAllInfo.setSupportTFCardConfig(getBooleanValue(content.getStatus().getTfCard()));
            // This value is stored as the device sent it, without the getBooleanValue conversion
            // used for the other capability flags.
            deviceAllInfo.setNotSupportVideoSwitch(content.getStatus().getNs_vionoff());
            deviceAllInfo.setSupportIotCall(getBooleanValue(content.getStatus().getIotcalling()));
            deviceAllInfo.setSupportPrivacyMode(getBooleanValue(content.getStatus().getPrivacymode()));
            deviceAllInfo.setSupportNightVision(getBooleanValue(content.getStatus().getNightvision()));
            deviceAllInfo.setSupportHdr(getBooleanValue(content.getStatus().getHdr()));
            deviceAllInfo.setSupportNeedAesPwd(getBooleanValue(content.getStatus().getNeedAesPwd()));
            deviceAllInfo.setSupportPettracking(getBooleanValue(content.getStatus().getPettracking()));
            deviceAllInfo.setSupportLightimmunity(getBooleanValue((content.getStatus().getLightimmunity())));
        }
        if(content.getCellularNetworkInfo() != null){
            CellularNetworkInfo cellularNetworkInfo = new CellularNetworkInfo();
            cellularNetworkInfo.version = content.getCellularNetworkInfo().version;
            cellularNetworkInfo.ICCID = content.getCellularNetworkInfo().ICCID;
            cellularNetworkInfo.MCC = content.getCellularNetworkInfo().MCC;
            cellularNetworkInfo.MNC = content.getCellularNetworkInfo().MNC;
            cellularNetworkInfo.IMEI = content.getCellularNetworkInfo().IMEI;
            cellularNetworkInfo.Signal = content.getCellularNetworkInfo().Signal;
            deviceAllInfo.setCellularNetworkInfo(cellularNetworkInfo);
        }
        if(content.getBatteryinfo() != null){
            BatteryInfo batteryInfo = new BatteryInfo();
            batteryInfo.power = content.getBatteryinfo().power;
            batteryInfo.state = content.getBatteryinfo().state;
            deviceAllInfo.setBatteryInfo(batteryInfo);
        }

        deviceAllInfo.setSecurityBaseline(content.getSecurityBaseline());

        // Exactly one item is emitted before completion, so downstream operators see a
        // single-value stream.
        emitter.onNext(deviceAllInfo);
        emitter.onComplete();
    }

    /**
     * Wraps the conversion so it runs for each subscriber, and any exception thrown during parsing
     * becomes onError.
     */
    private ObservableSource<QvDeviceAllInfo> observeDeviceAllInfo(QvDevice device, DeviceAllInfoResp deviceAllInfoResp) throws Exception {
        return Observable.create(emitter -> emitDeviceAllInfo(deviceAllInfoResp, device, emitter));
    }

    /**
     * Sends the same all-info request as requestDeviceAllInfo. The response is then handled by the
     * IoT emit path, which returns it unparsed.
     */
    private static ObservableSource<DeviceAllInfoResp> requestDeviceAllInfoIot(QvDevice device, DeviceApi deviceApi) throws Exception {
        String body = DeviceRequestHelp.getDeviceAllInfo(device);
        return deviceApi.getAllInfo(body);
    }

    /**
     * Checks only the error code and then passes the raw response through unchanged, leaving
     * parsing to the subscriber.
     */
    private static void emitDeviceAllInfoIot(DeviceAllInfoResp deviceAllInfoResp, ObservableEmitter<DeviceAllInfoResp> emitter) throws Exception {
        int error = deviceAllInfoResp.getBody().getError();
        if (error != 0) {
            EmitterUtils.onError(emitter, error);
            return;
        }
        emitter.onNext(deviceAllInfoResp);
        emitter.onComplete();
    }

    private static ObservableSource<DeviceAllInfoResp> observeDeviceAllInfoIot(DeviceAllInfoResp deviceAllInfoResp) throws Exception {
        return Observable.create(emitter -> emitDeviceAllInfoIot(deviceAllInfoResp, emitter));
    }

    /**
     * The rid value goes into the request body built by DeviceRequestHelp.
     */
    private static ObservableSource<DeviceDDNSInfoResp> requestDeviceDDNSInfo(final QvDevice device, int rid, final DeviceApi deviceApi) throws Exception {
        String body = DeviceRequestHelp.getDeviceDDNSInfo(device, rid);
        return deviceApi.getDeviceDDNSInfo(body);
    }

    private static void emitDeviceDDNSInfo(DeviceDDNSInfoResp deviceDDNSInfoResp, ObservableEmitter<DeviceDDNSInfoResp> emitter) throws Exception {
        try {
            if (deviceDDNSInfoResp == null || deviceDDNSInfoResp.getBody() == null) {
                // A null response or body is reported as error -7 rather than failing on a null
                // dereference.
                EmitterUtils.onError(emitter, -7);
                return;
            }
            if (deviceDDNSInfoResp.getBody().getError() != 0) {
                // Unlike the other handlers here, a nonzero error in this response is passed
                // through convertCgiError before reaching onError.
                EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(deviceDDNSInfoResp.getBody().getError()));
                return;
            }
            emitter.onNext(deviceDDNSInfoResp);
            emitter.onComplete();
        } catch (Exception e) {
            EmitterUtils.onError(emitter, e);
        }
    }

    private static ObservableSource<DeviceDDNSInfoResp> observeDeviceDDNSInfo(DeviceDDNSInfoResp deviceDDNSInfoResp) throws Exception {
        return Observable.create(emitter -> emitDeviceDDNSInfo(deviceDDNSInfoResp, emitter));
    }

    private static ObservableSource<DeviceFillLightModeResp> requestFillLightModeState(QvDevice device, int channel, DeviceApi deviceApi) throws Exception {
        String body = DeviceRequestHelp.getDeviceFillLightModeState(device, channel);
        return deviceApi.getDeviceFillLightModeState(body);
    }

    /**
     * Emits the channel data only when content is present. A nonzero error is sent to onError as
     * the raw code.
     */
    private static void emitFillLightModeState(DeviceFillLightModeResp deviceFillLightModeResp, ObservableEmitter<Object> emitter) throws Exception {
        int error = deviceFillLightModeResp.body.error;
        if (error != 0) {
            EmitterUtils.onError(emitter, error);
            return;
        }
        DeviceFillLightModeResp.Body.Content content = deviceFillLightModeResp.body.content;
        if (content != null) {
            emitter.onNext(content.channel);
            emitter.onComplete();
        }
    }

    private static ObservableSource observeFillLightModeState(DeviceFillLightModeResp deviceFillLightModeResp) throws Exception {
        return Observable.create(emitter -> emitFillLightModeState(deviceFillLightModeResp, emitter));
    }

    private static ObservableSource<DeviceFishEyeSettingResp> requestFisheyeState(QvDevice device, DeviceApi deviceApi) throws Exception {
        String body = DeviceRequestHelp.getDeviceFishEyeState(device);
        return deviceApi.getDeviceFishEyeState(body);
    }

    /**
     * Emits the channel data only when content is present. A nonzero error is sent to onError as
     * the raw code.
     */
    private static void emitFisheyeState(DeviceFishEyeSettingResp deviceFishEyeSettingResp, ObservableEmitter<Object> emitter) throws Exception {
        int error = deviceFishEyeSettingResp.body.error;
        if (error != 0) {
            EmitterUtils.onError(emitter, error);
            return;
        }
        DeviceFishEyeSettingResp.Body.Content content = deviceFishEyeSettingResp.body.content;
        if (content != null) {
            emitter.onNext(content.channel);
            emitter.onComplete();
        }
    }

    private static ObservableSource observeFisheyeState(DeviceFishEyeSettingResp resp) throws Exception {
        return Observable.create(emitter -> emitFisheyeState(resp, emitter));
    }

    private static ObservableSource<GetSystemGeneralResp> requestGeneralSettingInfo(QvDevice device, DeviceApi deviceApi) throws Exception {
        String body = DeviceRequestHelp.getDeviceGeneralSettingInfo(device);
        return deviceApi.getDeviceGeneralInfo(body);
    }


    private ObservableSource observeGeneralSettingInfo(GetSystemGeneralResp getSystemGeneralResp) throws Exception {
        return Observable.create(emitter -> emitGeneralSettingInfo(getSystemGeneralResp, emitter));
    }


    /*
     * Each device query is split into three helpers: request* builds the CGI request through
     * DeviceRequestHelp and sends it with DeviceApi, emit* turns the response into one onNext followed
     * by onComplete or into a single onError, and create* wraps emit* in Observable.create so the work
     * happens only on subscription.
     */
    private static Observable<GetSystemGeneralResp> requestDeviceGeneralSettingInfo(QvDevice device, int channelId, DeviceApi api) throws Exception {
        return api.getDeviceGeneralInfo(DeviceRequestHelp.getDeviceGeneralSettingInfo(device, channelId));
    }

    private void emitGeneralSettingInfo(GetSystemGeneralResp resp, ObservableEmitter emitter) throws Exception {
        dealGetSystemGeneralResp(emitter, resp);
    }

    private ObservableSource createGeneralSettingInfoSource(GetSystemGeneralResp resp) throws Exception {
        return Observable.create(emitter -> emitGeneralSettingInfo(resp, emitter));
    }

    private static Observable<GetIndicatorLedResp> requestDeviceIndicatorLed(QvDevice device, DeviceApi api) throws Exception {
        return api.getDeviceIndicatorLed(DeviceRequestHelp.getDeviceIndicatorLedSwitch(device));
    }

    /**
     * The raw device error code is put into the exception message without conversion. The response
     * is expected to have a body.
     */
    private static void emitDeviceIndicatorLed(GetIndicatorLedResp resp, ObservableEmitter emitter) throws Exception {
        int error = resp.getBody().getError();
        if (error != 0) {
            emitter.onError(new Exception("get indicator led switch failed, error=" + error));
            return;
        }
        emitter.onNext(resp.convertToQvDeviceIndicatorLedInfo());
        emitter.onComplete();
    }

    private static ObservableSource createDeviceIndicatorLedSource(GetIndicatorLedResp resp) throws Exception {
        return Observable.create(emitter -> emitDeviceIndicatorLed(resp, emitter));
    }

    private static Observable<DeviceInfoResp> requestDeviceInfo(QvDevice device, DeviceApi api) throws Exception {
        return api.getDeviceInfo(DeviceRequestHelp.getDeviceInfo(device));
    }

    /**
     * A nonzero device error goes to EmitterUtils unconverted. On success only the MAC, version,
     * release date and model are kept.
     */
    private static void emitDeviceInfo(DeviceInfoResp resp, ObservableEmitter emitter) throws Exception {
        if (resp.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, resp.getBody().getError());
            return;
        }
        DeviceInfoResp.Info content = resp.getBody().getContent().getInfo();
        emitter.onNext(new QvDeviceInfo(content.getMac(), content.getVersion(), content.getReleaseDate(), content.getModel()));
        emitter.onComplete();
    }

    private static ObservableSource createDeviceInfoSource(DeviceInfoResp resp) throws Exception {
        return Observable.create(emitter -> emitDeviceInfo(resp, emitter));
    }

    private static Observable<DeviceUpgradeVersionResp> requestDeviceLatestVersion(QvDevice device, DeviceApi api) throws Exception {
        return api.getDeviceLatestVersion(DeviceRequestHelp.getDeviceLatestVersion(device));
    }

    private static void emitDeviceLatestVersion(DeviceUpgradeVersionResp resp, ObservableEmitter emitter) throws Exception {
        // A missing response or body is reported as code -7, and a nonzero device error is passed
        // through convertCgiError before reaching the emitter.
        if (resp == null || resp.getBody() == null) {
            EmitterUtils.onError(emitter, -7);
            return;
        }
        if (resp.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError()));
            return;
        }
        DeviceUpgradeVersionResp.Content content = resp.getBody().getContent();
        // The release time falls back to timeVsu when time is null or empty, since
        // TextUtils.isEmpty treats both the same. For example, time "" and timeVsu "A" gives "A",
        // while time "B" gives "B" whatever timeVsu holds.
        QvDeviceLatestVersionInfo latestVersionInfo = new QvDeviceLatestVersionInfo(resp.getBody().getContent().getVersion(), TextUtils.isEmpty(content.getTime())? content.getTimeVsu() : content.getTime());
        emitter.onNext(latestVersionInfo);
        emitter.onComplete();
    }

    private static ObservableSource createDeviceLatestVersionSource(DeviceUpgradeVersionResp resp) throws Exception {
        return Observable.create(emitter -> emitDeviceLatestVersion(resp, emitter));
    }

    private static Observable<DeviceUpgradeVersionResp> requestDeviceLatestVersionWithIndex(QvDevice device, int channelId, DeviceApi api) throws Exception {
        return api.getDeviceLatestVersion(DeviceRequestHelp.getDeviceLatestVersion(device, channelId));
    }

    /**
     * Unlike emitDeviceLatestVersion, the body is read without a null check and the device error
     * is passed on unconverted.
     */
    private static void emitDeviceLatestVersionWithIndex(DeviceUpgradeVersionResp resp, ObservableEmitter emitter) throws Exception {
        if (resp.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, resp.getBody().getError());
            return;
        }
        DeviceUpgradeVersionResp.Content content = resp.getBody().getContent();
        // Same time fallback as the unindexed version: time first, then timeVsu when time is null
        // or empty.
        QvDeviceLatestVersionInfo latestVersionInfo = new QvDeviceLatestVersionInfo(resp.getBody().getContent().getVersion(), TextUtils.isEmpty(content.getTime())? content.getTimeVsu() : content.getTime());
        emitter.onNext(latestVersionInfo);
        emitter.onComplete();
    }

    private static ObservableSource createDeviceLatestVersionWithIndexSource(DeviceUpgradeVersionResp resp) throws Exception {
        return Observable.create(emitter -> emitDeviceLatestVersionWithIndex(resp, emitter));
    }

    private static Observable<DeviceNetworkCloud> requestDeviceNetWorkCLoud(QvDevice device, DeviceApi api) throws Exception {
        return api.getDeviceNetWorkCLoud(DeviceRequestHelp.getDeviceNetWorkCLoud(device));
    }

    private void emitDeviceNetWorkCLoud(DeviceNetworkCloud resp, ObservableEmitter emitter) throws Exception {
        dealGetDeviceCloudNetWorkCloud(emitter, resp);
    }

    private ObservableSource createDeviceNetWorkCLoudSource(DeviceNetworkCloud resp) throws Exception {
        return Observable.create(emitter -> emitDeviceNetWorkCLoud(resp, emitter));
    }

    /**
     * This sends the same request as requestDeviceNetWorkCLoud. Only the handler used on the
     * response differs.
     */
    private static Observable<DeviceNetworkCloud> requestDeviceNetWorkCloudQrcode(QvDevice device, DeviceApi api) throws Exception {
        return api.getDeviceNetWorkCLoud(DeviceRequestHelp.getDeviceNetWorkCLoud(device));
    }

    private void emitDeviceNetWorkCloudQrcode(DeviceNetworkCloud resp, ObservableEmitter emitter) throws Exception {
        dealGetDeviceCloudNetWorkCloudqrcode(emitter, resp);
    }

    private ObservableSource createDeviceNetWorkCloudQrcodeSource(DeviceNetworkCloud resp) throws Exception {
        return Observable.create(emitter -> emitDeviceNetWorkCloudQrcode(resp, emitter));
    }

    private static Observable<DeviceNetworkAccessControlInfoResp> requestDeviceNetworkAccessControlInfo(QvDevice device, int channelID, DeviceApi api) throws Exception {
        return api.getDeviceNetworkAccessControlInfo(DeviceRequestHelp.getDeviceNetworkAccessControlInfo(device, channelID));
    }

    /**
     * The try/catch sends any exception thrown while reading the response to onError through
     * EmitterUtils, so it does not escape the create lambda. On success the whole response is
     * emitted, not just its content.
     */
    private static void emitDeviceNetworkAccessControlInfo(DeviceNetworkAccessControlInfoResp resp, ObservableEmitter emitter) throws Exception {
        try {
            if (resp == null || resp.getBody() == null) {
                EmitterUtils.onError(emitter, -7);
                return;
            }
            if (resp.getBody().getError() != 0) {
                EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError()));
                return;
            }
            emitter.onNext(resp);
            emitter.onComplete();
        } catch (Exception e) {
            EmitterUtils.onError(emitter, e);
        }
    }

    private static ObservableSource createDeviceNetworkAccessControlInfoSource(DeviceNetworkAccessControlInfoResp resp) throws Exception {
        return Observable.create(emitter -> emitDeviceNetworkAccessControlInfo(resp, emitter));
    }

    private static Observable<DeviceNetworkCloud> requestDeviceNetworkCloudInfo(QvDevice device, int channelID, DeviceApi api) throws Exception {
        return api.getDeviceNetWorkCLoud(DeviceRequestHelp.getDeviceNetWorkCLoud(device, channelID));
    }

    /**
     * This has the same checks as the access-control handler: -7 for a missing response or body,
     * and convertCgiError for device errors. The full response is emitted.
     */
    private static void emitDeviceNetworkCloudInfo(DeviceNetworkCloud resp, ObservableEmitter emitter) throws Exception {
        try {
            if (resp == null || resp.getBody() == null) {
                EmitterUtils.onError(emitter, -7);
                return;
            }
            if (resp.getBody().getError() != 0) {
                EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError()));
                return;
            }
            emitter.onNext(resp);
            emitter.onComplete();
        } catch (Exception e) {
            EmitterUtils.onError(emitter, e);
        }
    }

    private static ObservableSource createDeviceNetworkCloudInfoSource(DeviceNetworkCloud resp) throws Exception {
        return Observable.create(emitter -> emitDeviceNetworkCloudInfo(resp, emitter));
    }

    private static Observable<GetNetworkConfigResp> requestDeviceNetworkConfig(QvDevice device, DeviceApi api) throws Exception {
        return api.getDeviceNetworkConfig(DeviceRequestHelp.GetNetworkConfig(device));
    }

    /**
     * A missing body is reported as -1 rather than the -7 used by other handlers, and a device
     * error is passed on unconverted.
     */
    private static void emitDeviceNetworkConfig(GetNetworkConfigResp resp, ObservableEmitter emitter) throws Exception {
        GetNetworkConfigResp.Body body = resp.getBody();
        if (body == null) {
            EmitterUtils.onError(emitter, -1);
            return;
        }
        int error = body.getError();
        if (error == 0) {
            QvDevice toDevice = new QvDevice();
            GetNetworkConfigResp.Network network = body.getContent().getNetwork();
            toDevice.setIp(network.getAddress());
            toDevice.setDhcp(network.isIdhcp());
            toDevice.setSubmask(network.getSubmask());
            toDevice.setGateway(network.getGateway());
            // DNS fields are set only when non-empty, so an empty device value does not replace
            // the QvDevice default.
            if (!TextUtils.isEmpty(network.getDns())) toDevice.setDns(network.getDns());
            if (!TextUtils.isEmpty(network.getSecondarydns())) toDevice.setSecondarydns(network.getSecondarydns());
            emitter.onNext(toDevice);
            emitter.onComplete();
        } else {
            EmitterUtils.onError(emitter, error);
        }
    }

    private static ObservableSource createDeviceNetworkConfigSource(GetNetworkConfigResp resp) throws Exception {
        return Observable.create(emitter -> emitDeviceNetworkConfig(resp, emitter));
    }

    private static Observable<GetNetworkConfigResp> requestDeviceNetworkConfigEx(QvDevice device, String devTypes2, DeviceApi api) throws Exception {
        return api.getDeviceNetworkConfig(DeviceRequestHelp.GetNetworkConfigEx(device, devTypes2));
    }

    /**
     * devType2 must be non-null because it is compared with equals. The top-level network is
     * always mapped into toDevice first, because the "IOT_IPC" branch emits only that one entry.
     */
    private static void emitDeviceNetworkConfigEx(GetNetworkConfigResp resp, String devType2, ObservableEmitter emitter) throws Exception {
        GetNetworkConfigResp.Body body = resp.getBody();
        if (body == null) {
            EmitterUtils.onError(emitter, -1);
            return;
        }
        int error = body.getError();
        if (error == 0) {
            List<QvDevice> toDeviceList = new ArrayList<>();
            QvDevice toDevice = new QvDevice();
            GetNetworkConfigResp.Network network = body.getContent().getNetwork();
            toDevice.setIp(network.getAddress());
            toDevice.setIpAddress(network.getAddress());
            toDevice.setDhcp(network.isIdhcp());
            toDevice.setSubmask(network.getSubmask());
            toDevice.setGateway(network.getGateway());
            if (!TextUtils.isEmpty(network.getDns())) toDevice.setDns(network.getDns());
            if (!TextUtils.isEmpty(network.getSecondarydns())) toDevice.setSecondarydns(network.getSecondarydns());
            toDeviceList.add(toDevice);

            // For "IOT_IPC" the result is a one-element list holding the top-level address. Other
            // types continue to the per-card list built from base.
            if (devType2.equals("IOT_IPC")) {
                emitter.onNext(toDeviceList);
                emitter.onComplete();
                return;
            }
            GetNetworkConfigResp.Base base = network.getBase();
            if (base != null){
                List<GetNetworkConfigResp.Lan> lan = base.getLanlist().getLan();
                int lanSize = lan.size();
                if (lanSize == 0) return;
                Gson gson = new Gson();
                // The whole lanlist is serialized once and the same JSON string is stored on every
                // entry, so each emitted QvDevice carries every card. For example, two LAN entries
                // give two QvDevice objects, each holding the JSON of both.
                String lanList = gson.toJson(body.getContent().getNetwork().getBase().getLanlist());
                toDevice.setDualNetworkCardStr(lanList);
                List<QvDevice> lanLists = new ArrayList<>();
                // There is one QvDevice per LAN entry. Name, address, MAC, mask and gateway come
                // from the entry, while DNS and the RTSP/HTTP/HTTPS ports come from base and are
                // the same on every entry.
                for (int i = 0; i < lanSize; i++) {
                    QvDevice qvDevice = new QvDevice();
                    GetNetworkConfigResp.Lan mLan = lan.get(i);
                    qvDevice.setDualNetworkCardStr(lanList);
                    qvDevice.setName(mLan.getName());
                    // DHCP is copied only when the entry carries it, so a missing value leaves the
                    // QvDevice default in place.
                    if (mLan.getDhcp() != null) qvDevice.setDhcp(mLan.getDhcp());
                    // Empty DNS strings are skipped so they do not overwrite whatever QvDevice
                    // holds by default.
                    if (!TextUtils.isEmpty(base.getDns())) qvDevice.setDns(base.getDns());
                    if (!TextUtils.isEmpty(base.getSecondarydns())) qvDevice.setSecondarydns(base.getSecondarydns());
                    qvDevice.setIpAddress(mLan.getIpaddress());
                    qvDevice.setMac(mLan.getMac());
                    qvDevice.setSubmask(mLan.getSubnetmask());
                    qvDevice.setGateway(mLan.getGateway());
                    qvDevice.setNetWorkRTSPPort(base.getRtspport());
                    qvDevice.setNetWorkHttpPort(base.getHttpport());
                    qvDevice.setNetWorkHttpsPort(base.getHttpsport());
                    lanLists.add(qvDevice);
                }
                emitter.onNext(lanLists);
                emitter.onComplete();
            }
        }else {
            EmitterUtils.onError(emitter,QvNetDeviceCoreHelper.convertCgiError(error));
        }
    }

    private static ObservableSource createDeviceNetworkConfigExSource(String devTypes2, GetNetworkConfigResp resp) throws Exception {
        return Observable.create(emitter -> emitDeviceNetworkConfigEx(resp, devTypes2, emitter));
    }

    private static Observable<GetNetworkConfigResp> requestDeviceNetworkConfigExWithIndex(QvDevice device, String devTypes2, int channelId, DeviceApi api) throws Exception {
        return api.getDeviceNetworkConfig(DeviceRequestHelp.GetNetworkConfigEx(device, devTypes2, channelId));
    }

    /**
     * This mirrors emitDeviceNetworkConfigEx, and its result has the same shape. It differs only
     * in that its request was built for a specific channel.
     */
    private static void emitDeviceNetworkConfigExWithIndex(GetNetworkConfigResp resp, String devType2, ObservableEmitter emitter) throws Exception {
        GetNetworkConfigResp.Body body = resp.getBody();
        if (body == null) {
            EmitterUtils.onError(emitter, -1);
            return;
        }
        int error = body.getError();
        if (error == 0) {
            List<QvDevice> toDeviceList = new ArrayList<>();
            QvDevice toDevice = new QvDevice();
            GetNetworkConfigResp.Network network = body.getContent().getNetwork();
            toDevice.setIp(network.getAddress());
            toDevice.setIpAddress(network.getAddress());
            toDevice.setDhcp(network.isIdhcp());
            toDevice.setSubmask(network.getSubmask());
            toDevice.setGateway(network.getGateway());
            if (!TextUtils.isEmpty(network.getDns())) toDevice.setDns(network.getDns());
            if (!TextUtils.isEmpty(network.getSecondarydns())) toDevice.setSecondarydns(network.getSecondarydns());
            toDeviceList.add(toDevice);

            if (devType2.equals("IOT_IPC")) {
                emitter.onNext(toDeviceList);
                emitter.onComplete();
                return;
            }
            GetNetworkConfigResp.Base base = network.getBase();
            if (base != null){
                List<GetNetworkConfigResp.Lan> lan = base.getLanlist().getLan();
                int lanSize = lan.size();
                if (lanSize == 0) return;
                Gson gson = new Gson();
                // As in the unindexed version, one JSON copy of the full LAN list is shared by
                // every emitted entry.
                String lanList = gson.toJson(body.getContent().getNetwork().getBase().getLanlist());
                toDevice.setDualNetworkCardStr(lanList);
                List<QvDevice> lanLists = new ArrayList<>();
                for (int i = 0; i < lanSize; i++) {
                    QvDevice qvDevice = new QvDevice();
                    GetNetworkConfigResp.Lan mLan = lan.get(i);
                    qvDevice.setDualNetworkCardStr(lanList);
                    qvDevice.setName(mLan.getName());
                    if (mLan.getDhcp() != null) qvDevice.setDhcp(mLan.getDhcp());
                    if (!TextUtils.isEmpty(base.getDns())) qvDevice.setDns(base.getDns());
                    if (!TextUtils.isEmpty(base.getSecondarydns())) qvDevice.setSecondarydns(base.getSecondarydns());
                    qvDevice.setIpAddress(mLan.getIpaddress());
                    qvDevice.setMac(mLan.getMac());
                    qvDevice.setSubmask(mLan.getSubnetmask());
                    qvDevice.setGateway(mLan.getGateway());
                    qvDevice.setNetWorkRTSPPort(base.getRtspport());
                    qvDevice.setNetWorkHttpPort(base.getHttpport());
                    qvDevice.setNetWorkHttpsPort(base.getHttpsport());
                    lanLists.add(qvDevice);
                }
                emitter.onNext(lanLists);
                emitter.onComplete();
            }
        }else {
            EmitterUtils.onError(emitter,QvNetDeviceCoreHelper.convertCgiError(error));
        }
    }

    private static ObservableSource createDeviceNetworkConfigExWithIndexSource(String devTypes2, GetNetworkConfigResp resp) throws Exception {
        return Observable.create(emitter -> emitDeviceNetworkConfigExWithIndex(resp, devTypes2, emitter));
    }

    private static Observable<DeviceNetworkEmailInfoResp> requestDeviceNetworkEmailInfo(QvDevice device, int channelID, DeviceApi api) throws Exception {
        return api.getDeviceNetworkEmailInfo(DeviceRequestHelp.getDeviceNetworkEmailInfo(device, channelID));
    }

    /**
     * Beyond the usual checks, a missing content or network section also yields -7. Only the
     * network section is emitted.
     */
    private static void emitDeviceNetworkEmailInfo(DeviceNetworkEmailInfoResp resp, ObservableEmitter emitter) throws Exception {
        try {
            if (resp == null || resp.getBody() == null) {
                EmitterUtils.onError(emitter, -7);
                return;
            }
            if (resp.getBody().getError() != 0) {
                EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError()));
                return;
            }
            // This guard keeps a successful reply that has no network section from reaching onNext
            // as null.
            if (resp.getBody().getContent() == null || resp.getBody().getContent().getNetwork() == null) {
                EmitterUtils.onError(emitter, -7);
                return;
            }
            emitter.onNext(resp.getBody().getContent().getNetwork());
            emitter.onComplete();
        } catch (Exception e) {
            EmitterUtils.onError(emitter, e);
        }
    }

    private static ObservableSource createDeviceNetworkEmailInfoSource(DeviceNetworkEmailInfoResp resp) throws Exception {
        return Observable.create(emitter -> emitDeviceNetworkEmailInfo(resp, emitter));
    }

    private static Observable<DeviceNetworkHttpsInfoResp> requestDeviceNetworkHttpsStateInfo(QvDevice device, int channelID, DeviceApi api) throws Exception {
        return api.getDeviceNetworkHttpsStateInfo(DeviceRequestHelp.getDeviceNetworkHttpsStateInfo(device, channelID));
    }

    /**
     * This has the same checks as the access-control handler, and the whole HTTPS response is
     * emitted on success.
     */
    private static void emitDeviceNetworkHttpsStateInfo(DeviceNetworkHttpsInfoResp resp, ObservableEmitter emitter) throws Exception {
        try {
            if (resp == null || resp.getBody() == null) {
                EmitterUtils.onError(emitter, -7);
                return;
            }
            if (resp.getBody().getError() != 0) {
                EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError()));
                return;
            }
            emitter.onNext(resp);
            emitter.onComplete();
        } catch (Exception e) {
            EmitterUtils.onError(emitter, e);
        }
    }

    private static ObservableSource createDeviceNetworkHttpsStateInfoSource(DeviceNetworkHttpsInfoResp resp) throws Exception {
        return Observable.create(emitter -> emitDeviceNetworkHttpsStateInfo(resp, emitter));
    }

    private static Observable<DeviceQrCodeResp> requestDeviceQrCode(QvDevice device, DeviceApi api) throws Exception {
        return api.getQrCode(DeviceRequestHelp.getDeviceQrCode(device));
    }

    /**
     * This returns "" when the device reports an error or sends no QR code, so callers never
     * receive null. The body must be present.
     */
    private static String parseDeviceQrCode(DeviceQrCodeResp resp) throws Exception {
        String qrCode = resp.getBody().getError() == 0 ? resp.getBody().getContent().getQrCode() : "";
        return  qrCode != null ? qrCode : "";
    }

    //设备信息
    /*
     * The request helpers below take the DeviceApi as their last argument, named mDeviceApi, and the
     * matching source helpers turn the reply into what the getters emit.
     */
    private Observable<GetRecordConfigResp> requestGetDeviceRecordConfigInfo(QvDevice device, int channel, DeviceApi mDeviceApi) throws Exception {
        return mDeviceApi.getDeviceRecordConfigInfo(DeviceRequestHelp.getDeviceRecordConfigInfo(device, channel));
    }

    /**
     * dealGetRecordConfigResp decides what is emitted.
     */
    private Observable<QvDeviceRecordConfigInfo> readGetDeviceRecordConfigInfo(GetRecordConfigResp resp) throws Exception {
        return Observable.create(emitter -> dealGetRecordConfigResp(emitter, resp));
    }

    private static Observable<GetDeviceSecretResp> requestGetDeviceSecret(QvDevice device, DeviceApi mDeviceApi) throws Exception {
        return mDeviceApi.getDeviceSecret(DeviceRequestHelp.getSecret(device));
    }

    /**
     * Emits a new QvDevice that carries only the password, data encode key and expiry time. The
     * device passed in is not modified.
     */
    private static Observable<QvDevice> readGetDeviceSecret(GetDeviceSecretResp resp) throws Exception {
        return Observable.create(emitter -> {
                    GetDeviceSecretResp.Body body = resp.getBody();
                    int error = body.getError();
                    // Any nonzero error ends the stream with that raw code.
                    if (error != 0) {
                        EmitterUtils.onError(emitter, error);
                        return;
                    }
                    GetDeviceSecretResp.Content content = body.getContent();
                    QvDevice info = new QvDevice();
                    // An empty or null tdc becomes "", so the password is never null. The key is
                    // copied as received, with no such default.
                    info.setPassword(TextUtils.isEmpty(content.getTdc()) ? "" : content.getTdc());
                    info.setDataEncodeKey(content.getKey());
                    String syncTime = body.getContent().getSynctime();
                    // An empty or null synctime is stored as "" for the password expiry time.
                    info.setPwdExpiredTime(TextUtils.isEmpty(syncTime) ? "" : syncTime);
                    emitter.onNext(info);
                    emitter.onComplete();
                });
    }

    /**
     * On error, multiple-account mode passes the given device on unchanged.
     */
    public Observable<QvDevice> getDeviceSecretForModifyPwd(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetDeviceSecretForModifyPwd(device, api))
                .flatMap(resp -> readGetDeviceSecretForModifyPwd(device, resp));
    }

    private static Observable<GetDeviceSecretResp> requestGetDeviceSecretForModifyPwd(QvDevice device, DeviceApi mDeviceApi) throws Exception {
        return mDeviceApi.getDeviceSecret(DeviceRequestHelp.getSecret(device));
    }

    private static Observable<QvDevice> readGetDeviceSecretForModifyPwd(QvDevice device, GetDeviceSecretResp resp) throws Exception {
        return Observable.create(emitter -> {
                    GetDeviceSecretResp.Body body = resp.getBody();
                    int error = body.getError();
                    if (error != 0) {
                        if(SDKConfig.ADD_MULTIPLE_ACCOUNT){
                            emitter.onNext(device);
                            emitter.onComplete();
                        }else {
                            // With single-account mode, an error fails the stream exactly as in
                            // getDeviceSecret. The success path below is identical to that method.
                            EmitterUtils.onError(emitter, error);
                        }
                        return;
                    }
                    GetDeviceSecretResp.Content content = body.getContent();
                    QvDevice info = new QvDevice();
                    info.setPassword(TextUtils.isEmpty(content.getTdc()) ? "" : content.getTdc());
                    info.setDataEncodeKey(content.getKey());
                    String syncTime = body.getContent().getSynctime();
                    info.setPwdExpiredTime(TextUtils.isEmpty(syncTime) ? "" : syncTime);
                    emitter.onNext(info);
                    emitter.onComplete();
                });
    }

    public Observable<String> getDeviceSecureAbilityInfo(QvDevice device, String secure, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetDeviceSecureAbilityInfo(device, channel, api))
                .flatMap(resp -> readGetDeviceSecureAbilityInfo(secure, device, resp));
    }

    private static Observable<DeviceSecureAbilityInfoResp> requestGetDeviceSecureAbilityInfo(QvDevice device, int channel, DeviceApi mDeviceApi) throws Exception {
        return mDeviceApi.getDeviceSecureAbilityInfo(DeviceRequestHelp.getDeviceSecureAbilityInfo(device, channel));
    }

    private static Observable<String> readGetDeviceSecureAbilityInfo(String secure, QvDevice device, DeviceSecureAbilityInfoResp resp) throws Exception {
        return Observable.create(emitter -> {
                    try {
                        // With no body or a nonzero error, the secure string is emitted unchanged
                        // and unencrypted, so callers get a value instead of an error.
                        if (resp.getBody() == null || resp.getBody().getError() != 0) {
                            emitter.onNext(secure);
                            emitter.onComplete();
                            return;
                        }
                        String salt = resp.getBody().getContent().getSalt();
                        String username = device.getUsername();
                        // For LAN or local connections to IoT or VDP devices, the fixed username
                        // "adminapp2" replaces the device's own username in the auth key.
                        if ((device.isLanConnect() || device.isLocalMode()) && (device.isIotDevice() || device.isVdpDevice())) {
                            username = "adminapp2";
                        }
                        String password = device.getPassword();
                        String dataEncodeKey = device.getDataEncodeKey();
                        QvEncrypt.EncodeDevicePassword(device.getAuthCode());
                        String authKey;
                        // The auth key is "username:salt:secret". The secret is the password for
                        // Hs devices and for non-IoT LAN/local devices; every other case uses
                        // dataEncodeKey. For example, username "u", salt "s" and password "p" give
                        // "u:s:p".
                        if (device.isHsDevice()) {
                            authKey = username + ":" + salt + ":" + password;
                        } else if (device.isLanConnect() || device.isLocalMode()) {
                            //局域网
                            if (device.isIotDevice()) {
                                authKey = username + ":" + salt + ":" + dataEncodeKey;
                            } else {
                                authKey = username + ":" + salt + ":" + password;
                            }
                        } else {
                            if (device.isIotDevice()) {
                                authKey = username + ":" + salt + ":" + dataEncodeKey;
                            } else {
                                authKey = username + ":" + salt + ":" + dataEncodeKey;
                            }
                        }
                        String res = QvDeviceSDK.getInstance().sslAes256EncryptForAuthVSU(secure, authKey);
                        emitter.onNext(res);
                        emitter.onComplete();
                    } catch (Exception e) {
                        EmitterUtils.onError(emitter, e);
                    }
                });
    }

    /**
     * Unlike getDeviceSecureAbilityInfo, a nonzero device error is reported as a stream error
     * instead of passing the secure string through. Producing the result is left to
     * handleDeviceSecureInfo.
     */
    public Observable<String> getDeviceSecureAbilityInfoEx(QvDevice device, String secure, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetDeviceSecureAbilityInfoEx(device, channel, api))
                .flatMap(resp -> readGetDeviceSecureAbilityInfoEx(device, secure, resp));
    }

    private static Observable<DeviceSecureAbilityInfoResp> requestGetDeviceSecureAbilityInfoEx(QvDevice device, int channel, DeviceApi mDeviceApi) throws Exception {
        return mDeviceApi.getDeviceSecureAbilityInfo(DeviceRequestHelp.getDeviceSecureAbilityInfo(device, channel));
    }

    private static Observable<String> readGetDeviceSecureAbilityInfoEx(QvDevice device, String secure, DeviceSecureAbilityInfoResp resp) throws Exception {
        return Observable.create(emitter -> {
                if (resp.getBody().getError() != 0) {
                    EmitterUtils.onError(emitter, resp.getBody().getError());
                    return;
                }
                String res = handleDeviceSecureInfo(device, secure, resp);
                emitter.onNext(res);
                emitter.onComplete();
            });
    }

    private static Observable<DeviceSmartAreaIntrusionInfoResp> requestGetDeviceSmartAreaIntrusion(QvDevice device, int chn, DeviceApi mDeviceApi) throws Exception {
        return mDeviceApi.getDeviceSmartAreaIntrusion(DeviceRequestHelp.getDeviceSmartAreaIntrusion(device, chn));
    }

    /**
     * Emits the whole response after the error checks. Callers unpack the content themselves.
     */
    private static Observable<DeviceSmartAreaIntrusionInfoResp> readGetDeviceSmartAreaIntrusion(DeviceSmartAreaIntrusionInfoResp resp) throws Exception {
        return Observable.create(emitter -> {
                    try {
                        // A null response or body is reported as error -7. Device error codes go
                        // through convertCgiError before being reported.
                        if(null == resp || null == resp.getBody()){
                            EmitterUtils.onError(emitter, -7);
                            return;
                        }
                        if (resp.getBody().getError() != 0) {
                            EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError()));
                            return;
                        }
                        emitter.onNext(resp);
                        emitter.onComplete();
                    } catch (Exception e) {
                        EmitterUtils.onError(emitter, e);
                    }
                });
    }

    private static Observable<DeviceSmartAreaLineCrossingResp> requestGetDeviceSmartAreaLineCrossing(QvDevice device, int chn, DeviceApi mDeviceApi) throws Exception {
        return mDeviceApi.getDeviceSmartAreaLineCrossing(DeviceRequestHelp.getDeviceSmartAreaLineCrossing(device, chn));
    }

    /**
     * Emits the first channel's line-crossing settings as the content that
     * setDeviceSmartAreaLineCrossing sends back.
     */
    private static Observable<AlarmSmartAreaLineCrossingContent> readGetDeviceSmartAreaLineCrossing(DeviceSmartAreaLineCrossingResp resp) throws Exception {
        return Observable.create(emitter -> {
                    try {
                        if(null == resp || null == resp.getBody()){
                            EmitterUtils.onError(emitter, -7);
                            return;
                        }
                        if (resp.getBody().getError() != 0) {
                            EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError()));
                            return;
                        }
                        // Only the first channel entry is used. An empty channel list throws, and
                        // the catch below turns that into a stream error.
                        DeviceSmartAreaLineCrossingResp.Channel channelResp = resp.getBody().getContent().getChannel().get(0);
                        emitter.onNext(new AlarmSmartAreaLineCrossingContent(channelResp.getLineCrossing()));
                        emitter.onComplete();
                    } catch (Exception e) {
                        EmitterUtils.onError(emitter, e);
                    }
                });
    }

    private static Observable<DeviceSmartAreaRegionEntranceInfoResp> requestGetDeviceSmartAreaRegionEntrance(QvDevice device, int chn, DeviceApi mDeviceApi) throws Exception {
        return mDeviceApi.getDeviceSmartAreaRegionEntrance(DeviceRequestHelp.getDeviceSmartAreaRegionEntrance(device, chn));
    }

    private static Observable<AlarmSmartAreaRegionEntranceInfoContent> readGetDeviceSmartAreaRegionEntrance(DeviceSmartAreaRegionEntranceInfoResp resp) throws Exception {
        return Observable.create(emitter -> {
                    try {
                        if(null == resp || null == resp.getBody()){
                            EmitterUtils.onError(emitter, -7);
                            return;
                        }
                        if (resp.getBody().getError() != 0) {
                            EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError()));
                            return;
                        }
                        // Only the first channel entry is read. An empty list ends in onError
                        // through the catch.
                        DeviceSmartAreaRegionEntranceInfoResp.Channel channelResp = resp.getBody().getContent().getChannel().get(0);
                        emitter.onNext(new AlarmSmartAreaRegionEntranceInfoContent(channelResp.getRegionentrance()));
                        emitter.onComplete();
                    } catch (Exception e) {
                        EmitterUtils.onError(emitter, e);
                    }
                });
    }

    private static Observable<DeviceSmartAreaRegionExitInfoResp> requestGetDeviceSmartAreaRegionExiting(QvDevice device, int chn, DeviceApi mDeviceApi) throws Exception {
        return mDeviceApi.getDeviceSmartAreaRegionExiting(DeviceRequestHelp.getDeviceSmartAreaRegionExiting(device, chn));
    }

    private static Observable<AlarmSmartAreaRegionExitInfoContent> readGetDeviceSmartAreaRegionExiting(DeviceSmartAreaRegionExitInfoResp resp) throws Exception {
        return Observable.create(emitter -> {
                    try {
                        if(null == resp || null == resp.getBody()){
                            EmitterUtils.onError(emitter, -7);
                            return;
                        }
                        if (resp.getBody().getError() != 0) {
                            EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError()));
                            return;
                        }
                        // Only the first channel entry is read. An empty list ends in onError
                        // through the catch.
                        DeviceSmartAreaRegionExitInfoResp.Channel channelResp = resp.getBody().getContent().getChannel().get(0);
                        emitter.onNext(new AlarmSmartAreaRegionExitInfoContent(channelResp.getRegionExiting()));
                        emitter.onComplete();
                    } catch (Exception e) {
                        EmitterUtils.onError(emitter, e);
                    }
                });
    }

    private static Observable<DeviceSmartPlanInfoResp> requestGetDeviceSmartPlanInfo(QvDevice device, int chn, DeviceApi mDeviceApi) throws Exception {
        return mDeviceApi.getDeviceSmartPlanInfo(DeviceRequestHelp.getDeviceSmartPlanInfo(device, chn));
    }

    /**
     * Emits the whole response after the error checks, with the same -7 and convertCgiError
     * handling as the other smart-area calls.
     */
    private static Observable<DeviceSmartPlanInfoResp> readGetDeviceSmartPlanInfo(DeviceSmartPlanInfoResp resp) throws Exception {
        return Observable.create(emitter -> {
                    try {
                        if(null == resp || null == resp.getBody()){
                            EmitterUtils.onError(emitter, -7);
                            return;
                        }
                        if (resp.getBody().getError() != 0) {
                            EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError()));
                            return;
                        }
                        emitter.onNext(resp);
                        emitter.onComplete();
                    } catch (Exception e) {
                        EmitterUtils.onError(emitter, e);
                    }
                });
    }

    private static Observable<GetSystemInfoResp> requestGetDeviceSystemInfo(QvDevice device, DeviceApi mDeviceApi) throws Exception {
        return mDeviceApi.getDeviceSystemInfo(DeviceRequestHelp.getDeviceSystemInfo(device));
    }

    private Observable<Integer> readGetDeviceSystemInfo(QvDevice device, GetSystemInfoResp resp) throws Exception {
        return Observable.create(emitter -> {
                    GetSystemInfoResp.Body body = resp.getBody();
                    if (body == null) {
                        // setCgiType mutates the caller's device, so the type-2 choice stays on it
                        // after this call returns.
                        device.setCgiType(2);
                        // A missing body or error -1 both switch the device to CGI type 2 and
                        // retry through getSystemInfoNewRetry. blockingFirst waits on whatever
                        // thread this flatMap runs on, so the retry finishes before anything is
                        // emitted.
                        int res = getSystemInfoNewRetry(device).blockingFirst();
                        emitter.onNext(res);
                        emitter.onComplete();
                    } else {
                        int error = body.getError();
                        // Any other error code, 0 included, is emitted as the result value rather
                        // than as a stream error. Callers must inspect the integer.
                        if (error != -1) {
                            emitter.onNext(error);
                            emitter.onComplete();
                        } else {
                            device.setCgiType(2);
                            int res = getSystemInfoNewRetry(device).blockingFirst();
                            emitter.onNext(res);
                            emitter.onComplete();
                        }
                    }
                });
    }

    private static Observable<DeviceTimeTileResp> requestGetDeviceTimeTitle(QvDevice device, DeviceApi mDeviceApi) throws Exception {
        return mDeviceApi.getDeviceTimeTitle(DeviceRequestHelp.GetTimeTitle(device));
    }

    private static Observable<List<QvDeviceTimeTitleInfo>> readGetDeviceTimeTitle(DeviceTimeTileResp deviceTimeTileResp) throws Exception {
        return Observable.create(emitter -> {
                    // A nonzero error, missing content or missing data list yields an empty list,
                    // not a stream error. Subscribers cannot tell a failed request from a device
                    // with no titles.
                    List<QvDeviceTimeTitleInfo> timeTitleInfos = new ArrayList<>();
                    if (deviceTimeTileResp.getBody().getError() == 0) {
                        DeviceTimeTileResp.Content content = deviceTimeTileResp.getBody().getContent();
                        if (content != null) {
                            DeviceTimeTileResp.DataList dataList = content.getDatasList();
                            if (dataList != null) {
                                List<DeviceTimeTileResp.Data> temp = dataList.getDatas();
                                // Each entry is copied field by field into a
                                // QvDeviceTimeTitleInfo, keeping the device's order.
                                for (int i = 0; i < temp.size(); i++) {
                                    DeviceTimeTileResp.Data data = temp.get(i);
                                    QvDeviceTimeTitleInfo timeTitleInfo = new QvDeviceTimeTitleInfo();
                                    timeTitleInfo.setLocationX(data.getLocationX());
                                    timeTitleInfo.setLocationY(data.getLocationY());
                                    timeTitleInfo.setStreamType(data.getStreamType());
                                    timeTitleInfo.setTitleHeight(data.getTitleHeight());
                                    timeTitleInfo.setTitleWidth(data.getTitleWidth());
                                    timeTitleInfo.setVideoHeight(data.getVideoHeight());
                                    timeTitleInfo.setVideoWidth(data.getVideoWidth());
                                    timeTitleInfos.add(timeTitleInfo);
                                }
                            }
                        }
                    }
                    emitter.onNext(timeTitleInfos);
                    emitter.onComplete();
                });
    }

    private static Observable<DeviceUpgradeProcessResp> requestGetDeviceUpgradeProcess(QvDevice device, DeviceApi mDeviceApi) throws Exception {
        return mDeviceApi.getDeviceUpgradeProcess(DeviceRequestHelp.getDeviceUpgradeProcess(device));
    }

    private static Observable<Integer> readGetDeviceUpgradeProcess(DeviceUpgradeProcessResp resp) throws Exception {
        return Observable.create(emitter -> {
                    // The raw device error code is reported here, without convertCgiError, unlike
                    // the upgrade-status calls.
                    if (resp.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, resp.getBody().getError());
                        return;
                    }
                    int process = resp.getBody().getContent().getProcess();
                    emitter.onNext(process);
                    emitter.onComplete();
                });
    }

    /**
     * This is the same as the overload above, but the request is built for a specific channel.
     */
    private static Observable<DeviceUpgradeProcessResp> requestGetDeviceUpgradeProcessForChannel(QvDevice device, int chn, DeviceApi mDeviceApi) throws Exception {
        return mDeviceApi.getDeviceUpgradeProcess(DeviceRequestHelp.getDeviceUpgradeProcess(device, chn));
    }

    private static Observable<Integer> readGetDeviceUpgradeProcessForChannel(DeviceUpgradeProcessResp resp) throws Exception {
        return Observable.create(emitter -> {
                    if (resp.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, resp.getBody().getError());
                        return;
                    }
                    int process = resp.getBody().getContent().getProcess();
                    emitter.onNext(process);
                    emitter.onComplete();
                });
    }

    private static Observable<DeviceUpgradeStatusResp> requestGetDeviceUpgradeStatus(QvDevice device, DeviceApi mDeviceApi) throws Exception {
        return mDeviceApi.getDeviceUpgradeStatus(DeviceRequestHelp.getDeviceUpgradeStatus(device));
    }

    private static Observable<QvDeviceUpgradeStatusInfo> readGetDeviceUpgradeStatus(DeviceUpgradeStatusResp resp) throws Exception {
        return Observable.create(emitter -> {
                    // A null response or body is reported as error -7. Other device errors are
                    // converted through convertCgiError.
                    if (null == resp || null == resp.getBody()) {
                        EmitterUtils.onError(emitter, -7);
                        return;
                    }
                    if (resp.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError()));
                        return;
                    }
                    DeviceUpgradeStatusResp.Content content = resp.getBody().getContent();
                    // State, version and time are passed straight from the response content in
                    // that order.
                    QvDeviceUpgradeStatusInfo deviceUpgradeStatusInfo =
                            new QvDeviceUpgradeStatusInfo(content.getState(), content.getVersion(), content.getTime());
                    emitter.onNext(deviceUpgradeStatusInfo);
                    emitter.onComplete();
                });
    }

    /**
     * This is the channel-specific form of getDeviceUpgradeStatus, with identical error handling
     * and result mapping.
     */
    private static Observable<DeviceUpgradeStatusResp> requestGetDeviceUpgradeStatusForChannel(QvDevice device, int chn, DeviceApi mDeviceApi) throws Exception {
        return mDeviceApi.getDeviceUpgradeStatus(DeviceRequestHelp.getDeviceUpgradeStatus(device, chn));
    }

    private static Observable<QvDeviceUpgradeStatusInfo> readGetDeviceUpgradeStatusForChannel(DeviceUpgradeStatusResp resp) throws Exception {
        return Observable.create(emitter -> {
                    if (null == resp || null == resp.getBody()) {
                        EmitterUtils.onError(emitter, -7);
                        return;
                    }
                    if (resp.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError()));
                        return;
                    }
                    DeviceUpgradeStatusResp.Content content = resp.getBody().getContent();
                    QvDeviceUpgradeStatusInfo deviceUpgradeStatusInfo =
                            new QvDeviceUpgradeStatusInfo(content.getState(), content.getVersion(), content.getTime());
                    emitter.onNext(deviceUpgradeStatusInfo);
                    emitter.onComplete();
                });
    }

    /*
     * Device HTTP helpers grouped by feature. Each request method builds its request with
     * DeviceRequestHelp and calls DeviceApi. Each wrap method puts a parsed response into
     * Observable.create. Each emit method checks the response and then either emits one item and
     * completes, or signals an error code.
     */
    /**
     * Emission is deferred until subscription, so the response is only inspected at that point.
     */
    private static ObservableSource wrapDeviceUserAuthInfo(DeviceUserAuthInfoResp resp)
        throws Exception {
        return Observable.create(
            e -> emitDeviceUserAuthInfo(resp, e)
        );
    }

    private static Observable<DeviceUserAuthInfoResp> requestDeviceUserAuthInfo(QvDevice device, int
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

    private static Observable<DeviceUserGroupInfoResp> requestDeviceUserGroupInfo(QvDevice device, int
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

    private static Observable<DeviceUserInfoResp> requestDeviceUserInfo(QvDevice device, int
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

    private static Observable<GetFishEyeAlarmProgramResp> requestFishEyeVSUAlarmMotiondetectionSchedule(QvDevice device,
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

    private static Observable<GetFishEyeVideoLostOrShelterResp> requestFishEyeVideoLostOrVideoShelterInfo(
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
            emitter.onNext(info);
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
    private static Observable<DeviceFpsResp> requestFps(QvDevice device, int channel, int getType,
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
    private static Observable<GetVideoConfigFpsRangeResp> requestFpsRangeInfo(QvDevice device, String videoResolution,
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

    private static Observable<GetHumanDetectionResp> requestHumanDetection(QvDevice device, DeviceApi deviceApi) throws Exception {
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

    private static Observable<GetHumantraceInfoResp> requestHumanTraceInfo(QvDevice device, DeviceApi deviceApi) throws Exception {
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
    private static Observable<GetIndicatorledLightResp> requestIndicatorLedSwitch(QvDevice device, DeviceApi deviceApi) throws Exception {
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

    private static Observable<DeviceSoundLightConfigResp> requestIotSoundLightConfig(QvDevice device, int channel, DeviceApi deviceApi) throws Exception {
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

    private static Observable<ComRes> requestIpAddDeviceOnLineState(QvDevice device, DeviceApi deviceApi) throws Exception {
        return deviceApi.getIpAddDeviceOnLineState(
            DeviceRequestHelp.getIpAddDeviceOnLineState(device)
        );
    }

    /*
     * Each device query is split into a request method, which builds the body with DeviceRequestHelp
     * and calls DeviceApi, and a source method, which wraps the response in an Observable. That
     * Observable emits one value and completes, or signals an error.
     */
    private static ObservableSource ipAddDeviceOnLineStateSource(ComRes comRes) throws Exception {
        return Observable.create(emitter -> emitIpAddDeviceOnLineState(comRes, emitter));
    }

    /**
     * Unlike the other emitters, this one reports outcomes through onNext as plain codes and never
     * through onError for device errors. It sends -10007 for the two codes above, -1 when the
     * response or body is absent, and 0 for every other error value, including other non-zero
     * ones. Subscribers must inspect the emitted value.
     */
    private static void emitIpAddDeviceOnLineState(ComRes comRes, ObservableEmitter emitter) throws Exception {
        try {
            if (comRes != null && comRes.getBody() != null) {
                int error = comRes.getBody().getError();
                int errNO;
                // -3 and -4 are reported as a safety risk
                if (error == -3 || error == -4) {
                    errNO = -10007;
                } else {
                    errNO = 0;
                }
                emitter.onNext(errNO);
            } else {
                emitter.onNext(-1);
            }
            emitter.onComplete();
        } catch (Exception e) {
            EmitterUtils.onError(emitter, e);
        }
    }

    private static Observable<GetIpDeviceHeaderResp> ipDeviceHeaderRequest(QvDevice device, DeviceApi api) throws Exception {
        return api.getIpDeviceHeader(DeviceRequestHelp.getIpDeviceHeader(device));
    }

    private static ObservableSource ipDeviceHeaderSource(GetIpDeviceHeaderResp respond) throws Exception {
        return Observable.create(emitter -> emitIpDeviceHeader(respond, emitter));
    }

    private static void emitIpDeviceHeader(GetIpDeviceHeaderResp respond, ObservableEmitter emitter) throws Exception {
        try {
            // A missing response or body is reported as -7. A non-zero device error is first
            // translated by convertCgiError, so the two kinds of failure reach onError as
            // different codes.
            if (respond == null || respond.getBody() == null) {
                EmitterUtils.onError(emitter, -7);
                return;
            }
            if (respond.getBody().getError() != 0) {
                EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(respond.getBody().getError()));
                return;
            }
            emitter.onNext(respond);
            emitter.onComplete();
        } catch (Exception e) {
            EmitterUtils.onError(emitter, e);
        }
    }

    private static Observable<GetIpcNewAlarmOutResp> ipcNewAlarmOutConfigRequest(QvDevice device, int channelId, DeviceApi api) throws Exception {
        return api.getIpcNewAlarmOutConfig(DeviceRequestHelp.getIpcNewAlarmOutConfig(device, channelId));
    }

    private static ObservableSource ipcNewAlarmOutConfigSource(String channelName, GetIpcNewAlarmOutResp respond) throws Exception {
        return Observable.create(emitter -> emitIpcNewAlarmOutConfig(channelName, respond, emitter));
    }

    private static void emitIpcNewAlarmOutConfig(String channelName, GetIpcNewAlarmOutResp respond, ObservableEmitter emitter) throws Exception {
        try {
            NewAlarmOutInfo info = new NewAlarmOutInfo();
            info.channelName = channelName;
            // If any link in this chain is null, info is still emitted with channelName set and
            // channelList left null, not empty.
            if (respond != null && respond.body != null && respond.body.content != null && respond.body.content.channelList != null) {
                info.channelList = new ArrayList<>();
                // A channel without an alarmout makes the copy throw. The catch below turns that
                // into onError, so one such entry fails the whole result.
                for (int i = 0; i < respond.body.content.channelList.size(); i++) {
                    NewAlarmOutInfo.Channel channel = new NewAlarmOutInfo.Channel();
                    GetIpcNewAlarmOutResp.Channel cl = respond.body.content.channelList.get(i);
                    channel.id = cl.id;
                    channel.index = cl.index;
                    channel.port = cl.port;
                    // This path maps a stand-alone IPC response and sets false;
                    // emitNewAlarmOutConfig sets true for the XVR path. Once mapped, this flag is
                    // the only field that tells the two origins apart.
                    channel.isXVRControlIPC = false;
                    channel.alarmout = new NewAlarmOutInfo.Alarmout();
                    channel.alarmout.name = cl.alarmout.name;
                    channel.alarmout.status = cl.alarmout.status;
                    channel.alarmout.delay = new NewAlarmOutInfo.Delay();
                    // In this response the range arrives as delaySupport beside a plain delay
                    // value. The XVR response nests both under delay, as range and value. Keep
                    // both mappings in step with their response shapes.
                    channel.alarmout.delay.range = cl.alarmout.delaySupport;
                    channel.alarmout.delay.value = cl.alarmout.delay;
                    info.channelList.add(channel);
                }
            }
            emitter.onNext(info);
            emitter.onComplete();
        } catch (Exception e) {
            EmitterUtils.onError(emitter, e);
        }
    }

    private static Observable<DeviceIsSupportAlarmVoiceResp> isSupportAlarmVoiceInfoRequest(QvDevice device, int channelId, DeviceApi api) throws Exception {
        return api.getIsSupportAlarmVoiceInfo(DeviceRequestHelp.getIsSupportAlarmVoiceInfo(device, channelId));
    }

    private static ObservableSource isSupportAlarmVoiceInfoSource(DeviceIsSupportAlarmVoiceResp respond) throws Exception {
        return Observable.create(emitter -> emitIsSupportAlarmVoiceInfo(respond, emitter));
    }

    private static void emitIsSupportAlarmVoiceInfo(DeviceIsSupportAlarmVoiceResp respond, ObservableEmitter emitter) throws Exception {
        if (respond == null || respond.getBody() == null) {
            EmitterUtils.onError(emitter, -7);
            return;
        }
        if (respond.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(respond.getBody().getError()));
            return;
        }
        DeviceIsSupportAlarmVoiceResp.Ability ability = new DeviceIsSupportAlarmVoiceResp.Ability();
        if (respond.getBody().getContent() != null) {
            // The channel's ability object from the response is what subscribers receive.
            ability = respond.getBody().getContent().getChannel().getAbility();
            emitter.onNext(ability);
            emitter.onComplete();
        }
    }

    private static Observable<DeviceIsSupportFillLightModeResp> isSupportFillLightModeInfoRequest(QvDevice device, int channelId, DeviceApi api) throws Exception {
        return api.getIsSupportFillLightModeInfo(DeviceRequestHelp.getIsSupportFillLightModeInfo(device, channelId));
    }

    private static ObservableSource isSupportFillLightModeInfoSource(DeviceIsSupportFillLightModeResp respond) throws Exception {
        return Observable.create(emitter -> emitIsSupportFillLightModeInfo(respond, emitter));
    }

    private static void emitIsSupportFillLightModeInfo(DeviceIsSupportFillLightModeResp respond, ObservableEmitter emitter) throws Exception {
        if (respond == null || respond.getBody() == null) {
            EmitterUtils.onError(emitter, -7);
            return;
        }
        if (respond.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(respond.getBody().getError()));
            return;
        }
        if (respond.getBody().getContent() != null) {
            // Only the first channel entry is emitted. The NVR variant below emits the whole
            // content instead.
            emitter.onNext(respond.getBody().getContent().getChannel().get(0));
            emitter.onComplete();
        }
    }

    private static Observable<GetIsSupportSmartLightResp> isSupportSmartLightRequest(QvDevice device, int channelId, DeviceApi api) throws Exception {
        return api.getIsSupportSmartLight(DeviceRequestHelp.getIsSupportSmartLight(device, channelId));
    }

    private static ObservableSource isSupportSmartLightSource(GetIsSupportSmartLightResp respond) throws Exception {
        return Observable.create(emitter -> emitIsSupportSmartLight(respond, emitter));
    }

    private static void emitIsSupportSmartLight(GetIsSupportSmartLightResp respond, ObservableEmitter emitter) throws Exception {
        if (respond == null || respond.getBody() == null) {
            EmitterUtils.onError(emitter, -7);
            return;
        }
        if (respond.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(respond.getBody().getError()));
            return;
        }
        emitter.onNext(respond);
        emitter.onComplete();
    }

    private static Observable<GetMotionDetectionResp> motionDetectionStateRequest(QvDevice device, DeviceApi api) throws Exception {
        return api.getMotionDetectionState(DeviceRequestHelp.getMotionDetection(device));
    }

    private static ObservableSource motionDetectionStateSource(GetMotionDetectionResp respond) throws Exception {
        return Observable.create(emitter -> emitMotionDetectionState(respond, emitter));
    }

    private static void emitMotionDetectionState(GetMotionDetectionResp respond, ObservableEmitter emitter) throws Exception {
        // The raw device error code is passed on unchanged. It is not mapped through
        // convertCgiError as the capability emitters do.
        if (respond.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, respond.getBody().getError());
            return;
        }
        GetMotionDetectionResp.Channel channel = respond.getBody().getContent().getChannel();
        QvDeviceMotionDetectionInfo info = new QvDeviceMotionDetectionInfo();
        // The enabled flag arrives as text and is compared case-sensitively. Only the exact string
        // "true" turns it on.
        info.setEnabled(channel.getMotionDetection().getEnabled().equals("true"));
        info.setId(channel.getId());
        info.setSensitivity(channel.getMotionDetection().getSensitivity());
        info.setRange(channel.getMotionDetection().getRange());
        emitter.onNext(info);
        emitter.onComplete();
    }

    private static Observable<ComRes> setMotionDetectionStateRequest(QvDevice device, int channelId, boolean enabled, DeviceApi api) throws Exception {
        return api.setMotionDetectionState(DeviceRequestHelp.setMotionDetection(device, channelId, enabled));
    }

    private static Observable<GetMoveDetectionInfoResp> moveDetectionInfoRequest(QvDevice device, DeviceApi api) throws Exception {
        return api.getMoveDetectionInfo(DeviceRequestHelp.getMoveDetectionInfo(device));
    }

    /**
     * The response is read here, before Observable.create, so only the boolean is captured. This
     * source never errors. A null response, null body, non-zero error or missing content all emit
     * false.
     */
    private static ObservableSource moveDetectionInfoSource(GetMoveDetectionInfoResp respond) throws Exception {
        GetMoveDetectionInfoResp.Body body = respond != null ? respond.getBody() : null;
        boolean enable = false;
        if (body != null && body.getError() == 0 && body.getContent() != null) {
            enable = body.getContent().isEnabled();
        }
        // The lambda below can capture only an effectively final local, so enable is copied once
        // its value is settled.
        boolean finalEnable = enable;
        return Observable.create(emitter -> emitMoveDetectionInfo(finalEnable, emitter));
    }

    private static void emitMoveDetectionInfo(boolean support, ObservableEmitter emitter) throws Exception {
        emitter.onNext(support);
        emitter.onComplete();
    }

    private static Observable<DeviceNetworkNtpResp> netWorkNtpInfoRequest(QvDevice device, int channelId, DeviceApi api) throws Exception {
        return api.getNetWorkNtpInfo(DeviceRequestHelp.getNetWorkNtpInfo(device, channelId));
    }

    private void emitNetWorkNtpInfo(DeviceNetworkNtpResp respond, QvDevice device, ObservableEmitter emitter) throws Exception {
        dealGetNetWorkNtpInfoResp(emitter, respond, device);
    }

    private ObservableSource netWorkNtpInfoSource(QvDevice device, DeviceNetworkNtpResp respond) throws Exception {
        return Observable.create(emitter -> emitNetWorkNtpInfo(respond, device, emitter));
    }

    private static Observable<GetNewAlarmOutResp> newAlarmOutConfigRequest(QvDevice device, int channelId, DeviceApi api) throws Exception {
        return api.getNewAlarmOutConfig(DeviceRequestHelp.getNewAlarmOutConfig(device, channelId));
    }

    private static ObservableSource newAlarmOutConfigSource(GetNewAlarmOutResp respond) throws Exception {
        return Observable.create(emitter -> emitNewAlarmOutConfig(respond, emitter));
    }

    private static void emitNewAlarmOutConfig(GetNewAlarmOutResp respond, ObservableEmitter emitter) throws Exception {
        try {
            NewAlarmOutInfo info = new NewAlarmOutInfo();
            // A missing response, body or content still emits an empty NewAlarmOutInfo with both
            // lists null.
            if (respond != null && respond.body != null && respond.body.content != null) {
                // 本地继电器
                if (respond.body.content.localAlarmout != null) {
                    info.localChannelList = new ArrayList<>();
                    for (int i = 0; i < respond.body.content.localAlarmout.size(); i++) {
                        NewAlarmOutInfo.LocalChannel channel = new NewAlarmOutInfo.LocalChannel();
                        GetNewAlarmOutResp.LocalAlarmOut local = respond.body.content.localAlarmout.get(i);
                        channel.id = local.id;
                        channel.type = local.type;
                        channel.name = local.name;
                        channel.status = local.status;
                        channel.delay = new NewAlarmOutInfo.Delay();
                        channel.delay.range = local.delay.delaySupport;
                        channel.delay.value = local.delay.value;
                        info.localChannelList.add(channel);
                    }
                }
                // The device returns a single channel object here. It is wrapped in a one-element
                // list so callers read channelList the same way for both response shapes.
                if (respond.body.content.channel != null) {
                    info.channelList = new ArrayList<>();
                    GetNewAlarmOutResp.Channel c = respond.body.content.channel;
                    NewAlarmOutInfo.Channel channel = new NewAlarmOutInfo.Channel();
                    channel.id = c.id;
                    channel.index = c.index;
                    channel.port = c.port;
                    channel.isXVRControlIPC = true; // 是xvr控制的IPC
                    channel.alarmout = new NewAlarmOutInfo.Alarmout();
                    channel.alarmout.name = c.alarmout.name;
                    channel.alarmout.status = c.alarmout.status;
                    channel.alarmout.delay = new NewAlarmOutInfo.Delay();
                    channel.alarmout.delay.range = c.alarmout.delay.range;
                    channel.alarmout.delay.value = c.alarmout.delay.value;
                    info.channelList.add(channel);
                }
            }
            emitter.onNext(info);
            emitter.onComplete();
        } catch (Exception e) {
            EmitterUtils.onError(emitter, e);
        }
    }

    private static Observable<SystemNewAbilityInfoResp> newSystemAbilityInfoRequest(QvDevice device, DeviceApi api) throws Exception {
        return api.getNewSystemAbilityInfo(DeviceRequestHelp.getSystemAudioAbility(device));
    }

    private void emitNewSystemAbilityInfo(SystemNewAbilityInfoResp respond, QvDevice device, ObservableEmitter emitter) throws Exception {
        dealGetNewSystemAbilityInfoResp(emitter, respond, device);
    }

    private ObservableSource newSystemAbilityInfoSource(QvDevice device, SystemNewAbilityInfoResp respond) throws Exception {
        return Observable.create(emitter -> emitNewSystemAbilityInfo(respond, device, emitter));
    }

    /**
     * This is the per-channel form of newSystemAbilityInfoRequest. Both responses go through the
     * same dealGetNewSystemAbilityInfoResp handling.
     */
    private static Observable<SystemNewAbilityInfoResp> newSystemAbilityInfoRequestForChannel(QvDevice device, int channelId, DeviceApi api) throws Exception {
        return api.getNewSystemAbilityInfo(DeviceRequestHelp.getSystemAudioAbility(device, channelId));
    }

    private void emitNewSystemAbilityInfoForChannel(SystemNewAbilityInfoResp respond, QvDevice device, ObservableEmitter emitter) throws Exception {
        dealGetNewSystemAbilityInfoResp(emitter, respond, device);
    }

    private ObservableSource newSystemAbilityInfoSourceForChannel(QvDevice device, SystemNewAbilityInfoResp respond) throws Exception {
        return Observable.create(emitter -> emitNewSystemAbilityInfoForChannel(respond, device, emitter));
    }

    private static Observable<DeviceIsSupportFillLightModeResp> nvrIsSupportFillLightModeInfoRequest(QvDevice device, int channelId, DeviceApi api) throws Exception {
        return api.getIsSupportFillLightModeInfo(DeviceRequestHelp.getNvrIsSupportFillLightModeInfo(device, channelId));
    }

    private static ObservableSource nvrIsSupportFillLightModeInfoSource(DeviceIsSupportFillLightModeResp respond) throws Exception {
        return Observable.create(emitter -> emitNvrIsSupportFillLightModeInfo(respond, emitter));
    }

    private static void emitNvrIsSupportFillLightModeInfo(DeviceIsSupportFillLightModeResp respond, ObservableEmitter emitter) throws Exception {
        if (respond == null || respond.getBody() == null) {
            EmitterUtils.onError(emitter, -7);
            return;
        }
        if (respond.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(respond.getBody().getError()));
            return;
        }
        if (respond.getBody().getContent() != null) {
            // The whole content is emitted here, not the first channel as in
            // emitIsSupportFillLightModeInfo, so subscribers of the two sources receive different
            // types.
            emitter.onNext(respond.getBody().getContent());
            emitter.onComplete();
        }
    }

    // 获取ptz预置点信息
    private static Observable<GetPTZPresetResp> ptzPresetRequest(QvDevice device, DeviceApi api) throws Exception {
        return api.getPTZPreset(DeviceRequestHelp.getPTZPreset(device));
    }

    private static ObservableSource ptzPresetSource(GetPTZPresetResp respond) throws Exception {
        return Observable.create(emitter -> emitPtzPreset(respond, emitter));
    }

    /**
     * On success this emits a newly built list that is never null. It is empty when content or the
     * preset list is missing. A non-zero error goes to onError as the raw device code, without
     * convertCgiError.
     */
    private static void emitPtzPreset(GetPTZPresetResp respond, ObservableEmitter emitter) throws Exception {
        int error = respond.getBody().getError();
        List<GetPTZPresetResp.Preset> presetList = new ArrayList<>();
        if (error == 0) {
            GetPTZPresetResp.Content content = respond.getBody().getContent();
            if (content != null) {
                GetPTZPresetResp.Presetlist presetlist = content.getPresetList();
                if (presetlist != null) {
                    presetList.addAll(presetlist.getPresetsList());
                }
            }
            emitter.onNext(presetList);
            emitter.onComplete();
        } else {
            EmitterUtils.onError(emitter, error);
        }
    }

    // 获取ptz预置点信息 id为channelId
    private static Observable<GetPTZPresetResp> ptzPresetRequestForChannel(QvDevice device, int id, DeviceApi api) throws Exception {
        return api.getPTZPreset(DeviceRequestHelp.getPTZPreset(device, id));
    }

    private static ObservableSource ptzPresetSourceForChannel(GetPTZPresetResp respond) throws Exception {
        return Observable.create(emitter -> emitPtzPresetForChannel(respond, emitter));
    }

    /**
     * Parsing matches emitPtzPreset. Only the request differs, since it names a channel.
     */
    private static void emitPtzPresetForChannel(GetPTZPresetResp respond, ObservableEmitter emitter) throws Exception {
        int error = respond.getBody().getError();
        List<GetPTZPresetResp.Preset> presetList = new ArrayList<>();
        if (error == 0) {
            GetPTZPresetResp.Content content = respond.getBody().getContent();
            if (content != null) {
                GetPTZPresetResp.Presetlist presetlist = content.getPresetList();
                if (presetlist != null) {
                    presetList.addAll(presetlist.getPresetsList());
                }
            }
            emitter.onNext(presetList);
            emitter.onComplete();
        } else {
            EmitterUtils.onError(emitter, error);
        }
    }

    // 获取ptz预置点信息
    private static Observable<GetPTZPresetResp> ptzPresetAllInfoRequest(QvDevice device, DeviceApi api) throws Exception {
        // This request is the same as in ptzPresetRequest. The two differ only in how
        // emitPtzPresetAllInfo maps the response.
        return api.getPTZPreset(DeviceRequestHelp.getPTZPreset(device));
    }

    /**
     * Only preset id and name are copied into QvPTZPresetInfo. The guard position and the
     * edit-name flag are set only when content is present. The preset list is always set, possibly
     * empty.
     */
    private static void emitPtzPresetAllInfo(GetPTZPresetResp respond, ObservableEmitter emitter) throws Exception {
        int error = respond.getBody().getError();
        List<QvPTZPresetInfo> qvPTZPresetInfoList = new ArrayList<>();
        if (error == 0) {
            GetPTZPresetAllInfo info = new GetPTZPresetAllInfo();
            GetPTZPresetResp.Content content = respond.getBody().getContent();
            if (content != null) {
                GetPTZPresetResp.Presetlist presetlist = content.getPresetList();
                if (presetlist != null) {
                    List<GetPTZPresetResp.Preset> presetList = presetlist.getPresetsList();
                    for (int i = 0; i < presetList.size(); i++) {
                        QvPTZPresetInfo temp = new QvPTZPresetInfo();
                        temp.setId(presetList.get(i).getPresetId());
                        temp.setName(presetList.get(i).getPresetName());
                        qvPTZPresetInfoList.add(temp);
                    }
                }
                info.setGuardpositionid(content.getGuardpositionid());
                info.setSupporteditpresetname(content.getSupporteditpresetname());
            }
            info.setPresetList(qvPTZPresetInfoList);
            emitter.onNext(info);
            emitter.onComplete();
        } else {
            EmitterUtils.onError(emitter, error);
        }
    }


    private static ObservableSource readGetPTZPresetAllInfo(GetPTZPresetResp response) throws Exception {
        return Observable.create(emitter -> emitPtzPresetAllInfo(response, emitter));
    }

    private static Observable<GetPTZPresetResp> requestGetPTZPresetAllInfoForChannel(QvDevice device, int chNo, DeviceApi api)
            throws Exception {
        return api.getPTZPreset(DeviceRequestHelp.getPTZPreset(device, chNo));
    }

    private static void emitGetPTZPresetAllInfoForChannel(GetPTZPresetResp res, ObservableEmitter emitter) throws Exception {
        // The device error code is passed on as it is, without convertCgiError.
        if (res.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, res.getBody().getError());
            return;
        }
        GetPTZPresetAllInfo allInfo = new GetPTZPresetAllInfo();
        List<QvPTZPresetInfo> list = new ArrayList<>();
        GetPTZPresetResp.Content content = res.getBody().getContent();
        // If content or its preset list is missing, the result is an empty preset list. Without
        // content, the guard position and edit-name flags are also left unset.
        if (content != null) {
            GetPTZPresetResp.Presetlist presetlist = content.getPresetList();
            if (presetlist != null) {
                List<GetPTZPresetResp.Preset> presetsList = presetlist.getPresetsList();
                for (int i = 0; i < presetsList.size(); i++) {
                    QvPTZPresetInfo info = new QvPTZPresetInfo();
                    info.setId(presetsList.get(i).getPresetId());
                    info.setName(presetsList.get(i).getPresetName());
                    list.add(info);
                }
            }
            allInfo.setGuardpositionid(content.getGuardpositionid());
            allInfo.setSupporteditpresetname(content.getSupporteditpresetname());
        }
        allInfo.setPresetList(list);
        emitter.onNext(allInfo);
        emitter.onComplete();
    }

    private static ObservableSource readGetPTZPresetAllInfoForChannel(GetPTZPresetResp response) throws Exception {
        return Observable.create(emitter -> emitGetPTZPresetAllInfoForChannel(response, emitter));
    }

    private static Observable<PanTiltControlStateResp> requestGetPTZState(QvDevice device, DeviceApi api) throws Exception {
        return api.getPTZState(DeviceRequestHelp.getPTZ(device));
    }

    private static void emitGetPTZState(PanTiltControlStateResp response, ObservableEmitter emitter) throws Exception {
        if (response.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, response.getBody().getError());
            return;
        }
        QvDevicePanTiltControlState data = new QvDevicePanTiltControlState();

        PanTiltControlStateResp.Position position = response.getBody().getContent().getPosition();
        data.setPositionX(position.getPositionX().getValue());
        data.setPositionY(position.getPositionY().getValue());

        // The range is "min,max", for example "-100,100" gives min -100 and max 100. A missing
        // comma or a non-numeric part throws here. Observable.create turns that exception into
        // onError.
        String[] rangeX = position.getPositionX().getRange().split(",");
        data.setMinX(Integer.parseInt(rangeX[0]));
        data.setMaxX(Integer.parseInt(rangeX[1]));
        String[] rangeY = position.getPositionY().getRange().split(",");
        data.setMinY(Integer.parseInt(rangeY[0]));
        data.setMaxY(Integer.parseInt(rangeY[1]));
        // step is optional. When it is absent, the value already in data is kept.
        if (position.getStep() != null) {
            data.setStep(position.getStep());
        }
        emitter.onNext(data);
        emitter.onComplete();
    }

    private static ObservableSource readGetPTZState(PanTiltControlStateResp response) throws Exception {
        return Observable.create(emitter -> emitGetPTZState(response, emitter));
    }

    private static Observable<PanTiltControlStateResp> requestGetPTZStateForChannel(QvDevice device, int chNo, DeviceApi api) throws Exception {
        return api.getPTZState(DeviceRequestHelp.getPTZ(device, chNo));
    }

    /**
     * Same mapping as the single-argument getPTZState, but the request names a channel.
     */
    private static void emitGetPTZStateForChannel(PanTiltControlStateResp response, ObservableEmitter emitter) throws Exception {
        if (response.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, response.getBody().getError());
            return;
        }
        QvDevicePanTiltControlState data = new QvDevicePanTiltControlState();

        PanTiltControlStateResp.Position position = response.getBody().getContent().getPosition();
        data.setPositionX(position.getPositionX().getValue());
        data.setPositionY(position.getPositionY().getValue());

        String[] rangeX = position.getPositionX().getRange().split(",");
        data.setMinX(Integer.parseInt(rangeX[0]));
        data.setMaxX(Integer.parseInt(rangeX[1]));
        String[] rangeY = position.getPositionY().getRange().split(",");
        data.setMinY(Integer.parseInt(rangeY[0]));
        data.setMaxY(Integer.parseInt(rangeY[1]));
        if (position.getStep() != null) {
            data.setStep(position.getStep());
        }
        emitter.onNext(data);
        emitter.onComplete();
    }

    private static ObservableSource readGetPTZStateForChannel(PanTiltControlStateResp response) throws Exception {
        return Observable.create(emitter -> emitGetPTZStateForChannel(response, emitter));
    }

    private static Observable<ComRes> requestGetPlayAlarmAudio(QvDevice device, int chNo, DeviceApi api)
            throws Exception {
        return api.getPlayAlarmAudio(DeviceRequestHelp.getPlayAlarmAudio(device, chNo));
    }

    /**
     * A missing response or body is reported as -7. Device errors go through convertCgiError. Any
     * exception is sent to the emitter instead of being thrown.
     */
    private static void emitGetPlayAlarmAudio(ComRes comRes, ObservableEmitter emitter) throws Exception {
        try {
            if (comRes == null || comRes.getBody() == null) {
                EmitterUtils.onError(emitter, -7);
                return;
            }
            if (comRes.getBody().getError() != 0) {
                EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(comRes.getBody().getError()));
                return;
            }
            emitter.onNext(comRes);
            emitter.onComplete();
        } catch (Exception e) {
            EmitterUtils.onError(emitter, e);
        }
    }

    private static ObservableSource readGetPlayAlarmAudio(ComRes comRes) throws Exception {
        return Observable.create(emitter -> emitGetPlayAlarmAudio(comRes, emitter));
    }

    /**
     * Fetches alarm records with one blocking call. Result code 101 becomes -10036, -15 becomes
     * -10030, and other codes are passed through unchanged.
     */
    private static void executeGetRecordAlarmMessage(DeviceApi deviceApi, QvDevice qvDevice, QvSearchParam searchParam,
            ObservableEmitter emitter) throws Exception {
        try {
            Call<ResponseBody> call = deviceApi.getRecordAlarmInfo(DeviceRequestHelp.getRecordAlarm(qvDevice, searchParam));
            Response<ResponseBody> response = call.execute();
            ResponseBody body = response.body();
            QvSearchMedia searchMedia = new QvSearchMedia();
            QvSearchParam param = searchParam.newInstance();
            // On the param attached to the result, a stream type of -1 is replaced with 1.
            if (param.streamType == -1) param.setStreamType(1);
            searchMedia.setFileList(new ArrayList<>());
            searchMedia.setSearchParam(param);

            // If the response has no body this line throws, and the catch below reports it through
            // onError.
            QvResult<Integer> result = QvDeviceXmlParsing.readRecordList(qvDevice, searchMedia, body.byteStream());
            if (result.retSuccess()) {
                emitter.onNext(searchMedia);
                emitter.onComplete();
            } else {
                if (result.getCode() == 101) {
                    EmitterUtils.onError(emitter, -10036);
                } else if (result.getCode() == -15) {
                    EmitterUtils.onError(emitter, -10030);
                } else {
                    EmitterUtils.onError(emitter, result.getCode());
                }
            }
        } catch (Exception e) {
            EmitterUtils.onError(emitter, e);
        }
    }

    private static ObservableSource requestGetRecordAlarmMessage(QvDevice qvDevice, QvSearchParam searchParam,
            DeviceApi deviceApi) throws Exception {
        return Observable.create(emitter -> executeGetRecordAlarmMessage(deviceApi, qvDevice, searchParam, emitter));
    }

    /**
     * Records the start time when the subscriber receives the api, not when the chain is built.
     * Until this runs the stamp stays 0, and the timing code reads 0 as "never started".
     */
    private static void markGetRecordMessageStart(AtomicLong queryStartNanos, DeviceApi deviceApi) throws Exception {
        queryStartNanos.set(System.nanoTime());
    }

    private static Observable<RecordSessionRes> requestGetRecordMessageSession(QvDevice qvDevice, QvSearchParam searchParam,
            DeviceApi paramsApi) throws Exception {
        return paramsApi.getRecordSession(DeviceRequestHelp.getRecordSession(qvDevice, searchParam));
    }

    /**
     * Fetches every page for one record session. A non-zero session error stops the work before
     * any page is requested: -15 becomes -10030, and any other code goes through convertCgiError.
     */
    private void fetchGetRecordMessagePages(RecordSessionRes sessionRes, DeviceApi deviceApi, QvDevice qvDevice,
            QvSearchParam searchParam, AtomicLong queryStartNanos, ObservableEmitter emitter) throws Exception {
        if (sessionRes.getBody().getError() != 0) {
            if (sessionRes.getBody().getError() == -15) {
                EmitterUtils.onError(emitter, -10030);
            } else {
                LogUtil.e(" shen====session id: " + sessionRes.getBody().getError());
                EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(sessionRes.getBody().getError()));
            }
            return;
        }
        QvSearchMedia searchMedia = new QvSearchMedia();
        // The same searchMedia is passed to every page's parse, so the results from all pages
        // build up in one object.
        searchMedia.setFileList(new ArrayList<>(1));

        int page = 0;
        int more;
        try {
            LogUtil.d("session id: " + sessionRes.getBody().getContent().getRecord().getId());
            // Keep requesting pages until the device reports no more records
            do {
                page++;
                Call<ResponseBody> call = deviceApi.getRecordMessage(DeviceRequestHelp.getRecordMessage(
                        qvDevice, searchParam.getChNo() + 1,
                        sessionRes.getBody().getContent().getRecord().getId()
                ));
                Response<ResponseBody> response = call.execute();
                ResponseBody body = response.body();
                if (body != null) {
                    // try-with-resources closes the page body even on the early return after a
                    // parse failure.
                    try (body) {
                        QvResult<Integer> result = QvDeviceXmlParsing.readRecordList(qvDevice, searchMedia, body.byteStream());
                        if (result.retSuccess()) {
                            // A non-zero result means the device has more pages. The loop stops at
                            // 0.
                            more = result.getResult();
                        } else {
                            EmitterUtils.onError(emitter, result.getCode());
                            return;
                        }
                    }
                } else {
                    // With no body, the error body is closed so the connection is freed. The loop
                    // then ends and whatever was collected so far is still emitted as a success.
                    if (response.errorBody() != null) response.errorBody().close();
                    break;
                }
            } while (more != 0);
        } catch (Exception e) {
            EmitterUtils.onError(emitter, e);
            return;
        }
        // Gives -1 when the start stamp was never set. Otherwise it converts nanoseconds to whole
        // milliseconds, truncating: 2,499,999,999 ns gives 2499 ms.
        long queryStartTime = queryStartNanos.get();
        searchMedia.setRecordQueryElapsedMs(
                queryStartTime == 0 ? -1 : (System.nanoTime() - queryStartTime) / 1_000_000
        );
        searchMedia.setRecordMessageRequestCount(page);

        long startTime = System.currentTimeMillis();
        sortQvMediaFile(searchMedia.getFileList());
        sortQvMediaFile(searchMedia.getMainStreamFileList());
        sortQvMediaFile(searchMedia.getSubStreamFileList());
        // count is always main + sub, even when fileList is narrowed to one stream below.
        searchMedia.setCount(searchMedia.getMainStreamCount() + searchMedia.getSubStreamCount());
        LogUtil.d("sort time: " + (System.currentTimeMillis() - startTime) + "ms");

        // A stream type of -1 takes the main-stream list if there is one and falls back to the
        // sub-stream list. Both lists were sorted above, so the chosen list is already in order.
        if (searchParam.getStreamType() == -1){
            if (searchMedia.getMainStreamFileList() != null) {
                searchMedia.setFileList(searchMedia.getMainStreamFileList());
            }else if(searchMedia.getSubStreamFileList() != null){
                searchMedia.setFileList(searchMedia.getSubStreamFileList());
            }
        }

        emitter.onNext(searchMedia);
        emitter.onComplete();
    }

    private ObservableSource readGetRecordMessageSession(DeviceApi deviceApi, QvDevice qvDevice, QvSearchParam searchParam,
            AtomicLong queryStartNanos, RecordSessionRes sessionRes) throws Exception {
        return Observable.create(emitter -> fetchGetRecordMessagePages(sessionRes, deviceApi, qvDevice, searchParam, queryStartNanos, emitter));
    }

    /**
     * Runs once when the query ends. heldMs uses the same start stamp and the same -1 rule as the
     * elapsed time.
     */
    private static void releaseGetRecordMessageQuery(AtomicLong queryStartNanos, long queryId, QvSearchParam searchParam,
            RetrofitUtil.RecordQueryDeviceApi queryApi) throws Exception {
        long queryStartTime = queryStartNanos.get();
        long heldMs = queryStartTime == 0 ? -1 : (System.nanoTime() - queryStartTime) / 1_000_000;
        LogUtil.i("RECORD_QUERY connection released queryId=" + queryId
                + " channel=" + (searchParam.getChNo() + 1)
                + " heldMs=" + heldMs);
        queryApi.close();
    }

    /**
     * Each call opens its own record-query connection and numbers it from the shared counter. If
     * no connection can be created, the caller gets an error Observable straight away, and there
     * is nothing to close.
     */
    private ObservableSource startGetRecordMessageQuery(QvDevice qvDevice, QvSearchParam searchParam) throws Exception {
        final long queryId = RECORD_QUERY_ID.incrementAndGet();
        final RetrofitUtil.RecordQueryDeviceApi queryApi = RetrofitUtil.createRecordQueryDeviceApi(qvDevice);
        if (queryApi == null) return Observable.error(new IllegalStateException("record DeviceApi unavailable"));

        final DeviceApi deviceApi = queryApi.getDeviceApi();
        LogUtil.i("RECORD_QUERY parallel start queryId=" + queryId
                + " channel=" + (searchParam.getChNo() + 1));

        AtomicLong queryStartNanos = new AtomicLong();
        // Order matters. doOnNext stamps the start time when the subscription emits, then the
        // session is opened, then all pages are fetched. doFinally closes queryApi whether the
        // chain completes, errors or is disposed.
        return Observable.just(deviceApi)
                .doOnNext(api -> markGetRecordMessageStart(queryStartNanos, api))
                .flatMap(paramsApi -> requestGetRecordMessageSession(qvDevice, searchParam, paramsApi))
                .flatMap(sessionRes -> readGetRecordMessageSession(deviceApi, qvDevice, searchParam, queryStartNanos,
                        (RecordSessionRes) sessionRes))
                .doFinally(() -> releaseGetRecordMessageQuery(queryStartNanos, queryId, searchParam, queryApi));
    }

    private static Observable<DeviceRecordDay> requestGetRecordSearch(QvDevice device, String date, int chNo, String os,
            String streamType, DeviceApi api) throws Exception {
        return api.getRecordSearch(DeviceRequestHelp.getRecordSearch(device, date, chNo, os, streamType));
    }

    private void emitGetRecordSearch(DeviceRecordDay dayRes, ObservableEmitter emitter) throws Exception {
        dealGetDeviceRecordDay(emitter, dayRes);
    }

    private ObservableSource readGetRecordSearch(DeviceRecordDay dayRes) throws Exception {
        return Observable.create(emitter -> emitGetRecordSearch(dayRes, emitter));
    }

    private static Observable<ScreenFlipStateGetRes> requestGetScreenFlipState(QvDevice device, DeviceApi api) throws Exception {
        return api.getScreenFlipState(DeviceRequestHelp.getScreenFlipState(device));
    }

    private void emitGetScreenFlipState(ScreenFlipStateGetRes response, ObservableEmitter emitter) throws Exception {
        if (response.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, response.getBody().getError());
            return;
        }
        QvDeviceScreenFlipState data = new QvDeviceScreenFlipState();
        data.setState(getScreenFlipState(response.getBody().getContent().getMirror().getValue()));
        // rotate is optional. If it is absent or empty the angle is not set. Any value other than
        // r90, r180 or r270 sets 0.
        if (response.getBody().getContent().getRotate() != null) {
            String value = response.getBody().getContent().getRotate().getValue();
            if (!TextUtils.isEmpty(value)) {
                switch (value) {
                    case "r90":
                        data.setAngle(90);
                        break;
                    case "r180":
                        data.setAngle(180);
                        break;
                    case "r270":
                        data.setAngle(270);
                        break;
                    default:
                        data.setAngle(0);
                        break;
                }
            }
        }
        emitter.onNext(data);
        emitter.onComplete();
    }

    private ObservableSource readGetScreenFlipState(ScreenFlipStateGetRes response) throws Exception {
        return Observable.create(emitter -> emitGetScreenFlipState(response, emitter));
    }

    private static Observable<GetAlarmInputResp> requestGetShareNvrAlarmInputInfo(QvDevice device, int pageIndex, int pageSize,
            boolean isCache, DeviceApi api) throws Exception {
        // The command string selects the alarm-input query. Paging and cache values are sent to
        // the device as given.
        return api.getAlarmInputInfo(DeviceRequestHelp.getShareNvrAlarmInputInfo("get.alarm.alarmin", device, pageIndex, pageSize, isCache));
    }

    private static void emitGetShareNvrAlarmInputInfo(GetAlarmInputResp response, ObservableEmitter emitter)
            throws Exception {
        if (response.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, response.getBody().getError());
            return;
        }
        GetAlarmInputResp.Content content = response.getBody().getContent();
        // Sized to the channel count. A channel without alarmin data still produces an entry, just
        // without its alarmin.
        List<QvAlarmInputInfo> list = new ArrayList<>(content.getChannel().size());
        for (int i = 0; i < content.getChannel().size(); i++) {
            QvAlarmInputInfo info = new QvAlarmInputInfo();
            GetAlarmInputResp.Channel channel = (GetAlarmInputResp.Channel) content.getChannel().get(i);
            info.setId(channel.getId());
            if (channel.getAlarmin() != null) {
                QvAlarmInputInfo.Alarmin alarmin = new QvAlarmInputInfo.Alarmin(
                        channel.getAlarmin().getEnabled(),
                        channel.getAlarmin().getType(),
                        channel.getAlarmin().getName()
                );
                info.setAlarmin(alarmin);
            }
            list.add(info);
        }
        emitter.onNext(list);
        emitter.onComplete();
    }

    private static ObservableSource readGetShareNvrAlarmInputInfo(GetAlarmInputResp response) throws Exception {
        return Observable.create(emitter -> emitGetShareNvrAlarmInputInfo(response, emitter));
    }

    private static Observable<GetSmartLightInfoResp> requestGetSmartLightInfo(QvDevice device, int chNo, DeviceApi api)
            throws Exception {
        return api.getSmartLightInfo(DeviceRequestHelp.getSmartLightInfo(device, chNo));
    }

    private static void emitGetSmartLightInfo(GetSmartLightInfoResp response, ObservableEmitter emitter)
            throws Exception {
        GetSmartLightInfoResp.Body body = response.getBody();
        if (body.getError() != 0) {
            EmitterUtils.onError(emitter, body.getError());
            return;
        }
        GetSmartLightInfoResp.Content content = body.getContent();
        // getRoom() is only the starting capacity: the list still starts empty and grows with
        // lightInfoList. A negative value would throw IllegalArgumentException.
        List<QvDeviceSmartLightInfo.LightInfo> list = new ArrayList<>(content.getRoom());
        List<GetSmartLightInfoResp.LightInfo> lightInfoList = content.getList();
        for (GetSmartLightInfoResp.LightInfo lightInfo : lightInfoList) {
            QvDeviceSmartLightInfo.LightInfo info = new QvDeviceSmartLightInfo.LightInfo(
                    lightInfo.getName(),
                    lightInfo.getState(),
                    lightInfo.getNum()
            );
            list.add(info);
        }
        emitter.onNext(new QvDeviceSmartLightInfo(content.getRoom(), content.getLightNum(), list));
        emitter.onComplete();
    }

    private static ObservableSource readGetSmartLightInfo(GetSmartLightInfoResp response) throws Exception {
        return Observable.create(emitter -> emitGetSmartLightInfo(response, emitter));
    }

    private static Observable<DeviceSoundLightConfigResp> requestGetSoundLightConfig(QvDevice device, int chNo, DeviceApi api)
            throws Exception {
        return api.getSoundLightInfo(DeviceRequestHelp.getSoundLightConfig(device, chNo));
    }

    /*
     * Builds device CGI requests through DeviceApi and turns each response into a Qv entity or a plain
     * value, delivered through an Observable.
     */
    /**
     * Converts a sound-and-light config response. A null response or body is reported as -7, and a
     * non-zero device error is mapped through convertCgiError before reaching onError. On success
     * it emits exactly one QvDeviceSoundLightControlInfo, then completes.
     */
    private static void emitGetSoundLightConfig(DeviceSoundLightConfigResp deviceSoundLightConfigResp, ObservableEmitter e)
            throws Exception {
        if (deviceSoundLightConfigResp == null || deviceSoundLightConfigResp.getBody() == null) {
            EmitterUtils.onError(e, -7);
            return;
        }
        if (deviceSoundLightConfigResp.getBody().getError() != 0) {
            EmitterUtils.onError(e, QvNetDeviceCoreHelper.convertCgiError(deviceSoundLightConfigResp.getBody().getError()));
            return;
        }
        QvDeviceSoundLightControlInfo qvDeviceSoundLightControlInfo = new QvDeviceSoundLightControlInfo();
        List<DeviceSoundLightConfigResp.ChannelInfo> channelList = deviceSoundLightConfigResp.getBody().getContent().getChannel();

        List<QvDeviceSoundLightControlInfo.ChannelInfo> qvChannelInfoList = new ArrayList<>();
        // When the device returns no channel list, setChannelList is never called and the emitted
        // object keeps its default. An empty list is still set as an empty list.
        if (channelList != null) {
            for (int i = 0; i < channelList.size(); i++) {
                DeviceSoundLightConfigResp.ChannelInfo channelInfo = channelList.get(i);
                // One entry is produced per device channel, in device order. Each section below is
                // optional, and a section the device omits leaves its setter uncalled rather than
                // set to null.
                QvDeviceSoundLightControlInfo.ChannelInfo info = new QvDeviceSoundLightControlInfo.ChannelInfo(channelInfo.getId());

                // 一键布控
                DeviceSoundLightConfigResp.SoundAndLightOneKeyCtrlInfo soundAndLight = channelInfo.getSoundAndLightOneKeyCtrl();
                if (soundAndLight != null) {
                    QvDeviceSoundLightControlInfo.SoundAndLightOneKeyCtrlInfo qvSoundAndLight = new QvDeviceSoundLightControlInfo.SoundAndLightOneKeyCtrlInfo(soundAndLight.getCtrlState(), soundAndLight.getCtrlPreview());
                    info.setSoundAndLightOneKeyCtrl(qvSoundAndLight);
                }

                // 报警灯连动
                DeviceSoundLightConfigResp.WarningLightLinkState button = channelInfo.getWarningLightLinkState();
                if (button != null) {
                    // A LightMode is always created, even when the device omits it. The
                    // WarningLightLinkState therefore never holds a null LightMode, only one with
                    // no modes set.
                    QvDeviceSoundLightControlInfo.LightMode lightMode = new QvDeviceSoundLightControlInfo.LightMode();
                    if (button.getLightMode()!= null) {
                        lightMode.setSelectMode(button.getLightMode().getSelectMode());
                        lightMode.setSupportMode(button.getLightMode().getSupportMode());
                    }
                    QvDeviceSoundLightControlInfo.WarningLightLinkState qvButton = new QvDeviceSoundLightControlInfo.WarningLightLinkState(button.getCtrlState(), lightMode);
                    info.setWarningLightLinkState(qvButton);
                }

                // 报警声连动
                DeviceSoundLightConfigResp.AlarmLinkageSiren siren = channelInfo.getAlarmLinkageSiren();
                if (siren != null) {
                    QvDeviceSoundLightControlInfo.AlarmLinkageSiren qvSiren = new QvDeviceSoundLightControlInfo.AlarmLinkageSiren(siren.getCtrlState());
                    info.setAlarmLinkageSiren(qvSiren);
                }

                // 报警持续时间
                DeviceSoundLightConfigResp.Duration duration = channelInfo.getDuration();
                if (duration != null) {
                    QvDeviceSoundLightControlInfo.Duration qvDuration = new QvDeviceSoundLightControlInfo.Duration(duration.getSupport(), duration.getCurrentTime());
                    info.setDuration(qvDuration);
                }

                // 时间段配置
                DeviceSoundLightConfigResp.TimeSlotConfig timeSlot = channelInfo.getTimeSlotConfig();
                if (timeSlot != null && timeSlot.getTimeSlot() != null) {
                    List<QvDeviceSoundLightControlInfo.TimeSlot> qvSlotList = new ArrayList<QvDeviceSoundLightControlInfo.TimeSlot>();
                    for (DeviceSoundLightConfigResp.TimeSlotItem cgiSlot : timeSlot.getTimeSlot()) {
                        // Slots are copied field by field and keep the device's order.
                        QvDeviceSoundLightControlInfo.TimeSlot item = new QvDeviceSoundLightControlInfo.TimeSlot(cgiSlot.getId(), cgiSlot.getStartTime(), cgiSlot.getEndTime(), cgiSlot.getEnabled(), cgiSlot.getDaysOfWeek());
                        qvSlotList.add(item);
                    }
                    QvDeviceSoundLightControlInfo.TimeSlotConfig qvTimeSlot = new QvDeviceSoundLightControlInfo.TimeSlotConfig(qvSlotList);
                    info.setTimeSlotConfig(qvTimeSlot);
                }

                qvChannelInfoList.add(info);
            }
            qvDeviceSoundLightControlInfo.setChannelList(qvChannelInfoList);
        }

        // onNext must come before onComplete, because RxJava drops items emitted after completion.
        e.onNext(qvDeviceSoundLightControlInfo);
        e.onComplete();
    }

    private static ObservableSource readGetSoundLightConfig(DeviceSoundLightConfigResp resp) throws Exception {
        // Observable.create runs the conversion once per subscription, and RxJava 2 routes any
        // exception thrown inside it to onError. So a missing nested section that throws during
        // conversion ends the stream with an error instead of crashing the caller.
        return Observable.create(e -> emitGetSoundLightConfig(resp, e));
    }

    private static Observable<DeviceSoundLightConfigResp> requestGetSoundLightConfigForLight(QvDevice device, int mode, int channel, DeviceApi api)
            throws Exception {
        return api.getSoundLightInfo(DeviceRequestHelp.getSoundLightConfig(device, mode, channel));
    }

    /**
     * Same conversion as the other sound-and-light handler, with the same -7 and convertCgiError
     * error rules.
     */
    private static void emitGetSoundLightConfigForLight(DeviceSoundLightConfigResp deviceSoundLightConfigResp, ObservableEmitter e)
            throws Exception {
        if (deviceSoundLightConfigResp == null || deviceSoundLightConfigResp.getBody() == null) {
            EmitterUtils.onError(e, -7);
            return;
        }
        if (deviceSoundLightConfigResp.getBody().getError() != 0) {
            EmitterUtils.onError(e, QvNetDeviceCoreHelper.convertCgiError(deviceSoundLightConfigResp.getBody().getError()));
            return;
        }
        QvDeviceSoundLightControlInfo qvDeviceSoundLightControlInfo = new QvDeviceSoundLightControlInfo();
        List<DeviceSoundLightConfigResp.ChannelInfo> channelList = deviceSoundLightConfigResp.getBody().getContent().getChannel();

        List<QvDeviceSoundLightControlInfo.ChannelInfo> qvChannelInfoList = new ArrayList<>();
        // A null channel list leaves setChannelList uncalled, as in the other handler.
        if (channelList != null) {
            for (int i = 0; i < channelList.size(); i++) {
                DeviceSoundLightConfigResp.ChannelInfo channelInfo = channelList.get(i);
                QvDeviceSoundLightControlInfo.ChannelInfo info = new QvDeviceSoundLightControlInfo.ChannelInfo(channelInfo.getId());

                // 一键布控
                DeviceSoundLightConfigResp.SoundAndLightOneKeyCtrlInfo soundAndLight = channelInfo.getSoundAndLightOneKeyCtrl();
                if (soundAndLight != null) {
                    QvDeviceSoundLightControlInfo.SoundAndLightOneKeyCtrlInfo qvSoundAndLight = new QvDeviceSoundLightControlInfo.SoundAndLightOneKeyCtrlInfo(soundAndLight.getCtrlState(), soundAndLight.getCtrlPreview());
                    info.setSoundAndLightOneKeyCtrl(qvSoundAndLight);
                }

                // 报警灯连动
                DeviceSoundLightConfigResp.WarningLightLinkState button = channelInfo.getWarningLightLinkState();
                if (button != null) {
                    // Always non-null here, even when the device sends no light mode.
                    QvDeviceSoundLightControlInfo.LightMode lightMode = new QvDeviceSoundLightControlInfo.LightMode();
                    if (button.getLightMode()!= null) {
                        lightMode.setSelectMode(button.getLightMode().getSelectMode());
                        lightMode.setSupportMode(button.getLightMode().getSupportMode());
                    }
                    QvDeviceSoundLightControlInfo.WarningLightLinkState qvButton = new QvDeviceSoundLightControlInfo.WarningLightLinkState(button.getCtrlState(), lightMode);
                    info.setWarningLightLinkState(qvButton);
                }

                // 报警声连动
                DeviceSoundLightConfigResp.AlarmLinkageSiren siren = channelInfo.getAlarmLinkageSiren();
                if (siren != null) {
                    QvDeviceSoundLightControlInfo.AlarmLinkageSiren qvSiren = new QvDeviceSoundLightControlInfo.AlarmLinkageSiren(siren.getCtrlState());
                    info.setAlarmLinkageSiren(qvSiren);
                }

                // 报警持续时间
                DeviceSoundLightConfigResp.Duration duration = channelInfo.getDuration();
                if (duration != null) {
                    QvDeviceSoundLightControlInfo.Duration qvDuration = new QvDeviceSoundLightControlInfo.Duration(duration.getSupport(), duration.getCurrentTime());
                    info.setDuration(qvDuration);
                }

                // 时间段配置
                DeviceSoundLightConfigResp.TimeSlotConfig timeSlot = channelInfo.getTimeSlotConfig();
                if (timeSlot != null && timeSlot.getTimeSlot() != null) {
                    List<QvDeviceSoundLightControlInfo.TimeSlot> qvSlotList = new ArrayList<QvDeviceSoundLightControlInfo.TimeSlot>();
                    for (DeviceSoundLightConfigResp.TimeSlotItem cgiSlot : timeSlot.getTimeSlot()) {
                        QvDeviceSoundLightControlInfo.TimeSlot item = new QvDeviceSoundLightControlInfo.TimeSlot(cgiSlot.getId(), cgiSlot.getStartTime(), cgiSlot.getEndTime(), cgiSlot.getEnabled(), cgiSlot.getDaysOfWeek());
                        qvSlotList.add(item);
                    }
                    QvDeviceSoundLightControlInfo.TimeSlotConfig qvTimeSlot = new QvDeviceSoundLightControlInfo.TimeSlotConfig(qvSlotList);
                    info.setTimeSlotConfig(qvTimeSlot);
                }

                qvChannelInfoList.add(info);
            }
            qvDeviceSoundLightControlInfo.setChannelList(qvChannelInfoList);
        }

        e.onNext(qvDeviceSoundLightControlInfo);
        e.onComplete();
    }

    private static ObservableSource readGetSoundLightConfigForLight(DeviceSoundLightConfigResp resp) throws Exception {
        return Observable.create(e -> emitGetSoundLightConfigForLight(resp, e));
    }

    /**
     * Request without a channel, using the "get.hdd.base" envelope.
     */
    private static Observable<GetDeviceStorageResp> requestGetStorageInfo(QvDevice device, DeviceApi api) throws Exception {
        return api.getStorageInfo(DeviceRequestHelp.initSimpleEnvelope(device, "get.hdd.base"));
    }

    /**
     * Converts a "get.hdd.base" response into QvDeviceStorageInfo. A null response or body gives
     * -7, and a device error goes through convertCgiError.
     */
    private static void emitGetStorageInfo(GetDeviceStorageResp getDeviceStorageResp, ObservableEmitter e)
            throws Exception {
        if (getDeviceStorageResp == null || getDeviceStorageResp.getBody() == null) {
            EmitterUtils.onError(e, -7);
            return;
        }
        if (getDeviceStorageResp.getBody().getError() != 0) {
            EmitterUtils.onError(e, QvNetDeviceCoreHelper.convertCgiError(getDeviceStorageResp.getBody().getError()));
            return;
        }
        // A missing content, hdd or base section, or a null data list, throws here. Inside
        // Observable.create that arrives as onError.
        GetDeviceStorageResp.Base base = getDeviceStorageResp.getBody().getContent().getHdd().getBase();
        QvDeviceStorageInfo qvStorageInfo = new QvDeviceStorageInfo();
        // Sized from the device list, so there is exactly one Hdd per reported disk, in device
        // order.
        List<QvDeviceStorageInfo.Hdd> hddList = new ArrayList<>(base.getDataList().size());
        qvStorageInfo.setHddList(hddList);
        qvStorageInfo.setTotalSum(getLongValue(base.getTotalSum()));
        qvStorageInfo.setFreeSum(getLongValue(base.getFreeSum()));
        for (GetDeviceStorageResp.Data data : base.getDataList()) {
            QvDeviceStorageInfo.Hdd hdd = new QvDeviceStorageInfo.Hdd();
            // Absent disks still carry exist, diskId and status; every other field keeps its
            // default.
            hdd.setExist(isCgiTrue(data.getExist()));
            hdd.setDiskId(data.getDiskId());
            hdd.setStatus(data.getStatus());
            // details are only filled in for a present disk
            if (hdd.isExist()) {
                hdd.setName(data.getName());
                hdd.setAttributes(data.getAttr());
                hdd.setType(data.getType());
                hdd.setTotal(getLongValue(data.getTotal()));
                hdd.setFree(getLongValue(data.getFree()));
                hdd.setGroupId(data.getGroupId());
            }
            hddList.add(hdd);
        }

        e.onNext(qvStorageInfo);
        e.onComplete();
    }

    private static ObservableSource readGetStorageInfo(GetDeviceStorageResp resp) throws Exception {
        return Observable.create(e -> emitGetStorageInfo(resp, e));
    }

    /**
     * Same "get.hdd.base" envelope, but scoped to one channel.
     */
    private static Observable<GetDeviceStorageResp> requestGetStorageInfoForChannel(QvDevice device, int channel, DeviceApi api) throws Exception {
        return api.getStorageInfo(DeviceRequestHelp.initSimpleEnvelope(device, "get.hdd.base", channel));
    }

    /**
     * Same storage conversion as the request without a channel, used for the per-channel
     * "get.hdd.base" request.
     */
    private static void emitGetStorageInfoForChannel(GetDeviceStorageResp getDeviceStorageResp, ObservableEmitter e)
            throws Exception {
        if (getDeviceStorageResp == null || getDeviceStorageResp.getBody() == null) {
            EmitterUtils.onError(e, -7);
            return;
        }
        if (getDeviceStorageResp.getBody().getError() != 0) {
            EmitterUtils.onError(e, QvNetDeviceCoreHelper.convertCgiError(getDeviceStorageResp.getBody().getError()));
            return;
        }
        // A missing nested section throws, and that surfaces as onError.
        GetDeviceStorageResp.Base base = getDeviceStorageResp.getBody().getContent().getHdd().getBase();
        QvDeviceStorageInfo qvStorageInfo = new QvDeviceStorageInfo();
        List<QvDeviceStorageInfo.Hdd> hddList = new ArrayList<>(base.getDataList().size());
        qvStorageInfo.setHddList(hddList);
        qvStorageInfo.setTotalSum(getLongValue(base.getTotalSum()));
        qvStorageInfo.setFreeSum(getLongValue(base.getFreeSum()));
        for (GetDeviceStorageResp.Data data : base.getDataList()) {
            QvDeviceStorageInfo.Hdd hdd = new QvDeviceStorageInfo.Hdd();
            hdd.setExist(isCgiTrue(data.getExist()));
            hdd.setDiskId(data.getDiskId());
            hdd.setStatus(data.getStatus());
            // details are only filled in for a present disk
            if (hdd.isExist()) {
                hdd.setName(data.getName());
                hdd.setAttributes(data.getAttr());
                hdd.setType(data.getType());
                hdd.setTotal(getLongValue(data.getTotal()));
                hdd.setFree(getLongValue(data.getFree()));
                hdd.setGroupId(data.getGroupId());
            }
            hddList.add(hdd);
        }

        e.onNext(qvStorageInfo);
        e.onComplete();
    }

    private static ObservableSource readGetStorageInfoForChannel(GetDeviceStorageResp resp) throws Exception {
        return Observable.create(e -> emitGetStorageInfoForChannel(resp, e));
    }

    /**
     * Sends the given state through the setSummerTime request and returns the device's raw reply.
     */
    private static Observable<ComRes> requestSetSummerTimeState(QvDevice device, int state, DeviceApi api)
            throws Exception {
        return api.setSummerTimeState(DeviceRequestHelp.setSummerTime(device, state));
    }

    private static Observable<SystemAbilityInfoResp> requestGetSystemAbilityInfo(QvDevice device, DeviceApi api) throws Exception {
        return api.getSystemAbilityInfo(DeviceRequestHelp.getSystemAbilityInfo(device));
    }

    /**
     * All validation and mapping for this response is done by dealGetSystemAbilityInfoResp.
     */
    private void emitGetSystemAbilityInfo(SystemAbilityInfoResp resp, ObservableEmitter emitter) throws Exception {
        dealGetSystemAbilityInfoResp(emitter, resp);
    }

    private ObservableSource readGetSystemAbilityInfo(SystemAbilityInfoResp resp) throws Exception {
        return Observable.create(emitter -> emitGetSystemAbilityInfo(resp, emitter));
    }

    private static Observable<DeviceSystemAudioResp> requestGetSystemAudioAbility(QvDevice device, DeviceApi api) throws Exception {
        return api.getSystemAudioAbility(DeviceRequestHelp.getSystemAudioAbility(device));
    }

    /**
     * The device error code is forwarded unchanged, without convertCgiError. Success emits the
     * audioset value from msk0 as an Integer.
     */
    private static void emitGetSystemAudioAbility(DeviceSystemAudioResp resp, ObservableEmitter emitter)
            throws Exception {
        if (resp.getBody().getError().intValue() != 0) {
            EmitterUtils.onError(emitter, resp.getBody().getError().intValue());
            return;
        }
        emitter.onNext(Integer.valueOf(resp.getBody().getContent().getSys().getAbility().getOption().getMsk0()
                .getAudioset()));
        emitter.onComplete();
    }

    private static ObservableSource readGetSystemAudioAbility(DeviceSystemAudioResp resp) throws Exception {
        return Observable.create(emitter -> emitGetSystemAudioAbility(resp, emitter));
    }

    private static Observable<DeviceSystemAudioResp> requestGetSystemAudioAbilityForChannel(QvDevice device, int channelNo, DeviceApi api)
            throws Exception {
        return api.getSystemAudioAbility(DeviceRequestHelp.getSystemAudioAbility(device, channelNo));
    }

    /**
     * Unlike the handler without a channel, this one reports a null response or body as -7 and
     * maps device errors through convertCgiError.
     */
    private static void emitGetSystemAudioAbilityForChannel(DeviceSystemAudioResp resp, ObservableEmitter emitter)
            throws Exception {
        if (resp == null || resp.getBody() == null) {
            EmitterUtils.onError(emitter, -7);
            return;
        }
        if (resp.getBody().getError().intValue() != 0) {
            EmitterUtils.onError(emitter,
                    QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError().intValue()));
            return;
        }
        emitter.onNext(Integer.valueOf(resp.getBody().getContent().getSys().getAbility().getOption().getMsk0()
                .getAudioset()));
        emitter.onComplete();
    }

    private static ObservableSource readGetSystemAudioAbilityForChannel(DeviceSystemAudioResp resp) throws Exception {
        return Observable.create(emitter -> emitGetSystemAudioAbilityForChannel(resp, emitter));
    }

    private static Observable<DeviceSystemInfoResp> requestGetSystemInfoByCgi(QvDevice device, int channelNo, DeviceApi api)
            throws Exception {
        return api.getSystemInfoByCgi(DeviceRequestHelp.getDeviceSystemInfo(device, channelNo));
    }

    /**
     * All validation and mapping for this response is done by dealGetDeviceSystemInfo.
     */
    private void emitGetSystemInfoByCgi(DeviceSystemInfoResp resp, ObservableEmitter emitter) throws Exception {
        dealGetDeviceSystemInfo(emitter, resp);
    }

    private ObservableSource readGetSystemInfoByCgi(DeviceSystemInfoResp resp) throws Exception {
        return Observable.create(emitter -> emitGetSystemInfoByCgi(resp, emitter));
    }

    private static Observable<GetSystemInfoResp> requestGetSystemInfoNewRetry(QvDevice device, DeviceApi api) throws Exception {
        return api.getDeviceSystemInfo(DeviceRequestHelp.getDeviceSystemInfo(device));
    }

    /**
     * Never calls onError. It always emits a single Integer and completes, so callers must inspect
     * the value. 0 passes through as success, and any other non -1 device code is emitted as a
     * value, not as an error.
     */
    private static void emitGetSystemInfoNewRetry(GetSystemInfoResp resp, ObservableEmitter emitter)
            throws Exception {
        GetSystemInfoResp.Body body = resp.getBody();
        // emitted when there is no body or the device reports -1
        Integer fallbackCode = -10007;
        if (body == null) {
            emitter.onNext(fallbackCode);
            emitter.onComplete();
        } else {
            // Only -1 is replaced by the fallback; every other code, including positive ones, is
            // passed through as is.
            int error = body.getError();
            if (error != -1) {
                emitter.onNext(error);
                emitter.onComplete();
            } else {
                emitter.onNext(fallbackCode);
                emitter.onComplete();
            }
        }
    }

    private static ObservableSource readGetSystemInfoNewRetry(GetSystemInfoResp resp) throws Exception {
        return Observable.create(emitter -> emitGetSystemInfoNewRetry(resp, emitter));
    }

    private static Observable<TfCardInfoResp> requestGetTfCardInfo(QvDevice device, DeviceApi api) throws Exception {
        return api.getTfCardInfo(DeviceRequestHelp.getTfCardInfo(device));
    }

    /**
     * A device error is forwarded unmapped.
     */
    private void emitGetTfCardInfo(TfCardInfoResp resp, ObservableEmitter emitter) throws Exception {
        if (resp.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, resp.getBody().getError());
            return;
        }
        QvDeviceTfCardInfo info = new QvDeviceTfCardInfo();
        // Exact, case-sensitive comparison: any value other than "true" counts as not formatting.
        // A null formatting field throws, which Observable.create turns into onError.
        boolean formatting = resp.getBody().getContent().getFormatting().equals("true");
        // the card list is only read while the card is not being formatted
        if (!formatting) {
            List<QvDeviceTfCardInfo.Info> list = new ArrayList<>();
            for (TfCardInfoResp.Data data : resp.getBody().getContent().getDataList().getDataList()) {
                // A disk counts as present only when exist is exactly "true". The status is
                // translated by getTfCardState before it is stored.
                list.add(new QvDeviceTfCardInfo.Info(data.getExist().equals("true"), data.getDiskId(),
                        getTfCardState(data.getStatus()), data.getTotal(), data.getFree()));
            }
            info.setInfoList(list);
        }
        // The totals below are set even while formatting, when the info list is left unset.
        info.setFormatting(formatting);
        info.setTotalSum(resp.getBody().getContent().getTotalSum());
        info.setFreeSum(resp.getBody().getContent().getFreeSum());
        emitter.onNext(info);
        emitter.onComplete();
    }

    private ObservableSource readGetTfCardInfo(TfCardInfoResp resp) throws Exception {
        return Observable.create(emitter -> emitGetTfCardInfo(resp, emitter));
    }

    private static Observable<GetTimeZoneResp> requestGetTimeZone(QvDevice device, DeviceApi api) throws Exception {
        return api.getTimeZone(DeviceRequestHelp.getTimeZone(device));
    }

    /**
     * A device error is forwarded unmapped.
     */
    private static void emitGetTimeZone(GetTimeZoneResp resp, ObservableEmitter emitter) throws Exception {
        if (resp.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, resp.getBody().getError());
            return;
        }
        GetTimeZoneResp.Time time = resp.getBody().getContent().getTime();
        // result is "timeZone,datetime"
        emitter.onNext(time.getTimeZone() + "," + time.getDatetime());
        emitter.onComplete();
    }

    private static ObservableSource readGetTimeZone(GetTimeZoneResp resp) throws Exception {
        return Observable.create(emitter -> emitGetTimeZone(resp, emitter));
    }

    /**
     * Requests the alarm program schedule identified by number and scheduleID.
     */
    private static Observable<GetAlarmProgramResp> requestGetVSUAlarmMotionDetectionTruenSchedule(QvDevice device, int number, int scheduleID,
            DeviceApi api) throws Exception {
        return api.getAlarmProgramSchedule(DeviceRequestHelp.getVSUAlarmProgram(device, number, scheduleID));
    }


    /*
     * Pairs of helpers: the static ones send a request built by DeviceRequestHelp through DeviceApi,
     * and the others turn the device's reply into an Observable of Qv entities. Some replies pass a
     * non-zero error through convertCgiError first and some pass it raw, so callers see different code
     * spaces depending on the call.
     */
    /**
     * Reads the schedule of only the first alarm type present, in this order: video lost, shelter,
     * motion, alarm in, area intrusion, line crossing, region entrance, region exiting. If body,
     * content or channel is null, nothing is emitted and the Observable never completes.
     */
    private ObservableSource<? extends QvDeviceTruenScheduleInfo> truenScheduleSource(GetAlarmProgramResp resp) throws Exception {
        return Observable.create(emitter -> {
            GetAlarmProgramResp.Body body = resp.getBody();
            if (body != null) {
                GetAlarmProgramResp.Content content = body.getContent();
                if (content != null) {
                    GetAlarmProgramResp.Channel channel = content.getChannel();
                    if (channel != null) {
                        GetAlarmProgramResp.Schedule schedule = null;
                        QvDeviceTruenScheduleInfo truenScheduleInfo = new QvDeviceTruenScheduleInfo();
                        // The info object is emitted even when no schedule is found, with its
                        // program list left unset.
                        if (channel.getVideolost() != null) {
                            schedule = channel.getVideolost().getSchedule();
                        } else if (channel.getVideoshelter() != null) {
                            schedule = channel.getVideoshelter().getSchedule();
                            // The truen schedule is taken only from video shelter and motion
                            // detection.
                            truenScheduleInfo.truenSchedule = channel.getVideoshelter().getTruenschedule();
                        } else if (channel.getMotiondetection() != null) {
                            // For motion detection the plain schedule wins. The truen schedule is
                            // read only when the plain schedule is null, so the two are never both
                            // filled from motion.
                            if (channel.getMotiondetection().getSchedule() != null) {
                                schedule = channel.getMotiondetection().getSchedule();
                            } else if (channel.getMotiondetection().getTruenschedule() != null) {
                                truenScheduleInfo.truenSchedule = channel.getMotiondetection().getTruenschedule();
                            }
                        } else if (channel.getAlarmin() != null) {
                            schedule = channel.getAlarmin().getSchedule();
                        } else if(channel.getAreaintrusion() != null) {
                            schedule = channel.getAreaintrusion().getSchedule();
                        }else if(channel.getLinecrossing() != null) {
                            schedule = channel.getLinecrossing().getSchedule();
                        }else if(channel.getRegionentrance() != null) {
                            schedule = channel.getRegionentrance().getSchedule();
                        }else if(channel.getRegionexiting() != null) {
                            schedule = channel.getRegionexiting().getSchedule();
                        }
                        if (schedule != null) {
                            truenScheduleInfo.qvDeviceVSUAlarmProgramInfoList = sccheduleInfo(schedule);
                        }
                        emitter.onNext(truenScheduleInfo);
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    private static Observable<GetAlarmProgramResp> alarmProgramSource(QvDevice device, int channel, int id, DeviceApi api) throws Exception {
        return api.getAlarmProgramSchedule(DeviceRequestHelp.getVSUAlarmProgram(device, channel, id));
    }

    /**
     * Same priority order as truenScheduleSource, but only the parsed schedule is emitted. If no
     * schedule is found, including motion detection with a null schedule, nothing is emitted and
     * the Observable never completes.
     */
    private ObservableSource sccheduleSource(GetAlarmProgramResp resp) throws Exception {
        return Observable.create(emitter -> {
            GetAlarmProgramResp.Body body = resp.getBody();
            if (body != null) {
                GetAlarmProgramResp.Content content = body.getContent();
                if (content != null) {
                    GetAlarmProgramResp.Channel channel = content.getChannel();
                    if (channel != null) {
                        GetAlarmProgramResp.Schedule schedule = null;
                        if (channel.getVideolost() != null) {
                            schedule = channel.getVideolost().getSchedule();
                        } else if (channel.getVideoshelter() != null) {
                            schedule = channel.getVideoshelter().getSchedule();

                        } else if (channel.getMotiondetection() != null) {
                            schedule = channel.getMotiondetection().getSchedule();
                        } else if (channel.getAlarmin() != null) {
                            schedule = channel.getAlarmin().getSchedule();
                        }else if(channel.getAreaintrusion() != null) {
                            schedule = channel.getAreaintrusion().getSchedule();
                        }else if(channel.getLinecrossing() != null) {
                            schedule = channel.getLinecrossing().getSchedule();
                        }else if(channel.getRegionentrance() != null) {
                            schedule = channel.getRegionentrance().getSchedule();
                        }else if(channel.getRegionexiting() != null) {
                            schedule = channel.getRegionexiting().getSchedule();
                        }
                        if (schedule != null) {
                            emitter.onNext(sccheduleInfo(schedule));
                            emitter.onComplete();
                        }

                    }
                }
            }
        });
    }
    private static Observable<GetVideoConfigFpsResp> fpsConfigSource(QvDevice device, QvChannelFpsInfo.Content content, DeviceApi api) throws Exception {
        return api.getVideoConfigFpsInfo(DeviceRequestHelp.getVideoFpsConfig(device, content));
    }

    /**
     * Error 0 emits the parsed bitrate list. A missing list reaches onNext as null, which the
     * RxJava 2 create emitter reports as a NullPointerException error instead of a value. A
     * non-zero error is passed on raw, without convertCgiError.
     */
    private static ObservableSource<? extends QvChannelFpsInfo> fpsInfoSource(GetVideoConfigFpsResp resp) throws Exception {
        return Observable.create(emitter -> {
            if (resp.getBody().getError().intValue() == 0) {
                String bitrateList = resp.getBody().getContent().getBitratelist();
                QvChannelFpsInfo channelFpsInfo = bitrateList != null ? new QvChannelFpsInfo(bitrateList) : null;
                emitter.onNext(channelFpsInfo);
                emitter.onComplete();
            } else {
                EmitterUtils.onError(emitter, resp.getBody().getError().intValue());
            }
        });
    }

    /**
     * Same request as fpsConfigSource, but addressed to one explicit channel id.
     */
    private static Observable<GetVideoConfigFpsResp> fpsConfigSourceWithChannel(QvDevice device, int channelId, QvChannelFpsInfo.Content content, DeviceApi api) throws Exception {
        return api.getVideoConfigFpsInfo(DeviceRequestHelp.getVideoFpsConfig(device, channelId, content));
    }

    /**
     * Same rules as fpsInfoSource: null bitrate list goes to onNext as null, and non-zero errors
     * are passed on raw.
     */
    private static ObservableSource<? extends QvChannelFpsInfo> fpsInfoSourceWithChannel(GetVideoConfigFpsResp resp) throws Exception {
        return Observable.create(emitter -> {
            if (resp.getBody().getError().intValue() == 0) {
                String bitrateList = resp.getBody().getContent().getBitratelist();
                QvChannelFpsInfo channelFpsInfo = bitrateList != null ? new QvChannelFpsInfo(bitrateList) : null;
                emitter.onNext(channelFpsInfo);
                emitter.onComplete();
            } else {
                EmitterUtils.onError(emitter, resp.getBody().getError().intValue());
            }
        });
    }

    private static Observable<GetVideoConfigResp> videoConfigSource(QvDevice device, Boolean rebootFlag, String method, DeviceApi api) throws Exception {
        // The action string "get.encode" is fixed, so only the method and reboot flag vary per
        // call.
        return api.getVideoConfigInfo(DeviceRequestHelp.getVideoCodeConfig(device, rebootFlag, "get.encode", method));
    }

    /**
     * A null reply or body fails with the fixed code -7. A device error is mapped through
     * convertCgiError. On success the channel list is always set, and it stays empty when the
     * reply has no channels.
     */
    private ObservableSource<? extends QvVideoConfigInfo> videoConfigEmitterSource(GetVideoConfigResp resp) throws Exception {
        return Observable.create(emitter -> {
            if (resp == null || resp.getBody() == null) {
                EmitterUtils.onError(emitter, -7);
                return;
            }
            if (resp.getBody().getError().intValue() != 0) {
                EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError().intValue()));
                return;
            }
            List<QvVideoConfigInfo.Channel> channels = new ArrayList<>();
            QvVideoConfigInfo qvVideoConfigInfo = new QvVideoConfigInfo();
            qvVideoConfigInfo.setChannel(channels);
            // getContent() is not null-checked here, so a reply with error 0 must carry content.
            List<GetVideoConfigResp.Channel> getVideoConfigChannels = resp.getBody().getContent().getChannel();
            if (getVideoConfigChannels != null) {
                for (int i = 0; i < getVideoConfigChannels.size(); i++) {
                    QvVideoConfigInfo.Channel channel = new QvVideoConfigInfo.Channel();
                    GetVideoConfigResp.Channel getVideoConfigChannel = getVideoConfigChannels.get(i);
                    channel.setId(getVideoConfigChannel.getId());
                    // Main, sub, alarm and third streams are applied in this order to the same
                    // channel object. Streams that are absent are skipped.
                    if (getVideoConfigChannel.getMainstream() != null) {
                        configStream(getVideoConfigChannel.getMainstream(), channel);
                    }
                    if (getVideoConfigChannel.getSubstream() != null) {
                        configStream(getVideoConfigChannel.getSubstream(), channel);
                    }
                    if (getVideoConfigChannel.getAlarmstream() != null) {
                        configStream(getVideoConfigChannel.getAlarmstream(), channel);
                    }
                    if (getVideoConfigChannel.getThirdstream() != null) {
                        configStream(getVideoConfigChannel.getThirdstream(), channel);
                    }
                    channels.add(channel);
                }
            }
            emitter.onNext(qvVideoConfigInfo);
            emitter.onComplete();
        });
    }

    private static Observable<GetVideoLostOrShelterResp> videoLostSource(QvDevice device, int channel, int id, DeviceApi api) throws Exception {
        return api.getVideoLostOrVideoShelterConfigInfo(DeviceRequestHelp.getVideoLostConfig(device, channel, id));
    }

    /**
     * Error 0 with no channel still succeeds, emitting an info with neither video lost nor shelter
     * set. Non-zero errors are passed on raw.
     */
    private static ObservableSource<? extends QvAlarmVideoLostInfo> videoLostResultSource(GetVideoLostOrShelterResp resp) throws Exception {
        return Observable.create(emitter -> {
            if (resp.getBody().getError().intValue() == 0) {
                QvAlarmVideoLostInfo videoLostInfo = new QvAlarmVideoLostInfo();
                GetVideoLostOrShelterResp.Content content = resp.getBody().getContent();
                if (content.getChannel() == null) {
                    emitter.onNext(videoLostInfo);
                    emitter.onComplete();
                    return;
                }

                if (content.getChannel().getVideolost() != null) {
                    videoLostInfo.setVideolost(new QvAlarmVideoLostInfo.Videolost(content.getChannel().getVideolost().isEnabled()));
                }

                // Shelter carries sensitivity as well as the enabled flag, while video lost
                // carries only the flag.
                if (content.getChannel().getVideoshelter() != null) {
                    videoLostInfo.setVideoshelter(new QvAlarmVideoLostInfo.Videoshelter(
                            content.getChannel().getVideoshelter().isEnabled(),
                            content.getChannel().getVideoshelter().getSensitivity()));
                }

                emitter.onNext(videoLostInfo);
                emitter.onComplete();
            } else {
                EmitterUtils.onError(emitter, resp.getBody().getError().intValue());
            }
        });
    }

    private static Observable<VideoProgramResp> videoProgramSource(QvDevice device, DeviceApi api) throws Exception {
        return api.getVideoProgram(DeviceRequestHelp.getDeviceVideoProgram(device));
    }

    /**
     * Emits a list of exactly seven entries, Monday at index 0 through Sunday at index 6, with day
     * numbers 1 to 7 passed to getVideoProgramInfo. A missing day adds null so that the indexes
     * stay aligned. For example, a schedule with only Friday gives [null, null, null, null,
     * Friday(5), null, null]. If any level from body down to schedule is null, nothing is emitted
     * and the Observable never completes.
     */
    private ObservableSource videoProgramEmitterSource(VideoProgramResp resp) throws Exception {
        return Observable.create(emitter -> {
            VideoProgramResp.Body body = resp.getBody();
            if (body != null) {
                VideoProgramResp.Content content = body.getContent();
                if (content != null) {
                    VideoProgramResp.Channel channel = content.getChannel();
                    if (channel != null) {
                        VideoProgramResp.Recordconfig recordconfig = channel.getRecordconfig();
                        if (recordconfig != null) {
                            VideoProgramResp.Schedule schedule = recordconfig.getSchedule();
                            if (schedule != null) {
                                List qvDeviceVideoProgramInfoList = new ArrayList<>();
                                VideoProgramResp.Monday monday = schedule.getMonday();
                                VideoProgramResp.Tuesday tuesday = schedule.getTuesday();
                                VideoProgramResp.Wednesday wednesday = schedule.getWednesday();
                                VideoProgramResp.Thursday thursday = schedule.getThursday();
                                VideoProgramResp.Friday friday = schedule.getFriday();
                                VideoProgramResp.Saturday saturday = schedule.getSaturday();
                                VideoProgramResp.Sunday sunday = schedule.getSunday();
                                if (monday != null) {
                                    qvDeviceVideoProgramInfoList.add(getVideoProgramInfo(monday.getTime(), 1));
                                } else {
                                    qvDeviceVideoProgramInfoList.add(null);
                                }
                                if (tuesday != null) {
                                    qvDeviceVideoProgramInfoList.add(getVideoProgramInfo(tuesday.getTime(), 2));
                                } else {
                                    qvDeviceVideoProgramInfoList.add(null);
                                }
                                if (wednesday != null) {
                                    qvDeviceVideoProgramInfoList.add(getVideoProgramInfo(wednesday.getTime(), 3));
                                } else {
                                    qvDeviceVideoProgramInfoList.add(null);
                                }
                                if (thursday != null) {
                                    qvDeviceVideoProgramInfoList.add(getVideoProgramInfo(thursday.getTime(), 4));
                                } else {
                                    qvDeviceVideoProgramInfoList.add(null);
                                }
                                if (friday != null) {
                                    qvDeviceVideoProgramInfoList.add(getVideoProgramInfo(friday.getTime(), 5));
                                } else {
                                    qvDeviceVideoProgramInfoList.add(null);
                                }
                                if (saturday != null) {
                                    qvDeviceVideoProgramInfoList.add(getVideoProgramInfo(saturday.getTime(), 6));
                                } else {
                                    qvDeviceVideoProgramInfoList.add(null);
                                }
                                if (sunday != null) {
                                    qvDeviceVideoProgramInfoList.add(getVideoProgramInfo(sunday.getTime(), 7));
                                }else {
                                    qvDeviceVideoProgramInfoList.add(null);
                                }
                                emitter.onNext(qvDeviceVideoProgramInfoList);
                                emitter.onComplete();
                            }
                        }
                    }
                }
            }
        });
    }

    private static Observable<VideoSwitchStateRes> videoSwitchSource(QvDevice device, DeviceApi api) throws Exception {
        return api.getVideoSwitch(DeviceRequestHelp.getVideoSwitch(device));
    }

    /**
     * The chain content, then vionoff, then value is not null-checked on success. Errors are
     * passed on raw.
     */
    private ObservableSource<? extends QvDeviceVideoSwitchState> videoSwitchEmitterSource(VideoSwitchStateRes resp) throws Exception {
        return Observable.create(emitter -> {
            if (resp.getBody().getError() == 0) {
                QvDeviceVideoSwitchState qvDeviceVideoSwitchState = new QvDeviceVideoSwitchState();
                String vionoff = resp.getBody().getContent().getVionoff().getValue();
                int state = getVideoSwitchState(vionoff);
                qvDeviceVideoSwitchState.setState(state);
                emitter.onNext(qvDeviceVideoSwitchState);
                emitter.onComplete();
            } else {
                EmitterUtils.onError(emitter, resp.getBody().getError());
            }
        });
    }

    private static Observable<GetNetworkConfigResp> networkConfigSource(QvDevice device, String method, int nettype, DeviceApi api) throws Exception {
        return api.getDeviceNetworkConfig(DeviceRequestHelp.GetNetworkConfigEx(device, method, nettype));
    }

    /**
     * Passes the reply itself through once it checks out. A null reply or body gives -7, a device
     * error is mapped through convertCgiError, and any exception thrown while checking becomes an
     * onError rather than escaping create.
     */
    private static ObservableSource<? extends GetNetworkConfigResp> networkConfigEmitterSource(GetNetworkConfigResp resp) throws Exception {
        return Observable.create(emitter -> {
            try {
                if (resp == null || resp.getBody() == null) {
                    EmitterUtils.onError(emitter, -7);
                    return;
                }
                if (resp.getBody().getError() != 0) {
                    EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError()));
                    return;
                }
                emitter.onNext(resp);
                emitter.onComplete();
            } catch (Exception e) {
                EmitterUtils.onError(emitter, e);
            }
        });
    }

    private static Observable<GetWifiListResp> wifiListSource(QvDevice device, DeviceApi api) throws Exception {
        return api.getWifiList(DeviceRequestHelp.getWifiList(device));
    }

    /**
     * Error 0 is required, and content and its wifi list must then be non-null. Errors are passed
     * on raw.
     */
    private static ObservableSource<? extends List<QvDeviceWifiInfo>> wifiListEmitterSource(GetWifiListResp resp) throws Exception {
        return Observable.create(emitter -> {
            GetWifiListResp.Body body = resp.getBody();
            if (body.getError() == 0) {
                GetWifiListResp.Content content = body.getContent();
                List<GetWifiListResp.Wifi> getWifis = content.getWifiList();
                // Capacity is the raw count, but the result can be shorter because entries are
                // skipped.
                List<QvDeviceWifiInfo> qvDeviceWifiInfos = new ArrayList<>(getWifis.size());
                for (GetWifiListResp.Wifi getWifi : getWifis) {
                    // Entries with a null or empty SSID are dropped.
                    if (TextUtils.isEmpty(getWifi.getSsid())) {
                        continue;
                    }
                    QvDeviceWifiInfo qvDeviceWifiInfo = new QvDeviceWifiInfo();
                    qvDeviceWifiInfo.setId(getWifi.getId());
                    qvDeviceWifiInfo.setSsid(getWifi.getSsid());
                    // An RSSI that is not an integer is only logged, so that entry keeps the
                    // default RSSI of QvDeviceWifiInfo and is still added.
                    try {
                        qvDeviceWifiInfo.setRssi(Integer.parseInt(getWifi.getRssi()));
                    } catch (Exception e) {
                        LogUtil.i(e.toString());
                    }
                    // Encrypted is true for any value other than "1" (case-insensitive), including
                    // null. For example, "1" gives false, while "0" and null give true.
                    qvDeviceWifiInfo.setEncrypt(!"1".equalsIgnoreCase(getWifi.getEncrypt()));
                    qvDeviceWifiInfos.add(qvDeviceWifiInfo);
                }
                emitter.onNext(qvDeviceWifiInfos);
                emitter.onComplete();
            } else {
                EmitterUtils.onError(emitter, body.getError());
            }
        });
    }

    private static Observable<GetFishEyeAlarmMotionDetectionVResp> fishEyeSource(QvDevice device, int channel, DeviceApi api) throws Exception {
        return api.getfishEyeAlarmMotionDetectionV(DeviceRequestHelp.getAlarmMotionDetectionV(device, channel));
    }

    private ObservableSource fishEyeEmitterSource(GetFishEyeAlarmMotionDetectionVResp resp) throws Exception {
        // The raw cast hands the untyped emitter to dealGetFishEyeAlarmMotionDetectionVResp, which
        // decides what is emitted.
        return Observable.create(emitter -> dealGetFishEyeAlarmMotionDetectionVResp((ObservableEmitter) emitter, resp));
    }

    private static Observable<ComRes> loginSource(QvDevice device, String flag, DeviceApi api) throws Exception {
        return api.loginDevice(DeviceRequestHelp.LoginDevice(device, flag));
    }

    private static Observable<ComRes> logoutSource(QvDevice device, DeviceApi api) throws Exception {
        return api.logoutDevice(DeviceRequestHelp.LogoutDevice(device));
    }

    private static Observable<ModifyDevOuterAuthCodeResp> modifyAuthSource(QvDevice device, String oldTdc, String authCode, String expiredTime, boolean needUseServer, DeviceApi api) throws Exception {
        return api.modifyDevOuterAuthCode(DeviceRequestHelp.modifyDevOuterAuthCode(device, oldTdc, authCode, expiredTime, needUseServer));
    }

    /**
     * getDeviceSecretForModifyPwd owns the emitter and must itself signal success or error.
     */
    private ObservableSource<? extends QvDevice> modifyAuthSecretSource(QvDevice device) throws Exception {
        return Observable.create(emitter -> {
            getDeviceSecretForModifyPwd(device, emitter);
        });
    }

    /**
     * Builds a new QvDevice rather than changing the caller's one. It holds only the data key, the
     * auth code as password, and the expiry time. Device errors are mapped through
     * convertCgiError.
     */
    private static ObservableSource<? extends QvDevice> modifyAuthSource(int error, ModifyDevOuterAuthCodeResp.Body body) throws Exception {
        return Observable.create(emitter -> {
            if (error != 0) {
                EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(error));
            } else {
                QvDevice newDevice = new QvDevice();
                // On error 0 the body and its content must be non-null.
                String dataEncodeKey = body.getContent().getKey();
                String authCode = body.getContent().getTdc();
                String expiredTime = body.getContent().getSynctime();
                newDevice.setDataEncodeKey(TextUtils.isEmpty(dataEncodeKey) ? "" : dataEncodeKey);//更新数据加密key
                newDevice.setPassword(TextUtils.isEmpty(authCode) ? "" : authCode);//更新authCode
                newDevice.setPwdExpiredTime(TextUtils.isEmpty(expiredTime) ? "" : expiredTime);//更新到期时间
                emitter.onNext(newDevice);
                emitter.onComplete();
            }
        });
    }

    /*
     * Device requests built on RetrofitUtil.getDeviceApi. Each helper turns a DeviceApi into the
     * matching call, with the request body built by DeviceRequestHelp.
     */
    // 修改成功且未返回 tdc 时，更新设备信息并重新获取设备秘钥；否则交给结果处理
    private ObservableSource<? extends QvDevice> readModifyDevOuterAuthCodeSecret(QvDevice device, String authCode, String password,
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
            return modifyAuthSecretSource(device);
        }
        return modifyAuthSource(error, body);
    }

    // 将获取到的秘钥等信息保存到目标设备
    private static void copyModifyDevOuterAuthCodeSecret(QvDevice secretDevice, QvDevice targetDevice,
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

    private static ObservableSource applyModifyDevOuterAuthCodeSecret(QvDevice targetDevice, String authCode,
            QvDevice secretDevice) throws Exception {
        // Observable.create puts off the target update until subscription.
        return Observable.create(emitter -> copyModifyDevOuterAuthCodeSecret(secretDevice, targetDevice, authCode,
                emitter));
    }

    private static Observable<ModifyDevOuterAuthCodeResp> requestModifyDevOuterAuthCodeWithSecure(QvDevice device, String value1, String value2,
            String value3, boolean flag, String optional, DeviceApi api) throws Exception {
        // An empty optional value is sent as null, so the request helper gets no value rather than
        // an empty string.
        return api.modifyDevOuterAuthCode(DeviceRequestHelp.modifyDevOuterAuthCode(device, value1, value2, value3, flag,
                TextUtils.isEmpty(optional) ? null : optional));
    }

    private void fetchModifyDevOuterAuthCodeSecretWithSecure(QvDevice device, ObservableEmitter emitter) throws Exception {
        // The emitter is passed on, so this observable ends with whatever
        // getDeviceSecretForModifyPwd emits or signals.
        getDeviceSecretForModifyPwd(device, emitter);
    }

    // 失败时响应错误码，否则把返回的秘钥等信息包装成设备
    private static void emitModifyDevOuterAuthCodeReplySecretWithSecure(int error, ModifyDevOuterAuthCodeResp.Body body,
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

    private ObservableSource<? extends QvDevice> readModifyDevOuterAuthCodeSecretWithSecure(QvDevice device, String authCode, String password,
            ModifyDevOuterAuthCodeResp resp) throws Exception {
        ModifyDevOuterAuthCodeResp.Body body = resp.getBody();
        int error = body.getError();
        if (error == 0 && TextUtils.isEmpty(body.getContent().getTdc())) {
            device.setAuthCode(authCode);
            device.setPassword(password);
            // These are set before subscription, so getDeviceSecretForModifyPwd gets the new auth
            // code, password and username on this same device object.
            device.setUsername("adminapp2");
            return Observable.create(emitter -> fetchModifyDevOuterAuthCodeSecretWithSecure(device, emitter));
        }
        return Observable.create(emitter -> emitModifyDevOuterAuthCodeReplySecretWithSecure(error, body, emitter));
    }

    private static void copyModifyDevOuterAuthCodeSecretWithSecure(QvDevice secretDevice, QvDevice targetDevice,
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

    private static ObservableSource applyModifyDevOuterAuthCodeSecretWithSecure(QvDevice targetDevice, String authCode,
            QvDevice secretDevice) throws Exception {
        return Observable.create(emitter -> copyModifyDevOuterAuthCodeSecretWithSecure(secretDevice, targetDevice, authCode,
                emitter));
    }

    // 请求修改接口 -> 判断结果并获取秘钥 -> 保存设备信息
    private ObservableSource runModifyDevOuterAuthCodeWithSecure(QvDevice device, String value1, String value2,
            String value3, boolean flag, String authCode, String optional) throws Exception {
        // There are three steps: send the request, turn the reply into a secret-holding device,
        // then copy that secret onto device. An error from any step skips the rest and reaches the
        // subscriber.
        return RetrofitUtil.getDeviceApi(device)
                .<ModifyDevOuterAuthCodeResp>flatMap(api -> requestModifyDevOuterAuthCodeWithSecure(device, value1, value2,
                        value3, flag, optional, api))
                .<QvDevice>flatMap(resp -> readModifyDevOuterAuthCodeSecretWithSecure(device, authCode, value3, resp))
                .flatMap(secretDevice -> applyModifyDevOuterAuthCodeSecretWithSecure(device, value3, secretDevice));
    }

    private static Observable<ModifyDevOuterAuthCodeResp> requestModifyDevOuterAuthCodeWithSecureMode(QvDevice device, String value1, String value2,
            String value3, boolean flag, int number, DeviceApi api) throws Exception {
        // This is the same request as the optional-string variant but with an int argument. The
        // rest of its chain follows the same steps.
        return api.modifyDevOuterAuthCode(DeviceRequestHelp.modifyDevOuterAuthCode(device, value1, value2, value3, flag,
                number));
    }

    private void fetchModifyDevOuterAuthCodeSecretWithSecureMode(QvDevice device, ObservableEmitter emitter) throws Exception {
        getDeviceSecretForModifyPwd(device, emitter);
    }

    private static void emitModifyDevOuterAuthCodeReplySecretWithSecureMode(int error, ModifyDevOuterAuthCodeResp.Body body,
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

    private ObservableSource<? extends QvDevice> readModifyDevOuterAuthCodeSecretWithSecureMode(QvDevice device, String authCode, String password,
            ModifyDevOuterAuthCodeResp resp) throws Exception {
        ModifyDevOuterAuthCodeResp.Body body = resp.getBody();
        int error = body.getError();
        // This uses the same branch rule as the other variants: the secret is fetched only on
        // error 0 with no tdc.
        if (error == 0 && TextUtils.isEmpty(body.getContent().getTdc())) {
            device.setAuthCode(authCode);
            device.setPassword(password);
            device.setUsername("adminapp2");
            return Observable.create(emitter -> fetchModifyDevOuterAuthCodeSecretWithSecureMode(device, emitter));
        }
        return Observable.create(emitter -> emitModifyDevOuterAuthCodeReplySecretWithSecureMode(error, body, emitter));
    }

    private static void copyModifyDevOuterAuthCodeSecretWithSecureMode(QvDevice secretDevice, QvDevice targetDevice,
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

    private static ObservableSource applyModifyDevOuterAuthCodeSecretWithSecureMode(QvDevice targetDevice, String authCode,
            QvDevice secretDevice) throws Exception {
        return Observable.create(emitter -> copyModifyDevOuterAuthCodeSecretWithSecureMode(secretDevice, targetDevice, authCode,
                emitter));
    }

    private static Observable<ModifyDevOuterAuthCodeResp> requestModifyDevOuterAuthCodeWithClientRandom(QvDevice device, String value1, String value2,
            String value3, boolean flag, String text, int number, DeviceApi api) throws Exception {
        // This variant passes both a text and an int argument to the request helper.
        return api.modifyDevOuterAuthCode(DeviceRequestHelp.modifyDevOuterAuthCode(device, value1, value2, value3, flag,
                text, number));
    }

    private void fetchModifyDevOuterAuthCodeSecretWithClientRandom(QvDevice device, ObservableEmitter emitter) throws Exception {
        getDeviceSecretForModifyPwd(device, emitter);
    }

    private static void emitModifyDevOuterAuthCodeReplySecretWithClientRandom(int error, ModifyDevOuterAuthCodeResp.Body body,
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

    private ObservableSource<? extends QvDevice> readModifyDevOuterAuthCodeSecretWithClientRandom(QvDevice device, String authCode, String password,
            ModifyDevOuterAuthCodeResp resp) throws Exception {
        ModifyDevOuterAuthCodeResp.Body body = resp.getBody();
        int error = body.getError();
        if (error == 0 && TextUtils.isEmpty(body.getContent().getTdc())) {
            device.setAuthCode(authCode);
            device.setPassword(password);
            device.setUsername("adminapp2");
            return Observable.create(emitter -> fetchModifyDevOuterAuthCodeSecretWithClientRandom(device, emitter));
        }
        return Observable.create(emitter -> emitModifyDevOuterAuthCodeReplySecretWithClientRandom(error, body, emitter));
    }

    private static void copyModifyDevOuterAuthCodeSecretWithClientRandom(QvDevice secretDevice, QvDevice targetDevice,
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

    private static ObservableSource applyModifyDevOuterAuthCodeSecretWithClientRandom(QvDevice targetDevice, String authCode,
            QvDevice secretDevice) throws Exception {
        return Observable.create(emitter -> copyModifyDevOuterAuthCodeSecretWithClientRandom(secretDevice, targetDevice, authCode,
                emitter));
    }

    private static Observable<ModifyDevOuterAuthCodeResp> requestModifyDevOuterAuthCode(QvDevice device, String value1, String value2,
            String value3, DeviceApi api) throws Exception {
        // Plain variant: the reply is checked only for success or error, with no secret handling.
        return api.modifyDevOuterAuthCode(DeviceRequestHelp.modifyDevOuterAuthCode(device, value1, value2, value3));
    }

    private static void emitModifyDevOuterAuthCodeResult(ModifyDevOuterAuthCodeResp resp, ObservableEmitter emitter)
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

    private static ObservableSource readModifyDevOuterAuthCodeResult(ModifyDevOuterAuthCodeResp resp) throws Exception {
        return Observable.create(emitter -> emitModifyDevOuterAuthCodeResult(resp, emitter));
    }

    private static Observable<ComRes> requestOpenLock(QvDevice device, int index, String code, DeviceApi api)
            throws Exception {
        return api.openLock(DeviceRequestHelp.openLock(device, index, code));
    }

    private static Observable<ComRes> requestResetOpenDoorPassword(QvDevice device, String value1, String value2,
            DeviceApi api) throws Exception {
        return api.resetOpenDoorPassword(DeviceRequestHelp.resetOpenDoorPassword(device, value1, value2));
    }

    /**
     * The device error code is returned as a value. A non-zero code is not turned into onError, so
     * callers must check it.
     */
    private static Integer readResetOpenDoorPassword(ComRes comRes) throws Exception {
        return comRes.getBody().getError();
    }

    private static Observable<ComRes> requestSetAlarmChannel(QvDevice device, String content, String alphaId,
            DeviceApi api) throws Exception {
        return api.setAlarmChannel(DeviceRequestHelp.setAlarmChannelInfo(device, content, alphaId));
    }

    private static Observable<ComRes> requestSetAlarmEventHandler(QvDevice device, int channel, int type,
            AlarmEventhandlerContent content, DeviceApi api) throws Exception {
        return api.setAlarmEventHandler(DeviceRequestHelp.setAlarmEventHandler(device, channel, type, content));
    }

    private static Observable<ComRes> requestSetAlarmInputConfigInfo(QvDevice device,
            QvAlarmInputInfo alarmInputInfo, DeviceApi api) throws Exception {
        return api.setAlarmInputInfo(DeviceRequestHelp.setAlarmInputConfig(device, alarmInputInfo));
    }

    private static Observable<ComRes> requestSetAlarmInputConfigInfoForChannel(QvDevice device, int portId,
            QvAlarmInputInfo alarmInputInfo, DeviceApi api) throws Exception {
        return api.setAlarmInputInfo(DeviceRequestHelp.setAlarmInputConfig(device, portId, alarmInputInfo));
    }

    private static Observable<ComRes> requestSetAlarmMotionDetectionContentSupportMutex(QvDevice device,
            QvAlarmMotionDetectionVInfo motionInfo, DeviceApi api) throws Exception {
        return api.setAlarmMotionDetectionV(
                DeviceRequestHelp.setAlarmMotionDetectionContentSupportMutex(device, motionInfo));
    }

    private static Observable<ComRes> requestSetAlarmMotionDetectionV(QvDevice device,
            QvAlarmMotionDetectionVInfo motionInfo, DeviceApi api) throws Exception {
        return api.setAlarmMotionDetectionV(DeviceRequestHelp.setAlarmMotionDetectionV(device, motionInfo));
    }

    private static Observable<ComRes> requestSetAlarmMotionDetectionVForChannel(QvDevice device, int channel,
            QvAlarmMotionDetectionVInfo motionInfo, DeviceApi api) throws Exception {
        return api.setAlarmMotionDetectionV(DeviceRequestHelp.setAlarmMotionDetectionV(device, channel, motionInfo));
    }

    private static Observable<ComRes> requestSetAlarmProgram(QvDevice device, AlarmProgramScheduleContent content,
            DeviceApi api) throws Exception {
        return api.setAlarmProgram(DeviceRequestHelp.setAlarmProgram(device, content));
    }

    // 按星期把报警配置填入移动侦测布防计划
    private Observable<ComRes> requestSetAlarmProgramEx(QvAlarmConfig alarmConfig, QvDevice device, DeviceApi api)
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

    private static Observable<ComRes> requestSetAlarmSmdOrPpEnable(QvDevice device, int channel, boolean isSmd,
            int value, DeviceApi api) throws Exception {
        return api.setAlarmSmdOrPpEnable(DeviceRequestHelp.setAlarmSmdOrPpEnable(device, channel, isSmd, value));
    }

    private static Observable<ComRes> requestSetAlarmVideoLostV(QvDevice device,
            QvAlarmVideoLostVInfo videoLostVInfo, DeviceApi api) throws Exception {
        return api.setAlarmVideoLostV(DeviceRequestHelp.setAlarmVideoLostV(device, videoLostVInfo));
    }

    private static Observable<ComRes> requestSetAlarmVoiceConfig(QvDevice device, QvAlarmVoiceInfo voiceInfo,
            DeviceApi api) throws Exception {
        return api.setAlarmVoiceInfo(DeviceRequestHelp.setAlarmVoiceConfig(device, voiceInfo));
    }

    private static Observable<ComRes> requestSetAlarmVoiceConfigForChannel(QvDevice device, int channel,
            QvAlarmVoiceInfo voiceInfo, DeviceApi api) throws Exception {
        return api.setAlarmVoiceInfo(DeviceRequestHelp.setAlarmVoiceConfig(device, channel, voiceInfo));
    }

    private static Observable<ComRes> requestSetAudioCodecInfo(QvDevice device, SetAudioCodecInfoContent content,
            DeviceApi api) throws Exception {
        return api.setAudioCodecInfo(DeviceRequestHelp.setAudioCodecInfo(device, content));
    }

    private static Observable<ComRes> requestSetAudioCodecInfoForChannel(QvDevice device, int channel,
            SetAudioCodecInfoContent content, DeviceApi api) throws Exception {
        return api.setAudioCodecInfo(DeviceRequestHelp.setAudioCodecInfo(device, channel, content));
    }

    private static Observable<ComRes> requestSetAutoRebootConfig(QvDevice device, int interval, String time,
            DeviceApi api) throws Exception {
        return api.setAutoRebootConfig(DeviceRequestHelp.setAutoRebootConfig(device, interval, time));
    }

    private static Observable<ComRes> requestSetCardFormat(QvDevice device, String storage, DeviceApi api)
            throws Exception {
        return api.setCardFormat(DeviceRequestHelp.setCardFormat(device, storage));
    }

    private static Observable<ComRes> requestSetChannelManagement(QvDevice device, int mask, int value,
            DeviceApi api) throws Exception {
        return api.setChannelManagement(DeviceRequestHelp.setChannelManagement(device, mask, value));
    }

    private static Observable<ComRes> requestSetCopyToAlarmInput(QvDevice device, int portId, List targets,
            DeviceApi api) throws Exception {
        return api.setAlarmInputInfo(DeviceRequestHelp.setCopyToAlarmInput(device, portId, targets));
    }

    private static Observable<ComRes> requestSetCopyToAlarmMotionDetection(QvDevice device, List targets,
            int channel, QvAlarmMotionDetectionVInfo motionInfo, DeviceApi api) throws Exception {
        return api.setAlarmMotionDetectionV(
                DeviceRequestHelp.setCopyToAlarmMotionDetection(device, targets, channel, motionInfo));
    }

    /*
     * Each private static helper takes the DeviceApi as its last argument and returns the request
     * Observable. Requests are built through DeviceRequestHelp, except for the crying-detection
     * content and the fps channel list.
     */
    /**
     * The copy-to helpers pass count, list and content on unchanged. All shaping of the request
     * happens in DeviceRequestHelp.
     */
    private static Observable<ComRes> requestSetCopyToAlarmSmartAreaIntrusion(QvDevice qvDevice, int count, List list, AlarmSmartAreaIntrusionInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceSmartAreaIntrusion(DeviceRequestHelp.setCopyToAlarmSmartAreaIntrusion(qvDevice, count, list, content));
    }

    private static Observable<ComRes> requestSetCopyToAlarmSmartAreaLineCrossing(QvDevice qvDevice, int count, List list, AlarmSmartAreaLineCrossingContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceSmartAreaLineCrossing(DeviceRequestHelp.setCopyToAlarmSmartAreaLineCrossing(qvDevice, count, list, content));
    }

    private static Observable<ComRes> requestSetCopyToAlarmSmartAreaRegionEntrance(QvDevice qvDevice, int count, List list, AlarmSmartAreaRegionEntranceInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceSmartAreaRegionEntrance(DeviceRequestHelp.setCopyToAlarmSmartAreaRegionEntrance(qvDevice, count, list, content));
    }

    private static Observable<ComRes> requestSetCopyToAlarmSmartAreaRegionExiting(QvDevice qvDevice, int count, List list, AlarmSmartAreaRegionExitInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceSmartAreaRegionExiting(DeviceRequestHelp.setCopyToAlarmSmartAreaRegionExiting(qvDevice, count, list, content));
    }

    /**
     * Unlike the other copy-to helpers, this one takes a channel and a module instead of a count.
     */
    private static Observable<ComRes> requestSetCopyToAlarmVideoLost(QvDevice qvDevice, int channel, List list, int module, QvAlarmVideoLostInfo info, DeviceApi deviceApi) throws Exception {
        return deviceApi.setAlarmVideoLostV(DeviceRequestHelp.setCopyToAlarmVideoLost(qvDevice, channel, list, module, info));
    }

    /**
     * This helper takes both count and channel, in that order, ahead of the list.
     */
    private static Observable<ComRes> requestSetCopyToEventHandler(QvDevice qvDevice, int count, int channel, List list, AlarmEventhandlerContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setAlarmEventHandler(DeviceRequestHelp.setCopyToEventHandler(qvDevice, count, channel, list, content));
    }

    /**
     * The crying-detection content is built here from enable and alarmInId rather than by
     * DeviceRequestHelp.
     */
    private static Observable<ComRes> requestSetCryingDetection(boolean enable, int alarmInId, QvDevice qvDevice, DeviceApi deviceApi) throws Exception {
        SetCryingDetectionContent cryingDetectionContent = new SetCryingDetectionContent(new SetCryingDetectionContent.Crydetection(enable, alarmInId));
        return deviceApi.setCryingDetection(DeviceRequestHelp.setCryingDetection(qvDevice, cryingDetectionContent));
    }

    /**
     * Stores the api in deviceApi[0] so that requestSetDebugSyncTimeRecv sends "recv" through the same instance that sent
     * "send". requestSetDebugSyncTimeRecv must run only after this step has run, or deviceApi[0] is still null. Each step
     * formats its own current time, so the two requests carry different timestamps.
     */
    private static Observable<ComRes> requestSetDebugSyncTimeSend(SimpleDateFormat format, DeviceApi[] deviceApi, QvDevice qvDevice, DeviceApi api) throws Exception {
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
    private static Observable<ComRes> requestSetDebugSyncTimeRecv(SimpleDateFormat format, DeviceApi[] deviceApi, QvDevice qvDevice, ComRes comRes) throws Exception {
        if (comRes.getBody().getError() != 0)
            return Observable.error(new Throwable(String.valueOf(comRes.getBody().getError())));
        else {
            // The same SimpleDateFormat is shared with requestSetDebugSyncTimeSend, and SimpleDateFormat is not
            // thread-safe. The two steps must therefore stay one after the other.
            String timeStr = format.format(new Date());
            return deviceApi[0].setDebugSyncTime(DeviceRequestHelp.setDebugSyncTime(qvDevice, "recv", timeStr));
        }
    }

    private static Observable<ComRes> requestSetDeviceAddUserInfo(QvDevice qvDevice, int channel, SetAddUserInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceAddUserInfo(DeviceRequestHelp.setDeviceAddUserInfo(qvDevice, channel, content));
    }

    private static Observable<ComRes> requestSetDeviceConnectMode(QvDevice qvDevice, int channel, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceConnectMode(DeviceRequestHelp.setConnectMode(qvDevice, channel));
    }

    private static Observable<ComRes> requestSetDeviceDDNSInfo(QvDevice qvDevice, int channel, SetDDNSInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceDDNSInfo(DeviceRequestHelp.setDeviceDDNSInfo(qvDevice, channel, content));
    }

    /**
     * Overload with a channel. requestSetDeviceFillLightModeState below builds the same request without one, and both post to
     * setDeviceFillLightModeState.
     */
    private static Observable<ComRes> requestSetDeviceFillLightModeStateForChannel(QvDevice qvDevice, int channel, DeviceFillLightModeRequest request, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceFillLightModeState(DeviceRequestHelp.setDeviceFillLightModeState(qvDevice, channel, request));
    }

    private static Observable<ComRes> requestSetDeviceFillLightModeState(QvDevice qvDevice, DeviceFillLightModeRequest request, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceFillLightModeState(DeviceRequestHelp.setDeviceFillLightModeState(qvDevice, request));
    }

    /**
     * V1 and V2 call the same setDeviceFisheyeState endpoint. Only the request builder differs, so
     * changing the endpoint affects both.
     */
    private static Observable<ComRes> requestSetDeviceFisheyeState(QvDevice qvDevice, int channel, String url, String value, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceFisheyeState(DeviceRequestHelp.setDeviceFishEyeState(qvDevice, channel, url, value));
    }

    private static Observable<ComRes> requestSetDeviceFisheyeStateV2(QvDevice qvDevice, int channel, String url, String value, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceFisheyeState(DeviceRequestHelp.setDeviceFishEyeStateV2(qvDevice, channel, url, value));
    }

    /**
     * Channel overload of requestSetDeviceGeneralSettingInfo. Both post to setDeviceGeneralInfo.
     */
    private static Observable<ComRes> requestSetDeviceGeneralSettingInfoForChannel(QvDevice qvDevice, int channel, QvDeviceGeneralSettingInfo info, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceGeneralInfo(DeviceRequestHelp.setDeviceGeneralSettingInfo(qvDevice, channel, info));
    }

    private static Observable<ComRes> requestSetDeviceGeneralSettingInfo(QvDevice qvDevice, QvDeviceGeneralSettingInfo info, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceGeneralInfo(DeviceRequestHelp.setDeviceGeneralSettingInfo(qvDevice, info));
    }

    private static Observable<ComRes> requestSetDeviceIndicatorLed(QvDevice qvDevice, boolean on, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceIndicatorLed(DeviceRequestHelp.setDeviceIndicatorLedSwitch(qvDevice, on));
    }

    private static Observable<ComRes> requestSetDeviceNetworkAccessControlInfo(QvDevice qvDevice, int channel, SetNetWorkAccessControlInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceNetworkAccessControlInfo(DeviceRequestHelp.setDeviceNetworkAccessControlInfo(qvDevice, channel, content));
    }

    private static Observable<ComRes> requestSetDeviceNetworkEmailInfo(QvDevice qvDevice, int channel, DeviceNetworkEmailInfoResp.Network content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceNetworkEmailInfo(DeviceRequestHelp.setDeviceNetworkEmailInfo(qvDevice, channel, content));
    }

    private static Observable<ComRes> requestSetDeviceNetworkHttpsStateInfo(QvDevice qvDevice, int channel, SetNetWorkHttpsInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceNetworkHttpsStateInfo(DeviceRequestHelp.setDeviceNetworkHttpsStateInfo(qvDevice, channel, content));
    }

    private static Observable<ComRes> requestSetDeviceNetworkCloudInfo(QvDevice qvDevice, int channel, SetNetworkCloudContent cloudContent, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceNetWorkCLoud(DeviceRequestHelp.setDeviceNetWorkCLoud(qvDevice, channel, cloudContent));
    }

    /**
     * requestSetDeviceNetworkConfig, requestSetDeviceNetworkConfiguration and requestSetDeviceNetworkConfigurationForChannel all post to setDeviceNetworkConfig. They differ only in which
     * DeviceRequestHelp builder shapes the request.
     */
    private static Observable<ComRes> requestSetDeviceNetworkConfig(QvDevice qvDevice, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceNetworkConfig(DeviceRequestHelp.setNetworkConfig(qvDevice));
    }

    private static Observable<ComRes> requestSetDeviceNetworkConfiguration(QvDevice qvDevice, int channel, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceNetworkConfig(DeviceRequestHelp.setNetworkConfiguration(qvDevice, channel));
    }

    /**
     * The value and networkCard arguments go straight to the builder, in that order.
     */
    private static Observable<ComRes> requestSetDeviceNetworkConfigurationForChannel(QvDevice qvDevice, int value, int networkCard, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceNetworkConfig(DeviceRequestHelp.setNetworkConfiguration(qvDevice, value, networkCard));
    }

    private static Observable<ComRes> requestSetDeviceSmartAreaIntrusion(QvDevice qvDevice, int channel, AlarmSmartAreaIntrusionInfoContent info, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceSmartAreaIntrusion(DeviceRequestHelp.setDeviceSmartAreaIntrusion(qvDevice, channel, info));
    }

    private static Observable<ComRes> requestSetDeviceSmartAreaLineCrossing(QvDevice qvDevice, int channel, AlarmSmartAreaLineCrossingContent info, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceSmartAreaLineCrossing(DeviceRequestHelp.setDeviceSmartAreaLineCrossing(qvDevice, channel, info));
    }

    private static Observable<ComRes> requestSetDeviceSmartAreaRegionEntrance(QvDevice qvDevice, int channel, AlarmSmartAreaRegionEntranceInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceSmartAreaRegionEntrance(DeviceRequestHelp.setDeviceSmartAreaRegionEntrance(qvDevice, channel, content));
    }

    private static Observable<ComRes> requestSetDeviceSmartAreaRegionExiting(QvDevice qvDevice, int channel, AlarmSmartAreaRegionExitInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceSmartAreaRegionExiting(DeviceRequestHelp.setDeviceSmartAreaRegionExiting(qvDevice, channel, content));
    }

    private static Observable<ComRes> requestSetDeviceRecordConfigInfo(QvDevice qvDevice, QvDeviceRecordConfigInfo info, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceRecordConfigInfo(DeviceRequestHelp.setDeviceRecordConfigInfo(qvDevice, info));
    }

    private static Observable<SetTfCardFormatResp> requestSetDeviceTfCardFormat(QvDevice qvDevice, int channel, DeviceApi deviceApi) throws Exception {
        return deviceApi.setTfCardFormat(DeviceRequestHelp.setDeviceTfCardFormat(qvDevice, channel));
    }

    private static void emitSetDeviceTfCardFormat(SetTfCardFormatResp setTfCardFormatResp, ObservableEmitter emitter) throws Exception {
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
    private static ObservableSource readSetDeviceTfCardFormat(SetTfCardFormatResp setTfCardFormatResp) throws Exception {
        return Observable.create(emitter -> emitSetDeviceTfCardFormat(setTfCardFormatResp, emitter));
    }

    /**
     * The unbind request is built only from DeviceUnBindRequest, with no QvDevice involved.
     */
    private static Observable<ComRes> requestSetDeviceUnbindState(DeviceUnBindRequest request, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceUnBindState(DeviceRequestHelp.setDeviceUnBindState(request));
    }

    private static Observable<ComRes> requestSetDeviceUpgrade(QvDevice qvDevice, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceUpgrade(DeviceRequestHelp.setDeviceUpgrade(qvDevice));
    }

    private static Observable<ComRes> requestSetDeviceUserAuthInfo(QvDevice qvDevice, int channel, SetUserAuthInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceUserAuthInfo(DeviceRequestHelp.setDeviceUserAuthInfo(qvDevice, channel, content));
    }

    private static Observable<ComRes> requestSetDeviceUserDeleteInfo(QvDevice qvDevice, int channel, SetUserDeleteInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceUserDeleteInfo(DeviceRequestHelp.setDeviceUserDeleteInfo(qvDevice, channel, content));
    }

    private static Observable<ComRes> requestSetDeviceUserInfo(QvDevice qvDevice, int channel, SetUserInfoContent content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceUserInfo(DeviceRequestHelp.setDeviceUserInfo(qvDevice, channel, content));
    }

    /**
     * The Vsu variants post to the same setDeviceRecordConfigInfo endpoint as requestSetDeviceRecordConfigInfo, with a list in
     * place of a QvDeviceRecordConfigInfo.
     */
    private static Observable<ComRes> requestSetDeviceVsuRecordConfigInfoForChannel(QvDevice qvDevice, int channel, List list, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceRecordConfigInfo(DeviceRequestHelp.setDeviceVsuRecordConfigInfo(qvDevice, channel, list));
    }

    private static Observable<ComRes> requestSetDeviceVsuRecordConfigInfo(QvDevice qvDevice, List list, DeviceApi deviceApi) throws Exception {
        return deviceApi.setDeviceRecordConfigInfo(DeviceRequestHelp.setDeviceVsuRecordConfigInfo(qvDevice, list));
    }

    private static Observable<ComRes> requestSetF1State(QvDevice qvDevice, String mode, DeviceApi deviceApi) throws Exception {
        return deviceApi.setF1State(DeviceRequestHelp.setF1State(qvDevice, mode));
    }

    /**
     * Copies id, stream and fps from each entry, keeping the list order. An empty channel list
     * sends a request with an empty list. The channel argument is passed apart from the list.
     */
    private static Observable<ComRes> requestSetFps(QvDeviceFpsInfo info, QvDevice qvDevice, int channel, DeviceApi deviceApi) throws Exception {
        ArrayList<SetFpsContent.Channel> channelList = new ArrayList<>();
        for (QvDeviceFpsInfo.Channel bean : info.getChannelList()) {
            channelList.add(new SetFpsContent.Channel(bean.getId(), bean.getStream(), bean.getFps()));
        }
        return deviceApi.setFps(DeviceRequestHelp.setFps(qvDevice, channelList, channel));
    }

    /**
     * requestSetHumanDetection sends only an enable flag, while requestSetHumanDetectionFromConfig sends a whole QvAlarmConfig. Both post to
     * setHumanDetection.
     */
    private static Observable<ComRes> requestSetHumanDetection(QvDevice qvDevice, boolean enable, DeviceApi deviceApi) throws Exception {
        return deviceApi.setHumanDetection(DeviceRequestHelp.setHumanDetection(qvDevice, enable));
    }

    private static Observable<ComRes> requestSetHumanDetectionFromConfig(QvDevice qvDevice, QvAlarmConfig config, DeviceApi deviceApi) throws Exception {
        return deviceApi.setHumanDetection(DeviceRequestHelp.setHumanDetection(qvDevice, config));
    }

    private static Observable<ComRes> requestSetHumanTraceInfo(QvDevice qvDevice, boolean isEnable, DeviceApi deviceApi) throws Exception {
        return deviceApi.setHumanTraceInfo(DeviceRequestHelp.setHumanTraceInfo(qvDevice, isEnable));
    }

    /**
     * The LED switch is passed as a String here, whereas requestSetDeviceIndicatorLed takes a boolean and posts to a
     * different endpoint.
     */
    private static Observable<ComRes> requestSetIndicatorLedSwitch(QvDevice qvDevice, String ledSwitch, DeviceApi deviceApi) throws Exception {
        return deviceApi.setIndicatorLedSwitch(DeviceRequestHelp.setIndicatorLedSwitch(qvDevice, ledSwitch));
    }

    private static Observable<ComRes> requestSetIotSoundLightConfig(QvDevice qvDevice, QvDeviceSoundLightControlInfo info, DeviceApi deviceApi) throws Exception {
        return deviceApi.setIotSoundLightConfig(DeviceRequestHelp.setIotSoundLightConfig(qvDevice, info));
    }

    /**
     * requestSetMotionDetectionSensitivity passes channel, enable and sensitivity directly, while requestSetMotionDetectionSensitivityFromConfig takes them from a
     * QvAlarmConfig. Both post to setMotionDetectionSensitivity.
     */
    private static Observable<ComRes> requestSetMotionDetectionSensitivity(QvDevice qvDevice, int channel, boolean enable, int sensitivity, DeviceApi deviceApi) throws Exception {
        return deviceApi.setMotionDetectionSensitivity(DeviceRequestHelp.setMotionDetectionSensitivity(qvDevice, channel, enable, sensitivity));
    }

    private static Observable<ComRes> requestSetMotionDetectionSensitivityFromConfig(QvDevice qvDevice, QvAlarmConfig config, DeviceApi deviceApi) throws Exception {
        return deviceApi.setMotionDetectionSensitivity(DeviceRequestHelp.setMotionDetectionSensitivity(qvDevice, config));
    }

    private static Observable<ComRes> requestSetMoveDetectionInfo(QvDevice qvDevice, boolean enable, DeviceApi deviceApi) throws Exception {
        return deviceApi.setMoveDetectionInfo(DeviceRequestHelp.setMoveDetectionInfo(qvDevice, enable));
    }

    private static Observable<ComRes> requestSetNetWorkNtpInfo(QvDevice qvDevice, int channel, DeviceNetworkNtpResp.Ntp ntp, DeviceApi deviceApi) throws Exception {
        return deviceApi.setNetWorkNtpInfo(DeviceRequestHelp.setNetWorkNtpInfo(qvDevice, channel, ntp));
    }

    /**
     * Mode, delay and the alarm-out list string are forwarded in this order. Reordering them
     * changes the request.
     */
    private static Observable<ComRes> requestSetNewAlarmOutConfig(QvDevice qvDevice, int channel, int alarmOutMode, int alarmDelay, String alarmOutList, DeviceApi deviceApi) throws Exception {
        return deviceApi.setNewAlarmOutConfig(DeviceRequestHelp.setNewAlarmOutConfig(qvDevice, channel, alarmOutMode, alarmDelay, alarmOutList));
    }

    /**
     * requestSetPTZPreset and requestSetPTZPresetWithCount differ only by count. They post to setPTZPreset, whose reply is not checked
     * here, unlike the Ex variants.
     */
    private static Observable<ComRes> requestSetPTZPreset(QvDevice qvDevice, String content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setPTZPreset(DeviceRequestHelp.setPTZPreset(qvDevice, content));
    }

    private static Observable<ComRes> requestSetPTZPresetWithCount(QvDevice qvDevice, String content, int count, DeviceApi deviceApi) throws Exception {
        return deviceApi.setPTZPreset(DeviceRequestHelp.setPTZPreset(qvDevice, content, count));
    }

    /**
     * Builds the same request as requestSetPTZPreset through DeviceRequestHelp.setPTZPreset. Only the endpoint
     * differs, and its reply is read as SetPTZPresetResp.
     */
    private static Observable<SetPTZPresetResp> requestSetPTZPresetEx(QvDevice qvDevice, String content, DeviceApi deviceApi) throws Exception {
        return deviceApi.setPTZPresetEx(DeviceRequestHelp.setPTZPreset(qvDevice, content));
    }

    /**
     * A non-zero device error is passed on unchanged. A successful reply that has no content or no
     * presetId becomes error -1. A subscriber therefore only ever receives a non-null preset id.
     */
    private static void emitSetPTZPresetEx(SetPTZPresetResp setPTZPresetResp, ObservableEmitter emitter) throws Exception {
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
    private static ObservableSource readSetPTZPresetEx(SetPTZPresetResp setPTZPresetResp) throws Exception {
        return Observable.create(emitter -> emitSetPTZPresetEx(setPTZPresetResp, emitter));
    }

    private static Observable<SetPTZPresetResp> requestSetPTZPresetExWithCount(QvDevice qvDevice, String content, int count, DeviceApi deviceApi) throws Exception {
        return deviceApi.setPTZPresetEx(DeviceRequestHelp.setPTZPreset(qvDevice, content, count));
    }

    /**
     * Same rules as emitSetPTZPresetEx: the device error is passed on as is, and a missing content or presetId
     * gives error -1. Only the request built by requestSetPTZPresetExWithCount, which also passes count, differs.
     */
    private static void emitSetPTZPresetExWithCount(SetPTZPresetResp setPTZPresetResp, ObservableEmitter emitter) throws Exception {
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
     * Same wrapping as readSetPTZPresetEx, here for the reply to the request that carries count.
     */
    private static ObservableSource readSetPTZPresetExWithCount(SetPTZPresetResp setPTZPresetResp) throws Exception {
        return Observable.create(emitter -> emitSetPTZPresetExWithCount(setPTZPresetResp, emitter));
    }

    /*
     * Issues device HTTP requests. Each public method gets a DeviceApi Observable for the device from
     * RetrofitUtil, flatMaps it into one request built by DeviceRequestHelp, then converts the
     * response.
     */
    /**
     * Overload without a channel. The next method adds the channel to the same PTZ preset request.
     */
    private static Observable<ComRes> requestSetPTZPresetPosition(String ptz, QvDevice device, DeviceApi api)
            throws Exception {
        return api.setPTZPresetPosition(DeviceRequestHelp.setPTZPresetPosition(device,
                new SetPTZPresetPositionContent.Ptz(ptz)));
    }

    private static Observable<ComRes> requestSetPTZPresetPositionForChannel(String ptz, QvDevice device, int channel,
            DeviceApi api) throws Exception {
        return api.setPTZPresetPosition(DeviceRequestHelp.setPTZPresetPosition(device,
                new SetPTZPresetPositionContent.Ptz(ptz), channel));
    }

    private static Observable<ComRes> requestSetPTZSpeed(QvDevice device, int speed, DeviceApi api)
            throws Exception {
        return api.setPTZ2(DeviceRequestHelp.setPTZSpeed(device, speed));
    }

    /**
     * A non-zero error code is passed on as an ordinary value, not through onError. Callers must
     * inspect the emitted integer.
     */
    private static void emitSetPTZSpeed(ComRes res, ObservableEmitter emitter) throws Exception {
        emitter.onNext(res.getBody().getError());
        emitter.onComplete();
    }

    /**
     * Emits exactly one value and then completes, so downstream operators see a single result per
     * request.
     */
    private static ObservableSource readSetPTZSpeed(ComRes res) throws Exception {
        return Observable.create(emitter -> emitSetPTZSpeed(res, emitter));
    }

    private static Observable<ComRes> requestSetPTZSpeedForChannel(QvDevice device, int channel, int speed, DeviceApi api)
            throws Exception {
        return api.setPTZ2(DeviceRequestHelp.setPTZSpeed(device, channel, speed));
    }

    private static void emitSetPTZSpeedForChannel(ComRes res, ObservableEmitter emitter) throws Exception {
        emitter.onNext(res.getBody().getError());
        emitter.onComplete();
    }

    private static ObservableSource readSetPTZSpeedForChannel(ComRes res) throws Exception {
        return Observable.create(emitter -> emitSetPTZSpeedForChannel(res, emitter));
    }

    private static Observable<ComRes> requestSetPlayAlarmAudio(QvDevice device, int state, DeviceApi api)
            throws Exception {
        return api.setPlayAlarmAudio(DeviceRequestHelp.setPlayAlarmAudio(device, state));
    }

    private static Observable<ComRes> requestSetPtzTourStart(QvDevice device, int channel, int tour,
            DeviceApi api) throws Exception {
        return api.setPtzTourStart(DeviceRequestHelp.setPtzTourStart(device, channel, tour));
    }

    private static Observable<ComRes> requestSetPtzTourStop(QvDevice device, int channel, int tour,
            DeviceApi api) throws Exception {
        return api.setPtzTourStop(DeviceRequestHelp.setPtzTourStop(device, channel, tour));
    }

    private static Observable<ComRes> requestSetScreenFlipStateForChannel(QvDevice device, int state, int channel,
            DeviceApi api) throws Exception {
        return api.setScreenFlipState(DeviceRequestHelp.setScreenFlipState(device, state, channel));
    }

    private static Observable<ComRes> requestSetScreenFlipState(QvDevice device, int state, DeviceApi api)
            throws Exception {
        // -1 is passed as the channel for the overload that takes no channel.
        return api.setScreenFlipState(DeviceRequestHelp.setScreenFlipState(device, state, -1));
    }

    private static Observable<ComRes> requestSetSmartLightInfo(QvDevice device, String type, int mode, int value,
            long time, DeviceApi api) throws Exception {
        return api.setSmartLightInfo(DeviceRequestHelp.setSmartLightInfo(device, type, mode, value, time));
    }

    private static Observable<ComRes> requestSetSmartLightMode(QvDevice device, int channel, int mode, int value,
            DeviceApi api) throws Exception {
        return api.setSmartLightMode(DeviceRequestHelp.setSmartLightMode(device, channel, mode, value));
    }

    private static Observable<ComRes> requestSetSoundLightConfig(QvDevice device, QvDeviceSoundLightControlInfo info,
            DeviceApi api) throws Exception {
        return api.setVideoLostOrVideoShelterConfigInfo(DeviceRequestHelp.setSoundLightConfig(device, info));
    }

    private static Observable<ComRes> requestSetSoundLightConfigForChannel(QvDevice device, int channel,
            QvDeviceSoundLightControlInfo info, DeviceApi api) throws Exception {
        return api.setVideoLostOrVideoShelterConfigInfo(DeviceRequestHelp.setSoundLightConfig(device, channel, info));
    }

    /**
     * The config part describes what to reset to defaults on the given channel.
     * setSystemConfigFactory below takes only the channel.
     */
    private static Observable<ComRes> requestSetSystemConfigDefault(QvDevice device, int channel,
            SetSystemConfigDefaultContent.System.Config config, DeviceApi api) throws Exception {
        return api.setSystemConfigDefault(DeviceRequestHelp.setSystemConfigDefault(device, channel, config));
    }

    private static Observable<ComRes> requestSetSystemConfigFactory(QvDevice device, int channel, DeviceApi api)
            throws Exception {
        return api.setSystemConfigFactory(DeviceRequestHelp.setSystemConfigFactory(device, channel));
    }

    private static Observable<ComRes> requestSetTimeZone(QvDevice device, String zone, String time, DeviceApi api)
            throws Exception {
        return api.setTimeZone(DeviceRequestHelp.setTimeZone(device, zone, time));
    }

    /**
     * Overload that sends only daylight-saving settings. The one above sends a zone and a time
     * string.
     */
    private static Observable<ComRes> requestSetTimeZoneDst(QvDevice device, SetTimeZoneContent.Dstset dstset,
            DeviceApi api) throws Exception {
        return api.setTimeZone(DeviceRequestHelp.setTimeZone(device, dstset));
    }

    private static Observable<ComRes> requestSetUnlockPassword(QvDevice device, String oldPassword,
            String newPassword, DeviceApi api) throws Exception {
        return api.setUnlockPassword(DeviceRequestHelp.SetUnlockPassword(device, oldPassword, newPassword));
    }

    private static Observable<ComRes> requestSetVSUAlarmMotiondetectionSchedule(QvDevice device, List list,
            int mode, DeviceApi api) throws Exception {
        // Sends the weekly list and mode through the alarm config endpoint. The next overload adds
        // a channel, and the Truen variant takes one schedule object instead of a list.
        return api.setDeviceAlarmConfigInfo(DeviceRequestHelp.setVSUAlarmProgram(device, list, mode));
    }

    private static Observable<ComRes> requestSetVSUAlarmMotiondetectionScheduleForChannel(QvDevice device, int channel,
            List list, int mode, DeviceApi api) throws Exception {
        return api.setDeviceAlarmConfigInfo(DeviceRequestHelp.setVSUAlarmProgram(device, channel, list, mode));
    }

    private static Observable<ComRes> requestSetVSUAlarmMotiondetectionScheduleTruen(QvDevice device, int channel,
            QvDeviceTruenScheduleInfo info, int mode, DeviceApi api) throws Exception {
        return api.setDeviceAlarmConfigInfo(DeviceRequestHelp.setVSUAlarmProgramTruen(device, channel, info, mode));
    }

    private static Observable<ComRes> requestSetVideoConfigInfo(QvDevice device, QvVideoConfigInfo.Channel channel,
            DeviceApi api) throws Exception {
        return api.setVideoConfigInfo(DeviceRequestHelp.setVideoCodeConfig(device, channel));
    }

    private static Observable<ComRes> requestSetVideoConfigInfoForChannel(QvDevice device, int channelNo,
            QvVideoConfigInfo.Channel channel, DeviceApi api) throws Exception {
        return api.setVideoConfigInfo(DeviceRequestHelp.setVideoCodeConfig(device, channelNo, channel));
    }

    private static Observable<ComRes> requestSetVideoLostOrVideoShelterConfigInfo(QvDevice device, int type,
            QvAlarmVideoLostInfo info, DeviceApi api) throws Exception {
        return api.setVideoLostOrVideoShelterConfigInfo(DeviceRequestHelp.setVideoLostConfig(device, type, info));
    }

    private static Observable<ComRes> requestSetVideoLostOrVideoShelterConfigInfoForChannel(QvDevice device, int channel,
            int type, QvAlarmVideoLostInfo info, DeviceApi api) throws Exception {
        return api.setVideoLostOrVideoShelterConfigInfo(
                DeviceRequestHelp.setVideoLostConfig(device, channel, type, info));
    }

    private static Observable<ComRes> requestSetVideoProgram(QvDevice device, VideoProgramContent content,
            DeviceApi api) throws Exception {
        return api.setVideoProgram(DeviceRequestHelp.setDeviceVideoProgram(device, content));
    }

    private static Observable<ComRes> requestSetVideoSwitchState(QvDevice device, int state, DeviceApi api)
            throws Exception {
        return api.setVideoSwitch(DeviceRequestHelp.setVideoSwitch(device, state));
    }

    private static Observable<ComRes> requestSetVsuNetworkAllConfigInfo(QvDevice device, int channel,
            QvNetworkConfigurationInfo info, DeviceApi api) throws Exception {
        return api.setDeviceNetworkConfig(DeviceRequestHelp.setVsuNetworkAllConfigInfo(device, channel, info));
    }

    private static Observable<ComRes> requestSetWifiInfo(QvDevice device, String ssid, String password,
            DeviceApi api) throws Exception {
        return api.setWifiInfo(DeviceRequestHelp.setWifiInfo(device, ssid, password));
    }

    private static Observable<SetWifiInfoResp> requestSetWifiInfoEx(QvDevice device, String ssid, String password,
            DeviceApi api) throws Exception {
        // Builds the same request as setWifiInfo but sends it to the Ex endpoint, whose response
        // can carry a reset code.
        return api.setWifiInfoEx(DeviceRequestHelp.setWifiInfo(device, ssid, password));
    }

    /**
     * Any non-zero error code goes to onError, so onNext and onComplete fire only when the device
     * reports 0.
     */
    private static void emitSetWifiInfoEx(SetWifiInfoResp resp, ObservableEmitter emitter) throws Exception {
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

    private static ObservableSource readSetWifiInfoEx(SetWifiInfoResp resp) throws Exception {
        return Observable.create(emitter -> emitSetWifiInfoEx(resp, emitter));
    }

    /**
     * Sends the same request as setWifiInfo and reduces the response to its error code.
     */
    private static Observable<ComRes> requestSetWifiInfos(QvDevice device, String ssid, String password,
            DeviceApi api) throws Exception {
        return api.setWifiInfo(DeviceRequestHelp.setWifiInfo(device, ssid, password));
    }

    /**
     * Same handling as setPTZSpeed: the error code is emitted as a value and the stream completes.
     */
    private static void emitSetWifiInfos(ComRes res, ObservableEmitter emitter) throws Exception {
        emitter.onNext(res.getBody().getError());
        emitter.onComplete();
    }

    private static ObservableSource readSetWifiInfos(ComRes res) throws Exception {
        return Observable.create(emitter -> emitSetWifiInfos(res, emitter));
    }

    /**
     * Orders files by the compare result of their start times. Collections.sort is stable, so
     * files with equal start times keep their incoming order.
     */
    private static int compareMediaFileStartTime(QvMediaFile file, QvMediaFile other) {
        return file.getStartTime().compare(other.getStartTime());
    }

    private static Observable<ComRes> requestUpdatePTZPreset(QvDevice device, int index, String name, int value,
            DeviceApi api) throws Exception {
        return api.updatePTZPreset(DeviceRequestHelp.updatePTZPreset(device, index, name, value));
    }

    private static Observable<ComRes> requestUpdatePTZPresetForChannel(QvDevice device, int index, String name, int value,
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
        Collections.sort(QvMediaFiles, (o1, o2) -> compareMediaFileStartTime(o1, o2));
    }

    /**
     * The response is turned into its integer with map, not flatMap, so the conversion is
     * synchronous.
     */
    public Observable<Integer> checkUnlockPassword(QvDevice device, String password) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> checkUnlockPasswordRequest(device, password, api))
                .map(res -> checkUnlockPasswordError(res));
    }

    /**
     * 开锁
     */
    public Observable<Integer> deviceUnlock(QvDevice device, int lockId, int mode, final String cardNo, final String password) {
        // The response is converted by the shared getComRespFunction.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> deviceUnlockRequest(device, lockId, mode, cardNo, password, api))
                .flatMap(getComRespFunction());
    }

    /**
     * 获取设备报警事件类型
     */
    public Observable<GetDeviceAlarmAbilityByCgiResp> getAlarmEventListByCgi(QvDevice device, int chnId) {
        // Uses the XML-error variant of the device API instead of getDeviceApi.
        return RetrofitUtil.getDeviceXmlErrorApi(device)
                .flatMap(api -> getAlarmEventListByCgiRequest(device, chnId, api))
                .flatMap(resp -> createAlarmEventListByCgiObservable(resp));
    }

    /**
     * 获取设备的报警输入信息
     */
    public Observable<List<QvAlarmInputInfo>> getAlarmInputConfigInfo(final QvDevice device, int alarmInNo) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> getAlarmInputInfoRequest(device, alarmInNo, api))
                .flatMap(resp -> createAlarmInputInfoObservable(resp));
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
                        .flatMap(api -> getAlarmMotionDetectionEventHandlerRequest(device, channel, api))
                        .flatMap(resp -> createMotionDetectionEventHandlerObservable(resp));
            // line crossing
            case 2:
                return RetrofitUtil.getDeviceApi(device)
                        .flatMap(api -> getLinecrossingEventHandlerRequest(device, channel, api))
                        .flatMap(resp -> createLinecrossingEventHandlerObservable(resp));
            // area intrusion
            case 3:
                return RetrofitUtil.getDeviceApi(device)
                        .flatMap(api -> getAreaintrusionEventHandlerRequest(device, channel, api))
                        .flatMap(resp -> createAreaintrusionEventHandlerObservable(resp));
            // region entrance
            case 4:
                return RetrofitUtil.getDeviceApi(device)
                        .flatMap(api -> getRegionentranceEventHandlerRequest(device, channel, api))
                        .flatMap(resp -> createRegionentranceEventHandlerObservable(resp));
        }

        // Default request for every alarmEvent outside 1 to 4.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> getRegionexitingEventHandlerRequest(device, channel, api))
                .flatMap(resp -> createRegionexitingEventHandlerObservable(resp));
    }


    /*
     * Most getters follow the same chain: getDeviceApi supplies the device API, the first flatMap
     * sends the request, and the second turns the response into the returned type. An exception thrown
     * in either step reaches the subscriber through onError, not as a thrown exception.
     */
    public Observable<String> getDeviceNetWorkCLoud(QvDevice device){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestDeviceNetWorkCLoud(device, api))
                .flatMap(cloud -> createDeviceNetWorkCLoudSource(cloud));
    }

    public Observable<String> getDeviceNetWorkCloudqrcode(QvDevice device){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestDeviceNetWorkCloudQrcode(device, api))
                .flatMap(cloud -> createDeviceNetWorkCloudQrcodeSource(cloud));
    }

    public Observable<GetChannelManagementResp> getChannelManagement(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> channelManagementRequest(device, channelId, api))
                .flatMap(resp -> channelManagementSource(resp));
    }

    public Observable<DeviceAllInfoResp> getDeviceAllInfoIot(QvDevice device){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestDeviceAllInfoIot(device, api))
                .flatMap(resp -> observeDeviceAllInfoIot(resp));
    }

    public Observable<QvDeviceAllInfo> getDeviceAllInfo(QvDevice device){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestDeviceAllInfo(device, api))
                .flatMap(resp -> observeDeviceAllInfo(device, resp));
    }

    public Observable<QvDeviceInfo> getDeviceInfo(QvDevice device){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestDeviceInfo(device, api))
                .flatMap(resp -> createDeviceInfoSource(resp));
    }

    public Observable<String> getDeviceSecureAbilityInfo(QvDevice device,int channelId,String key) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetDeviceSecureAbilityInfo(device, channelId, api))
                .flatMap(resp -> readGetDeviceSecureAbilityInfo(key, device, resp));
    }

    public Observable<String> getDeviceSecureAbilityInfoEx(QvDevice device,int channelId,String key) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetDeviceSecureAbilityInfoEx(device, channelId, api))
                .flatMap(resp -> readGetDeviceSecureAbilityInfoEx(device, key, resp));
    }

    public Observable<QvDevice> getDeviceNetworkConfig(QvDevice device){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestDeviceNetworkConfig(device, api))
                .flatMap(resp -> createDeviceNetworkConfigSource(resp));
    }

    public Observable<QvDeviceRecordConfigInfo> getDeviceRecordConfigInfo(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetDeviceRecordConfigInfo(device, channelId, api))
                .flatMap(resp -> readGetDeviceRecordConfigInfo(resp));
    }

    public Observable<DeviceUserInfoResp> getDeviceUserInfo(QvDevice device,int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestDeviceUserInfo(device, channelId, api))
                .flatMap(resp -> wrapDeviceUserInfo(resp));
    }

    public Observable<DeviceDDNSInfoResp> getDeviceDDNSInfo(QvDevice device,int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestDeviceDDNSInfo(device, channelId, api))
                .flatMap(resp -> observeDeviceDDNSInfo(resp));
    }

    public Observable<DeviceNetworkAccessControlInfoResp> getDeviceNetworkAccessControlInfo(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestDeviceNetworkAccessControlInfo(device, channelId, api))
                .flatMap(resp -> createDeviceNetworkAccessControlInfoSource(resp));
    }

    public Observable<DeviceNetworkCloud> getDeviceNetworkCloudInfo(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestDeviceNetworkCloudInfo(device, channelId, api))
                .flatMap(cloud -> createDeviceNetworkCloudInfoSource(cloud));
    }

    public Observable<DeviceNetworkHttpsInfoResp> getDeviceNetworkHttpsStateInfo(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestDeviceNetworkHttpsStateInfo(device, channelId, api))
                .flatMap(resp -> createDeviceNetworkHttpsStateInfoSource(resp));
    }

    public Observable<Integer> getDeviceSystemInfo(QvDevice device){
        // Runs before getDeviceApi, so the device that call receives already carries cgiType 1 for
        // IP-added, Hs and share-access IP devices. The change is made on the caller's object and
        // remains after this method returns.
        if (device.isIpAddDevice() || device.isHsDevice() || device.isShareAccessIpDevice()) {
            device.setCgiType(1);
        }
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetDeviceSystemInfo(device, api))
                .flatMap(resp -> readGetDeviceSystemInfo(device, resp));
    }

    public Observable<DeviceUserGroupInfoResp> getDeviceUserGroupInfo(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestDeviceUserGroupInfo(device, channelId, api))
                .flatMap(resp -> wrapDeviceUserGroupInfo(resp));
    }

    public Observable<DeviceUserAuthInfoResp> getDeviceUserAuthInfo(QvDevice device,int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestDeviceUserAuthInfo(device, channelId, api))
                .flatMap(resp -> wrapDeviceUserAuthInfo(resp));
    }

    public Observable<DeviceSmartAreaIntrusionInfoResp> getDeviceSmartAreaIntrusion(QvDevice device,int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetDeviceSmartAreaIntrusion(device, channelId, api))
                .flatMap(resp -> readGetDeviceSmartAreaIntrusion(resp));
    }

    public Observable<DeviceSmartPlanInfoResp> getDeviceSmartPlanInfo(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetDeviceSmartPlanInfo(device, channelId, api))
                .flatMap(resp -> readGetDeviceSmartPlanInfo(resp));
    }

    public Observable<AlarmSmartAreaLineCrossingContent> getDeviceSmartAreaLineCrossing(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetDeviceSmartAreaLineCrossing(device, channelId, api))
                .flatMap(resp -> readGetDeviceSmartAreaLineCrossing(resp));
    }

    public Observable<AlarmSmartAreaRegionEntranceInfoContent> getDeviceSmartAreaRegionEntrance(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetDeviceSmartAreaRegionEntrance(device, channelId, api))
                .flatMap(resp -> readGetDeviceSmartAreaRegionEntrance(resp));
    }

    public Observable<AlarmSmartAreaRegionExitInfoContent> getDeviceSmartAreaRegionExiting(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetDeviceSmartAreaRegionExiting(device, channelId, api))
                .flatMap(resp -> readGetDeviceSmartAreaRegionExiting(resp));
    }

    public Observable<DeviceFillLightModeResp.Body.Content.Channel> getDeviceFillLightModeState(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestFillLightModeState(device, channelId, api))
                .flatMap(resp -> observeFillLightModeState(resp));
    }

    public Observable<GetAutoRebootResp> getAutoRebootConfig(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> autoRebootConfigRequest(device, api))
                .flatMap(resp -> autoRebootConfigSource(resp));
    }

    public Observable<DeviceFishEyeSettingResp.Body.Content.Channel> getDeviceFisheyeState(QvDevice device){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestFisheyeState(device, api))
                .flatMap(resp -> observeFisheyeState(resp));
    }

    public Observable<DeviceAudioCodecInfoResp> getAudioCodecInfo(QvDevice device, int channelId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> audioCodecInfoRequest(device, channelId, api))
                .flatMap(resp -> audioCodecInfoSource(resp));
    }

    public Observable<QvAlarmConfig> getAlarmMotionDetectionScheduleEx(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> getAlarmProgramScheduleRequest(device, api))
                .flatMap(resp -> createMotionDetectionScheduleObservable(resp));
    }

    public Observable<QvAlarmVideoLostVInfo> getAlarmVideoLostV(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> alarmVideoLostRequest(device, channelId, api))
                .flatMap(resp -> alarmVideoLostSource(resp));
    }


    public Observable<QvAlarmVideoLostInfo> getFishEyeVideoLostOrVideoShelterInfo(QvDevice device, int ch, int stmType){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestFishEyeVideoLostOrVideoShelterInfo(device, ch, stmType, api))
                .flatMap(resp -> wrapFishEyeVideoLostOrVideoShelterInfo(resp));
    }

    public Observable<QvAlarmMotionDetectionVInfo> getAlarmMotionDetectionV(QvDevice device,int channelId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> getAlarmMotionDetectionVRequest(device, channelId, api))
                .flatMap(resp -> createAlarmMotionDetectionVObservable(resp));
    }

    public Observable<QvDeviceAlarmVoiceInfo> getAlarmVoiceConfig(QvDevice device, int channelId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> alarmVoiceConfigRequest(device, channelId, api))
                .flatMap(resp -> alarmVoiceConfigSource(resp));
    }

    public Observable<List<QvDeviceVSUAlarmProgramInfo>> getFishEyeVSUAlarmMotiondetectionSchedule(QvDevice device,int channelId, int streamType) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestFishEyeVSUAlarmMotiondetectionSchedule(device, channelId, streamType, api))
                .flatMap(resp -> wrapFishEyeVSUAlarmMotiondetectionSchedule(resp));
    }

    public Observable<QvDevice> getDeviceSecret(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetDeviceSecret(device, api))
                .flatMap(resp -> readGetDeviceSecret(resp));
    }

    /**
     * Feeds the secret request into an emitter supplied by the caller and never passes an error to
     * it. A failure produces an empty QvDevice followed by completion, so callers must tell
     * success from failure by looking at the fields of the emitted device.
     */
    public void getDeviceSecretForModifyPwd(QvDevice device, ObservableEmitter<QvDevice> emitter) {
        RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetDeviceSecretForModifyPwd(device, api))
                .flatMap(resp -> readGetDeviceSecretForModifyPwd(device, resp))
                .subscribe(new Observer<QvDevice>() {
            // The Disposable is not kept, so disposing the caller's emitter does not cancel a
            // request already in flight. It only stops the result from being delivered.
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(QvDevice device) {
                // Skips delivery once the receiving side has been disposed. The onComplete below
                // also disposes the emitter, so at most one device is ever forwarded and any later
                // item is dropped here.
                if (emitter.isDisposed()){
                    return;
                }
                emitter.onNext(device);
                emitter.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                // Logged before the disposal check, so every failure is recorded even when nobody
                // is listening any more.
                LogUtil.printStackTrace(e);
                if (emitter.isDisposed()){
                    return;
                }
                // Replaces the error with a new, empty QvDevice so the caller's stream stays on
                // the success path.
                emitter.onNext(new QvDevice());
                emitter.onComplete();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The second step is a map, not a flatMap, because the conversion returns the QR code string
     * directly. An exception thrown there still arrives as onError.
     */
    public Observable<String> getDeviceQrCode(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestDeviceQrCode(device, api))
                .map(resp -> parseDeviceQrCode(resp));
    }

    public Observable<List<QvDeviceTimeTitleInfo>> getDeviceTimeTitle(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetDeviceTimeTitle(device, api))
                .flatMap(resp -> readGetDeviceTimeTitle(resp));
    }

    public Observable<DeviceNetworkEmailInfoResp.Network> getDeviceNetworkEmailInfo(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestDeviceNetworkEmailInfo(device, channelId, api))
                .flatMap(resp -> createDeviceNetworkEmailInfoSource(resp));
    }


    public Observable<QvDeviceCryingDetectionInfo> getCryingDetection(QvDevice device){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> cryingDetectionRequest(device, api))
                .flatMap(resp -> cryingDetectionSource(resp));
    }


    public Observable<Boolean> getHumanDetection(QvDevice device){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestHumanDetection(device, api))
                .flatMap(resp -> wrapHumanDetection(resp));
    }

    public Observable<Boolean> getHumanTraceInfo(QvDevice device){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestHumanTraceInfo(device, api))
                .flatMap(resp -> wrapHumanTraceInfo(resp));
    }

    public Observable<List<QvDeviceAlarmProgramInfo>> getAlarmMotiondetectionSchedule(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> getAlarmMotiondetectionScheduleRequest(device, api))
                .flatMap(resp -> alarmMotiondetectionScheduleSource(resp));
    }

    public Observable<FpsRangeInfo> getFpsRangeInfo(QvDevice device, String cgiName, String resolution){
        // Only cgiName goes into the request. The resolution is used only when reading the
        // response, so two calls that differ only in resolution send the same request.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestFpsRangeInfo(device, cgiName, api))
                .flatMap(resp -> wrapFpsRangeInfo(resolution, resp));
    }

    public Observable<QvDeviceIndicatorLedInfo> getDeviceIndicatorLed(QvDevice device){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestDeviceIndicatorLed(device, api))
                .flatMap(resp -> createDeviceIndicatorLedSource(resp));
    }

    // Returns -101 when there is no response body and -100 when the device reports an error.
    public int getDeviceUpgradeDirectProcess(QvDevice device) throws IOException {
        // Blocks the calling thread until the device answers. A transport failure is thrown as
        // IOException rather than returned as a code.
        DeviceUpgradeProcessResp processResp = RetrofitUtil.getDirectDeviceApi(device)
                .getDeviceUpgradeDirectProcess(DeviceRequestHelp.getDeviceUpgradeProcess(device))
                .execute().body();
        // Retrofit leaves body() null for an unsuccessful HTTP status, and that case maps to -101.
        if (processResp == null) return -101;
        // Any nonzero device error maps to -100 before the content is read. A progress value is
        // returned only when the error is 0.
        if (processResp.getBody().getError() != 0) return -100;
        // Returned unchanged, so callers tell it apart from the two failure codes by its value
        // alone.
        return processResp.getBody().getContent().getProcess();
    }

    public Observable<QvDeviceAttachmentInfo> getAttachmentInfo(QvDevice device){
        // Has a single step: the request lambda yields the final QvDeviceAttachmentInfo with no
        // separate conversion.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> attachmentInfoSource(device, api));
    }

    public Observable<QvDeviceFpsInfo> getFps(QvDevice device, int ch, int stmType){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestFps(device, ch, stmType, api))
                .flatMap(resp -> wrapFps(ch, stmType, resp));
    }

    public Observable<Integer> getChannelNumNew(QvDevice device){
        // Same switch as getDeviceSystemInfo, but only for IP-added and Hs devices. Share-access
        // IP devices keep whatever cgiType they already have.
        if (device.isIpAddDevice() || device.isHsDevice()) {
            device.setCgiType(1);
        }
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> channelNumNewRequest(device, api))
                .flatMap(resp -> channelNumNewSource(device, resp));
    }

    public Observable<Integer> getChannelNumNewRetry(QvDevice device){
        // No cgiType is set here, so the request uses whatever cgiType the device already carries,
        // for example one set by an earlier getChannelNumNew. The conversion step does not receive
        // the device.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> channelNumNewRetryRequest(device, api))
                .flatMap(resp -> channelNumNewRetrySource(resp));
    }

    /*
     * Each Observable method builds a chain that looks up the API for the device, sends one request in
     * a flatMap stage and converts the reply in a second stage, so the request is sent only when the
     * result is subscribed. getTfCardFormatProcess is the exception: it blocks the calling thread and
     * returns a plain status code.
     */
    // 获取系统信息
    public Observable<Integer> getSystemInfoNewRetry(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetSystemInfoNewRetry(device, api))
                .flatMap(resp -> readGetSystemInfoNewRetry(resp));
    }

    public Observable<QvAlarmVideoLostInfo> getVideoLostOrVideoShelterConfigInfo(QvDevice device, int channel, int operate) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> videoLostSource(device, channel, operate, api))
                .flatMap(resp -> videoLostResultSource(resp));
    }

    public Observable<Integer> setAlarmProgramEx(QvDevice device, QvAlarmConfig alarmConfig) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetAlarmProgramEx(alarmConfig, device, api))
                .flatMap(getComRespFunction());
    }

    // 获取共享 NVR 报警输入信息
    public Observable<List<QvAlarmInputInfo>> getShareNvrAlarmInputInfo(QvDevice device, int channel, int page, boolean supportTrigger) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetShareNvrAlarmInputInfo(device, channel, page, supportTrigger, api))
                .flatMap(resp -> readGetShareNvrAlarmInputInfo(resp));
    }

    //获取夏令时配置状态信息
    public Observable<Integer> getSummerTimeState(QvDevice device, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetSummerTimeState(device, channel, api))
                .flatMap(getComRespFunction());
    }

    //获取时间zone状态信息
    public Observable<String> getTimeZone(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetTimeZone(device, api))
                .flatMap(resp -> readGetTimeZone(resp));
    }

    //从设备获取tf卡信息
    public Observable<QvDeviceTfCardInfo> getTfCardInfo(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetTfCardInfo(device, api))
                .flatMap(resp -> readGetTfCardInfo(resp));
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
                .flatMap(api -> requestSetAutoRebootConfig(device, second, dateTime, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<QvSearchMedia> getRecordAlarmMessage(QvDevice device, QvSearchParam param) {
        // There is no observeOn here, so results reach subscribers on whichever thread emits them.
        // getRecordMessage below switches to the main thread instead.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetRecordAlarmMessage(device, param, api))
                .subscribeOn(Schedulers.io());
    }

    public Observable<QvSearchMedia> getRecordMessage(QvDevice device, QvSearchParam param) {
        // defer makes the lookup run again for each subscriber, on the io scheduler. Building the
        // Observable does no work, and results are delivered on the Android main thread.
        return Observable.defer(() -> startGetRecordMessageQuery(device, param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取录像查询
    public Observable<String> getRecordSearch(QvDevice device, String startTime, int operate, String index, String pageCount) {
        // Unlike the other calls here, this one gets its API through getDeviceApiNoOpenAuth.
        return RetrofitUtil.getDeviceApiNoOpenAuth(device, true)
                .flatMap(api -> requestGetRecordSearch(device, startTime, operate, index, pageCount, api))
                .flatMap(day -> readGetRecordSearch(day));
    }

    // 获取IP添加设备在线状态
    public Observable<Integer> getIpAddDeviceOnLineState(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestIpAddDeviceOnLineState(device, api))
                .flatMap(res -> ipAddDeviceOnLineStateSource(res));
    }

    public Observable<GetIpDeviceHeaderResp> getIpDeviceHeader(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> ipDeviceHeaderRequest(device, api))
                .flatMap(resp -> ipDeviceHeaderSource(resp));
    }

    // 播报报警语音
    public Observable<ComRes> getPlayAlarmAudio(QvDevice device, int alarmType) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetPlayAlarmAudio(device, alarmType, api))
                .flatMap(res -> readGetPlayAlarmAudio(res));
    }

    // 获取alarmout配置信息
    public Observable<NewAlarmOutInfo> getNewAlarmOutConfig(QvDevice device, int index) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> newAlarmOutConfigRequest(device, index, api))
                .flatMap(resp -> newAlarmOutConfigSource(resp));
    }

    // 获取ipc报警联动
    public Observable<NewAlarmOutInfo> getIpcNewAlarmOutConfig(QvDevice device, int index, String alarmType) {
        // alarmType is not part of the request. It is used only when the reply is converted, so
        // two calls that differ only in alarmType send the same request.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> ipcNewAlarmOutConfigRequest(device, index, api))
                .flatMap(resp -> ipcNewAlarmOutConfigSource(alarmType, resp));
    }

    // 获取声光报警配置
    public Observable<DeviceIsSupportAlarmVoiceResp.Ability> getIsSupportAlarmVoiceInfo(QvDevice device, int channel_id) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> isSupportAlarmVoiceInfoRequest(device, channel_id, api))
                .flatMap(resp -> isSupportAlarmVoiceInfoSource(resp));
    }

    public Observable<DeviceIsSupportFillLightModeResp.Body.Content.Channel> getIsSupportFillLightModeInfo(QvDevice device, int channel_id) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> isSupportFillLightModeInfoRequest(device, channel_id, api))
                .flatMap(resp -> isSupportFillLightModeInfoSource(resp));
    }

    public Observable<DeviceIsSupportFillLightModeResp.Body.Content> getNvrIsSupportFillLightModeInfo(QvDevice device, int channel_id) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> nvrIsSupportFillLightModeInfoRequest(device, channel_id, api))
                .flatMap(resp -> nvrIsSupportFillLightModeInfoSource(resp));
    }

    //  ipc 是否支持智能联动报警配置
    public Observable<GetIsSupportSmartLightResp> getIsSupportSmartLight(QvDevice device, int channel_id) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> isSupportSmartLightRequest(device, channel_id, api))
                .flatMap(resp -> isSupportSmartLightSource(resp));
    }

    public Observable<QvDeviceSoundLightControlInfo> getIotSoundLightConfig(QvDevice device, int channelId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestIotSoundLightConfig(device, channelId, api))
                .flatMap(resp -> wrapIotSoundLightConfig(resp));
    }

    // 获取指示灯状态
    public Observable<GetIndicatorledLightResp> getIndicatorLedSwitch(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestIndicatorLedSwitch(device, api))
                .flatMap(resp -> wrapIndicatorLedSwitch(resp));
    }

    // 获取smartLight联动信息
    public Observable<QvDeviceSmartLightInfo> getSmartLightInfo(QvDevice device, int channel_id) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetSmartLightInfo(device, channel_id, api))
                .flatMap(resp -> readGetSmartLightInfo(resp));
    }

    public Observable<Boolean> getMoveDetectionInfo(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> moveDetectionInfoRequest(device, api))
                .flatMap(resp -> moveDetectionInfoSource(resp));
    }

    // HS 非 IPC 设备直接查询，其余设备走新的能力集接口
    public Observable<QvDeviceAbilityInfo> getSystemAbilityInfo(QvDevice device) {
        // The device flags are read when this method is called, not on subscription. Each call
        // chooses its path once, from the flags at that moment.
        if (device.isHsDevice() && !device.isIpcDevice()) {
            return RetrofitUtil.getDeviceApi(device)
                    .flatMap(api -> requestGetSystemAbilityInfo(device, api))
                    .flatMap(resp -> readGetSystemAbilityInfo(resp));
        }
        return getNewSystemAbilityInfo(device);
    }

    //获取设备ntp
    public Observable<DeviceNetworkNtpResp.Ntp> getNetWorkNtpInfo(QvDevice device, int channel_id) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> netWorkNtpInfoRequest(device, channel_id, api))
                .flatMap(resp -> netWorkNtpInfoSource(device, resp));
    }

    public Observable<GetNetworkConfigResp> getVsuNetworkAllConfigInfo(QvDevice device, String setPath, int channel_Id) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> networkConfigSource(device, setPath, channel_Id, api))
                .flatMap(resp -> networkConfigEmitterSource(resp));
    }

    public Observable<List<QvDeviceWifiInfo>> getWifiList(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> wifiListSource(device, api))
                .flatMap(resp -> wifiListEmitterSource(resp));
    }

    public Observable<QvSystemInfo> getSystemInfoByCgi(QvDevice device, int waitChannelInfo) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetSystemInfoByCgi(device, waitChannelInfo, api))
                .flatMap(resp -> readGetSystemInfoByCgi(resp));
    }

    public Observable<List<QvDeviceVSUAlarmProgramInfo>> getVSUAlarmMotiondetectionSchedule(QvDevice device, int item, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> alarmProgramSource(device, item, channel, api))
                .flatMap(resp -> sccheduleSource(resp));
    }

    public Observable<QvDeviceTruenScheduleInfo> getVSUAlarmMotionDetectionTruenSchedule(QvDevice device, int operateType, int channel) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestGetVSUAlarmMotionDetectionTruenSchedule(device, operateType, channel, api))
                .flatMap(resp -> truenScheduleSource(resp));
    }

    public Observable<QvAlarmMotionDetectionVInfo> getfishEyeAlarmMotionDetectionV(QvDevice device, int operateType) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> fishEyeSource(device, operateType, api))
                .flatMap(resp -> fishEyeEmitterSource(resp));
    }

    public Observable<List<QvDeviceVideoProgramInfo>> getVideoProgram(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> videoProgramSource(device, api))
                .flatMap(resp -> videoProgramEmitterSource(resp));
    }

    public Observable<QvVideoConfigInfo> getVideoConfigInfo(QvDevice device, Boolean flag, String type) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> videoConfigSource(device, flag, type, api))
                .flatMap(resp -> videoConfigEmitterSource(resp));
    }

    public Observable<Integer> openLock(QvDevice device, int code, String template) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestOpenLock(device, code, template, api))
                .flatMap(getComRespFunction());
    }

    public Observable<Integer> setAlarmChannel(QvDevice device, String inChannel, String alarmInTriggerV2) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetAlarmChannel(device, inChannel, alarmInTriggerV2, api))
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
                .flatMap(api -> requestSetAlarmProgram(device, oldAlarmProgramScheduleContent, api))
                .flatMap(getComRespFunction());

    }

    public Observable<Integer> setAlarmVideoLostV(QvDevice device, QvAlarmVideoLostVInfo info) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetAlarmVideoLostV(device, info, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setAlarmMotionDetectionContentSupportMutex(QvDevice device, QvAlarmMotionDetectionVInfo alarmMotionDetectionVInfo) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetAlarmMotionDetectionContentSupportMutex(device, alarmMotionDetectionVInfo, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> resetOpenDoorPassword(QvDevice device, String oldPassword, String newPassword) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestResetOpenDoorPassword(device, oldPassword, newPassword, api))
                .map(res -> readResetOpenDoorPassword(res));
    }

    public Observable<Integer> loginDevice(QvDevice device, String userName) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> loginSource(device, userName, api))
                .flatMap(getComRespFunction(true));
    }

    public Observable<Integer> logoutDevice(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> logoutSource(device, api))
                .flatMap(getComRespFunction(true));

    }

    public Observable<Integer> setAlarmSmdOrPpEnable(QvDevice device, int mask, boolean on, int channelId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetAlarmSmdOrPpEnable(device, mask, on, channelId, api))
                .flatMap(getComRespFunction(true));
    }

    // 设置报警事件回调
    public Observable<Integer> setAlarmEventHandler(QvDevice device, int event, int snapEnable, AlarmEventhandlerContent info) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> requestSetAlarmEventHandler(device, event, snapEnable, info, api))
                .flatMap(getComRespFunction(true));
    }

    /*
     * Device setters, one per request type. Each method asks RetrofitUtil for a DeviceApi bound to the
     * given device, builds and sends the request in a flatMap step, then maps the reply to the Integer
     * the caller receives. The request is built only once the api Observable emits, not when the
     * setter is called. Every setter keeps this shape, so a new one should copy the same chain.
     */
    /**
     * Uses the no-argument getComRespFunction(). Several setters below pass true or false instead.
     * When adding a sibling call, keep the same form as the setter it mirrors so its replies are
     * mapped the same way.
     */
    public Observable<Integer> setCardFormat(final QvDevice device, final String value) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetCardFormat(device, value, api);
        }).flatMap(getComRespFunction());
    }


    /**
     * This and most channel-scoped setters below use getComRespFunction(true).
     */
    public Observable<Integer> setChannelManagement(final QvDevice device, final int channelId, final int mode) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetChannelManagement(device, channelId, mode, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setCopyToAlarmInput(final QvDevice device, final int channelId, final List<QvAlarmInputInfo> data) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetCopyToAlarmInput(device, channelId, data, api);
        }).flatMap(getComRespFunction(true));
    }

    /**
     * Argument order differs from the other copy-to setters: channelIds comes before channelId
     * here. The helper receives them in that same order, so keep the two aligned when editing.
     */
    public Observable<Integer> setCopyToAlarmMotionDetection(final QvDevice device, List<String> channelIds,
                                                             final int channelId, QvAlarmMotionDetectionVInfo info) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetCopyToAlarmMotionDetection(device, channelIds, channelId, info, api);
        }).flatMap(getComRespFunction(true));
    }

    /**
     * The channelIds list names the copy targets, and channelId is passed separately. Both travel
     * to the helper in the order shown.
     */
    public Observable<Integer> setCopyToAlarmSmartAreaIntrusion(final QvDevice device, final int channelId,
                                                                List<String> channelIds,
                                                                AlarmSmartAreaIntrusionInfoContent intrusionInfoContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetCopyToAlarmSmartAreaIntrusion(device, channelId, channelIds, intrusionInfoContent, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setCopyToAlarmSmartAreaLineCrossing(final QvDevice device, final int channelId,
                                                                   List<String> channelIds,
                                                                   AlarmSmartAreaLineCrossingContent lineCrossingContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetCopyToAlarmSmartAreaLineCrossing(device, channelId, channelIds, lineCrossingContent, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setCopyToAlarmSmartAreaRegionEntrance(final QvDevice device, final int channelId,
                                                                     List<String> channelIds,
                                                                     AlarmSmartAreaRegionEntranceInfoContent entranceInfoContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetCopyToAlarmSmartAreaRegionEntrance(device, channelId, channelIds, entranceInfoContent, api);
        }).flatMap(getComRespFunction(true));
    }

    /**
     * The last argument is of the region-exit content type, even though it shares its parameter
     * name with the entrance setter.
     */
    public Observable<Integer> setCopyToAlarmSmartAreaRegionExiting(final QvDevice device, final int channelId,
                                                                    List<String> channelIds,
                                                                    AlarmSmartAreaRegionExitInfoContent entranceInfoContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetCopyToAlarmSmartAreaRegionExiting(device, channelId, channelIds, entranceInfoContent, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setCopyToAlarmVideoLost(final QvDevice device, final int channelId,
                                                       List<String> channelIds,
                                                       int type,
                                                       QvAlarmVideoLostInfo info) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetCopyToAlarmVideoLost(device, channelId, channelIds, type, info, api);
        }).flatMap(getComRespFunction(true));
    }

    /**
     * The int eventOutType comes before the channelIds list. The two int arguments, channelId and
     * eventOutType, are easy to swap without a compile error.
     */
    public Observable<Integer> setCopyToEventHandler(final QvDevice device, final int channelId,
                                                     int eventOutType,
                                                     List<String> channelIds,
                                                     AlarmEventhandlerContent info) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetCopyToEventHandler(device, channelId, eventOutType, channelIds, info, api);
        }).flatMap(getComRespFunction(true));
    }


    /**
     * The helper takes open and level before device, unlike most siblings. Keep that order if the
     * call is edited.
     */
    public Observable<Integer> setCryingDetection(final QvDevice device, final boolean open, final int level) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetCryingDetection(open, level, device, api);
        }).flatMap(getComRespFunction());
    }

    /**
     * Two-step chain: the first step sends one request, and the second step uses its result to
     * send another. Only the second reply reaches getComRespFunction().
     */
    public Observable<Integer> setDebugSyncTime(QvDevice device) {

        // Created per call, so each chain has its own formatter and none is shared across threads.
        // The pattern has a space, not a dot, before the three-digit millisecond field.
        // Locale.ENGLISH keeps the output independent of the device's default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.ENGLISH);
        // holds the device api so the second step can reuse it
        DeviceApi[] deviceApis = new DeviceApi[1];
        // The lambdas can only capture effectively final locals. The one-slot array is final, but
        // its element can be written in the first step and read in the second. flatMap runs the
        // second step only after the first has emitted, which gives that ordering.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> {
                    return requestSetDebugSyncTimeSend(simpleDateFormat, deviceApis, device, api);
                })
                .flatMap(res -> {
                    return requestSetDebugSyncTimeRecv(simpleDateFormat, deviceApis, device, res);
                })
                .flatMap(getComRespFunction());
    }

    public Observable<Integer> setDeviceAddUserInfo(QvDevice device, final int channelId, SetAddUserInfoContent setAddUserInfoContent) {

        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetDeviceAddUserInfo(device, channelId, setAddUserInfoContent, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceConnectMode(final QvDevice device, final int mode) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetDeviceConnectMode(device, mode, api);
        }).flatMap(getComRespFunction());
    }

    public Observable<Integer> setDeviceDDNSInfo(final QvDevice device, final int channelId, final SetDDNSInfoContent setDDNSInfoContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetDeviceDDNSInfo(device, channelId, setDDNSInfoContent, api);
        }).flatMap(getComRespFunction(true));
    }

    /**
     * This setter and its V2 variant take the same arguments and both pass false explicitly. They
     * differ only in the helper they call.
     */
    public Observable<Integer> setDeviceFisheyeState(final QvDevice device, final int channelId, String deviceInstallType, String deviceWorkMode) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetDeviceFisheyeState(device, channelId, deviceInstallType, deviceWorkMode, api);
        }).flatMap(getComRespFunction(false));
    }

    public Observable<Integer> setDeviceFisheyeStateV2(final QvDevice device, final int channelId, String deviceInstallType, String deviceWorkMode) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetDeviceFisheyeStateV2(device, channelId, deviceInstallType, deviceWorkMode, api);
        }).flatMap(getComRespFunction(false));
    }

    public Observable<Integer> setDeviceIndicatorLed(final QvDevice device, final boolean open) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetDeviceIndicatorLed(device, open, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceNetworkAccessControlInfo(final QvDevice device, final int channelId,
                                                                 SetNetWorkAccessControlInfoContent infoContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetDeviceNetworkAccessControlInfo(device, channelId, infoContent, api);
        }).flatMap(getComRespFunction(true));
    }

    /**
     * Despite its name, contentList is a single SetNetworkCloudContent object, not a list.
     */
    public Observable<Integer> setDeviceNetworkCloudInfo(final QvDevice device, final int channelId, SetNetworkCloudContent contentList) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetDeviceNetworkCloudInfo(device, channelId, contentList, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceNetworkConfig(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetDeviceNetworkConfig(device, api);
        }).flatMap(getComRespFunction());
    }

    public Observable<Integer> setDeviceNetworkEmailInfo(final QvDevice device, final int channelId,
                                                         DeviceNetworkEmailInfoResp.Network emailInfo) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetDeviceNetworkEmailInfo(device, channelId, emailInfo, api);
        }).flatMap(getComRespFunction(true));

    }

    public Observable<Integer> setDeviceNetworkHttpsStateInfo(final QvDevice device, final int channelId,
                                                              SetNetWorkHttpsInfoContent httpsInfoContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetDeviceNetworkHttpsStateInfo(device, channelId, httpsInfoContent, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceRecordConfigInfo(final QvDevice device, final QvDeviceRecordConfigInfo info) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetDeviceRecordConfigInfo(device, info, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceSmartAreaIntrusion(final QvDevice device, final int channelId,
                                                           AlarmSmartAreaIntrusionInfoContent intrusionContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetDeviceSmartAreaIntrusion(device, channelId, intrusionContent, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceSmartAreaLineCrossing(final QvDevice device, final int channelId,
                                                              AlarmSmartAreaLineCrossingContent lineCrossingContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetDeviceSmartAreaLineCrossing(device, channelId, lineCrossingContent, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceSmartAreaRegionEntrance(final QvDevice device, final int channelId,
                                                                AlarmSmartAreaRegionEntranceInfoContent entranceInfoContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetDeviceSmartAreaRegionEntrance(device, channelId, entranceInfoContent, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceSmartAreaRegionExiting(final QvDevice device, final int channelId,
                                                               AlarmSmartAreaRegionExitInfoContent entranceInfoContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetDeviceSmartAreaRegionExiting(device, channelId, entranceInfoContent, api);
        }).flatMap(getComRespFunction(true));
    }

    /**
     * Does not use getComRespFunction. The reply goes through its own mapper, so changes to the
     * shared mapping do not reach this method.
     */
    public Observable<Integer> setDeviceTfCardFormat(final QvDevice device, final int index) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetDeviceTfCardFormat(device, index, api);
        }).flatMap(resp -> {
            return readSetDeviceTfCardFormat(resp);
        });
    }

    /**
     * The only setter here that uses getUnbindDeviceApi rather than getDeviceApi. Only the request
     * is handed to the helper, not the device.
     */
    public Observable<Integer> setDeviceUnbindState(final QvDevice device, final DeviceUnBindRequest request) {
        return RetrofitUtil.getUnbindDeviceApi(device).flatMap(api -> {
            return requestSetDeviceUnbindState(request, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceUpgrade(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetDeviceUpgrade(device, api);
        }).flatMap(getComRespFunction());
    }

    public Observable<Integer> setDeviceUserAuthInfo(final QvDevice device, final int index, SetUserAuthInfoContent authContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetDeviceUserAuthInfo(device, index, authContent, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceUserDeleteInfo(final QvDevice device, final int index, SetUserDeleteInfoContent deleteInfoContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetDeviceUserDeleteInfo(device, index, deleteInfoContent, api);
        }).flatMap(getComRespFunction(true));
    }

    /**
     * The parameter named setAddUserInfoContent is a SetUserInfoContent, not the add-user type
     * used by setDeviceAddUserInfo.
     */
    public Observable<Integer> setDeviceUserInfo(QvDevice device, final int channelId, SetUserInfoContent setAddUserInfoContent) {

        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetDeviceUserInfo(device, channelId, setAddUserInfoContent, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setF1State(QvDevice device, String type) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetF1State(device, type, api);
        }).flatMap(getComRespFunction());
    }

    /**
     * info is passed to the helper before device, which differs from most siblings.
     */
    public Observable<Integer> setFps(QvDevice device, QvDeviceFpsInfo info, final int num) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetFps(info, device, num, api);
        }).flatMap(getComRespFunction());
    }

    public Observable<Integer> setHumanTraceInfo(QvDevice device, boolean open) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetHumanTraceInfo(device, open, api);
        }).flatMap(getComRespFunction());
    }

    public Observable<Integer> setIndicatorLedSwitch(final QvDevice device, final String state) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetIndicatorLedSwitch(device, state, api);
        }).flatMap(getComRespFunction(true));
    }

    /**
     * Passes false to getComRespFunction, like the two fisheye setters.
     */
    public Observable<Integer> setIotSoundLightConfig(QvDevice device, QvDeviceSoundLightControlInfo soundLightControlInfo) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetIotSoundLightConfig(device, soundLightControlInfo, api);
        }).flatMap(getComRespFunction(false));
    }


    public Observable<Integer> setMoveDetectionInfo(QvDevice device, boolean open) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetMoveDetectionInfo(device, open, api);
        }).flatMap(getComRespFunction());
    }


    public Observable<Integer> setNetWorkNtpInfo(QvDevice device, int channelId, DeviceNetworkNtpResp.Ntp ntp) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetNetWorkNtpInfo(device, channelId, ntp, api);
        }).flatMap(getComRespFunction(true));
    }

    /**
     * channelId, index and value are all ints in this order. A swapped call still compiles.
     */
    public Observable<Integer> setNewAlarmOutConfig(QvDevice device, final int channelId, final int index, final int value, String name) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetNewAlarmOutConfig(device, channelId, index, value, name, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setPlayAlarmAudio(final QvDevice device, int channelId) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetPlayAlarmAudio(device, channelId, api);
        }).flatMap(getComRespFunction(true));
    }

    /**
     * Start and stop take the same arguments, so the channel and tour numbers must match to stop
     * the tour that was started.
     */
    public Observable<Integer> setPtzTourStart(final QvDevice device, int channelId, int tourNo) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetPtzTourStart(device, channelId, tourNo, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setPtzTourStop(final QvDevice device, int channelId, int tourNo) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetPtzTourStop(device, channelId, tourNo, api);
        }).flatMap(getComRespFunction(true));
    }


    /**
     * number is a String here but an int in setSmartLightMode. duration is a long, while the
     * matching time value there is an int.
     */
    public Observable<Integer> setSmartLightInfo(QvDevice device, String number, int mode, int brightness, long duration) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetSmartLightInfo(device, number, mode, brightness, duration, api);
        }).flatMap(getComRespFunction());
    }

    public Observable<Integer> setSmartLightMode(QvDevice device, int number, int mode, int time) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetSmartLightMode(device, number, mode, time, api);
        }).flatMap(getComRespFunction());
    }

    public Observable<Integer> setSystemConfigDefault(QvDevice device, final int channelId, SetSystemConfigDefaultContent.System.Config config) {

        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetSystemConfigDefault(device, channelId, config, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setSystemConfigFactory(final QvDevice device, final int channelId) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetSystemConfigFactory(device, channelId, api);
        }).flatMap(getComRespFunction(true));
    }


    /**
     * newPassword comes before oldPassword here, while the request helper takes the old password
     * first. Both are Strings, so swapping them at a call site compiles and sends the wrong values.
     */
    public Observable<Integer> setUnlockPassword(QvDevice device, String newPassword, String oldPassword) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetUnlockPassword(device, oldPassword, newPassword, api);
        }).flatMap(getComRespFunction());
    }

    public Observable<Integer> setVSUAlarmMotiondetectionScheduleTruen(QvDevice device,
                                                                       final int channelId,
                                                                       QvDeviceTruenScheduleInfo info,
                                                                       int index) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetVSUAlarmMotiondetectionScheduleTruen(device, channelId, info, index, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setVideoProgram(final QvDevice device, final VideoProgramContent content) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetVideoProgram(device, content, api);
        }).flatMap(getComRespFunction());
    }


    public Observable<Integer> setVideoSwitchState(final QvDevice device, final int state) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetVideoSwitchState(device, state, api);
        }).flatMap(getComRespFunction());
    }

    public Observable<Integer> setVsuNetworkAllConfigInfo(QvDevice device, final int channelId, QvNetworkConfigurationInfo info) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetVsuNetworkAllConfigInfo(device, channelId, info, api);
        }).flatMap(getComRespFunction(true));
    }

    /**
     * ssid comes before pwd. Both are Strings and are not distinguished by type. The same holds
     * for setWifiInfoEx and setWifiInfos.
     */
    public Observable<Integer> setWifiInfo(QvDevice device, final String ssid, final String pwd) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetWifiInfo(device, ssid, pwd, api);
        }).flatMap(getComRespFunction());
    }

    /**
     * Emits a QvSetWifiRetInfo built by its own mapper instead of an Integer from
     * getComRespFunction.
     */
    public Observable<QvSetWifiRetInfo> setWifiInfoEx(QvDevice device, final String ssid, final String pwd) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetWifiInfoEx(device, ssid, pwd, api);
        }).flatMap(resp -> {
            return readSetWifiInfoEx(resp);
        });
    }

    /**
     * Like setWifiInfoEx, this maps the reply with its own step rather than the shared function,
     * but it still emits an Integer.
     */
    public Observable<Integer> setWifiInfos(QvDevice device, final String ssid, final String pwd) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return requestSetWifiInfos(device, ssid, pwd, api);
        }).flatMap(res -> {
            return readSetWifiInfos(res);
        });
    }

    public void stopPTZ() {

    }
}
