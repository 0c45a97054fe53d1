package com.taltalia.qvweb.device;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.bean.json.respond.QvBaseJsonRespond;
import com.taltalia.qvweb.device.bean.respond.ComRes;
import com.taltalia.qvweb.device.bean.respond.DeviceAlarmVoiceConfigResp;
import com.taltalia.qvweb.device.bean.respond.DeviceAudioCodecInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceSystemAudioResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmProgramResp;
import com.taltalia.qvweb.device.bean.respond.GetAlarmVideoLostVResp;
import com.taltalia.qvweb.device.bean.respond.GetAutoRebootResp;
import com.taltalia.qvweb.device.bean.respond.GetChannelManagementResp;
import com.taltalia.qvweb.device.bean.respond.GetCryingDetectionResp;
import com.taltalia.qvweb.device.bean.respond.GetDeviceAttachmentResp;
import com.taltalia.qvweb.device.bean.respond.GetSystemInfoResp;
import com.taltalia.qvweb.device.entity.QvAlarmVoiceInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmVoiceInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCryingDetectionInfo;
import com.taltalia.qvweb.userauth.bean.json.response.GetSubDeviceListResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pairs request builders, which turn a device into a DeviceApi call, with sources that check the
 * CGI body and emit a result. A body error of 0 means success; -7 marks a missing response or
 * body.
 */
public class HttpDeviceManager extends HttpBaseManager {

    /**
     * Defers the check of resp until subscription.
     */
    private static ObservableSource alarmVoiceConfigSource(DeviceAlarmVoiceConfigResp resp) {
        return Observable.create(emitter -> emitAlarmVoiceConfig(resp, emitter));
    }

    /**
     * The error code is passed on as is, without convertCgiError.
     */
    private static void emitAlarmVoiceConfig(DeviceAlarmVoiceConfigResp resp, ObservableEmitter emitter) {
        if (resp.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, resp.getBody().getError());
            return;
        }

