package com.taltalia.qvweb.device;

import android.text.TextUtils;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.bean.respond.ComRes;
import com.taltalia.qvweb.device.bean.respond.DeviceRecordDay;
import com.taltalia.qvweb.device.bean.respond.GetAlarmInputResp;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetAllInfo;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetResp;
import com.taltalia.qvweb.device.bean.respond.GetSmartLightInfoResp;
import com.taltalia.qvweb.device.bean.respond.PanTiltControlStateResp;
import com.taltalia.qvweb.device.bean.respond.RecordSessionRes;
import com.taltalia.qvweb.device.bean.respond.ScreenFlipStateGetRes;
import com.taltalia.qvweb.device.entity.QvAlarmInputInfo;
import com.taltalia.qvweb.device.entity.QvDevicePanTiltControlState;
import com.taltalia.qvweb.device.entity.QvDeviceScreenFlipState;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;
import com.taltalia.qvweb.publico.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public class HttpDeviceManager extends HttpBaseManager {
    /**
     * Shared across all instances. The shown code uses it only to tie each query's start log line
     * to its release log line; the first id is 1.
     */
    private static final AtomicLong RECORD_QUERY_ID = new AtomicLong();

    private static ObservableSource _lambda$getPTZPresetAllInfo$218(GetPTZPresetResp response) throws Exception {
        return Observable.create(emitter -> _lambda$getPTZPresetAllInfo$217(response, emitter));
    }

    private static ObservableSource _lambda$getPTZPresetAllInfo$219(QvDevice device, int chNo, DeviceApi api)
            throws Exception {
        return api.getPTZPreset(DeviceRequestHelp.getPTZPreset(device, chNo));
    }

    private static void _lambda$getPTZPresetAllInfo$220(GetPTZPresetResp res, ObservableEmitter emitter) throws Exception {
        // The device error code is passed on as it is, without convertCgiError.
        if (res.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, res.getBody().getError());
            return;
        }
        GetPTZPresetAllInfo allInfo = new GetPTZPresetAllInfo();
        List<QvPTZPresetInfo> list = new ArrayList<>();
        GetPTZPresetResp.Content content = res.getBody().getContent();
        // If content or its preset list is missing, the result is an empty preset list. Without
        // content, the guard position and edit-name flags are also left unset.
        if (content != null) {
            GetPTZPresetResp.Presetlist presetlist = content.getPresetList();
            if (presetlist != null) {
                List<GetPTZPresetResp.Preset> presetsList = presetlist.getPresetsList();
                for (int i = 0; i < presetsList.size(); i++) {
                    QvPTZPresetInfo info = new QvPTZPresetInfo();
                    info.setId(presetsList.get(i).getPresetId());
                    info.setName(presetsList.get(i).getPresetName());
                    list.add(info);
                }
            }
            allInfo.setGuardpositionid(content.getGuardpositionid());
            allInfo.setSupporteditpresetname(content.getSupporteditpresetname());
        }
        allInfo.setPresetList(list);
        emitter.onNext(allInfo);
        emitter.onComplete();
    }

    private static ObservableSource _lambda$getPTZPresetAllInfo$221(GetPTZPresetResp response) throws Exception {
        return Observable.create(emitter -> _lambda$getPTZPresetAllInfo$220(response, emitter));
    }

    private static ObservableSource _lambda$getPTZState$15(QvDevice device, DeviceApi api) throws Exception {
        return api.getPTZState(DeviceRequestHelp.getPTZ(device));
    }

    private static void _lambda$getPTZState$16(PanTiltControlStateResp response, ObservableEmitter emitter) throws Exception {
        if (response.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, response.getBody().getError());
            return;
        }
        QvDevicePanTiltControlState data = new QvDevicePanTiltControlState();

        PanTiltControlStateResp.Position position = response.getBody().getContent().getPosition();
        data.setPositionX(position.getPositionX().getValue());
        data.setPositionY(position.getPositionY().getValue());

        // The range is "min,max", for example "-100,100" gives min -100 and max 100. A missing
        // comma or a non-numeric part throws here. Observable.create turns that exception into
        // onError.
        String[] rangeX = position.getPositionX().getRange().split(",");
        data.setMinX(Integer.parseInt(rangeX[0]));
        data.setMaxX(Integer.parseInt(rangeX[1]));
        String[] rangeY = position.getPositionY().getRange().split(",");
        data.setMinY(Integer.parseInt(rangeY[0]));
        data.setMaxY(Integer.parseInt(rangeY[1]));
        // step is optional. When it is absent, the value already in data is kept.
        if (position.getStep() != null) {
            data.setStep(position.getStep());
        }
        emitter.onNext(data);
        emitter.onComplete();
    }

    private static ObservableSource _lambda$getPTZState$17(PanTiltControlStateResp response) throws Exception {
        return Observable.create(emitter -> _lambda$getPTZState$16(response, emitter));
    }

    private static ObservableSource _lambda$getPTZState$18(QvDevice device, int chNo, DeviceApi api) throws Exception {
        return api.getPTZState(DeviceRequestHelp.getPTZ(device, chNo));
    }

    /**
     * Same mapping as the single-argument getPTZState, but the request names a channel.
     */
    private static void _lambda$getPTZState$19(PanTiltControlStateResp response, ObservableEmitter emitter) throws Exception {
        if (response.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, response.getBody().getError());
            return;
        }
        QvDevicePanTiltControlState data = new QvDevicePanTiltControlState();

        PanTiltControlStateResp.Position position = response.getBody().getContent().getPosition();
        data.setPositionX(position.getPositionX().getValue());
        data.setPositionY(position.getPositionY().getValue());

        String[] rangeX = position.getPositionX().getRange().split(",");
        data.setMinX(Integer.parseInt(rangeX[0]));
        data.setMaxX(Integer.parseInt(rangeX[1]));
        String[] rangeY = position.getPositionY().getRange().split(",");
        data.setMinY(Integer.parseInt(rangeY[0]));
        data.setMaxY(Integer.parseInt(rangeY[1]));
        if (position.getStep() != null) {
            data.setStep(position.getStep());
        }
        emitter.onNext(data);
        emitter.onComplete();
    }

    private static ObservableSource _lambda$getPTZState$20(PanTiltControlStateResp response) throws Exception {
        return Observable.create(emitter -> _lambda$getPTZState$19(response, emitter));
    }

    private static ObservableSource _lambda$getPlayAlarmAudio$387(QvDevice device, int chNo, DeviceApi api)
            throws Exception {
        return api.getPlayAlarmAudio(DeviceRequestHelp.getPlayAlarmAudio(device, chNo));
    }

    /**
     * A missing response or body is reported as -7. Device errors go through convertCgiError. Any
     * exception is sent to the emitter instead of being thrown.
     */
    private static void _lambda$getPlayAlarmAudio$388(ComRes comRes, ObservableEmitter emitter) throws Exception {
        try {
            if (comRes == null || comRes.getBody() == null) {
                EmitterUtils.onError(emitter, -7);
                return;
            }
            if (comRes.getBody().getError() != 0) {
                EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(comRes.getBody().getError()));
                return;
            }
            emitter.onNext(comRes);
            emitter.onComplete();
        } catch (Exception e) {
            EmitterUtils.onError(emitter, e);
        }
    }

    private static ObservableSource _lambda$getPlayAlarmAudio$389(ComRes comRes) throws Exception {
        return Observable.create(emitter -> _lambda$getPlayAlarmAudio$388(comRes, emitter));
    }

    /**
     * Fetches alarm records with one blocking call. Result code 101 becomes -10036, -15 becomes
     * -10030, and other codes are passed through unchanged.
     */
    private static void _lambda$getRecordAlarmMessage$61(DeviceApi deviceApi, QvDevice qvDevice, QvSearchParam searchParam,
            ObservableEmitter emitter) throws Exception {
        try {
            Call<ResponseBody> call = deviceApi.getRecordAlarmInfo(DeviceRequestHelp.getRecordAlarm(qvDevice, searchParam));
            Response<ResponseBody> response = call.execute();
            ResponseBody body = response.body();
            QvSearchMedia searchMedia = new QvSearchMedia();
            QvSearchParam param = searchParam.newInstance();
            // On the param attached to the result, a stream type of -1 is replaced with 1.
            if (param.streamType == -1) param.setStreamType(1);
            searchMedia.setFileList(new ArrayList<>());
            searchMedia.setSearchParam(param);

            // If the response has no body this line throws, and the catch below reports it through
            // onError.
            QvResult<Integer> result = QvDeviceXmlParsing.readRecordList(qvDevice, searchMedia, body.byteStream());
            if (result.retSuccess()) {
                emitter.onNext(searchMedia);
                emitter.onComplete();
            } else {
                if (result.getCode() == 101) {
                    EmitterUtils.onError(emitter, -10036);
                } else if (result.getCode() == -15) {
                    EmitterUtils.onError(emitter, -10030);
                } else {
                    EmitterUtils.onError(emitter, result.getCode());
                }
            }
        } catch (Exception e) {
            EmitterUtils.onError(emitter, e);
        }
    }

    private static ObservableSource _lambda$getRecordAlarmMessage$62(QvDevice qvDevice, QvSearchParam searchParam,
            DeviceApi deviceApi) throws Exception {
        return Observable.create(emitter -> _lambda$getRecordAlarmMessage$61(deviceApi, qvDevice, searchParam, emitter));
    }

    /**
     * Records the start time when the subscriber receives the api, not when the chain is built.
     * Until this runs the stamp stays 0, and the timing code reads 0 as "never started".
     */
    private static void _lambda$getRecordMessage$0(AtomicLong queryStartNanos, DeviceApi deviceApi) throws Exception {
        queryStartNanos.set(System.nanoTime());
    }

    private static ObservableSource _lambda$getRecordMessage$1(QvDevice qvDevice, QvSearchParam searchParam,
            DeviceApi paramsApi) throws Exception {
        return paramsApi.getRecordSession(DeviceRequestHelp.getRecordSession(qvDevice, searchParam));
    }

    /**
     * Fetches every page for one record session. A non-zero session error stops the work before
     * any page is requested: -15 becomes -10030, and any other code goes through convertCgiError.
     */
    private void _lambda$getRecordMessage$2(RecordSessionRes sessionRes, DeviceApi deviceApi, QvDevice qvDevice,
            QvSearchParam searchParam, AtomicLong queryStartNanos, ObservableEmitter emitter) throws Exception {
        if (sessionRes.getBody().getError() != 0) {
            if (sessionRes.getBody().getError() == -15) {
                EmitterUtils.onError(emitter, -10030);
            } else {
                LogUtil.e(" shen====session id: " + sessionRes.getBody().getError());
                EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(sessionRes.getBody().getError()));
            }
            return;
        }
        QvSearchMedia searchMedia = new QvSearchMedia();
        // The same searchMedia is passed to every page's parse, so the results from all pages
        // build up in one object.
        searchMedia.setFileList(new ArrayList<>(1));

        int page = 0;
        int more;
        try {
            LogUtil.d("session id: " + sessionRes.getBody().getContent().getRecord().getId());
            // Keep requesting pages until the device reports no more records
            do {
                page++;
                Call<ResponseBody> call = deviceApi.getRecordMessage(DeviceRequestHelp.getRecordMessage(
                        qvDevice, searchParam.getChNo() + 1,
                        sessionRes.getBody().getContent().getRecord().getId()
                ));
                Response<ResponseBody> response = call.execute();
                ResponseBody body = response.body();
                if (body != null) {
                    // try-with-resources closes the page body even on the early return after a
                    // parse failure.
                    try (body) {
                        QvResult<Integer> result = QvDeviceXmlParsing.readRecordList(qvDevice, searchMedia, body.byteStream());
                        if (result.retSuccess()) {
                            // A non-zero result means the device has more pages. The loop stops at
                            // 0.
                            more = result.getResult();
                        } else {
                            EmitterUtils.onError(emitter, result.getCode());
                            return;
                        }
                    }
                } else {
                    // With no body, the error body is closed so the connection is freed. The loop
                    // then ends and whatever was collected so far is still emitted as a success.
                    if (response.errorBody() != null) response.errorBody().close();
                    break;
                }
            } while (more != 0);
        } catch (Exception e) {
            EmitterUtils.onError(emitter, e);
            return;
        }
        // Gives -1 when the start stamp was never set. Otherwise it converts nanoseconds to whole
        // milliseconds, truncating: 2,499,999,999 ns gives 2499 ms.
        long queryStartTime = queryStartNanos.get();
        searchMedia.setRecordQueryElapsedMs(
                queryStartTime == 0 ? -1 : (System.nanoTime() - queryStartTime) / 1_000_000
        );
        searchMedia.setRecordMessageRequestCount(page);

        long startTime = System.currentTimeMillis();
        sortQvMediaFile(searchMedia.getFileList());
        sortQvMediaFile(searchMedia.getMainStreamFileList());
        sortQvMediaFile(searchMedia.getSubStreamFileList());
        // count is always main + sub, even when fileList is narrowed to one stream below.
        searchMedia.setCount(searchMedia.getMainStreamCount() + searchMedia.getSubStreamCount());
        LogUtil.d("sort time: " + (System.currentTimeMillis() - startTime) + "ms");

        // A stream type of -1 takes the main-stream list if there is one and falls back to the
        // sub-stream list. Both lists were sorted above, so the chosen list is already in order.
        if (searchParam.getStreamType() == -1){
            if (searchMedia.getMainStreamFileList() != null) {
                searchMedia.setFileList(searchMedia.getMainStreamFileList());
            }else if(searchMedia.getSubStreamFileList() != null){
                searchMedia.setFileList(searchMedia.getSubStreamFileList());
            }
        }

        emitter.onNext(searchMedia);
        emitter.onComplete();
    }

    private ObservableSource _lambda$getRecordMessage$3(DeviceApi deviceApi, QvDevice qvDevice, QvSearchParam searchParam,
            AtomicLong queryStartNanos, RecordSessionRes sessionRes) throws Exception {
        return Observable.create(emitter -> _lambda$getRecordMessage$2(sessionRes, deviceApi, qvDevice, searchParam, queryStartNanos, emitter));
    }

    /**
     * Runs once when the query ends. heldMs uses the same start stamp and the same -1 rule as the
     * elapsed time.
     */
    private static void _lambda$getRecordMessage$4(AtomicLong queryStartNanos, long queryId, QvSearchParam searchParam,
            RetrofitUtil.RecordQueryDeviceApi queryApi) throws Exception {
        long queryStartTime = queryStartNanos.get();
        long heldMs = queryStartTime == 0 ? -1 : (System.nanoTime() - queryStartTime) / 1_000_000;
        LogUtil.i("RECORD_QUERY connection released queryId=" + queryId
                + " channel=" + (searchParam.getChNo() + 1)
                + " heldMs=" + heldMs);
        queryApi.close();
    }

    /**
     * Each call opens its own record-query connection and numbers it from the shared counter. If
     * no connection can be created, the caller gets an error Observable straight away, and there
     * is nothing to close.
     */
    private ObservableSource _lambda$getRecordMessage$5(QvDevice qvDevice, QvSearchParam searchParam) throws Exception {
        final long queryId = RECORD_QUERY_ID.incrementAndGet();
        final RetrofitUtil.RecordQueryDeviceApi queryApi = RetrofitUtil.createRecordQueryDeviceApi(qvDevice);
        if (queryApi == null) return Observable.error(new IllegalStateException("record DeviceApi unavailable"));

        final DeviceApi deviceApi = queryApi.getDeviceApi();
        LogUtil.i("RECORD_QUERY parallel start queryId=" + queryId
                + " channel=" + (searchParam.getChNo() + 1));

        AtomicLong queryStartNanos = new AtomicLong();
        // Order matters. doOnNext stamps the start time when the subscription emits, then the
        // session is opened, then all pages are fetched. doFinally closes queryApi whether the
        // chain completes, errors or is disposed.
        return Observable.just(deviceApi)
                .doOnNext(api -> _lambda$getRecordMessage$0(queryStartNanos, api))
                .flatMap(paramsApi -> _lambda$getRecordMessage$1(qvDevice, searchParam, paramsApi))
                .flatMap(sessionRes -> _lambda$getRecordMessage$3(deviceApi, qvDevice, searchParam, queryStartNanos,
                        (RecordSessionRes) sessionRes))
                .doFinally(() -> _lambda$getRecordMessage$4(queryStartNanos, queryId, searchParam, queryApi));
    }

    private static ObservableSource _lambda$getRecordSearch$55(QvDevice device, String date, int chNo, String os,
            String streamType, DeviceApi api) throws Exception {
        return api.getRecordSearch(DeviceRequestHelp.getRecordSearch(device, date, chNo, os, streamType));
    }

    private void _lambda$getRecordSearch$56(DeviceRecordDay dayRes, ObservableEmitter emitter) throws Exception {
        dealGetDeviceRecordDay(emitter, dayRes);
    }

    private ObservableSource _lambda$getRecordSearch$57(DeviceRecordDay dayRes) throws Exception {
        return Observable.create(emitter -> _lambda$getRecordSearch$56(dayRes, emitter));
    }

    private static ObservableSource _lambda$getScreenFlipState$6(QvDevice device, DeviceApi api) throws Exception {
        return api.getScreenFlipState(DeviceRequestHelp.getScreenFlipState(device));
    }

    private void _lambda$getScreenFlipState$7(ScreenFlipStateGetRes response, ObservableEmitter emitter) throws Exception {
        if (response.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, response.getBody().getError());
            return;
        }
        QvDeviceScreenFlipState data = new QvDeviceScreenFlipState();
        data.setState(getScreenFlipState(response.getBody().getContent().getMirror().getValue()));
        // rotate is optional. If it is absent or empty the angle is not set. Any value other than
        // r90, r180 or r270 sets 0.
        if (response.getBody().getContent().getRotate() != null) {
            String value = response.getBody().getContent().getRotate().getValue();
            if (!TextUtils.isEmpty(value)) {
                switch (value) {
                    case "r90":
                        data.setAngle(90);
                        break;
                    case "r180":
                        data.setAngle(180);
                        break;
                    case "r270":
                        data.setAngle(270);
                        break;
                    default:
                        data.setAngle(0);
                        break;
                }
            }
        }
        emitter.onNext(data);
        emitter.onComplete();
    }

    private ObservableSource _lambda$getScreenFlipState$8(ScreenFlipStateGetRes response) throws Exception {
        return Observable.create(emitter -> _lambda$getScreenFlipState$7(response, emitter));
    }

    private static ObservableSource _lambda$getShareNvrAlarmInputInfo$328(QvDevice device, int pageIndex, int pageSize,
            boolean isCache, DeviceApi api) throws Exception {
        // The command string selects the alarm-input query. Paging and cache values are sent to
        // the device as given.
        return api.getAlarmInputInfo(DeviceRequestHelp.getShareNvrAlarmInputInfo("get.alarm.alarmin", device, pageIndex, pageSize, isCache));
    }

    private static void _lambda$getShareNvrAlarmInputInfo$329(GetAlarmInputResp response, ObservableEmitter emitter)
            throws Exception {
        if (response.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, response.getBody().getError());
            return;
        }
        GetAlarmInputResp.Content content = response.getBody().getContent();
        // Sized to the channel count. A channel without alarmin data still produces an entry, just
        // without its alarmin.
        List<QvAlarmInputInfo> list = new ArrayList<>(content.getChannel().size());
        for (int i = 0; i < content.getChannel().size(); i++) {
            QvAlarmInputInfo info = new QvAlarmInputInfo();
            GetAlarmInputResp.Channel channel = (GetAlarmInputResp.Channel) content.getChannel().get(i);
            info.setId(channel.getId());
            if (channel.getAlarmin() != null) {
                QvAlarmInputInfo.Alarmin alarmin = new QvAlarmInputInfo.Alarmin(
                        channel.getAlarmin().getEnabled(),
                        channel.getAlarmin().getType(),
                        channel.getAlarmin().getName()
                );
                info.setAlarmin(alarmin);
            }
            list.add(info);
        }
        emitter.onNext(list);
        emitter.onComplete();
    }

    private static ObservableSource _lambda$getShareNvrAlarmInputInfo$330(GetAlarmInputResp response) throws Exception {
        return Observable.create(emitter -> _lambda$getShareNvrAlarmInputInfo$329(response, emitter));
    }

    private static ObservableSource _lambda$getSmartLightInfo$245(QvDevice device, int chNo, DeviceApi api)
            throws Exception {
        return api.getSmartLightInfo(DeviceRequestHelp.getSmartLightInfo(device, chNo));
    }

    private static void _lambda$getSmartLightInfo$246(GetSmartLightInfoResp response, ObservableEmitter emitter)
            throws Exception {
        GetSmartLightInfoResp.Body body = response.getBody();
        if (body.getError() != 0) {
            EmitterUtils.onError(emitter, body.getError());
            return;
        }
        GetSmartLightInfoResp.Content content = body.getContent();
        // getRoom() is only the starting capacity: the list still starts empty and grows with
        // lightInfoList. A negative value would throw IllegalArgumentException.
        List<QvDeviceSmartLightInfo.LightInfo> list = new ArrayList<>(content.getRoom());
        List<GetSmartLightInfoResp.LightInfo> lightInfoList = content.getList();
        for (GetSmartLightInfoResp.LightInfo lightInfo : lightInfoList) {
            QvDeviceSmartLightInfo.LightInfo info = new QvDeviceSmartLightInfo.LightInfo(
                    lightInfo.getName(),
                    lightInfo.getState(),
                    lightInfo.getNum()
            );
            list.add(info);
        }
        emitter.onNext(new QvDeviceSmartLightInfo(content.getRoom(), content.getLightNum(), list));
        emitter.onComplete();
    }

    private static ObservableSource _lambda$getSmartLightInfo$247(GetSmartLightInfoResp response) throws Exception {
        return Observable.create(emitter -> _lambda$getSmartLightInfo$246(response, emitter));
    }

    private static ObservableSource _lambda$getSoundLightConfig$340(QvDevice device, int chNo, DeviceApi api)
            throws Exception {
        return api.getSoundLightInfo(DeviceRequestHelp.getSoundLightConfig(device, chNo));
    }
}
