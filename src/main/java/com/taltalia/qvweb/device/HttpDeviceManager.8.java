package com.taltalia.qvweb.device;

import android.text.TextUtils;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvweb.device.bean.respond.DeviceSmartAreaIntrusionInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSmartAreaLineCrossingResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSmartAreaRegionEntranceInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSmartAreaRegionExitInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSmartPlanInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceTimeTileResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeStatusResp;
import com.taltalia.qvweb.device.bean.respond.GetDeviceSecretResp;
import com.taltalia.qvweb.device.bean.respond.GetSystemInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.List;

//设备信息
public class HttpDeviceManager extends HttpBaseManager {
    /**
     * The request is built inside flatMap, so DeviceRequestHelp runs only when the stream is
     * subscribed, not when this method is called. The methods below follow the same shape.
     * dealGetRecordConfigResp decides what is emitted.
     */
    public Observable<QvDeviceRecordConfigInfo> getDeviceRecordConfigInfo(QvDevice device, int channel) {
        return Observable.just(device)
                .flatMap(deviceJust -> mDeviceApi.getDeviceRecordConfigInfo(DeviceRequestHelp.getDeviceRecordConfigInfo(device, channel)))
                .flatMap(resp -> Observable.create(emitter -> dealGetRecordConfigResp(emitter, resp)));
    }

    /**
     * Emits a new QvDevice that carries only the password, data encode key and expiry time. The
     * device passed in is not modified.
     */
    public Observable<QvDevice> getDeviceSecret(QvDevice device) {
        return Observable.just(device)
                .flatMap(deviceJust -> mDeviceApi.getDeviceSecret(DeviceRequestHelp.getSecret(device)))
                .flatMap(resp -> Observable.create(emitter -> {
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
                }));
    }

    /**
     * On error, multiple-account mode passes the given device on unchanged.
     */
    public Observable<QvDevice> getDeviceSecretForModifyPwd(QvDevice device) {
        return Observable.just(device)
                .flatMap(deviceJust -> mDeviceApi.getDeviceSecret(DeviceRequestHelp.getSecret(device)))
                .flatMap(resp -> Observable.create(emitter -> {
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
                }));
    }
    public Observable<String> getDeviceSecureAbilityInfo(QvDevice device, String secure, int channel) {
        return Observable.just(device)
                .flatMap(deviceJust -> mDeviceApi.getDeviceSecureAbilityInfo(DeviceRequestHelp.getDeviceSecureAbilityInfo(device, channel)))
                .flatMap(resp -> Observable.create(emitter -> {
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
                }));
    }

    /**
     * Unlike getDeviceSecureAbilityInfo, a nonzero device error is reported as a stream error
     * instead of passing the secure string through. Producing the result is left to
     * handleDeviceSecureInfo.
     */
    public Observable<String> getDeviceSecureAbilityInfoEx(QvDevice device, String secure, int channel) {
        return Observable.just(device)
            .flatMap(deviceJust -> mDeviceApi.getDeviceSecureAbilityInfo(DeviceRequestHelp.getDeviceSecureAbilityInfo(device, channel)))
            .flatMap(resp -> Observable.create(emitter -> {
                if (resp.getBody().getError() != 0) {
                    EmitterUtils.onError(emitter, resp.getBody().getError());
                    return;
                }
                String res = handleDeviceSecureInfo(device, secure, resp);
                emitter.onNext(res);
                emitter.onComplete();
            }));
    }


    /**
     * Emits the whole response after the error checks. Callers unpack the content themselves.
     */
    public Observable<DeviceSmartAreaIntrusionInfoResp> getDeviceSmartAreaIntrusion(QvDevice device, int chn) {
        return Observable.just(device)
                .flatMap(deviceJust -> mDeviceApi.getDeviceSmartAreaIntrusion(DeviceRequestHelp.getDeviceSmartAreaIntrusion(device, chn)))
                .flatMap(resp -> Observable.create(emitter -> {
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
                }));
    }