        QvDeviceAlarmVoiceInfo info = new QvDeviceAlarmVoiceInfo();
        if (resp.getBody().getContent() != null) {
            List<DeviceAlarmVoiceConfigResp.ChannelInfo> channel = resp.getBody().getContent().getChannel();
            // Only the first channel entry is read, so the list must hold at least one element or
            // this throws.
            info.setId(channel.get(0).getId());

            DeviceAlarmVoiceConfigResp.WhistleListInfo whistleListInfo = channel.get(0).getWhistlelist();
            // Optional fields are copied only when present, so info keeps its own defaults for
            // missing ones. Filemax, namemax and filenum are always copied.
            if (whistleListInfo.getAlarmlink() != null) {
                info.setAlarmlink(whistleListInfo.getAlarmlink());
            }
            info.setFilemax(whistleListInfo.getFilemax());
            if (whistleListInfo.getFreespace() != null) {
                info.setFreespace(whistleListInfo.getFreespace());
            }
            if (whistleListInfo.getMaxspace() != null) {
                info.setMaxspace(whistleListInfo.getMaxspace());
            }
            info.setNamemax(whistleListInfo.getNamemax());
            info.setFilenum(whistleListInfo.getFilenum());
            if (whistleListInfo.getUploadmax() != null) {
                info.setUploadmax(whistleListInfo.getUploadmax());
            }

            List<DeviceAlarmVoiceConfigResp.FileInfo> fileList = whistleListInfo.getFile();
            // A missing file list gives an empty list, never null.
            List<QvDeviceAlarmVoiceInfo.File> fileInfoList = new ArrayList<>();
            if (fileList != null) {
                for (int i = 0; i < fileList.size(); i++) {
                    DeviceAlarmVoiceConfigResp.FileInfo file = fileList.get(i);
                    QvDeviceAlarmVoiceInfo.File fileInfo = new QvDeviceAlarmVoiceInfo.File(file.getName(),
                            file.isReadonly(), file.getSize());
                    fileInfo.setSelect(file.isSelect());
                    fileInfoList.add(fileInfo);
                }
            }

            info.setFileList(fileInfoList);

            emitter.onNext(info);
            emitter.onComplete();
        }
    }

    private static ObservableSource alarmVoiceConfigRequest(QvDevice device, int channel, DeviceApi deviceApi) throws Exception {
        return deviceApi.getAlarmVoiceInfo(DeviceRequestHelp.getAlarmVoiceConfig(device, channel));
    }

    private static ObservableSource comResSource(boolean isAll, ComRes comRes) {
        return Observable.create(emitter -> emitComRes(comRes, isAll, emitter));
    }

    /**
     * With isAll the code is mapped through convertCgiError; otherwise the raw device code is
     * passed on.
     */
    private static void emitComRes(ComRes comRes, boolean isAll, ObservableEmitter emitter) {
        int error = comRes.getBody().getError();
        if (error != 0) {
            EmitterUtils.onError(emitter,
                    isAll ? QvNetDeviceCoreHelper.convertCgiError(error) : error);
            return;
        }
        // Only reached when error is 0, so the emitted value is always 0.
        emitter.onNext(error);
        emitter.onComplete();
    }

    private static ObservableSource channelManagementSource(GetChannelManagementResp resp) {
        return Observable.create(emitter -> emitChannelManagement(resp, emitter));
    }

    private static void emitChannelManagement(GetChannelManagementResp resp, ObservableEmitter e) {
        try {
            // A missing response or body is reported as -7. The try below routes any other runtime
            // failure to the emitter as well.
            if (resp == null || resp.getBody() == null) {
                EmitterUtils.onError(e, -7);
                return;
            }

            if (resp.getBody().getError() != 0) {
                EmitterUtils.onError(e,
                        QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError()));
                return;
            }

            e.onNext(resp);
            e.onComplete();
        } catch (Exception ex) {
            EmitterUtils.onError(e, ex);
        }
    }

    private static ObservableSource channelManagementRequest(QvDevice device, int previewId, DeviceApi deviceApi) throws Exception {
        return deviceApi.getChannelManagement(DeviceRequestHelp.getChannelManagement(device, previewId));
    }

    private ObservableSource attachmentInfoSource(
            QvDevice dev, DeviceApi deviceApi) {
        return Observable.create(e -> fetchAttachmentInfo(deviceApi, dev, e));
    }

    private void fetchAttachmentInfo(DeviceApi deviceApi,
                                     QvDevice dev,
                                     ObservableEmitter e) throws Exception {
        Call<ResponseBody> call = deviceApi.getAttachmentInfo(DeviceRequestHelp.getAttachmentInfo(dev));
        // Runs asynchronously, so the Observable terminates on the OkHttp callback thread, not the
        // subscribing thread.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                String resultStr = null;
                try {
                    // Retrofit gives a null body for a non-2xx response, so this throws and is
                    // reported through the catch below.
                    resultStr = response.body().string();
                } catch (Exception exception) {
                    e.onError(exception);
                }

                // A failed read has already sent onError above, so stop here to avoid a second
                // terminal event.
                if (resultStr == null) {
                    return;
                }

                // An empty reply cannot be parsed as either JSON or XML, so it is reported as an
                // error at once.
                if (TextUtils.isEmpty(resultStr)) {
                    EmitterUtils.onError(e, "info is null");
                    return;
                }

                // The parse result and any failure are collected first, so exactly one terminal
                // event is sent below.
                QvDeviceAttachmentInfo info = null;
                Exception exception = null;
                try {
                    //这里请求结果有可能直接返回xml结果，不是json结果
                    if (resultStr.startsWith("{")) {
                        // Only a reply whose first character is '{' goes to Gson; anything else,
                        // including JSON with leading whitespace, goes to the XML Persister.
                        QvBaseJsonRespond<GetSubDeviceListResp.ContentBean> resp = new Gson().fromJson(resultStr, new TypeToken<QvBaseJsonRespond<GetSubDeviceListResp.ContentBean>>() {
                        }.getType());
                        if (resp.getBody() == null) {
                            // The device error code travels as the exception message, for example
                            // "-1" when the body is missing.
                            exception = new Exception(String.valueOf(-1));
                        } else if (resp.getBody().getError() != 0) {
                            exception = new Exception(String.valueOf(resp.getBody().getError()));
                        } else {
                            info = QvDeviceHelper.getInstance().getAttachmentInfo((GetSubDeviceListResp.ContentBean) resp.getBody().getContent(), false);
                        }
                    } else {
                        GetDeviceAttachmentResp deviceAttachmentResp = new Persister().read(GetDeviceAttachmentResp.class, resultStr);
                        GetDeviceAttachmentResp.Body body = deviceAttachmentResp.getBody();
                        if (body.getError() != 0) {
                            exception = new Exception(String.valueOf(body.getError()));
                        } else {
                            info = QvDeviceHelper.getInstance().getDeviceAttachmentInfoEx(body);
                        }
                    }
                } catch (Exception ex) {
                    exception = ex;
                }

                if (exception != null) {
                    e.onError(exception);
                } else if (info != null) {
                    e.onNext(info);
                    e.onComplete();
                } else {
                    // Parsing succeeded but produced no info, so this is reported as error -1.
                    LogUtil.e("info is null");
                    EmitterUtils.onError(e, -1);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call,
                                  Throwable t) {
                e.onError(t);
            }
        });
    }

    private ObservableSource channelNumNewSource(QvDevice dev, GetSystemInfoResp getSystemInfoResp) {
        return Observable.create(emitter -> channelNumNewSourceEmit(getSystemInfoResp, dev, emitter));
    }

    // Falls back to the retry request (cgi type 2) whenever no valid channel count is reported
    private void channelNumNewSourceEmit(GetSystemInfoResp getSystemInfoResp, QvDevice dev, ObservableEmitter emitter) {
        GetSystemInfoResp.Body body = getSystemInfoResp.getBody();
        if (body == null) {
            // The cgi type change stays on dev after this call and affects later requests built
            // from it.
            dev.setCgiType(2);
            // Blocks the emitting thread until the retry yields its first value, so this source
            // never emits before the retry finishes.
            emitter.onNext(getChannelNumNewRetry(dev).blockingFirst());
            emitter.onComplete();
        } else {
            if (body.getError() != 0) {
                dev.setCgiType(2);
                emitter.onNext(getChannelNumNewRetry(dev).blockingFirst());
                emitter.onComplete();
            } else {
                GetSystemInfoResp.System system = body.getContent().system();
                if (system != null) {
                    GetSystemInfoResp.Info info = system.getInfo();
                    if (info != null) {
                        // A non-numeric channelnum throws here. Observable.create turns that into
                        // onError rather than the retry path, and a null content above ends the
                        // same way.
                        int channelNum = Integer.parseInt(info.getChannelnum());
                        if (channelNum > 0) {
                            emitter.onNext(channelNum);
                            emitter.onComplete();
                        } else {
                            dev.setCgiType(2);
                            emitter.onNext(getChannelNumNewRetry(dev).blockingFirst());
                            emitter.onComplete();
                        }
                    } else {
                        dev.setCgiType(2);
                        emitter.onNext(getChannelNumNewRetry(dev).blockingFirst());
                        emitter.onComplete();
                    }
                } else {
                    dev.setCgiType(2);
                    emitter.onNext(getChannelNumNewRetry(dev).blockingFirst());
                    emitter.onComplete();
                }
            }
        }
    }

    private static ObservableSource channelNumNewRequest(QvDevice dev, DeviceApi deviceApi) throws Exception {
        return deviceApi.getDeviceSystemInfo(DeviceRequestHelp.getDeviceSystemInfo(dev));
    }

    /**
     * Always completes with a count when the body parses. Any missing level, an error code or a
     * count of 0 or less yields 1. For example "8" gives 8, and "0" or "-3" gives 1.
     */
    private static void emitChannelNumNewRetry(GetSystemInfoResp resp, ObservableEmitter emitter) {
        GetSystemInfoResp.Body body = resp.getBody();
        if (body != null) {
            if (body.getError() == 0) {
                GetSystemInfoResp.Content content = resp.getBody().getContent();
                GetSystemInfoResp.System system = content.system();
                if (system != null) {
                    GetSystemInfoResp.Info info = system.getInfo();
                    if (info != null) {
                        String ch = info.getChannelnum();
                        // Non-numeric text throws here and reaches the subscriber as onError,
                        // because Observable.create catches it.
                        if (Integer.parseInt(ch) > 0) {
                            emitter.onNext(Integer.parseInt(ch));
                        } else {
                            emitter.onNext(1);
                        }
                        emitter.onComplete();
                    } else {
                        emitter.onNext(1);
                        emitter.onComplete();
                    }
                } else {
                    emitter.onNext(1);
                    emitter.onComplete();
                }
            } else {
                emitter.onNext(1);
                emitter.onComplete();
            }
        } else {
            emitter.onNext(1);
            emitter.onComplete();
        }
    }

    private static ObservableSource channelNumNewRetrySource(GetSystemInfoResp getSystemInfoResp) {
        return Observable.create(emitter -> emitChannelNumNewRetry(getSystemInfoResp, emitter));
    }

    /**
     * Builds the request exactly as channelNumNewRequest does, so the two differ only in the state
     * of dev when called.
     */
    private static ObservableSource channelNumNewRetryRequest(QvDevice dev, DeviceApi deviceApi) throws Exception {
        return deviceApi.getDeviceSystemInfo(DeviceRequestHelp.getDeviceSystemInfo(dev));
    }

    /**
     * The command string selects the video-loss alarm settings of channel previewId.
     */
    private static ObservableSource alarmVideoLostRequest(QvDevice dev, int previewId, DeviceApi deviceApi) throws Exception {
        return deviceApi.getAlarmVideoLostV(DeviceRequestHelp.getAlarmVideoLostV("get.alarm.videolost",
                dev, previewId));
    }

    private static ObservableSource autoRebootConfigRequest(QvDevice device, DeviceApi deviceApi) throws Exception {
        return deviceApi.getAutoRebootConfig(DeviceRequestHelp.getAutoRebootConfig(device));
    }

    private static ObservableSource autoRebootConfigSource(GetAutoRebootResp getAutoRebootResp) {
        return Observable.create(emitter -> emitAutoRebootConfig(getAutoRebootResp, emitter));
    }

    /**
     * Same contract as emitChannelManagement: -7 for a missing body, a converted CGI error
     * otherwise, and the whole response on success.
     */
    private static void emitAutoRebootConfig(GetAutoRebootResp getAutoRebootResp, ObservableEmitter e) {
        try {
            if (getAutoRebootResp == null || getAutoRebootResp.getBody() == null) {
                EmitterUtils.onError(e, -7);
                return;
            }

            if (getAutoRebootResp.getBody().getError() != 0) {
                EmitterUtils.onError(e, QvNetDeviceCoreHelper.convertCgiError(getAutoRebootResp.getBody().getError()));
                return;
            }
            e.onNext(getAutoRebootResp);
            e.onComplete();
        } catch (Exception ex) {
            EmitterUtils.onError(e, ex);
        }
    }

    private static ObservableSource audioCodecInfoRequest(QvDevice device, int previewId, DeviceApi deviceApi) throws Exception {
        return deviceApi.getAudioCodecInfo(DeviceRequestHelp.getAudioCodecInfo(device, previewId));
    }

    private static ObservableSource audioCodecInfoSource(DeviceAudioCodecInfoResp deviceAudioCodecInfoResp) {
        return Observable.create(emitter -> emitAudioCodecInfo(deviceAudioCodecInfoResp, emitter));
    }

    /**
     * Has no try block. An exception thrown here still reaches onError through Observable.create.
     */
    private static void emitAudioCodecInfo(DeviceAudioCodecInfoResp deviceAudioCodecInfoResp, ObservableEmitter e) {
        if (deviceAudioCodecInfoResp == null || deviceAudioCodecInfoResp.getBody() == null) {
            EmitterUtils.onError(e, -7);
            return;
        }

        if (deviceAudioCodecInfoResp.getBody().getError() != 0) {
            EmitterUtils.onError(e, QvNetDeviceCoreHelper.convertCgiError(deviceAudioCodecInfoResp.getBody().getError()));
            return;
        }
        e.onNext(deviceAudioCodecInfoResp);
        e.onComplete();
    }

    private static ObservableSource deviceAbilitySource(DeviceSystemAudioResp resp) {
        return Observable.create(emitter -> emitDeviceAbility(resp, emitter));
    }

    private static void emitDeviceAbility(DeviceSystemAudioResp resp, ObservableEmitter e) {
        if (resp == null || resp.getBody() == null) {
            EmitterUtils.onError(e, -7);
            return;
        }

        // getError() is boxed, so a body without an error field throws on intValue and ends in
        // onError.
        if (resp.getBody().getError().intValue() != 0) {
            EmitterUtils.onError(e, QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError().intValue()));
            return;
        }
        e.onNext(resp);
        e.onComplete();
    }

    private static ObservableSource deviceAbilityRequestWithChannel(QvDevice device, int channel, DeviceApi deviceApi) throws Exception {
        return deviceApi.getSystemAudioAbility(DeviceRequestHelp.getSystemAudioAbility(device, channel));
    }

    private static ObservableSource deviceAbilityWithChannelSource(DeviceSystemAudioResp resp) {
        return Observable.create(emitter -> emitDeviceAbilityWithChannel(resp, emitter));
    }

    /**
     * Same checks as emitDeviceAbility; only the request that feeds it differs, since it carries a
     * channel.
     */
    private static void emitDeviceAbilityWithChannel(DeviceSystemAudioResp resp, ObservableEmitter e) {
        if (resp == null || resp.getBody() == null) {
            EmitterUtils.onError(e, -7);
            return;
        }

        if (resp.getBody().getError().intValue() != 0) {
            EmitterUtils.onError(e, QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError().intValue()));
            return;
        }
        e.onNext(resp);
        e.onComplete();
    }

    private static ObservableSource deviceAbilityRequest(QvDevice device, DeviceApi deviceApi) throws Exception {
        return deviceApi.getSystemAudioAbility(DeviceRequestHelp.getSystemAudioAbility(device));
    }

    private static ObservableSource cryingDetectionRequest(QvDevice device, DeviceApi deviceApi) throws Exception {
        return deviceApi.getCryingDetection(DeviceRequestHelp.getCryingDetection(device));
    }

    private static ObservableSource cryingDetectionSource(GetCryingDetectionResp resp) {
        return Observable.create(emitter -> emitCryingDetection(resp, emitter));
    }

    private static void emitCryingDetection(GetCryingDetectionResp resp, ObservableEmitter emitter) {
        // The defaults are disabled with sensitivity 1. They are emitted unchanged when content or
        // crydetection is missing.
        QvDeviceCryingDetectionInfo info = new QvDeviceCryingDetectionInfo(false, 1);
        // Reads the body without a null check, and sends a nonzero code on as is, without
        // convertCgiError.
        int error = resp.getBody().getError();
        if (error == 0) {
            GetCryingDetectionResp.Content content = resp.getBody().getContent();
            if (content != null) {
                GetCryingDetectionResp.Crydetection crydetection = content.getCrydetection();
                if (crydetection != null) {
                    info.setEnabled(crydetection.isEnabled());
                    info.setSensitivity(crydetection.getSensitivity());
                }
            }

            emitter.onNext(info);
            emitter.onComplete();
        } else {
            EmitterUtils.onError(emitter, error);
        }
    }

    private ObservableSource alarmMotiondetectionScheduleSource(GetAlarmProgramResp resp) {
        return Observable.create(emitter -> fillAlarmMotiondetectionSchedule(resp, emitter));
    }

    private ObservableSource alarmVideoLostSource(GetAlarmVideoLostVResp getAlarmVideoLostVResp) {
        return Observable.create(e -> emitAlarmVideoLost(getAlarmVideoLostVResp, e));
    }

    /**
     * Delegates all checking and emission to dealGetAlarmVideoLostVResp.
     */
    private void emitAlarmVideoLost(GetAlarmVideoLostVResp getAlarmVideoLostVResp,
                                    ObservableEmitter e) throws Exception {
        dealGetAlarmVideoLostVResp(e, getAlarmVideoLostVResp);
    }

    /**
     * Same DeviceApi call as alarmVoiceFileRequestWithChannel, built without a channel id.
     */
    private static ObservableSource alarmVoiceFileRequest(QvDevice device, QvAlarmVoiceInfo fileList, DeviceApi deviceApi) throws Exception {
        return deviceApi.getAlarmVoiceFile(DeviceRequestHelp.getAlarmVoiceFile(device, fileList));
    }

    private static ObservableSource alarmVoiceFileRequestWithChannel(QvDevice device, int previewId, QvAlarmVoiceInfo fileList, DeviceApi deviceApi) throws Exception {
        return deviceApi.getAlarmVoiceFile(DeviceRequestHelp.getAlarmVoiceFile(device, previewId, fileList));
    }

    // Emits the schedule ordered Sunday (0) to Saturday (6), with null for missing days
    private void fillAlarmMotiondetectionSchedule(GetAlarmProgramResp resp, ObservableEmitter emitter) throws Exception {
        GetAlarmProgramResp.Body body = resp.getBody();
        if (body != null) {
            GetAlarmProgramResp.Content content = body.getContent();
            if (content != null) {
                GetAlarmProgramResp.Channel channel = content.getChannel();
                if (channel != null) {
                    GetAlarmProgramResp.Motiondetection motiondetection = channel.getMotiondetection();
                    if (motiondetection != null) {
                        GetAlarmProgramResp.Schedule schedule = motiondetection.getSchedule();
                        if (schedule != null) {
                            // Holds seven entries, with list index equal to the day number passed
                            // to getDeviceAlarmProgramInfo.
                            List<Object> alarmList = new ArrayList<>();
                            GetAlarmProgramResp.Day day1 = schedule.getMonday();
                            GetAlarmProgramResp.Day day2 = schedule.getTuesday();
                            GetAlarmProgramResp.Day day3 = schedule.getWednesday();
                            GetAlarmProgramResp.Day day4 = schedule.getThursday();
                            GetAlarmProgramResp.Day day5 = schedule.getFriday();
                            GetAlarmProgramResp.Day day6 = schedule.getSaturday();
                            GetAlarmProgramResp.Day day7 = schedule.getSunday();
                            if (day7 != null) {
                                // Only the first time slot of each day is read.
                                alarmList.add(getDeviceAlarmProgramInfo(day7.getTime1(), 0));
                            } else {
                                alarmList.add(null);
                            }
                            if (day1 != null) {
                                alarmList.add(getDeviceAlarmProgramInfo(day1.getTime1(), 1));
                            } else {
                                alarmList.add(null);
                            }
                            if (day2 != null) {
                                alarmList.add(getDeviceAlarmProgramInfo(day2.getTime1(), 2));
                            } else {
                                alarmList.add(null);
                            }
                            if (day3 != null) {
                                alarmList.add(getDeviceAlarmProgramInfo(day3.getTime1(), 3));
                            } else {
                                alarmList.add(null);
                            }
                            if (day4 != null) {
                                alarmList.add(getDeviceAlarmProgramInfo(day4.getTime1(), 4));
                            } else {
                                alarmList.add(null);
                            }
                            if (day5 != null) {
                                alarmList.add(getDeviceAlarmProgramInfo(day5.getTime1(), 5));
                            } else {
                                alarmList.add(null);
                            }
                            if (day6 != null) {
                                alarmList.add(getDeviceAlarmProgramInfo(day6.getTime1(), 6));
                            } else {
                                alarmList.add(null);
                            }
                            emitter.onNext(alarmList);
                            emitter.onComplete();
                        }
                    }
                }
            }
        }
    }
}
