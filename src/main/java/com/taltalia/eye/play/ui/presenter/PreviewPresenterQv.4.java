package com.taltalia.eye.play.ui.presenter;
import android.text.TextUtils;
import android.util.Pair;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.eye.play.ui.contract.PreviewContractQv;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.base.SimpleObserver;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PreviewPresenterQv extends PlayWindowBasePresenterQv<PreviewContractQv.Model, PreviewContractQv.View>
        implements PreviewContractQv.Presenter {
    private LinkedHashMap<Integer, TimerTask> snapThumbnailTaskList = new LinkedHashMap<>();
    /**
     * Static, so the open second menu type is shared by every presenter instance.
     */
    private static int mSecondMenuType;
    /**
     * Holds the support flags from the last smart-light result for the selected window.
     */
    private boolean[] supportArr = new boolean[3];
    private QvObservable qvObservable;
    private boolean serialStreamSwitching;

    @Override
    public void alarmVoiceLightSwitch() {
        getV().showalarmVoiceLightSwitchView();
    }

    @Override
    public void correctSmartLightBackground() {
        // The position is captured before the async query. Callbacks compare it with the current
        // selection, so a result that arrives after the user picks another window does not repaint
        // that window's view.
        final int globalPos = getPlayWindow().getCurrentPosition();
        QvPlayerCore qvPc = getCurrentPc();
        SubChannel sc = getVideoPlayer().getChannelMap().get(globalPos);
        if (sc == null)
            return;
        Device device = DeviceManager.getDevice(sc.getCid());
        // Cloud devices, and IP-added devices whose stored uid value equals "true", ask for
        // smart-light support through the model. All others query the mode directly through the
        // player core.
        if (device != null && (device.isQvCloudDevice() || device.isIpAdd() && QvDeviceBean_Table.getUid(device.getCid()).equals("true"))) {
            getM().getIsSupportSmartLight(sc, result -> _lambda$correctSmartLightBackground$20(qvPc, sc, globalPos, result));
        } else {
            getM().querySmartLightMode(qvPc, sc.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CustomObserver<Pair<Integer, boolean[]>>(this, false) {
                        @Override
                        public void onCustomNext(Pair<Integer, boolean[]> pair) {
                            super.onCustomNext(pair);
                            int smartLight = pair.first;
                            // A negative mode means no usable mode. Only -10 marks the channel as
                            // unsupported, and other negative values change nothing.
                            if (smartLight < 0) {
                                if (smartLight == -10) {
                                    // The ability flag is cleared before the position check, so
                                    // the channel's cached ability stays correct even if the
                                    // selection moved.
                                    sc.getChanAbility().setSmartLight(0);
                                    if (getPlayWindow().getCurrentPosition() != globalPos || !isViewAttached()) {
                                        return;
                                    }
                                    // The unsupported message and menu toggle happen only while
                                    // second menu type 3 is open.
                                    if (getSecondMenuType() == 3) {
                                        getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
                                        smartLightMenuSwitch();
                                    }
                                }
                            } else {
                                // The mode is cached per position before the position check, so
                                // the cache is updated even when the view is not.
                                getVideoPlayer().getSmartList().put(globalPos, smartLight);
                                sc.getChanAbility().setSmartLight(1);
                                if (getPlayWindow().getCurrentPosition() != globalPos || !isViewAttached()) {
                                    return;
                                }

                                supportArr = pair.second;
                                getV().showSmartLightSwitchView(smartLight, pair.second);
                            }
                        }

                        @Override
                        public void onCustomError(Throwable e) {
                            super.onCustomError(e);
                        }
                    });
        }
    }

    /**
     * Smart light is queried only for a playing channel that supports it; otherwise the switch
     * view is reset to mode 0.
     */
    private void smartLightPositionChange() {
        SubChannel sc = getVideoPlayer().getChannelMap().get(getPlayWindow().getCurrentPosition());
        if (sc != null && currentPcIsPlaying() && sc.getChanAbility().isSupportSmartLight()) {
            correctSmartLightBackground();
        } else if (isViewAttached()) {
            getV().showSmartLightSwitchView(0);
        }
    }

    // Swaps the thumbnail snapshot tasks of two window positions.
    private void swapTimeList(int position, int otherPosition) {
        // Either task may be null. In that case the other position gets a null mapping instead of
        // losing its key.
        TimerTask task = snapThumbnailTaskList.get(position);
        TimerTask otherTask = snapThumbnailTaskList.get(otherPosition);
        snapThumbnailTaskList.put(position, otherTask);
        snapThumbnailTaskList.put(otherPosition, task);
    }

    @Override
    public void addPreset(QvPlayerCore qvPc, PTZPresetBean bean) {
        // Returns before showLoading so a null core never leaves the loading view up.
        if (qvPc == null) {
            return;
        }
        getV().showLoading();
        getM().addPreset(qvPc, bean, ret -> _lambda$addPreset$23(qvPc, ret));
    }

    @Override
    public void addPresetAndUpdate(QvPlayerCore qvPc, PTZPresetBean bean) {
        if (qvPc == null) {
            return;
        }
        getV().showLoading();
        getM().addPreset(qvPc, bean, ret -> _lambda$addPresetAndUpdate$36(bean, qvPc, ret));
    }

    @Override
    public void alarmOutputSwitch() {
        if (currentPcIsPlaying()) {
            int globalPos = getPlayWindow().getCurrentPosition();
            SubChannel channel = getVideoPlayer().getChannel(globalPos);
            // Channels in privacy mode are ignored without any message.
            if (channel == null || channel.isPrivacyMode) {
                return;
            }

            Device device = DeviceManager.getDevice(channel.getCid());
            if (device == null) {
                return;
            }

            boolean isAbilityAlarmOut = device.getDeviceAbility().isSupportAlarmOut();
            boolean isSupportConfig = device.getDeviceAbility().isSupportNewAlarmOut();
            // && binds tighter than ||. The message shows only when neither alarm-out ability is
            // set and the device is either not an HS cloud device or is IP-added with config
            // "true".
            if (!isAbilityAlarmOut
                    && (!device.isHsCloudDevice() || device.isIpAdd() && device.getIsSupportConfig().equals("true"))
                    && !isSupportConfig) {
                getV().showMessage(R.string.taltalia_key_preview_no_support_alarm_output);
                return;
            }
            getV().showLoading();
            // The new alarm-out config takes precedence over the legacy one when both are
            // supported.
            if (isSupportConfig) {
                getM().getNewAlarmOutConfig(channel, result -> _lambda$alarmOutputSwitch$8(device, result));
            } else {
                if (isAbilityAlarmOut) {
                    // The legacy path arms a 30000 ms (30 s) wait before sending the request.
                    qvObservable = RxJavaUtils.WaitEx2(30000L, () -> _lambda$alarmOutputSwitch$9());
                    getM().getAlarmOutConfig(channel.getCid(), channel.getId(), result -> _lambda$alarmOutputSwitch$10(device, result));
                }
            }
        }
    }

    @Override
    public void audioSwitch() {
        if (!isViewAttached() || !currentPcIsPlaying()) {
            return;
        }

        int currentPos = getPlayWindow().getCurrentPosition();
        SubDevice subDevice = getVideoPlayer().getChannel(currentPos);
        // For multi-four IoT devices, audio goes through the core at position 0 rather than the
        // selected window's core. That core is played first when its state is 5.
        if (subDevice != null && subDevice.getDevice().isMultiFourIotForCategory()) {
            QvPlayerCore pc = getVideoPlayer().getQvPc(0);
            if (pc.getPlayerState() == 5) {
                play(0, pc);
            }
            // While the intercom is active, listening is not toggled and the user is asked to
            // close it first.
            if (subDevice.getDevice().isTalking) {
                getV().showMessage(R.string.taltalia_key_CloseIntercom);
            } else {
                super.audioSwitch();
            }
            return;
        }

        //多通道类型设备操作权限关闭
        if (currentIsZeroChannel()) {
            getV().showNoSupportZeroChannelView();
            return;
        }

        if (getCurrentPc().isTalking()) {
            getV().showMessage(R.string.taltalia_key_CloseIntercom);
        } else {
            super.audioSwitch();
        }
    }

    /**
     * Serial switching applies only to multi-four IoT devices when all windows are selected.
     */
    private boolean shouldSerialSwitchStream(Device device, boolean selectAll) {
        return device != null && device.isMultiFourIotForCategory() && selectAll;
    }

    /**
     * Switches the preview stream of every window that shows the same device (same cid) as
     * prototype, one window at a time. Any unsupported channel aborts the whole switch before
     * anything changes.
     */
    private void serialSwitchStream(SubChannel prototype, int newStream) {
        // Guards against re-entry while a serial switch is in flight, so a second tap is only
        // logged.
        if (serialStreamSwitching) {
            LogUtil.i("serial stream switch is already running");
            return;
        }

        PreviewContractQv.Model model = getM();
        if (model == null) {
            if (isViewAttached()) {
                getV().showMessage(R.string.key_ret_fail);
            }
            return;
        }

        List<Integer> positions = new ArrayList<>();
        Map<Integer, Integer> oldStreams = new HashMap<>();
        for (Map.Entry<Integer, SubChannel> entry : getVideoPlayer().getChannelMap().entrySet()) {
            Integer position = entry.getKey();
            SubChannel channel = entry.getValue();
            QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(position);
            if (channel == null || pc == null || !TextUtils.equals(prototype.getCid(), channel.getCid())) {
                continue;
            }

            int oldStream = channel.getPreviewStream();
            if (oldStream == newStream) {
                continue;
            }

            QvChannelAbility channelAbility = channel.getChannelAbility();
            // Support flags are indexed from zero, so stream 1 is checked at index 0 and stream 3
            // at index 2. One unsupported channel stops the switch and puts the view back to the
            // prototype's stream.
            if (channelAbility != null && !channelAbility.getSupportStatus(newStream - 1)) {
                int errRet = newStream == 3 ? R.string.key_preview_status_unsupport_stream : R.string.sdk_err_no_support_stream;
                if (isViewAttached()) {
                    getV().showStreamSwitchView(prototype.getPreviewStream());
                    getV().showMessage(errRet);
                }
                return;
            }

            positions.add(position);
            oldStreams.put(position, channel.getPreviewStream());
        }

        // Nothing to switch, so no loading view is shown.
        if (positions.isEmpty()) {
            return;
        }

        // Windows are switched in the order given by this comparator, not in map order.
        Collections.sort(positions, (first, second) -> _lambda$serialSwitchStream$15(first, second));
        // Recording is stopped on every affected window before any stream changes, not just before
        // each window's own switch.
        for (Integer position : positions) {
            QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(position);
            if (pc != null && pc.isRecording()) {
                stopRecord(position, pc);
            }
        }

        // The flag is set only after every check has passed, so the early returns above never
        // leave it set.
        serialStreamSwitching = true;
        if (isViewAttached()) {
            getV().showLoading();
        }

        AtomicInteger successCount = new AtomicInteger();
        AtomicBoolean hasFailed = new AtomicBoolean(false);
        // concatMap runs the positions strictly one after another, and the next switch starts only
        // when the previous one finishes. The counter and flag are atomics because they are
        // updated inside the stream rather than on this method's frame.
        Observable.fromIterable(positions)
                .concatMap(position -> _lambda$serialSwitchStream$18(successCount, newStream, model, hasFailed, oldStreams, position))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> _lambda$serialSwitchStream$19())
                .subscribe(new SimpleObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getV().hideLoading();
                            getV().showStreamSwitchView(prototype.getPreviewStream());
                            // Partial failures reported by the steps still surface as one failure
                            // message.
                            if (hasFailed.get()) {
                                getV().showMessage(R.string.key_ret_fail);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.printStackTrace(e);
                        if (isViewAttached()) {
                            getV().hideLoading();
                            getV().showMessage(R.string.key_ret_fail);
                            getV().showStreamSwitchView(prototype.getPreviewStream());
                        }
                    }
                });
    }

    @Override
    public void allPlaySwitch() {
        getPlayWindow().setAllStop(false);
        if (getVideoPlayer().getQvPcMap() == null) {
            return;
        }

        // Stop flags are cleared on every channel, including those on other pages, so those
        // windows are not left marked as stopped.
        for (Integer key : getVideoPlayer().getChannelMap().keySet()) {
            SubChannel subChannel = getVideoPlayer().getChannelMap().get(key);
            if (subChannel != null) {
                subChannel.setStop(false);
            }
        }

        int show_num = getPlayWindow().getWindowNum();
        // Only windows on the current page are restarted. For example, page 1 with 4 windows gives
        // start 4 and end 8, covering positions 4 to 7.
        int end = (getPlayWindow().getCurrentPage() + 1) * show_num;
        int start = getPlayWindow().getCurrentPage() * show_num;
        setCurrentPc(getVideoPlayer().getQvPcMap().get(getPlayWindow().getCurrentPosition()));
        for (Integer key : getVideoPlayer().getQvPcMap().keySet()) {
            if (key >= end || key < start) {
                continue;
            }

            QvPlayerCore qvPc = getVideoPlayer().getQvPcMap().get(key);
            // Windows that are already playing are left alone.
            if (qvPc == null || QvPlayerCoreApi.isPlaying(qvPc)) {
                continue;
            }
            SubChannel subChannel = getVideoPlayer().getChannelMap().get(key);
            if (subChannel != null) {
                if (!TextUtils.isEmpty(qvPc.getCid())) {
                    setPlayParams(key, qvPc, subChannel, false);
                    // The only difference from the other branch is that audio is turned off for
                    // windows with a device id.
                    getVideoPlayer().getPlayerItem(key).setNeedAudio(false);
                } else {
                    setPlayParams(key, qvPc, subChannel, false);
                }
            }
        }
    }

    @Override
    public void allStopSwitch(boolean canClickPlayWindow, boolean showOnlyLoading) {
        getPlayWindow().setAllStop(true);
        stopAll(canClickPlayWindow, showOnlyLoading);
    }

    @Override
    public void clearAllView() {
        // Resets positions 0 to size-1 of the core map.
        for (int position = 0; position < getVideoPlayer().getQvPcMap().size(); position++) {
            getV().showPlayWindowAddBtnView(position, true);
            getV().showPlayWindowProgressBarView(position, false);
            getV().showPlayWindowRefreshBtnView(position, false);
        }
    }

    @Override
    public void collectSwitch() {
        if (isViewAttached()) {
            getV().jumpToSelectFavoriteChannelView();
        }
    }

    @Override
    protected void correctBottomMenuStatus(int position) {
        super.correctBottomMenuStatus(position);
        QvPlayerCore qvPc = getCurrentPc();
        SubChannel s = getVideoPlayer().getChannel(position);
        // Without a core or channel, every feature menu is hidden.
        if (qvPc == null || s == null) {
            if (isViewAttached()) {
                getV().showLightAndVoice(false);
                getV().showFishEyeEnable(false);
                getV().showHumanTrackMenuView(false);
                getV().showPrivacyModeMenuView(false);
            }
            return;
        }
        Device device = DeviceManager.getDevice(s.getCid());
        if (device == null) {
            getV().showHumanTrackMenuView(false);
            getV().showPrivacyModeMenuView(false);
            return;
        }
        getV().setLongClickEnable(!device.isMultiFourIotForCategory());
        getV().showFlipImageView(device.isMultiFourIotForCategory() || device.isMultiIotForCategory());
        getV().refreshFlipImageViewState(device.isScreenFlip());
        getV().showPrivacyModeMenuView(device.getDeviceAbility().isSupportPrivacyMode());
        getV().refreshPrivacyModeViewState(s.isPrivacyMode);

        if (currentPcIsPlaying() || currentPcIsPause()) {
            // IP-added devices whose stored uid value equals "false" never show the fish-eye
            // option.
            if (device.isIpAdd() && QvDeviceBean_Table.getUid(device.getCid()).equals("false")) {
                getV().showFishEyeEnable(false);
            } else {
                getV().showFishEyeEnable(device.isFishDevice());
            }

            // The light and voice menu shows when any of the three states differs from 3. The map
            // keys 2, 3 and 4 carry the red-blue light, siren and fill-light states.
            if (s.getRedAndBuleLightState() != 3 || s.getSirenState() != 3 || s.getFillLightMode() != 3) {
                getV().showLightAndVoice(true);
                HashMap<Integer, Integer> map = new HashMap<>();
                map.put(2, s.getRedAndBuleLightState());
                map.put(3, s.getSirenState());
                map.put(4, s.getFillLightMode());
                getV().setRedBlueLightStatus(map);
            } else {
                getV().showLightAndVoice(false);
            }

            getV().showHumanTrackMenuView(getDeviceShowHumanTrack(s));
            // Human track state 0 is shown as on.
            getV().refreshHumanTrackViewState(s.isHumanTrackState == 0);

            // For multi-four IoT devices, talk state is kept on the device rather than on the
            // player core.
            if (device.isMultiFourIotForCategory()) {
                if (isViewAttached()) {
                    getV().showTalkSwitchView(device.isTalking);
                }
            } else {
                if (qvPc.isTalking()) {
                    if (isViewAttached()) {
                        getV().showTalkSwitchView(true);
                    }
                } else {
                    if (isViewAttached()) {
                        getV().showTalkSwitchView(false);
                    }
                }
            }

            // A paused stream always shows human tracking as off, overriding the line above.
            if (currentPcIsPause()) {
                getV().refreshHumanTrackViewState(false);
            }
        } else {
            if (isViewAttached()) {
                getV().showTalkSwitchView(false);
                getV().showLightAndVoice(false);
                getV().showFishEyeEnable(false);
            }

            if (isViewAttached()) {
                getV().showPrivacyModeMenuView(s.getDevice().getDeviceAbility().isSupportPrivacyMode());
                getV().refreshPrivacyModeViewState(s.isPrivacyMode);

                getV().showHumanTrackMenuView(getDeviceShowHumanTrack(s));
                getV().refreshHumanTrackViewState(false);
            }
        }
    }

    @Override
    public void clickPlayWindow(int lastPosition, int lastSelectWindow, int currentPosition) {
        LogUtil.d("clickPlayWindow position = " + currentPosition);
        if (!isViewAttached()) {
            return;
        }

        getPlayWindow().setCurrentIndex(lastSelectWindow);
        QvPlayerCore qvPc = getVideoPlayer().getQvPcMap().get(currentPosition);
        setCurrentPc(qvPc);
        checkPlaybackMode(qvPc);
        if (qvPc == null) {
            getV().showFrameRateView(0);
            getV().showFishEyeEnable(false);
            getV().showLightAndVoice(false);
        } else {
            getV().getBottomMenu().cId = qvPc.getCid();
        }

        PagedDragDropGrid gridView = getPlayWindow().getPagedDragDropGrid();
        // No delete popup when the window has no core, is stopped, or has no device id.
        if (qvPc == null || qvPc != null && currentPcIsStop() || qvPc != null && TextUtils.isEmpty(qvPc.getCid())) {
            if (gridView != null) {
                gridView.setIsPopDeleteView(false);
            }
        } else {
            if (gridView != null) {
                // In PTZ mode, dragging and deleting windows are both disabled.
                if (isPtzMode()) {
                    gridView.setLongClickEnable(false);
                    gridView.setIsPopDeleteView(false);
                } else {
                    Device device = DeviceManager.getDevice(qvPc.getCid());
                    if (device != null) {
                        // Multi-four IoT devices never allow long-click dragging. Unknown devices
                        // do.
                        gridView.setLongClickEnable(!device.isMultiFourIotForCategory());
                    } else {
                        gridView.setLongClickEnable(true);
                    }

                    gridView.setIsPopDeleteView(true);
                }
            }
        }


        // Menus are refreshed only when the selected window actually changed.
        if (getPlayWindow().isChangeSelectWindow(lastPosition, lastSelectWindow, currentPosition)) {
            getV().changeSelectedWindowBg(currentPosition);
            getPlayWindow().setLastItemPosition(lastPosition, lastSelectWindow, currentPosition);
            correctSubMenuState(true);
            SubChannel s = getVideoPlayer().getChannelMap().get(currentPosition);
            if (qvPc != null && s != null && !s.isStop()) {
                getV().showRecordSwitchView(currentPosition, qvPc.isRecording());
                Device device = DeviceManager.getDevice(getCurrentPc().getCid());
                if (device != null && device.isMultiFourIotForCategory()) {

                    // Multi-four IoT devices read listening from core 0 and talking from the
                    // device, not from the selected core.
                    QvPlayerCore pc = getVideoPlayer().getQvPc(0);

                    if (device.isTalking) {
                        getV().showAudioSwitchView(false);
                        getV().showTalkSwitchView(true);
                    } else {
                        getV().showAudioSwitchView(pc.isListening());
                        getV().showTalkSwitchView(false);
                    }
                } else {
                    getV().showAudioSwitchView(qvPc.isListening());
                    getV().showTalkSwitchView(qvPc.isTalking());
                    getV().showTalkTimeSwitchView(qvPc.isTalking());
                }
            } else {
                getV().showRecordSwitchView(currentPosition, false);
                getV().showAudioSwitchView(false);
                getV().showTalkSwitchView(false);
            }

            getV().showBottomMenuEnableState(getBottomMenuEnableState());
            if (AppConfig.IS_SUPPORT_PREVIEW_DEV_LIST) {
                getV().changeTopDevBgColor(s);
            }
        }

        getVideoPlayer().setNeedCheckSmartLight(true);
        if (qvPc != null) {
            getV().enableFluentView(!qvPc.isAvi());
        }
        // Second menu type 2 stays open across window clicks; any other type is reset to 0.
        if (mSecondMenuType != 2) {
            getV().showSecondMenuView(0, ScreenUtils.isPortrait(getContext()));
        }
    }

    @Override
    public void closePtzModeSwitch() {
        switchPlayMode(2);
        mHandler.postDelayed(() -> _lambda$closePtzModeSwitch$4(), 150);

        // Read after switchPlayMode(2), so scrolling reflects the new mode.
        boolean isPtzMode = getPlayWindow().isPtzMode();
        getV().getPagedGrid().setScrollAble(!isPtzMode);
        if (AppConfig.IS_MOVE_PTZ_BTN_TO_BOTTOM) {
            // move the position of the PTZ button to the bottom
            if (getPlayWindow().getLastWindowNum() != 1 && isViewAttached()) {
                getV().changeWindowNum(getPlayWindow().getLastWindowNum());
            }
        }
    }
}
