package com.taltalia.qvweb.device;

import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.device.bean.requset.AlarmSmartAreaLineCrossingContent;
import com.taltalia.qvweb.device.bean.requset.AlarmSmartAreaRegionEntranceInfoContent;
import com.taltalia.qvweb.device.bean.requset.AlarmSmartAreaRegionExitInfoContent;
import com.taltalia.qvweb.device.bean.respond.DeviceAllInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceAudioCodecInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceDDNSInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceFillLightModeResp;
import com.taltalia.qvweb.device.bean.respond.DeviceFishEyeSettingResp;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkAccessControlInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkCloud;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkEmailInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkHttpsInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSmartAreaIntrusionInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSmartPlanInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeProcessResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUserAuthInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUserGroupInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUserInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetAutoRebootResp;
import com.taltalia.qvweb.device.bean.respond.GetChannelManagementResp;
import com.taltalia.qvweb.device.entity.FpsRangeInfo;
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostVInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmVoiceInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCryingDetectionInfo;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceIndicatorLedInfo;
import com.taltalia.qvweb.device.entity.QvDeviceInfo;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVSUAlarmProgramInfo;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.List;

/**
 * Most getters follow the same chain: getDeviceApi supplies the device API, the first flatMap
 * sends the request, and the second turns the response into the returned type. An exception thrown
 * in either step reaches the subscriber through onError, not as a thrown exception.
 */
