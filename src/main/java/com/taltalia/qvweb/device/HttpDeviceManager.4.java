package com.taltalia.qvweb.device;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.bean.requset.DeletePTZPresetContent;
import com.taltalia.qvweb.device.bean.respond.ComRes;
import com.taltalia.qvweb.device.bean.respond.DeviceSecureAbilityInfoResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmAreaintrusionHandlerResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmChannelResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmInputResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmLinecrossingHandlerResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmMotionDetectionHandlerResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmMotionDetectionVResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmProgramResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmRegionentranceHandlerResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmRegionexitingHandlerResp;
import com.taltalia.qvweb.device.bean.respond.GetDeviceAlarmAbilityByCgiResp;
import com.taltalia.qvweb.device.bean.respond.GetFishEyeAlarmProgramResp;
import com.taltalia.qvweb.device.bean.respond.VideoProgramResp;
import com.taltalia.qvweb.device.entity.QvAlarmChannelInfo;
import com.taltalia.qvweb.device.entity.QvAlarmInputInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVSUAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import java.util.ArrayList;
import java.util.List;

public class HttpDeviceManager extends HttpBaseManager{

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

    private static ObservableSource checkUnlockPasswordRequest(QvDevice device, String password, DeviceApi deviceApi) throws Exception {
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
    private static ObservableSource deletePTZPresetRequest(List<String> preset,QvDevice device,DeviceApi deviceApi) throws Exception {
        List<DeletePTZPresetContent.Preset> presetList = new ArrayList<>();
        for (String s:preset){
            presetList.add(new DeletePTZPresetContent.Preset(s));
        }
        return deviceApi.deletePTZPreset(DeviceRequestHelp.deletePTZPreset(device,presetList));
    }

    /**
     * Same as deletePTZPresetRequest, but the request is addressed to one channel.
     */
    private static ObservableSource deletePTZPresetIndexedRequest(List<String> preset,QvDevice device,int channel,DeviceApi deviceApi) throws Exception {
        List<DeletePTZPresetContent.Preset> presetList = new ArrayList<>();
        for (String s:preset){
            presetList.add(new DeletePTZPresetContent.Preset(s));
        }
        return deviceApi.deletePTZPreset(DeviceRequestHelp.deletePTZPreset(device,presetList,channel));
    }

    private static ObservableSource deviceUnlockRequest(QvDevice device,int enaled,int id,String username,String password,DeviceApi deviceApi) throws Exception {
        return deviceApi.deviceUnlock(DeviceRequestHelp.deviceUnlock(device,enaled,id,username,password));
    }
    private static ObservableSource getAlarmChannelRequest(QvDevice device,DeviceApi deviceApi) throws Exception {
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

    private static ObservableSource getAlarmChannelIndexedRequest(QvDevice device,int channel,DeviceApi deviceApi) throws Exception {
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
    private static ObservableSource getAlarmEventListByCgiRequest(QvDevice device,int channel,DeviceApi deviceApi) throws Exception {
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


    private static ObservableSource getAlarmInputInfoRequest(QvDevice device, int channel, DeviceApi deviceApi) throws Exception{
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
    private static ObservableSource getAlarmMotionDetectionEventHandlerRequest(QvDevice device, int channel, DeviceApi deviceApi) throws Exception{
        return deviceApi.getAlarmMotionDetectionEventHandler(DeviceRequestHelp.getAlarmVideoLostV("get.alarm.motiondetection.eventhandler", device, channel));
    }

    private void emitMotionDetectionEventHandler(GetAlarmMotionDetectionHandlerResp resp, ObservableEmitter emitter) throws Exception{
        dealGetAlarmVideoLostVResp(emitter, resp);
    }

    private ObservableSource createMotionDetectionEventHandlerObservable(GetAlarmMotionDetectionHandlerResp resp) throws Exception{
        return Observable.create(emitter -> emitMotionDetectionEventHandler(resp, emitter));
    }



    private static ObservableSource getLinecrossingEventHandlerRequest(QvDevice device, int channel, DeviceApi deviceApi) throws Exception{
        return deviceApi.getAlarmLinecrossingEventHandler(DeviceRequestHelp.getAlarmVideoLostV("get.smart.linecrossing.eventhandler", device, channel));
    }

    private void emitLinecrossingEventHandler(GetAlarmLinecrossingHandlerResp resp, ObservableEmitter emitter) throws Exception{
        dealGetAlarmLinecrossingHandler(emitter, resp);
    }

    private ObservableSource createLinecrossingEventHandlerObservable(GetAlarmLinecrossingHandlerResp resp) throws Exception{
        return Observable.create(emitter -> emitLinecrossingEventHandler(resp, emitter));
    }


    private static ObservableSource getAreaintrusionEventHandlerRequest(QvDevice device, int channel, DeviceApi deviceApi) throws Exception{
        return deviceApi.getAlarmAreaintrusionEventHandler(DeviceRequestHelp.getAlarmVideoLostV("get.smart.areaintrusion.eventhandler", device, channel));
    }

    private void emitAreaintrusionEventHandler(GetAlarmAreaintrusionHandlerResp resp, ObservableEmitter emitter) throws Exception{
        dealGetAlarmAreaintrusionHandler(emitter, resp);
    }

    private ObservableSource createAreaintrusionEventHandlerObservable(GetAlarmAreaintrusionHandlerResp resp) throws Exception{
        return Observable.create(emitter -> emitAreaintrusionEventHandler(resp, emitter));
    }


    private static ObservableSource getRegionentranceEventHandlerRequest(QvDevice device, int channel, DeviceApi deviceApi) throws Exception{
        return deviceApi.getAlarmRegionentranceEventHandler(DeviceRequestHelp.getAlarmVideoLostV("get.smart.regionentrance.eventhandler", device, channel));
    }

    private void emitRegionentranceEventHandler(GetAlarmRegionentranceHandlerResp resp, ObservableEmitter emitter) throws Exception{
        dealGetAlarmRegionentranceHandler(emitter, resp);
    }

    private ObservableSource createRegionentranceEventHandlerObservable(GetAlarmRegionentranceHandlerResp resp) throws Exception{
        return Observable.create(emitter -> emitRegionentranceEventHandler(resp, emitter));
    }


    private static ObservableSource getRegionexitingEventHandlerRequest(QvDevice device, int channel, DeviceApi deviceApi) throws Exception{
        return deviceApi.getAlarmRegionexitingEventHandler(DeviceRequestHelp.getAlarmVideoLostV("get.smart.regionexiting.eventhandler", device, channel));
    }

    private void emitRegionexitingEventHandler(GetAlarmRegionexitingHandlerResp resp, ObservableEmitter emitter) throws Exception{
        dealGetAlarmRegionexitingHandler(emitter, resp);
    }

    private ObservableSource createRegionexitingEventHandlerObservable(GetAlarmRegionexitingHandlerResp resp) throws Exception{
        return Observable.create(emitter -> emitRegionexitingEventHandler(resp, emitter));
    }


    private static ObservableSource getAlarmProgramScheduleRequest(QvDevice device, DeviceApi deviceApi) throws Exception{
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

    private static ObservableSource getAlarmMotionDetectionVRequest(QvDevice device, int channel, DeviceApi deviceApi) throws Exception{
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
    private static ObservableSource getAlarmMotiondetectionScheduleRequest(QvDevice device, DeviceApi deviceApi) throws Exception{
        return deviceApi.getAlarmProgramSchedule(DeviceRequestHelp.getAlarmProgram(device));
    }


}
