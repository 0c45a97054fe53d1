package com.taltalia.eye.play.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.PlayStateResponse;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.ui.contract.PreviewContractQv;
import com.taltalia.eye.publico.base.SimpleObserver;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.PlayerItem;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.shadow.QvMqttDeviceShadowMessage;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Presenter for the live preview screen: window count, talk, jumping to playback, fisheye state,
 * thumbnails and restarts after a device password change.
 */
public class PreviewPresenterQv extends PlayWindowBasePresenterQv<PreviewContractQv.Model, PreviewContractQv.View> implements PreviewContractQv.Presenter {

    private static final long SERIAL_STREAM_SWITCH_INTERVAL_MS = 300L;
    private LinkedHashMap<Integer, TimerTask> snapThumbnailTaskList = new LinkedHashMap<>();
    private boolean hasRecord = false;
    private boolean createPlayView;
    private boolean realTimeStatus = false;
    public boolean clickManyWindow = false;
    private boolean[] supportArr = new boolean[3];
    private QvObservable qvObservable;
    private boolean serialStreamSwitching;
    private boolean jumpAlarmOutConfig = false;
    private boolean isSetFish = false;
    String mode = "";


    private int laseFishState = -1;

    private static int mSecondMenuType;


    public PreviewPresenterQv(PreviewContractQv.Model model, PreviewContractQv.View view) {
        super(model, view);
    }

    /**
     * While a window is long-pressed, only the menu is re-synced to the current count. Otherwise
     * the grid collapses to one window at position 0, leaving digital zoom first.
     */
    @Override
    public void windowNumChangeSwitch() {
        if (getPlayWindow().getPagedDragDropGrid().isChildOnLongClicked()) {
            getV().refreshMenuWindowNum(getPlayWindow().getWindowNum());
        } else {
            int windowNum = 1;
            getV().refreshMenuWindowNum(windowNum);
            if (getPlayWindow().isDigitalZoomMode() && isViewAttached()) {
                switchPlayMode(2);
            }
            getPlayWindow().setWindowNum(windowNum, 0, false, true, -1);
        }

    }

    /**
     * With several windows open, every other busy core is stopped before the layout changes. An
     * active recording is saved first and its result is shown: -1000 and any non-zero code report
     * a failure, and 0 reports the save.
     */
    @Override
    public void windowNumChangeSwitch(int num) {
        if (getPlayWindow().getPagedDragDropGrid().isChildOnLongClicked()) {
            getV().refreshMenuWindowNum(getPlayWindow().getWindowNum());
        } else {
            int currentPosition = getPlayWindow().getCurrentPosition();
            if (getPlayWindow().getWindowNum() > 1) {
                // Windows with no core or an idle core are skipped, so only running ones are
                // stopped.
                for (int windows : getVideoPlayer().getQvPcMap().keySet()) {
                    QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(windows);
                    if (pc == null || QvPlayerCoreApi.isIdle(pc)) continue;
                    if (windows != currentPosition) {
                        if (pc.isRecording()) {
                            int recordResult = pc.stopRecordVideo(30);
                            String msg = recordResult == -1000 ?
                                    getString(com.taltalia.core.R.string.play_record_fail_valid) :
                                    recordResult == 0 ?
                                            getString(com.taltalia.core.R.string.key_record_save_hint) :
                                            getString(com.taltalia.core.R.string.taltalia_key_savefailed) + " (" + recordResult + ")";
                            getV().showMessage(msg);
                            if (isViewAttached())
                                getV().showPlayWindowRecordIconView(windows, false);
                        }
                        stopPlayerCore(pc);
                    }
                }
                QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(currentPosition);
                if (pc != null) {
                    Device finalDevice = DeviceManager.getDevice(pc.getCid());
                    // For a four-channel IoT device, talk is closed on the kept core and listening
                    // is stopped on window 0.
                    if (finalDevice != null && finalDevice.isMultiFourIotForCategory()) {
                        QvPlayerCore tmpPc = getVideoPlayer().getQvPcMap().get(0);
                        finalDevice.isTalking = false;
                        getM().closeTalkSwitch(pc);
                        if (tmpPc != null) {
                            tmpPc.stopListen();
                        }
                    }
                }


                // The layout change runs 300 ms later, after the stops have been issued. It uses
                // the position captured before them.
                mHandler.postDelayed(() -> _lambda$windowNumChangeSwitch$14(num, currentPosition), 300L);

            } else {
                // From a single window, zoom mode is left only when moving to more than one
                // window.
                if (getPlayWindow().isDigitalZoomMode() && num != 1 && isViewAttached()) {
                    switchPlayMode(2);
                }
                getPlayWindow().setWindowNum(num, currentPosition, false, true, -1);
            }
        }
    }

