package com.taltalia.eye.play.ui.model;

import android.util.Pair;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.ui.contract.PreviewContractQv;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.util.FileUtil;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.QvFileUtils;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvweb.device.bean.respond.DeviceFishEyeSettingResp;
import com.taltalia.qvweb.device.bean.respond.GetIsSupportSmartLightResp;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetAllInfo;
import com.taltalia.qvweb.device.entity.NewAlarmOutInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The live preview's model: the players of its windows (stream, sound, talk, PTZ, snapshots) and
 * the devices' own settings behind the menus (presets, fisheye, smart light, alarm outputs...),
 * asked through the device SDK. Answers come back on the main thread.
 */
public class PreviewModelQv implements PreviewContractQv.Model {
    /** A device's hang-up for its privacy mode, and the play state that shows it. */
    private static final int HANG_UP_PRIVACY = 15;
    private static final int STATE_PRIVACY = -996;
    /** The play state of a stream the device ended for another reason. */
    private static final int STATE_NETWORK_ERROR = -28;
    /** The preset of a new preset's picture before the device numbered it. */
    private static final String PRESET_PHOTO_TEMP = "temp";

    @Override
    public void onDestroy() {
    }

    /** The work on an I/O thread, its result on the main thread. */
    private static <T> Observable<T> onMain(Observable<T> work) {
        return work.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** A device answer as an Observable: the value on success, else an error carrying its code. */
    private static <T> Observable<T> answer(java.util.function.Consumer<LoadListener<T>> request) {
        return Observable.<T>create(emitter -> request.accept(result -> {
            if (result.retSuccess() && result.getResult() != null) {
                emitter.onNext(result.getResult());
                emitter.onComplete();
            } else {
                emitter.onError(new Exception(String.valueOf(result.getCode())));
            }
        })).observeOn(AndroidSchedulers.mainThread());
    }

    // ---------------------------------------------------------------- players

    @Override
    public Observable<Integer> switchAudio(QvPlayerCore pc, boolean isOpenAudio) {
        return onMain(Observable.fromCallable(() -> isOpenAudio ? pc.startListen() : pc.stopListen()));
    }

    @Override
    public void setDeviceCallback(QvPlayerCore pc, QvPlayerCore.DeviceCallBackImp callBack) {
        pc.setDeviceCallBack(callBack);
    }

    @Override
    public int convertHangUpTypeToPlayStateError(int hangUpType) {
        if (hangUpType == HANG_UP_PRIVACY) {
            return STATE_PRIVACY;
        }
        return hangUpType < 0 ? hangUpType : STATE_NETWORK_ERROR;
    }

    @Override
    public void snapThumbnail(SubChannel subChannel, QvPlayerCore pc) {
        pc.snapShot(AppVariate.getThumbnailPath(), DeviceHelper.getInstance().getSnapThumbnailName(subChannel.getCid(), subChannel.getId()) + ".jpg");
    }

    @Override
    public Observable<Integer> modifyStream(QvPlayerCore pc, int stream) {
        return onMain(Observable.fromCallable(() -> {
            pc.setStream(stream);
            return 0;
        }));
    }

    @Override
    public void setPreviewStrategy(QvPlayerCore pc, int mode) {
        pc.setPreviewStrategy(mode);
    }

    @Override
    public void updatePlayViewMode(ConcurrentHashMap<Integer, QvPlayerCore> players, int mode) {
        for (QvPlayerCore pc : players.values()) {
            pc.setPlayViewMode(mode);
        }
    }

    @Override
    public void openTalkSwitch(QvPlayerCore pc, int talkType, boolean forceRelease, SimpleLoadListener listener) {
        pc.startTalk(talkType, forceRelease, listener);
    }

    @Override
    public void closeTalkSwitch(QvPlayerCore pc) {
        pc.stopSendTalkData(true);
        pc.breakTalkConnection();
    }

    /** 1: talk to the device itself; 2: the device has channels of its own to talk to, the user picks one. */
    @Override
    public Observable<Integer> queryChannelType(QvPlayerCore pc, SubChannel subChannel, Device device) {
        return Observable.just(device.getDeviceAbility().isSupportChannelTalk() && device.isHaveMultiChannel() ? 2 : 1);
    }

    @Override
    public void ptzControl(QvPlayerCore pc, int command) {
        pc.ptzControl((byte) command, SpUtil.getInstance().getCloudStep());
    }

    @Override
    public Observable<AppComResult<List<Device>>> queryDeviceList() {
        return onMain(SdkDeviceCoreHelper.getInstance().queryDeviceList(false, false));
    }

    // ---------------------------------------------------------------- presets

    @Override
    public void getPresetList(QvPlayerCore pc, LoadListener<List<PTZPresetBean>> listener) {
        QvDeviceSDK.getInstance().getPTZPreset(pc.getCid(), pc.getChannelNo(), result -> {
            List<PTZPresetBean> presets = new ArrayList<>();
            if (result.retSuccess()) {
                for (QvPTZPresetInfo info : result.getResult()) {
                    presets.add(new PTZPresetBean(pc.getCid(), info.getName(), info.getId(),
                            FileUtil.getPresetFilePath(pc.getCid(), info.getId())));
                }
            }
            listener.onResult(new QvResult<>(result.getCode(), presets));
        });
    }

    @Override
    public void getPTZPresetAllInfo(String cid, LoadListener<GetPTZPresetAllInfo> listener) {
        QvDeviceSDK.getInstance().getPTZPresetAllInfo(cid, listener);
    }

    /** Turns the camera to the preset. */
    @Override
    public void setPreset(QvPlayerCore pc, PTZPresetBean preset, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().gotoPTZPreset(pc.getCid(), pc.getChannelNo(), preset.getPresetId(), listener);
    }

    /**
     * Keeps where the camera looks now as a new preset with the preset's name; the preset gets the
     * id the device gave it, and its picture (taken as "temp") becomes that preset's picture. -1
     * when the device refused (it may hold 32 already).
     */
    @Override
    public void addPreset(QvPlayerCore pc, PTZPresetBean preset, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().addPTZPreset(pc.getCid(), pc.getChannelNo(), preset.getPresetName(), result -> {
            if (!result.retSuccess()) {
                listener.onResult(-1);
                return;
            }
            preset.setPresetId(result.getResult());
            File photo = new File(FileUtil.getPresetFilePath(pc.getCid(), result.getResult()));
            if (preset.getPhotoPath() != null && new File(preset.getPhotoPath()).renameTo(photo)) {
                preset.setPhotoPath(photo.getPath());
            }
            listener.onResult(0);
        });
    }

    @Override
    public void deletePreset(QvPlayerCore pc, List<PTZPresetBean> presets, SimpleLoadListener listener) {
        List<String> ids = new ArrayList<>();
        for (PTZPresetBean preset : presets) {
            ids.add(preset.getPresetId());
        }
        QvDeviceSDK.getInstance().deletePTZPreset(pc.getCid(), pc.getChannelNo(), ids, listener);
    }

    /** Renames the preset, and makes it the guard position (guardFlag 1) or not (0). */
    @Override
    public void upDatePreset(String cid, int presetId, String presetName, int guardFlag, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().updatePTZPreset(cid, guardFlag, presetName, presetId, listener);
    }

    /** A picture of what the camera shows now, kept as the preset's picture ("temp" before it has a number); null when none could be taken. */
    @Override
    public File getPresetPhoto(QvPlayerCore pc, String presetId) {
        QvFileUtils.createOrExistsDir(AppVariate.presetPath);
        String name = FileUtil.getPresetFileName(pc.getCid(), PRESET_PHOTO_TEMP.equals(presetId) ? PRESET_PHOTO_TEMP : presetId);
        return pc.snapShot(AppVariate.presetPath, name) == 0 ? new File(AppVariate.presetPath, name) : null;
    }

    @Override
    public void setPtzSpeed(String cid, int speed, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setPTZSpeed(cid, speed, listener);
    }

    @Override
    public void ptzReSet(String cid, int channel, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setPtzCalibration(cid, channel, listener);
    }

    // ---------------------------------------------------------------- the device's settings

    @Override
    public void setScreenFlipState(String cid, int flip, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setScreenFlipState(cid, flip, listener);
    }

    /** Switches the channel's privacy mode (the covered lens) to the other state. */
    @Override
    public void setPrivacyModeSwitch(SubChannel subChannel, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().switchPrivacyMode(subChannel.getCid(), !subChannel.isPrivacyMode, listener);
    }

    @Override
    public void setDeviceShareStatus(String cid, boolean accept, SimpleLoadListener listener) {
        QvOpenSDK.getInstance().setDeviceShareStatus(cid, accept, listener);
    }

    @Override
    public Observable<DeviceFishEyeSettingResp.Body.Content.Channel> queryDeviceFisheyeState(String cid) {
        return answer(listener -> QvDeviceSDK.getInstance().getDeviceFisheyeState(cid, listener));
    }

    /** The same for a device added by its address. */
    @Override
    public Observable<DeviceFishEyeSettingResp.Body.Content.Channel> queryDeviceFisheyeStateNew(String cid) {
        return queryDeviceFisheyeState(cid);
    }

    /** 0 once the device took the mount and display mode; an error carrying the code when it did not. */
    @Override
    public Observable<Integer> setDeviceFisheyeState(String cid, int channelId, String mountMode, String fisheyeMode) {
        return Observable.<Integer>create(emitter -> QvDeviceSDK.getInstance().setDeviceFisheyeState(cid, channelId, mountMode, fisheyeMode,
                result -> {
                    if (result != 0) {
                        emitter.onError(new Exception(String.valueOf(result)));
                        return;
                    }
                    emitter.onNext(result);
                    emitter.onComplete();
                })).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void getIsSupportSmartLight(SubChannel subChannel, LoadListener<GetIsSupportSmartLightResp> listener) {
        QvDeviceSDK.getInstance().getIsSupportSmartLight(subChannel.getCid(), subChannel.getId(), listener);
    }

    /** The channel's smart light mode (0 off, 1 on, 2 auto) and which of these it has; a negative mode is the failure code. */
    @Override
    public Observable<Pair<Integer, boolean[]>> querySmartLightMode(QvPlayerCore pc, int channel) {
        return Observable.<Pair<Integer, boolean[]>>create(emitter -> QvDeviceSDK.getInstance().getSmartLightMode(pc.getCid(), channel,
                result -> {
                    emitter.onNext(result.retSuccess() ? result.getResult() : new Pair<>(result.getCode(), new boolean[3]));
                    emitter.onComplete();
                })).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Integer> modifySmartLightMode(QvPlayerCore pc, int channel, int mode) {
        return Observable.<Integer>create(emitter -> QvDeviceSDK.getInstance().setSmartLightMode(pc.getCid(), channel, mode, result -> {
            emitter.onNext(result);
            emitter.onComplete();
        })).observeOn(AndroidSchedulers.mainThread());
    }

    /** Whether the light numbered index of the channel is on (1) or off (0); a negative value is the failure code. */
    @Override
    public Observable<Integer> querySmartLightEnable(QvPlayerCore pc, int channel, int index) {
        return querySmartLightMode(pc, channel).map(mode -> mode.first < 0 ? mode.first : mode.first == index ? 1 : 0);
    }

    @Override
    public void getNewAlarmOutConfig(SubChannel subChannel, LoadListener<NewAlarmOutInfo> listener) {
        QvDeviceSDK.getInstance().getNewAlarmOutConfig(subChannel.getCid(), subChannel.getId(), listener);
    }

    /** Sets an alarm output: its state (alarmOutState) and how long it stays on (delay), on the channel (-1: the recorder's own). */
    @Override
    public void setNewAlarmOutConfig(String cid, int channelId, int delay, int port, String state, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setNewAlarmOutConfig(cid, channelId, port, delay, state, listener);
    }

    @Override
    public void getAlarmOutConfig(String cid, int channel, LoadListener<List<QvAlarmOut>> listener) {
        QvDeviceSDK.getInstance().getAlarmOutList(cid, channel, listener);
    }

    @Override
    public void setAlarmOutConfig(String cid, int channel, QvAlarmOut alarmOut, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().setAlarmOut(cid, channel, alarmOut, listener);
    }
}
