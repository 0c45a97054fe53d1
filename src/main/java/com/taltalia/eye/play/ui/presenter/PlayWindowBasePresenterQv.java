/*
 * Presents a grid of live-view or playback windows and keeps each window's controls in step with
 * its player core. onStart builds the PlayWindow over the view's paged grid and a fresh
 * VideoPlayer; both getters also create them lazily. After startWatchPcPlayStateBackTask, a 500 ms
 * tick on the main thread reads player states. The tick turns them into PlayStateResponse codes,
 * which drive zoom mode, audio routing and the bottom menu. Hang-up events go through
 * updatePlayWindowByState to a per-state deal* method, which sets the window's buttons, progress
 * bar and background logo. Recording and audio toggles act on the focused window's player.
 * playStatusMap, streamBitRate and telephoneStatus persist across ticks and calls.
 */
package com.taltalia.eye.play.ui.presenter;

import android.os.Handler;

import com.taltalia.core.QvBasePlayCore;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.PlayStateResponse;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.VideoPlayer;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.ui.contract.PlayWindowBaseContractQv;
import com.taltalia.eye.play.ui.view.fragment.PlaybackFragmentQv;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.base.SimpleObserver;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.NetworkUtils;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.eye.sdk.qv.presenter.QvPlayerCoreBasePresenter;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Generic over the contract's Model and View. The raw getV()/getM() results are cast to the
 * contract interfaces at every use.
 */