    /**
     * The permission check runs before PTZ mode is left. A null channel returns only after PTZ
     * mode has been switched off. Zero channels (cctvType 3) cannot jump to playback.
     */
    @Override
    public void previewJumpPlaybackSwitchChannel() {
        SubChannel subChannel = getVideoPlayer().getChannel(getPlayWindow().getCurrentPosition());
        if (subChannel != null && DeviceManager.getDevice(subChannel.getCid()) != null &&
                !subChannel.getSubDevicePermissionInfo().allowPlayback() && isViewAttached()) {
            getV().showMessage(R.string.key_download_nopermission);
            return;
        }
        if (getPlayWindow().isPtzMode()) {
            ptzModeSwitch();
        }
        if (subChannel == null) {
            return;
        }
        if (currentIsZeroChannel() && isViewAttached()) {
            getV().showNoSupportZeroChannelView();
            return;
        }

        // The hang-up and privacy flags are cleared so they do not carry over into playback. The
        // global flags record the direction of the jump.
        subChannel.isVdpHangUp = false;
        subChannel.isPrivacyModeUp = false;
        AppVariate.isPreviewJumpPlayback = true;
        AppVariate.isPlaybackJumpPreview = false;
        getV().showJumpPlayback(subChannel, true);
    }

    @Override
    public void openTalk(int talkType) {
        openTalk(false, talkType);
    }

    /**
     * Unless forced, listening is stopped and the audio icon reset before talk opens. The callback
     * receives the talk type the model settles on.
     */
    @Override
    public void openTalk(boolean forceRelease, int mTalkType) {
        if (!isViewAttached()) return;
        getV().showLoading();

        QvPlayerCore pc = getCurrentPc();
        if (!forceRelease && pc.isListening()) {
            pc.stopListen();
            getV().showAudioSwitchView(false);
        }

        getM().openTalkSwitch(pc, mTalkType, forceRelease, (type) -> _lambda$openTalk$5(pc, type));
    }

