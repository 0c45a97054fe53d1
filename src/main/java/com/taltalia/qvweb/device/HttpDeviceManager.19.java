package com.taltalia.qvweb.device;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.bean.requset.AlarmEventhandlerContent;
import com.taltalia.qvweb.device.bean.requset.AlarmSmartAreaIntrusionInfoContent;
import com.taltalia.qvweb.device.bean.requset.AlarmSmartAreaLineCrossingContent;
import com.taltalia.qvweb.device.bean.requset.AlarmSmartAreaRegionEntranceInfoContent;
import com.taltalia.qvweb.device.bean.requset.AlarmSmartAreaRegionExitInfoContent;
import com.taltalia.qvweb.device.bean.requset.DeviceUnBindRequest;
import com.taltalia.qvweb.device.bean.requset.SetAddUserInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetDDNSInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetNetWorkAccessControlInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetNetWorkHttpsInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetNetworkCloudContent;
import com.taltalia.qvweb.device.bean.requset.SetSystemConfigDefaultContent;
import com.taltalia.qvweb.device.bean.requset.SetUserAuthInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetUserDeleteInfoContent;
import com.taltalia.qvweb.device.bean.requset.SetUserInfoContent;
import com.taltalia.qvweb.device.bean.requset.VideoProgramContent;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkEmailInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkNtpResp;
import com.taltalia.qvweb.device.entity.QvAlarmInputInfo;
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostInfo;
import com.taltalia.qvweb.device.entity.QvDeviceFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSoundLightControlInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTruenScheduleInfo;
import com.taltalia.qvweb.device.entity.QvNetworkConfigurationInfo;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import io.reactivex.Observable;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Device setters, one per request type. Each method asks RetrofitUtil for a DeviceApi bound to the
 * given device, builds and sends the request in a flatMap step, then maps the reply to the Integer
 * the caller receives. The request is built only once the api Observable emits, not when the
 * setter is called. Every setter keeps this shape, so a new one should copy the same chain.
 */
public class HttpDeviceManager extends HttpBaseManager {

    /**
     * Holder idiom: the instance is created when this nested class is first initialized. The JVM
     * runs class initialization once even under concurrent first access, so no extra locking is
     * needed.
     */
    private static class SingletonHolder {
        private static final HttpDeviceManager instance = new HttpDeviceManager();
    }

