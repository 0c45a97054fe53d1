package com.taltalia.qvweb.device;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.bean.respond.DeviceSoundLightConfigResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSystemAudioResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSystemInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetDeviceStorageResp;
import com.taltalia.qvweb.device.bean.respond.GetSystemInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetTimeZoneResp;
import com.taltalia.qvweb.device.bean.respond.SystemAbilityInfoResp;
import com.taltalia.qvweb.device.bean.respond.TfCardInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceSoundLightControlInfo;
import com.taltalia.qvweb.device.entity.QvDeviceStorageInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTfCardInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds device CGI requests through DeviceApi and turns each response into a Qv entity or a plain
 * value, delivered through an Observable.
 */
public class HttpDeviceManager extends HttpBaseManager {

    /**
     * Converts a sound-and-light config response. A null response or body is reported as -7, and a
     * non-zero device error is mapped through convertCgiError before reaching onError. On success
     * it emits exactly one QvDeviceSoundLightControlInfo, then completes.
     */
    private static void _lambda$getSoundLightConfig$341(DeviceSoundLightConfigResp deviceSoundLightConfigResp, ObservableEmitter e)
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

    private static ObservableSource _lambda$getSoundLightConfig$342(DeviceSoundLightConfigResp resp) throws Exception {
        // Observable.create runs the conversion once per subscription, and RxJava 2 routes any
        // exception thrown inside it to onError. So a missing nested section that throws during
        // conversion ends the stream with an error instead of crashing the caller.
        return Observable.create(e -> _lambda$getSoundLightConfig$341(resp, e));
    }

    private static ObservableSource _lambda$getSoundLightConfig$343(QvDevice device, int mode, int channel, DeviceApi api)
            throws Exception {
        return api.getSoundLightInfo(DeviceRequestHelp.getSoundLightConfig(device, mode, channel));
    }

    /**
     * Same conversion as the other sound-and-light handler, with the same -7 and convertCgiError
     * error rules.
     */
    private static void _lambda$getSoundLightConfig$344(DeviceSoundLightConfigResp deviceSoundLightConfigResp, ObservableEmitter e)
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

    private static ObservableSource _lambda$getSoundLightConfig$345(DeviceSoundLightConfigResp resp) throws Exception {
        return Observable.create(e -> _lambda$getSoundLightConfig$344(resp, e));
    }

    /**
     * Request without a channel, using the "get.hdd.base" envelope.
     */
    private static ObservableSource _lambda$getStorageInfo$290(QvDevice device, DeviceApi api) throws Exception {
        return api.getStorageInfo(DeviceRequestHelp.initSimpleEnvelope(device, "get.hdd.base"));
    }

    /**
     * Converts a "get.hdd.base" response into QvDeviceStorageInfo. A null response or body gives
     * -7, and a device error goes through convertCgiError.
     */
    private static void _lambda$getStorageInfo$291(GetDeviceStorageResp getDeviceStorageResp, ObservableEmitter e)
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

    private static ObservableSource _lambda$getStorageInfo$292(GetDeviceStorageResp resp) throws Exception {
        return Observable.create(e -> _lambda$getStorageInfo$291(resp, e));
    }

    /**
     * Same "get.hdd.base" envelope, but scoped to one channel.
     */
    private static ObservableSource _lambda$getStorageInfo$293(QvDevice device, int channel, DeviceApi api) throws Exception {
        return api.getStorageInfo(DeviceRequestHelp.initSimpleEnvelope(device, "get.hdd.base", channel));
    }

    /**
     * Same storage conversion as the request without a channel, used for the per-channel
     * "get.hdd.base" request.
     */
    private static void _lambda$getStorageInfo$294(GetDeviceStorageResp getDeviceStorageResp, ObservableEmitter e)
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

    private static ObservableSource _lambda$getStorageInfo$295(GetDeviceStorageResp resp) throws Exception {
        return Observable.create(e -> _lambda$getStorageInfo$294(resp, e));
    }

    /**
     * Sends the given state through the setSummerTime request and returns the device's raw reply.
     */
    private static ObservableSource _lambda$getSummerTimeState$89(QvDevice device, int state, DeviceApi api)
            throws Exception {
        return api.setSummerTimeState(DeviceRequestHelp.setSummerTime(device, state));
    }

    private static ObservableSource _lambda$getSystemAbilityInfo$40(QvDevice device, DeviceApi api) throws Exception {
        return api.getSystemAbilityInfo(DeviceRequestHelp.getSystemAbilityInfo(device));
    }

    /**
     * All validation and mapping for this response is done by dealGetSystemAbilityInfoResp.
     */
    private void _lambda$getSystemAbilityInfo$41(SystemAbilityInfoResp resp, ObservableEmitter emitter) throws Exception {
        dealGetSystemAbilityInfoResp(emitter, resp);
    }

    private ObservableSource _lambda$getSystemAbilityInfo$42(SystemAbilityInfoResp resp) throws Exception {
        return Observable.create(emitter -> _lambda$getSystemAbilityInfo$41(resp, emitter));
    }

    private static ObservableSource _lambda$getSystemAudioAbility$301(QvDevice device, DeviceApi api) throws Exception {
        return api.getSystemAudioAbility(DeviceRequestHelp.getSystemAudioAbility(device));
    }