    public Observable<DeviceSmartAreaLineCrossingResp.LineCrossing> getDeviceSmartAreaLineCrossing(QvDevice device, int chn) {
        return Observable.just(device)
                .flatMap(deviceJust -> mDeviceApi.getDeviceSmartAreaLineCrossing(DeviceRequestHelp.getDeviceSmartAreaLineCrossing(device, chn)))
                .flatMap(resp -> Observable.create(emitter -> {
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
                        emitter.onNext(channelResp.getLineCrossing());
                        emitter.onComplete();
                    } catch (Exception e) {
                        EmitterUtils.onError(emitter, e);
                    }
                }));
    }

    public Observable<DeviceSmartAreaRegionEntranceInfoResp.RegionEntrance> getDeviceSmartAreaRegionEntrance(QvDevice device, int chn) {
        return Observable.just(device)
                .flatMap(deviceJust -> mDeviceApi.getDeviceSmartAreaRegionEntrance(DeviceRequestHelp.getDeviceSmartAreaRegionEntrance(device, chn)))
                .flatMap(resp -> Observable.create(emitter -> {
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
                        emitter.onNext(channelResp.getRegionentrance());
                        emitter.onComplete();
                    } catch (Exception e) {
                        EmitterUtils.onError(emitter, e);
                    }
                }));
    }

    public Observable<DeviceSmartAreaRegionExitInfoResp.RegionExiting> getDeviceSmartAreaRegionExiting(QvDevice device, int chn) {
        return Observable.just(device)
                .flatMap(deviceJust -> mDeviceApi.getDeviceSmartAreaRegionExiting(DeviceRequestHelp.getDeviceSmartAreaRegionExiting(device, chn)))
                .flatMap(resp -> Observable.create(emitter -> {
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
                        emitter.onNext(channelResp.getRegionExiting());
                        emitter.onComplete();
                    } catch (Exception e) {
                        EmitterUtils.onError(emitter, e);
                    }
                }));
    }

    /**
     * Emits the whole response after the error checks, with the same -7 and convertCgiError
     * handling as the other smart-area calls.
     */
    public Observable<DeviceSmartPlanInfoResp> getDeviceSmartPlanInfo(QvDevice device, int chn) {
        return Observable.just(device)
                .flatMap(deviceJust -> mDeviceApi.getDeviceSmartPlanInfo(DeviceRequestHelp.getDeviceSmartPlanInfo(device, chn)))
                .flatMap(resp -> Observable.create(emitter -> {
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
                }));
    }

    public Observable<Integer> getDeviceSystemInfo(QvDevice device) {
        return Observable.just(device)
                .flatMap(deviceJust -> mDeviceApi.getDeviceSystemInfo(DeviceRequestHelp.getDeviceSystemInfo(device)))
                .flatMap(resp -> Observable.create(emitter -> {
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
                }));
    }

    public Observable<List<QvDeviceTimeTitleInfo>> getDeviceTimeTitle(QvDevice device) {
        return Observable.just(device)
                .flatMap(deviceJust -> mDeviceApi.getDeviceTimeTitle(DeviceRequestHelp.GetTimeTitle(device)))
                .flatMap(deviceTimeTileResp -> Observable.create(emitter -> {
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
                }));
    }

    public Observable<String> getDeviceUpgradeProcess(QvDevice device) {
        return Observable.just(device)
                .flatMap(deviceJust -> mDeviceApi.getDeviceUpgradeProcess(DeviceRequestHelp.getDeviceUpgradeProcess(device)))
                .flatMap(resp -> Observable.create(emitter -> {
                    // The raw device error code is reported here, without convertCgiError, unlike
                    // the upgrade-status calls.
                    if (resp.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, resp.getBody().getError());
                        return;
                    }
                    String process = resp.getBody().getContent().getProcess();
                    emitter.onNext(process);
                    emitter.onComplete();
                }));
    }

    /**
     * This is the same as the overload above, but the request is built for a specific channel.
     */
    public Observable<String> getDeviceUpgradeProcess(QvDevice device, int chn) {
        return Observable.just(device)
                .flatMap(deviceJust -> mDeviceApi.getDeviceUpgradeProcess(DeviceRequestHelp.getDeviceUpgradeProcess(device, chn)))
                .flatMap(resp -> Observable.create(emitter -> {
                    if (resp.getBody().getError() != 0) {
                        EmitterUtils.onError(emitter, resp.getBody().getError());
                        return;
                    }
                    String process = resp.getBody().getContent().getProcess();
                    emitter.onNext(process);
                    emitter.onComplete();
                }));
    }

    public Observable<QvDeviceUpgradeStatusInfo> getDeviceUpgradeStatus(QvDevice device) {
        return Observable.just(device)
                .flatMap(deviceJust -> mDeviceApi.getDeviceUpgradeStatus(DeviceRequestHelp.getDeviceUpgradeStatus(device)))
                .flatMap(resp -> Observable.create(emitter -> {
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
                }));
    }

    /**
     * This is the channel-specific form of getDeviceUpgradeStatus, with identical error handling
     * and result mapping.
     */
    public Observable<QvDeviceUpgradeStatusInfo> getDeviceUpgradeStatus(QvDevice device, int chn) {
        return Observable.just(device)
                .flatMap(deviceJust -> mDeviceApi.getDeviceUpgradeStatus(DeviceRequestHelp.getDeviceUpgradeStatus(device, chn)))
                .flatMap(resp -> Observable.create(emitter -> {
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
                }));
    }
}
