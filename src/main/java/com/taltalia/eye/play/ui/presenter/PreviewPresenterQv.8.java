package com.taltalia.eye.play.ui.presenter;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.ChannelRecordInfo;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.thread.RemovePlayerCoreRunnable;
import com.taltalia.eye.play.ui.contract.PreviewContractQv;
import com.taltalia.eye.publico.base.SimpleObserver;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.task.ThreadPool;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Presenter for the preview screen: starting and stopping playback, stream, talk,
 * flip and record-state handling for the preview windows.
 */
public class PreviewPresenterQv extends PlayWindowBasePresenterQv<PreviewContractQv.Model, PreviewContractQv.View>
        implements PreviewContractQv.Presenter {
    private boolean hasRecord = false;
    /**
     * Static, so the open second-menu type is shared by every presenter instance. A value of 1
     * means the stream menu is showing.
     */
    private static int mSecondMenuType;
    private boolean realTimeStatus = false;
    public boolean clickManyWindow = false;

    @Override
    public void startPlay() {
        LogUtil.i("startPlay mChoiceMode=" + getDevChoiceMode());
        if (!isViewAttached()) return;
        int position = getPlayWindow().getCurrentPosition();
        if (getDevChoiceMode() == ChoiceMode.SINGLE) {
            SubChannel channel = getVideoPlayer().getChannelMap().get(position);
            // A missing or stopped channel cannot be played alone, so the mode falls back to
            // multiple and nothing starts.
            if (channel == null || channel.isStop()) {
                setDevChoiceMode(ChoiceMode.MULTIPLE);
                return;
            }

            QvPlayerCore pc = getVideoPlayer().getQvPc(position);
            if (pc == null) {
                // Creates the core lazily with an empty cid and stores it in the map, so later
                // lookups by position find it.
                pc = new QvPlayerCore("");
                pc.setUserName(channel.getDevice().getDevUserName());
                pc.setPassword(channel.getDevice().getDevPassword());
                Device device = DeviceManager.getDeviceMap().get(channel.getCid());
                if (device != null) {
                    pc.setIpAdd(device.isIpAdd());
                    pc.setIpAddVsuDevice(device.isIpAdd() && channel.getDevice().isVsuDevice());
                    if(device.isSubShareDevice()){
                        pc.setPassword(channel.getSubDevicePassword());
                    }
                }
                getVideoPlayer().getQvPcMap().put(position, pc);
            }
            setCurrentPc(getVideoPlayer().getQvPcMap().get(position));
            // A core already playing the same connection parameters is not restarted. Only a
            // switch inside the multi-window view forces a reconnect.
            if(QvPlayerCoreApi.isPlaying(pc) && channel.isEqualConnParams(pc)){
                LogUtil.i("pc is playing,pos = " + position + " ,do nothing");
                // 切换通道
                if(clickManyWindow){//在多窗口里切换
                    startReConnectThread(position, pc, channel);
                }
            }else {
                setPlayParams(position, pc, channel, false);
            }
        }else {
            // Only cores on the current page are handled. For example, 4 windows on page 2 give
            // positions 8 to 11, since endIndex 12 is exclusive.
            int windowNum = getPlayWindow().getWindowNum();
            int pageNo = getPlayWindow().getCurrentPage();
            int startIndex = pageNo * windowNum;
            int endIndex = (pageNo + 1) * windowNum;
            setCurrentPc(getVideoPlayer().getQvPcMap().get(position));
            for (Integer pos: getVideoPlayer().getQvPcMap().keySet()) {
                SubChannel channel = getVideoPlayer().getChannelMap().get(pos);
                QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(pos);

                if (pc == null || (pos >= endIndex || pos < startIndex)) {
                    continue;
                }

                // Credentials are copied from the channel each time. For sub-share devices, the
                // sub-device password overrides the device password.
                if (channel != null) {
                    Device device = DeviceManager.getDeviceMap().get(channel.getCid());
                    pc.setUserName(channel.getDevice().getDevUserName());
                    pc.setPassword(channel.getDevice().getDevPassword());
                    if (device != null) {
                        pc.setIpAdd(device.isIpAdd());
                        pc.setIpAddVsuDevice(device.isIpAdd() && channel.getDevice().isVsuDevice());
                        if (device.isSubShareDevice()) {
                            pc.setPassword(channel.getSubDevicePassword());
                        }
                    }
                }

                // An empty cid means the core was never given play parameters, so it is configured
                // here, even when the channel is null.
                if ((channel == null || !channel.isStop()) && TextUtils.isEmpty(pc.getCid())) {
                    setPlayParams(pos, pc, channel, false);
                }else {
                    // Setting isChangeScreen keeps every visible core as it is for this pass. The
                    // flag is reset after the loop.
                    if ((QvPlayerCoreApi.isPlaying(pc) && channel != null && channel.isEqualConnParams(pc))
                            || isChangeScreen) {
                        LogUtil.i("pc is playing,pos = " + pos + " ,do nothing");
                        // 切换通道
                        if(clickManyWindow){//在多窗口里切换
                            startReConnectThread(pos, pc, channel);
                        }
                    } else if (channel != null && channel.isStop()) {
                        stopPlayerCore(pc, true);
                    } else if (!TextUtils.isEmpty(pc.getCid())) {
                        startReConnectThread(pos, pc, channel);
                    }
                }

            }
            isChangeScreen = false;
        }
        // Both branches leave the presenter in multiple mode, so single mode applies to one call
        // only.
        setDevChoiceMode(ChoiceMode.MULTIPLE);
    }

    @Override
    public void startReConnectThread(final int position, final QvPlayerCore pc, final SubChannel channel) {
        // A null channel stops the core instead of reconnecting. This is checked even when the
        // view is detached.
        if (channel == null) {
            stopPlayerCore(pc, true);
            return;
        }
        if (!isViewAttached() || pc == null) return;
        // Marks the core as about to play before the delay, so the window shows a pending state
        // while the thread waits.
        pc.setWaitToPlay(true);//让pc处于即将播放的状态
        updatePlayWindowByState(position, 2);
        // The page number and window count are captured when the task is scheduled. run() compares
        // them, as pageNo and windowNum, with the live layout, so paging away or changing the grid
        // cancels this reconnect.
        ThreadPool.getInstance().getPreviewExecutor().execute(new RemovePlayerCoreRunnable(getPlayWindow().getCurrentPage(), getPlayWindow().getWindowNum()) {
            @Override
            public void run() {
                int time = 0;
                // Polls up to 500 ms in 50 ms steps (ten checks) before reconnecting, so quick
                // paging does not start connections for windows that are already gone.
                while (time < 500) {
                    if (pageNo != getPlayWindow().getCurrentPage() || windowNum != getPlayWindow().getWindowNum()) {
                        boolean visibleWindow = PlayWindowHelper.isVisibleWindow(getPlayWindow(), position);
                        // The wait flag is cleared only when the position has left the visible
                        // windows. A window still on screen keeps its waiting state.
                        if (!visibleWindow) {
                            pc.setWaitToPlay(false);
                        }
                        return;
                    }
                    SystemClock.sleep(50);
                    time += 50;
                }

                if (pageNo == getPlayWindow().getCurrentPage() && windowNum == getPlayWindow().getWindowNum()) {
                    // Reads the core from the map again instead of using the captured pc, because
                    // a window swap may have moved a different core to this position.
                    mHandler.post(() -> setPlayParams(position, getVideoPlayer().getQvPc(position), channel, true));
                }
            }
        });
    }

    @Override
    public void stopAll(boolean canReplay, boolean stopPreviewStatus) {
        if (isViewAttached()) {
            getV().showZoomSizeView("", false);
        }
        // With no core map, the method returns after hiding the zoom view but before Bluetooth is
        // disabled.
        if(getVideoPlayer().getQvPcMap() == null){
            return;
        }
        QvOpenSDK.getInstance().setBluetoothEnable(mContext.getClass().getSimpleName(),false);
        // Each emitted value is passed to the view as a window's record icon. Completion clears
        // every layout.
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> _lambda$stopAll$27(stopPreviewStatus, emitter))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Integer>() {
                    @Override
                    public void onNext(Integer data) {
                        if (isViewAttached()) {
                            getV().showPlayWindowRecordIconView(data, false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getPlayWindow().clearAllLayout();
                        // Channels are kept when replay is allowed, so playback can restart on the
                        // same windows.
                        if (!canReplay) {
                            getVideoPlayer().getChannelMap().clear();
                        }
                        if (!isViewAttached()) return;
                        getV().showAllStopSwitchView(stopPreviewStatus);
                        // The save hint is shown once, then the flag is reset.
                        if (hasRecord) {
                            getV().showMessage(R.string.key_record_save_hint);
                            hasRecord = false;
                        }
                    }
                });
    }

    @Override
    public void streamMenuSwitch() {
        //恢复窗口数量菜单
        if (mSecondMenuType == 1) {
            restoreWindowNumSwitchMenu();
            return;
        }

        boolean isZeroChannel = currentIsZeroChannel();
        if (getCurrentPc() != null && !currentPcIsStop() && isZeroChannel) {
            if (isViewAttached()) {
                getV().showNoSupportZeroChannelView();
            }
            return;
        }
        if (!isZeroChannel && QvPlayerCoreApi.isEnableStreamSwitch(getCurrentPc())) {
            //退出云台模式
            if (getPlayWindow().isPtzMode()) {
                getPlayWindow().setPlayMode(0);
                getPlayWindow().setLastWindowNum(1);
                getV().showPtzModeSwitchView(false);
            }
            mSecondMenuType = 1;
            if (isViewAttached()) {
                getV().showSecondMenuView(mSecondMenuType, ScreenUtils.isPortrait(getContext()));
            }
        }
    }

    @Override
    public void streamSwitch(int streamMode) {
        int playingPosition = getPlayWindow().getCurrentPosition();
        SubChannel channel = getVideoPlayer().getChannelMap().get(playingPosition);
        if (channel == null) return;
        Device device = channel.getDevice();
        boolean needStaggeredStreamSwitching = device != null && device.getDeviceAbility().isNeedStaggeredStreamSwitching();
        boolean useSerialStreamSwitch = shouldSerialSwitchStream(device, needStaggeredStreamSwitching)
                || device.isMultiIotForCategory();
        LogUtil.i("streamSwitch cid=" + channel.getCid() + " needStaggeredStreamSwitching=" + needStaggeredStreamSwitching
                + " useSerialStreamSwitch=" + useSerialStreamSwitch);
        // The serial path handles the whole switch, skipping the core, same-mode and ability
        // checks below.
        if (useSerialStreamSwitch) {
            serialSwitchStream(channel, streamMode);
            return;
        }

        QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(playingPosition);
        if (pc == null) return;

        int srcStreamMode = channel.getPreviewStream();
        if (srcStreamMode == streamMode) return;

        // 根据设备能力集判断是否支持该码流
        QvChannelAbility channelAbility = channel.getChannelAbility();
        // Abilities are indexed from zero, so stream mode 2 is checked at index 1. Mode 3 has its
        // own unsupported message.
        if (channelAbility != null && !channelAbility.getSupportStatus(streamMode - 1)) {
            int stringId = streamMode == 3 ? R.string.key_preview_status_unsupport_stream : R.string.sdk_err_no_support_stream;
            getV().showStreamSwitchView(srcStreamMode);
            getV().showMessage(stringId);
            return;
        }

        if (isViewAttached()) {
            getV().showLoading();
        }
        // Recording is stopped before the stream changes.
        if (pc.isRecording()) {//正在录像，先停止录像
            recordSwitch("");
        }
        // The new stream is set before the result arrives. Any nonzero result restores
        // srcStreamMode and the view.
        channel.setPreviewStream(streamMode);
        getM().modifyStream(pc, streamMode).subscribe(new SimpleObserver<Integer>() {

            @Override
            public void onNext(Integer data) {
                if (isViewAttached()) {
                    getV().hideLoading();
                }
                if (data == 0) {
                    channel.setPreviewStream(streamMode);
                    if (isViewAttached()) {
                        getV().showStreamSwitchView(streamMode);
                    }
                } else {
                    channel.setPreviewStream(srcStreamMode);
                    if (isViewAttached()) {
                        getV().showMessage(R.string.key_ret_fail);
                        getV().showStreamSwitchView(srcStreamMode);
                    }
                }
            }
        });
    }

    @Override
    public void swapWindow(int firstWindowRealIndex, int secondWindowRealIndex) {
        LogUtil.i("dragPos=" + firstWindowRealIndex + ",targetPos = " + secondWindowRealIndex);
        // Selection follows the drop target, so the current index and page's last item point at
        // the second window.
        int index = getPlayWindow().getIndex(secondWindowRealIndex);
        getPlayWindow().setCurrentIndex(index);
        getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), index, secondWindowRealIndex);

        // Every per-window table must be swapped together, or a window shows one channel's video
        // with another channel's settings. This covers the channel, core, player item, smart-light
        // ability, smart mode, layout, time list, background state and record type. Missing
        // entries are read as 0.
        getVideoPlayer().swapChannel(firstWindowRealIndex, secondWindowRealIndex);
        getVideoPlayer().swapQvPlayer(firstWindowRealIndex, secondWindowRealIndex);
        getVideoPlayer().swapPlayerItem(firstWindowRealIndex, secondWindowRealIndex);

        //智能灯光检测能力集交换
        int firstAbility = getVideoPlayer().getSmartLightAbility().get(firstWindowRealIndex, 0);
        int secondAbility = getVideoPlayer().getSmartLightAbility().get(secondWindowRealIndex, 0);
        getVideoPlayer().getSmartLightAbility().put(firstWindowRealIndex, secondAbility);
        getVideoPlayer().getSmartLightAbility().put(secondWindowRealIndex, firstAbility);

        int firstMode = getVideoPlayer().getSmartList().get(firstWindowRealIndex, 0);
        int secondMode = getVideoPlayer().getSmartList().get(secondWindowRealIndex, 0);
        getVideoPlayer().getSmartList().put(firstWindowRealIndex, secondMode);
        getVideoPlayer().getSmartList().put(secondWindowRealIndex, firstMode);

        getPlayWindow().swapLayout(firstWindowRealIndex, secondWindowRealIndex);
        // 交换回放时间
        swapTimeList(firstWindowRealIndex, secondWindowRealIndex);

        int firstState = getPlayWindow().getWindowBgState(firstWindowRealIndex);
        int secondState = getPlayWindow().getWindowBgState(secondWindowRealIndex);
        getPlayWindow().putWindowBgState(firstWindowRealIndex, secondState);
        getPlayWindow().putWindowBgState(secondWindowRealIndex, firstState);

        getVideoPlayer().swapChannelRecordType(firstWindowRealIndex, secondWindowRealIndex);
        // After the swap, the smart-light state must be checked again for the new window order.
        getVideoPlayer().setNeedCheckSmartLight(true);

    }

    @Override
    public boolean switchPlayMode(int playMode, int zoomPos) {
        int currentPlayMode = getPlayWindow().getPlayMode();
        // Returns false when nothing changes. In mode 0, a different zoom position still counts as
        // a change.
        if (currentPlayMode == playMode && (playMode != 0 || zoomPos == getPlayWindow().getZoomPosition())) return false;
        getPlayWindow().setPlayMode(playMode);
        getPlayWindow().setZoomPosition(zoomPos);
        getPlayWindow().setAttachPtzView(playMode == 1);
        // Window state is already updated, so a detached view still reports a change.
        if (!isViewAttached()) return true;
        if (currentPlayMode == 1 && getPlayWindow().getWindowNum() != 1) {
            getV().showPlayModeSwitchView(2, playMode);
            // With more than one window, leaving mode 1 reports 2 as the previous mode to the view
            // and then sets the play mode back to 1.
            getPlayWindow().setPlayMode(1);
        }else {
            getV().showPlayModeSwitchView(currentPlayMode, playMode);
        }
        return true;
    }

    @Override
    public void switchPlaybackMode(QvPlayerCore qvPlayerCore) {

        if (!checkDevicePreview(qvPlayerCore)) return;

        // A single flag for the presenter, stored per channel under the key "<cid>,<channelNo>".
        // The strategy is applied to the current core, not to the argument.
        realTimeStatus = !realTimeStatus;
        String channelNo = qvPlayerCore.getCid() + "," + qvPlayerCore.getChannelNo();
        getVideoPlayer().getPlayBackModeMap().put(channelNo, realTimeStatus);
        getV().switchPlaybackMode(realTimeStatus);
        if(realTimeStatus){
            getM().setPreviewStrategy(getCurrentPc(),5);
        }else {
            getM().setPreviewStrategy(getCurrentPc(),0);
        }
    }

    @Override
    public void talkSwitch() {
        if (!currentPcIsPlaying()) return;

        Device device = DeviceManager.getDevice(getCurrentPc().getCid());
        // These devices keep talk state on the device, not on the core. Closing talk also stops
        // listening on the core at position 0.
        if (device != null && device.isMultiFourIotForCategory()) {
            if (!device.isTalking) {
                if (currentIsZeroChannel() && isViewAttached()) {
                    getV().showNoSupportZeroChannelView();
                    return;
                }
                // 判断手机是否在通话中
                if (telephoneStatus) {
                    LogUtil.i("手机正在通话中，不能打开对讲");
                    if (isViewAttached()) {
                        getV().showMessage(R.string.key_is_phone_calling);
                    }
                    return;
                }
                // Talk starts only after audio recording permission is granted.
                QvPermissionUtils.recordAudio(getV().getActivity(), () -> {
                    dealTalkStrategy();
                });
            } else {
                QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPc(0);

                if (qvPlayerCore.isListening()) {
                    qvPlayerCore.stopListen();
                }
                device.isTalking = false;
                getM().closeTalkSwitch(getCurrentPc());
                QvOpenSDK.getInstance().setBluetoothEnable(mContext.getClass().getSimpleName(),false);
                if (isViewAttached()) {
                    getV().showTalkSwitchView(false);
                }
            }
        }else {
            if (!getCurrentPc().isTalking()) {
                if (currentIsZeroChannel() && isViewAttached()) {
                    getV().showNoSupportZeroChannelView();
                    return;
                }
                // 判断手机是否在通话中
                if (telephoneStatus) {
                    LogUtil.i("手机正在通话中，不能打开对讲");
                    if (isViewAttached()) {
                        getV().showMessage(R.string.key_is_phone_calling);
                    }
                    return;
                }
                QvPermissionUtils.recordAudio(getV().getActivity(), () -> {
                    dealTalkStrategy();
                });
            } else {
                getM().closeTalkSwitch(getCurrentPc());
                if (isViewAttached()) {
                    getV().showTalkSwitchView(false);
                }
            }
        }
    }

    @Override
    public void updateDevRecordState(@NonNull ChannelRecordInfo value) {
        if (getVideoPlayer().getQvPcMap().size() <= 0) {
            return;
        }
        int pos = getVideoPlayer().getPcPosByPCamera(value.getpCamera());

        if (pos < 0) {
            return;
        }

        int recType = value.getRecordType();
        // Any nonzero state counts as recording. When not recording, the record type is sent as
        // -1.
        int isRecording = value.getRecordState() != 0 ? 1 : 0;

        if (isRecording == 0) {
            recType = -1;//非录像传-1
        }

        getVideoPlayer().setChannelRecordType(pos, recType);

        if (isRecording != 0) {
            QvPlayerCore pc = getVideoPlayer().getQvPc(pos);
            // The icon is shown only for a core in state 4, but clearing it is applied to any
            // position.
            if (pc != null && pc.getPlayerState() == 4 && isViewAttached()) {
                getPlayWindow().updateDevRecordIcon(getContext(), pos, recType);
            }
        }else {
            if (isViewAttached()){
                getPlayWindow().updateDevRecordIcon(getContext(), pos, recType);
            }
        }

    }

    @Override
    public void updatePresetGuard(String pId, PTZPresetBean presetBean, int gurad, SimpleLoadListener listener) {
        getV().showLoading();
        // The preset id must be numeric, because Integer.parseInt throws NumberFormatException
        // otherwise.
        getM().upDatePreset(pId, Integer.parseInt(presetBean.getPresetId()), presetBean.getPresetName(), gurad, new SimpleLoadListener() {
            @Override
            public void onResult(int errCode) {
                getV().hideLoading();
                // On failure, only the loading view is hidden. The listener is never called with
                // the error.
                if(errCode == 0){
                    presetBean.isGuard = gurad == 1;
                    if (listener != null) {
                        listener.onResult(0);
                    }
                    getV().showMessage(R.string.general_setup_succeed);
                    getV().showRefreshPresetList(presetBean);
                }

            }
        });
    }

    @Override
    public void updatePresetThumbnail(QvPlayerCore qvPlayerCore, PTZPresetBean presetBean) {
        if (!checkDevicePreview(qvPlayerCore)) return;
        // The view is told to refresh only when the model returns a photo.
        if (getM().getPresetPhoto(qvPlayerCore, presetBean.getPresetId()) != null) {
            getV().showPresetDataChange();
        }
    }

    @Override
    public void videoFlipSwitch() {
        // Without a network, the flip request is not sent.
        if(!QvNetUtil.isNetworkConnected(mContext)){
            getV().showMessage(R.string.key_network_unavailable);
            return;
        }
        int position = getPlayWindow().getCurrentPosition();
        SubChannel channel = getVideoPlayer().getChannelMap().get(position);
        if (channel == null) {
            return;
        }
        String cid = channel.getCid();
        Device device = DeviceManager.getDevice(cid);
        if (device == null) {
            return;
        }
        getV().showLoading();
        // Flip is toggled from the device's stored state and sent as 1 or 0.
        boolean isFlip = !device.isScreenFlip();
        getM().setScreenFlipState(cid, isFlip ? 1 : 0,
                getSuccessSimpleLoadListener(result -> _lambda$videoFlipSwitch$32(device, isFlip, result)));
    }

}
