package com.taltalia.qvweb.device;

import android.text.TextUtils;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.bean.respond.DeviceAllInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceDDNSInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceFillLightModeResp;
import com.taltalia.qvweb.device.bean.respond.DeviceFishEyeSettingResp;
import com.taltalia.qvweb.device.bean.respond.GetSystemGeneralResp;
import com.taltalia.qvweb.device.entity.BatteryInfo;
import com.taltalia.qvweb.device.entity.CellularNetworkInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSummerTime;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import java.util.ArrayList;
import java.util.List;

/**
 * Each device query follows a request, observe and emit pattern. The request builds a body and
 * calls DeviceApi, and the observe step wraps the response in an Observable. The emit step checks
 * the error code and then emits one value and completes.
 */
public class HttpDeviceManager extends HttpBaseManager {

    /**
     * Emits the parsed alarm event list followed by completion. If parsing throws,
     * Observable.create delivers the exception as onError.
     */
    private static void emitAlarmEventList(QvDeviceAbilityInfo deviceAbilityInfo, ObservableEmitter<Object> emitter) throws Exception {
        emitter.onNext(deviceAbilityInfo.parseToQvAlarmEventList());
        emitter.onComplete();
    }

    private static ObservableSource<Object> observeAlarmEventList(QvDeviceAbilityInfo deviceAbilityInfo) throws Exception {
        return Observable.create(emitter -> emitAlarmEventList(deviceAbilityInfo, emitter));
    }

    /**
     * Emits the parsed alarm event list followed by completion, the same as emitAlarmEventList.
     */
    private static void emitAlarmEventListAlt(QvDeviceAbilityInfo deviceAbilityInfo, ObservableEmitter<Object> emitter) throws Exception {
        emitter.onNext(deviceAbilityInfo.parseToQvAlarmEventList());
        emitter.onComplete();
    }

    private static ObservableSource<Object> observeAlarmEventListAlt(QvDeviceAbilityInfo deviceAbilityInfo) throws Exception {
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

    private static ObservableSource<Object> observeFillLightModeState(DeviceFillLightModeResp deviceFillLightModeResp) throws Exception {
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

    private static ObservableSource<Object> observeFisheyeState(DeviceFishEyeSettingResp resp) throws Exception {
        return Observable.create(emitter -> emitFisheyeState(resp, emitter));
    }

    private static ObservableSource<GetSystemGeneralResp> requestGeneralSettingInfo(QvDevice device, DeviceApi deviceApi) throws Exception {
        String body = DeviceRequestHelp.getDeviceGeneralSettingInfo(device);
        return deviceApi.getDeviceGeneralInfo(body);
    }

    @SuppressWarnings("unchecked")
    private void emitGeneralSettingInfo(GetSystemGeneralResp getSystemGeneralResp, ObservableEmitter emitter) throws Exception {
        dealGetSystemGeneralResp(emitter, getSystemGeneralResp);
    }

    private ObservableSource<Object> observeGeneralSettingInfo(GetSystemGeneralResp getSystemGeneralResp) throws Exception {
        return Observable.create(emitter -> emitGeneralSettingInfo(getSystemGeneralResp, emitter));
    }

}