    /**
     * The device error code is forwarded unchanged, without convertCgiError. Success emits the
     * audioset value from msk0 as an Integer.
     */
    private static void _lambda$getSystemAudioAbility$302(DeviceSystemAudioResp resp, ObservableEmitter emitter)
            throws Exception {
        if (resp.getBody().getError().intValue() != 0) {
            EmitterUtils.onError(emitter, resp.getBody().getError().intValue());
            return;
        }
        emitter.onNext(Integer.valueOf(resp.getBody().getContent().getSys().getAbility().getOption().getMsk0()
                .getAudioset()));
        emitter.onComplete();
    }

    private static ObservableSource _lambda$getSystemAudioAbility$303(DeviceSystemAudioResp resp) throws Exception {
        return Observable.create(emitter -> _lambda$getSystemAudioAbility$302(resp, emitter));
    }

    private static ObservableSource _lambda$getSystemAudioAbility$304(QvDevice device, int channelNo, DeviceApi api)
            throws Exception {
        return api.getSystemAudioAbility(DeviceRequestHelp.getSystemAudioAbility(device, channelNo));
    }

    /**
     * Unlike the handler without a channel, this one reports a null response or body as -7 and
     * maps device errors through convertCgiError.
     */
    private static void _lambda$getSystemAudioAbility$305(DeviceSystemAudioResp resp, ObservableEmitter emitter)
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

    private static ObservableSource _lambda$getSystemAudioAbility$306(DeviceSystemAudioResp resp) throws Exception {
        return Observable.create(emitter -> _lambda$getSystemAudioAbility$305(resp, emitter));
    }

    private static ObservableSource _lambda$getSystemInfoByCgi$517(QvDevice device, int channelNo, DeviceApi api)
            throws Exception {
        return api.getSystemInfoByCgi(DeviceRequestHelp.getDeviceSystemInfo(device, channelNo));
    }

    /**
     * All validation and mapping for this response is done by dealGetDeviceSystemInfo.
     */
    private void _lambda$getSystemInfoByCgi$518(DeviceSystemInfoResp resp, ObservableEmitter emitter) throws Exception {
        dealGetDeviceSystemInfo(emitter, resp);
    }

    private ObservableSource _lambda$getSystemInfoByCgi$519(DeviceSystemInfoResp resp) throws Exception {
        return Observable.create(emitter -> _lambda$getSystemInfoByCgi$518(resp, emitter));
    }

    private static ObservableSource _lambda$getSystemInfoNewRetry$514(QvDevice device, DeviceApi api) throws Exception {
        return api.getDeviceSystemInfo(DeviceRequestHelp.getDeviceSystemInfo(device));
    }

    /**
     * Never calls onError. It always emits a single Integer and completes, so callers must inspect
     * the value. 0 passes through as success, and any other non -1 device code is emitted as a
     * value, not as an error.
     */
    private static void _lambda$getSystemInfoNewRetry$515(GetSystemInfoResp resp, ObservableEmitter emitter)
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

    private static ObservableSource _lambda$getSystemInfoNewRetry$516(GetSystemInfoResp resp) throws Exception {
        return Observable.create(emitter -> _lambda$getSystemInfoNewRetry$515(resp, emitter));
    }

    private static ObservableSource _lambda$getTfCardInfo$34(QvDevice device, DeviceApi api) throws Exception {
        return api.getTfCardInfo(DeviceRequestHelp.getTfCardInfo(device));
    }

    /**
     * A device error is forwarded unmapped.
     */
    private void _lambda$getTfCardInfo$35(TfCardInfoResp resp, ObservableEmitter emitter) throws Exception {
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

    private ObservableSource _lambda$getTfCardInfo$36(TfCardInfoResp resp) throws Exception {
        return Observable.create(emitter -> _lambda$getTfCardInfo$35(resp, emitter));
    }

    private static ObservableSource _lambda$getTimeZone$92(QvDevice device, DeviceApi api) throws Exception {
        return api.getTimeZone(DeviceRequestHelp.getTimeZone(device));
    }

    /**
     * A device error is forwarded unmapped.
     */
    private static void _lambda$getTimeZone$93(GetTimeZoneResp resp, ObservableEmitter emitter) throws Exception {
        if (resp.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, resp.getBody().getError());
            return;
        }
        GetTimeZoneResp.Time time = resp.getBody().getContent().getTime();
        // result is "timeZone,datetime"
        emitter.onNext(time.getTimeZone() + "," + time.getDatetime());
        emitter.onComplete();
    }

    private static ObservableSource _lambda$getTimeZone$94(GetTimeZoneResp resp) throws Exception {
        return Observable.create(emitter -> _lambda$getTimeZone$93(resp, emitter));
    }

    /**
     * Requests the alarm program schedule identified by number and scheduleID.
     */
    private static ObservableSource _lambda$getVSUAlarmMotionDetectionTruenSchedule$162(QvDevice device, int number, int scheduleID,
            DeviceApi api) throws Exception {
        return api.getAlarmProgramSchedule(DeviceRequestHelp.getVSUAlarmProgram(device, number, scheduleID));
    }

}