public class HttpDeviceManager extends HttpBaseManager {
    public Observable<String> getDeviceNetWorkCLoud(QvDevice device){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceNetWorkCLoud$52(device, api))
                .flatMap(cloud -> _lambda$getDeviceNetWorkCLoud$54(cloud));
    }

    public Observable<String> getDeviceNetWorkCloudqrcode(QvDevice device){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceNetWorkCloudqrcode$58(device, api))
                .flatMap(cloud -> _lambda$getDeviceNetWorkCloudqrcode$60(cloud));
    }

    public Observable<GetChannelManagementResp> getChannelManagement(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getChannelManagement$380(device, channelId, api))
                .flatMap(resp -> _lambda$getChannelManagement$382(resp));
    }

    public Observable<DeviceAllInfoResp> getDeviceAllInfoIot(QvDevice device){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceAllInfoIot$125(device, api))
                .flatMap(resp -> _lambda$getDeviceAllInfoIot$127(resp));
    }

    public Observable<QvDeviceAllInfo> getDeviceAllInfo(QvDevice device){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceAllInfo$128(device, api))
                .flatMap(resp -> _lambda$getDeviceAllInfo$130(device, resp));
    }

    public Observable<QvDeviceInfo> getDeviceInfo(QvDevice device){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceInfo$63(device, api))
                .flatMap(resp -> _lambda$getDeviceInfo$65(resp));
    }

    public Observable<String> getDeviceSecureAbilityInfo(QvDevice device,int channelId,String key) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceSecureAbilityInfo$445(device, channelId, api))
                .flatMap(resp -> _lambda$getDeviceSecureAbilityInfo$447(key, device, resp));
    }

    public Observable<String> getDeviceSecureAbilityInfoEx(QvDevice device,int channelId,String key) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceSecureAbilityInfoEx$131(device, channelId, api))
                .flatMap(resp -> _lambda$getDeviceSecureAbilityInfoEx$133(device, key, resp));
    }

    public Observable<QvDevice> getDeviceNetworkConfig(QvDevice device){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceNetworkConfig$183(device, api))
                .flatMap(resp -> _lambda$getDeviceNetworkConfig$185(resp));
    }

    public Observable<QvDeviceRecordConfigInfo> getDeviceRecordConfigInfo(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceRecordConfigInfo$284(device, channelId, api))
                .flatMap(resp -> _lambda$getDeviceRecordConfigInfo$286(resp));
    }

    public Observable<DeviceUserInfoResp> getDeviceUserInfo(QvDevice device,int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceUserInfo$406(device, channelId, api))
                .flatMap(resp -> _lambda$getDeviceUserInfo$408(resp));
    }

    public Observable<DeviceDDNSInfoResp> getDeviceDDNSInfo(QvDevice device,int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceDDNSInfo$410(device, channelId, api))
                .flatMap(resp -> _lambda$getDeviceDDNSInfo$412(resp));
    }

    public Observable<DeviceNetworkAccessControlInfoResp> getDeviceNetworkAccessControlInfo(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceNetworkAccessControlInfo$414(device, channelId, api))
                .flatMap(resp -> _lambda$getDeviceNetworkAccessControlInfo$416(resp));
    }

    public Observable<DeviceNetworkCloud> getDeviceNetworkCloudInfo(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceNetworkCloudInfo$418(device, channelId, api))
                .flatMap(cloud -> _lambda$getDeviceNetworkCloudInfo$420(cloud));
    }

    public Observable<DeviceNetworkHttpsInfoResp> getDeviceNetworkHttpsStateInfo(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceNetworkHttpsStateInfo$422(device, channelId, api))
                .flatMap(resp -> _lambda$getDeviceNetworkHttpsStateInfo$424(resp));
    }

    public Observable<Integer> getDeviceSystemInfo(QvDevice device){
        // Runs before getDeviceApi, so the device that call receives already carries cgiType 1 for
        // IP-added, Hs and share-access IP devices. The change is made on the caller's object and
        // remains after this method returns.
        if (device.isIpAddDevice() || device.isHsDevice() || device.isShareAccessIpDevice()) {
            device.setCgiType(1);
        }
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceSystemInfo$511(device, api))
                .flatMap(resp -> _lambda$getDeviceSystemInfo$513(device, resp));
    }

    public Observable<DeviceUserGroupInfoResp> getDeviceUserGroupInfo(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceUserGroupInfo$425(device, channelId, api))
                .flatMap(resp -> _lambda$getDeviceUserGroupInfo$427(resp));
    }

    public Observable<DeviceUserAuthInfoResp> getDeviceUserAuthInfo(QvDevice device,int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceUserAuthInfo$428(device, channelId, api))
                .flatMap(resp -> _lambda$getDeviceUserAuthInfo$430(resp));
    }

    public Observable<DeviceSmartAreaIntrusionInfoResp> getDeviceSmartAreaIntrusion(QvDevice device,int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceSmartAreaIntrusion$440(device, channelId, api))
                .flatMap(resp -> _lambda$getDeviceSmartAreaIntrusion$442(resp));
    }

    public Observable<DeviceSmartPlanInfoResp> getDeviceSmartPlanInfo(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceSmartPlanInfo$437(device, channelId, api))
                .flatMap(resp -> _lambda$getDeviceSmartPlanInfo$439(resp));
    }

    public Observable<AlarmSmartAreaLineCrossingContent> getDeviceSmartAreaLineCrossing(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceSmartAreaLineCrossing$466(device, channelId, api))
                .flatMap(resp -> _lambda$getDeviceSmartAreaLineCrossing$468(resp));
    }

    public Observable<AlarmSmartAreaRegionEntranceInfoContent> getDeviceSmartAreaRegionEntrance(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceSmartAreaRegionEntrance$456(device, channelId, api))
                .flatMap(resp -> _lambda$getDeviceSmartAreaRegionEntrance$458(resp));
    }

    public Observable<AlarmSmartAreaRegionExitInfoContent> getDeviceSmartAreaRegionExiting(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceSmartAreaRegionExiting$461(device, channelId, api))
                .flatMap(resp -> _lambda$getDeviceSmartAreaRegionExiting$463(resp));
    }

    public Observable<DeviceFillLightModeResp.Body.Content.Channel> getDeviceFillLightModeState(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceFillLightModeState$376(device, channelId, api))
                .flatMap(resp -> _lambda$getDeviceFillLightModeState$378(resp));
    }

    public Observable<GetAutoRebootResp> getAutoRebootConfig(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getAutoRebootConfig$391(device, api))
                .flatMap(resp -> _lambda$getAutoRebootConfig$393(resp));
    }

    public Observable<DeviceFishEyeSettingResp.Body.Content.Channel> getDeviceFisheyeState(QvDevice device){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceFisheyeState$365(device, api))
                .flatMap(resp -> _lambda$getDeviceFisheyeState$367(resp));
    }

    public Observable<DeviceAudioCodecInfoResp> getAudioCodecInfo(QvDevice device, int channelId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getAudioCodecInfo$358(device, channelId, api))
                .flatMap(resp -> _lambda$getAudioCodecInfo$360(resp));
    }

    public Observable<QvAlarmConfig> getAlarmMotionDetectionScheduleEx(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getAlarmMotionDetectionScheduleEx$174(device, api))
                .flatMap(resp -> _lambda$getAlarmMotionDetectionScheduleEx$176(resp));
    }

    public Observable<QvAlarmVideoLostVInfo> getAlarmVideoLostV(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getAlarmVideoLostV$280(device, channelId, api))
                .flatMap(resp -> _lambda$getAlarmVideoLostV$282(resp));
    }


    public Observable<QvAlarmVideoLostInfo> getFishEyeVideoLostOrVideoShelterInfo(QvDevice device, int ch, int stmType){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getFishEyeVideoLostOrVideoShelterInfo$318(device, ch, stmType, api))
                .flatMap(resp -> _lambda$getFishEyeVideoLostOrVideoShelterInfo$320(resp));
    }

    public Observable<QvAlarmMotionDetectionVInfo> getAlarmMotionDetectionV(QvDevice device,int channelId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getAlarmMotionDetectionV$271(device, channelId, api))
                .flatMap(resp -> _lambda$getAlarmMotionDetectionV$273(resp));
    }

    public Observable<QvDeviceAlarmVoiceInfo> getAlarmVoiceConfig(QvDevice device, int channelId) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getAlarmVoiceConfig$348(device, channelId, api))
                .flatMap(resp -> _lambda$getAlarmVoiceConfig$350(resp));
    }

    public Observable<List<QvDeviceVSUAlarmProgramInfo>> getFishEyeVSUAlarmMotiondetectionSchedule(QvDevice device,int channelId, int streamType) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getFishEyeVSUAlarmMotiondetectionSchedule$165(device, channelId, streamType, api))
                .flatMap(resp -> _lambda$getFishEyeVSUAlarmMotiondetectionSchedule$167(resp));
    }

    public Observable<QvDevice> getDeviceSecret(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceSecret$146(device, api))
                .flatMap(resp -> _lambda$getDeviceSecret$148(resp));
    }

    /**
     * Feeds the secret request into an emitter supplied by the caller and never passes an error to
     * it. A failure produces an empty QvDevice followed by completion, so callers must tell
     * success from failure by looking at the fields of the emitted device.
     */
    public void getDeviceSecretForModifyPwd(QvDevice device, ObservableEmitter<QvDevice> emitter) {
        RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceSecretForModifyPwd$168(device, api))
                .flatMap(resp -> _lambda$getDeviceSecretForModifyPwd$170(device, resp))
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
                .flatMap(api -> _lambda$getDeviceQrCode$144(device, api))
                .map(resp -> _lambda$getDeviceQrCode$145(resp));
    }

    public Observable<List<QvDeviceTimeTitleInfo>> getDeviceTimeTitle(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceTimeTitle$192(device, api))
                .flatMap(resp -> _lambda$getDeviceTimeTitle$194(resp));
    }

    public Observable<DeviceNetworkEmailInfoResp.Network> getDeviceNetworkEmailInfo(QvDevice device, int channelId){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceNetworkEmailInfo$452(device, channelId, api))
                .flatMap(resp -> _lambda$getDeviceNetworkEmailInfo$454(resp));
    }


    public Observable<QvDeviceCryingDetectionInfo> getCryingDetection(QvDevice device){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getCryingDetection$229(device, api))
                .flatMap(resp -> _lambda$getCryingDetection$231(resp));
    }


    public Observable<Boolean> getHumanDetection(QvDevice device){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getHumanDetection$234(device, api))
                .flatMap(resp -> _lambda$getHumanDetection$236(resp));
    }

    public Observable<Boolean> getHumanTraceInfo(QvDevice device){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getHumanTraceInfo$238(device, api))
                .flatMap(resp -> _lambda$getHumanTraceInfo$240(resp));
    }

    public Observable<List<QvDeviceAlarmProgramInfo>> getAlarmMotiondetectionSchedule(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getAlarmMotiondetectionSchedule$171(device, api))
                .flatMap(resp -> _lambda$getAlarmMotiondetectionSchedule$173(resp));
    }

    public Observable<FpsRangeInfo> getFpsRangeInfo(QvDevice device, String cgiName, String resolution){
        // Only cgiName goes into the request. The resolution is used only when reading the
        // response, so two calls that differ only in resolution send the same request.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getFpsRangeInfo$296(device, cgiName, api))
                .flatMap(resp -> _lambda$getFpsRangeInfo$298(resolution, resp));
    }

    public Observable<QvDeviceIndicatorLedInfo> getDeviceIndicatorLed(QvDevice device){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getDeviceIndicatorLed$263(device, api))
                .flatMap(resp -> _lambda$getDeviceIndicatorLed$265(resp));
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
                .flatMap(api -> _lambda$getAttachmentInfo$252(device, api));
    }

    public Observable<QvDeviceFpsInfo> getFps(QvDevice device, int ch, int stmType){
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getFps$141(device, ch, stmType, api))
                .flatMap(resp -> _lambda$getFps$143(ch, stmType, resp));
    }

    public Observable<Integer> getChannelNumNew(QvDevice device){
        // Same switch as getDeviceSystemInfo, but only for IP-added and Hs devices. Share-access
        // IP devices keep whatever cgiType they already have.
        if (device.isIpAddDevice() || device.isHsDevice()) {
            device.setCgiType(1);
        }
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getChannelNumNew$478(device, api))
                .flatMap(resp -> _lambda$getChannelNumNew$480(device, resp));
    }

    public Observable<Integer> getChannelNumNewRetry(QvDevice device){
        // No cgiType is set here, so the request uses whatever cgiType the device already carries,
        // for example one set by an earlier getChannelNumNew. The conversion step does not receive
        // the device.
        return RetrofitUtil.getDeviceApi(device)
                .flatMap(api -> _lambda$getChannelNumNewRetry$481(device, api))
                .flatMap(resp -> _lambda$getChannelNumNewRetry$483(resp));
    }
}
