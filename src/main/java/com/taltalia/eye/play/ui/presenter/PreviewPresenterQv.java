/*
 * Drives a paged grid of live-preview windows. Each window is addressed by a global position that
 * keys the video player's shared maps of channels, player cores, player items, smart-light values
 * and record types. View actions on the selected position are checked here, then passed to the
 * model or straight to a player core; these cover window count, talk, audio, PTZ, presets, stream,
 * smart light, alarm output, fisheye, privacy and flip. Results come back through callbacks or
 * RxJava observers, which touch the view only while it is attached. Play-state changes enter
 * through dealPlayStateChange, and setPlayParams binds a channel and surface view to a core before
 * play starts it. saveCurrPreviewStateMessage and restoreLastPreviewStateMessage persist the
 * layout, and the second-menu type is static, so every instance shares it.
 */
package com.taltalia.eye.play.ui.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.device.add.entity.DeviceQrCodeV2;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.ChannelRecordInfo;
import com.taltalia.eye.play.entity.PlayStateResponse;
import com.taltalia.eye.play.entity.PreviewMenuEnable;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.eye.play.publico.widget.playwindow.PlayCellLayout;
import com.taltalia.eye.play.thread.RemovePlayerCoreRunnable;
import com.taltalia.eye.play.ui.contract.PreviewContractQv;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.base.SimpleObserver;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.entity.PlayerItem;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.enumerate.PlayViewMode;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.task.ThreadPool;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.eye.publico.util.FileUtil;
import com.taltalia.eye.publico.util.ListUtils;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.util.ToastUtils;
import com.taltalia.eye.publico.util.Utils;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceRecordInfo;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvGsonUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.qvweb.device.bean.respond.DeviceFishEyeSettingResp;
import com.taltalia.qvweb.device.bean.respond.GetIsSupportSmartLightResp;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetAllInfo;
import com.taltalia.qvweb.device.entity.NewAlarmOutInfo;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.taltalia.shadow.QvMqttDeviceShadowMessage;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public class PreviewPresenterQv extends PlayWindowBasePresenterQv<PreviewContractQv.Model, PreviewContractQv.View> implements PreviewContractQv.Presenter {

    private static final long SERIAL_STREAM_SWITCH_INTERVAL_MS = 300L;
    /**
     * Thumbnail snapshot tasks keyed by global window position. deleteWindow cancels the task of a
     * removed window, and swapWindow exchanges entries through swapTimeList so a task moves with
     * its channel; the whole map can be replaced through setSnapThumbnailTaskList.
     */
    private LinkedHashMap<Integer, TimerTask> snapThumbnailTaskList = new LinkedHashMap<>();
    /**
     * Set by stopAllChannels when at least one core was recording; the onComplete of stopAll shows
     * the save hint once and clears the flag.
     */
    private boolean hasRecord = false;
    /**
     * True when setPlayParams had to build a new surface view for the window, which forces the
     * view onto the player core even if the core already holds a play view.
     */
    private boolean createPlayView;
    /**
     * Playback-mode flag of the selected window only. checkPlaybackMode reloads it from the
     * play-back mode map, keyed "cid,channelNo", when a window is clicked, and switchPlaybackMode
     * toggles it and writes it back.
     */
    private boolean realTimeStatus = false;
    /**
     * When true, setPlayParams moves a channel on stream 1 to stream 2 unless the device is a
     * multi-four IoT device, and startPlay reconnects cores that already play the same channel.
     */
    public boolean clickManyWindow = false;
    /**
     * The three support flags from the last successful smart-light mode query of the selected
     * window, handed to the view and read through getSupportArr.
     */
    private boolean[] supportArr = new boolean[3];
    /**
     * The 30-second wait started by alarmOutputSwitch before the legacy alarm-output query;
     * onAlarmOutputQueryLegacyResult stops it when the answer arrives first, otherwise
     * onAlarmOutputTimeout runs.
     */
    private QvObservable qvObservable;
    /**
     * Guard for serialSwitchStream: a second request while this is true is only logged, and
     * doFinally resets it whether the chain completes, fails or is disposed.
     */
    private boolean serialStreamSwitching;
    /**
     * Set by onAlarmOutputTimeout. The next alarm-output result that arrives, from either query
     * path, is then discarded and the flag is reset instead of a dialog being shown.
     */
    private boolean jumpAlarmOutConfig = false;
    /**
     * Set at the end of newFishState; the next play failure that shows the add button calls
     * refreshDevice once and clears it.
     */
    private boolean isSetFish = false;
    /**
     * Fisheye mode string last applied by queryDeviceFisheyeStateIpAdd, one comma-separated flag
     * per channel.
     */
    String mode = "";


    /**
     * Shadow fisheye state last handled by updateDeviceInfo(String); -1 until a first report
     * arrives, together with lastFishCid it lets a repeated report be skipped.
     */
    private int lastFishState = -1;
    private String lastFishCid;

    /**
     * Static, so every presenter instance reads and writes the same value. streamMenuSwitch sets
     * 1, the smart-light queries set 3, restoreWindowNumSwitchMenu resets it to 0, and
     * clickPlayWindow leaves the second menu open only while it holds 2.
     */
    private static int mSecondMenuType;


    public PreviewPresenterQv(PreviewContractQv.Model model, PreviewContractQv.View view) {
        super(model, view);
    }

    /**
     * While a grid child is long-clicked, only the menu is refreshed with the current count.
     * Otherwise the grid drops to a single window at position 0, after leaving digital zoom mode
     * through switchPlayMode(2) when the view is attached.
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
     * Going from several windows to num windows stops every non-idle core except the selected one,
     * saving and reporting any recording first, and closes talk on a multi-four IoT device. The
     * layout change itself is then posted 300 ms later. From a single window the new count is
     * applied at once.
     */
    @Override
    public void windowNumChangeSwitch(int num) {
        if (getPlayWindow().getPagedDragDropGrid().isChildOnLongClicked()) {
            getV().refreshMenuWindowNum(getPlayWindow().getWindowNum());
        } else {
            int currentPosition = getPlayWindow().getCurrentPosition();
            if (getPlayWindow().getWindowNum() > 1) {
                for (int windows : getVideoPlayer().getQvPcMap().keySet()) {
                    QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(windows);
                    if (pc == null || QvPlayerCoreApi.isIdle(pc)) continue;
                    if (windows != currentPosition) {
                        if (pc.isRecording()) {
                            // stopRecordVideo result mapping: -1000 has its own message, 0 gives
                            // the saved hint, any other code gives the failure text with the code
                            // appended, for example "(-3)" for -3.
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
                    // For a multi-four IoT device the talking flag lives on the Device and
                    // listening runs on the core at position 0, so both are turned off besides
                    // closing talk on the selected core.
                    if (finalDevice != null && finalDevice.isMultiFourIotForCategory()) {
                        QvPlayerCore tmpPc = getVideoPlayer().getQvPcMap().get(0);
                        finalDevice.isTalking = false;
                        getM().closeTalkSwitch(pc);
                        if (tmpPc != null) {
                            tmpPc.stopListen();
                        }
                    }
                }


                // The selected position read before the stops is what applyWindowNumChange
                // receives as its second argument.
                mHandler.postDelayed(() -> applyWindowNumChange(num, currentPosition), 300L);

            } else {
                if (getPlayWindow().isDigitalZoomMode() && num != 1 && isViewAttached()) {
                    switchPlayMode(2);
                }
                getPlayWindow().setWindowNum(num, currentPosition, false, true, -1);
            }
        }
    }

    /**
     * Order matters: the permission check runs only when the channel's device is known, PTZ mode
     * is left before the null-channel return, and zero channels are refused before any flag
     * changes. The hang-up and privacy flags are cleared and both global jump flags set before the
     * view opens playback for the single channel.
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

        subChannel.isVdpHangUp = false;
        subChannel.isPrivacyModeUp = false;
        // The two global flags record the direction of the jump; previewJumpPlaybackSwitch reads
        // isPlaybackJumpPreview to decide whether to go back instead.
        AppVariate.isPreviewJumpPlayback = true;
        AppVariate.isPlaybackJumpPreview = false;
        getV().showJumpPlayback(subChannel, true);
    }

    /**
     * Opens talk without force release, so listening on the core is stopped first if it is on.
     */
    @Override
    public void openTalk(int talkType) {
        openTalk(false, talkType);
    }

    /**
     * Unless forceRelease is set, listening is stopped and the audio button turned off before talk
     * opens. The model reports a code that onOpenTalkResult handles against the same core captured
     * here.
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

        getM().openTalkSwitch(pc, mTalkType, forceRelease, (type) -> onOpenTalkResult(pc, type));
    }

    /**
     * Reads the fisheye channel state from the device shadow and applies it to the device's
     * channel and sub-channel lists. Unknown devices and cids starting with "um" are ignored, and
     * a repeat of the last state for the same cid is skipped.
     */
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
                    // A repeat of the last reported state for the same device is ignored. The
                    // cached value belongs to the last device reported.
                    if(TextUtils.equals(lastFishCid, cid) && lastFishState == result.getResult().getFisheye_chn_state()){
                        return;
                    }
                    lastFishCid = cid;
                    lastFishState = result.getResult().getFisheye_chn_state();
                    // The state is turned into a binary string of the device's channel count and
                    // passed through compare2Binary with a default string of the same width. Each
                    // character of the result, read as a digit, sets the flag of channel number
                    // i+1: with "10", channel 1 is enabled and channel 2 disabled.
                    String string = ConvertUtils.compare2Binary(ConvertUtils.int2Binary(result.getResult().getFisheye_chn_state(),mDevice.getChannelNum())
                            , ConvertUtils.default2Binary(mDevice.getChannelNum()));
                    // Nothing changes, including the view, when the device already holds this mode
                    // string.
                    if(mDevice.getFisheyeDeviceModel().equals(string)){
                        return;
                    }
                    mDevice.setFisheyeDeviceModel(string);
                    // The view is refreshed once per character inside the try, so a character that
                    // is not a digit throws in parseInt and that character's refresh is skipped.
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
     * Same checks as the single-channel variant: permission when the device is known, leave PTZ
     * mode, refuse null and zero channels. It then hands the whole map of channels to the view
     * without clearing the selected channel's hang-up or privacy flags.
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

    /**
     * A channel whose cctv type is 3 is what every "zero channel" guard in this class refuses.
     */
    private boolean currentIsZeroChannel() {
        int currentPosition = getPlayWindow().getCurrentPosition();
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(currentPosition);
        return subChannel != null && subChannel.getCctvType() == 3;
    }

    /**
     * The local variable shadows the field, so a null or non-playing core leaves false. A playing
     * core with no entry yet for "cid,channelNo" is first registered as false, then its stored
     * value is copied into the field and pushed to the view.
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

    /**
     * Preset and playback-mode actions require the core to be in player state 4; any other state,
     * or a null core, is logged and rejected.
     */
    private boolean checkDevicePreview(QvPlayerCore pc) {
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
     * Called on each playing-state update of a window. Two counters on the player item count down
     * independently and stop at 0. When thumbnailCount reaches 0 the core snaps a thumbnail under
     * the DeviceHelper name, and when the countdown reaches 0 the model snaps. For example,
     * thumbnailCount 3 fires on the third update.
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

    /**
     * A stored record type of -1 means no device recording. Otherwise the type is shown only while
     * the window's core plays and a channel is assigned; in every other case the icon is reset
     * with -1.
     */
    private void correctDevRecordStatus(int globalPos) {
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
     * Ends talk on every playing core except exceptGlobalPosition, so a state change leaves talk
     * running on the selected window alone.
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
     * The list is changed in place and returned, and with a null context it comes back unchanged.
     * Numbering is 1-based by list index, so an unnamed third entry becomes the label followed by
     * 3.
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
     * Switches to play mode 1 and redraws a zoomed-in surface. When the PTZ button is configured
     * at the bottom, a single window remembers 1 as its last count; a multi-window layout is
     * changed to one window and the PTZ switch view shown.
     */
    private void dealOpenPtzMode() {
        switchPlayMode(1);
        MyGLSurfaceView svPlayView = PlayWindowHelper.getSvPlayView(getPlayWindow().getCurrentPosition(), getPlayWindow());
        if (svPlayView != null && svPlayView.currentScale > 1.0F) {
            svPlayView.update();
        }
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
     * Multi-four IoT devices open talk on channel 1 through openTalkFourIot. Devices that pass the
     * multi-channel check below get the talk-type choice: category 11 or a type containing "NVR"
     * show the popup directly. Others have their channel type queried: 2 shows the popup, 1 opens
     * talk type 1, anything else a failure tip. Every other device opens talk type 1 with
     * forceRelease true.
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
        // Stops surplus player cores after a page slide; currentPage here is the page the slide
        // started from. Sliding forward, from page 0 to page 2 with 4 windows, stops cores at
        // positions 0 to 7. Sliding back, from page 3 to page 1, stops positions 8 to 15, the
        // pages beyond the one now shown.
        int pageDisplayWindowNumberStartNumber = (getPlayWindow().getCurrentPage() + 1) * windowNum;
        Set<Integer> qvPcMapSet = getVideoPlayer().getQvPcMap().keySet();
        // The keys are copied to an array before the loop, so it does not walk the live key set
        // while cores are stopped.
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

            // Backward case: the range starts after the current page and ends after the start
            // page; with windowNum 4, current page 1 and start page 3 that is positions 8 through
            // 15.
            if (position >= pageDisplayWindowNumberStartNumber && position < (currentPage + 1) * windowNum) {
                QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(qvPcMapArr[i]);
                stopPlayerCore(pc, false);
                LogUtil.i("clear playerCore at =" + position);
            }
        }
    }


    // endregion 多窗口操作相关

    private void deleteDeviceChannel(Device device) {
        // Keeps only channels whose channel number matches some sub-channel id. The first loop
        // gathers the matching channels, and removeIf drops every channel not gathered: with
        // channels 1, 2, 3 and sub-channel ids 1 and 3, channel 2 is removed.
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
        channelGroup.removeIf(channel -> isChannelNotInList(toDeleteChannels, channel));
    }

    /**
     * Cids starting with "um" are skipped; for the rest the shadow state is applied by
     * applyFisheyeChannelState when it arrives.
     */
    private void getChannelState(Device device) {
        if (device.getCid().startsWith("um")) {
            return;
        }
        QvOpenSDK.getInstance().getDeviceStatusByShadow(device.getCid(), result -> applyFisheyeChannelState(device, result));
    }

    /**
     * Asks for the device's network-cloud record; onDeviceNetWorkCloudResult stores the id and
     * classifies the device from it.
     */
    private void getDeviceNetWorkCloud(Device device) {
        QvDeviceSDK.getInstance().getDeviceNetWorkCloud(device.getCid(), result -> onDeviceNetWorkCloudResult(device, result));
    }

    /**
     * Acts only on a password change of a known device that is not an HsCloud device. Each window
     * showing that device is removed if its sub-channel no longer exists. Otherwise a core in
     * player state 2, 19 or 4 is stopped and started again with fresh parameters, so it reconnects
     * with the new password.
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

    /**
     * Only IoT sub-channels can show the human-track menu. An unknown state of -99 is resolved
     * from the persisted list of "cid_id" entries: cid "abc" with id 2 looks for "abc_2" and, if
     * found, becomes 0. The menu shows when the state is 0.
     */
    private Boolean getDeviceShowHumanTrack(SubChannel sub) {
        if (!sub.isIotDevice()) {
            return false;
        }
        if (sub.isSupportHumanTrackState == -99) {
            List<String> stringToListData = ListUtils.getStringToListData(SpUtil.getInstance().getShowHumanTrackDevice());
            String mixCidAndId = sub.getCid() + "_" + sub.getId();
            if (stringToListData.contains(mixCidAndId)) {
                sub.isSupportHumanTrackState = 0;
            }
        }
        return sub.isSupportHumanTrackState == 0;
    }

    /**
     * Checked after a save answered -1: a list shorter than 32 presets passes -1 to showResult,
     * while 32 or more shows the maximum-count hint.
     */
    private void onAddPresetListResult(QvResult result) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        if (result.retSuccess()) {
            List<QvPTZPresetInfo> list = (List<QvPTZPresetInfo>) result.getResult();
            if (list.size() < 32) {
                getV().showResult(-1);
            } else {
                getV().showMessage(R.string.key_preset_count_max_hint);
            }
        } else {
            getV().showResult(result.getCode());
        }
    }

    /**
     * A save code of 0 reports success. -1 keeps the loading indicator up while the preset list is
     * fetched, and onAddPresetListResult hides it. Any other code goes to showResult.
     */
    private void onAddPresetSaved(QvPlayerCore currentPc, int saveResultCode) {
        if (!isViewAttached()) return;
        if (saveResultCode == 0) {
            getV().hideLoading();
            getV().showMessage(R.string.taltalia_key_savesuccessfully);
        } else if (saveResultCode == -1) {
            getM().getPresetList(currentPc, result -> onAddPresetListResult(result));
        } else {
            getV().hideLoading();
            getV().showResult(saveResultCode);
        }
    }

    /**
     * Same 32-preset limit check as onAddPresetListResult, for the add-and-update path.
     */
    private void onAddPresetAndUpdateListResult(QvResult result) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        if (result.retSuccess()) {
            List<QvPTZPresetInfo> list = (List<QvPTZPresetInfo>) result.getResult();
            if (list.size() < 32) {
                getV().showResult(-1);
            } else {
                getV().showMessage(R.string.key_preset_count_max_hint);
            }
        } else {
            getV().showResult(result.getCode());
        }
    }

    /**
     * On a successful save of a guard preset, the device's guard position is also set to this
     * preset. When that call returns, the setup message is shown and the bean stored on the
     * channel of the window selected at that time. The saved message is shown right away, without
     * waiting for the guard update.
     */
    private void onAddPresetAndUpdateSaved(PTZPresetBean ptzPresetBean, QvPlayerCore currentPc, int saveResultCode) {
        if (!isViewAttached()) return;
        if (saveResultCode == 0) {
            getV().hideLoading();
            // 设置预置位
            if (ptzPresetBean.isGuard) {
                getM().upDatePreset(currentPc.getCid(), Integer.parseInt(ptzPresetBean.getPresetId()), ptzPresetBean.getPresetName(), 1, new SimpleLoadListener() {
                    @Override
                    public void onResult(int resultCode) {
                        getV().showMessage(R.string.general_setup_succeed);
                        SubChannel subChannel = (SubChannel) getVideoPlayer().getChannelMap().get(getPlayWindow().getCurrentPosition());
                        if (subChannel != null) {
                            subChannel.presetBean = ptzPresetBean;
                        }
                    }
                });
            }
            getV().showMessage(R.string.taltalia_key_savesuccessfully);
        } else if (saveResultCode == -1) {
            getM().getPresetList(currentPc, result -> onAddPresetAndUpdateListResult(result));
        } else {
            getV().hideLoading();
            getV().showResult(saveResultCode);
        }
    }

    /**
     * Membership uses List.contains, so it depends on Channel's equals.
     */
    private static boolean isChannelNotInList(List list, Channel channel) {
        return !list.contains(channel);
    }

    /**
     * Legacy alarm-output answer. If the 30-second wait already fired, or the view is gone, the
     * answer is dropped and the flag reset. Otherwise the wait is stopped. A non-empty list opens
     * the selection dialog with default names filled in. A failure or empty list shows "not
     * supported" for HsCloud devices and "query failed" for the rest.
     */
    private void onAlarmOutputQueryLegacyResult(Device device, QvResult result) {
        if (isViewAttached() && !jumpAlarmOutConfig) {
            qvObservable.stop();
            getV().hideLoading();
            if (result.getCode() == 0 && result.getResult() != null && ((List<QvAlarmOut>) result.getResult()).size() > 0) {
                // 支持报警输出接口，展示输出选择对话框
                if (result.getResult() != null && (((List<QvAlarmOut>) result.getResult()).size() > 0)) {
                    List<QvAlarmOut> list = correctAlarmOutList(getContext(), (List<QvAlarmOut>) result.getResult());
                    getV().showAlarmOutConfigDialog(list);
                } else {
                    // 不支持报警输出接口，展示提示对话框
                    getV().showMessage(R.string.taltalia_key_preview_no_support_alarm_output);
                }
            } else {
                // 1. 命令失败；2. 设备未硬件支持，设备返回空接口数据
                if (device.isHsCloudDevice()) {
                    getV().showMessage(R.string.taltalia_key_preview_no_support_alarm_output);
                } else {
                    getV().showMessage(R.string.general_query_fail);
                }
            }
        } else {
            jumpAlarmOutConfig = false;
        }
    }

    /**
     * Answer from the newer alarm-output query. Loading is hidden before the attach check. Code 0
     * with a local or remote channel list opens the dialog, giving an empty channel name the
     * device name. Code 0 without lists shows query failed. A failed code shows "not supported"
     * for HsCloud devices and "query failed" otherwise.
     */
    private void onAlarmOutputQueryResult(Device device, QvResult result) {
        getV().hideLoading();
        if (isViewAttached() && !jumpAlarmOutConfig) {
            if (result.getCode() == 0) {
                // 支持报警输出接口，展示输出选择对话框
                if (result.getResult() != null && (((NewAlarmOutInfo) result.getResult()).localChannelList != null
                        || ((NewAlarmOutInfo) result.getResult()).channelList != null)) {
                    if (TextUtils.isEmpty(((NewAlarmOutInfo) result.getResult()).channelName)) {
                        ((NewAlarmOutInfo) result.getResult()).channelName = device.getDeviceName();
                    }
                    getV().showNewAlarmOutConfigDialog((NewAlarmOutInfo) result.getResult());
                } else {
                    getV().showMessage(R.string.general_query_fail);
                }
            } else {
                // 1. 命令失败；2. 设备未硬件支持，设备返回空接口数据
                if (device.isHsCloudDevice()) {
                    getV().showMessage(R.string.taltalia_key_preview_no_support_alarm_output);
                } else {
                    getV().showMessage(R.string.general_query_fail);
                }
            }
        } else {
            jumpAlarmOutConfig = false;
        }
    }

    /**
     * Runs when the 30-second wait ends first: the user sees a timeout toast, and the flag makes
     * the answer that arrives later be ignored.
     */
    private void onAlarmOutputTimeout() {
        getV().hideLoading();
        ToastUtils.showS(getString(R.string.general_query_timeout));
        jumpAlarmOutConfig = true;
    }

    /**
     * Posted 150 ms after PTZ mode closes, so the grid's double-tap flag is cleared after the mode
     * switch.
     */
    private void resetChildDoubleTap() {
        getV().getPagedGrid().setChildDoubleTap(false);
    }

    /**
     * Silent check used when the selected window changes. Ability 1 from the web reply leads to a
     * mode query. A mode of 0 or more is stored under the position and the ability marked 1, and
     * the view is updated only if that position is still selected. -10 marks the channel
     * unsupported and closes the smart-light menu when it is open. A successful reply missing any
     * nested field changes nothing.
     */
    private void onSmartLightSupportResult(QvPlayerCore currentPc, SubChannel subChannel, int currentPosition, QvResult result) {
        if (result.retSuccess()) {
            if (result.getResult() != null && ((GetIsSupportSmartLightResp) result.getResult()).getBody() != null
                    && ((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent() != null
                    && ((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent().getChannel() != null
                    && ((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent().getChannel().getImageSetting() != null
                    && ((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent().getChannel().getImageSetting().getAbility() != null
                    && ((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent().getChannel().getImageSetting().getAbility().getSmartlight() != null) {
                if (Integer.parseInt(((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent().getChannel().getImageSetting().getAbility().getSmartlight()) == 1) {
                    getM().querySmartLightMode(currentPc, subChannel.getId())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CustomObserver<Pair<Integer, boolean[]>>(this, false) {
                                @Override
                                public void onCustomNext(Pair<Integer, boolean[]> integerPair) {
                                    super.onCustomNext(integerPair);
                                    // Other negative codes are ignored here, unlike
                                    // handleSmartLightSupportReply, which reports them.
                                    if (integerPair.first >= 0) {
                                        int diy = integerPair.first;
                                        getVideoPlayer().getSmartList().put(currentPosition, diy);
                                        subChannel.getChanAbility().setSmartLight(1);
                                        if (getPlayWindow().getCurrentPosition() == currentPosition && isViewAttached()) {
                                            supportArr = integerPair.second;
                                            getV().showSmartLightSwitchView(diy, integerPair.second);
                                        }
                                    } else if (integerPair.first == -10) {
                                        subChannel.getChanAbility().setSmartLight(0);
                                        if (getPlayWindow().getCurrentPosition() == currentPosition && isViewAttached() && getSecondMenuType() == 3) {
                                            getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
                                            smartLightMenuSwitch();
                                        }
                                    }
                                }

                                @Override
                                public void onCustomError(Throwable e) {
                                    super.onCustomError(e);
                                }
                            });
                } else {
                    getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
                    subChannel.getChanAbility().setSmartLight(0);
                }
            }
        } else {
            getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
            subChannel.getChanAbility().setSmartLight(0);
        }
    }

    private static boolean isFishEyeEnabled(SubChannel subChannel) {
        return subChannel.isFishEyeEnable;
    }

    /**
     * A nonzero code is shown as a result; 0 lets the view remove the deleted presets from its
     * list.
     */
    private void onDeletePresetResult(QvPlayerCore currentPc, List tempList, int result) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        if (result != 0) {
            getV().showResult(result);
        } else {
            getV().showPresetDelete(currentPc, tempList);
        }
    }

    /**
     * Like onDeletePresetResult, but it refreshes the newer preset list and then reports 0 to the
     * caller's listener, if one was given.
     */
    private void onDeletePresetNewResult(QvPlayerCore currentPc, List presetBeanList, SimpleLoadListener listener, int result) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        if (result != 0) {
            getV().showResult(result);
        } else {
            getV().showPresetDeleteNew(currentPc, presetBeanList);
            if (listener != null) {
                listener.onResult(0);
            }
        }
    }

    /**
     * Static and view-free: it only rewrites the device's fisheye mode and channel flags. The
     * shadow state is converted at a fixed width of 6, unlike updateDeviceInfo(String), which uses
     * the device's channel count. Character m of the result enables channel number m+1 when it is
     * not "0". Nothing happens when the shadow result or its state is null.
     */
    private static void applyFisheyeChannelState(Device device, QvResult result) {
        String originalQueryState;
        if (result.getResult() != null && result.getResult() != null
                && ((QvMqttDeviceShadowMessage) result.getResult()).getFisheye_chn_state() != null) {
            String fisheyeChnStateFromDevice = ConvertUtils.int2Binary(((QvMqttDeviceShadowMessage) result.getResult()).getFisheye_chn_state(), 6);
            originalQueryState = ConvertUtils.compare2Binary(fisheyeChnStateFromDevice, ConvertUtils.default2Binary(6));
            device.setFisheyeDeviceModel(originalQueryState);
            for (int m = 0; m < originalQueryState.length(); m++) {
                String modelIndex = String.valueOf(originalQueryState.charAt(m));
                List<Channel> channelList = device.getChannelList();
                List<SubChannel> subChannelList = device.getSubChannelList();
                try {
                    for (Channel channel : channelList) {
                        if (channel.getChannelNo() == (m + 1)) {
                            if (Integer.parseInt(modelIndex) == 0) {
                                channel.isFishEyeEnable = false;
                            } else {
                                channel.isFishEyeEnable = true;
                            }
                        }
                    }
                    for (SubChannel channel : subChannelList) {
                        if (channel.getId() == (m + 1)) {
                            if (Integer.parseInt(modelIndex) == 0) {
                                channel.isFishEyeEnable = false;
                            } else {
                                channel.isFishEyeEnable = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The QR-code JSON decides the device category from the prefix of its M value: "UVR" gives 5,
     * "NVR" gives 11, anything else 6. A result that parses to null leaves the category unchanged.
     */
    private static void applyDeviceQrCode(Device device, QvResult result) {
        DeviceQrCodeV2 deviceQrCodeV2 = QvGsonUtil.getInstance().fromJson((String) result.getResult(), DeviceQrCodeV2.class);
        if (deviceQrCodeV2 != null) {
            if (deviceQrCodeV2.getM().startsWith("UVR")) {
                device.setDeviceCategory(5);
            } else if (deviceQrCodeV2.getM().startsWith("NVR")) {
                device.setDeviceCategory(11);
            } else {
                device.setDeviceCategory(6);
            }
        }
    }

    /**
     * On code 0 the result is split on spaces, and the first token is stored for the direct device
     * when one exists. For "um123 x" that is "um123", and the device is then marked as not
     * fisheye. Any other prefix triggers a QR-code lookup of the category. In both cases the
     * fisheye state is queried next.
     */
    private void onDeviceNetWorkCloudResult(Device device, QvResult result) {
        if (result.getCode() == 0) {
            String[] split = ((String) result.getResult()).split(" ");
            QvDevice directDevice = QvVariates.getDirectDevice(device.getCid());
            if (directDevice != null) {
                QvDeviceBean_Table.updateIpAddId(directDevice, split[0]);
            }
            // A result starting with "um" marks a device without fisheye support
            if (((String) result.getResult()).startsWith("um")) {
                device.setNotFisheyeDevice(true);
            } else {
                QvDeviceSDK.getInstance().getDeviceNetWorkCloudQrcode(device.getCid(), result1 -> applyDeviceQrCode(device, result1));
            }
            queryDeviceFisheyeStateIpAdd(device.getCid());
        }
    }

    /**
     * Builds one PTZPresetBean per preset with its local file path. The preset whose id string
     * equals the guard position id is flagged as guard: a guard id of 3 flags the preset with id
     * "3". The list goes to the view with the guard id, or -1 when the device reports none, and
     * window is passed through unchanged.
     */
    private void onPtzPresetAllInfoResult(String vid, QvPlayerCore currentPc, int window, QvResult result) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        if (result.getCode() == 0) {
            List<PTZPresetBean> cloudList = new ArrayList<>();
            PTZPresetBean presetBean = null;
            GetPTZPresetAllInfo listResult = (GetPTZPresetAllInfo) result.getResult();
            for (QvPTZPresetInfo info : listResult.getPresetList()) {
                PTZPresetBean tempBean = new PTZPresetBean(vid, info.getName(), info.getId(), FileUtil.getPresetFilePath(vid, info.getId()));
                if (listResult.getGuardpositionid() != null && info.getId().equals(listResult.getGuardpositionid().toString())) {
                    tempBean.isGuard = true;
                    presetBean = tempBean;
                }
                cloudList.add(tempBean);
            }
            getV().showOrEnableGuardPosition(listResult.getGuardpositionid() != null, presetBean);
            getV().showNewPresetList(currentPc, cloudList,
                    listResult.getGuardpositionid() != null ? listResult.getGuardpositionid() : -1, window);
        } else {
            getV().showResult(result.getCode());
        }
    }

    /**
     * Hides the PTZ control spinner started by getPresetList; code 0 hands the raw list to the
     * view.
     */
    private void onGetPresetListResult(QvPlayerCore currentPc, QvResult result) {
        if (!isViewAttached()) return;
        getV().showPTZControlLoading(false);
        if (result.getCode() == 0) {
            getV().showPresetList(currentPc, (List) result.getResult());
        } else {
            getV().showResult(result.getCode());
        }
    }

    /**
     * Code 0 starts listening on the core at position 0 when the channel's device is multi-four
     * IoT and marks the device talking. -27 and -125 have their own messages, and any other code a
     * generic connect-fail tip. Each failure path refreshes the bottom menu, closes talk on the
     * selected core and clears the device's talking flag.
     */
    private void onOpenTalkFourIotResult(SubChannel subChannel, int errorCode) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        switch (errorCode) {
            case 0:
                if (subChannel != null && subChannel.getDevice().isMultiFourIotForCategory()) {
                    getVideoPlayer().getQvPc(0).startListen();
                    subChannel.getDevice().isTalking = true;
                }
                getV().showBottomMenuEnableState(getBottomMenuEnableState());
                getV().showTalkSwitchView(true);
                getV().showTalkTimeSwitchView(true);
                break;
            case -27:
                getV().showMessage(R.string.key_preview_talk_busy);
                getV().showBottomMenuEnableState(getBottomMenuEnableState());
                getV().showTalkSwitchView(false);
                getM().closeTalkSwitch(getCurrentPc());
                if (subChannel != null) subChannel.getDevice().isTalking = false;
                break;
            case -125:
                getV().showMessage(R.string.key_preview_talk_protocol_support);
                getV().showBottomMenuEnableState(getBottomMenuEnableState());
                getV().showTalkSwitchView(false);
                getM().closeTalkSwitch(getCurrentPc());
                if (subChannel != null) subChannel.getDevice().isTalking = false;
                break;
            default:
                getV().showMessage(R.string.key_preview_talk_connect_fail_tip);
                getV().showBottomMenuEnableState(getBottomMenuEnableState());
                getV().showTalkSwitchView(false);
                getM().closeTalkSwitch(getCurrentPc());
                if (subChannel != null) subChannel.getDevice().isTalking = false;
                break;
        }
    }

    /**
     * Code 0 starts listening and shows the talk and talk-time views. -27 and -125 only show a
     * message. Any other code first closes talk when the core still reports talking, then shows
     * the connect-fail tip.
     */
    private void onOpenTalkResult(QvPlayerCore currentPc, int errorCode) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        switch (errorCode) {
            case 0:
                currentPc.startListen();
                getV().showTalkSwitchView(true);
                getV().showTalkTimeSwitchView(true);
                break;
            case -27:
                getV().showMessage(R.string.key_preview_talk_busy);
                break;
            case -125:
                getV().showMessage(R.string.key_preview_talk_protocol_support);
                break;
            default:
                if (currentPc.isTalking()) {
                    getM().closeTalkSwitch(currentPc);
                    if (isViewAttached()) {
                        getV().showTalkSwitchView(false);
                    }
                }
                getV().showMessage(R.string.key_preview_talk_connect_fail_tip);
                break;
        }
    }

    /**
     * Runs on the io scheduler from preConnect: the online status of the whole device list is
     * refreshed, then a single 0 is emitted and the stream completes.
     */
    private static void loadDeviceOnlineStatus(ObservableEmitter emitter) throws Exception {
        List<Device> deviceList = DeviceManager.getDeviceList();
        DeviceHelper.getInstance().getDeviceListOnlineStatus(deviceList);
        emitter.onNext(0);
        emitter.onComplete();
    }

    /**
     * On success the channel's hang-up and privacy flags are cleared and the view refreshes the
     * windows of that uid; a failure only hides the loading.
     */
    private void onPrivacyModeSwitchResult(SubChannel subChannel, int resultCode) {
        getV().hideLoading();
        if (resultCode == 0 && isViewAttached()) {
            subChannel.isVdpHangUp = false;
            subChannel.isPrivacyModeUp = false;
            getV().refreshModifyPreview(subChannel.getUid());
        }
    }

    /**
     * Result of resetting PTZ; loading is hidden even when the view is detached, and only the
     * message depends on attachment.
     */
    private void onPtzReSetResult(int result) {
        getV().hideLoading();
        if (!isViewAttached()) return;
        if (result == 0) {
            getV().showMessage(R.string.general_setup_succeed);
        } else {
            getV().showResult(result);
        }
    }

    /**
     * Reply used when the user opens the smart-light menu. Negative mode codes map to messages:
     * -10 marks the channel unsupported, -2 is a timeout, anything else a query failure, shown
     * only if the position is still selected. All three support flags false also counts as
     * unsupported. Otherwise the mode is stored, the ability marked 1, and menu 3 opened for the
     * still-selected window.
     */
    private void handleSmartLightSupportReply(QvPlayerCore core, SubChannel ch, int globalPos, QvResult result) {
        getV().hideLoading();
        if (result.retSuccess()) {
            if (result.getResult() != null &&
                    ((GetIsSupportSmartLightResp) result.getResult()).getBody() != null &&
                    ((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent() != null &&
                    ((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent().getChannel() != null &&
                    ((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent().getChannel().getImageSetting() != null &&
                    ((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent().getChannel().getImageSetting().getAbility() != null &&
                    ((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent().getChannel().getImageSetting().getAbility().getSmartlight() != null) {
                if (Integer.parseInt(((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent().getChannel().getImageSetting().getAbility().getSmartlight()) == 1) {
                    ((PreviewContractQv.Model) getM()).querySmartLightMode(core, ch.getId())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CustomObserver<Pair<Integer, boolean[]>>(this) {
                                @Override
                                public void onCustomNext(Pair<Integer, boolean[]> result) {
                                    super.onCustomNext(result);
                                    int value = result.first;
                                    if (value < 0) {
                                        int strId;
                                        switch (value) {
                                            case -10:
                                                strId = R.string.taltalia_key_preview_no_support_smart_light;
                                                ch.getChanAbility().setSmartLight(0);
                                                break;
                                            case -2:
                                                strId = R.string.general_query_timeout;
                                                break;
                                            default:
                                                strId = R.string.general_query_fail;
                                                break;
                                        }
                                        if (getPlayWindow().getCurrentPosition() == globalPos && isViewAttached()) {
                                            getV().showMessage(strId);
                                        }
                                        return;
                                    }
                                    if (!result.second[0] && !result.second[1] && !result.second[2]) {
                                        ch.getChanAbility().setSmartLight(0);
                                        if (getPlayWindow().getCurrentPosition() == globalPos && isViewAttached()) {
                                            getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
                                        }
                                        return;
                                    }
                                    getVideoPlayer().getSmartList().put(globalPos, value);
                                    ch.getChanAbility().setSmartLight(1);
                                    if (getPlayWindow().getCurrentPosition() == globalPos && isViewAttached()) {
                                        supportArr = result.second;

                                        getV().showSmartLightSwitchView(value, result.second);

                                        mSecondMenuType = 3;
                                        getV().showSecondMenuView(mSecondMenuType, ScreenUtils.isPortrait(getContext()));
                                    }
                                }

                                @Override
                                public void onCustomError(Throwable e) {
                                    super.onCustomError(e);
                                }
                            });

                } else {
                    getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
                    ch.getChanAbility().setSmartLight(0);
                }
            } else {
                getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
                ch.getChanAbility().setSmartLight(0);
            }
        } else {
            getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
            ch.getChanAbility().setSmartLight(0);
        }
    }

    /**
     * Orders window positions by the id of their sub-channels, so a position holding id 2 comes
     * before a position holding id 4 whatever the positions are.
     */
    private int compareBySubChannelId(Integer channelId1, Integer channelId2) {
        SubChannel subChannel1 = (SubChannel) getVideoPlayer().getChannelMap().get(channelId1);
        SubChannel subChannel2 = (SubChannel) getVideoPlayer().getChannelMap().get(channelId2);
        return Integer.compare(subChannel1.getId(), subChannel2.getId());
    }

    /**
     * A nonzero device result marks the batch as failed and puts this channel back on the stream
     * it had before the switch.
     */
    private static void checkStreamSwitchResult(AtomicBoolean hasError, SubChannel subChannel,
            Map<Integer, Integer> channelStreamMap, Integer channelId, Integer result) throws Exception {
        if (result != 0) {
            hasError.set(true);
            subChannel.setPreviewStream(channelStreamMap.get(channelId));
        }
    }

    /**
     * Turns an error into the value -1 after rolling the channel back. concatMap then goes on with
     * the next channel instead of the whole chain ending.
     */
    private static Integer onStreamSwitchError(AtomicBoolean hasError, SubChannel subChannel,
            Map<Integer, Integer> channelStreamMap, Integer channelId, Throwable throwable) throws Exception {
        LogUtil.printStackTrace(throwable);
        hasError.set(true);
        subChannel.setPreviewStream(channelStreamMap.get(channelId));
        return -1;
    }

    /**
     * 设置通道码流的可观察对象
     * 第一次延迟时间为0，后续的延迟时间为300毫秒
     * 对于每个通道，设置通道码流并返回设置结果的可观察对象
     * 对于每个通道码流设置结果，如果设置失败，标记失败并把通道码流恢复为原状态
     * 如果发生错误，打印异常堆栈信息，标记失败并把通道码流恢复为原状态
     */
    private ObservableSource createStreamSwitchRequest(
            AtomicInteger index, int stream, PreviewContractQv.Model model,
            AtomicBoolean hasError, Map<Integer, Integer> channelStreamMap, Integer channelId
    ) throws Exception {
        SubChannel subChannel = (SubChannel) getVideoPlayer().getChannelMap().get(channelId);
        QvPlayerCore core = (QvPlayerCore) getVideoPlayer().getQvPcMap().get(channelId);
        // The counter counts requests built, not successes. The first request subscribes at once,
        // and each later one subscribes 300 ms after concatMap reaches it, which is after the
        // previous request finished.
        int position = index.getAndIncrement();

        long delay = (position == 0 ? 0 : 300);
        // The new stream is written to the channel before the request, and the result and error
        // handlers restore the old value from channelStreamMap on failure.
        subChannel.setPreviewStream(stream);

        return model.modifyStream(core, stream)
                .delaySubscription(delay, TimeUnit.MILLISECONDS)
                .doOnNext(result -> checkStreamSwitchResult(hasError, subChannel, channelStreamMap, channelId, result))
                .onErrorReturn(throwable -> onStreamSwitchError(hasError, subChannel, channelStreamMap, channelId, throwable));
    }

    /**
     * Called from doFinally, so the guard is released on completion, error or disposal alike.
     */
    private void onSerialStreamSwitchFinished() throws Exception {
        serialStreamSwitching = false;
    }

    /**
     * Shows modified or set-failed for the legacy alarm-output change, after hiding the loading
     * started by setAlarmOutConfig.
     */
    private void onAlarmOutConfigSet(int returnCode) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        if (returnCode == 0) {
            getV().showMessage(R.string.key_modify_success);
        } else {
            getV().showMessage(R.string.taltalia_key_setfailed);
        }
    }

    /**
     * A nonzero code is turned into SDK error text. Success reloads the device list and offers the
     * first pending share, through refreshDevListAndCheckNewShare.
     */
    private void onDeviceShareStatusSet(int returnCode) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        if (returnCode != 0) {
            String sdkResult = QvSdkErrorUtil.getSdkResult(returnCode);
            getV().showMessage(sdkResult);
            return;
        }
        refreshDevListAndCheckNewShare();
    }

    private void onNewAlarmOutConfigSet(int returnCode) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        if (returnCode == 0) {
            getV().showMessage(R.string.key_modify_success);
        } else {
            getV().showMessage(R.string.taltalia_key_setfailed);
        }
    }

    private void onNewNvrAlarmOutConfigSet(int returnCode) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        if (returnCode == 0) {
            getV().showMessage(R.string.key_modify_success);
        } else {
            getV().showMessage(R.string.taltalia_key_setfailed);
        }
    }

    /**
     * 显示缩放尺寸
     *
     * @param zoomSize 缩放尺寸
     */
    private void onZoomSizeChanged(float zoomSize) {
        // 如果缩放尺寸大于0且大于1，则用getV().showZoomSizeView显示放大尺寸
        // 否则，显示空字符串
        if (zoomSize > 0 && Math.round(zoomSize * 10) / 10f > 1) {
            // Rounded to one decimal before both the test and the label: 1.26 gives 12.6, which
            // rounds to 13, shown as "1.3X"; 1.04 rounds to 1.0 and takes the else branch.
            getV().showZoomSizeView(Math.round(zoomSize * 10) / 10f + "X", true);
        } else {
            getV().showZoomSizeView("", false);
        }
    }

    /**
     * Success on a guard preset shows the turning-to-guard message, on any other preset the
     * setup-succeeded message.
     */
    private void onPresetSet(PTZPresetBean bean, int result) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        if (result != 0) {
            getV().showResult(result);
        } else {
            if (bean.isGuard) {
                getV().showMessage(getString(R.string.K11650_Preview_PTZ_TurningGuardPosition));
            } else {
                getV().showMessage(getString(R.string.general_setup_succeed));
            }
        }
    }

    /**
     * The result is shown in any case. The cached PTZ ability list is found under "cid:channelNo",
     * the same key onGetDevicePtzEnableState writes, and element 8 holds the speed. It is only
     * overwritten when the list has more than 8 entries and that element is not 0.
     */
    private void onPtzSpeedSet(String cid, int value, int result) {
        getV().showResult(result);
        String deviceChannelNo = cid + ":" + getCurrentPc().getChannelNo();
        List<Integer> list = DeviceManager.getInstance().getDeviceEnablePtzStateMap().get(deviceChannelNo);
        if (list != null && list.size() > 8) {
            if (list.get(8) != 0) { // 仅在支持PTZ速度时更新
                list.set(8, value);
            }
        }
    }

    /**
     * Runs through every assigned window. Unless the flag argument is set, each channel is marked
     * stopped. A recording is stopped and reported, and its position is emitted so the observer
     * hides that record icon. The core is then stopped, and while the view is attached the privacy
     * and human-track states are reset. Device record types are cleared for all windows before
     * completion.
     */
    private void stopAllChannels(boolean isMultiPreview, ObservableEmitter<Integer> emitter) throws Exception {
        Set<Map.Entry<Integer, SubChannel>> entrySet = getVideoPlayer().getChannelMap().entrySet();
        for (Map.Entry<Integer, SubChannel> entry : entrySet) {
            Integer channelId = entry.getKey();
            SubChannel subChannel = getVideoPlayer().getChannel(channelId);
            if (!isMultiPreview && subChannel != null) {
                subChannel.setStop(true);
            }

            QvPlayerCore core = (QvPlayerCore) getVideoPlayer().getQvPcMap().get(channelId);
            if (core == null) continue;

            if(core.isRecording()){
                hasRecord = true;
                int record_result = core.stopRecordVideo(30);
                String msg;
                if (record_result == -1000) {
                    msg = getString(com.taltalia.core.R.string.play_record_fail_valid);
                } else if (record_result != 0) {
                    msg = getString(com.taltalia.core.R.string.taltalia_key_savefailed) + " (" + record_result + ")";
                } else {
                    msg = getString(com.taltalia.core.R.string.key_record_save_hint);
                }
                getV().showMessage(msg);
                emitter.onNext(channelId);
            }
            stopPlayerCore(core, true);

            // The reset of the per-channel flags is skipped for this window while the view is
            // detached; the core was already stopped above.
            if (!isViewAttached() || getV() == null) continue;
            SubChannel channelInfo = (SubChannel) getVideoPlayer().getChannelMap().get(channelId);
            if (channelInfo != null) {
                channelInfo.isPrivacyModeUp = false;
                channelInfo.isPrivacyMode = false;
                channelInfo.isHumanTrackState = -99;
            }
        }
        getVideoPlayer().clearChannelRecordType();
        emitter.onComplete();
    }

    /**
     * The flip flag on the device is changed only after the device accepts it, so a failure leaves
     * the menu showing the old state.
     */
    private void onVideoFlipResult(Device dev, boolean isFlipUpDown, int result) {
        if (result == 0) {
            getV().showMessage(R.string.K11641_Preview_PTZ_ImageRotated);
            dev.setScreenFlip(isFlipUpDown);
        } else {
            getV().showResult(result);
        }
    }

    /**
     * windowNumChangeSwitch passes the selected position as oldWindowNum, and it goes to
     * setWindowNum as its second argument.
     */
    private void applyWindowNumChange(int newWindowNum, int oldWindowNum) {
        getPlayWindow().setWindowNum(newWindowNum, oldWindowNum, false, true, -1);
    }

    /**
     * Applies a comma-separated fisheye mode, one flag per channel, to the device. It then
     * rebuilds every window from the sub-channels that come out fisheye-enabled. With "1,0,1",
     * channels 1 and 3 are enabled and placed at positions 0 and 1. isSetFish is set, the device
     * list reloaded, and a shadow listener with empty callbacks registered, even when the device
     * is unknown.
     */
    private void newFishState(String cid, String newFishState) {
        Device device = DeviceManager.getDevice(cid);

        if (device != null) {
            device.setFisheyeDeviceModel(newFishState);
            String[] array = newFishState.split(",");
            List<String> newFishStateList = new ArrayList<>(Arrays.asList(array));

            List<SubChannel> subChannelList = device.getSubChannelList();
            List<Channel> channelList = device.getChannelList();

            for (int i = 0; i < newFishStateList.size(); i++) {
                for (Channel channel : channelList) {
                    if (channel.getChannelNo() == i + 1) {
                        if (Integer.parseInt(newFishStateList.get(i)) == 0) {
                            channel.isFishEyeEnable = false;
                        } else {
                            channel.isFishEyeEnable = true;
                        }
                    }
                }
                for (SubChannel subChannel : subChannelList) {
                    if (subChannel.getId() == i + 1) {
                        if (Integer.parseInt(newFishStateList.get(i)) == 0) {
                            subChannel.isFishEyeEnable = false;
                        } else {
                            subChannel.isFishEyeEnable = true;
                        }
                    }
                }
            }

            // After the flags are updated, only sub-channels accepted by isFishEyeEnabled
            // are kept for the rebuilt window set.
            List<SubChannel> newSubChannelList = subChannelList.stream()
                    .filter(s -> isFishEyeEnabled(s))
                    .collect(Collectors.toList());

            // Each window is deleted through deleteWindow, which stops its core and clears its
            // state, before the entry is removed, so no old channel stays on a position.
            Map<Integer, SubChannel> channelMap = getVideoPlayer().getChannelMap();
            Iterator<Map.Entry<Integer, SubChannel>> iterator = channelMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, SubChannel> entry = iterator.next();
                int channelId = entry.getKey();
                deleteWindow(channelId);
                iterator.remove();
            }
            // Positions are reassigned from 0 in sub-channel list order; an existing core at a
            // position is reused and only missing cores are created.
            for (int i = 0; i < newSubChannelList.size(); i++) {
                SubChannel channel = newSubChannelList.get(i);

                getVideoPlayer().getChannelMap()
                        .put(i, channel);

                if (getVideoPlayer().getQvPc(i) == null) {
                    getVideoPlayer().getQvPcMap().put(i, new QvPlayerCore());
                }
            }
            getV().refreshPreview();

        }
        isSetFish = true;

        SdkDeviceCoreHelper.getInstance().queryDeviceList(false,true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<AppComResult<List<Device>>>(this) {
                    @Override
                    public void onCustomNext(@NonNull AppComResult<List<Device>> result) {
                        super.onCustomNext(result);
                    }
                });
        QvOpenSDK.getInstance().setOnDeviceStatusChangeByShadow(new QvOpenSDK.OnDeviceStatusChangeByShadowListener() {
            @Override
            public void onChange(QvMqttDeviceShadowMessage message) {
            }

            @Override
            public void onSubscribe(List<QvMqttDeviceShadowMessage> msgList) {
            }
        });
    }

    /**
     * QvCloud devices, and ip-add devices whose stored uid is "true", ask the web API first and
     * continue in handleSmartLightSupportReply. Others query the mode directly and handle codes
     * the same way. This path also stores the support flags on the channel itself.
     */
    private void querySmartLight(QvPlayerCore core, SubChannel ch, int globalPos) {
        Device device = DeviceManager.getDevice(ch.getCid());
        if (device != null && (device.isQvCloudDevice()
                || (device.isIpAdd() && QvDeviceBean_Table.getUid(device.getCid()).equals("true")))) {
            getV().showLoading();
            ((PreviewContractQv.Model) getM()).getIsSupportSmartLight(ch,
                    result -> handleSmartLightSupportReply(core, ch, globalPos, result));
        } else {
            ((PreviewContractQv.Model) getM()).querySmartLightMode(core, ch.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CustomObserver<Pair<Integer, boolean[]>>(this) {
                        @Override
                        public void onCustomNext(Pair<Integer, boolean[]> result) {
                            super.onCustomNext(result);
                            int value = result.first;
                            if (value < 0) {
                                int strId;
                                switch (value) {
                                    case -10:
                                        strId = R.string.taltalia_key_preview_no_support_smart_light;
                                        ch.getChanAbility().setSmartLight(0);
                                        break;
                                    case -2:
                                        strId = R.string.general_query_timeout;
                                        break;
                                    default:
                                        strId = R.string.general_query_fail;
                                        break;
                                }
                                if (getPlayWindow().getCurrentPosition() == globalPos && isViewAttached()) {
                                    getV().showMessage(strId);
                                }
                                return;
                            }

                            if (!result.second[0] && !result.second[1] && !result.second[2]) {
                                ch.getChanAbility().setSmartLight(0);
                                if (getPlayWindow().getCurrentPosition() == globalPos && isViewAttached()) {
                                    getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
                                }
                                return;
                            }

                            getVideoPlayer().getSmartList().put(globalPos, value);
                            ch.getChanAbility().setSmartLight(1);
                            if (getPlayWindow().getCurrentPosition() == globalPos && isViewAttached()) {
                                supportArr = result.second;
                                ch.setSupportArr(supportArr);

                                getV().showSmartLightSwitchView(value, result.second);

                                mSecondMenuType = 3;
                                getV().showSecondMenuView(mSecondMenuType, ScreenUtils.isPortrait(getContext()));
                            }
                        }

                        @Override
                        public void onCustomError(Throwable e) {
                            super.onCustomError(e);
                        }
                    });
        }
    }

    @Override
    public void alarmVoiceLightSwitch() {
        getV().showalarmVoiceLightSwitchView();
    }

    /**
     * Refreshes the smart-light state of the selected window without user-facing errors, except
     * for unsupported while menu 3 is open. Position, core and channel are captured first, so a
     * late answer is written to the right entry. The view is touched only if that position is
     * still selected.
     */
    @Override
    public void correctSmartLightBackground() {
        final int globalPos = getPlayWindow().getCurrentPosition();
        QvPlayerCore qvPc = getCurrentPc();
        SubChannel sc = getVideoPlayer().getChannelMap().get(globalPos);
        if (sc == null)
            return;
        Device device = DeviceManager.getDevice(sc.getCid());
        // Same QvCloud or ip-add uid "true" rule as querySmartLight decides between the web
        // support check and a direct mode query.
        if (device != null && (device.isQvCloudDevice() || device.isIpAdd() && QvDeviceBean_Table.getUid(device.getCid()).equals("true"))) {
            getM().getIsSupportSmartLight(sc, result -> onSmartLightSupportResult(qvPc, sc, globalPos, result));
        } else {
            getM().querySmartLightMode(qvPc, sc.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CustomObserver<Pair<Integer, boolean[]>>(this, false) {
                        @Override
                        public void onCustomNext(Pair<Integer, boolean[]> pair) {
                            super.onCustomNext(pair);
                            int smartLight = pair.first;
                            if (smartLight < 0) {
                                if (smartLight == -10) {
                                    sc.getChanAbility().setSmartLight(0);
                                    if (getPlayWindow().getCurrentPosition() != globalPos || !isViewAttached()) {
                                        return;
                                    }
                                    if (getSecondMenuType() == 3) {
                                        getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
                                        smartLightMenuSwitch();
                                    }
                                }
                            } else {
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
     * Only a selected channel that is playing and reports smart-light support is re-queried;
     * otherwise the switch view is reset to 0.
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
        // A position without a task receives a null value after the swap; deleteWindow checks for
        // null before cancelling.
        TimerTask task = snapThumbnailTaskList.get(position);
        TimerTask otherTask = snapThumbnailTaskList.get(otherPosition);
        snapThumbnailTaskList.put(position, otherTask);
        snapThumbnailTaskList.put(otherPosition, task);
    }

    /**
     * The loading indicator stays up through a -1 answer until the preset count has been checked.
     */
    @Override
    public void addPreset(QvPlayerCore qvPc, PTZPresetBean bean) {
        if (qvPc == null) {
            return;
        }
        getV().showLoading();
        getM().addPreset(qvPc, bean, ret -> onAddPresetSaved(qvPc, ret));
    }

    /**
     * Same save as addPreset, but a guard preset also becomes the device's guard position after
     * the save.
     */
    @Override
    public void addPresetAndUpdate(QvPlayerCore qvPc, PTZPresetBean bean) {
        if (qvPc == null) {
            return;
        }
        getV().showLoading();
        getM().addPreset(qvPc, bean, ret -> onAddPresetAndUpdateSaved(bean, qvPc, ret));
    }

    /**
     * Requires a playing, non-privacy channel of a known device. The unsupported message is shown
     * when neither the legacy nor the new alarm-out ability is present and the device is either
     * not HsCloud or is an ip-add device whose support-config string is "true". The new ability
     * takes precedence; the legacy query runs with a 30-second timeout.
     */
    @Override
    public void alarmOutputSwitch() {
        if (currentPcIsPlaying()) {
            int globalPos = getPlayWindow().getCurrentPosition();
            SubChannel channel = getVideoPlayer().getChannel(globalPos);
            if (channel == null || channel.isPrivacyMode) {
                return;
            }

            Device device = DeviceManager.getDevice(channel.getCid());
            if (device == null) {
                return;
            }

            boolean isAbilityAlarmOut = device.getDeviceAbility().isSupportAlarmOut();
            boolean isSupportConfig = device.getDeviceAbility().isSupportNewAlarmOut();
            if (!isAbilityAlarmOut
                    && (!device.isHsCloudDevice() || device.isIpAdd() && device.getIsSupportConfig().equals("true"))
                    && !isSupportConfig) {
                getV().showMessage(R.string.taltalia_key_preview_no_support_alarm_output);
                return;
            }
            getV().showLoading();
            if (isSupportConfig) {
                getM().getNewAlarmOutConfig(channel, result -> onAlarmOutputQueryResult(device, result));
            } else {
                if (isAbilityAlarmOut) {
                    // The wait is started before the query, so onAlarmOutputTimeout can mark a
                    // late answer to be ignored.
                    qvObservable = RxJavaUtils.WaitEx2(30000L, () -> onAlarmOutputTimeout());
                    getM().getAlarmOutConfig(channel.getCid(), channel.getId(), result -> onAlarmOutputQueryLegacyResult(device, result));
                }
            }
        }
    }

    /**
     * Needs an attached view and a playing selected core. Multi-four IoT devices restart the core
     * at position 0 when it is in state 5, and refuse audio while the device is talking. Zero
     * channels are refused. Other devices refuse audio while the selected core is talking,
     * otherwise the base class toggles it.
     */
    @Override
    public void audioSwitch() {
        if (!isViewAttached() || !currentPcIsPlaying()) {
            return;
        }

        int currentPos = getPlayWindow().getCurrentPosition();
        SubDevice subDevice = getVideoPlayer().getChannel(currentPos);
        if (subDevice != null && subDevice.getDevice().isMultiFourIotForCategory()) {
            QvPlayerCore pc = getVideoPlayer().getQvPc(0);
            if (pc.getPlayerState() == 5) {
                play(0, pc);
            }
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
     * The serial switch applies only to a multi-four IoT device when the caller's flag, the
     * staggered-switching ability, is true.
     */
    private boolean shouldSerialSwitchStream(Device device, boolean selectAll) {
        return device != null && device.isMultiFourIotForCategory() && selectAll;
    }

    /**
     * Switches every window of the prototype's device to newStream one channel at a time, in
     * sub-channel id order. Windows already on that stream are skipped. One window lacking support
     * for the stream aborts the whole switch before anything changes. Recordings are stopped
     * first, and the result is reported once for the batch.
     */
    private void serialSwitchStream(SubChannel prototype, int newStream) {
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
            // Support is looked up at index newStream - 1, so stream 3 checks index 2; that stream
            // gets its own message.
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

        // Nothing is sent, and no loading shown, when every matching window already uses the
        // stream.
        if (positions.isEmpty()) {
            return;
        }

        Collections.sort(positions, (first, second) -> compareBySubChannelId(first, second));
        for (Integer position : positions) {
            QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(position);
            if (pc != null && pc.isRecording()) {
                stopRecord(position, pc);
            }
        }

        serialStreamSwitching = true;
        if (isViewAttached()) {
            getV().showLoading();
        }

        AtomicInteger successCount = new AtomicInteger();
        AtomicBoolean hasFailed = new AtomicBoolean(false);
        // concatMap subscribes to one request at a time, so the device receives the switches in
        // order, and each later one starts 300 ms after the previous one.
        Observable.fromIterable(positions)
                .concatMap(position -> createStreamSwitchRequest(successCount, newStream, model, hasFailed, oldStreams, position))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> onSerialStreamSwitchFinished())
                .subscribe(new SimpleObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getV().hideLoading();
                            getV().showStreamSwitchView(prototype.getPreviewStream());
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

    /**
     * Clears the all-stop state and the stop flag of every channel. It then starts each
     * non-playing core on the current page through setPlayParams without audio. With 4 windows on
     * page 2, positions 8 through 11 are considered. The selected core is set first.
     */
    @Override
    public void allPlaySwitch() {
        getPlayWindow().setAllStop(false);
        if (getVideoPlayer().getQvPcMap() == null) {
            return;
        }

        for (Integer key : getVideoPlayer().getChannelMap().keySet()) {
            SubChannel subChannel = getVideoPlayer().getChannelMap().get(key);
            if (subChannel != null) {
                subChannel.setStop(false);
            }
        }

        int show_num = getPlayWindow().getWindowNum();
        int end = (getPlayWindow().getCurrentPage() + 1) * show_num;
        int start = getPlayWindow().getCurrentPage() * show_num;
        setCurrentPc(getVideoPlayer().getQvPcMap().get(getPlayWindow().getCurrentPosition()));
        for (Integer key : getVideoPlayer().getQvPcMap().keySet()) {
            if (key >= end || key < start) {
                continue;
            }

            QvPlayerCore qvPc = getVideoPlayer().getQvPcMap().get(key);
            if (qvPc == null || QvPlayerCoreApi.isPlaying(qvPc)) {
                continue;
            }
            SubChannel subChannel = getVideoPlayer().getChannelMap().get(key);
            if (subChannel != null) {
                if (!TextUtils.isEmpty(qvPc.getCid())) {
                    setPlayParams(key, qvPc, subChannel, false);
                    getVideoPlayer().getPlayerItem(key).setNeedAudio(false);
                } else {
                    setPlayParams(key, qvPc, subChannel, false);
                }
            }
        }
    }

    /**
     * Marks the grid as all-stopped before stopAll, so dealPlayStateChange and allPlaySwitch see
     * the state.
     */
    @Override
    public void allStopSwitch(boolean canClickPlayWindow, boolean showOnlyLoading) {
        getPlayWindow().setAllStop(true);
        stopAll(canClickPlayWindow, showOnlyLoading);
    }

    /**
     * Positions are counted from 0 up to the number of cores, so with 5 cores positions 0 through
     * 4 get the add button back and their progress and refresh buttons hidden.
     */
    @Override
    public void clearAllView() {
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

    /**
     * After the base update, the extra menus are set from the selected channel. Without a core or
     * channel, or without a device, they are hidden. For a playing or paused core, fisheye,
     * light-and-voice, human-track and talk states are shown. Otherwise talk, lights and fisheye
     * are hidden, and privacy and human-track keep their support flags.
     */
    @Override
    protected void correctBottomMenuStatus(int position) {
        super.correctBottomMenuStatus(position);
        QvPlayerCore qvPc = getCurrentPc();
        SubChannel s = getVideoPlayer().getChannel(position);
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
            if (device.isIpAdd() && QvDeviceBean_Table.getUid(device.getCid()).equals("false")) {
                getV().showFishEyeEnable(false);
            } else {
                getV().showFishEyeEnable(device.isFishDevice());
            }

            // A value of 3 in all three light states hides the light-and-voice menu. The map keys
            // 2, 3 and 4 match the keys reported to onGetLightAlarmState.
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
            getV().refreshHumanTrackViewState(s.isHumanTrackState == 0);

            // Talk for multi-four IoT devices is tracked on the Device, for others on the core.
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

    /**
     * Selects a window. The core becomes current, playback mode is reloaded, and
     * delete-by-long-press is enabled only for a live core with a cid outside PTZ mode. When the
     * selection really changed, the background, record, audio and talk buttons and bottom menu
     * follow the new window. A smart-light check is requested for the next playing state, and the
     * second menu closes unless its type is 2.
     */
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
        // No core, a stopped core or a core without a cid disables the delete popup.
        if (qvPc == null || qvPc != null && currentPcIsStop() || qvPc != null && TextUtils.isEmpty(qvPc.getCid())) {
            if (gridView != null) {
                gridView.setIsPopDeleteView(false);
            }
        } else {
            if (gridView != null) {
                if (isPtzMode()) {
                    gridView.setLongClickEnable(false);
                    gridView.setIsPopDeleteView(false);
                } else {
                    Device device = DeviceManager.getDevice(qvPc.getCid());
                    if (device != null) {
                        gridView.setLongClickEnable(!device.isMultiFourIotForCategory());
                    } else {
                        gridView.setLongClickEnable(true);
                    }

                    gridView.setIsPopDeleteView(true);
                }
            }
        }


        // Per-window buttons are only recomputed when the click moved the selection, per
        // isChangeSelectWindow.
        if (getPlayWindow().isChangeSelectWindow(lastPosition, lastSelectWindow, currentPosition)) {
            getV().changeSelectedWindowBg(currentPosition);
            getPlayWindow().setLastItemPosition(lastPosition, lastSelectWindow, currentPosition);
            correctSubMenuState(true);
            SubChannel s = getVideoPlayer().getChannelMap().get(currentPosition);
            if (qvPc != null && s != null && !s.isStop()) {
                getV().showRecordSwitchView(currentPosition, qvPc.isRecording());
                Device device = DeviceManager.getDevice(getCurrentPc().getCid());
                // On a multi-four IoT device, audio is read from the core at position 0 and talk
                // from the device flag; while talking, audio is shown off.
                if (device != null && device.isMultiFourIotForCategory()) {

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

        // dealPlayStateChange checks smart light once, on the next state 4 of the selected window,
        // and then clears this flag.
        getVideoPlayer().setNeedCheckSmartLight(true);
        if (qvPc != null) {
            getV().enableFluentView(!qvPc.isAvi());
        }
        if (mSecondMenuType != 2) {
            getV().showSecondMenuView(0, ScreenUtils.isPortrait(getContext()));
        }
    }

    /**
     * Leaves PTZ through mode 2, clears the grid's double-tap flag 150 ms later, and enables
     * paging again unless the window is still in PTZ mode. With the bottom PTZ button, a
     * remembered multi-window count is restored.
     */
    @Override
    public void closePtzModeSwitch() {
        switchPlayMode(2);
        mHandler.postDelayed(() -> resetChildDoubleTap(), 150);

        boolean isPtzMode = getPlayWindow().isPtzMode();
        getV().getPagedGrid().setScrollAble(!isPtzMode);
        if (AppConfig.IS_MOVE_PTZ_BTN_TO_BOTTOM) {
            // move the position of the PTZ button to the bottom
            if (getPlayWindow().getLastWindowNum() != 1 && isViewAttached()) {
                getV().changeWindowNum(getPlayWindow().getLastWindowNum());
            }
        }
    }

    public boolean[] getSupportArr() {
        return supportArr;
    }

    public LinkedHashMap<Integer, TimerTask> getSnapThumbnailTaskList() {
        return snapThumbnailTaskList;
    }

    /**
     * After the base handling, each playing update advances the window's thumbnail countdowns.
     */
    @Override
    protected void dealPlayingState(int position) {
        super.dealPlayingState(position);
        dealThumbnailCountDown(position);
    }

    // 处理正在连接的状态
    @Override
    public void dealConnectingState(int position) {
        // A connecting window shows only its progress bar.
        if (isViewAttached()) {
            getV().showPlayWindowAddBtnView(position, false);
            getV().showPlayWindowProgressBarView(position, true);
            getV().showPlayWindowRefreshBtnView(position, false);
        }
    }

    /**
     * Recomputes page, index and total item count after a window-count change, then updates the
     * grid. Going to one window, the total covers at least the old page, capped at 256. Between
     * two multi-window counts, the clicked position is kept, clamped to the last used slot. Going
     * from one window to several, the total becomes a page count. A newTotalNum of 0 or more from
     * the caller is kept as the total.
     */
    @Override
    public void onWindowNumChange(int lastWindowNum, int windowNum, int globalPos, boolean isForceChange, boolean resetData, int newTotalNum) {
        if (windowNum != 1) {
            getV().showZoomSizeView("", false);
        }

        if (isForceChange || lastWindowNum != windowNum) {
            getPlayWindow().getLastStateDesList().clear();

            if (windowNum == 1) {
                // 由多窗口转换为单窗口
                int totalNum = 0;
                for (int i : getVideoPlayer().getChannelMap().keySet()) {
                    if (i > totalNum) {
                        totalNum = i;
                    }
                }

                // 未加上新播放item前的总播放数
                int oldTotalNum = totalNum + 1;
                // Worked example with 4 windows on page 1: currentPage is 8. A highest used
                // position of 9 gives oldTotalNum 10 > 8, so 10/4 + 1 = 3 pages and newTotalNum
                // 12. A highest position of 5 gives 6 ≤ 8, so newTotalNum stays 8.
                if (lastWindowNum != windowNum) {
                    // A previous count of 0 is treated as 4 for the page arithmetic.
                    if (lastWindowNum == 0) {
                        lastWindowNum = 4;
                    }
                    getPlayWindow().setLastGlobalPos(globalPos);
                    int currentPage = (getPlayWindow().getCurrentPage() + 1) * lastWindowNum;
                    int oneTotalPage;

                    if (newTotalNum < 0) {
                        if (oldTotalNum > currentPage) {
                            // 当前页满的情况下多宫格转单宫格后可以作为底
                            oneTotalPage = oldTotalNum % lastWindowNum == 0 ? oldTotalNum / lastWindowNum : (oldTotalNum / lastWindowNum + 1);
                            newTotalNum = oneTotalPage * lastWindowNum;
                        } else {
                            // 多宫格转单宫格后所占页数只跟当前页数相关
                            newTotalNum = (getPlayWindow().getCurrentPage() + 1) * lastWindowNum;
                        }
                    }

                    getPlayWindow().setCurrentIndex(0);
                } else {
                    getPlayWindow().setLastGlobalPos(globalPos);
                    if (newTotalNum < 0) {
                        newTotalNum = oldTotalNum;
                    }
                }
                // 如果newTotalNum<0，表示由多转单,需要根据旧宫格模式当前页计算新的总数,否则直接使用传递来的新的总数
                getPlayWindow().setCurrentPage(globalPos);

                // newTotalNum超过256，默认为256
                if (newTotalNum > 256) {
                    newTotalNum = 256;
                }
                if (isViewAttached()) {
                    getV().showPagedGridCurrentPage(getPlayWindow().getCurrentPage());
                    getV().changeSelectedWindowBg(globalPos);
                }
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), globalPos);
            }

            if (lastWindowNum != 1 && windowNum != 1) {
                // 多宫格转换到多宫格,当前页和点击的按钮始终保持一致
                int totalNum = 0;
                for (int i : getVideoPlayer().getChannelMap().keySet()) {
                    if (i > totalNum) {
                        totalNum = i;
                    }
                }

                // Example with 4 windows: globalPos 14 would be page 3, index 2. If the highest
                // used position is 5, page 3 is past page 1, so the selection moves to page 1,
                // index 1.
                int currentTotalPage = globalPos / windowNum;
                int currentIndex = globalPos % windowNum;

                // 如果点击的按钮没有超出总数就按计算来,超出总数,就正常规则
                if (globalPos > totalNum) {

                    // 最新的总长除于宫格
                    int newTotalPage = totalNum / windowNum;

                    // 如果当前不是所有宫格都满屏,则需判断,始后显示在最后一个宫格处
                    if (currentTotalPage > newTotalPage) {
                        currentTotalPage = newTotalPage;
                        currentIndex = totalNum % windowNum;
                    }
                }

                getPlayWindow().setCurrentIndex(currentIndex);
                getPlayWindow().setCurrentPage(currentTotalPage);
                if (isViewAttached()) {
                    getV().showPagedGridCurrentPage(getPlayWindow().getCurrentPage());
                    getV().changeSelectedWindowBg(globalPos);
                }
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), getPlayWindow().getCurrentPosition());
            }

            if (lastWindowNum == 1 && windowNum != 1) {
                // 单窗口转化为多窗口后，点击了哪个按钮就点击窗口设置为该按钮
                // 当前位置
                getPlayWindow().setCurrentIndex(globalPos % windowNum);
                getPlayWindow().setCurrentPage(globalPos / windowNum);
                if (isViewAttached()) {
                    getV().showPagedGridCurrentPage(getPlayWindow().getCurrentPage());
                    getV().changeSelectedWindowBg(globalPos);
                }
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), globalPos);

                getPlayWindow().setLastGlobalPos(-1);

                int totalPage;
                // totalPage is measured in the old single-window layout, so it equals the page
                // number plus one.
                totalPage = (getPlayWindow().getCurrentPage() + 1) * lastWindowNum;

                int totalNum = 0;
                for (int i : getVideoPlayer().getChannelMap().keySet()) {
                    if (i > totalNum) {
                        totalNum = i;
                    }
                }
                if (globalPos > totalNum) {
                    totalNum = globalPos;
                }

                // Example from one window to 4, globalPos 6: page 1, index 2, and totalPage 2. A
                // highest used position of 9 makes totalNum 10 > 2, so newTotalNum 10, which
                // becomes 10/4 + 1 = 3 pages.
                totalNum = totalNum + 1;
                if (newTotalNum < 0) {
                    if (totalNum > totalPage) {
                        //迁移底部位置矫正
                        newTotalNum = totalNum;
                    } else {
                        newTotalNum = totalPage;
                    }
                }

                // Unlike the branches above, newTotalNum is turned into a number of pages here,
                // rounding up.
                if (newTotalNum % windowNum != 0) {
                    newTotalNum = (newTotalNum / windowNum) + 1;
                } else {
                    newTotalNum = (newTotalNum / windowNum);
                }

            }
            LogUtil.i("onWindowNumChanged mCurrentPos=" + getPlayWindow().getCurrentIndex() + ";currentPage=" + getPlayWindow().getCurrentPage() + "position=" + getPlayWindow().getCurrentPosition());
            if (isViewAttached()) {
                getV().updatePlayAdapterParam(resetData, newTotalNum);
            }
        }
        if (isViewAttached()) {
            getV().refreshPagedGridView(getPlayWindow().getPlayMode(), globalPos);
        }
    }

    /**
     * Toggles between tile and equal-proportion display and pushes 1 for equal proportion, 0 for
     * tile, to every core through the model. Any other current mode leaves the view mode alone and
     * sends 0.
     */
    @Override
    public void corridorModeSwitch() {
        int corridorMode = 0;
        switch (getPlayWindow().getPlayViewMode()) {
            case TILE_MODE:
                getPlayWindow().setPlayViewMode(PlayViewMode.EQUAL_PROPORTION_MODE);
                if (isViewAttached()) {
                    getV().showCorridorModeSwitchView(true);
                }
                corridorMode = 1;
                break;
            case EQUAL_PROPORTION_MODE:
                getPlayWindow().setPlayViewMode(PlayViewMode.TILE_MODE);
                if (isViewAttached()) {
                    getV().showCorridorModeSwitchView(false);
                }
                corridorMode = 0;
            default:
                break;
        }
        // 更新整体播放画面模式（平铺/等比例）
        getM().updatePlayViewMode(getVideoPlayer().getQvPcMap(), corridorMode);
    }

    /**
     * Syncs the stream and smart-light menus with the selected window. isSilent as passed controls
     * whether the unsupported and zero-channel messages appear. An open stream or smart-light menu
     * is closed for a zero channel or a core in state 5, 2 or 19. A missing channel or core resets
     * everything, showing stream 2 when there is no channel.
     */
    @Override
    public void correctSubMenuState(boolean isSilent) {
        if (!isViewAttached()) {
            return;
        }
        int position = getPlayWindow().getCurrentPosition();
        SubChannel channel = getVideoPlayer().getChannelMap().get(position);
        QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(position);

        if (channel != null && pc != null) {
            getV().showStreamSwitchView(channel.getPreviewStream());

            // Ability 0 means unsupported: the switch view is reset and an open smart-light menu
            // closed.
            if (channel.getChanAbility().getSmartLight() == 0) {
                getV().showSmartLightSwitchView(0);
                if (getSecondMenuType() == 3) {
                    if (isSilent) {
                        getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
                    }
                    smartLightMenuSwitch();
                }
            } else {
                getV().showSmartLightSwitchView(getVideoPlayer().getSmartList().get(position, 0));
            }

            if ((getSecondMenuType() == 1 || getSecondMenuType() == 3)) {
                int state = pc.getPlayerState();
                if (channel.isZeroChannel() || state == 5 || state == 2 || state == 19) {
                    restoreWindowNumSwitchMenu();
                }
                if (isSilent && channel.isZeroChannel() && !currentPcIsStop()) {
                    getV().showMessage(R.string.taltalia_key_device_zero_not_support);
                }
            }

        } else {
            getV().showStreamSwitchView(channel != null ? channel.getPreviewStream() : 2);
            getV().showSmartLightSwitchView(0);
            getV().showPtzOpenView(false);
            getV().showMicTalkView(false);
            restoreWindowNumSwitchMenu();
        }
    }

    /**
     * When the add button is shown after a failure, a pending fisheye change first triggers
     * refreshDevice once. A per-position counter then limits automatic reconnects: restarts happen
     * when the counter is 0 or 5. That means the first and sixth failures restart the core, and
     * the counter keeps rising after that. Stopped channels are not retried.
     */
    @Override
    protected void dealPlayFailState(int position, boolean showAddButton) {
        super.dealPlayFailState(position, showAddButton);
        if (showAddButton) {
            if (isSetFish) {
                isSetFish = false;
                refreshDevice();
            }

            int count = getVideoPlayer().getReconnectList().get(position, 0);
            QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(position);
            SubChannel channel = getVideoPlayer().getChannelMap().get(position);

            if (channel != null) {
                if (channel.isStop()) {
                    return;
                }
                if (pc != null && (count == 0 || count == 5)) {
                    stopPlayerCore(pc, true);
                    setPlayParams(position, pc, channel, true);
                }
                count++;
                getVideoPlayer().getReconnectList().put(position, count);
            }
        }

    }

    @Override
    public int getSecondMenuType() {
        return mSecondMenuType;
    }

    /**
     * Opens talk for one channel with forceRelease true. On a multi-four IoT device the core at
     * position 0 is restarted first when it sits in state 5. The result goes to
     * onOpenTalkFourIotResult with the sub-channel found now, which may be null.
     */
    @Override
    public void openTalkFourIot(int channelNo) {
        if (!isViewAttached()) {
            return;
        }
        getV().showLoading();
        QvPlayerCore pc = getCurrentPc();
        int position = getPlayWindow().getCurrentPosition();
        SubChannel subChannel = getVideoPlayer().getChannel(position);
        if (subChannel != null) {
            Device device = subChannel.getDevice();
            if (device.isMultiFourIotForCategory()) {
                QvPlayerCore qvPcMap0 = getVideoPlayer().getQvPc(0);
                if (qvPcMap0.getPlayerState() == 5) {
                    play(0, qvPcMap0);
                }
            }
        }

        getM().openTalkSwitch(pc, channelNo, true, code -> onOpenTalkFourIotResult(subChannel, code));
    }

    /**
     * The model's preset photo named "temp" for this core.
     */
    @Override
    public File getPresetPhoto(QvPlayerCore pc) {
        return getM().getPresetPhoto(pc, "temp");
    }

    /**
     * The second argument is handed to onPtzPresetAllInfoResult as its window value, and the cid
     * is captured before the request.
     */
    @Override
    public void getPTZPresetAllInfo(QvPlayerCore pc, int resultCode) {
        if (pc == null) {
            return;
        }
        getV().showLoading();
        final String cid = pc.getCid();
        getM().getPTZPresetAllInfo(cid, result -> onPtzPresetAllInfoResult(cid, pc, resultCode, result));
    }

    /**
     * Uses the PTZ control spinner rather than the global loading; onGetPresetListResult hides it.
     */
    @Override
    public void getPresetList(QvPlayerCore pc) {
        if (pc == null) {
            return;
        }
        // 显示预置点设置的loading(圆圈)
        getV().showPTZControlLoading(true);
        getM().getPresetList(pc, result -> onGetPresetListResult(pc, result));
    }

    /**
     * The same list object is passed back to the view on success so it can remove those presets.
     */
    @Override
    public void deletePreset(QvPlayerCore pc, List<PTZPresetBean> presetBean) {
        if (pc == null) {
            return;
        }
        getV().showLoading();
        getM().deletePreset(pc, presetBean, code -> onDeletePresetResult(pc, presetBean, code));
    }

    /**
     * Same deletion as deletePreset; the caller's listener is told 0 after the view updates.
     */
    @Override
    public void deletePresetNew(QvPlayerCore pc, List<PTZPresetBean> presetBean, SimpleLoadListener listener) {
        if (pc == null) {
            return;
        }
        getV().showLoading();
        getM().deletePreset(pc, presetBean, code -> onDeletePresetNewResult(pc, presetBean, listener, code));
    }

    /**
     * Needs a playing, non-zero channel of a known device; the face menu opens only when the
     * device reports face-compare support.
     */
    @Override
    public void faceMenuSwitch() {

        // 当前窗口未在播放时直接返回
        if (!currentPcIsPlaying()) {
            return;
        }


        if (currentIsZeroChannel() && isViewAttached()) {
            getV().showNoSupportZeroChannelView();
            return;
        }

        int position = getPlayWindow().getCurrentPosition();
        SubDevice subDevice = getVideoPlayer().getChannelMap().get(position);
        if (subDevice == null) {
            return;
        }

        Device mDevice = DeviceManager.getDevice(subDevice.getCid());
        if (mDevice == null) {
            return;
        }
        if (mDevice.getDeviceAbility().isSupportFaceCompare()) {
            getV().showFaceMenuPopView();
        } else {
            getV().showMessage(R.string.taltalia_face_no_support_face_func);
        }
    }

    /**
     * Needs a non-zero channel on a core in state 4. A state of 0 becomes 1 and 1 becomes 0, each
     * with its message. Any other value, such as -99, is sent unchanged. The core receives the
     * value as light-alarm key 5, the key onGetLightAlarmState uses for human tracking.
     */
    @Override
    public void humanTrackSwitch() {
        if (currentIsZeroChannel() && isViewAttached()) {
            getV().showNoSupportZeroChannelView();
            return;
        }
        QvPlayerCore pc = getCurrentPc();
        // Any player state other than 4 ends here, and so does a missing player.
        if (pc == null || pc.getPlayerState() != 4) {
            return;
        }

        int position = getPlayWindow().getCurrentPosition();
        SubChannel c = getVideoPlayer().getChannelMap().get(position);
        if (c == null) {
            return;
        }
        QvPlayerCore pcHumanTrack = getCurrentPc();
        if (c.isHumanTrackState == 0) {
            c.isHumanTrackState = 1;
            getV().showMessage(R.string.key_humantrack_disable_message);
        } else if (c.isHumanTrackState == 1) {
            c.isHumanTrackState = 0;
            getV().showMessage(R.string.key_humantrack_enable_message);
        }
        pcHumanTrack.setLightAlarmState(5, c.isHumanTrackState);
    }

    /**
     * After the base handling, a device that asks for time sync is synced once its window finishes
     * connecting.
     */
    @Override
    protected void onPlayComplete(int position) {
        super.onPlayComplete(position);
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(position);
        if (subChannel != null && subChannel.getDevice() != null) {
            if (subChannel.getDevice().isNeedTimeSync()) {
                DeviceHelper.getInstance().timeSync(subChannel.getDevice());
            }
        } else {
            LogUtil.e("device info error");
        }
    }

    /**
     * Handles every state update. Talk on other windows is stopped before the base class runs.
     * Nothing more happens while preparePcList is changing windows. Otherwise the window, record
     * icon and frame rate of the selected window are updated, and smart light is checked once on
     * state 4. The global cancel and continue flags are consumed to stop or restart all windows.
     */
    @Override
    protected void dealPlayStateChange(PlayStateResponse response) {
        int curPos = getPlayWindow().getCurrentPosition();
        correctTalkPlay(curPos);
        super.dealPlayStateChange(response);
        if (getPlayWindow().isChangeWindow()) {
            return;
        }
        updatePlayWindowByState(response.getGlobalPos(), response.getPlayState());
        correctDevRecordStatus(response.getGlobalPos());
        correctWindowMenuState(response);
        // The frame rate is shown for the selected window only while the watch subscription is
        // live; states 0 and 5 show 0.
        if (!mWatchPlayStateDisposable.isDisposed() && getPlayWindow().getCurrentPosition() == response.getGlobalPos()) {
            if (response.getPlayState() != 0 && response.getPlayState() != 5) {
                getV().showFrameRateView(response.getFrameBitRate());
            } else if (isViewAttached()) {
                getV().showFrameRateView(0);
            }
        }
        if (response.getPlayState() == 4 && response.getGlobalPos() == curPos && getVideoPlayer().isNeedCheckSmartLight()) {
            smartLightPositionChange();
            getVideoPlayer().setNeedCheckSmartLight(false);
        }

        if (Constants.isClickedCancel) {
            if (!getPlayWindow().isAllStop()) {
                allStopSwitch(true, false);
            }
            Constants.isClickedCancel = false;
        }
        // Continue restarts all windows only once all-stop is set and a window reports state 5;
        // the preview flag is then consumed.
        if (Constants.isClickedContinue && Constants.isClickedContinueInPreview && getPlayWindow().isAllStop() && response.getPlayState() == 5) {
            allPlaySwitch();
            Constants.isClickedContinueInPreview = false;
        }
    }

    /**
     * Starts from the default PreviewMenuEnable and refines it from the selected device.
     * Single-channel devices need intercom ability for the mic, multi-channel ones get it. Powers:
     * an empty string enables PTZ and playback, otherwise "2" enables PTZ and "3" playback, so
     * "1,3" enables playback only. Smart light needs ip-add or the ability and is off for IoT
     * devices; alarm out follows its ability.
     */
    @Override
    public PreviewMenuEnable getBottomMenuEnableState() {
        PreviewMenuEnable menuEnable = new PreviewMenuEnable(true, true, false, false, false);
        int position = getPlayWindow().getCurrentPosition();
        SubDevice subDevice = getVideoPlayer().getChannel(position);
        if (subDevice == null) {
            return menuEnable;
        }

        Device device = DeviceManager.getDevice(subDevice.getCid());
        if (device == null) {
            return menuEnable;
        }

        if (device.getChannelList().size() == 1) {
            if (device.getDeviceAbility().isSupportDeviceIntercom()) {
                menuEnable.setMicEnable(true);
            } else {
                menuEnable.setMicEnable(false);
            }
        } else {
            menuEnable.setMicEnable(true);
        }

        if (subDevice.getPowers().equals("")) {
            menuEnable.setPtzEnable(true);
            menuEnable.setPlayBackEnable(true);
        } else {
            // The powers string is also written into the device's permission info, so reading the
            // menu state updates the device.
            device.getDevicePermissionInfo().setData(subDevice.getPowers());
            String[] devicePowers = subDevice.getPowers().split(",");
            for (String s : devicePowers) {
                if (s.equals("2")) {
                    menuEnable.setPtzEnable(true);
                }
                if (s.equals("3")) {
                    menuEnable.setPlayBackEnable(true);
                }
            }
        }

        boolean isSmartLightEnable = device.isIpAdd() || device.getDeviceAbility().isSupportSmartLight();
        if (device.isIotDevice()) {
            isSmartLightEnable = false;
        }
        boolean isAlarmOutEnable = device.getDeviceAbility().isSupportAlarmOut();

        menuEnable.setSmartLightEnable(isSmartLightEnable);
        menuEnable.setAlarmOutEnable(isAlarmOutEnable);

        return menuEnable;
    }

    /**
     * Removes "cid_id" from the persisted human-track list; when it is not there, the stored list
     * is left untouched.
     */
    public void deleteDeviceShowHumanTrack(SubChannel channel) {
        // 1.取出缓存的设备，将要删除的设备去掉
        List<String> deviceList = ListUtils.getStringToListData(SpUtil.getInstance().getShowHumanTrackDevice());
        if (deviceList.contains(channel.getCid() + "_" + channel.getId())) {
            deviceList.remove(channel.getCid() + "_" + channel.getId());
        } else {
            return;
        }
        // 2.将删除过的重新缓存起来
        String s = ListUtils.getListToStringData(deviceList);
        SpUtil.getInstance().setShowHumanTrackDevice(s);
    }

    /**
     * Removes a window. The snapshot task is cancelled, recording stopped before the core, channel
     * flags reset, and the core stopped. Channel and item are removed, and playback caches under
     * "cid,channelNo" cleared. Smart-light and record-type entries are dropped and the menus
     * reset. Keep-screen-on is cleared once no cores remain in the map.
     */
    @Override
    public void deleteWindow(int position) {

        TimerTask task = snapThumbnailTaskList.get(position);
        if (task != null) {
            task.cancel();
        }

        QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(position);
        if (pc == null) {
            return;
        }

        if (pc.isRecording()) {
            stopRecord(position, pc);
        }
        SubChannel channel = getVideoPlayer().getChannelMap().get(position);
        if(channel != null){
            channel.isPrivacyModeUp = false;
            channel.isPrivacyMode = false;
            channel.isSupportHumanTrackState = -99;
            channel.isHumanTrackState = -99;
        }

        stopPlayerCore(pc, true);
        dealStopState(position);
        getVideoPlayer().getChannelMap().remove(position);
        getVideoPlayer().removePlayerItem(position);

        // 清空回放数据表缓存
        String channelNo = pc.getCid() + "," + pc.getChannelNo();
        if (getVideoPlayer().getPlayBackModeMap().containsKey(channelNo)) {
            getVideoPlayer().getPlayBackModeMap().remove(channelNo);
            getV().switchPlaybackMode(false);
        }
        if (getVideoPlayer().getPlayerCoreAllTimeCalendarMap().containsKey(channelNo)) {
            getVideoPlayer().getPlayerCoreAllTimeCalendarMap().remove(channelNo);
        }
        if (AppConfig.IS_SUPPORT_PREVIEW_DEV_LIST && isViewAttached()) {
            getV().showSelectedDeviceBgView(-1);
        }
        getVideoPlayer().getSmartList().delete(position);
        getVideoPlayer().getSmartLightAbility().delete(position);
        if (isViewAttached()) {
            getV().showSmartLightSwitchView(0);
        }
        getVideoPlayer().removeChannelRecordType(position);
        if (isViewAttached()) {
            getV().showFrameRateView(0);
            restoreWindowNumSwitchMenu();
            getV().showPrivacyModeMenuView(false);
            getV().showHumanTrackMenuView(false);
            getV().showBottomMenuEnableState(getBottomMenuEnableState());
        }
        if (getVideoPlayer().getQvPcMap().size() == 0) {
            getV().getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Starts one window. Keep-screen-on is set, and the bottom menu refreshed if the window is
     * selected. A core not in state 4 is stopped if busy, shown as state 2 and started. A
     * multi-four IoT device at this position then has its talk closed and listening on the core at
     * position 0 stopped.
     */
    public void play(int position, QvPlayerCore pc) {
        if (!isViewAttached()) {
            return;
        }
        getV().getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (position == getPlayWindow().getCurrentPosition()) {
            getV().showBottomMenuEnableState(getBottomMenuEnableState());
        }
        if (pc != null && pc.getPlayerState() != 4) {
            // 停止播放
            if (!QvPlayerCoreApi.isIdle(pc)) {
                stopPlayerCore(pc);
            }

            LogUtil.d("exec start preview play");
            pc.setWaitToPlay(true);
            updatePlayWindowByState(position, 2);
            pc.startPreviewPlay();
            pc.setIsCleanLastView(false);
        }

        QvPlayerCore qvPcMap0 = getVideoPlayer().getQvPcMap().get(position);
        if (qvPcMap0 != null) {
            Device device = DeviceManager.getDevice(qvPcMap0.getCid());
            if (device != null && device.isMultiFourIotForCategory()) {
                QvPlayerCore qvPcMap = getVideoPlayer().getQvPcMap().get(0);
                device.isTalking = false;
                getM().closeTalkSwitch(qvPcMap0);
                if (qvPcMap != null) {
                    qvPcMap.stopListen();
                }
            }
        }
    }

    /**
     * Warms up device online status in the background; nothing but a log line depends on its
     * completion.
     */
    @Override
    public void preConnect() {
        LogUtil.i("preConnect start");
        Observable.<Integer>create(emitter -> loadDeviceOnlineStatus(emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        LogUtil.i("preConnect complete");
                    }
                });
    }

    /**
     * Makes sure cores exist before a layout change, with the change-window flag set so state
     * updates are ignored meanwhile. Single choice mode gives the one relevant position a core
     * when it has a channel. Multiple mode covers every position up to the end of the current
     * page, e.g. page 1 with 4 windows covers 0 to 7, then stops surplus cores through clearMore.
     */
    @Override
    public void preparePcList(int currentWindowNum) {
        if (!isViewAttached()) {
            return;
        }
        getPlayWindow().setChangeWindow(true);
        int channelSize = getVideoPlayer().getChannelMap().size();
        int pcSize = getVideoPlayer().getQvPcMap().size();
        int windows = (getPlayWindow().getCurrentPage() + 1) * currentWindowNum;
        LogUtil.i("channelSize = " + channelSize + "，" + "pcSize = " + pcSize + ",windows=" + windows);
        if (getDevChoiceMode() == ChoiceMode.SINGLE) {
            int pos;
            // With one window, the position remembered by onWindowNumChange is used instead of the
            // selection.
            if (currentWindowNum == 1) {
                pos = getPlayWindow().getLastGlobalPos();
            } else {
                pos = getPlayWindow().getCurrentPosition();
            }
            if (getVideoPlayer().getChannelMap().get(pos) != null) {
                if (getVideoPlayer().getQvPcMap().get(pos) == null) {
                    getVideoPlayer().getQvPcMap().put(pos, new QvPlayerCore(""));
                }
            }
        } else {
            Integer[] keys = new Integer[getVideoPlayer().getQvPcMap().keySet().size()];
            getVideoPlayer().getQvPcMap().keySet().toArray(keys);
            Arrays.sort(keys);
            for (int i = 0; i < windows; i++) {
                int key = -1;
                if (Utils.isContains(keys, i)) {
                    key = i;
                }
                LogUtil.i("key =" + key + ";index=" + i);
                // positions without a player core only get one when a channel is assigned to them
                if (key < 0) {
                    if (getVideoPlayer().getChannelMap().get(i) != null) {
                        if (getVideoPlayer().getQvPcMap().get(i) == null) {
                            getVideoPlayer().getQvPcMap().put(i, new QvPlayerCore());
                        }
                        LogUtil.i("playcore add position=" + i);
                    }
                } else {
                    if (getVideoPlayer().getQvPcMap().get(i) == null) {
                        getVideoPlayer().getQvPcMap().put(i, new QvPlayerCore());
                    }
                }
            }
            clearMore(currentWindowNum, getPlayWindow().getCurrentPage(), getPlayWindow().getLastSlidePage());
        }
        LogUtil.i("playcore.size=" + getVideoPlayer().getQvPcMap().size());
        getPlayWindow().setChangeWindow(false);
    }

    /**
     * Permission is checked only when the channel's device is known, and PTZ mode is left before
     * jumping. When the preview was opened from playback, the flag is cleared, the channel
     * stopped, and the view goes back to playback. Otherwise a non-zero channel starts a forward
     * jump, and a null channel does nothing further.
     */
    @Override
    public void previewJumpPlaybackSwitch() {
        int currentPosition = getPlayWindow().getCurrentPosition();
        SubChannel channel = getVideoPlayer().getChannel(currentPosition);
        if (channel != null && DeviceManager.getDevice(channel.getCid()) != null) {
            if (!channel.getSubDevicePermissionInfo().allowPlayback() && isViewAttached()) {
                getV().showMessage(R.string.key_download_nopermission);
                return;
            }
        }
        if (getPlayWindow().isPtzMode()) {
            ptzModeSwitch();
        }

        if (AppVariate.isPlaybackJumpPreview) {
            AppVariate.isPlaybackJumpPreview = false;
            if (channel != null) {
                channel.setStop(true);
            }
            getV().showJumpPlayback(channel, false);
        } else {
            // zero channels cannot be played back
            if (channel != null) {
                if (currentIsZeroChannel() && isViewAttached()) {
                    getV().showNoSupportZeroChannelView();
                    return;
                }
                AppVariate.isPreviewJumpPlayback = true;
                getV().showJumpPlayback(channel, true);
            }
        }
    }

    /**
     * Needs a network connection and a non-zero, assigned channel. Recording of the selected
     * window is stopped before the privacy request is sent.
     */
    @Override
    public void privacyModeSwitch() {
        if (!QvNetUtil.isNetworkConnected(mContext)) {
            getV().showMessage(R.string.key_network_unavailable);
            return;
        }
        if (currentIsZeroChannel() && isViewAttached()) {
            getV().showNoSupportZeroChannelView();
            return;
        }
        int currentPosition = getPlayWindow().getCurrentPosition();
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(currentPosition);
        if (subChannel == null) {
            return;
        }
        QvPlayerCore pc = getCurrentPc();
        stopRecord(getPlayWindow().getCurrentPosition(), pc);
        getV().showLoading();
        getM().setPrivacyModeSwitch(subChannel, result -> onPrivacyModeSwitchResult(subChannel, result));
    }

    @Override
    public void ptzControl(QvPlayerCore qvPc, int ptzCmd) {
        getM().ptzControl(qvPc, ptzCmd);
    }

    /**
     * Entering PTZ requires a playing, non-zero channel of a known device, with PTZ ability for
     * IoT channels. Cloud type 1 sets protocol 1 for IoT and 2 otherwise; other types set 3. Type
     * 1 enters PTZ mode at once. Others open the device first and enter PTZ mode whatever the open
     * result.
     */
    @Override
    public void ptzModeSwitch() {
        if (!getPlayWindow().isPtzMode()) {
            boolean isZeroChannel = currentIsZeroChannel();
            if (getCurrentPc() != null && !currentPcIsStop() && isZeroChannel && isViewAttached()) {
                getV().showNoSupportZeroChannelView();
                return;
            }

            if (!currentPcIsPlaying()) {
                return;
            }
            int globalPos = getPlayWindow().getCurrentPosition();
            SubChannel channel = getVideoPlayer().getChannel(globalPos);
            if (channel == null) {
                return;
            }
            Device device = DeviceManager.getDevice(channel.getCid());
            if (device == null) {
                return;
            }

            if (channel.isIotDevice()) {
                if (!device.getDeviceAbility().isSupportPtz()) {
                    getV().showMessage(R.string.key_unsupport_ptz);
                    return;
                }
            }
            QvPlayerCore qvPlayerCore = getCurrentPc();
            int cloudType = qvPlayerCore.getCloudType();
            qvPlayerCore.setPtzProtocol(cloudType == 1 ? (channel.isIotDevice() ? 1 : 2) : 3);

            if (cloudType == 1) {
                dealOpenPtzMode();
            } else {
                if (isViewAttached()) {
                    getV().showLoading();
                }
                qvPlayerCore.deviceOpen(getSimpleLoadListener(new SimpleLoadListener() {
                    @Override
                    public void onResult(int result) {
                        dealOpenPtzMode();
                    }
                }));
            }
        } else {
            // leaving PTZ mode: back to full screen for a single playing window, otherwise to slide mode
            if (getPlayWindow().getWindowNum() == 1
                    && currentPcIsPlaying()) {
                switchPlayMode(0, getPlayWindow().getCurrentPosition());
            } else {
                switchPlayMode(2);
            }
            if (AppConfig.IS_MOVE_PTZ_BTN_TO_BOTTOM && getPlayWindow().getLastWindowNum() != 1 && isViewAttached()) {
                getV().changeWindowNum(getPlayWindow().getLastWindowNum());
            }
        }
    }

    /**
     * Sent only while the selected core plays; the result code is handled by onPtzReSetResult.
     */
    @Override
    public void ptzReSet(String reset, int index) {
        if (currentPcIsPlaying()) {
            getV().showLoading();
            getM().ptzReSet(reset, index, result ->
                    onPtzReSetResult(result));
        }
    }

    /**
     * Loading covers the query and is hidden on both outcomes while attached.
     */
    @Override
    public void queryDeviceFisheyeState(String cid) {
        getV().showLoading();
        getM().queryDeviceFisheyeState(cid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<DeviceFishEyeSettingResp.Body.Content.Channel>(this, false) {
                    @Override
                    public void onCustomNext(DeviceFishEyeSettingResp.Body.Content.Channel channel) {
                        super.onCustomNext(channel);
                        if (!isViewAttached()) {
                            return;
                        }
                        getV().hideLoading();
                        getV().showFishEyeView(channel);
                    }

                    @Override
                    public void onCustomError(Throwable t) {
                        super.onCustomError(t);
                        if (!isViewAttached()) {
                            return;
                        }
                        getV().hideLoading();
                    }
                });
    }

    /**
     * The device is looked up once when the call starts. An unchanged mode string is ignored.
     * Otherwise the mode is stored, and each comma-separated flag sets channel number i+1, a "0"
     * disabling fisheye: "0,1" turns channel 1 off and channel 2 on. The view is refreshed once
     * per flag.
     */
    @Override
    public void queryDeviceFisheyeStateIpAdd(String cid) {
        Device device = DeviceManager.getDevice(cid);

        getM().queryDeviceFisheyeStateNew(cid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<DeviceFishEyeSettingResp.Body.Content.Channel>(this, false) {
                    @Override
                    public void onCustomNext(DeviceFishEyeSettingResp.Body.Content.Channel channel) {
                        super.onCustomNext(channel);
                        if (!isViewAttached() || device == null) {
                            return;
                        }

                        if (device.getFisheyeDeviceModel().equals(channel.fishEye.fisheyeMode.value)) {
                            return;
                        }
                        device.setFisheyeDeviceModel(channel.fishEye.fisheyeMode.value);
                        mode = channel.fishEye.fisheyeMode.value;

                        // one flag per channel, "0" means fisheye disabled
                        String[] s = mode.split(",");
                        for (int i = 0; i < s.length; i++) {
                            List<Channel> channelList = device.getChannelList();
                            List<SubChannel> subChannelList = device.getSubChannelList();
                            try {
                                for (Channel channel1 : channelList) {
                                    if (channel1.getChannelNo() == i + 1) {
                                        boolean isEnable = Integer.parseInt(s[i]) != 0;
                                        channel1.isFishEyeEnable = isEnable;
                                    }
                                }

                                for (SubChannel channel1 : subChannelList) {
                                    if (channel1.getId() == i + 1) {
                                        boolean isEnable = Integer.parseInt(s[i]) != 0;
                                        channel1.isFishEyeEnable = isEnable;
                                    }
                                }
                                getV().refreshPreview();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onCustomError(Throwable t) {
                        super.onCustomError(t);
                        if (!isViewAttached()) {
                            return;
                        }
                        getV().hideLoading();
                    }
                });
    }

    /**
     * The top list loader appears only when no devices are cached. Each returned device is
     * classified. An ip-add device without a stored uid looks up its network-cloud record, and a
     * uid starting with "um" marks it not fisheye. Other ip-add devices get their category from
     * the QR code, with the same mapping as applyDeviceQrCode. Fisheye devices load shadow state,
     * and shared devices have channels pruned.
     */
    @Override
    public void queryDeviceList() {
        if (DeviceManager.getDeviceList().size() <= 0) {
            getV().showTopDeviceListLoading();
        }
        getM().queryDeviceList()
                .subscribe(new CustomObserver<AppComResult<List<Device>>>(this, false) {
                    @Override
                    public void onCustomNext(AppComResult<List<Device>> result) {
                        super.onCustomNext(result);
                        if (!isViewAttached()) {
                            return;
                        }

                        if (result.getRespData() != null) {
                            for (Device device : result.getRespData()) {
                                if (device.isIpAdd()) {
                                    if (TextUtils.isEmpty(QvDeviceBean_Table.getIpAddUid(device.getCid()))) {
                                        getDeviceNetWorkCloud(device);
                                    } else {
                                        if (QvDeviceBean_Table.getIpAddUid(device.getCid()).startsWith("um")) {//不是鱼眼设备，判断cid 是否是Um开头的
                                            device.setNotFisheyeDevice(true);
                                        } else {
                                            //如果是IpAdd设备就去请求二维码
                                            QvDeviceSDK.getInstance().getDeviceNetWorkCloudQrcode(device.getCid(), result1 -> {
                                                //去转化
                                                String getResult = result1.getResult();
                                                DeviceQrCodeV2 deviceQrCodeV2 = QvGsonUtil.getInstance().fromJson(getResult, DeviceQrCodeV2.class);
                                                if (deviceQrCodeV2 != null) {
                                                    if (deviceQrCodeV2.getM().startsWith("UVR")) {
                                                        device.setDeviceCategory(5);
                                                    } else if (deviceQrCodeV2.getM().startsWith("NVR")) {
                                                        device.setDeviceCategory(11);
                                                    } else {
                                                        device.setDeviceCategory(6);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                } else if (device.isFishDevice()) {
                                    getChannelState(device);
                                } else if (device.isShareDevice()) {
                                    deleteDeviceChannel(device);
                                }
                            }
                        }
                        getV().showGetTopDeviceListSucceed(result.getRespData());
                    }

                    @Override
                    public void onCustomError(Throwable t) {
                        super.onCustomError(t);
                        if (!isViewAttached()) {
                            return;
                        }
                        getV().showGetTopDeviceListFailed();
                    }
                });
    }

    /**
     * Reloads the device list with loading shown, classifies each device the same way
     * queryDeviceList does, and then opens a dialog for the first pending share whose status is 0.
     */
    @Override
    public void refreshDevListAndCheckNewShare() {
        if (!isViewAttached()) {
            return;
        }

        getV().showLoading();
        SdkDeviceCoreHelper.getInstance().queryDeviceList(false, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<AppComResult<List<Device>>>(this) {
                    @Override
                    public void onCustomNext(AppComResult<List<Device>> result) {
                        super.onCustomNext(result);
                        if (!isViewAttached()) {
                            return;
                        }

                        getV().hideLoading();
                        if (result.getRespData() != null) {
                            for (Device device : result.getRespData()) {
                                if (device.isIpAdd()) {
                                    if (TextUtils.isEmpty(QvDeviceBean_Table.getIpAddUid(device.getCid()))) {
                                        getDeviceNetWorkCloud(device);
                                    } else {
                                        if (QvDeviceBean_Table.getIpAddUid(device.getCid()).startsWith("um")) {//不是鱼眼设备，判断cid 是否是Um开头的
                                            device.setNotFisheyeDevice(true);
                                        } else {
                                            //如果是IpAdd设备就去请求二维码
                                            QvDeviceSDK.getInstance().getDeviceNetWorkCloudQrcode(device.getCid(), result1 -> {
                                                //去转化
                                                String getResult = result1.getResult();
                                                DeviceQrCodeV2 deviceQrCodeV2 = QvGsonUtil.getInstance().fromJson(getResult, DeviceQrCodeV2.class);
                                                if (deviceQrCodeV2 != null) {
                                                    if (deviceQrCodeV2.getM().startsWith("UVR")) {
                                                        device.setDeviceCategory(5);
                                                    } else if (deviceQrCodeV2.getM().startsWith("NVR")) {
                                                        device.setDeviceCategory(11);
                                                    } else {
                                                        device.setDeviceCategory(6);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                } else if (device.isFishDevice()) {
                                    getChannelState(device);
                                } else if (device.isShareDevice()) {
                                    deleteDeviceChannel(device);
                                }
                            }
                        }

                        // No dialog is shown when no share is waiting.
                        if (DeviceManager.getWaitAcceptShareDevList().size() <= 0) {
                            return;
                        }
                        for (Device device : DeviceManager.getWaitAcceptShareDevList()) {
                            if (device.getShareStatus() == 0) {
                                getV().showWaitAcceptShareDialog(getContext(), device);
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * Picks the fisheye source for the selected device: ip-add fisheye devices use the ip-add
     * query, other fisheye devices the shadow state.
     */
    public void refreshDevice() {
        if (getCurrentPc() != null) {
            Device device = DeviceManager.getDevice(getCurrentPc().getCid());
            if (device != null && device.isIpAdd() && device.isFishDevice()) {
                String cid = getCurrentPc().getCid();
                queryDeviceFisheyeStateIpAdd(cid);
            } else if (device != null && device.isFishDevice()) {
                updateDeviceInfo(getCurrentPc().getCid());
            }
        }
    }

    /**
     * Restarts one window with fresh parameters and audio, unless its channel is stopped or it has
     * no core.
     */
    @Override
    public void refreshPlay(int globalPos) {
        LogUtil.d("refreshPlay globalPos=" + globalPos);
        SubChannel channel = getVideoPlayer().getChannelMap().get(globalPos);
        QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(globalPos);
        if (channel != null && !channel.isStop() && pc != null) {
            stopPlayerCore(pc, true);
            setPlayParams(globalPos, pc, channel, true);
        }
    }

    /**
     * Restores the saved layout; when VDP is supported, the saved maps are wiped instead and
     * nothing is restored. Each saved card is matched to a current sub-channel and gets its saved
     * stream. The channel map is replaced only if at least one card still matches. Audio flags,
     * the all-stop state and the window count follow.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void restoreLastPreviewStateMessage() {
        LogUtil.i("restoreLastPreviewStateMessage");
        if (SpUtil.getInstance().isSupportVdp()) {
            if (SpUtil.getInstance().getPreviewChannelMap() != null) {
                SpUtil.getInstance().setPreviewChannelMap(null);
                SpUtil.getInstance().setNeedAudioMap(null);
            }
            return;
        }
        HashMap<Integer, ChannelCard> previewChannelMap = SpUtil.getInstance().getPreviewChannelMap();
        if (previewChannelMap != null) {
            //还原通道信息
            ConcurrentHashMap<Integer, SubChannel> map = new ConcurrentHashMap<>();
            // Cards whose channel no longer exists are dropped, so removed channels leave their
            // position empty.
            for (int key : previewChannelMap.keySet()) {
                ChannelCard channelCard = previewChannelMap.get(key);
                if (null == channelCard) {
                    continue;
                }
                SubChannel channel = DeviceManager.getSubChannel(channelCard.getCid(), channelCard.getChannelNo());
                if (channel != null) {
                    channel.setPreviewStream(channelCard.getPreviewStream());
                    map.put(key, channel);
                }
            }
            if (map.size() > 0) {
                getVideoPlayer().setChannelMap(map);
            }
        }
        //还原音频信息
        HashMap<Integer, Boolean> needAudioMap = SpUtil.getInstance().getNeedAudioMap();
        if (needAudioMap != null) {
            getVideoPlayer().initPlayerItemMap(needAudioMap);
        }
        getPlayWindow().setAllStop(SpUtil.getInstance().getIsStopAll());
        getPlayWindow().setWindowNum(SpUtil.getInstance().getCurrentWindowNum(), getPlayWindow().getCurrentPosition(), false, false, -1);
    }

    /**
     * Closes the second menu and redraws it only when one is open.
     */
    @Override
    public void restoreWindowNumSwitchMenu() {
        if (mSecondMenuType != 0) {
            mSecondMenuType = 0;
            getV().showSecondMenuView(mSecondMenuType, ScreenUtils.isPortrait(getContext()));
        }
    }

    /**
     * Saves only when the start-up mode has an "&" and the part before the first one is 0: "0&1"
     * saves, "1&0" and "0" do not. Channels go into DeviceManager's maps and, as ChannelCards,
     * into preferences, together with audio flags, window count and the all-stop state.
     */
    @Override
    public void saveCurrPreviewStateMessage() {
        String mode = SpUtil.getInstance().getStartUpMode();
        if (mode != null && mode.contains("&") &&
                Integer.parseInt(mode.split("&")[0]) == 0) {
            DeviceManager.getInstance().getLastCardMap().clear();
            DeviceManager.getInstance().getLastConvertNeedAudioMap().clear();
            DeviceManager.getInstance().getChannelMap().putAll(getVideoPlayer().getChannelMap());
            //通道信息
            ConcurrentHashMap<Integer, SubChannel> channelMap = getVideoPlayer().getChannelMap();
            HashMap<Integer, ChannelCard> cardMap = new HashMap<>();
            for (int key : channelMap.keySet()) {
                cardMap.put(key, new ChannelCard(channelMap.get(key)));
            }
            DeviceManager.getInstance().getLastCardMap().putAll(cardMap);
            SpUtil.getInstance().setPreviewChannelMap(cardMap);
            //音频开启状态
            SpUtil.getInstance().setNeedAudioMap(getVideoPlayer().convertNeedAudioMap());
            //当前窗口数
            SpUtil.getInstance().setCurrentWindowNum(getPlayWindow().getWindowNum());
            SpUtil.getInstance().setIsStopAll(getPlayWindow().isAllStop());
        }
    }

    /**
     * Targets the selected window's device and channel number; onAlarmOutConfigSet reports the
     * outcome.
     */
    @Override
    public void setAlarmOutConfig(final QvAlarmOut alarmOut) {
        int pos = getPlayWindow().getCurrentPosition();
        SubDevice subDevice = getVideoPlayer().getChannel(pos);
        if (subDevice == null) return;
        getV().showLoading();
        getM().setAlarmOutConfig(subDevice.getCid(), subDevice.getId(), alarmOut, result -> onAlarmOutConfigSet(result));
    }

    /**
     * The delay arrives as text and is parsed, so "10" becomes 10. The channel id is -1 unless an
     * XVR controls this IPC, and the output is identified by its port.
     */
    @Override
    public void setNewAlarmOutConfig(NewAlarmOutInfo.Channel alarmOut) {
        int pos = getPlayWindow().getCurrentPosition();
        SubDevice subDevice = getVideoPlayer().getChannel(pos);
        if (subDevice == null) return;
        getV().showLoading();
        int delay = Integer.parseInt(alarmOut.alarmout.delay.value);
        int channelID = -1;
        if (alarmOut.isXVRControlIPC) channelID = alarmOut.id;
        getM().setNewAlarmOutConfig(subDevice.getCid(), channelID, delay, alarmOut.port, alarmOut.alarmout.status,
                result -> onNewAlarmOutConfigSet(result));
    }

    /**
     * NVR local outputs always use channel -1, and the output's id fills the port argument.
     */
    @Override
    public void setNewNvrAlarmOutConfig(NewAlarmOutInfo.LocalChannel alarmOut) {
        int pos = getPlayWindow().getCurrentPosition();
        SubDevice subDevice = getVideoPlayer().getChannel(pos);
        if (subDevice == null) return;
        getV().showLoading();
        int delay = Integer.parseInt(alarmOut.delay.value);
        getM().setNewAlarmOutConfig(subDevice.getCid(), -1, delay, alarmOut.id, alarmOut.status,
                result -> onNewNvrAlarmOutConfigSet(result));
    }

    /**
     * Talk is closed and recordings stopped before the change, so the stream can be rebuilt.
     * Loading covers the request, and a failure shows set-failed.
     */
    @Override
    public void setDeviceFisheyeState(final String uid, final int channel, String level, final String mode) {
        if (getCurrentPc() != null && getCurrentPc().isTalking()) talkSwitch();
        if (getCurrentPc() != null && getCurrentPc().isRecording()) stopAllRecord();
        getV().showLoading();
        getM().setDeviceFisheyeState(uid, channel, level, mode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<Integer>(this, false) {
                    @Override
                    public void onCustomNext(Integer result) {
                        getV().hideLoading();
                        getV().showResult(result);
                        // The local fisheye state is updated only after the device accepts the
                        // change; a mount change sends no display mode and leaves it.
                        if (!TextUtils.isEmpty(mode)) newFishState(uid, mode);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        getV().hideLoading();
                        getV().showMessage(R.string.taltalia_key_setfailed);
                    }

                });
    }

    /**
     * onDeviceShareStatusSet reports the result and, on success, reloads the list and offers
     * pending shares.
     */
    @Override
    public void setDeviceShareStatus(final String uId, final boolean status) {
        getV().showLoading();
        getM().setDeviceShareStatus(uId, status, result -> onDeviceShareStatusSet(result));
    }

    /**
     * Adds "cid_id" to the persisted human-track list if it is not there yet, so
     * getDeviceShowHumanTrack can show the menu before the device answers again.
     */
    public void setDeviceShowHumanTrack(SubChannel subChannel) {
        String device = SpUtil.getInstance().getShowHumanTrackDevice();
        List<String> list = ListUtils.getStringToListData(device);
        if (!list.contains(subChannel.getCid() + "_" + subChannel.getId())) {
            list.add(subChannel.getCid() + "_" + subChannel.getId());
            String data = ListUtils.getListToStringData(list);
            SpUtil.getInstance().setShowHumanTrackDevice(data);
        }
    }

    /**
     * Binds a channel to a core and a surface view, then starts it through play. Privacy flags are
     * cleared, and a core bound to other connection parameters stopped. Decoding, bluetooth and
     * stream are set on the core, and device callbacks installed. A surface view is reused or
     * created in the cell. windowNum is the global position. Null channel or core returns at once,
     * and a missing cell ends before play.
     */
    @Override
    public void setPlayParams(int windowNum, QvPlayerCore qvPc, SubChannel channel, boolean needAudio) {
        if (channel == null) return;
        if (qvPc == null) return;
        channel.isPrivacyMode = false;
        channel.isPrivacyModeUp = false;
        if (!channel.isEqualConnParams(qvPc)) {
            stopPlayerCore(qvPc, true);
        }
        LogUtil.i("setPlayParams uId = " + channel.getCid() + ", channelNo = " + channel.getId() + ", stream = " + channel.getPreviewStream());
        QvJniFunc.openHwdecode(SpUtil.getInstance().isOpenHardDecoding());
        QvOpenSDK.getInstance().setBluetoothEnable(mContext.getClass().getSimpleName(), true);
        // In multi-window mode the main stream is switched to the sub stream
        if (clickManyWindow) {
            // Multi-window example: a channel on stream 1 is written as stream 2 on both the
            // channel and the core; multi-four IoT devices keep stream 1.
            if (channel.getPreviewStream() == 1 && !channel.getDevice().isMultiFourIotForCategory()) {
                channel.setPreviewStream(2);
                QvOpenSDK.getInstance().updatePlayCore(qvPc, channel.getCid(), channel.getId(), 2);
            } else {
                QvOpenSDK.getInstance().updatePlayCore(qvPc, channel.getCid(), channel.getId(), channel.getPreviewStream());
            }
        } else {
            QvOpenSDK.getInstance().updatePlayCore(qvPc, channel.getCid(), channel.getId(), channel.getPreviewStream());
        }

        // Talk pre-connect is enabled only for a single-channel IoT device that is not in local
        // mode.
        qvPc.setPreConnectTalkConnect(channel.isIotDevice() && !channel.isLocalMode() && !channel.getDevice().isHaveMultiChannel());

        qvPc.setIsWatchPlayState(false);

        if (!qvPc.isRecording() && getV() != null)
            getV().showPlayWindowRecordIconView(windowNum, false);
        if (getM() != null) {
            getM().setDeviceCallback(qvPc, new QvPlayerCore.DeviceCallBackImp() {

                // The flag sent to the view is the inverse of the core's avi report.
                @Override
                public void onDeviceAviChange(boolean isAvi) {
                    getV().setRealtimeOrFluentStatus(!isAvi);
                }

                // Hang-up stops VDP devices outright and pauses the others; type 15 also marks the
                // channel as held by privacy mode before the base class handles the hang-up.
                @Override
                public void onDeviceHangUp(int hangUpType) {
                    if (!isViewAttached()) return;
                    Device device = DeviceManager.getDevice(qvPc.getCid());
                    if (device != null) {
                        if (device.isVdpDevice()) {
                            qvPc.stop();
                        } else {
                            qvPc.pausePlaybackVideo();
                        }
                    } else {
                        qvPc.pausePlaybackVideo();
                    }
                    // Hang-up caused by privacy mode
                    if (hangUpType == 15) {
                        channel.isPrivacyModeUp = true;
                    }
                    dealDeviceHangUp(qvPc, hangUpType);
                }

                @Override
                public void onDeviceSynchronizationTime(int state) {
                    // State 1 from the device asks for a time sync; the sync callback does
                    // nothing.
                    if (state == 1) {
                        Device device = DeviceManager.getDevice(qvPc.getCid());
                        DeviceHelper.getInstance().timeSync(device, obj -> {
                        });
                    }
                }

                @Override
                public void onGetChannelAbility(QvChannelAbility channelAbility) {

                    // Ability is stored on the channel only when the string form changed, to avoid
                    // rewriting an equal value.
                    String newAbility = channelAbility.getStringData();
                    String ability = channel.getAbility();
                    if (TextUtils.isEmpty(ability) || !ability.equals(newAbility)) {
                        LogUtil.i("update channel ability: " + channel.getName() + " : " + newAbility);
                        channel.setAbility(newAbility);
                        channel.setChannelAbility(channelAbility);
                    }
                }

                @Override
                public void onSetLightAlarmStateResult(int state) {
                    LogUtil.i("===onSetLightAlarmStateResult=======result====" + state);
                    if (state == 3) {
                        getV().showMessage(R.string.K9626_WarningLight_Manualclosetip);
                    }
                }

                // Cached under "cid:channel", the key onPtzSpeedSet reads when it updates the
                // speed.
                @Override
                public void onGetDevicePtzEnableState(int channel, List<Integer> channelInfoList) {
                    String key = qvPc.getCid() + ":" + channel;
                    DeviceManager.getInstance().getDeviceEnablePtzStateMap().put(key, channelInfoList);
                }

                @Override
                public void onGetRecordInfo(@NonNull QvDeviceRecordInfo deviceRecordInfo) {
                    if (AppConfig.IS_SUPPORT_DEVRECORD_STATE && isViewAttached()) {
                        ChannelRecordInfo channelRecordInfo = new ChannelRecordInfo(deviceRecordInfo);
                        updateDevRecordState(channelRecordInfo);
                    }
                }

                // The last argument carries the new value. Value 3 with key 5 clears the
                // human-track state and its persisted entry. Otherwise keys 2, 3 and 4 update one
                // light state and send all three to the view. Key 5 stores the human-track state
                // and persists support, refreshing the menu if the channel is selected.
                @Override
                public void onGetLightAlarmState(int channelId, int key, int value, int isDoorbellVisitor) {
                    if (isDoorbellVisitor == 3) {
                        if (key == 5) {
                            channel.isHumanTrackState = -99;
                            channel.isSupportHumanTrackState = -99;
                            deleteDeviceShowHumanTrack(channel);
                            int pos = getPlayWindow().getCurrentPosition();
                            SubDevice current = getVideoPlayer().getChannel(pos);
                            if (channel.equals(current)) {
                                getV().refreshHumanTrackViewState(channel.isHumanTrackState == 0);
                            }
                        }

                    } else {
                        // Each branch fills the two other keys from the channel's current values,
                        // so the view always gets the full light state for 2, 3 and 4.
                        HashMap<Integer, Integer> lightMap = new HashMap<>();
                        if (key == 2) {
                            lightMap.put(key, isDoorbellVisitor);
                            lightMap.put(3, channel.getSirenState());
                            lightMap.put(4, channel.getFillLightMode());
                            channel.setRedAndBuleLightState(isDoorbellVisitor);
                        } else if (key == 3) {
                            lightMap.put(key, isDoorbellVisitor);
                            lightMap.put(2, channel.getRedAndBuleLightState());
                            lightMap.put(4, channel.getFillLightMode());
                            channel.setSirenState(isDoorbellVisitor);
                        } else if (key == 4) {
                            lightMap.put(key, isDoorbellVisitor);
                            lightMap.put(2, channel.getRedAndBuleLightState());
                            lightMap.put(3, channel.getSirenState());
                            channel.setFillLightMode(isDoorbellVisitor);
                        } else if (key == 5) {
                            channel.isHumanTrackState = isDoorbellVisitor;
                            channel.isSupportHumanTrackState = 0;
                            setDeviceShowHumanTrack(channel);
                            int pos = getPlayWindow().getCurrentPosition();
                            SubDevice current = getVideoPlayer().getChannel(pos);
                            if (channel.equals(current)) {
                                getV().refreshHumanTrackViewState(channel.isHumanTrackState == 0);
                            }
                        }
                        getV().setRedBlueLightStatus(lightMap);
                    }

                    super.onGetLightAlarmState(channelId, key, value, isDoorbellVisitor);
                }
            });
        }

        // The grid is attached before a surface view is looked up in it.
        if (isViewAttached())
            getPlayWindow().setPagedDragDropGrid(getV().getPagedGrid());

        MyGLSurfaceView svPlayView = PlayWindowHelper.getSvPlayView(windowNum, getPlayWindow());

        // A zoomed-in view has to be refreshed manually
        if (svPlayView != null) {
            if (svPlayView.currentScale > 1) {
                svPlayView.update();
            }
        }

        // On Android 9 with the 16-window layout, surplus play views are removed
        if (16 == getPlayWindow().getWindowNum() && Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            // Applies only to the 16-window layout on Android 9. Position 48 removes surface views
            // 0 through 47. Position 0 with 40 cores removes views 40 down to 17, keeping the
            // first 16.
            if (windowNum == 48) {
                for (int i = 0; i < 48; i++)
                    PlayWindowHelper.removeSvPlayView1(i, getPlayWindow());
            } else if (windowNum == 0 && getVideoPlayer().getQvPcMap().size() >= 32) {
                for (int i = getVideoPlayer().getQvPcMap().size(); i > 16; i--)
                    PlayWindowHelper.removeSvPlayView1(i, getPlayWindow());
            }
        }

        // No surface view in the cell yet, so one is built, with touch disabled and zoom reporting
        // wired to onZoomSizeChanged.
        if (svPlayView == null) {
            createPlayView = true;

            svPlayView = new MyGLSurfaceView(getV().getActivity());
            svPlayView.setTouchAble(false);
            final MyGLSurfaceView finalSurfaceView = svPlayView;
            svPlayView.setOnSurfaceTouchEvent(new MyGLSurfaceView.OnSurfaceTouchEvent() {
                @Override
                public void onDown() {

                }

                @Override
                public void onDoubleTap() {
                    // A double tap on a zoomed-in view only resets the zoom; otherwise it leaves
                    // full screen and returns to the last window count.
                    if (finalSurfaceView.currentScale > 1) {
                        finalSurfaceView.update();
                        return;
                    }

                    switchPlayMode(2);
                    if (isViewAttached()) {
                        if (getPlayWindow().getLastWindowNum() != getPlayWindow().getWindowNum())
                            getPlayWindow().getPagedDragDropGrid().setChildDoubleTap(true);
                        getV().backToLastWindowNum();
                    }
                }
            });

            svPlayView.setOnViewZoomSizeChangeListener(scale -> onZoomSizeChanged(scale));
            PlayCellLayout parent = PlayWindowHelper.getPlayCell(windowNum, getPlayWindow());
            if (parent == null) {
                LogUtil.e("PlayCellLayout 预览播放窗口初始化异常 pos = " + windowNum);
                return;
            }
            parent.addSurfaceView(svPlayView);
        } else {
            createPlayView = false;
        }
        svPlayView.setOnViewSizeChangeListener(new MyGLSurfaceView.OnViewSizeChangeListener() {
            @Override
            public void onChange(int width, int height) {
            }
        });
        svPlayView.setOnSmartShowListener(new MyGLSurfaceView.OnSmartShowListener() {
            @Override
            public void onChange(boolean show) {
            }
        });
        svPlayView.setSmartViewShow(SpUtil.getInstance().isOpenShowAiConfig());//是否显示AI智能跟踪界面
        // A freshly created view is given to the core even if the core already had one.
        if (qvPc.getPlayView() == null || createPlayView) {
            qvPc.setPlayView(svPlayView, QvPlayParams.PLAYTYPEOFCOMMON);
        }

        if (!needAudio) {
            getVideoPlayer().getPlayerItem(windowNum).setNeedAudio(false);
        }

        // A zero channel is set to stream 1 before play.
        if (channel.isZeroChannel()) {
            channel.setPreviewStream(1);
        }

        play(windowNum, qvPc);

    }


    /**
     * Requires the core in state 4; onPresetSet reports success or the error code.
     */
    @Override
    public void setPreset(final QvPlayerCore qvPc, final PTZPresetBean presetBean) {
        if (!checkDevicePreview(qvPc)) return;
        getV().showLoading();
        getM().setPreset(qvPc, presetBean, result -> onPresetSet(presetBean, result));
    }

    /**
     * Needs a network connection and a known device for the selected window; the new speed is
     * cached through onPtzSpeedSet.
     */
    @Override
    public void setPtzSpeed(final int speed) {

        if (!QvNetUtil.isNetworkConnected(mContext)) {
            getV().showMessage(R.string.key_network_unavailable);
            return;
        }

        int position = getPlayWindow().getCurrentPosition();
        SubChannel subChannel = (SubChannel) getVideoPlayer().getChannelMap().get(position);
        if (subChannel == null) {
            return;
        }
        String cid = subChannel.getCid();
        Device device = DeviceManager.getDevice(cid);
        if (device == null) {
            return;
        }
        getV().showLoading();
        getM().setPtzSpeed(cid, speed, getSuccessSimpleLoadListener(result -> onPtzSpeedSet(cid, speed, result)));
    }

    /**
     * Writes the static field, so every presenter instance sees the new menu type.
     */
    @Override
    public void setSecondMenuType(int firstsMenusType) {
        PreviewPresenterQv.mSecondMenuType = firstsMenusType;
    }

    public void setSnapThumbnailTaskList(LinkedHashMap<Integer, TimerTask> snapThumbnailTaskList) {
        this.snapThumbnailTaskList = snapThumbnailTaskList;
    }

    /**
     * After the base class records the call state, an active phone call turns talk off on the
     * selected core.
     */
    @Override
    public void setTelephoneStatus(boolean isOpen) {
        super.setTelephoneStatus(isOpen);
        if (telephoneStatus && getCurrentPc() != null && getCurrentPc().isTalking())
            talkSwitch();
    }

    /**
     * Removes every window that shows the device whose share was cancelled.
     */
    @Override
    public void shareCancel(String uId) {
        Set<Integer> windowNumSet = getVideoPlayer().getChannelMap().keySet();
        for (int winNum : windowNumSet) {
            SubChannel subChannel = (SubChannel) getVideoPlayer().getChannelMap().get(winNum);
            if (subChannel != null
                    && subChannel.getCid().equals(uId)) {
                deleteWindow(winNum);
            }
        }
    }

    /**
     * Closes an open smart-light menu. Otherwise it needs a playing, non-zero channel of a known
     * device. Ip-add devices query straight away. Other devices with ability 0, or HsCloud devices
     * with more than one channel, get the unsupported message. An ability of -1 is resolved once
     * from the device ability and cached on the channel before querying.
     */
    @Override
    public void smartLightMenuSwitch() {
        if (mSecondMenuType == 3) {
            restoreWindowNumSwitchMenu();
        } else {
            if (!currentPcIsPlaying()) return;
            if (currentIsZeroChannel() && isViewAttached()) {
                getV().showNoSupportZeroChannelView();
                return;
            }
            int pos = getPlayWindow().getCurrentPosition();
            QvPlayerCore curPc = getCurrentPc();
            SubChannel mSubChannel = (SubChannel) getVideoPlayer().getChannelMap().get(pos);
            if (mSubChannel == null) return;
            Device device = DeviceManager.getDevice(mSubChannel.getCid());
            if (device == null) return;

            int smartLight = mSubChannel.getChanAbility().getSmartLight();

            if (device.isIpAdd()) {
                querySmartLight(curPc, mSubChannel, pos);
            } else {
                if (smartLight == 0 || (device.isHsCloudDevice() && device.getChannelNum() > 1)) {
                    getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
                } else {
                    if (smartLight == -1) {
                        boolean support = device.getDeviceAbility().isSupportSmartLight();
                        smartLight = support ? 1 : 0;
                        mSubChannel.getChanAbility().setSmartLight(smartLight);
                        if (smartLight == 0) {
                            getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
                            return;
                        }
                    }
                    querySmartLight(curPc, mSubChannel, pos);
                }
            }
        }
    }

    /**
     * With no playing core, the smart-light menu is toggled instead. A result of 0 stores the new
     * mode under the position and updates the switch. -2 shows a timeout, -10 marks the channel
     * unsupported, and other codes show a failure.
     */
    @Override
    public void smartLightSwitch(int smartType) {
        if (!currentPcIsPlaying()) {
            smartLightMenuSwitch();
            return;
        }

        if (isViewAttached()) getV().showLoading();

        int globalPos = getPlayWindow().getCurrentPosition();
        SubChannel mSubChannel = (SubChannel) getVideoPlayer().getChannelMap().get(globalPos);
        if (mSubChannel == null) return;
        ((PreviewContractQv.Model) getM()).modifySmartLightMode(getCurrentPc(), mSubChannel.getId(), smartType).subscribe(new SimpleObserver<Integer>() {
            @Override
            public void onNext(Integer result) {
                if (isViewAttached()) getV().hideLoading();
                if (result == 0) {
                    getVideoPlayer().getSmartList().put(globalPos, smartType);
                    if (isViewAttached()) getV().showSmartLightSwitchView(smartType);
                } else {
                    int message;
                    if (result == -2) {
                        message = R.string.general_query_timeout;
                    } else if (result == -10) {
                        message = R.string.taltalia_key_preview_no_support_smart_light;
                        mSubChannel.getChanAbility().setSmartLight(0);
                    } else {
                        message = R.string.general_query_fail;
                    }
                    if (isViewAttached()) getV().showMessage(message);
                }
            }
        });
    }

    /**
     * Starts the windows the user picked, then sets choice mode back to multiple. Single mode
     * builds a core for the selected channel when missing, with device credentials and ip-add
     * flags. It plays it unless it already plays the same channel. Multiple mode walks cores on
     * the current page. It starts empty ones and reconnects busy ones, stopping the cores of
     * stopped channels.
     */
    @Override
    public void startPlay() {
        LogUtil.i("startPlay mChoiceMode=" + getDevChoiceMode());
        if (!isViewAttached()) return;
        int position = getPlayWindow().getCurrentPosition();
        if (getDevChoiceMode() == ChoiceMode.SINGLE) {
            SubChannel channel = getVideoPlayer().getChannelMap().get(position);
            // A missing or stopped channel only resets the choice mode and starts nothing.
            if (channel == null || channel.isStop()) {
                setDevChoiceMode(ChoiceMode.MULTIPLE);
                return;
            }

            QvPlayerCore pc = getVideoPlayer().getQvPc(position);
            if (pc == null) {
                pc = new QvPlayerCore("");
                pc.setUserName(channel.getDevice().getDevUserName());
                pc.setPassword(channel.getDevice().getDevPassword());
                Device device = DeviceManager.getDeviceMap().get(channel.getCid());
                if (device != null) {
                    pc.setIpAdd(device.isIpAdd());
                    pc.setIpAddVsuDevice(device.isIpAdd() && channel.getDevice().isVsuDevice());
                    // Sub-share devices use the channel's own password instead of the device
                    // password.
                    if(device.isSubShareDevice()){
                        pc.setPassword(channel.getSubDevicePassword());
                    }
                }
                getVideoPlayer().getQvPcMap().put(position, pc);
            }
            setCurrentPc(getVideoPlayer().getQvPcMap().get(position));
            // A core already playing this channel keeps running; only in multi-window mode is it
            // reconnected.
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
            int windowNum = getPlayWindow().getWindowNum();
            int pageNo = getPlayWindow().getCurrentPage();
            int startIndex = pageNo * windowNum;
            int endIndex = (pageNo + 1) * windowNum;
            setCurrentPc(getVideoPlayer().getQvPcMap().get(position));
            for (Integer pos: getVideoPlayer().getQvPcMap().keySet()) {
                SubChannel channel = getVideoPlayer().getChannelMap().get(pos);
                QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(pos);

                // Cores outside the current page are left alone: with 4 windows on page 1,
                // positions 4 through 7 are handled.
                if (pc == null || (pos >= endIndex || pos < startIndex)) {
                    continue;
                }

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

                // A core without a cid is started from scratch; setPlayParams returns at once when
                // the channel is null.
                if ((channel == null || !channel.isStop()) && TextUtils.isEmpty(pc.getCid())) {
                    setPlayParams(pos, pc, channel, false);
                }else {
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
            // The screen-change flag is consumed after one pass, so the next call treats playing
            // cores normally.
            isChangeScreen = false;
        }
        setDevChoiceMode(ChoiceMode.MULTIPLE);
    }

    /**
     * Reconnects a window after a short settle time. A null channel stops the core instead. The
     * core is marked waiting and shown as state 2. A preview-executor task then checks every 50 ms
     * for up to 500 ms, at most 10 checks. A page or window-count change ends it, clearing the
     * wait only when the position is off screen. Otherwise setPlayParams runs on the handler.
     */
    @Override
    public void startReConnectThread(final int position, final QvPlayerCore pc, final SubChannel channel) {
        if (channel == null) {
            stopPlayerCore(pc, true);
            return;
        }
        if (!isViewAttached() || pc == null) return;
        pc.setWaitToPlay(true);//让pc处于即将播放的状态
        updatePlayWindowByState(position, 2);
        ThreadPool.getInstance().getPreviewExecutor().execute(new RemovePlayerCoreRunnable(getPlayWindow().getCurrentPage(), getPlayWindow().getWindowNum()) {
            @Override
            public void run() {
                int time = 0;
                while (time < 500) {
                    if (pageNo != getPlayWindow().getCurrentPage() || windowNum != getPlayWindow().getWindowNum()) {
                        boolean visibleWindow = PlayWindowHelper.isVisibleWindow(getPlayWindow(), position);
                        if (!visibleWindow) {
                            pc.setWaitToPlay(false);
                        }
                        return;
                    }
                    SystemClock.sleep(50);
                    time += 50;
                }

                if (pageNo == getPlayWindow().getCurrentPage() && windowNum == getPlayWindow().getWindowNum()) {
                    // The core is fetched again when the task runs, so a window swap during the
                    // wait uses the core now at that position.
                    mHandler.post(() -> setPlayParams(position, getVideoPlayer().getQvPc(position), channel, true));
                }
            }
        });
    }

    /**
     * Stops every window. The zoom label is cleared and bluetooth turned off. stopAllChannels runs
     * on the main thread and emits the positions whose recordings it stopped, so their icons are
     * hidden. On completion, layouts are cleared, the channel map is emptied when canReplay is
     * false, and the all-stop view shown. The record hint appears once if anything was recording.
     */
    @Override
    public void stopAll(boolean canReplay, boolean stopPreviewStatus) {
        if (isViewAttached()) {
            getV().showZoomSizeView("", false);
        }
        if(getVideoPlayer().getQvPcMap() == null){
            return;
        }
        QvOpenSDK.getInstance().setBluetoothEnable(mContext.getClass().getSimpleName(),false);
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> stopAllChannels(stopPreviewStatus, emitter))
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
                        if (!canReplay) {
                            getVideoPlayer().getChannelMap().clear();
                        }
                        if (!isViewAttached()) return;
                        getV().showAllStopSwitchView(stopPreviewStatus);
                        if (hasRecord) {
                            getV().showMessage(R.string.key_record_save_hint);
                            hasRecord = false;
                        }
                    }
                });
    }

    /**
     * Toggles the stream menu. Zero channels are refused while their core is not stopped.
     * Otherwise the menu opens only when the selected core allows stream switching, leaving PTZ
     * mode first.
     */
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

    /**
     * Multi-IoT devices, and multi-four IoT devices with the staggered-switching ability, switch
     * every channel of the device through serialSwitchStream. Otherwise only the selected core
     * changes. The same stream is a no-op, and support is checked at index streamMode - 1. A
     * running recording is stopped first, and the channel rolled back if the device answers
     * nonzero.
     */
    @Override
    public void streamSwitch(int streamMode) {
        int playingPosition = getPlayWindow().getCurrentPosition();
        SubChannel channel = getVideoPlayer().getChannelMap().get(playingPosition);
        if (channel == null) return;
        Device device = channel.getDevice();
        boolean needStaggeredStreamSwitching = device != null && device.getDeviceAbility().isNeedStaggeredStreamSwitching();
        boolean useSerialStreamSwitch = shouldSerialSwitchStream(device, needStaggeredStreamSwitching)
                || (device != null && device.isMultiIotForCategory());
        LogUtil.i("streamSwitch cid=" + channel.getCid() + " needStaggeredStreamSwitching=" + needStaggeredStreamSwitching
                + " useSerialStreamSwitch=" + useSerialStreamSwitch);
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
        if (channelAbility != null && !channelAbility.getSupportStatus(streamMode - 1)) {
            int stringId = streamMode == 3 ? R.string.key_preview_status_unsupport_stream : R.string.sdk_err_no_support_stream;
            getV().showStreamSwitchView(srcStreamMode);
            getV().showMessage(stringId);
            return;
        }

        if (isViewAttached()) {
            getV().showLoading();
        }
        if (pc.isRecording()) {//正在录像，先停止录像
            recordSwitch("");
        }
        // The new stream is written before the request and restored to srcStreamMode if the device
        // rejects it.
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

    /**
     * Swaps every piece of per-position state so it follows the dragged channel: channel, core,
     * item, smart-light ability and mode, layout, snapshot task, background state and record type.
     * The selection moves to the drop target, and smart light is checked again on the next playing
     * state. Missing smart-light entries count as 0.
     */
    @Override
    public void swapWindow(int firstWindowRealIndex, int secondWindowRealIndex) {
        LogUtil.i("dragPos=" + firstWindowRealIndex + ",targetPos = " + secondWindowRealIndex);
        int index = getPlayWindow().getIndex(secondWindowRealIndex);
        getPlayWindow().setCurrentIndex(index);
        getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), index, secondWindowRealIndex);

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
        getVideoPlayer().setNeedCheckSmartLight(true);

    }

    /**
     * Returns false without changes when the mode is already active, except mode 0 with a
     * different zoom position. The PTZ-view flag follows mode 1. Leaving mode 1 with more than one
     * window tells the view the old mode was 2 and keeps the stored mode at 1.
     */
    @Override
    public boolean switchPlayMode(int playMode, int zoomPos) {
        int currentPlayMode = getPlayWindow().getPlayMode();
        if (currentPlayMode == playMode && (playMode != 0 || zoomPos == getPlayWindow().getZoomPosition())) return false;
        getPlayWindow().setPlayMode(playMode);
        getPlayWindow().setZoomPosition(zoomPos);
        getPlayWindow().setAttachPtzView(playMode == 1);
        if (!isViewAttached()) return true;
        if (currentPlayMode == 1 && getPlayWindow().getWindowNum() != 1) {
            getV().showPlayModeSwitchView(2, playMode);
            getPlayWindow().setPlayMode(1);
        }else {
            getV().showPlayModeSwitchView(currentPlayMode, playMode);
        }
        return true;
    }

    /**
     * Needs the core in state 4. It flips the selected-window flag and stores it under
     * "cid,channelNo". The selected core's preview strategy becomes 5 when on, 0 when off.
     */
    @Override
    public void switchPlaybackMode(QvPlayerCore qvPlayerCore) {

        if (!checkDevicePreview(qvPlayerCore)) return;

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

    /**
     * Needs a playing selected core. Multi-four IoT devices track talk on the Device, others on
     * the core. Opening refuses zero channels and active phone calls and asks for record-audio
     * permission before dealTalkStrategy. Closing a multi-four IoT device also stops listening on
     * the core at position 0 and turns bluetooth off.
     */
    @Override
    public void talkSwitch() {
        if (!currentPcIsPlaying()) return;

        Device device = DeviceManager.getDevice(getCurrentPc().getCid());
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

    /**
     * Maps a device record report to the window that owns that camera handle, storing -1 when it
     * is not recording. A recording icon is shown only while that window's core is in state 4. A
     * stopped recording clears the icon in any state.
     */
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
        int isRecording = value.getRecordState() != 0 ? 1 : 0;

        if (isRecording == 0) {
            recType = -1;//非录像传-1
        }

        getVideoPlayer().setChannelRecordType(pos, recType);

        if (isRecording != 0) {
            QvPlayerCore pc = getVideoPlayer().getQvPc(pos);
            if (pc != null && pc.getPlayerState() == 4 && isViewAttached()) {
                getPlayWindow().updateDevRecordIcon(getContext(), pos, recType);
            }
        }else {
            if (isViewAttached()){
                getPlayWindow().updateDevRecordIcon(getContext(), pos, recType);
            }
        }

    }

    /**
     * On code 0 the bean's guard flag becomes true only for guard value 1, the listener is told 0
     * and the preset list refreshed. Other codes only hide the loading.
     */
    @Override
    public void updatePresetGuard(String pId, PTZPresetBean presetBean, int gurad, SimpleLoadListener listener) {
        getV().showLoading();
        getM().upDatePreset(pId, Integer.parseInt(presetBean.getPresetId()), presetBean.getPresetName(), gurad, new SimpleLoadListener() {
            @Override
            public void onResult(int errCode) {
                getV().hideLoading();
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

    /**
     * Needs the core in state 4; the photo is named by preset id, and the view is told the preset
     * data changed when one is returned.
     */
    @Override
    public void updatePresetThumbnail(QvPlayerCore qvPlayerCore, PTZPresetBean presetBean) {
        if (!checkDevicePreview(qvPlayerCore)) return;
        if (getM().getPresetPhoto(qvPlayerCore, presetBean.getPresetId()) != null) {
            getV().showPresetDataChange();
        }
    }

    /**
     * Requests the opposite of the device's stored flip state, 1 for flipped and 0 for not;
     * onVideoFlipResult stores it only after success.
     */
    @Override
    public void videoFlipSwitch() {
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
        boolean isFlip = !device.isScreenFlip();
        getM().setScreenFlipState(cid, isFlip ? 1 : 0,
                getSuccessSimpleLoadListener(result -> onVideoFlipResult(device, isFlip, result)));
    }

}
