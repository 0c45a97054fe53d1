package com.taltalia.qvweb.device;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvnet.device.entity.QvSystemInfo;
import com.taltalia.qvweb.device.bean.requset.AlarmEventhandlerContent;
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
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAbilityInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;
import com.taltalia.qvweb.device.entity.QvDeviceRecordConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVSUAlarmProgramInfo;
import io.reactivex.ObservableEmitter;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns CGI replies from a device into values on RxJava emitters. Each handler either emits one
 * value and completes, or reports a single error through EmitterUtils with a converted code, or
 * with -7 when required content is missing. It never does both.
 */
public class HttpDeviceManager extends HttpBaseManager {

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

}