    /**
     * Updates the per-channel fisheye flags from the device shadow. Cids starting with "um" are
     * skipped.
     */
    @Override
    public void updateDeviceInfo(String cid) {
        Device mDevice = DeviceManager.getDevice(cid);
        if (mDevice == null) {
            return;
        }

        if (cid.startsWith("um")) {
            return;
        }

        QvOpenSDK.getInstance().getDeviceStatusByShadow(cid, new LoadListener<QvMqttDeviceShadowMessage>() {
            @Override
            public void onResult(QvResult<QvMqttDeviceShadowMessage> result) {
                if(result.getResult() != null && result.getResult().getFisheye_chn_state() != null){
                    // A repeat of the last reported state is ignored. The cached value is one
                    // field for the whole presenter.
                    if(laseFishState == result.getResult().getFisheye_chn_state()){
                        return;
                    }
                    laseFishState = result.getResult().getFisheye_chn_state();
                    // Builds a binary string sized to the channel count. If it matches the stored
                    // model, nothing changes.
                    String string = ConvertUtils.compare2Binary(ConvertUtils.int2Binary(result.getResult().getFisheye_chn_state(),mDevice.getChannelNum())
                            , ConvertUtils.default2Binary(mDevice.getChannelNum()));
                    if(mDevice.getFisheyeDeviceModel().equals(string)){
                        return;
                    }
                    mDevice.setFisheyeDeviceModel(string);
                    // Character i applies to channel number i + 1 (1-based) in both channel lists.
                    // '0' disables fisheye and any other digit enables it. A non-digit throws
                    // inside the try, is logged, and skips that channel's refresh.
                    for (int i = 0; i < string.length(); i++) {
                        char charAt = string.charAt(i);
                        String model =String.valueOf(charAt);
                        List<Channel> channelList = mDevice.getChannelList();
                        List<SubChannel> subChannelList = mDevice.getSubChannelList();
                        try {
                            for (Channel channel : channelList) {
                                if (channel.getChannelNo() == (i + 1)) {
                                    if (Integer.parseInt(model) == 0) {
                                        channel.isFishEyeEnable = false;
                                    } else {
                                        channel.isFishEyeEnable = true;
                                    }

                                }
                            }

                            for (SubChannel subChannel : subChannelList) {
                                if (subChannel.getId() == (i + 1)) {
                                    if (Integer.parseInt(model) == 0) {
                                        subChannel.isFishEyeEnable = false;
                                    } else {
                                        subChannel.isFishEyeEnable = true;
                                    }

                                }
                            }
                            getV().refreshPreview();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });


    }



    /**
     * Same checks as the single-channel jump, but the hang-up and privacy flags are left as they
     * are.
     */
    @Override
    public void previewJumpPlaybackSwitchChannel(ConcurrentHashMap<Integer, SubChannel> multipleChannels) {
        SubChannel subChannel = getVideoPlayer().getChannel(getPlayWindow().getCurrentPosition());

        if (subChannel != null && DeviceManager.getDevice(subChannel.getCid()) != null &&
                !subChannel.getSubDevicePermissionInfo().allowPlayback() && isViewAttached()) {
            getV().showMessage(R.string.key_download_nopermission);
            return;
        }

        if (getPlayWindow().isPtzMode()) {
            ptzModeSwitch();
        }
        if (subChannel == null) {
            return;
        }
        if (currentIsZeroChannel() && isViewAttached()) {
            getV().showNoSupportZeroChannelView();
            return;
        }

        AppVariate.isPreviewJumpPlayback = true;
        AppVariate.isPlaybackJumpPreview = false;
        getV().showJumpPlaybackMultipleChannel(multipleChannels, true);
    }

    private boolean currentIsZeroChannel() {
        int currentPosition = getPlayWindow().getCurrentPosition();
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(currentPosition);
        return subChannel != null && subChannel.getCctvType() == 3;
    }

    /**
     * Playback mode is tracked per "cid,channelNo" key. The first lookup stores false. A null or
     * non-playing core also yields false.
     */
    private void checkPlaybackMode(QvPlayerCore pc) {
        boolean realTimeStatus = false;
        if (pc != null) {
            if (currentPcIsPlaying()) {
                String cidChannel = pc.getCid() + "," + pc.getChannelNo();
                if (!getVideoPlayer().getPlayBackModeMap().containsKey(cidChannel)) {
                    getVideoPlayer().getPlayBackModeMap().put(cidChannel, false);
                }
                realTimeStatus = getVideoPlayer().getPlayBackModeMap().get(cidChannel);
            }
        }
        this.realTimeStatus = realTimeStatus;
        getV().switchPlaybackMode(this.realTimeStatus);
    }

    private boolean checkDevicePreview(QvPlayerCore pc) {
        // Only player state 4 counts as previewing.
        boolean isPreview = (pc != null && pc.getPlayerState() == 4);
        if (!isPreview) {
            LogUtil.e("checkDevicePreview fail!");
        }
        return isPreview;
    }

    private boolean checkItemFail(PlayerItem playerItem) {
        boolean isFail = (playerItem == null || playerItem.getDevice() == null || playerItem.getPlayerCore() == null);
        if (isFail) {
            LogUtil.i("checkItemFail");
        }
        return isFail;
    }

    /**
     * Two counters are decremented once per call. Each one fires its snapshot only on the call
     * that takes it from 1 to 0. For example, a count of 3 snaps on the third call. Counters at 0
     * or below are left alone.
     */
    private void dealThumbnailCountDown(int globalPos) {
        PlayerItem playerItem = getVideoPlayer().getPlayerItem(globalPos);
        int count = playerItem.thumbnailCount;
        if (count > 0) {
            playerItem.thumbnailCount = --count;
            if (playerItem.thumbnailCount == 0) {
                LogUtil.i("Item: " + playerItem.getTag());
                QvPlayerCore pc = getVideoPlayer().getQvPc(globalPos);
                if (pc != null) {
                    String snapName = DeviceHelper.getInstance().getSnapThumbnailName(pc.getCid(), pc.getChannelNo());
                    pc.snapThumbnail(snapName);
                }
            }
        }
        count = playerItem.getThumbnailCountDown();
        if (count > 0) {
            playerItem.setThumbnailCountDown(--count);
            if (playerItem.getThumbnailCountDown() == 0) {
                getM().snapThumbnail(getVideoPlayer().getChannel(globalPos), getVideoPlayer().getQvPc(globalPos));
            }
        }
    }

    private void correctDevRecordStatus(int globalPos) {
        // -1 hides the icon. A record type is shown only while the core is playing and a channel
        // is bound.
        int deviceRecordType = getVideoPlayer().getChannelRecordType(globalPos);
        if (deviceRecordType != -1) {
            if (QvPlayerCoreApi.isPlaying(getVideoPlayer().getQvPc(globalPos)) && getVideoPlayer().getChannel(globalPos) != null) {
                if (isViewAttached())
                    getPlayWindow().updateDevRecordIcon(getContext(), globalPos, deviceRecordType);
            } else {
                if (isViewAttached())
                    getPlayWindow().updateDevRecordIcon(getContext(), globalPos, -1);
            }
        } else {
            if (isViewAttached())
                getPlayWindow().updateDevRecordIcon(getContext(), globalPos, -1);
        }
    }

    /**
     * Breaks talk on every other playing window, so only the excepted position can keep talking.
     */
    private void correctTalkPlay(int exceptGlobalPosition) {
        for (int pos : getVideoPlayer().getQvPcMap().keySet()) {
            QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(pos);
            if (QvPlayerCoreApi.isPlaying(pc) && pos != exceptGlobalPosition) {
                if (pc.isTalking()) {
                    pc.stopSendTalkData(false);
                    pc.breakTalkConnection();
                }
            }
        }
    }

    private void correctWindowMenuState(PlayStateResponse response) {
        int globalPos = response.getGlobalPos();
        QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(globalPos);
        SubChannel channel = getVideoPlayer().getChannelMap().get(globalPos);
        if (getPlayWindow().getWindowNum() == 1 && QvPlayerCoreApi.isPlaying(pc) && channel != null && channel.getCctvType() != 3) {
            isViewAttached();
        } else {
            isViewAttached();
        }
    }

    /**
     * Names are filled in place, 1-based by list index, and the same list is returned. With a null
     * context the list is unchanged.
     */
    private List<QvAlarmOut> correctAlarmOutList(Context context, @NonNull List<QvAlarmOut> alarmOutList) {
        if (context != null) {
            for (int i = 0; i < alarmOutList.size(); i++) {
                QvAlarmOut alarmOut = alarmOutList.get(i);
                // Unnamed alarm outputs get a numbered default name
                if (alarmOut != null && TextUtils.isEmpty(alarmOut.getName())) {
                    alarmOut.setName(context.getString(R.string.taltalia_key_alarmout) + (i + 1));
                }
            }
        }
        return alarmOutList;
    }

    /**
     * Mode 1 is PTZ. A zoomed view is redrawn on entry.
     */
    private void dealOpenPtzMode() {
        switchPlayMode(1);
        MyGLSurfaceView svPlayView = PlayWindowHelper.getSvPlayView(getPlayWindow().getCurrentPosition(), getPlayWindow());
        if (svPlayView != null && svPlayView.currentScale > 1.0F) {
            svPlayView.update();
        }
        // With the PTZ buttons at the bottom, PTZ needs a single window. A one-window grid only
        // records that; otherwise the grid is switched to one window.
        if (AppConfig.IS_MOVE_PTZ_BTN_TO_BOTTOM) {
            if (getPlayWindow().getWindowNum() == 1) {
                getPlayWindow().setLastWindowNum(1);
            } else {
                if (isViewAttached()) {
                    getV().changeWindowNum(1);
                }
                getV().showPtzModeSwitchView(true);
            }
        }
    }

    /**
     * A four-channel IoT device uses its own talk path. A channel-talk device that is neither IPC
     * nor IoT and has several channels needs a talk target chosen. All other devices open talk
     * type 1 with forced release.
     */
    private void dealTalkStrategy() {
        SubChannel subChannel = getVideoPlayer().getChannel(getPlayWindow().getCurrentPosition());
        if (subChannel == null) return;
        Device device = DeviceManager.getDevice(subChannel.getCid());
        if (device == null) {
            return;
        }

        if (device.isMultiFourIotForCategory()) {
            openTalkFourIot(1);
            return;
        }

        if (!device.isIpcDevice() && !device.isIotDevice() && (device.isIpcDevice() && device.isHsCloudDevice()
                || (
                (!device.isSingleChannelDevice() && device.getDeviceAbility().isSupportChannelTalk())
        ))) {
            String deviceType = device.getDeviceType();
            // Category 11 or an "NVR" type goes straight to the selection popup. Otherwise the
            // channel type is queried: 2 shows the popup, 1 opens talk, and any other value shows
            // a failure tip.
            if (device.getDeviceCategory() == 11 ||
                    deviceType.contains("NVR")
            ) {
                if (isViewAttached()) getV().showTalkDevTypeSelectPopView();
            } else {
                if (isViewAttached()) getV().showLoading();
                getM().queryChannelType(getCurrentPc(), subChannel, device)
                        .subscribe(new SimpleObserver<Integer>() {
                            @Override
                            public void onNext(Integer type) {
                                if (isViewAttached()) getV().hideLoading();
                                if (type == 2) {
                                    if (isViewAttached()) getV().showTalkDevTypeSelectPopView();
                                } else if (type == 1) {
                                    openTalk(1);
                                } else {
                                    if (isViewAttached())
                                        getV().showMessage(R.string.preview_query_channel_type_fail_tip);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (isViewAttached()) getV().hideLoading();
                                LogUtil.e("queryChannelType", e.toString());
                            }
                        });
            }
        } else {
            openTalk(true, 1);
        }
    }


    // region 多窗口操作相关
    private void clearMore(int windowNum, int currentPlay, int currentPage) { // currentPage 是开始需要停止下标的分页
        // playerCore最大值256
        if (getVideoPlayer().getQvPcMap().size() > 256) {
            return;
        }
        // First position after the page now shown. For example, with windowNum 4 on page 1 this is
        // 8.
        int pageDisplayWindowNumberStartNumber = (getPlayWindow().getCurrentPage() + 1) * windowNum;
        Set<Integer> qvPcMapSet = getVideoPlayer().getQvPcMap().keySet();
        // Keys are copied to an array so the loop does not walk the live key set while cores are
        // stopped.
        Integer[] qvPcMapArr = new Integer[qvPcMapSet.size()];
        qvPcMapSet.toArray(qvPcMapArr);
        for (int i = 0; i < qvPcMapArr.length; i++) {
            int position = qvPcMapArr[i];

            // Stop the player cores of the pages between currentPage and the page now shown
            if (getPlayWindow().getCurrentPage() > currentPage) {
                if (position < getPlayWindow().getCurrentPage() * windowNum && position >= currentPage * windowNum) {
                    QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(qvPcMapArr[i]);
                    stopPlayerCore(pc, false);
                }
                continue;
            }

            // When the shown page is at or before currentPage, the later pages up to currentPage
            // are cleared. For example, with windowNum 4, shown page 1 and currentPage 3,
            // positions 8–15 stop.
            if (position >= pageDisplayWindowNumberStartNumber && position < (currentPage + 1) * windowNum) {
                QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(qvPcMapArr[i]);
                stopPlayerCore(pc, false);
                LogUtil.i("clear playerCore at =" + position);
            }
        }
    }


    // endregion 多窗口操作相关

    private void deleteDeviceChannel(Device device) {
        // Removes, in place, every Channel whose number matches a SubChannel id of the same
        // device.
        List<Channel> channelGroup = device.getChannelList();
        List<SubChannel> subChannelGroup = device.getSubChannelList();
        List<Channel> toDeleteChannels = new ArrayList<>();

        for (Channel channel : channelGroup) {
            for (SubChannel subChannel : subChannelGroup) {
                if (channel.getChannelNo() == subChannel.getId()) {
                    toDeleteChannels.add(channel);
                    break;
                }
            }
        }
        channelGroup.removeIf(channel -> _lambda$deleteDeviceChannel$30(toDeleteChannels, channel));
    }

    /**
     * Cids starting with "um" get no shadow query.
     */
    private void getChannelState(Device device) {
        if (device.getCid().startsWith("um")) {
            return;
        }
        QvOpenSDK.getInstance().getDeviceStatusByShadow(device.getCid(), result -> _lambda$getChannelState$29(device, result));
    }

    private void getDeviceNetWorkCloud(Device device) {
        QvDeviceSDK.getInstance().getDeviceNetWorkCloud(device.getCid(), result -> _lambda$getDeviceNetWorkCloud$3(device, result));
    }

    /**
     * Acts only on a password-change event for a device that is not an HsCloud device. A window
     * whose channel no longer exists is deleted. A window in state 2, 19 or 4 is stopped and
     * restarted with fresh play parameters.
     */
    @Override
    public void updateDeviceInfo(MessageDeviceChangeEvent messageDeviceChangeEvent) {
        Device mDevice = DeviceManager.getDevice(messageDeviceChangeEvent.getUid());
        if (mDevice == null) {
            return;
        }

        if (mDevice.isHsCloudDevice()) {
            return;
        }

        if (!messageDeviceChangeEvent.isHaveChangePassword()) {
            return;
        }
        SubChannel subChannel = null;
        for (int win : getVideoPlayer().getChannelMap().keySet()) {
            subChannel = getVideoPlayer().getChannelMap().get(win);
            if (subChannel == null || !subChannel.getCid().equals(mDevice.getCid())) {
                continue;
            }
            SubChannel channelIsExist = DeviceManager.getSubChannel(messageDeviceChangeEvent.getUid(), subChannel.getId());
            if (channelIsExist == null) {
                deleteWindow(win);
            } else {
                QvPlayerCore pc = getVideoPlayer().getQvPc(win);
                if (pc == null) {
                    continue;
                }
                int state = pc.getPlayerState();
                if (state == 2 || state == 19 || state == 4) {
                    stopPlayerCore(pc, true);
                    setPlayParams(win, pc, subChannel, true);
                }

            }
        }
    }

}
