package com.taltalia.qvweb.device;

import android.text.TextUtils;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.bean.respond.GetAlarmProgramResp;
import com.taltalia.qvweb.device.bean.respond.GetFishEyeAlarmMotionDetectionVResp;
import com.taltalia.qvweb.device.bean.respond.GetNetworkConfigResp;
import com.taltalia.qvweb.device.bean.respond.GetVideoConfigFpsResp;
import com.taltalia.qvweb.device.bean.respond.GetVideoConfigResp;
import com.taltalia.qvweb.device.bean.respond.GetVideoLostOrShelterResp;
import com.taltalia.qvweb.device.bean.respond.GetWifiListResp;
import com.taltalia.qvweb.device.bean.respond.ModifyDevOuterAuthCodeResp;
import com.taltalia.qvweb.device.bean.respond.VideoProgramResp;
import com.taltalia.qvweb.device.bean.respond.VideoSwitchStateRes;
import com.taltalia.qvweb.device.entity.QvAlarmVideoLostInfo;
import com.taltalia.qvweb.device.entity.QvChannelFpsInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTruenScheduleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoSwitchState;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;
import com.taltalia.qvweb.device.entity.QvVideoConfigInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import java.util.ArrayList;
import java.util.List;

/**
 * Pairs of helpers: the static ones send a request built by DeviceRequestHelp through DeviceApi,
 * and the others turn the device's reply into an Observable of Qv entities. Some replies pass a
 * non-zero error through convertCgiError first and some pass it raw, so callers see different code
 * spaces depending on the call.
 */
public class HttpDeviceManager extends HttpBaseManager {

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

    private static ObservableSource<? extends GetAlarmProgramResp> alarmProgramSource(QvDevice device, int channel, int id, DeviceApi api) throws Exception {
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
    private static ObservableSource<? extends GetVideoConfigFpsResp> fpsConfigSource(QvDevice device, QvChannelFpsInfo.Content content, DeviceApi api) throws Exception {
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
    private static ObservableSource<? extends GetVideoConfigFpsResp> fpsConfigSourceWithChannel(QvDevice device, int channelId, QvChannelFpsInfo.Content content, DeviceApi api) throws Exception {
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

    private static ObservableSource<? extends GetVideoConfigResp> videoConfigSource(QvDevice device, Boolean rebootFlag, String method, DeviceApi api) throws Exception {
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

    private static ObservableSource<? extends GetVideoLostOrShelterResp> videoLostSource(QvDevice device, int channel, int id, DeviceApi api) throws Exception {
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

    private static ObservableSource<? extends VideoProgramResp> videoProgramSource(QvDevice device, DeviceApi api) throws Exception {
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

    private static ObservableSource<? extends VideoSwitchStateRes> videoSwitchSource(QvDevice device, DeviceApi api) throws Exception {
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

    private static ObservableSource<? extends GetNetworkConfigResp> networkConfigSource(QvDevice device, String method, int nettype, DeviceApi api) throws Exception {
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

    private static ObservableSource<? extends GetWifiListResp> wifiListSource(QvDevice device, DeviceApi api) throws Exception {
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

    private static ObservableSource<? extends GetFishEyeAlarmMotionDetectionVResp> fishEyeSource(QvDevice device, int channel, DeviceApi api) throws Exception {
        return api.getfishEyeAlarmMotionDetectionV(DeviceRequestHelp.getAlarmMotionDetectionV(device, channel));
    }

    private ObservableSource fishEyeEmitterSource(GetFishEyeAlarmMotionDetectionVResp resp) throws Exception {
        // The raw cast hands the untyped emitter to dealGetFishEyeAlarmMotionDetectionVResp, which
        // decides what is emitted.
        return Observable.create(emitter -> dealGetFishEyeAlarmMotionDetectionVResp((ObservableEmitter) emitter, resp));
    }

    private static ObservableSource loginSource(QvDevice device, String flag, DeviceApi api) throws Exception {
        return api.loginDevice(DeviceRequestHelp.LoginDevice(device, flag));
    }

    private static ObservableSource logoutSource(QvDevice device, DeviceApi api) throws Exception {
        return api.logoutDevice(DeviceRequestHelp.LogoutDevice(device));
    }

    private static ObservableSource<? extends ModifyDevOuterAuthCodeResp> modifyAuthSource(QvDevice device, String oldTdc, String authCode, String expiredTime, boolean needUseServer, DeviceApi api) throws Exception {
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
}
