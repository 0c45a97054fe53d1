/*
 * Declares each device CGI request as a Retrofit method. All of them post to one path, so choosing
 * a method only fixes how the reply is decoded, and the body string alone defines the request.
 * Most methods return an RxJava Observable: it sends the request on each subscription, emits one
 * decoded reply and completes, or ends with onError on a network failure or a non-2xx status.
 * PTZHelper.movieOnce depends on that completion, because it starts its delayed stop only after
 * the move's Observable completes. Five methods return a Call, which the caller must execute or
 * enqueue itself, and three of those return the raw ResponseBody.
 */
package com.taltalia.qvweb.device.api;

import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.qvweb.device.bean.json.request.DeviceWorkModeContent;
import com.taltalia.qvweb.device.bean.json.respond.DeviceNightVisionContent;
import com.taltalia.qvweb.device.bean.json.respond.DevicePrivacyModeContent;
import com.taltalia.qvweb.device.bean.json.respond.GetLightImmunityContent;
import com.taltalia.qvweb.device.bean.json.respond.QvBaseJsonRespond;
import com.taltalia.qvweb.device.bean.respond.ComRes;
import com.taltalia.qvweb.device.bean.respond.DeviceAlarmAudioInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceAlarmVoiceConfigResp;
import com.taltalia.qvweb.device.bean.respond.DeviceAllInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceAudioCodecInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceDDNSInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceFillLightModeResp;
import com.taltalia.qvweb.device.bean.respond.DeviceFishEyeSettingResp;
import com.taltalia.qvweb.device.bean.respond.DeviceFpsResp;
import com.taltalia.qvweb.device.bean.respond.DeviceInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceIsSupportAlarmVoiceResp;
import com.taltalia.qvweb.device.bean.respond.DeviceIsSupportFillLightModeResp;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkAccessControlInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkCloud;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkEmailInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkHttpsInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkNtpResp;
import com.taltalia.qvweb.device.bean.respond.DeviceQrCodeResp;
import com.taltalia.qvweb.device.bean.respond.DeviceRecordDay;
import com.taltalia.qvweb.device.bean.respond.DeviceSecureAbilityInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSmartAreaIntrusionInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSmartAreaLineCrossingResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSmartAreaRegionEntranceInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSmartAreaRegionExitInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSmartPlanInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSoundLightConfigResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSystemAudioResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSystemInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceTimeTileResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeProcessResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeStatusResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeVersionResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUserAuthInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUserGroupInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUserInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmAreaintrusionHandlerResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmChannelResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmInputResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmLinecrossingHandlerResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmMotionDetectionHandlerResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmMotionDetectionVResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmProgramResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmRegionentranceHandlerResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmRegionexitingHandlerResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmVideoLostVResp;
import com.taltalia.qvweb.device.bean.respond.GetAutoRebootResp;
import com.taltalia.qvweb.device.bean.respond.GetChannelManagementResp;
import com.taltalia.qvweb.device.bean.respond.GetCryingDetectionResp;
import com.taltalia.qvweb.device.bean.respond.GetDeviceAlarmAbilityByCgiResp;
import com.taltalia.qvweb.device.bean.respond.GetDeviceSecretResp;
import com.taltalia.qvweb.device.bean.respond.GetDeviceStorageResp;
import com.taltalia.qvweb.device.bean.respond.GetFishEyeAlarmMotionDetectionVResp;
import com.taltalia.qvweb.device.bean.respond.GetFishEyeAlarmProgramResp;
import com.taltalia.qvweb.device.bean.respond.GetFishEyeVideoLostOrShelterResp;
import com.taltalia.qvweb.device.bean.respond.GetHumanDetectionResp;
import com.taltalia.qvweb.device.bean.respond.GetHumantraceInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetIndicatorLedResp;
import com.taltalia.qvweb.device.bean.respond.GetIndicatorledLightResp;
import com.taltalia.qvweb.device.bean.respond.GetIpDeviceHeaderResp;
import com.taltalia.qvweb.device.bean.respond.GetIpcNewAlarmOutResp;
import com.taltalia.qvweb.device.bean.respond.GetIsSupportSmartLightResp;
import com.taltalia.qvweb.device.bean.respond.GetMotionDetectionResp;
import com.taltalia.qvweb.device.bean.respond.GetMoveDetectionInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetNetworkConfigResp;
import com.taltalia.qvweb.device.bean.respond.GetNewAlarmOutResp;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
import com.taltalia.qvweb.device.bean.respond.GetRecordConfigResp;
import com.taltalia.qvweb.device.bean.respond.GetSmartLightInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetSystemGeneralResp;
import com.taltalia.qvweb.device.bean.respond.GetSystemInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetTimeZoneResp;
import com.taltalia.qvweb.device.bean.respond.GetVideoConfigFpsRangeResp;
import com.taltalia.qvweb.device.bean.respond.GetVideoConfigFpsResp;
import com.taltalia.qvweb.device.bean.respond.GetVideoConfigResp;
import com.taltalia.qvweb.device.bean.respond.GetVideoLostOrShelterResp;
import com.taltalia.qvweb.device.bean.respond.GetWifiListResp;
import com.taltalia.qvweb.device.bean.respond.ModifyDevOuterAuthCodeResp;
import com.taltalia.qvweb.device.bean.respond.PanTiltControlStateResp;
import com.taltalia.qvweb.device.bean.respond.RecordSessionRes;
import com.taltalia.qvweb.device.bean.respond.ScreenFlipStateGetRes;
import com.taltalia.qvweb.device.bean.respond.SetPTZPresetResp;
import com.taltalia.qvweb.device.bean.respond.SetTfCardFormatResp;
import com.taltalia.qvweb.device.bean.respond.SetWifiInfoResp;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;
import com.taltalia.qvweb.device.bean.respond.SystemNewAbilityInfoResp;
import com.taltalia.qvweb.device.bean.respond.TfCardInfoResp;
import com.taltalia.qvweb.device.bean.respond.VideoProgramResp;
import com.taltalia.qvweb.device.bean.respond.VideoSwitchStateRes;
import com.taltalia.qvweb.device.entity.QvDeviceVolumeInfo;
import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The device's CGI as Retrofit calls. Every request is a POST of one envelope that
 * DeviceRequestHelp builds (the envelope's command says what is asked); the reply is read as the
 * bean each method names: XML beans through Simple XML, QvBaseJsonRespond through Gson, and
 * ResponseBody as it comes.
 */
public interface DeviceApi {
    /** The device's CGI endpoint, relative to its address. */
    String CGI = "cgi-bin/device.cgi";

    /**
     * PTZHelper reads a ComRes reply as getBody().getError() and reports that code unchanged, with
     * 0 meaning the device accepted the command.
     */
    @POST(CGI)
    Observable<ComRes> checkUnlockPassword(@Body String body);

    @POST(CGI)
    Observable<ComRes> deletePTZPreset(@Body String body);

    @POST(CGI)
    Observable<ComRes> deviceUnlock(@Body String body);

    /**
     * The reply bean is set by this method, not by the body. If the envelope asks for something
     * else, the device still answers, but its reply is decoded as GetAlarmAreaintrusionHandlerResp
     * and either fails conversion or leaves fields unset.
     */
    @POST(CGI)
    Observable<GetAlarmAreaintrusionHandlerResp> getAlarmAreaintrusionEventHandler(@Body String body);

    @POST(CGI)
    Observable<GetAlarmChannelResp> getAlarmChannel(@Body String body);

    @POST(CGI)
    Observable<GetAlarmInputResp> getAlarmInputInfo(@Body String body);

    @POST(CGI)
    Observable<GetAlarmLinecrossingHandlerResp> getAlarmLinecrossingEventHandler(@Body String body);

    @POST(CGI)
    Observable<GetAlarmMotionDetectionHandlerResp> getAlarmMotionDetectionEventHandler(@Body String body);

    @POST(CGI)
    Observable<GetAlarmMotionDetectionVResp> getAlarmMotionDetectionV(@Body String body);

    @POST(CGI)
    Observable<GetAlarmProgramResp> getAlarmProgramSchedule(@Body String body);

    @POST(CGI)
    Observable<GetAlarmRegionentranceHandlerResp> getAlarmRegionentranceEventHandler(@Body String body);

    @POST(CGI)
    Observable<GetAlarmRegionexitingHandlerResp> getAlarmRegionexitingEventHandler(@Body String body);

    @POST(CGI)
    Observable<GetAlarmVideoLostVResp> getAlarmVideoLostV(@Body String body);

    /**
     * getAlarmVoiceFile and getAlarmVoiceInfo post the same kind of body to the same path and
     * differ only in their reply bean, so the method a caller picks must match the command in the
     * envelope it built.
     */
    @POST(CGI)
    Observable<DeviceAlarmAudioInfoResp> getAlarmVoiceFile(@Body String body);

    @POST(CGI)
    Observable<DeviceAlarmVoiceConfigResp> getAlarmVoiceInfo(@Body String body);

    /**
     * Flags in this reply come as text. HttpBaseManager.getBooleanValue reads "true" in any case,
     * or "1", as set, and reads anything else, null included, as unset: "TRUE" gives true, "0" and
     * "yes" give false.
     */
    @POST(CGI)
    Observable<DeviceAllInfoResp> getAllInfo(@Body String body);

    /**
     * The reply comes back undecoded, so no converter runs. The caller reads the bytes itself and
     * must close the ResponseBody afterwards, or its connection is not released. Nothing is sent
     * until the Call is executed or enqueued.
     */
    @POST(CGI)
    Call<ResponseBody> getAttachmentInfo(@Body String body);

    @POST(CGI)
    Observable<DeviceAudioCodecInfoResp> getAudioCodecInfo(@Body String body);

    @POST(CGI)
    Observable<GetAutoRebootResp> getAutoRebootConfig(@Body String body);

    @POST(CGI)
    Observable<GetChannelManagementResp> getChannelManagement(@Body String body);

    @POST(CGI)
    Observable<GetCryingDetectionResp> getCryingDetection(@Body String body);

    @POST(CGI)
    Observable<GetDeviceAlarmAbilityByCgiResp> getDeviceAlarmAbilityByCgi(@Body String body);

    @POST(CGI)
    Observable<DeviceDDNSInfoResp> getDeviceDDNSInfo(@Body String body);

    @POST(CGI)
    Observable<DeviceFillLightModeResp> getDeviceFillLightModeState(@Body String body);

    @POST(CGI)
    Observable<DeviceFishEyeSettingResp> getDeviceFishEyeState(@Body String body);

    @POST(CGI)
    Observable<GetSystemGeneralResp> getDeviceGeneralInfo(@Body String body);

    /**
     * GetIndicatorLedResp is not the bean that getIndicatorLedSwitch further down decodes into
     * (GetIndicatorledLightResp), so the two replies cannot be read with the same code.
     */
    @POST(CGI)
    Observable<GetIndicatorLedResp> getDeviceIndicatorLed(@Body String body);

    @POST(CGI)
    Observable<DeviceInfoResp> getDeviceInfo(@Body String body);

    @POST(CGI)
    Observable<DeviceUpgradeVersionResp> getDeviceLatestVersion(@Body String body);

    @POST(CGI)
    Observable<DeviceNetworkAccessControlInfoResp> getDeviceNetworkAccessControlInfo(@Body String body);

    @POST(CGI)
    Observable<DeviceNetworkCloud> getDeviceNetWorkCLoud(@Body String body);

    @POST(CGI)
    Observable<GetNetworkConfigResp> getDeviceNetworkConfig(@Body String body);

    @POST(CGI)
    Observable<DeviceNetworkEmailInfoResp> getDeviceNetworkEmailInfo(@Body String body);

    @POST(CGI)
    Observable<DeviceNetworkHttpsInfoResp> getDeviceNetworkHttpsStateInfo(@Body String body);

    @POST(CGI)
    Observable<GetRecordConfigResp> getDeviceRecordConfigInfo(@Body String body);

    @POST(CGI)
    Observable<GetDeviceSecretResp> getDeviceSecret(@Body String body);

    @POST(CGI)
    Observable<DeviceSecureAbilityInfoResp> getDeviceSecureAbilityInfo(@Body String body);

    @POST(CGI)
    Observable<DeviceSmartAreaIntrusionInfoResp> getDeviceSmartAreaIntrusion(@Body String body);

    @POST(CGI)
    Observable<DeviceSmartAreaLineCrossingResp> getDeviceSmartAreaLineCrossing(@Body String body);

    @POST(CGI)
    Observable<DeviceSmartAreaRegionEntranceInfoResp> getDeviceSmartAreaRegionEntrance(@Body String body);

    @POST(CGI)
    Observable<DeviceSmartAreaRegionExitInfoResp> getDeviceSmartAreaRegionExiting(@Body String body);

    @POST(CGI)
    Observable<DeviceSmartPlanInfoResp> getDeviceSmartPlanInfo(@Body String body);

    /**
     * This reply is decoded into GetSystemInfoResp, while getSystemInfoByCgi uses
     * DeviceSystemInfoResp, so swapping one call for the other also changes the bean its reply
     * must be read from.
     */
    @POST(CGI)
    Observable<GetSystemInfoResp> getDeviceSystemInfo(@Body String body);

    @POST(CGI)
    Observable<DeviceTimeTileResp> getDeviceTimeTitle(@Body String body);

    /**
     * A Call, whereas getDeviceUpgradeProcess below decodes into the same bean as an Observable.
     * execute() blocks the calling thread and throws IOException when the device cannot be
     * reached. For a non-2xx status it returns a Response whose body() is null instead of
     * throwing.
     */
    @POST(CGI)
    Call<DeviceUpgradeProcessResp> getDeviceUpgradeDirectProcess(@Body String body);

    /**
     * Each subscription sends a new request, so re-subscribing, for example with repeat, asks the
     * device again rather than replaying the first reply.
     */
    @POST(CGI)
    Observable<DeviceUpgradeProcessResp> getDeviceUpgradeProcess(@Body String body);

    @POST(CGI)
    Observable<DeviceUpgradeStatusResp> getDeviceUpgradeStatus(@Body String body);

    @POST(CGI)
    Observable<DeviceUserAuthInfoResp> getDeviceUserAuthInfoInfo(@Body String body);

    @POST(CGI)
    Observable<DeviceUserGroupInfoResp> getDeviceUserGroupInfo(@Body String body);

    @POST(CGI)
    Observable<DeviceUserInfoResp> getDeviceUserInfo(@Body String body);

    /**
     * This reply uses its own bean, GetFishEyeAlarmMotionDetectionVResp, not the
     * GetAlarmMotionDetectionVResp that getAlarmMotionDetectionV decodes into.
     */
    @POST(CGI)
    Observable<GetFishEyeAlarmMotionDetectionVResp> getfishEyeAlarmMotionDetectionV(@Body String body);

    @POST(CGI)
    Observable<GetFishEyeAlarmProgramResp> getFishEyeAlarmProgramSchedule(@Body String body);

    /**
     * This reply is decoded into GetFishEyeVideoLostOrShelterResp, while
     * getVideoLostOrVideoShelterConfigInfo further down uses GetVideoLostOrShelterResp.
     */
    @POST(CGI)
    Observable<GetFishEyeVideoLostOrShelterResp> getFishEyeVideoLostOrVideoShelterConfigInfo(@Body String body);

    /**
     * DeviceFpsResp is a separate bean from GetVideoConfigFpsResp and GetVideoConfigFpsRangeResp,
     * which getVideoConfigFpsInfo and getVideoConfigFpsRangeInfo decode into.
     */
    @POST(CGI)
    Observable<DeviceFpsResp> getFps(@Body String body);

    @POST(CGI)
    Observable<GetHumanDetectionResp> getHumanDetection(@Body String body);

    @POST(CGI)
    Observable<GetHumantraceInfoResp> getHumanTraceInfo(@Body String body);

    @POST(CGI)
    Observable<GetIndicatorledLightResp> getIndicatorLedSwitch(@Body String body);

    /**
     * Although this is a get, it decodes into ComRes, the same bean most set methods return, so
     * whatever answer it carries lies in that bean's fields.
     */
    @POST(CGI)
    Observable<ComRes> getIpAddDeviceOnLineState(@Body String body);

    @POST(CGI)
    Observable<GetIpcNewAlarmOutResp> getIpcNewAlarmOutConfig(@Body String body);

    @POST(CGI)
    Observable<GetIpDeviceHeaderResp> getIpDeviceHeader(@Body String body);

    @POST(CGI)
    Observable<DeviceIsSupportAlarmVoiceResp> getIsSupportAlarmVoiceInfo(@Body String body);

    @POST(CGI)
    Observable<DeviceIsSupportFillLightModeResp> getIsSupportFillLightModeInfo(@Body String body);

    @POST(CGI)
    Observable<GetIsSupportSmartLightResp> getIsSupportSmartLight(@Body String body);

    @POST(CGI)
    Observable<GetMotionDetectionResp> getMotionDetectionState(@Body String body);

    @POST(CGI)
    Observable<GetMoveDetectionInfoResp> getMoveDetectionInfo(@Body String body);

    @POST(CGI)
    Observable<DeviceNetworkNtpResp> getNetWorkNtpInfo(@Body String body);

    @POST(CGI)
    Observable<GetNewAlarmOutResp> getNewAlarmOutConfig(@Body String body);

    /**
     * SystemNewAbilityInfoResp and the SystemAbilityInfoResp of getSystemAbilityInfo are different
     * beans, so the two replies are read separately.
     */
    @POST(CGI)
    Observable<SystemNewAbilityInfoResp> getNewSystemAbilityInfo(@Body String body);

    /**
     * This get also decodes into ComRes rather than into a bean of its own.
     */
    @POST(CGI)
    Observable<ComRes> getPlayAlarmAudio(@Body String body);

    /**
     * GetPTZPresetResp is used only for reading presets. The preset writes further down return
     * ComRes, except setPTZPresetEx, which decodes into SetPTZPresetResp.
     */
    @POST(CGI)
    Observable<GetPTZPresetResp> getPTZPreset(@Body String body);

    @POST(CGI)
    Observable<PanTiltControlStateResp> getPTZState(@Body String body);

    @POST(CGI)
    Observable<DeviceQrCodeResp> getQrCode(@Body String body);

    /**
     * This has the same raw-body contract as getAttachmentInfo: the bytes come back undecoded and
     * the caller closes them. byteStream() gives an InputStream that the JDK DocumentBuilder can
     * parse directly.
     */
    @POST(CGI)
    Call<ResponseBody> getRecordAlarmInfo(@Body String body);

    /**
     * This is also a raw Call, so an HTTP error status does not throw. The caller checks
     * isSuccessful() before it reads body(), which is null for a failed status.
     */
    @POST(CGI)
    Call<ResponseBody> getRecordMessage(@Body String body);

    /**
     * This search reply is decoded into DeviceRecordDay by the XML converter, unlike the two raw
     * record calls above, which return bytes.
     */
    @POST(CGI)
    Observable<DeviceRecordDay> getRecordSearch(@Body String body);

    @POST(CGI)
    Observable<RecordSessionRes> getRecordSession(@Body String body);

    @POST(CGI)
    Observable<ScreenFlipStateGetRes> getScreenFlipState(@Body String body);

    @POST(CGI)
    Observable<GetSmartLightInfoResp> getSmartLightInfo(@Body String body);

    @POST(CGI)
    Observable<DeviceSoundLightConfigResp> getSoundLightInfo(@Body String body);

    @POST(CGI)
    Observable<GetDeviceStorageResp> getStorageInfo(@Body String body);

    @POST(CGI)
    Observable<SystemAbilityInfoResp> getSystemAbilityInfo(@Body String body);

    @POST(CGI)
    Observable<DeviceSystemAudioResp> getSystemAudioAbility(@Body String body);

    @POST(CGI)
    Observable<DeviceSystemInfoResp> getSystemInfoByCgi(@Body String body);

    /**
     * A Call can be executed or enqueued only once, and a second execute() on the same instance
     * throws IllegalStateException. To poll, call this method again or clone() the Call.
     * getTfCardInfo decodes into the same TfCardInfoResp, but as an Observable.
     */
    @POST(CGI)
    Call<TfCardInfoResp> getTfCardFormatProcess(@Body String body);

    @POST(CGI)
    Observable<TfCardInfoResp> getTfCardInfo(@Body String body);

    @POST(CGI)
    Observable<GetTimeZoneResp> getTimeZone(@Body String body);

    @POST(CGI)
    Observable<GetVideoConfigFpsResp> getVideoConfigFpsInfo(@Body String body);

    @POST(CGI)
    Observable<GetVideoConfigFpsRangeResp> getVideoConfigFpsRangeInfo(@Body String body);

    @POST(CGI)
    Observable<GetVideoConfigResp> getVideoConfigInfo(@Body String body);

    @POST(CGI)
    Observable<GetVideoLostOrShelterResp> getVideoLostOrVideoShelterConfigInfo(@Body String body);

    @POST(CGI)
    Observable<VideoProgramResp> getVideoProgram(@Body String body);

    @POST(CGI)
    Observable<VideoSwitchStateRes> getVideoSwitch(@Body String body);

    @POST(CGI)
    Observable<GetWifiListResp> getWifiList(@Body String body);

    @POST(CGI)
    Observable<ComRes> loginDevice(@Body String body);

    @POST(CGI)
    Observable<ComRes> logoutDevice(@Body String body);

    @POST(CGI)
    Observable<ModifyDevOuterAuthCodeResp> modifyDevOuterAuthCode(@Body String body);

    @POST(CGI)
    Observable<ComRes> openLock(@Body String body);

    @POST(CGI)
    Observable<ComRes> resetOpenDoorPassword(@Body String body);

    @POST(CGI)
    Observable<ComRes> setAlarmChannel(@Body String body);

    @POST(CGI)
    Observable<ComRes> setAlarmEventHandler(@Body String body);

    @POST(CGI)
    Observable<ComRes> setAlarmInputInfo(@Body String body);

    @POST(CGI)
    Observable<ComRes> setAlarmMotionDetectionV(@Body String body);

    @POST(CGI)
    Observable<ComRes> setAlarmProgram(@Body String body);

    @POST(CGI)
    Observable<ComRes> setAlarmSmdOrPpEnable(@Body String body);

    @POST(CGI)
    Observable<ComRes> setAlarmVideoLostV(@Body String body);

    @POST(CGI)
    Observable<ComRes> setAlarmVoiceInfo(@Body String body);

    @POST(CGI)
    Observable<ComRes> setAudioCodecInfo(@Body String body);

    @POST(CGI)
    Observable<ComRes> setAutoRebootConfig(@Body String body);

    /**
     * This reply is decoded into ComRes, while setTfCardFormat further down decodes its reply into
     * SetTfCardFormatResp.
     */
    @POST(CGI)
    Observable<ComRes> setCardFormat(@Body String body);

    @POST(CGI)
    Observable<ComRes> setChannelManagement(@Body String body);

    @POST(CGI)
    Observable<ComRes> setCryingDetection(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDebugSyncTime(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceAddUserInfo(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceAlarmConfigInfo(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceConnectMode(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceDDNSInfo(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceFillLightModeState(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceFisheyeState(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceGeneralInfo(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceIndicatorLed(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceNetworkAccessControlInfo(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceNetWorkCLoud(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceNetworkConfig(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceNetworkEmailInfo(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceNetworkHttpsStateInfo(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceRecordConfigInfo(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceSmartAreaIntrusion(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceSmartAreaLineCrossing(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceSmartAreaRegionEntrance(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceSmartAreaRegionExiting(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceUnBindState(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceUpgrade(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceUserAuthInfo(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceUserDeleteInfo(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceUserInfo(@Body String body);

    @POST(CGI)
    Observable<ComRes> setF1State(@Body String body);

    @POST(CGI)
    Observable<ComRes> setFps(@Body String body);

    @POST(CGI)
    Observable<ComRes> setHumanDetection(@Body String body);

    @POST(CGI)
    Observable<ComRes> setHumanTraceInfo(@Body String body);

    @POST(CGI)
    Observable<ComRes> setIndicatorLedSwitch(@Body String body);

    @POST(CGI)
    Observable<ComRes> setIotSoundLightConfig(@Body String body);

    @POST(CGI)
    Observable<ComRes> setMotionDetectionSensitivity(@Body String body);

    @POST(CGI)
    Observable<ComRes> setMotionDetectionState(@Body String body);

    @POST(CGI)
    Observable<ComRes> setMoveDetectionInfo(@Body String body);

    @POST(CGI)
    Observable<ComRes> setNetWorkNtpInfo(@Body String body);

    @POST(CGI)
    Observable<ComRes> setNewAlarmOutConfig(@Body String body);

    @POST(CGI)
    Observable<ComRes> setPlayAlarmAudio(@Body String body);

    /**
     * PTZHelper sends its commands through setPTZ, not through this method. Both post to the same
     * path and decode into ComRes, so they differ only in the body the caller builds.
     */
    @POST(CGI)
    Observable<ComRes> setPTZ2(@Body String body);

    @POST(CGI)
    Observable<ComRes> setPTZPreset(@Body String body);

    /**
     * This uses the same path and body form as setPTZPreset above, but its reply is decoded into
     * SetPTZPresetResp instead of ComRes, so a caller that needs that bean's fields uses this one.
     */
    @POST(CGI)
    Observable<SetPTZPresetResp> setPTZPresetEx(@Body String body);

    @POST(CGI)
    Observable<ComRes> setPTZPresetPosition(@Body String body);

    @POST(CGI)
    Observable<ComRes> setPtzTourStart(@Body String body);

    @POST(CGI)
    Observable<ComRes> setPtzTourStop(@Body String body);

    @POST(CGI)
    Observable<ComRes> setScreenFlipState(@Body String body);

    @POST(CGI)
    Observable<ComRes> setSmartLightInfo(@Body String body);

    @POST(CGI)
    Observable<ComRes> setSmartLightMode(@Body String body);

    @POST(CGI)
    Observable<ComRes> setSummerTimeState(@Body String body);

    @POST(CGI)
    Observable<ComRes> setSystemConfigDefault(@Body String body);

    @POST(CGI)
    Observable<ComRes> setSystemConfigFactory(@Body String body);

    /**
     * This is the counterpart in reply type to setCardFormat: its reply is decoded into
     * SetTfCardFormatResp instead of ComRes.
     */
    @POST(CGI)
    Observable<SetTfCardFormatResp> setTfCardFormat(@Body String body);

    @POST(CGI)
    Observable<ComRes> setTimeZone(@Body String body);

    @POST(CGI)
    Observable<ComRes> setUnlockPassword(@Body String body);

    @POST(CGI)
    Observable<ComRes> setVideoConfigInfo(@Body String body);

    @POST(CGI)
    Observable<ComRes> setVideoLostOrVideoShelterConfigInfo(@Body String body);

    @POST(CGI)
    Observable<ComRes> setVideoProgram(@Body String body);

    @POST(CGI)
    Observable<ComRes> setVideoSwitch(@Body String body);

    @POST(CGI)
    Observable<ComRes> setWifiInfo(@Body String body);

    /**
     * This is the same request path as setWifiInfo, but its reply is decoded into SetWifiInfoResp
     * instead of ComRes.
     */
    @POST(CGI)
    Observable<SetWifiInfoResp> setWifiInfoEx(@Body String body);

    @POST(CGI)
    Observable<ComRes> updatePTZPreset(@Body String body);

    // calls of the QvDeviceSDK facade that HttpDeviceManager has no method for

    @POST(CGI)
    Observable<ComRes> setPTZ(@Body String body);

    @POST(CGI)
    Observable<ComRes> setDeviceReboot(@Body String body);

    @POST(CGI)
    Observable<ComRes> setInfraredLight(@Body String body);

    /**
     * Gson decodes this reply into QvBaseJsonRespond with DeviceNightVisionContent as its content
     * type. Retrofit passes the full generic type from this signature to the converter, so
     * changing the type argument here changes how the JSON content is mapped.
     */
    @POST(CGI)
    Observable<QvBaseJsonRespond<DeviceNightVisionContent>> getDeviceNightVision(@Body String body);

    /**
     * With Object as the content type, Gson maps any JSON content into plain structures: objects
     * become LinkedTreeMap and every number becomes Double. A caller that reads this content has
     * to cast accordingly.
     */
    @POST(CGI)
    Observable<QvBaseJsonRespond<Object>> setDeviceNightVision(@Body String body);

    /**
     * The content is decoded as GetLightImmunityContent, a bean from the JSON respond package,
     * rather than as an XML bean.
     */
    @POST(CGI)
    Observable<QvBaseJsonRespond<GetLightImmunityContent>> getDeviceLightImmunity(@Body String body);

    @POST(CGI)
    Observable<QvBaseJsonRespond<Object>> setDeviceLightImmunity(@Body String body);

    /**
     * The content type, DeviceWorkModeContent, comes from the JSON request package, yet here it is
     * used to decode a reply.
     */
    @POST(CGI)
    Observable<QvBaseJsonRespond<DeviceWorkModeContent>> getDeviceWorkMode(@Body String body);

    @POST(CGI)
    Observable<QvBaseJsonRespond<Object>> setDeviceWorkMode(@Body String body);

    @POST(CGI)
    Observable<QvBaseJsonRespond<DevicePrivacyModeContent>> getDevicePrivacyMode(@Body String body);

    @POST(CGI)
    Observable<QvBaseJsonRespond<Object>> setDevicePrivacyMode(@Body String body);

    /**
     * The content is decoded straight into QvAlarmConfig, an entity from the shared publico
     * package, so changing that entity's fields changes what Gson fills from this reply.
     */
    @POST(CGI)
    Observable<QvBaseJsonRespond<QvAlarmConfig>> getAlarmDetailConfig(@Body String body);

    @POST(CGI)
    Observable<QvBaseJsonRespond<Object>> setAlarmDetailConfig(@Body String body);

    /**
     * The content is decoded into QvDeviceVolumeInfo, an entity from this module's entity package.
     */
    @POST(CGI)
    Observable<QvBaseJsonRespond<QvDeviceVolumeInfo>> getVolumeInfo(@Body String body);

    @POST(CGI)
    Observable<QvBaseJsonRespond<Object>> setVolumeInfo(@Body String body);

    /**
     * This reply is decoded into ComRes, so a caller gets only the status code that PTZHelper
     * reads for its own commands.
     */
    @POST(CGI)
    Observable<ComRes> setPtzCalibration(@Body String body);

    /**
     * The reply type here and in getAlarmOutList is written fully qualified instead of imported.
     * It still names beans from the same respond package as the rest.
     */
    @POST(CGI)
    Observable<com.taltalia.qvweb.device.bean.respond.GetSmartLightModeResp> getSmartLightMode(@Body String body);

    @POST(CGI)
    Observable<com.taltalia.qvweb.device.bean.respond.GetAlarmOutResp> getAlarmOutList(@Body String body);

    @POST(CGI)
    Observable<ComRes> setAlarmOut(@Body String body);

    /**
     * Unlike getAttachmentInfo, which returns the raw reply through a Call, this decodes its reply
     * into ComRes and sends the request on subscription.
     */
    @POST(CGI)
    Observable<ComRes> setAttachment(@Body String body);
}
