package com.taltalia.qvweb.device;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.bean.respond.ComRes;
import com.taltalia.qvweb.device.bean.respond.DeviceIsSupportAlarmVoiceResp;
import com.taltalia.qvweb.device.bean.respond.DeviceIsSupportFillLightModeResp;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkNtpResp;
import com.taltalia.qvweb.device.bean.respond.GetIpDeviceHeaderResp;
import com.taltalia.qvweb.device.bean.respond.GetIpcNewAlarmOutResp;
import com.taltalia.qvweb.device.bean.respond.GetIsSupportSmartLightResp;
import com.taltalia.qvweb.device.bean.respond.GetMotionDetectionResp;
import com.taltalia.qvweb.device.bean.respond.GetMoveDetectionInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetNewAlarmOutResp;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetAllInfo;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
import com.taltalia.qvweb.device.bean.respond.SystemNewAbilityInfoResp;
import com.taltalia.qvweb.device.entity.NewAlarmOutInfo;
import com.taltalia.qvweb.device.entity.QvDeviceMotionDetectionInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import java.util.ArrayList;
import java.util.List;

/**
 * Each device query is split into a request method, which builds the body with DeviceRequestHelp
 * and calls DeviceApi, and a source method, which wraps the response in an Observable. That
 * Observable emits one value and completes, or signals an error.
 */
public class HttpDeviceManager extends HttpBaseManager {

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

    private static ObservableSource ipDeviceHeaderRequest(QvDevice device, DeviceApi api) throws Exception {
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

    private static ObservableSource ipcNewAlarmOutConfigRequest(QvDevice device, int channelId, DeviceApi api) throws Exception {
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

    private static ObservableSource isSupportAlarmVoiceInfoRequest(QvDevice device, int channelId, DeviceApi api) throws Exception {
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

    private static ObservableSource isSupportFillLightModeInfoRequest(QvDevice device, int channelId, DeviceApi api) throws Exception {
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

    private static ObservableSource isSupportSmartLightRequest(QvDevice device, int channelId, DeviceApi api) throws Exception {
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

    private static ObservableSource motionDetectionStateRequest(QvDevice device, DeviceApi api) throws Exception {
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

    private static ObservableSource setMotionDetectionStateRequest(QvDevice device, int channelId, boolean enabled, DeviceApi api) throws Exception {
        return api.setMotionDetectionState(DeviceRequestHelp.setMotionDetection(device, channelId, enabled));
    }

    private static ObservableSource moveDetectionInfoRequest(QvDevice device, DeviceApi api) throws Exception {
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

    private static ObservableSource netWorkNtpInfoRequest(QvDevice device, int channelId, DeviceApi api) throws Exception {
        return api.getNetWorkNtpInfo(DeviceRequestHelp.getNetWorkNtpInfo(device, channelId));
    }

    private void emitNetWorkNtpInfo(DeviceNetworkNtpResp respond, QvDevice device, ObservableEmitter emitter) throws Exception {
        dealGetNetWorkNtpInfoResp(emitter, respond, device);
    }

    private ObservableSource netWorkNtpInfoSource(QvDevice device, DeviceNetworkNtpResp respond) throws Exception {
        return Observable.create(emitter -> emitNetWorkNtpInfo(respond, device, emitter));
    }

    private static ObservableSource newAlarmOutConfigRequest(QvDevice device, int channelId, DeviceApi api) throws Exception {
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

    private static ObservableSource newSystemAbilityInfoRequest(QvDevice device, DeviceApi api) throws Exception {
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
    private static ObservableSource newSystemAbilityInfoRequestForChannel(QvDevice device, int channelId, DeviceApi api) throws Exception {
        return api.getNewSystemAbilityInfo(DeviceRequestHelp.getSystemAudioAbility(device, channelId));
    }

    private void emitNewSystemAbilityInfoForChannel(SystemNewAbilityInfoResp respond, QvDevice device, ObservableEmitter emitter) throws Exception {
        dealGetNewSystemAbilityInfoResp(emitter, respond, device);
    }

    private ObservableSource newSystemAbilityInfoSourceForChannel(QvDevice device, SystemNewAbilityInfoResp respond) throws Exception {
        return Observable.create(emitter -> emitNewSystemAbilityInfoForChannel(respond, device, emitter));
    }

    private static ObservableSource nvrIsSupportFillLightModeInfoRequest(QvDevice device, int channelId, DeviceApi api) throws Exception {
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
    private static ObservableSource ptzPresetRequest(QvDevice device, DeviceApi api) throws Exception {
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
    private static ObservableSource ptzPresetRequestForChannel(QvDevice device, int id, DeviceApi api) throws Exception {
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
    private static ObservableSource ptzPresetAllInfoRequest(QvDevice device, DeviceApi api) throws Exception {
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

}