    /**
     * Uses the no-argument getComRespFunction(). Several setters below pass true or false instead.
     * When adding a sibling call, keep the same form as the setter it mirrors so its replies are
     * mapped the same way.
     */
    public Observable<Integer> setCardFormat(final QvDevice device, final String value) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setCardFormat$135(device, value, api);
        }).flatMap(getComRespFunction());
    }


    /**
     * This and most channel-scoped setters below use getComRespFunction(true).
     */
    public Observable<Integer> setChannelManagement(final QvDevice device, final int channelId, final int mode) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setChannelManagement$383(device, channelId, mode, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setCopyToAlarmInput(final QvDevice device, final int channelId, final List<QvAlarmInputInfo> data) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setCopyToAlarmInput$436(device, channelId, data, api);
        }).flatMap(getComRespFunction(true));
    }

    /**
     * Argument order differs from the other copy-to setters: channelIds comes before channelId
     * here. The helper receives them in that same order, so keep the two aligned when editing.
     */
    public Observable<Integer> setCopyToAlarmMotionDetection(final QvDevice device, List<String> channelIds,
                                                             final int channelId, QvAlarmMotionDetectionVInfo info) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setCopyToAlarmMotionDetection$434(device, channelIds, channelId, info, api);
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
            return _lambda$setCopyToAlarmSmartAreaIntrusion$444(device, channelId, channelIds, intrusionInfoContent, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setCopyToAlarmSmartAreaLineCrossing(final QvDevice device, final int channelId,
                                                                   List<String> channelIds,
                                                                   AlarmSmartAreaLineCrossingContent lineCrossingContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setCopyToAlarmSmartAreaLineCrossing$470(device, channelId, channelIds, lineCrossingContent, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setCopyToAlarmSmartAreaRegionEntrance(final QvDevice device, final int channelId,
                                                                     List<String> channelIds,
                                                                     AlarmSmartAreaRegionEntranceInfoContent entranceInfoContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setCopyToAlarmSmartAreaRegionEntrance$460(device, channelId, channelIds, entranceInfoContent, api);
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
            return _lambda$setCopyToAlarmSmartAreaRegionExiting$465(device, channelId, channelIds, entranceInfoContent, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setCopyToAlarmVideoLost(final QvDevice device, final int channelId,
                                                       List<String> channelIds,
                                                       int type,
                                                       QvAlarmVideoLostInfo info) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setCopyToAlarmVideoLost$435(device, channelId, channelIds, type, info, api);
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
            return _lambda$setCopyToEventHandler$510(device, channelId, eventOutType, channelIds, info, api);
        }).flatMap(getComRespFunction(true));
    }


    /**
     * The helper takes open and level before device, unlike most siblings. Keep that order if the
     * call is edited.
     */
    public Observable<Integer> setCryingDetection(final QvDevice device, final boolean open, final int level) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setCryingDetection$228(open, level, device, api);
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
                    return _lambda$setDebugSyncTime$241(simpleDateFormat, deviceApis, device, api);
                })
                .flatMap(res -> {
                    return _lambda$setDebugSyncTime$242(simpleDateFormat, deviceApis, device, res);
                })
                .flatMap(getComRespFunction());
    }

    public Observable<Integer> setDeviceAddUserInfo(QvDevice device, final int channelId, SetAddUserInfoContent setAddUserInfoContent) {

        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setDeviceAddUserInfo$431(device, channelId, setAddUserInfoContent, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceConnectMode(final QvDevice device, final int mode) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setDeviceConnectMode$179(device, mode, api);
        }).flatMap(getComRespFunction());
    }

    public Observable<Integer> setDeviceDDNSInfo(final QvDevice device, final int channelId, final SetDDNSInfoContent setDDNSInfoContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setDeviceDDNSInfo$409(device, channelId, setDDNSInfoContent, api);
        }).flatMap(getComRespFunction(true));
    }

    /**
     * This setter and its V2 variant take the same arguments and both pass false explicitly. They
     * differ only in the helper they call.
     */
    public Observable<Integer> setDeviceFisheyeState(final QvDevice device, final int channelId, String deviceInstallType, String deviceWorkMode) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setDeviceFisheyeState$363(device, channelId, deviceInstallType, deviceWorkMode, api);
        }).flatMap(getComRespFunction(false));
    }

    public Observable<Integer> setDeviceFisheyeStateV2(final QvDevice device, final int channelId, String deviceInstallType, String deviceWorkMode) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setDeviceFisheyeStateV2$364(device, channelId, deviceInstallType, deviceWorkMode, api);
        }).flatMap(getComRespFunction(false));
    }

    public Observable<Integer> setDeviceIndicatorLed(final QvDevice device, final boolean open) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setDeviceIndicatorLed$266(device, open, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceNetworkAccessControlInfo(final QvDevice device, final int channelId,
                                                                 SetNetWorkAccessControlInfoContent infoContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setDeviceNetworkAccessControlInfo$413(device, channelId, infoContent, api);
        }).flatMap(getComRespFunction(true));
    }

    /**
     * Despite its name, contentList is a single SetNetworkCloudContent object, not a list.
     */
    public Observable<Integer> setDeviceNetworkCloudInfo(final QvDevice device, final int channelId, SetNetworkCloudContent contentList) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setDeviceNetworkCloudInfo$417(device, channelId, contentList, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceNetworkConfig(final QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setDeviceNetworkConfig$180(device, api);
        }).flatMap(getComRespFunction());
    }

    public Observable<Integer> setDeviceNetworkEmailInfo(final QvDevice device, final int channelId,
                                                         DeviceNetworkEmailInfoResp.Network emailInfo) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setDeviceNetworkEmailInfo$455(device, channelId, emailInfo, api);
        }).flatMap(getComRespFunction(true));

    }

    public Observable<Integer> setDeviceNetworkHttpsStateInfo(final QvDevice device, final int channelId,
                                                              SetNetWorkHttpsInfoContent httpsInfoContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setDeviceNetworkHttpsStateInfo$421(device, channelId, httpsInfoContent, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceRecordConfigInfo(final QvDevice device, final QvDeviceRecordConfigInfo info) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setDeviceRecordConfigInfo$287(device, info, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceSmartAreaIntrusion(final QvDevice device, final int channelId,
                                                           AlarmSmartAreaIntrusionInfoContent intrusionContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setDeviceSmartAreaIntrusion$443(device, channelId, intrusionContent, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceSmartAreaLineCrossing(final QvDevice device, final int channelId,
                                                              AlarmSmartAreaLineCrossingContent lineCrossingContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setDeviceSmartAreaLineCrossing$469(device, channelId, lineCrossingContent, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceSmartAreaRegionEntrance(final QvDevice device, final int channelId,
                                                                AlarmSmartAreaRegionEntranceInfoContent entranceInfoContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setDeviceSmartAreaRegionEntrance$459(device, channelId, entranceInfoContent, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceSmartAreaRegionExiting(final QvDevice device, final int channelId,
                                                               AlarmSmartAreaRegionExitInfoContent entranceInfoContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setDeviceSmartAreaRegionExiting$464(device, channelId, entranceInfoContent, api);
        }).flatMap(getComRespFunction(true));
    }

    /**
     * Does not use getComRespFunction. The reply goes through its own mapper, so changes to the
     * shared mapping do not reach this method.
     */
    public Observable<Integer> setDeviceTfCardFormat(final QvDevice device, final int index) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setDeviceTfCardFormat$37(device, index, api);
        }).flatMap(resp -> {
            return _lambda$setDeviceTfCardFormat$39(resp);
        });
    }

    /**
     * The only setter here that uses getUnbindDeviceApi rather than getDeviceApi. Only the request
     * is handed to the helper, not the device.
     */
    public Observable<Integer> setDeviceUnbindState(final QvDevice device, final DeviceUnBindRequest request) {
        return RetrofitUtil.getUnbindDeviceApi(device).flatMap(api -> {
            return _lambda$setDeviceUnbindState$379(request, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceUpgrade(QvDevice device) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setDeviceUpgrade$84(device, api);
        }).flatMap(getComRespFunction());
    }

    public Observable<Integer> setDeviceUserAuthInfo(final QvDevice device, final int index, SetUserAuthInfoContent authContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setDeviceUserAuthInfo$432(device, index, authContent, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setDeviceUserDeleteInfo(final QvDevice device, final int index, SetUserDeleteInfoContent deleteInfoContent) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setDeviceUserDeleteInfo$433(device, index, deleteInfoContent, api);
        }).flatMap(getComRespFunction(true));
    }

    /**
     * The parameter named setAddUserInfoContent is a SetUserInfoContent, not the add-user type
     * used by setDeviceAddUserInfo.
     */
    public Observable<Integer> setDeviceUserInfo(QvDevice device, final int channelId, SetUserInfoContent setAddUserInfoContent) {

        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setDeviceUserInfo$405(device, channelId, setAddUserInfoContent, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setF1State(QvDevice device, String type) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setF1State$254(device, type, api);
        }).flatMap(getComRespFunction());
    }

    /**
     * info is passed to the helper before device, which differs from most siblings.
     */
    public Observable<Integer> setFps(QvDevice device, QvDeviceFpsInfo info, final int num) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setFps$140(info, device, num, api);
        }).flatMap(getComRespFunction());
    }

    public Observable<Integer> setHumanTraceInfo(QvDevice device, boolean open) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setHumanTraceInfo$237(device, open, api);
        }).flatMap(getComRespFunction());
    }

    public Observable<Integer> setIndicatorLedSwitch(final QvDevice device, final String state) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setIndicatorLedSwitch$520(device, state, api);
        }).flatMap(getComRespFunction(true));
    }

    /**
     * Passes false to getComRespFunction, like the two fisheye setters.
     */
    public Observable<Integer> setIotSoundLightConfig(QvDevice device, QvDeviceSoundLightControlInfo soundLightControlInfo) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setIotSoundLightConfig$474(device, soundLightControlInfo, api);
        }).flatMap(getComRespFunction(false));
    }


    public Observable<Integer> setMoveDetectionInfo(QvDevice device, boolean open) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setMoveDetectionInfo$198(device, open, api);
        }).flatMap(getComRespFunction());
    }


    public Observable<Integer> setNetWorkNtpInfo(QvDevice device, int channelId, DeviceNetworkNtpResp.Ntp ntp) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setNetWorkNtpInfo$492(device, channelId, ntp, api);
        }).flatMap(getComRespFunction(true));
    }

    /**
     * channelId, index and value are all ints in this order. A swapped call still compiles.
     */
    public Observable<Integer> setNewAlarmOutConfig(QvDevice device, final int channelId, final int index, final int value, String name) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setNewAlarmOutConfig$401(device, channelId, index, value, name, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setPlayAlarmAudio(final QvDevice device, int channelId) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setPlayAlarmAudio$390(device, channelId, api);
        }).flatMap(getComRespFunction(true));
    }

    /**
     * Start and stop take the same arguments, so the channel and tour numbers must match to stop
     * the tour that was started.
     */
    public Observable<Integer> setPtzTourStart(final QvDevice device, int channelId, int tourNo) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setPtzTourStart$322(device, channelId, tourNo, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setPtzTourStop(final QvDevice device, int channelId, int tourNo) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setPtzTourStop$321(device, channelId, tourNo, api);
        }).flatMap(getComRespFunction(true));
    }


    /**
     * number is a String here but an int in setSmartLightMode. duration is a long, while the
     * matching time value there is an int.
     */
    public Observable<Integer> setSmartLightInfo(QvDevice device, String number, int mode, int brightness, long duration) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setSmartLightInfo$244(device, number, mode, brightness, duration, api);
        }).flatMap(getComRespFunction());
    }

    public Observable<Integer> setSmartLightMode(QvDevice device, int number, int mode, int time) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setSmartLightMode$243(device, number, mode, time, api);
        }).flatMap(getComRespFunction());
    }

    public Observable<Integer> setSystemConfigDefault(QvDevice device, final int channelId, SetSystemConfigDefaultContent.System.Config config) {

        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setSystemConfigDefault$490(device, channelId, config, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setSystemConfigFactory(final QvDevice device, final int channelId) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setSystemConfigFactory$491(device, channelId, api);
        }).flatMap(getComRespFunction(true));
    }


    /**
     * newPassword comes before oldPassword. Both are Strings, so swapping them at a call site
     * compiles and sends the wrong values.
     */
    public Observable<Integer> setUnlockPassword(QvDevice device, String newPassword, String oldPassword) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setUnlockPassword$195(device, newPassword, oldPassword, api);
        }).flatMap(getComRespFunction());
    }

    public Observable<Integer> setVSUAlarmMotiondetectionScheduleTruen(QvDevice device,
                                                                       final int channelId,
                                                                       QvDeviceTruenScheduleInfo info,
                                                                       int index) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setVSUAlarmMotiondetectionScheduleTruen$158(device, channelId, info, index, api);
        }).flatMap(getComRespFunction(true));
    }

    public Observable<Integer> setVideoProgram(final QvDevice device, final VideoProgramContent content) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setVideoProgram$134(device, content, api);
        }).flatMap(getComRespFunction());
    }


    public Observable<Integer> setVideoSwitchState(final QvDevice device, final int state) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setVideoSwitchState$14(device, state, api);
        }).flatMap(getComRespFunction());
    }

    public Observable<Integer> setVsuNetworkAllConfigInfo(QvDevice device, final int channelId, QvNetworkConfigurationInfo info) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setVsuNetworkAllConfigInfo$451(device, channelId, info, api);
        }).flatMap(getComRespFunction(true));
    }

    /**
     * ssid comes before pwd. Both are Strings and are not distinguished by type. The same holds
     * for setWifiInfoEx and setWifiInfos.
     */
    public Observable<Integer> setWifiInfo(QvDevice device, final String ssid, final String pwd) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setWifiInfo$27(device, ssid, pwd, api);
        }).flatMap(getComRespFunction());
    }

    /**
     * Emits a QvSetWifiRetInfo built by its own mapper instead of an Integer from
     * getComRespFunction.
     */
    public Observable<QvSetWifiRetInfo> setWifiInfoEx(QvDevice device, final String ssid, final String pwd) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setWifiInfoEx$28(device, ssid, pwd, api);
        }).flatMap(resp -> {
            return _lambda$setWifiInfoEx$30(resp);
        });
    }

    /**
     * Like setWifiInfoEx, this maps the reply with its own step rather than the shared function,
     * but it still emits an Integer.
     */
    public Observable<Integer> setWifiInfos(QvDevice device, final String ssid, final String pwd) {
        return RetrofitUtil.getDeviceApi(device).flatMap(api -> {
            return _lambda$setWifiInfos$31(device, ssid, pwd, api);
        }).flatMap(res -> {
            return _lambda$setWifiInfos$33(res);
        });
    }

    public void stopPTZ() {

    }
}