public abstract class PlayWindowBasePresenterQv<M extends PlayWindowBaseContractQv.Model, V extends PlayWindowBaseContractQv.View>
        extends QvPlayerCoreBasePresenter<M, V> implements PlayWindowBaseContractQv.Presenter, PlayWindow.OnWindowNumChangeListener {
    /**
     * Holds the last state seen per window position. showPlayStatus compares against it, so a
     * window that stays in state 4 calls onPlayComplete once rather than on every 500 ms tick.
     */
    private Map<Integer, Integer> playStatusMap = new HashMap<>();
    /**
     * Set only by initPlayWindow and stays null while the view is detached, so getPlayWindow can
     * return null.
     */
    private PlayWindow mPlayWindow;
    private VideoPlayer mVideoPlayer;
    //预览播放控制参数
    protected boolean telephoneStatus;
    protected boolean isPlayStateTaskRun = false;
    /**
     * Defaults to MULTIPLE until setDevChoiceMode replaces it.
     */
    private ChoiceMode mDevChoiceMode = ChoiceMode.MULTIPLE;
    protected boolean isChangeScreen = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the presenter.
     */
    protected Handler mHandler = new Handler();
    /**
     * Holds the polling subscription. stopWatchPcPlayStateBackTask clears it and leaves the
     * container usable for a later restart.
     */
    protected CompositeDisposable mWatchPlayStateDisposable = new CompositeDisposable();

    public PlayWindowBasePresenterQv(M model, V view) {
        super(model, view);
    }

    /**
     * Wraps the view's paged grid in a new PlayWindow and routes window-count changes. A
     * PreviewPresenterQv listens itself. Any other subclass casts its view to PlaybackFragmentQv,
     * so that subclass's view must be of that type or the cast throws.
     */
    private void initPlayWindow() {
        if (isViewAttached()) {
            mPlayWindow = new PlayWindow(((PlayWindowBaseContractQv.View) getV()).getPagedGrid());
            if (this instanceof PreviewPresenterQv) {
                mPlayWindow.setOnWindowNumChangeListener(this);
            } else {
                mPlayWindow.setOnWindowNumChangeListener((PlaybackFragmentQv) getV());
            }
        } else {
            // Only logs. mPlayWindow keeps its previous value, which is null on the first call.
            LogUtil.e("not attach");
        }
    }

    @Override
    public void onStart() {
        // The base start runs first, then the window and player are rebuilt. Each onStart replaces
        // both objects and drops whatever state they held.
        super.onStart();
        initPlayWindow();
        initVideoPlayer();
    }

    private void initVideoPlayer() {
        mVideoPlayer = new VideoPlayer();
    }

    public ChoiceMode getDevChoiceMode() {
        return mDevChoiceMode;
    }

    @Override
    public void setDevChoiceMode(ChoiceMode devChoiceMode) {
        mDevChoiceMode = devChoiceMode;
    }

    @Override
    public VideoPlayer getVideoPlayer() {
        // Lazy fallback for callers that run before onStart. It always succeeds because
        // VideoPlayer needs no view.
        if (mVideoPlayer == null) initVideoPlayer();
        return mVideoPlayer;
    }

    @Override
    public PlayWindow getPlayWindow() {
        // Retries construction each call. While the view is detached this still returns null, and
        // callers dereference the result without a check.
        if (mPlayWindow == null) initPlayWindow();
        return mPlayWindow;
    }


    /**
     * Codes other than 0, 1 and 3 are ignored, as is a null response.
     */
    private void dealPlayStateResponse(PlayStateResponse playStateResponse) {
        if (playStateResponse == null) return;
        switch (playStateResponse.getCode()) {
            case 0: //更新单个通道的播放状态
                dealPlayStateChange(playStateResponse);
                break;
            case 3: //检测单个通道是否异常，并更数字放大与ptz的显示
                // Uses the one-argument overload, so mode 2 is requested with position -1.
                switchPlayMode(2);
                break;
            case 1: //更新全通道状态
                if (isViewAttached()) {
                    ((PlayWindowBaseContractQv.View) getV()).showAllStopIconView(playStateResponse.isAllStop());
                }
                break;
        }
    }

    /**
     * Stores the new state in the PlayWindow before showing it, so the next getWindowBgState read
     * in dealWindowBgLogoState sees this value.
     */
    private void dealWindowBgUpdate(int position, int oldState, int newState) {
        PlayWindow pw = getPlayWindow();
        pw.putWindowBgState(position, newState);
        if (isViewAttached()) {
            ((PlayWindowBaseContractQv.View) getV()).showPlayWindowBgLogoView(position, newState);
        }
    }

    /**
     * Runs on each polling tick; second is the tick count from Observable.interval, starting at 0.
     * Nothing is done while the window layout is changing or no player exists. PTZ mode, digital
     * zoom or a single window inspect only the focused player. Normal mode walks every window on
     * the current page.
     */
    private void dealWatchPlayState(Long second) {
        if (!getPlayWindow().isChangeWindow() && getVideoPlayer().getQvPcMap().size() > 0) {
            int pos = getPlayWindow().getCurrentPosition();
            int windowNum = getPlayWindow().getWindowNum();
            int pageIndex = getPlayWindow().getCurrentPage();
            QvPlayerCore pc = getCurrentPc();
            if (getPlayWindow().isPtzMode() || getPlayWindow().isDigitalZoomMode() || windowNum == 1) {
                // Parsed as pc == null || (neither playing nor paused). In PTZ mode a non-active
                // player triggers code 3. A null player then ends the tick, but a non-null stopped
                // player still has its state reported below.
                if ((pc == null || !QvPlayerCoreApi.isPlaying(pc) && !QvPlayerCoreApi.isPause(pc))) {
                    if (getPlayWindow().isPtzMode()) {
                        dealPlayStateResponse(new PlayStateResponse(3));
                    }
                    if (pc == null) return;
                }
                SubChannel subChannel = getVideoPlayer().getChannel(pos);
                // A window in privacy mode only gets its menu corrected; its state is not reported
                // this tick.
                if (subChannel != null && subChannel.isPrivacyModeUp) {
                    correctBottomMenuStatus(pos);
                    return;
                }
                int playState = pc.getPlayerState();
                // The bitrate is refreshed only on ticks divisible by 5, every 2.5 s: tick 10
                // samples, ticks 11–14 reuse it. The int cast applies before the division, so
                // 2,345,678 becomes 2345.
                if (playState == 4 && second % 5 == 0) {
                    streamBitRate = (int) pc.getPlayerStreamBitRate() / 1000;
                }
                showPlayStatus(pos, playState);
                // Code 0 reaches dealPlayStateChange, which corrects zoom, audio and the menu.
                dealPlayStateResponse(new PlayStateResponse(0, playState, getPlayWindow().getCurrentPosition(), streamBitRate));
                // The all-stop icon shows only when the focused player is in state 5 and at least
                // one channel is assigned.
                if (playState == 5 && !getVideoPlayer().getChannelMap().isEmpty()) {
                    dealPlayStateResponse(new PlayStateResponse(1, true));
                } else {
                    dealPlayStateResponse(new PlayStateResponse(1, false));
                }
            } else if (getPlayWindow().isNormalMode()) {
                boolean allStop = true;
                // Iterates every player in the map and filters to the visible page below, because
                // positions are global across pages.
                for (Map.Entry<Integer/*pos*/, QvPlayerCore/*pc*/> m : getVideoPlayer().getQvPcMap().entrySet()) {
                    int k = m.getKey();
                    QvPlayerCore v = m.getValue();
                    if (v == null) continue;
                    //只处理当前页的窗口
                    if (k < windowNum * pageIndex || k >= (pageIndex + 1) * windowNum)
                        continue;
                    SubChannel subChannel = getVideoPlayer().getChannel(k);
                    //监测播放是否处于隐私模式 && 纠正菜单栏的显示
                    if (subChannel != null && subChannel.isPrivacyModeUp) {
                        if (pos == k) {
                            correctBottomMenuStatus(k);
                        }
                        continue;
                    }
                    int playState = v.getPlayerState();
                    // Without a network every visible window is reported as state 3, whatever its
                    // player says.
                    if (!NetworkUtils.isNetworkAvailable(QvBaseApp.getInstance())) {
                        playState = 3;
                    }
                    // Each visible window's state is recorded and then sent as code 0.
                    // dealPlayStateChange therefore runs once per window per tick, always against
                    // the focused position.
                    showPlayStatus(k, playState);
                    if (k == pos && playState == 4 && second % 5 == 0) {
                        streamBitRate = (int) pc.getPlayerStreamBitRate() / 1000;
                    }
                    dealPlayStateResponse(new PlayStateResponse(0, playState, k, streamBitRate));
                    // allStop stays true only if every processed window is idle and channels
                    // exist. Skipped null and privacy windows do not count, so a page with none
                    // processed reports all stopped.
                    if (!QvPlayerCoreApi.isIdle(v) || getVideoPlayer().getChannelMap().isEmpty()) {
                        allStop = false;
                    }
                }
                // Sent once per tick after the loop, so the all-stop icon reflects the whole page.
                dealPlayStateResponse(new PlayStateResponse(1, allStop));
            }
        }
    }

    /**
     * Last sampled bitrate, shared across ticks. Every response carries it until the next sample,
     * including responses for non-focused windows in normal mode.
     */
    int streamBitRate = 0;

    /**
     * Records and logs only real transitions. A repeated state for the same position returns at
     * once.
     */
    private void showPlayStatus(int pos, int status) {
        Integer preSatus = playStatusMap.get(pos);
        if (preSatus != null && preSatus == status) return;
        playStatusMap.put(pos, status);
        LogUtil.i("play status===> pos: " + pos + " , status: " + status);

        // Fires the hook only on the transition into state 4, which updatePlayWindowByState labels
        // as normal playing.
        if (status == 4) {
            onPlayComplete(pos);
        }
    }

    /**
     * Empty hook for subclasses, called from showPlayStatus on each transition into state 4.
     */
    protected void onPlayComplete(int position) {


    }

    /**
     * * 停止所有通道录像
     */
    @Override
    public void stopAllRecord() {
        // Does nothing when no player exists. The loop and the stop calls run on an io thread,
        // while each stopped position is delivered to the main thread to reset its record switch.
        if (getVideoPlayer().getQvPcMap().size() > 0) {
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    for (Map.Entry<Integer, QvPlayerCore> entry : getVideoPlayer().getQvPcMap().entrySet()) {
                        if (QvPlayerCoreApi.isRecording(entry.getValue())) {
                            // Only players that report recording are stopped. Idle ones emit
                            // nothing.
                            int result = entry.getValue().stopRecordVideo(30);
                            String info;
                            // Result mapping: -1000 gives play_record_fail_valid, 0 gives the save
                            // hint, and anything else gives the failure text with the code, e.g. "
                            // (-5)".
                            if (result != -1000) {
                                if (result == 0) {
                                    info = getString(com.taltalia.core.R.string.key_record_save_hint);
                                } else {
                                    info = getString(com.taltalia.core.R.string.taltalia_key_savefailed) + " (" + result + ")";
                                }
                            } else {
                                info = getString(com.taltalia.core.R.string.play_record_fail_valid);
                            }
                            final String msg = info;
                            // The subscribe body runs on the io thread, so the message is posted
                            // to the main thread before the view is touched.
                            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                                if (isViewAttached()) {
                                    ((PlayWindowBaseContractQv.View) getV()).showMessage(msg);
                                }
                            });
                            // The position is emitted after the message is scheduled. onNext then
                            // runs on the main thread via observeOn.
                            emitter.onNext(entry.getKey());
                        }
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<Integer>() {
                        @Override
                        public void onNext(Integer key) {
                            if (isViewAttached()) {
                                ((PlayWindowBaseContractQv.View) getV()).showRecordSwitchView(key, false);
                            }
                        }
                    });
        }
    }

    @Override
    public void stopRecord(int key, QvPlayerCore pc) {
        // Null or non-recording players are a no-op. The stop itself happens even when the view is
        // detached; only the UI feedback is skipped.
        if (pc == null || !pc.isRecording()) return;
        int result = pc.stopRecordVideo(30);
        if (!isViewAttached()) return;
        String info;
        // Same result mapping as stopAllRecord: -1000, 0, or any other code shown in parentheses.
        if (result == -1000) {
            info = getString(com.taltalia.core.R.string.play_record_fail_valid);
        } else if (result == 0) {
            info = getString(com.taltalia.core.R.string.key_record_save_hint);
        } else {
            info = getString(com.taltalia.core.R.string.taltalia_key_savefailed) + " (" + result + ")";
        }
        ((PlayWindowBaseContractQv.View) getV()).showMessage(info);
        // The focused window updates the bottom record switch. Other windows update the record
        // icon drawn in the window itself.
        if (key == getPlayWindow().getCurrentPosition()) {
            ((PlayWindowBaseContractQv.View) getV()).showRecordSwitchView(key, false);
        } else {
            ((PlayWindowBaseContractQv.View) getV()).showPlayWindowRecordIconView(key, false);
        }
    }


    @Override
    public void setTelephoneStatus(boolean status) {
        // Entering a call stops listening on the focused player. Clearing the flag restarts
        // nothing here, but correctAudioPlay on a later tick may start audio again if the focused
        // item still needs it.
        telephoneStatus = status;
        if (status && getCurrentPc() != null && getCurrentPc().isListening()) {
            getCurrentPc().stopListen();
        }
    }

    //控制两个以上播放时音频切换的逻辑
    private void correctAudioPlay(int pos) {
        // Keeps at most one player listening: the focused one, if its item wants audio. Every
        // other active player is muted.
        QvPlayerCore needAudioPc = null;
        if (getCurrentPc() != null) {
            // When the focused player belongs to a multi-four IoT device, audio is left untouched.
            Device device = DeviceManager.getDevice(getCurrentPc().getCid());
            if (device != null && device.isMultiFourIotForCategory()) {
                return;
            }
        }
        for (Integer key : getVideoPlayer().getQvPcMap().keySet()) {
            QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(key);
            // Players that are neither playing nor paused are skipped, so their listening state is
            // left as is.
            if (!QvPlayerCoreApi.isPlaying(pc) && !QvPlayerCoreApi.isPause(pc))
                continue;
            boolean isNeedAudio = getVideoPlayer().getPlayerItem(key).isNeedAudio();
            if (key == pos) {
                if (isNeedAudio) {
                    // A talking player or an ongoing phone call blocks the start.
                    if (!pc.isListening() && !pc.isTalking() && !telephoneStatus) {
                        needAudioPc = pc;
                    }
                } else {
                    // The focused player is muted when its item no longer wants audio, but not
                    // while it is talking.
                    if (pc.isListening() && !pc.isTalking()) {
                        pc.stopListen();
                    }
                }
            } else {
                // Non-focused players are muted regardless of their own need-audio flag.
                if (pc.isListening()) {
                    pc.stopListen();
                }
            }
        }
        // The start happens after the loop, so the other players are already muted. The conditions
        // are rechecked at that point.
        if (needAudioPc != null && !needAudioPc.isListening() && !needAudioPc.isTalking() && !telephoneStatus) {
            needAudioPc.startListen();
        }
    }

    /**
     * 纠正当前播放状态的菜单栏显示
     * PS:正在通话的状态 不可开启音频
     */
    protected void correctBottomMenuStatus(int pos) {
        // Needs an attached view; otherwise returns without change.
        if (!isViewAttached()) return;
        // A focused player that is neither playing nor paused turns both the audio and record
        // switches off.
        if (!currentPcIsPlaying() && !currentPcIsPause()) {
            ((PlayWindowBaseContractQv.View) getV()).showAudioSwitchView(false);
            ((PlayWindowBaseContractQv.View) getV()).showRecordSwitchView(pos, false);
        } else {
            Device device = DeviceManager.getDevice(getCurrentPc().getCid());
            // For ordinary devices the audio switch shows whether the focused player listens
            // without talking. For multi-four IoT devices it shows player 0 and the device's talk
            // flag, matching audioSwitch, which toggles player 0.
            if (device == null || !device.isMultiFourIotForCategory()) {
                ((PlayWindowBaseContractQv.View) getV()).showAudioSwitchView(getCurrentPc().isListening() && !getCurrentPc().isTalking());
            } else {
                QvPlayerCore pc = getVideoPlayer().getQvPc(0);
                ((PlayWindowBaseContractQv.View) getV()).showAudioSwitchView(pc != null && pc.isListening() && !device.isTalking);
            }
            ((PlayWindowBaseContractQv.View) getV()).showRecordSwitchView(pos, getCurrentPc().isRecording());
        }
    }

    /**
     * 当只有一个窗口时，如果此窗口播放的最后一个视频处于播放状态，则设置初始播放状态并根据需要来开启数字放大
     */
    @Override
    public void correctSingleWindowDigitalZoom(PlayStateResponse res) {
        // With one window, a playing or paused state (4 or 6) requests mode 0 at the response's
        // position when in normal mode or zoomed elsewhere. Example: zoom on 3 and a response for
        // 5 gives switchPlayMode(0, 5). Any other state, or more windows, requests mode 2.
        if (getPlayWindow().getWindowNum() == 1) {
            if (res.getPlayState() == 4 || res.getPlayState() == 6) {
                if (getPlayWindow().isNormalMode() || (getPlayWindow().isDigitalZoomMode() && res.getGlobalPos() != getPlayWindow().getZoomPosition())) {
                    switchPlayMode(0, res.getGlobalPos());
                }
            } else {
                switchPlayMode(2);
            }
        } else {
            switchPlayMode(2);
        }
    }

    @Override
    public boolean switchPlayMode(int playWindowMode) {
        // -1 stands for no position.
        return switchPlayMode(playWindowMode, -1);
    }

    @Override
    public boolean isDigitalZoomMode() {
        // Reads the mode from the current PlayWindow, so it follows getPlayWindow's lazy creation.
        return PlayWindowHelper.isDigitalZoomMode(getPlayWindow());
    }

    @Override
    public boolean isPtzMode() {
        return PlayWindowHelper.isPtzMode(getPlayWindow());
    }

    @Override
    public void startWatchPcPlayStateBackTask() {
        // The first tick arrives after 500 ms with value 0. observeOn delivers every tick on the
        // main thread, where dealWatchPlayState touches views.
        Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())//在io线程中交互逻辑
                .observeOn(AndroidSchedulers.mainThread())//在主线程处理结果
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is added here, at subscription time, so
                        // stopWatchPcPlayStateBackTask can cancel the ticks before any arrive.
                        mWatchPlayStateDisposable.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The tick number is passed on for the every-fifth-tick bitrate sampling.
                        dealWatchPlayState(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void stopWatchPcPlayStateBackTask() {
        // clear() disposes every held subscription and keeps the container open, so a later start
        // still works. Calling dispose() instead would make later adds dispose at once.
        mWatchPlayStateDisposable.clear();
    }

    @Override
    public void recordSwitchMulti(String filePath, ConcurrentHashMap<Integer, QvPlayerCore> qvPcMap) {
        // The focused position is captured before the storage-permission step, so a focus change
        // while the prompt is open does not change which position the playback check uses.
        QvPlayerCore playerCore = getCurrentPc();
        int pos = getPlayWindow().getCurrentPosition();
        if (playerCore == null) return;
        // Whether to start or stop is judged from the current player only. Starting applies to
        // every player in qvPcMap that is in state 4, each adding its position to the base file name. Stopping
        // applies to every entry in the map.
        if (!playerCore.isRecording()) {
            // The start path runs inside QvPermissionUtils.externalStorage with the view's
            // activity. Unlike the stop path, it reads getV() without an attach check.
            QvPermissionUtils.externalStorage(((PlayWindowBaseContractQv.View) getV()).getActivity(), () -> {
                // In a playback presenter, only the focused window's playback type is checked.
                // Recording then starts in every qualifying window or in none.
                if (this instanceof PlaybackPresenterQv && !getVideoPlayer().isNormalPlayback(pos)) {
                    ((PlayWindowBaseContractQv.View) getV()).showMessage(R.string.key_not_support_rewindvideo_record);
                    return;
                }
                String fileDir = AppVariate.getVideoPath();
                for (Map.Entry<Integer, QvPlayerCore> entry : qvPcMap.entrySet()) {
                    Integer position = entry.getKey();
                    QvPlayerCore pc = entry.getValue();
                    // Players not in state 4 are skipped silently, with no message.
                    if (pc.getPlayerState() == 4) {
                        boolean isAvi = pc.isAvi();

                        // The window position is appended to the base name: base "rec" at position
                        // 2 becomes "rec_2" before getVideoFileName adds the format.
                        String videoFileName = QvPlayerCoreApi.getVideoFileName(filePath + "_" + position, isAvi);
                        if (isAvi) {
                            // The dot is escaped because split takes a regex. Everything before
                            // the first dot names the thumbnail, e.g. "rec_2.avi" gives "rec_2".
                            thumbnailShot(videoFileName.split("\\.")[0]);
                        }
                        int result = pc.startRecordVideo(fileDir, videoFileName);
                        if (result != 0) {
                            // A nonzero start result is followed by a stop and a message with the
                            // code; result 7 shows the key_ret_fail text plus " (7)".
                            pc.stopRecordVideo(30);
                            if (isViewAttached()) {
                                String info = getString(R.string.key_ret_fail) + " (" + result + ")";
                                ((PlayWindowBaseContractQv.View) getV()).showMessage(info);
                            }
                        } else {
                            if (isViewAttached()) {
                                ((PlayWindowBaseContractQv.View) getV()).showRecordSwitchView(position, true);
                            }
                        }
                    }
                }
            });


        } else {
            // Stops every entry, not just the focused one. stopRecord ignores players that are not
            // recording.
            for (Map.Entry<Integer, QvPlayerCore> entry : qvPcMap.entrySet()) {
                Integer position = entry.getKey();
                QvPlayerCore pc = entry.getValue();
                stopRecord(position, pc);
            }
        }
    }

    /**
     * Set only by recordSwitch to the directory and file name joined with no separator. It keeps
     * its value even when the start fails.
     */
    String file;

    /**
     * 录像切换
     */
    @Override
    public void recordSwitch(String fileName) {
        // Toggles recording on the focused player. A new recording starts only while that player
        // is playing; being paused is not enough.
        QvPlayerCore playerCore = getCurrentPc();
        int pos = getPlayWindow().getCurrentPosition();
        if (playerCore == null) return;
        if (!playerCore.isRecording()) {
            if (!currentPcIsPlaying()) return;
            QvPermissionUtils.externalStorage(((PlayWindowBaseContractQv.View) getV()).getActivity(), () -> {
                if (this instanceof PlaybackPresenterQv && !getVideoPlayer().isNormalPlayback(pos)) {
                    ((PlayWindowBaseContractQv.View) getV()).showMessage(R.string.key_not_support_rewindvideo_record);
                    return;
                }
                String fileDir = AppVariate.getVideoPath();
                boolean isAvi = playerCore.isAvi();
                String videoFileName = QvPlayerCoreApi.getVideoFileName(fileName, isAvi);
                if (isAvi) {
                    thumbnailShot(videoFileName.split("\\.")[0]);
                }
                // Assigned before the start attempt, so it also names files whose recording failed
                // to start.
                file = fileDir + videoFileName;
                int result = playerCore.startRecordVideo(fileDir, videoFileName);
                if (result != 0) {
                    playerCore.stopRecordVideo(30);
                    if (isViewAttached()) {
                        String info = getString(R.string.key_ret_fail) + " (" + result + ")";
                        ((PlayWindowBaseContractQv.View) getV()).showMessage(info);
                    }
                } else {
                    if (isViewAttached()) {
                        ((PlayWindowBaseContractQv.View) getV()).showRecordSwitchView(pos, true);
                    }
                }
            });
        } else {
            // When already recording, stopping needs no permission and no playing state.
            stopRecord(pos, playerCore);
        }
    }

    /**
     * 音频切换
     */
    @Override
    public void audioSwitch() {
        // Acts only while the focused player is playing or paused. On a multi-four IoT channel the
        // toggle targets player 0 instead of the focused player.
        if (currentPcIsPlaying() || currentPcIsPause()) {
            int currentPosition = getPlayWindow().getCurrentPosition();
            QvPlayerCore pc = getCurrentPc();
            SubDevice channel = getVideoPlayer().getChannel(currentPosition);
            if (channel != null && channel.getDevice().isMultiFourIotForCategory()) {
                pc = getVideoPlayer().getQvPc(0);
            }
            boolean isOpen = pc.isListening();
            final boolean isNeedOpen = !isOpen;
            // A phone call blocks opening audio but still lets it be closed.
            if (!isOpen && telephoneStatus) {
                ((PlayWindowBaseContractQv.View) getV()).showMessage(R.string.key_is_phone_calling);
                return;
            }
            ((PlayWindowBaseContractQv.Model) getM()).switchAudio(pc, isNeedOpen)
                    .subscribe(new CustomObserver<Integer>(this) {
                        @Override
                        public void onCustomNext(Integer value) {
                            super.onCustomNext(value);
                            // On success the need-audio flag is stored on the focused position's
                            // item, even when player 0 was toggled. correctAudioPlay then keeps
                            // this choice on later ticks.
                            PlayWindowBasePresenterQv.this.getVideoPlayer().getPlayerItem(currentPosition).setNeedAudio(isNeedOpen);
                            if (PlayWindowBasePresenterQv.this.isViewAttached()) {
                                ((PlayWindowBaseContractQv.View) PlayWindowBasePresenterQv.this.getV()).showAudioSwitchView(isNeedOpen);
                            }
                        }
                    });
        }
    }

    /**
     * True only for a playback presenter in picture mode, where every deal* method skips the
     * background logo.
     */
    private boolean isPlaybackPictureMode() {
        return this instanceof PlaybackPresenterQv && ((PlaybackPresenterQv) this).isPictureMode();
    }

    /**
     * 播放状态：free
     */
    protected void dealReadyState(int position) {
        // The record icon is hidden first, and even when the view is detached. This does not stop
        // recording.
        dealHideRecordIcon(position);
        if (isViewAttached()) {
            ((PlayWindowBaseContractQv.View) getV()).clearPlayView(position);
            ((PlayWindowBaseContractQv.View) getV()).showPrivacyModeView(position, false);
            ((PlayWindowBaseContractQv.View) getV()).showPlayWindowAddBtnView(position, true);
            ((PlayWindowBaseContractQv.View) getV()).showPlayWindowProgressBarView(position, false);
            ((PlayWindowBaseContractQv.View) getV()).showPlayWindowRefreshBtnView(position, false);
            if (!isPlaybackPictureMode()) {
                // State 0 maps to the idle background in dealWindowBgLogoState.
                dealWindowBgLogoState(position, 0);
            }
        }
    }

    /**
     * 播放状态：stop
     */
    public void dealStopState(int position) {
        // Handles stop (state 5). It returns early while playback is waiting, so no add button
        // flashes up during a search.
        dealHideRecordIcon(position);
        QvBasePlayCore pc = getVideoPlayer().getQvPc(position);
        SubChannel subChannel = getVideoPlayer().getChannel(position);
        // Checked before the attach check, so a waiting window gets no stop UI at all.
        if (isWaitToPlay(position)) return;//异步搜索操作
        if (!isViewAttached()) return;
        if (pc != null) {
            getPlayWindow().isAllStop();
        }
        // && binds tighter than ||, so the playback check covers only the last group. Any one
        // condition shows the add button: all stopped, no player, player marked clean-last-view,
        // no channel, channel stopped, or (playback only) no recordings or a count of zero.
        boolean isAddBtnShow = getPlayWindow().isAllStop() || pc == null || pc.isCleanLastView()
                || subChannel == null || subChannel.isStop()
                || this instanceof PlaybackPresenterQv && (getVideoPlayer().getVideo(position).getQvData() == null
                || getVideoPlayer().getVideo(position).getQvData().getCount() <= 0);
        ((PlayWindowBaseContractQv.View) getV()).showPrivacyModeView(position, false);
        ((PlayWindowBaseContractQv.View) getV()).showPlayWindowAddBtnView(position, isAddBtnShow);
        ((PlayWindowBaseContractQv.View) getV()).showPlayWindowProgressBarView(position, false);
        ((PlayWindowBaseContractQv.View) getV()).showPlayWindowRefreshBtnView(position, false);
        ((PlayWindowBaseContractQv.View) getV()).resetZoomInfo();
        if (!isPlaybackPictureMode()) {
            // State 5 shares the idle background path with state 0.
            dealWindowBgLogoState(position, 5);
        }
    }

    /**
     * 正在连接/seek等待
     */
    public void dealConnectingState(int position) {
        // Connecting or seeking: only the progress bar is shown. Recording icons are left alone.
        if (isViewAttached()) {
            ((PlayWindowBaseContractQv.View) getV()).showPrivacyModeView(position, false);
            ((PlayWindowBaseContractQv.View) getV()).showPlayWindowAddBtnView(position, false);
            ((PlayWindowBaseContractQv.View) getV()).showPlayWindowProgressBarView(position, true);
            ((PlayWindowBaseContractQv.View) getV()).showPlayWindowRefreshBtnView(position, false);
            if (!isPlaybackPictureMode()) {
                dealWindowBgLogoState(position, 2);
            }
        }
    }

    /**
     * 缓冲状态
     */
    public void dealBufferState(int position) {
        // Same controls as connecting, but the background uses state 19.
        if (isViewAttached()) {
            ((PlayWindowBaseContractQv.View) getV()).showPrivacyModeView(position, false);
            ((PlayWindowBaseContractQv.View) getV()).showPlayWindowAddBtnView(position, false);
            ((PlayWindowBaseContractQv.View) getV()).showPlayWindowProgressBarView(position, true);
            ((PlayWindowBaseContractQv.View) getV()).showPlayWindowRefreshBtnView(position, false);
            if (!isPlaybackPictureMode()) {
                dealWindowBgLogoState(position, 19);
            }
        }
    }

    /**
     * 正在播放中
     */
    protected void dealPlayingState(int position) {
        // The position leaves the reconnect list even when the view is detached.
        getVideoPlayer().getReconnectList().delete(position);
        if (isViewAttached()) {
            ((PlayWindowBaseContractQv.View) getV()).showPrivacyModeView(position, false);
            ((PlayWindowBaseContractQv.View) getV()).showPlayWindowAddBtnView(position, false);
            ((PlayWindowBaseContractQv.View) getV()).showPlayWindowProgressBarView(position, false);
            ((PlayWindowBaseContractQv.View) getV()).showPlayWindowRefreshBtnView(position, false);
            if (!isPlaybackPictureMode()) {
                dealWindowBgLogoState(position, 4);
            }
        }
    }

    /**
     * 播放失败
     */
    protected void dealPlayFailState(int position, boolean isBehindDisable) {
        // Marks the player clean-last-view, so a later stop shows the add button. With the
        // idle-background setting on, that stop also uses the disabled background.
        dealHideRecordIcon(position);
        if (isViewAttached()) {
            ((PlayWindowBaseContractQv.View) getV()).clearPlayView(position);
            QvBasePlayCore pc = getVideoPlayer().getQvPcMap().get(position);
            if (pc != null) pc.setIsCleanLastView(true);
            ((PlayWindowBaseContractQv.View) getV()).showPrivacyModeView(position, false);
            ((PlayWindowBaseContractQv.View) getV()).showPlayWindowAddBtnView(position, false);
            ((PlayWindowBaseContractQv.View) getV()).showPlayWindowProgressBarView(position, false);
            ((PlayWindowBaseContractQv.View) getV()).showPlayWindowRefreshBtnView(position, true);
            if (!isPlaybackPictureMode()) {
                dealWindowBgLogoState(position, 3);
            }
        }
    }

    /**
     * 隐私模式
     */
    protected void dealPlayPrivacyModeState(int position) {
        dealHideRecordIcon(position);
        if (isViewAttached()) {
            ((PlayWindowBaseContractQv.View) getV()).clearPlayView(position);
            // Unlike the failure path, the player is also stopped here, not only marked.
            QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(position);
            if (pc != null) {
                pc.setIsCleanLastView(true);
                pc.stop();
            }
            ((PlayWindowBaseContractQv.View) getV()).showPlayWindowAddBtnView(position, false);
            ((PlayWindowBaseContractQv.View) getV()).showPlayWindowProgressBarView(position, false);
            ((PlayWindowBaseContractQv.View) getV()).showPlayWindowRefreshBtnView(position, false);
            ((PlayWindowBaseContractQv.View) getV()).showPrivacyModeView(position, true);
            if (!isPlaybackPictureMode()) {
                dealWindowBgLogoState(position, 3);//隐私模式颜色与播放失败颜色一致
            }
        }
    }

    /**
     * 回放搜索中，或搜索完成但窗口通道与播放器不一致时，等待播放
     */
    private boolean isWaitToPlay(int position) {
        // Only playback presenters can wait, either while a search runs or after a search whose
        // result does not match the player. Example: the window holds a channel whose cid or id
        // differs from the player's cid or channel number, so the stop belongs to the old stream.
        QvPlayerCore pc = getVideoPlayer().getQvPc(position);
        SubDevice subDevice = getVideoPlayer().getChannel(position);
        if (this instanceof PlaybackPresenterQv) {
            boolean isSearching = getVideoPlayer().getIsSearchingArray().get(position);
            boolean isFinishSearch = getVideoPlayer().getSearchResultFlagArray().get(position);
            if (isSearching || (isFinishSearch && pc != null && subDevice != null && (!subDevice.getCid().equals(pc.getCid())
                    || subDevice.getId() != pc.getChannelNo()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dealDeviceHangUp(QvPlayerCore pc, int hangUpType) {
        // Finds the window by the player's address. An unknown player (negative position) is
        // ignored. The model converts the hang-up type into the state code that
        // updatePlayWindowByState switches on.
        if (getVideoPlayer().getQvPcMap().size() > 0 && pc != null) {
            int k = getVideoPlayer().getPcPosByPCamera(pc.getAddr());
            if (k < 0) return;
            LogUtil.d(" hangUp type = " + hangUpType);
            updatePlayWindowByState(k, ((PlayWindowBaseContractQv.Model) getM()).convertHangUpTypeToPlayStateError(hangUpType));
        }
    }

    @Override
    public void dealWindowBgLogoState(int position, int playState) {
        //根据设置去纠正
        if (!AppConfig.IS_CUSTOM_PLAY_WINDOW_BG) return;
        int bgSelectDisable = 2;
        PlayWindow pw = getPlayWindow();
        int oldState = pw.getWindowBgState(position);
        // Mapping: 0 or 5 give 1, or 2 when the idle setting is on and there is no player or it is
        // marked clean-last-view. 4 gives 0, and every other state, e.g. failure 3, gives 1.
        int newState = 1;
        switch (playState) {
            case 0:
            case 5:
                QvBasePlayCore pc = getVideoPlayer().getQvPc(position);
                if (AppConfig.IS_CUSTOM_PLAY_WINDOW_BG_IDLE
                        && (pc == null || pc.isCleanLastView())) {
                    newState = bgSelectDisable;
                }
                dealWindowBgUpdate(position, oldState, newState);
                break;
            case 4:
                newState = 0;
                dealWindowBgUpdate(position, oldState, newState);
                break;
            default:
                dealWindowBgUpdate(position, oldState, newState);
                break;
        }
    }

    @Override
    public void updatePlayWindowByState(int globalPos, int hangUpType) {
        // The privacy flag is cleared up front and set again only for -996, so any other state
        // takes the window out of privacy mode. errDesc stays -1 where no case sets it, e.g. state
        // 0 or 5 outside preview.
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(globalPos);
        boolean isBehindDisable = false;
        if (subChannel != null) {
            subChannel.isPrivacyMode = false;
        }
        int errDesc = -1;
        switch (hangUpType) {
            case -996: //隐私模式
                errDesc = R.string.key_privacy_liveviewon;
                if (subChannel != null) {
                    subChannel.isPrivacyMode = true;
                }
                dealPlayPrivacyModeState(globalPos);
                break;
            case -16:
                errDesc = R.string.key_ret_auth_unauthorized;
                dealPlayFailState(globalPos, false);
                break;
            case -2:
                errDesc = R.string.sdk_err_tiemout;
                dealPlayFailState(globalPos, true);
                break;
            case 0:
                if (this instanceof PreviewPresenterQv)
                    errDesc = R.string.ready;
                dealReadyState(globalPos);
                break;
            // Codes with a matching deal* method update the window controls. Pause (6) changes
            // only the state bar text.
            case 2: //正在连接
                errDesc = R.string.key_connecting;
                dealConnectingState(globalPos);
                break;
            case 19: //buffering
                errDesc = R.string.key_buffering;
                dealBufferState(globalPos);
                break;
            case 401:
                errDesc = R.string.key_sdk_device_code_error;
                dealPlayFailState(globalPos, false);
                break;
            case -37:
                errDesc = R.string.key_preview_status_camera_close;
                dealPlayFailState(globalPos, false);
                break;
            case -36:
                errDesc = R.string.key_ret_auth_unauthorized;
                dealPlayFailState(globalPos, false);
                break;
            case 4: //正常播放
                errDesc = R.string.taltalia_key_playing;
                dealPlayingState(globalPos);
                break;
            case 5: //停止
                if (this instanceof PreviewPresenterQv)
                    errDesc = R.string.key_back_stop;
                else {
                    // In playback, a stop that is still waiting on a search is labelled as
                    // connecting.
                    if (isWaitToPlay(globalPos)) {
                        errDesc = R.string.key_connecting;
                    }
                }
                dealStopState(globalPos);
                break;
            case 6: //暂停
                errDesc = R.string.taltalia_key_pause;
                break;
            case -124:
                errDesc = R.string.sdk_err_digital_channel_resource_lack;
                dealPlayFailState(globalPos, true);
                break;
            case -123:
                errDesc = R.string.sdk_err_digital_channel_upgrading;
                dealPlayFailState(globalPos, true);
                break;
            case -122:
                errDesc = R.string.taltalia_key_sdk_err_digital_channel_no_connect;
                dealPlayFailState(globalPos, true);
                break;
            case -121:
                errDesc = R.string.sdk_err_digital_channel_connecting;
                dealPlayFailState(globalPos, true);
                break;
            case -120:
                errDesc = R.string.sdk_err_digital_channel_authen;
                dealPlayFailState(globalPos, true);
                break;
            case -47:
                errDesc = R.string.key_connect_fail;
                dealPlayFailState(globalPos, false);
                break;
            case -46:
                errDesc = R.string.sdk_err_share_no_period;
                dealPlayFailState(globalPos, true);
                break;
            case -45:
                errDesc = R.string.key_download_nopermission;
                dealPlayFailState(globalPos, true);
                break;
            case -44:
                errDesc = R.string.taltalia_key_sdk_err_zero_chn_no_config;
                dealPlayFailState(globalPos, true);
                break;
            case -43:
                errDesc = R.string.sdk_err_video_encode;
                dealPlayFailState(globalPos, true);
                break;
            case -42:
                errDesc = R.string.key_preview_status_unsupport_stream;
                dealPlayFailState(globalPos, true);
                break;
            case -41:
                errDesc = R.string.sdk_err_channel;
                dealPlayFailState(globalPos, false);
                break;
            case -40:
                errDesc = R.string.sdk_err_no_support_stream;
                dealPlayFailState(globalPos, true);
                break;
            // The message depends on the channel. A cloud device gives a password error, and
            // missing ability data gives connect fail. A supported preview stream gives connect
            // fail too; otherwise the unsupported-stream text is used, a specific variant when the
            // stream is 3. The ability index is stream - 1, so stream 2 checks index 1.
            case -29: {
                SubChannel channel = getVideoPlayer().getChannel(globalPos);
                if (channel != null) {
                    if (channel.isHsCloudDevice()) {
                        errDesc = R.string.taltalia_key_sdk_password_error;
                    } else {
                        QvChannelAbility channelAbility = channel.getChannelAbility();
                        if (channelAbility == null) {
                            errDesc = R.string.key_connect_fail;
                        } else {
                            int previewStream = channel.getPreviewStream();
                            if (channelAbility.getSupportStatus(previewStream - 1)) {
                                errDesc = R.string.key_connect_fail;
                            } else {
                                errDesc = previewStream == 3 ? R.string.key_preview_status_unsupport_stream : R.string.sdk_err_no_support_stream;
                            }
                            // Set only when ability data exists. Other -29 paths pass false.
                            isBehindDisable = true;
                        }
                    }
                } else {
                    errDesc = R.string.key_connect_fail;
                }
                dealPlayFailState(globalPos, isBehindDisable);
                break;
            }
            case -28:
                errDesc = R.string.networkerro;
                dealPlayFailState(globalPos, true);
                break;
            case -27:
                errDesc = R.string.taltalia_key_devicebusy;
                dealPlayFailState(globalPos, true);
                break;
            default: {
                // Unlisted codes give a password error for devices that are neither IP nor bound
                // to a server, and a generic connect failure otherwise.
                SubDevice channel = getVideoPlayer().getChannel(globalPos);
                if (channel != null && channel.getDevice() != null && !channel.getDevice().isIpOrBindToServer()) {
                    errDesc = R.string.taltalia_key_sdk_password_error;
                    dealPlayFailState(globalPos, false);
                } else {
                    errDesc = R.string.key_connect_fail;
                    dealPlayFailState(globalPos, true);
                }
                break;
            }
        }
        // The state bar is updated for every code, with the raw code passed next to the chosen
        // string.
        if (isViewAttached()) {
            ((PlayWindowBaseContractQv.View) getV()).showPlayWindowStateBar(globalPos, errDesc, hangUpType);
        }
    }

    /**
     * 播放状态改变
     */
    protected void dealPlayStateChange(PlayStateResponse playStateResponse) {

        // Skipped while the window layout is changing. The steps then work on the focused
        // position, not the response's, so zoom runs first, audio next, and the menu last, reading
        // the audio state just set.
        if (getPlayWindow().isChangeWindow()) return;
        //开启数字放大显示
        correctSingleWindowDigitalZoom(playStateResponse);
        int pos = getPlayWindow().getCurrentPosition();
        //纠正音频播放
        correctAudioPlay(pos);
        //纠正菜单栏显示
        correctBottomMenuStatus(pos);
    }



    /**
     * Only hides the in-window icon for a recording player; recording continues. Non-recording
     * windows are left as they are.
     */
    private void dealHideRecordIcon(int key) {
        if (QvPlayerCoreApi.isRecording(getVideoPlayer().getQvPcMap().get(key))) {
            if (isViewAttached()) {
                ((PlayWindowBaseContractQv.View) getV()).showPlayWindowRecordIconView(key, false);
            }
        }
    }

    @Override
    public boolean getIsChangeScreen() {
        return isChangeScreen;
    }

    @Override
    public void setIsChangeScreen(boolean isChange) {
        this.isChangeScreen = isChange;
    }


    /**
     * iot或ipc特殊显示
     */
    protected void showIpcOrIotState(int position) {
        ((PlayWindowBaseContractQv.View) getV()).showPlayWindowAddBtnView(position, false);
        ((PlayWindowBaseContractQv.View) getV()).showPlayWindowProgressBarView(position, false);
        ((PlayWindowBaseContractQv.View) getV()).showPlayWindowRefreshBtnView(position, true);
    }
}
