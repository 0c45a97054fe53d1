/*
 * Runs the playback screen's windows, each keyed by a global window position, in either
 * recorded-video mode or picture mode. In video mode it checks share permissions and searches
 * files through the model, then stores a Video per window. It attaches a GL surface to the play
 * cell and starts the player core, then reacts to player-state events to move the time shaft, send
 * pending seeks, detect the end of a range and reconnect. Picture mode searches a picture list and
 * schedules one download per picture at one-second spacing on mPictureHandler. A pool thread then
 * waits for each file and posts show messages back to that handler. Per-window state lives in the
 * video-player and picture-player objects reached through getters, and mIsPictureMode chooses
 * which path most entry points take.
 */
package com.taltalia.eye.play.ui.presenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.ktx.download.DownloadManager;
import com.taltalia.eye.play.entity.PicturePlayer;
import com.taltalia.eye.play.entity.PlayStateResponse;
import com.taltalia.eye.play.entity.PlaybackMenuEnable;
import com.taltalia.eye.play.entity.SearchFileDaysParam;
import com.taltalia.eye.play.entity.SearchFileDaysResult;
import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.publico.widget.playwindow.PlayCellLayout;
import com.taltalia.eye.play.ui.contract.PlaybackContractQv;
import com.taltalia.eye.play.ui.view.fragment.PlaybackFragmentQv;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.base.SimpleObserver;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.listener.CallBackListener;
import com.taltalia.eye.publico.listener.impl.LoadListenerImpl;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.task.ThreadPool;
import com.taltalia.eye.publico.util.RxJavaUtils;
import com.taltalia.eye.publico.util.SharePermissionUtil;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.widget.timeRuler.TimeRulerBarUi2;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItemUi2;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.eye.sdk.qv.entity.Picture;
import com.taltalia.eye.sdk.qv.entity.Video;
import com.taltalia.eye.sdk.qv.util.QvDateTimeUtil;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvDateUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvSystemUtil;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds on a base presenter whose helpers (getPlayWindow, getVideoPlayer,
 * updatePlayWindowByState, stopPlayerCore, dealStopState, recordSwitch, mHandler) are used
 * throughout. The methods here add playback-specific search, play, seek, speed, download and
 * picture handling on top of them.
 */
public class PlaybackPresenterQv extends PlayWindowBasePresenterQv<PlaybackContractQv.Model,
        PlaybackContractQv.View> implements PlaybackContractQv.Presenter {
    /**
     * Fragment that hosts the screen. stopAll and allStopSwitch delegate to it, and
     * dealPlayStateChange writes each window's current play time into its calendarVideoList during
     * four-window playback.
     */
    private PlaybackFragmentQv playbackFragment;
    /**
     * Message code that notifyShowPicture puts on its messages and that mPictureHandler checks
     * before showing a picture.
     */
    private static final int FLAG_SHOW_PICTURE = 0;
    /**
     * Chooses between picture and video handling in deleteWindow, snapshotSwitch,
     * pauseOrResumePlay and the speed menus. When it is true, dealPlayStateChange does not update
     * window state and mPictureHandler shows pictures; it is set through setIsPictureMode.
     */
    public boolean mIsPictureMode;
    /**
     * Holds the latest search subscription for each window position. setSearchFileDisposable
     * stores it from onSubscribe, and disposeSearchFileDisposable cancels and removes it before a
     * new search for the same window starts.
     */
    private volatile ConcurrentHashMap<Integer, Disposable> searchFileDisposableMap = new ConcurrentHashMap<>();
    /**
     * Start time string that play() wraps in a QvDateTime and passes to startPlay when isAlarmJump
     * is true. Being public, it is filled from outside this class.
     */
    public String searchStartTime;
    /**
     * Set by searchVideoFileList and read by play() to pick between starting at searchStartTime
     * and letting the core start at the beginning of the list.
     */
    public boolean isAlarmJump = false;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * presenter. notifyShowPicture, which runs on a pool thread, sends show messages here, and
     * dealSearchPictureListSucceed posts its delayed DownloadPicRunnable objects here, so both run
     * on that looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler mPictureHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == FLAG_SHOW_PICTURE) {
                // Messages still queued after picture mode has been turned off are dropped, so a
                // late picture cannot overwrite a video window.
                if (mIsPictureMode) {
                    dealShowPicture(msg.getData());
                }
            }

        }
    };

    /**
     * The model and view go to the base presenter; only the fragment is kept here.
     */
    public PlaybackPresenterQv(PlaybackContractQv.Model model, PlaybackContractQv.View view, PlaybackFragmentQv fragment) {
        super(model, view);
        this.playbackFragment = fragment;
    }

    /**
     * Returns a cold Observable that runs the same search as searchVideoFileList when subscribed
     * and emits a single boolean. It emits true only when files were found and playback was
     * started; permission denial, an empty list, an error code, a thrown error or a detached view
     * emit false. Unlike searchVideoFileList, it leaves the sync-play flag, the window state and
     * the three-time data alone, and it reads the alarm position from getStartTime.
     */
    @Override
    public Observable<Boolean> searchVideoFileListObservable(int globalPos, SubChannel subChannel, SearchParam searchParam, boolean isAlarmJump) {
        return Observable.create(emitter -> {
            // Only share devices are checked; for own devices, or when the device lookup returns
            // null, the permission block is skipped.
            Device d = DeviceManager.getDevice(subChannel.getCid());
            if (d != null && d.isShareDevice()) {
                // Share devices that lack permission type "3" get a message, have their window
                // closed and produce false before any search is sent.
                if (!SharePermissionUtil.INSTANCE.checkPermissionType(d, "3")) {
                    getV().showMessage(getString(com.taltalia.eye.play.R.string.key_download_nopermission));
                    deleteWindow(globalPos);
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                } else if (SharePermissionUtil.INSTANCE.checkHavePermissionChannel(d, subChannel, "3")) {
                    getV().showMessage(com.taltalia.eye.play.R.string.sdk_err_share_no_period);
                    deleteWindow(globalPos);
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
            }
            // A search always starts at normal forward speed. The stored speed is dropped, and the
            // speed switch is redrawn only when this window is the selected one.
            if (!getVideoPlayer().getSpeedCtrl(globalPos).isNormalForward()) {
                getVideoPlayer().removeSpeedCtrl(globalPos);
                if (isViewAttached() && globalPos == getPlayWindow().getCurrentPosition()) {
                    getV().showSpeedCtrlSwitchView(getVideoPlayer().getSpeedCtrl(globalPos));
                }
            }
            if (searchParam == null || !searchParam.checkParamValid()) {
                LogUtil.i("search param abnormal");
                return;
            }
            // Cancels this window's previous search before resetParam and the new Video, so an
            // older result cannot be delivered after the window has been reset.
            disposeSearchFileDisposable(globalPos);
            getVideoPlayer().resetParam(globalPos);
            Video video = new Video(searchParam);
            // Marks the window as searching; both onNext (when the view is attached) and onError
            // put false back.
            getVideoPlayer().getIsSearchingArray().put(globalPos, true);
            getVideoPlayer().getVideoArray().put(globalPos, video);

            // The model's Observable is subscribed here, and onSubscribe stores its Disposable so
            // disposeSearchFileDisposable can cancel it later.
            getM().searchVideoFileList(subChannel, video).subscribe(new SimpleObserver<QvResult<QvSearchMedia>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    super.onSubscribe(d);
                    setSearchFileDisposable(globalPos, d);
                }

                @Override
                public void onNext(QvResult<QvSearchMedia> mediaResult) {
                    // When the view is gone, the subscriber still receives false and completion,
                    // but no window state is touched.
                    if (!isViewAttached()) {
                        emitter.onNext(false);
                        emitter.onComplete();
                        return;
                    }
                    getVideoPlayer().getIsSearchingArray().put(globalPos, false);
                    int code = mediaResult.getCode();
                    QvSearchMedia searchMediaResult = mediaResult.getResult();
                    boolean result = false;
                    if (code == 0 && searchMediaResult != null) {

                        List<QvMediaFile> fileList = searchMediaResult.getFileList();
                        if (fileList != null && fileList.size() > 0) {
                            // The success flag is set before playback starts;
                            // dealSearchPlaybackFileFail writes false into the same array.
                            getVideoPlayer().searchResultFlagArray.put(globalPos, true);
                            video.setQvData(searchMediaResult);
                            result = true;
                            // In four-window playback every window draws its own time shaft; in
                            // other layouts only the selected window does.
                            if (getV().getIsFourPlayback() || globalPos == getPlayWindow().getCurrentPosition()) {
                                getV().showTimeShaftView(video.getTimeShaftData(), globalPos);
                            }
                            if (isViewAttached()) {
                                // On an alarm jump, playback is placed at the alarm moment parsed
                                // from the start-time string into milliseconds. Otherwise it
                                // starts at the first returned file's start time.
                                if (isAlarmJump) {
                                    Calendar mAlarmCalendar = Calendar.getInstance();
                                    String alarmTime = searchParam.getStartTime();
                                    LogUtil.e("shen","=306="+alarmTime);
                                    mAlarmCalendar.setTimeInMillis(QvDateUtil.getStringToDate(alarmTime));
                                    getV().playWithNoWindowChange(globalPos, mAlarmCalendar);
                                } else {
                                    getV().playWithNoWindowChange(globalPos, fileList.get(0).getStartTime().toCalendar());
                                }
                                if (AppConfig.IS_SUPPORT_SCALE_MARK_ALARM_TIME && isAlarmJump) {
                                    getV().timeScaleMark();
                                }
                                // The push-click flag is consumed once. After 1000 ms,
                                // timeValueChangeEnd is fired with the ruler's static calendar, as
                                // if the user had released the ruler there.
                                if (AppVariate.isClickPush) {
                                    AppVariate.isClickPush = false;
                                    RxJavaUtils.Wait(1000, () -> getV().timeValueChangeEnd(TimeRulerBarUi2.mCalendar));
                                }
                            }
                        }

                    }
                    // A zero code with an empty list reaches the failure path with code 0, which
                    // falls into the default branch of dealSearchPlaybackFileFail.
                    if (!result) {
                        dealSearchPlaybackFileFail(globalPos, subChannel, code);
                    }
                    emitter.onNext(result);
                    emitter.onComplete();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // Any thrown search error is reported as code -1, which
                    // dealSearchPlaybackFileFail maps to the connect-failure message.
                    getVideoPlayer().getIsSearchingArray().put(globalPos, false);
                    dealSearchPlaybackFileFail(globalPos, subChannel, -1);
                    emitter.onNext(false);
                    emitter.onComplete();
                }
            });
        });
    }

    /**
     * Fire-and-forget version of the search used when a window is opened for playback. It repeats
     * the permission, speed and parameter checks of the Observable variant, then records the alarm
     * flag, turns on sync play and puts the window into state 2 before searching. After
     * subscribing, it also requests three-time data for non-VDP devices without waiting for the
     * search.
     */
    @Override
    public void searchVideoFileList(int globalPos, SubChannel subChannel, SearchParam searchParam, boolean isAlarmJump) {
        Device d = DeviceManager.getDevice(subChannel.getCid());
        if (d != null && d.isShareDevice()) {
            if (!SharePermissionUtil.INSTANCE.checkPermissionType(d, "3")) {
                getV().showMessage(getString(com.taltalia.eye.play.R.string.key_download_nopermission));
                deleteWindow(globalPos);
                return;
            } else if (SharePermissionUtil.INSTANCE.checkHavePermissionChannel(d, subChannel, "3")) {
                getV().showMessage(com.taltalia.eye.play.R.string.sdk_err_share_no_period);
                deleteWindow(globalPos);
                return;
            }
        }
        if (!getVideoPlayer().getSpeedCtrl(globalPos).isNormalForward()) {
            getVideoPlayer().removeSpeedCtrl(globalPos);
            if (isViewAttached() && globalPos == getPlayWindow().getCurrentPosition()) {
                getV().showSpeedCtrlSwitchView(getVideoPlayer().getSpeedCtrl(globalPos));
            }
        }
        if (searchParam == null || !searchParam.checkParamValid()) {
            LogUtil.i("search param abnormal");
            return;
        }
        // Kept on the presenter because play() reads it later, when setPlayParams starts the core.
        this.isAlarmJump = isAlarmJump;
        if (!getV().isSyncPlay())
            getV().setSyncPlay(true);
        disposeSearchFileDisposable(globalPos);
        getVideoPlayer().resetParam(globalPos);
        Video video = new Video(searchParam);
        getVideoPlayer().getVideoArray().put(globalPos, video);
        getVideoPlayer().getIsSearchingArray().put(globalPos, true);
        // The container list is refreshed before the window state changes to 2, the same value
        // play() sets when the window is not retrying.
        PlayWindowHelper.refreshPlayContainerList(getPlayWindow());
        updatePlayWindowByState(globalPos, 2);
        getM().searchVideoFileList(subChannel, video).subscribe(new SimpleObserver<QvResult<QvSearchMedia>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                super.onSubscribe(d);
                setSearchFileDisposable(globalPos, d);
            }

            @Override
            public void onNext(QvResult<QvSearchMedia> mediaResult) {
                // A result that arrives after the view is detached is ignored without changing any
                // state.
                if (!isViewAttached()) return;
                LogUtil.i("搜索完成 position " + globalPos);
                getVideoPlayer().getIsSearchingArray().put(globalPos, false);
                int code = mediaResult.getCode();
                QvSearchMedia searchMediaResult = mediaResult.getResult();
                if (code == 0 && searchMediaResult != null) {
                    List<QvMediaFile> fileList = searchMediaResult.getFileList();
                    if (fileList != null && fileList.size() > 0) {
                        getVideoPlayer().searchResultFlagArray.put(globalPos, true);
                        video.setQvData(searchMediaResult);

                        if (getV().getIsFourPlayback() || globalPos == getPlayWindow().getCurrentPosition()) {
                            getV().showTimeShaftView(video.getTimeShaftData(), globalPos);
                        }
                        if (isViewAttached()) {

                            if (isAlarmJump) {
                                Calendar mAlarmCalendar = Calendar.getInstance();
                                // The alarm position here comes from the alarmTime field, whereas
                                // the Observable variant uses getStartTime.
                                String alarmTime = searchParam.alarmTime;
                                LogUtil.e("shen","=306="+alarmTime);
                                mAlarmCalendar.setTimeInMillis(QvDateUtil.getStringToDate(alarmTime));
                                getV().playWithNoWindowChange(globalPos, mAlarmCalendar);
                            } else {
                                getV().playWithNoWindowChange(globalPos, fileList.get(0).getStartTime().toCalendar());
                            }
                            if (AppConfig.IS_SUPPORT_SCALE_MARK_ALARM_TIME && isAlarmJump) {
                                getV().timeScaleMark();
                            }
                            if (AppVariate.isClickPush) {
                                AppVariate.isClickPush = false;
                                RxJavaUtils.Wait(1000, () -> getV().timeValueChangeEnd(TimeRulerBarUi2.mCalendar));
                            }
                        }
                    } else {
                        dealSearchPlaybackFileFail(globalPos, subChannel, code);
                    }
                } else {
                    dealSearchPlaybackFileFail(globalPos, subChannel, code);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Thrown errors are treated as code -1 after the base observer has handled them.
                super.onError(e);
                LogUtil.e("searchVideoFileList fail e = " + e.getMessage());
                getVideoPlayer().getIsSearchingArray().put(globalPos, false);
                dealSearchPlaybackFileFail(globalPos, subChannel, -1);
            }
        });
        // Runs right after subscribing, so the three-time request is sent in parallel with the
        // file search. It is skipped for VDP devices and when the device lookup returned null.
        if (d != null && !d.isVdpDevice()) {
            getV().requestThreeTimeData(globalPos);
        }
    }

    /**
     * Clears the window's success flag, turns the result code into a message resource and shows it
     * formatted with the channel name. It then sets the window to state 5 and clears its time
     * shaft. Codes -1 and -10007 share the connect-failure text, and -2, -45 and -46 have their
     * own. Any other code, for example 0 with an empty list, gives "no result" for devices that
     * are IP-added or bound to a server, and the password-error text otherwise.
     */
    private void dealSearchPlaybackFileFail(int globalPos, SubChannel subChannel, int code) {
        getVideoPlayer().searchResultFlagArray.put(globalPos, false);
        int errorResId;
        switch (code) {
            case -1:
                errorResId = com.taltalia.eye.play.R.string.playback_connect_dev_fail;
                break;

            case -2:
                errorResId = com.taltalia.eye.play.R.string.playback_query_file_timeout;
                break;

            case -46:
                errorResId = com.taltalia.eye.play.R.string.sdk_err_share_no_period;
                break;
            case -45:
                errorResId = com.taltalia.eye.play.R.string.key_download_nopermission;
                break;

            case -10007:
                errorResId = com.taltalia.eye.play.R.string.playback_connect_dev_fail;
                break;
            default:
                if (subChannel.getDevice().isIpOrBindToServer()) {
                    errorResId = com.taltalia.eye.play.R.string.no_result;
                } else {
                    errorResId = com.taltalia.eye.play.R.string.taltalia_key_sdk_password_error;
                }
                break;
        }
        // String.format ignores surplus arguments, so a message without a placeholder is shown
        // unchanged.
        String msg = String.format(getString(errorResId), subChannel.getName());
        getV().showMessage(msg);
        updatePlayWindowByState(globalPos, 5);
        getV().showTimeShaftView(globalPos, null, null, false);
    }

    /**
     * Collects recording days for the selected window into the calendar. It returns without work
     * when the position is not selected, the parameter or its device uid is empty, or the file
     * type is 2. The model calls back once per query; the shared count field tracks the answers,
     * and only at the third one is the collected map shown and saved.
     */
    @Override
    public void searchRecordFileDays(SearchFileDaysParam param, int position) {
        if (position != getPlayWindow().getCurrentPosition()) {
            return;
        }
        if (param == null || TextUtils.isEmpty(param.getDevUid()) || param.getFileType() == 2) {
            return;
        }
        if (isViewAttached()) {
            getV().showLoading();
        }
        // The three-scheme map is cleared first so days from an earlier device or request are not
        // mixed into this one.
        getVideoPlayer().getThreeSchemeCalendarMap().clear();
        getM().searchRecordFileDays(param, result -> {
            // The counter is raised before the attach check, so answers that arrive after the view
            // is detached still count toward three.
            count++;
            if (!isViewAttached()) {
                return;
            }
            getV().hideLoading();
            if (result.getCode() == 0) {
                // Only successful answers are parsed, with the shared map handed to
                // SearchFileDaysResult; the result object itself is not kept.
                new SearchFileDaysResult(param, (String) result.getResult(), getVideoPlayer().getThreeSchemeCalendarMap());
            }
            // three queries are expected before the calendar is refreshed
            if (count == 3) {

                // The window may have changed while the queries ran, so the calendar is drawn only
                // if this position is still selected.
                if (position == getPlayWindow().getCurrentPosition()) {
                    getV().showSchemeCalendarView(getVideoPlayer().getThreeSchemeCalendarMap());
                }
                String stringId = getVideoPlayer().getQvPlayerChannelName(position);
                if (getVideoPlayer().getThreeSchemeCalendarMap().size() > 0) {
                    // A copy is stored under the channel name because the shared map is cleared a
                    // few lines later.
                    HashMap calendarMap = new HashMap<>(getVideoPlayer().getThreeSchemeCalendarMap());
                    getVideoPlayer().getPlayerCoreAllTimeCalendarMap().put(stringId, calendarMap);
                }
                // Resetting the counter and the map makes the next call start again from zero
                // answers.
                count = 0;
                getVideoPlayer().getThreeSchemeCalendarMap().clear();
            }
        });

    }

    /**
     * Number of day-search answers received in the current round. It is shared by all calls and
     * set back to 0 once it reaches 3.
     */
    int count = 0;

    /**
     * Has no body in this presenter, so window-number changes cause no action here.
     */
    @Override
    public void onWindowNumChange(int currentWindowNum, int i, int position, boolean hasChangeCurrPcAndPos, boolean isPlayBacking, int menuShowState) {
    }

    /**
     * Has no body; playback is started through setPlayParams and play instead.
     */
    @Override
    public void startPlay() {

    }

    /**
     * In video mode the base snapshot is taken and the listener is passed on. In picture mode the
     * shown picture is copied to the album instead, and the listener is not called.
     */
    @Override
    public void snapshotSwitch(String uid, CallBackListener<String> listener) {
        if (!isPictureMode()) {
            super.snapshotSwitch(uid, listener);
        } else {
            pictureMode();
        }
    }

    /**
     * Acts only when the selected window is running picture playback. Inside the
     * storage-permission callback it copies the current picture, and it reports success only when
     * copyPic returns 0. A missing file or any I/O exception leads to the save-failed message.
     */
    private void pictureMode() {
        int currentPosition = getPlayWindow().getCurrentPosition();
        if (getPicturePlayer().getPicIsPlaybacking(currentPosition)) {
            QvPermissionUtils.externalStorage(getV().getActivity(), () -> {

                try {
                    int result = copyPic();

                    if (!isViewAttached()) {
                        return;
                    }

                    if (result == 0) {
                        getV().showMessage(com.taltalia.eye.play.R.string.key_picture_save_hint);
                    } else {
                        getV().showMessage(com.taltalia.eye.play.R.string.taltalia_key_savefailed);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (isViewAttached()) {
                        getV().showMessage(com.taltalia.eye.play.R.string.taltalia_key_savefailed);
                    }
                }

            });
        }
    }

    /**
     * Copies the picture currently shown in the selected window from the app cache into the album.
     * It returns -1 without touching files when the channel, picture, media file or save name is
     * missing, and 0 after a full copy. The source is <internal cache>.downloadPic/<cid>/<save
     * name>, and the target name comes from QvPlayerCoreApi for the device name. A missing source
     * throws FileNotFoundException to the caller.
     */
    private int copyPic() throws Exception {
        int currentPos = getPlayWindow().getCurrentPosition();
        SubChannel subChannel = (SubChannel) getVideoPlayer().getChannel(currentPos);
        if (subChannel == null) {
            return -1;
        }
        Picture picture = getPicturePlayer().getPictures(currentPos);
        if (picture == null) {
            return -1;
        }
        QvMediaFile mediaFile = picture.getQvMediaFile(getPicturePlayer().getCurrShowPicIndex(currentPos));
        if (mediaFile == null) {
            return -1;
        }
        String downloadPicName = mediaFile.getSaveFileName();
        if (TextUtils.isEmpty(downloadPicName)) {
            return -1;
        }
        String srcPath = QvSystemUtil.getInternalCachePath(QvBaseApp.getInstance());
        srcPath += ".downloadPic/" + subChannel.getCid() + File.separator + downloadPicName;
        String copyPath = AppVariate.getAlbumPath() + QvPlayerCoreApi.getImageFileName(subChannel.getDevice().getDeviceName());
        // try-with-resources closes all four streams in reverse order even when a read or write
        // throws, and closing the buffered output flushes its last partial block.
        try (FileInputStream fis = new FileInputStream(srcPath);
             BufferedInputStream bis = new BufferedInputStream(fis);
             FileOutputStream fos = new FileOutputStream(copyPath);
             BufferedOutputStream bos = new BufferedOutputStream(fos)) {
            int data;
            byte[] buf = new byte[4096];
            // read returns the number of bytes filled, so only that many are written; for example,
            // a 10000-byte file is copied as 4096, 4096 and 1808 bytes before read returns -1.
            while ((data = bis.read(buf)) != -1) {
                bos.write(buf, 0, data);
            }
        }
        return 0;
    }

    /**
     * Has no body; reconnection is started through reConnectThread instead.
     */
    @Override
    public void startReConnectThread(int globalPos, QvPlayerCore playerCore, SubChannel subChannel) {
    }

    /**
     * Stops the core at once, then hops to a pool thread that only posts setPlayParams back to the
     * given handler. The whole attach-and-play sequence therefore runs later on the handler's
     * thread, after the current message has finished.
     */
    @Override
    public void reConnectThread(int globalPos, Handler handler, QvPlayerCore playerCore, SubChannel subChannel) {
        stopPlayerCore(playerCore);
        ThreadPool.getInstance().getDefaultExecutor().execute(() ->
                handler.post(() -> setPlayParams(globalPos, playerCore, subChannel)));
    }

    /**
     * Has no body in this presenter.
     */
    @Override
    public void preparePcList(int windowNum) {
    }

    /**
     * Prepares a window's core and view and then starts playback. It drops any speed change, sets
     * the global hardware-decode switch from preferences, and points the core at the channel's
     * playback stream. It then registers a hang-up callback, creates or reuses the GL surface and
     * wires its zoom listeners, places the surface in the window's cell, and finally calls play. A
     * null channel or a missing cell stops it before play runs.
     */
    @Override
    public void setPlayParams(int globalPos, QvPlayerCore playerCore, SubChannel subChannel) {
        if (subChannel == null) {
            return;
        }
        if (!getVideoPlayer().getSpeedCtrl(globalPos).isNormalForward()) {
            getVideoPlayer().removeSpeedCtrl(globalPos);
            if (isViewAttached() && globalPos == getPlayWindow().getCurrentPosition()) {
                getV().showSpeedCtrlSwitchView(getVideoPlayer().getSpeedCtrl(globalPos));
            }
        }
        // The hardware-decode switch is a native global call, so it affects every core created or
        // restarted after this line.
        QvJniFunc.openHwdecode(SpUtil.getInstance().isOpenHardDecoding());
        QvOpenSDK.getInstance().updatePlayCore(playerCore, subChannel.getCid(), subChannel.getId(), subChannel.getPlaybackStream());
        playerCore.setPreConnectTalkConnect(false);
        playerCore.setIsWatchPlayState(false);
        // Hang-up callbacks are dropped once the view is detached.
        getM().setDeviceCallback(playerCore, new QvPlayerCore.DeviceCallBackImp() {
            @Override
            public void onDeviceHangUp(int playState) {
                if (!isViewAttached()) return;
                dealDeviceHangUp(playerCore, playState);
            }
        });

        getPlayWindow().setPagedDragDropGrid(getV().getPagedGrid());
        MyGLSurfaceView surfaceView;
        // A core without a view gets a new non-touchable surface. Double-tapping it resets the
        // zoom when it is zoomed past 1; otherwise it switches play mode to 2 and asks the view
        // for four windows.
        if (playerCore.getPlayView() == null) {
            surfaceView = new MyGLSurfaceView(getV().getActivity());
            surfaceView.setTouchAble(false);
            MyGLSurfaceView finalSurfaceView = surfaceView;
            surfaceView.setOnSurfaceTouchEvent(new MyGLSurfaceView.OnSurfaceTouchEvent() {
                @Override
                public void onDoubleTap() {
                    if (finalSurfaceView.currentScale > 1) {
                        finalSurfaceView.update();
                    } else {
                        switchPlayMode(2);
                        if (isViewAttached()) {
                            getV().changeWindowNum(4);
                        }
                    }
                }

                @Override
                public void onDown() {
                }
            });
            playerCore.setPlayView(surfaceView, QvPlayParams.PLAYTYPEOFCOMMON);
        } else {
            // An existing surface is reused, and any digital zoom left from earlier playback is
            // reset before the new stream is shown.
            surfaceView = (MyGLSurfaceView) playerCore.getPlayView();
            if (surfaceView.currentScale != 1f) {
                surfaceView.update();
            }
        }

        // The zoom factor is rounded to one decimal for the label; for example, 1.26 becomes 12.6,
        // rounds to 13 and shows "1.3X". A factor of 1.04 rounds to 1.0, which is not above 1, so
        // the label is hidden, as it is for zero or negative values.
        surfaceView.setOnViewZoomSizeChangeListener(zoomSize -> {
            if (zoomSize > 0) {
                float temp = zoomSize * 10;
                if (Math.round(temp) / 10.0f > 1) {
                    getV().showZoomSizeView(Math.round(temp) / 10.0f + "X", true);
                } else {
                    getV().showZoomSizeView("", false);
                }
            } else {
                getV().showZoomSizeView("", false);
            }
        });
        // The smart-show callback is registered with an empty handler; only the AI display switch
        // below is applied.
        surfaceView.setOnSmartShowListener(new MyGLSurfaceView.OnSmartShowListener() {

            @Override
            public void onChange(boolean zoomable) {
            }
        });
        surfaceView.setSmartViewShow(SpUtil.getInstance().isOpenShowAiConfig());

        // Without a cell the surface is never attached and play is not called, so the window stays
        // in whatever state it had.
        PlayCellLayout playCellLayout = getPlayWindow().getPlayCellLayout(globalPos);
        if (playCellLayout == null) {
            LogUtil.e("PlayCellLayout 回放播放窗口初始化异常 position = " + globalPos);
            return;
        }
        MyGLSurfaceView currentView = playCellLayout.getSurfaceView();
        // The surface is added when the cell is empty and swapped when a different surface is
        // present. Both cases replace the progress bar and show it, while the same surface already
        // in place is left untouched.
        if (currentView == null) {
            playCellLayout.addSurfaceView(surfaceView);
            getPlayWindow().removeProgressBar(globalPos);
            getV().showPlayWindowProgressBarView(globalPos, true);
        } else {
            if (!surfaceView.equals(currentView)) {
                playCellLayout.removeSurfaceView();
                playCellLayout.addSurfaceView(surfaceView);
                getPlayWindow().removeProgressBar(globalPos);
                getV().showPlayWindowProgressBarView(globalPos, true);
            }
        }
        play(playerCore, globalPos);
    }

    /**
     * Starts the core on the search result stored for this window. The window goes to state 2
     * unless a reconnect is in progress. A core in state 4 is not restarted, and a core that is
     * not idle is stopped first. Without a search result it logs and returns before starting. The
     * start point is searchStartTime on an alarm jump and the core's own default otherwise. The
     * screen-on flag is set whenever the view is attached, even if nothing was started.
     */
    @Override
    public void play(QvPlayerCore playerCore, int globalPos) {
        //正在重连中的设备先不更新状态，原来是啥状态就啥状态
        if (!isRetrying(globalPos)) {
            updatePlayWindowByState(globalPos, 2);
        }
        if (playerCore != null && playerCore.getPlayerState() != 4) {
            if (!QvPlayerCoreApi.isIdle(playerCore)) {
                stopPlayerCore(playerCore);
            }
            QvSearchMedia searchList = getVideoPlayer().getVideo(globalPos).getQvData();
            if (searchList == null) {
                LogUtil.e("play fail.searchMedia == null");
                return;
            }
            // The wait flag and the playback list are set before startPlay so the core starts on
            // the new list.
            playerCore.setWaitToPlay(true);
            playerCore.setPlaybackList(searchList);
            // The bottom menu and the stream selector are refreshed only for the selected window,
            // since only that window drives those controls.
            if (globalPos == getPlayWindow().getCurrentPosition()) {
                getV().showBottomMenuEnableState(getBottomMenuEnableState());
                getV().showStream(searchList.isHaveMultipleStreams(), playerCore.getStream());
            }
            if(isAlarmJump){
                playerCore.startPlay(new QvDateTime(searchStartTime));
            }else {
                playerCore.startPlay(null);
            }
            playerCore.setIsCleanLastView(false);
        }
        // deleteWindow clears this flag once no cores remain.
        if (isViewAttached()) {
            getV().getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    /**
     * Reads the window's reconnect counter, using -1 when none is stored. Counts 0 to 9 mean
     * retrying; for example, 3 gives true, while a missing entry (-1) or 10 gives false.
     */
    private boolean isRetrying(int globalPos) {
        int retryCount = getVideoPlayer().getReconnectList().get(globalPos, -1);
        return retryCount >= 0 && retryCount < 10;
    }

    /**
     * Adds the success overlay for the window after the base handling.
     */
    @Override
    protected void dealPlayingState(int globalPos) {
        super.dealPlayingState(globalPos);
        getV().showPlayWindowSuccessView(globalPos);
    }

    /**
     * After the base failure handling, the selected window's last play position becomes a pending
     * seek target, so the next start resumes there through dealPlayStateChange. The speed is reset
     * to normal. When a reconnect is requested, the counter decides whether to restart: only
     * counts 0, 3, 6 and 9 trigger one, and every call adds one. For example, counts 1 and 2 only
     * increment, and from 10 upward no restart happens.
     */
    @Override
    protected void dealPlayFailState(int globalPos, boolean needReconnect) {
        super.dealPlayFailState(globalPos, needReconnect);
        // 录像播放停留到最后连接失败 紧接着需要将播放开始时间设置到失败位置
        if (globalPos == getPlayWindow().getCurrentPosition()) {
            Video video = getVideoPlayer().getVideoArray().get(globalPos);
            if (video != null && video.getCurrentPlayCalendar() != null) {
                // Both seek flags are raised together: needSeekToStart keeps the target active,
                // and needSendSeekCmd lets dealPlayStateChange send exactly one seek command for
                // it.
                video.setSeekCalendar(video.getCurrentPlayCalendar());
                video.setNeedSeekToStart(true);
                video.setNeedSendSeekCmd(true);
            }
            if (isViewAttached() && !getV().getIsFourPlayback()) {
                getV().showTimeShaftView(globalPos, null, null, false);
            }
        }

        getVideoPlayer().removeSpeedCtrl(globalPos);
        if (globalPos == getPlayWindow().getCurrentPosition() && isViewAttached()) {
            getV().showSpeedCtrlSwitchView(getVideoPlayer().getSpeedCtrl(globalPos));
        }
        if (needReconnect) {
            int reConnectCount = getVideoPlayer().getReconnectList().get(globalPos, 0);
            QvPlayerCore playerCore = getVideoPlayer().getQvPcMap().get(globalPos);
            SubChannel subChannel = getVideoPlayer().getChannelMap().get(globalPos);
            // Windows whose channel is gone or marked stopped by dealPlayComplete are not
            // reconnected, and the counter is not advanced for them.
            if (subChannel == null || subChannel.isStop() || playerCore == null) {
                return;
            }
            if (reConnectCount % 3 == 0 && reConnectCount < 10) {
                Video video = getVideoPlayer().getVideoArray().get(globalPos);
                // A recording in progress is stopped, and the record button reset, before the core
                // is torn down.
                if (playerCore.isRecording()) {
                    playerCore.stopRecordVideo(30);
                    if (isViewAttached()) {
                        getV().showRecordSwitchView(globalPos, false);
                    }
                }
                // The core is stopped here, and reConnectThread stops it again and later re-runs
                // setPlayParams through mHandler.
                stopPlayerCore(playerCore, true);
                reConnectThread(globalPos, mHandler, playerCore, subChannel);
            }
            getVideoPlayer().getReconnectList().put(globalPos, ++reConnectCount);
        }
    }

    /**
     * Sends one seek only while the core is playing. Clearing needSendSeekCmd first means later
     * state events do not send the same seek again; needSeekToStart stays set until
     * dealPlayStateChange sees the position pass the target.
     */
    @Override
    public void seek(QvPlayerCore playerCore, Video video, Calendar seekCalendar) {
        if (!QvPlayerCoreApi.isPlaying(playerCore)) {
            return;
        }
        video.setNeedSendSeekCmd(false);
        playerCore.seekPlayTime(new QvDateTime(seekCalendar));
    }

    /**
     * Returns false and changes nothing when the mode is already active. Otherwise it stores the
     * mode and zoom position, tells the view the old and new modes, and returns true.
     */
    @Override
    public boolean switchPlayMode(int mode, int zoomPosition) {
        int currentMode = getPlayWindow().getPlayMode();
        if (currentMode != mode) {
            getPlayWindow().setPlayMode(mode);
            getPlayWindow().setZoomPosition(zoomPosition);
            if (isViewAttached()) {
                getV().showPlayModeSwitchView(currentMode, mode);
            }
            return true;
        }
        return false;
    }

    /**
     * Switches the selected window's core between its two streams and refreshes the view for the
     * new stream's list. Any recording is stopped first. The Video takes the core's playback list,
     * the time shaft is redrawn at the current playback time, or without a time marker when that
     * time is null, and an empty file list for the new stream shows the "no results" message and
     * hides the zoom info.
     */
    public void streamSwitch() {
        int currentPosition = getPlayWindow().getCurrentPosition();
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(currentPosition);
        if (subChannel == null) {
            LogUtil.e("sub channel is null");
            return;
        }
        Video video = getVideoPlayer().getVideoArray().get(currentPosition);
        if (video == null) {
            LogUtil.e("video is null");
            return;
        }
        QvPlayerCore playerCore = getVideoPlayer().getQvPc(currentPosition);
        if (playerCore == null) {
            LogUtil.e("playcore is null is null");
            return;
        }
        int newStream = playerCore.getStream();
        // toggle between main stream (1) and sub stream (2)
        newStream = newStream == 1 ? 2 : 1;
        LogUtil.i("switch stream, old: " + playerCore.getStream() + " ,new: " + newStream);
        if (playerCore.isRecording()) {
            recordSwitch("");
        }
        playerCore.setStream(newStream);
        // The time shaft is built from the Video's data, so it must be refreshed from the core
        // before the shaft is redrawn.
        video.setQvData(playerCore.getPlaybackList());
        getV().showStream(true, newStream);
        getV().showTimeShaftView(currentPosition, video.getTimeShaftData(), playerCore.getCurrentPlaybackTime() != null ? playerCore.getCurrentPlaybackTime().toCalendar() : null, false);
        if (playerCore.getPlaybackList() != null) {
            if (newStream == 1) {
                if (playerCore.getPlaybackList() == null || playerCore.getPlaybackList().getMainStreamFileList() == null || playerCore.getPlaybackList().getMainStreamFileList().isEmpty()) {
                    getV().showMessage(com.taltalia.eye.play.R.string.taltalia_key_searchresultsnull);
                    getV().showAndHideZoomInfo(false);
                } else {
                    getV().showAndHideZoomInfo(true);
                }
            } else {
                if (playerCore.getPlaybackList() == null || playerCore.getPlaybackList().getSubStreamFileList() == null || playerCore.getPlaybackList().getSubStreamFileList().isEmpty()) {
                    getV().showMessage(com.taltalia.eye.play.R.string.taltalia_key_searchresultsnull);
                    getV().showAndHideZoomInfo(false);
                } else {
                    getV().showAndHideZoomInfo(true);
                }
            }
        }
    }

    @Override
    public void swapWindow(int from, int to) {
    }

    /**
     * Closes one window. In picture mode it acts only if that window is playing pictures: pending
     * downloads are cancelled, the window is marked stopped and paused, and its image and channel
     * are cleared. In video mode it stops recording and the core, then removes the channel, video,
     * player item, abilities and speed for the position. Both paths apply the stop state again
     * after 500 ms, which overrides any window update made by events handled in between.
     */
    @Override
    public void deleteWindow(int globalPos) {
        LogUtil.i("deleteWindow: " + globalPos);
        //图片模式
        if (isPictureMode()) {
            // A picture window that is not playing is left as it is, including its channel entry.
            if (!getPicturePlayer().getPicIsPlaybacking(globalPos)) {
                return;
            }
            disposeDownloadPicRunnableList(globalPos);
            getPicturePlayer().setPicIsPlaybacking(globalPos, false);
            getPicturePlayer().setPicIsPause(globalPos, true);
            ImageView imageView = getPlayWindow().getIvPlayView(globalPos);
            if (imageView != null) {
                imageView.setImageBitmap(null);
            }
            disposeDownloadPicRunnableList(globalPos);
            getVideoPlayer().getChannelMap().remove(globalPos);
            getPicturePlayer().setCurrShowPicIndex(globalPos, 0);
            getV().showTimeShaftView(globalPos, null, null, false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dealStopState(globalPos);
                    getV().showPlayWindowStateBar(globalPos, -1, 5);
                }
            }, 500);
            return;
        }

        QvPlayerCore playerCore = getVideoPlayer().getQvPcMap().get(globalPos);
        if (playerCore != null && playerCore.isRecording()) {
            recordSwitch("");
        }

        // The core may be null here when the window never got one; it is passed to stopPlayerCore
        // as it is.
        stopPlayerCore(playerCore, true);
        getVideoPlayer().getChannelMap().remove(globalPos);
        getVideoPlayer().getVideoArray().remove(globalPos);

        getVideoPlayer().getPlayerItemMap().remove(globalPos);
        getV().clearTimeLineMarker();

        getVideoPlayer().removeDevAbility(globalPos);
        getVideoPlayer().removeSpeedCtrl(globalPos);
        getV().showSpeedCtrlSwitchView(getVideoPlayer().getSpeedCtrl(globalPos));
        // Clears the current core reference no matter which window is closed.
        setCurrentPc(null);
        dealStopState(globalPos);
        getV().showPlayWindowStateBar(globalPos, -1, 5);
        getV().showTimeShaftView(globalPos, null, null, false);

        // Keeping the screen on is dropped only when no player cores are left in the map.
        if (getVideoPlayer().getQvPcMap().size() == 0) {
            getV().getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        getV().showBottomMenuEnableState(getBottomMenuEnableState());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dealStopState(globalPos);
                getV().showPlayWindowStateBar(globalPos, -1, 5);
                getV().showTimeShaftView(globalPos, null, null, false);
            }
        }, 500);
    }

    /**
     * Restarts playback of one window with its existing search result. It returns when the channel
     * is missing or stopped, or when there is no core, and stops any recording first.
     * reConnectThread then stops the core and re-runs setPlayParams, which calls play.
     */
    @Override
    public void refreshPlay(int globalPos) {
        LogUtil.d("refreshPlay globalPos=" + globalPos);
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(globalPos);
        QvPlayerCore playerCore = getVideoPlayer().getQvPcMap().get(globalPos);
        if (subChannel == null || subChannel.isStop() || playerCore == null) {
            return;
        }
        if (playerCore.isRecording()) {
            playerCore.stopRecordVideo(30);
            if (isViewAttached()) {
                getV().showRecordSwitchView(globalPos, false);
            }
        }
        reConnectThread(globalPos, mHandler, playerCore, subChannel);
    }

    /**
     * Opens the forward-speed popup only in video mode and when the selected core is playing or
     * paused. A device that supports neither skip nor speed control gets a message instead.
     * Otherwise the speed list is chosen by device category, four-IoT before multi-IoT before the
     * default list, and the window's current speed is passed so the popup can mark it.
     */
    @Override
    public void forwardSpeedMenuSwitch() {
        if ((isPlaybackVideoMode()) && (currentPcIsPlaying() || currentPcIsPause())) {
            int currentPos = getPlayWindow().getCurrentPosition();
            SubChannel subChannel = getVideoPlayer().getChannelMap().get(currentPos);
            if (subChannel == null) {
                return;
            }
            Device deviceBean = DeviceManager.getDevice(subChannel.getCid());
            if (deviceBean == null) {
                return;
            }
            boolean supportPlaybackFasterSkipVideo = deviceBean.getDeviceAbility().isSupportPlaybackSkip();
            //是否支持设备端快进功能
            boolean supportPlayBackSpeed = deviceBean.getDeviceAbility().isSupportPlaybackSpeed();
            if (!supportPlaybackFasterSkipVideo && !supportPlayBackSpeed) {
                getV().showMessage(com.taltalia.eye.play.R.string.taltalia_key_NotSupportPlayBackSpeedControl);
            } else if (deviceBean.isMultiFourIotForCategory()) {
                getV().showForwardSpeedSelectPopView(getM().getForwardSpeedCtrlArrFourIot(), getVideoPlayer().getSpeedCtrl(currentPos));
            } else if (deviceBean.isMultiIotForCategory()) {
                getV().showForwardSpeedSelectPopView(getM().getForwardSpeedCtrlArrMultiIot(), getVideoPlayer().getSpeedCtrl(currentPos));
            } else {
                getV().showForwardSpeedSelectPopView(getM().getForwardSpeedCtrlArr(), getVideoPlayer().getSpeedCtrl(currentPos));
            }
        }
    }

    /**
     * Opens the rewind popup under the same mode and state checks. The device must support reverse
     * playback, and the list is chosen by the same category order as for forward speeds.
     */
    @Override
    public void rewindSpeedMenuSwitch() {
        if ((isPlaybackVideoMode()) && (currentPcIsPlaying() || currentPcIsPause())) {
            int currentPos = getPlayWindow().getCurrentPosition();
            SubChannel subChannel = getVideoPlayer().getChannelMap().get(currentPos);
            if (subChannel == null) {
                return;
            }
            Device deviceBean = DeviceManager.getDevice(subChannel.getCid());
            if (deviceBean == null) {
                return;
            }
            if (deviceBean.getDeviceAbility().isSupportPlaybackward()) {
                if (deviceBean.isMultiFourIotForCategory()) {
                    getV().showRewindSpeedSelectPopView(getM().getRewindSpeedCtrlArrFourIot(QvBaseApp.getInstance()), getVideoPlayer().getSpeedCtrl(currentPos));
                } else if (deviceBean.isMultiIotForCategory()) {
                    getV().showRewindSpeedSelectPopView(getM().getRewindSpeedCtrlArrMultiIot(QvBaseApp.getInstance()), getVideoPlayer().getSpeedCtrl(currentPos));
                } else {
                    getV().showRewindSpeedSelectPopView(getM().getRewindSpeedCtrlArr(QvBaseApp.getInstance()), getVideoPlayer().getSpeedCtrl(currentPos));
                }
            } else {
                getV().showMessage(com.taltalia.eye.play.R.string.taltalia_key_NotSupportPlayBackSpeedControl);
            }
        }
    }

    /**
     * Applies a forward speed to the selected core. A missing core or speed shows a failure
     * message and closes the popup. Choosing the speed already stored for the window sends
     * nothing. The model's result is observed on the main thread and handled by
     * dealForwardSpeedCtrlRet.
     */
    @Override
    public void forwardSpeedCtrl(SpeedCtrl speedCtrl) {
        QvPlayerCore playerCore = getCurrentPc();
        if (playerCore == null || speedCtrl == null) {
            if (isViewAttached()) {
                getV().showMessage(com.taltalia.eye.play.R.string.general_setup_fail);
                getV().hideForwardSpeedSelectPopView();
            }
            return;
        }
        if (!speedCtrl.equals(getVideoPlayer().getSpeedCtrl(getPlayWindow().getCurrentPosition()))) {
            if (isViewAttached()) {
                getV().showLoading();
            }

            // A paused core is shown as playing again, since sending the speed command does not
            // leave it paused.
            if (playerCore.isPausing()) {
                getV().showIsPlayBacking(true);
            }
            getM().ctrlPlaybackSpeed(playerCore, speedCtrl.getCtrlType(),
                    speedCtrl.getSpeedTimes()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<Integer>() {
                @Override
                public void onNext(Integer ret) {
                    dealForwardSpeedCtrlRet(ret, speedCtrl);
                }
            });
        }
    }

    /**
     * Result 0 stores the speed for the window that is selected when the answer arrives and shows
     * success. A speed other than normal forward also stops a running recording. Any other result
     * shows that code as an error and closes the popup.
     */
    private void dealForwardSpeedCtrlRet(Integer ret, SpeedCtrl speedCtrl) {
        if (ret == 0) {
            int currentPosition = getPlayWindow().getCurrentPosition();
            getVideoPlayer().putSpeedCtrl(currentPosition, speedCtrl);
            if (!speedCtrl.isNormalForward() && getCurrentPc().isRecording()) {
                recordSwitch("");
            }
            if (isViewAttached()) {
                getV().hideLoading();
                getV().showMessage(com.taltalia.eye.play.R.string.general_setup_succeed);
                getV().showSetForwardSpeedSucceedView(speedCtrl);
            }
        } else {
            if (isViewAttached()) {
                getV().hideLoading();
                getV().showError(ret, com.taltalia.eye.play.R.string.general_setup_fail);
                getV().hideForwardSpeedSelectPopView();
            }
        }
    }

    /**
     * Rewind version of forwardSpeedCtrl with the same null handling and unchanged-speed check;
     * its answer goes to dealRewindSpeedCtrlRet.
     */
    @Override
    public void rewindSpeedCtrl(SpeedCtrl speedCtrl) {
        QvPlayerCore playerCore = getCurrentPc();
        if (playerCore == null || speedCtrl == null) {
            if (isViewAttached()) {
                getV().showMessage(com.taltalia.eye.play.R.string.general_setup_fail);
                getV().hideRewindSpeedSelectPopView();
            }
            return;
        }
        if (!speedCtrl.equals(getVideoPlayer().getSpeedCtrl(getPlayWindow().getCurrentPosition()))) {
            if (isViewAttached()) {
                getV().showLoading();
            }
            if (playerCore.isPausing()) {
                getV().showIsPlayBacking(true);
            }
            getM().ctrlPlaybackSpeed(playerCore, speedCtrl.getCtrlType(), speedCtrl.getSpeedTimes())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<Integer>() {
                @Override
                public void onNext(Integer ret) {
                    dealRewindSpeedCtrlRet(ret, speedCtrl);
                }
            });
        }
    }

    /**
     * 多路iot同步回放设置正放速率
     */
    @Override
    public void forwardSpeedCtrlMulti(SpeedCtrl speedCtrl, ConcurrentHashMap<Integer, QvPlayerCore> playCores) {
        // Applies the speed through the SDK's synchronous playback task, for all windows at once.
        // Mode and rate are set once, then each core in state 4 gets the success handling under
        // its own window key. Cores in any other state keep their old stored speed.
        QvPlayerCore playerCore = getCurrentPc();
        if (playerCore == null || speedCtrl == null) {
            if (isViewAttached()) {
                getV().showMessage(com.taltalia.eye.play.R.string.general_setup_fail);
                getV().hideForwardSpeedSelectPopView();
            }
            return;
        }
        if (!speedCtrl.equals(getVideoPlayer().getSpeedCtrl(getPlayWindow().getCurrentPosition()))) {
            if (isViewAttached()) {
                getV().showLoading();
            }

            if (playerCore.isPausing()) {
                getV().showIsPlayBacking(true);
            }

            //设置播放模式
            QvDeviceSDK.getInstance().synchronousPlaybackTaskSetPlayBackMode(speedCtrl.getCtrlType());

            //设置播放速率
            QvDeviceSDK.getInstance().synchronousPlaybackTaskSetSpeed(speedCtrl.getSpeedTimes());
            // ret stays 0, so dealForwardSpeedCtrlRetMulti takes its success branch for every
            // matching window, and the success message appears once per such window.
            int ret=0;
            for (Map.Entry<Integer, QvPlayerCore> entry : playCores.entrySet()) {
                Integer key = entry.getKey();
               QvPlayerCore core= entry.getValue();
               if(core.getPlayerState()==4){
                   dealForwardSpeedCtrlRetMulti(ret, speedCtrl,key);
               }
            }
        }
    }

    /**
     * 多路iot同步回放设置倒放速率
     */
    @Override
    public void rewindSpeedCtrlMulti(SpeedCtrl speedCtrl, ConcurrentHashMap<Integer, QvPlayerCore> playCores) {
        // Rewind counterpart of forwardSpeedCtrlMulti with the same task settings and per-window
        // loop.
        QvPlayerCore playerCore = getCurrentPc();
        if (playerCore == null || speedCtrl == null) {
            if (isViewAttached()) {
                getV().showMessage(com.taltalia.eye.play.R.string.general_setup_fail);
                getV().hideRewindSpeedSelectPopView();
            }
            return;
        }
        if (!speedCtrl.equals(getVideoPlayer().getSpeedCtrl(getPlayWindow().getCurrentPosition()))) {
            if (isViewAttached()) {
                getV().showLoading();
            }
            if (playerCore.isPausing()) {
                getV().showIsPlayBacking(true);
            }
            //设置播放模式
            QvDeviceSDK.getInstance().synchronousPlaybackTaskSetPlayBackMode(speedCtrl.getCtrlType());

            //设置播放速率
            QvDeviceSDK.getInstance().synchronousPlaybackTaskSetSpeed(speedCtrl.getSpeedTimes());
            // As in the forward version, ret stays 0, so every window in state 4 takes the success
            // branch.
            int ret=0;
            for (Map.Entry<Integer, QvPlayerCore> entry : playCores.entrySet()) {
                Integer key = entry.getKey();
                QvPlayerCore core= entry.getValue();
                if(core.getPlayerState()==4){
                    dealRewindSpeedCtrlRetMulti(ret, speedCtrl,key);
                }
            }
        }
    }

    /**
     * Same as dealForwardSpeedCtrlRet, except that the speed is stored under the given position
     * rather than the selected one. The recording check still reads the selected core.
     */
    private void dealForwardSpeedCtrlRetMulti(Integer ret, SpeedCtrl speedCtrl, int currentPosition) {
        if (ret == 0) {
            getVideoPlayer().putSpeedCtrl(currentPosition, speedCtrl);
            if (!speedCtrl.isNormalForward() && getCurrentPc().isRecording()) {
                recordSwitch("");
            }
            if (isViewAttached()) {
                getV().hideLoading();
                getV().showMessage(com.taltalia.eye.play.R.string.general_setup_succeed);
                getV().showSetForwardSpeedSucceedView(speedCtrl);
            }
        } else {
            if (isViewAttached()) {
                getV().hideLoading();
                getV().showError(ret, com.taltalia.eye.play.R.string.general_setup_fail);
                getV().hideForwardSpeedSelectPopView();
            }
        }
    }

    /**
     * Rewind version of dealForwardSpeedCtrlRetMulti, keyed by the given position.
     */
    private void dealRewindSpeedCtrlRetMulti(Integer ret, SpeedCtrl speedCtrl, int currentPosition) {
        if (ret == 0) {
            getVideoPlayer().putSpeedCtrl(currentPosition, speedCtrl);
            if (!speedCtrl.isNormalForward() && getCurrentPc().isRecording()) {
                recordSwitch("");
            }
            if (isViewAttached()) {
                getV().hideLoading();
                getV().showMessage(com.taltalia.eye.play.R.string.general_setup_succeed);
                getV().showSetRewindSpeedSucceedView(speedCtrl);
            }
        } else {
            if (isViewAttached()) {
                getV().hideLoading();
                getV().showError(ret, com.taltalia.eye.play.R.string.general_setup_fail);
                getV().hideRewindSpeedSelectPopView();
            }
        }
    }

    /**
     * Rewind result handler. Result 0 stores the speed for the selected window and stops any
     * recording when the speed is not normal forward; other results show the code and close the
     * rewind popup.
     */
    private void dealRewindSpeedCtrlRet(Integer ret, SpeedCtrl speedCtrl) {
        if (ret == 0) {
            int currentPosition = getPlayWindow().getCurrentPosition();
            getVideoPlayer().putSpeedCtrl(currentPosition, speedCtrl);
            if (!speedCtrl.isNormalForward() && getCurrentPc().isRecording()) {
                recordSwitch("");
            }
            if (isViewAttached()) {
                getV().hideLoading();
                getV().showMessage(com.taltalia.eye.play.R.string.general_setup_succeed);
                getV().showSetRewindSpeedSucceedView(speedCtrl);
            }
        } else {
            if (isViewAttached()) {
                getV().hideLoading();
                getV().showError(ret, com.taltalia.eye.play.R.string.general_setup_fail);
                getV().hideRewindSpeedSelectPopView();
            }
        }
    }

    /**
     * The stopped flag marks a window whose playback has finished. dealPlayFailState and
     * refreshPlay skip such channels, so a finished window is not reconnected.
     */
    private void setDeviceStop(int globalPos, boolean stop) {
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(globalPos);
        if (null != subChannel) {
            subChannel.setStop(stop);
        }
    }

    /**
     * Reacts to each player-state event after the base handling. Events during a window change are
     * ignored. Otherwise the window state is updated in video mode, a pending cancel stops
     * everything once, and windows without a video, core and channel stop here. States 19, 4 and 6
     * move the time shaft; state 4 also sends pending seeks and detects the end of the played
     * range. State 5 finishes playback when the core has not stopped itself.
     */
    @Override
    protected void dealPlayStateChange(PlayStateResponse event) {
        super.dealPlayStateChange(event);
        if (getPlayWindow().isChangeWindow()) return;
        if (!mIsPictureMode)
            updatePlayWindowByState(event.getGlobalPos(), event.getPlayState());
        // The global cancel flag is consumed once, so a single cancel stops all windows at most
        // once.
        if (Constants.isClickedCancel) {
            if (!getPlayWindow().isAllStop()) {
                stopAll(false, true);
            }
            Constants.isClickedCancel = false;
        }
        int globalPos = event.getGlobalPos();
        Video video = getVideoPlayer().getVideoArray().get(globalPos);
        QvPlayerCore playerCore = getVideoPlayer().getQvPcMap().get(globalPos);
        SpeedCtrl speedCtrl = getVideoPlayer().getSpeedCtrl(globalPos);
        SubChannel subChannel = getVideoPlayer().getChannel(globalPos);
        if (video == null || playerCore == null || subChannel == null) {
            return;
        }
        Device deviceBean = DeviceManager.getDevice(subChannel.getCid());
        if (deviceBean != null) {
            // Long-press is turned off for four-IoT devices and on for all others.
            getV().setLongClickEnable(!deviceBean.isMultiFourIotForCategory());
        }
        int playState = playerCore.getPlayerState();
        switch (playState) {
            case 19:
            case 4:
            case 6: {
                QvDateTime currentPlayTime = playerCore.getCurrentPlayTime();
                if (currentPlayTime == null) {
                    return;
                }
                Calendar calendar = currentPlayTime.toCalendar();
                boolean isNeedSeekToStart = video.isNeedSeekToStart();
                int currentStopStatePosition = getPlayWindow().getCurrentPosition();
                // The shaft follows the selected window. In four-window playback it also follows
                // any window that has no pending seek while not everything is stopped.
                if (globalPos == currentStopStatePosition || (getV().getIsFourPlayback() && !isNeedSeekToStart && !getPlayWindow().isAllStop())) {
                    // In four-window playback at state 4, the shaft shows the earliest time among
                    // all cores in state 4 or 6, and each core's time is written into the
                    // fragment's calendar map. For example, windows at 10:00:05 and 09:59:58 put
                    // the shaft at 09:59:58.
                    if (getV().getIsFourPlayback() && playState == 4) {
                        List<Calendar> playTimeList = new ArrayList<>();
                        for (Map.Entry<Integer, QvPlayerCore> entry : getVideoPlayer().getQvPcMap().entrySet()) {
                            QvPlayerCore pcTemp = entry.getValue();
                            if (pcTemp != null && (pcTemp.getPlayerState() == 4 || pcTemp.getPlayerState() == 6)) {
                                Calendar calendarTemp = pcTemp.getCurrentPlayTime().toCalendar();
                                playbackFragment.calendarVideoList.put(entry.getKey(), calendarTemp);
                                playTimeList.add(calendarTemp);
                            }
                        }
                        calendar = getEarliestCalendar(playTimeList);
                    }
                    if (isViewAttached()) {
                        getV().showTimeShaftView(video.getTimeShaftData(), calendar, globalPos);
                        getV().showStream(video.getQvData().isHaveMultipleStreams(), playerCore.getStream());
                    }
                }
                if (playState == 4) {
                    // With a pending seek target, the seek is sent once while needSendSeekCmd is
                    // set. The target stays pending until the reported time passes it in the
                    // playback direction: after it for ctrl type 1, before it for other types.
                    if (video.isNeedSeekToStart()) {
                        Calendar seekCalendar = video.getSeekCalendar();
                        if (seekCalendar != null && video.isNeedSendSeekCmd()) {
                            seek(playerCore, video, video.getSeekCalendar());
                            if (globalPos == currentStopStatePosition && isViewAttached()) {
                                getV().showTimeShaftView(globalPos, video.getTimeShaftData(), video.getSeekCalendar(), true);
                            }
                        }
                        if (speedCtrl.getCtrlType() == 1) {
                            if (seekCalendar == null || calendar.after(seekCalendar)) {
                                video.setNeedSeekToStart(false);
                            }
                        } else {
                            if (seekCalendar == null || calendar.before(seekCalendar)) {
                                video.setNeedSeekToStart(false);
                            }
                        }
                    } else {
                        // Without a pending seek, the current time is stored so dealPlayFailState
                        // can resume from it.
                        video.setCurrentPlayCalendar(calendar);
                    }

                    long startTime = calendar.getTimeInMillis();
                    // Without a recorded end time no completion check is possible, so handling
                    // stops here.
                    if (video.getPlayEndCalendar() == null) {
                        return;
                    }
                    long endTime = video.getPlayEndCalendar().getTimeInMillis();
                    // For ctrl type 1 playback ends within 1000 ms of the end time; for example,
                    // an end of 12:00:00.000 and a position of 11:59:59.200 are 800 ms apart, so
                    // playback is completed. Other types end within 1500 ms after the begin time.
                    // The shaft is snapped to the matching boundary first.
                    if (speedCtrl.getCtrlType() == 1) {
                        if ((startTime >= endTime - 1000)) {
                            if (isViewAttached()) {
                                getV().updateTimeShaftCurrTime(video.getPlayEndCalendar());
                            }
                            dealPlayComplete(globalPos, playerCore, video);
                        }
                    } else {
                        if ((startTime <= video.getPlayBeginCalendar().getTimeInMillis() + 1500)) {
                            if (isViewAttached()) {
                                getV().updateTimeShaftCurrTime(video.getPlayBeginCalendar());
                            }
                            dealPlayComplete(globalPos, playerCore, video);
                        }
                    }
                }
                break;
            }
            case 5: {
                // A core that reports state 5 but is not flagged as stopped is finished here, so
                // the window goes through the same cleanup as a normal end. The case then falls
                // through to the default break.
                if (!playerCore.isStop()) {
                    LogUtil.d("回放底层播放状态强制变成 stop状态，上层主动执行stopPlay");
                    dealPlayComplete(globalPos, playerCore, video);
                }
            }
            default:
                break;
        }
    }

    /**
     * Ends a window's playback: the core is stopped, the channel is marked stopped so no reconnect
     * follows, any pending seek is dropped and the speed goes back to normal, with the switch
     * redrawn when attached.
     */
    private void dealPlayComplete(int globalPos, QvPlayerCore playerCore, Video video) {
        stopPlayerCore(playerCore, true);
        setDeviceStop(globalPos, true);
        video.setNeedSeekToStart(false);
        getVideoPlayer().removeSpeedCtrl(globalPos);
        if (isViewAttached()) {
            getV().showSpeedCtrlSwitchView(getVideoPlayer().getSpeedCtrl(globalPos));
        }
    }

    /**
     * After the base stop handling, the selected window's play switch is reset and the zoom label
     * is hidden for any window.
     */
    @Override
    public void dealStopState(int globalPos) {
        super.dealStopState(globalPos);
        if (globalPos == getPlayWindow().getCurrentPosition()) {
            if (isViewAttached()) {
                getV().showPlaySwitchView(false);
            }
        }
        getV().showZoomSizeView("", false);
    }


    /**
     * Starts with forward and rewind enabled and returns that as it is when no channel is
     * selected, or for an HS cloud channel whose device is not IP-added. Objects.requireNonNull
     * throws NullPointerException if that cloud channel's device cannot be found. Otherwise,
     * unless the stored uid lookup returns "false", both switches follow the device's speed and
     * reverse-playback abilities.
     */
    @Override
    public PlaybackMenuEnable getBottomMenuEnableState() {
        PlaybackMenuEnable enable = new PlaybackMenuEnable(true, true);
        int currentPos = getPlayWindow().getCurrentPosition();
        SubChannel subChannel = getVideoPlayer().getChannel(currentPos);
        if (subChannel == null) return enable;
        if (subChannel.isHsCloudDevice() && !Objects.requireNonNull(DeviceManager.getDevice(subChannel.getCid())).isIpAdd()) {
            return enable;
        }

        if (QvDeviceBean_Table.getUid(subChannel.getCid()) == null || !"false".equals(QvDeviceBean_Table.getUid(subChannel.getCid()))) {
            Device deviceBean = DeviceManager.getDevice(subChannel.getCid());
            if (deviceBean == null) {
                return enable;
            }
            boolean supportPlayBackSpeed = deviceBean.getDeviceAbility().isSupportPlaybackSpeed();
            //是否支持倒播
            boolean supportPlaybackward = deviceBean.getDeviceAbility().isSupportPlaybackward();

            enable.setForwardSpeedEnable(supportPlayBackSpeed);
            enable.setRewindSpeedEnable(supportPlaybackward);
        }
        return enable;
    }

    @Override
    public PicturePlayer getPicturePlayer() {
        // Returns null when the model is not set.
        return getM() != null ? getM().getPicturePlayer() : null;
    }


    @Override
    public boolean isPictureMode() {
        // Same flag as isPlaybackPhotoMode; the speed menus use the inverse through
        // isPlaybackVideoMode.
        return mIsPictureMode;
    }

    private boolean isPlaybackPhotoMode() {
        return mIsPictureMode;
    }

    /**
     * True in video playback; the speed menus check it before opening.
     */
    private boolean isPlaybackVideoMode() {
        return !mIsPictureMode;
    }

    /**
     * Shows the search settings for a window. An empty window with no change of selection gets a
     * fresh default parameter, which is also stored. Any other case shows whatever is stored for
     * the position, which may be null.
     */
    @Override
    public void refreshSearchParam(int globalPos, boolean hasChangeCurrPcAndPos) {
        if (!isViewAttached()) {
            return;
        }
        SearchParam searchParam;
        if (getVideoPlayer().getChannel(globalPos) == null && !hasChangeCurrPcAndPos) {
            searchParam = SearchParam.getDefaultInstance();
            getVideoPlayer().getSearchParamList().put(globalPos, searchParam);
        } else {
            searchParam = getVideoPlayer().getSearchParamList().get(globalPos);
        }
        if (isViewAttached()) {
            getV().showSearchParamView(searchParam);
        }
    }


    /**
     * Both stop entry points forward to the fragment and do nothing while the view is detached.
     */
    @Override
    public void stopAll(boolean isStopAdapter, boolean needSoundSwitch) {
        if (isViewAttached()) {
            playbackFragment.stopAll(isStopAdapter, needSoundSwitch);
        }
    }

    /**
     * Same behaviour as stopAll; both names lead to the fragment's stopAll.
     */
    @Override
    public void allStopSwitch(boolean isStopAdapter, boolean needSoundSwitch) {
        if (isViewAttached()) {
            playbackFragment.stopAll(isStopAdapter, needSoundSwitch);
        }
    }

    @Override
    public void changeTimeRulerMode() {
        String mode;
        // Both branches end up with the view's current mode, since the first runs only when that
        // mode equals the global value.
        if (getV().getCurrentMode().equals(Constants.CURRENT_TIME_RULER)) {
            mode = Constants.CURRENT_TIME_RULER;
        } else {
            mode = getV().getCurrentMode();
        }
        LogUtil.e("shen", "====2001==改变模式===mode==" + mode);
        // switch to the next finer time ruler unit, wrapping from 1 minute back to 1 hour
        switch (mode) {
            // The chain runs 1 hour, 30 minutes, 10 minutes, 5 minutes, 1 minute and back to 1
            // hour. Unknown values leave the global unchanged, but the view is still told the
            // current value.
            case "unit 1 hour":
                Constants.CURRENT_TIME_RULER = "unit 30 minute";
                break;
            case "unit 1 minute":
                Constants.CURRENT_TIME_RULER = "unit 1 hour";
                break;
            case "unit 10 minute":
                Constants.CURRENT_TIME_RULER = "unit 5 minute";
                break;
            case "unit 30 minute":
                Constants.CURRENT_TIME_RULER = "unit 10 minute";
                break;
            case "unit 5 minute":
                Constants.CURRENT_TIME_RULER = "unit 1 minute";
                break;
            default:
                break;
        }
        getV().changeTimeRulerMode(Constants.CURRENT_TIME_RULER);
    }

    /**
     * Queues a download for the part of a selected range that is covered by recordings. Each end
     * of the range is kept if it falls inside some recorded region. If not, the begin moves
     * forward to the first region starting at or after it, and the end moves back to the end of
     * the last region ending at or before it. For regions 10:00–10:10 and 10:20–10:30, a request
     * of 10:12–10:35 becomes 10:20–10:30. A request of 10:11–10:19 ends up as 10:20–10:10 and is
     * rejected.
     */
    @Override
    public void videoDownload(int globalPos, TimeShaftRegionItemUi2 region) {
        LogUtil.i("videoDownload: start: " + QvDateUtil.date2Str(new Date(region.getBeginTime())) + "end: " + QvDateUtil.date2Str(new Date(region.getEndTime())));
        boolean canDownload = true;
        region.showInfo();
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(globalPos);
        if (subChannel == null) {
            LogUtil.e("sub channel is null!");
            canDownload = false;
        }
        Video video = getVideoPlayer().getVideoArray().get(globalPos);
        if (video == null || video.getTimeShaftData().isEmpty()) {
            LogUtil.e("video info is null!");
            canDownload = false;
        }
        if (!canDownload) {
            getV().showMessage(com.taltalia.eye.play.R.string.key_no_files_to_download);
            return;
        }
        List<TimeShaftRegionItemUi2> regionList = video.getTimeShaftData();
        // Zero means not yet found, so a region whose time is 0 is treated like a miss.
        long beginTime = 0, endTime = 0;

        for (TimeShaftRegionItemUi2 timeShaftRegionItemUi : regionList) {
            if (beginTime == 0) {
                if ((timeShaftRegionItemUi.getBeginTime() - region.getBeginTime() <= 0) && (timeShaftRegionItemUi.getEndTime() - region.getBeginTime() >= 0)) {
                    beginTime = region.getBeginTime();
                }
            }
            if (endTime == 0) {
                if ((timeShaftRegionItemUi.getBeginTime() - region.getEndTime() <= 0) && (timeShaftRegionItemUi.getEndTime() - region.getEndTime() >= 0)) {
                    endTime = region.getEndTime();
                }
            }
        }
        // The forward scan takes the first qualifying region in list order, and the backward scan
        // below takes the last, so the picks depend on the list being ordered by time.
        if (beginTime == 0) {
            for (TimeShaftRegionItemUi2 e : regionList) {
                if (e.getBeginTime() - region.getBeginTime() < 0) {
                    continue;
                }
                beginTime = e.getBeginTime();
                break;
            }
        }
        if (endTime == 0) {
            for (int i = regionList.size() - 1; i >= 0; i--) {
                if (regionList.get(i).getEndTime() - region.getEndTime() <= 0) {
                    endTime = regionList.get(i).getEndTime();
                    break;
                }
            }

        }
        // Any bound still unset, or an empty or reversed range, ends in the "no files to download"
        // message.
        if (beginTime == 0 || endTime == 0 || endTime - beginTime <= 0) {
            getV().showMessage(com.taltalia.eye.play.R.string.key_no_files_to_download);
            return;
        }
        // The request reuses the window's record type and stream, so the file matches what is
        // being played.
        QvSearchParam param = new QvSearchParam(1,
                video.getRecordType(), video.getStream(), subChannel.getId(),
                new QvDateTime(beginTime), new QvDateTime(endTime));
        param.setSubCode(subChannel.getCode());
        // For IPC and IoT devices, pauseOrResumePlay toggles the window's playback, so a paused
        // window is resumed, and then the core is stopped before the task is queued.
        if (subChannel.getDevice().isIpcDevice() || subChannel.getDevice().isIotDevice()) {
            pauseOrResumePlay(globalPos);
            getVideoPlayer().getQvPc(globalPos).stop();
        }
        DownloadManager.INSTANCE.addTask(subChannel, AppVariate.getVideoPath(), param);
    }

    /**
     * Same range clamping as videoDownload, for four-IoT devices. Playback is left running, with
     * no pause or core stop, before the task is queued.
     */
    @Override
    public void videoDownloadMultiFourIot(int globalPos, TimeShaftRegionItemUi2 region) {
        LogUtil.i("videoDownload: start: " + QvDateUtil.date2Str(new Date(region.getBeginTime())) + "end: " + QvDateUtil.date2Str(new Date(region.getEndTime())));
        boolean canDownload = true;
        region.showInfo();
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(globalPos);
        if (subChannel == null) {
            LogUtil.e("sub channel is null!");
            canDownload = false;
        }
        Video video = getVideoPlayer().getVideoArray().get(globalPos);
        if (video == null || video.getTimeShaftData().isEmpty()) {
            LogUtil.e("video info is null!");
            canDownload = false;
        }
        if (!canDownload) {
            getV().showMessage(com.taltalia.eye.play.R.string.key_no_files_to_download);
            return;
        }
        List<TimeShaftRegionItemUi2> regionList = video.getTimeShaftData();
        long beginTime = 0, endTime = 0;

        for (TimeShaftRegionItemUi2 timeShaftRegionItemUi : regionList) {
            if (beginTime == 0) {
                if ((timeShaftRegionItemUi.getBeginTime() - region.getBeginTime() <= 0) && (timeShaftRegionItemUi.getEndTime() - region.getBeginTime() >= 0)) {
                    beginTime = region.getBeginTime();
                }
            }
            if (endTime == 0) {
                if ((timeShaftRegionItemUi.getBeginTime() - region.getEndTime() <= 0) && (timeShaftRegionItemUi.getEndTime() - region.getEndTime() >= 0)) {
                    endTime = region.getEndTime();
                }
            }
        }
        if (beginTime == 0) {
            for (TimeShaftRegionItemUi2 e : regionList) {
                if (e.getBeginTime() - region.getBeginTime() < 0) {
                    continue;
                }
                beginTime = e.getBeginTime();
                break;
            }
        }
        if (endTime == 0) {
            for (int i = regionList.size() - 1; i >= 0; i--) {
                if (regionList.get(i).getEndTime() - region.getEndTime() <= 0) {
                    endTime = regionList.get(i).getEndTime();
                    break;
                }
            }

        }
        if (beginTime == 0 || endTime == 0 || endTime - beginTime <= 0) {
            getV().showMessage(com.taltalia.eye.play.R.string.key_no_files_to_download);
            return;
        }
        QvSearchParam param = new QvSearchParam(1,
                video.getRecordType(), video.getStream(), subChannel.getId(),
                new QvDateTime(beginTime), new QvDateTime(endTime));
        param.setSubCode(subChannel.getCode());

        DownloadManager.INSTANCE.addTask(subChannel, AppVariate.getVideoPath(), param);
    }

    /**
     * Closes every window whose channel belongs to the device uid whose share was cancelled.
     */
    @Override
    public void shareCancel(String uid) {
        for (int key : getVideoPlayer().getChannelMap().keySet()) {
            SubChannel subChannel = getVideoPlayer().getChannelMap().get(key);
            if (subChannel != null) {
                if (subChannel.getCid().equals(uid)) {
                    deleteWindow(key);
                }
            }
        }
    }

    /**
     * Reacts to a device event only when the device is known and its password changed. For each
     * window of that device, video mode updates the credentials in the stored search result and
     * restarts the core through refreshPlay if it is in state 2, 19, 4 or 6. Cloud channels and
     * windows without results are skipped. Picture mode updates the picture credentials and, if
     * playback is running, restarts it from the current picture.
     */
    @Override
    public void updateDeviceInfo(MessageDeviceChangeEvent event) {
        Device device = DeviceManager.getDevice(event.getUid());
        if (device == null) {
            return;
        }
        if (!event.isHaveChangePassword()) {
            return;
        }
        for (int key : getVideoPlayer().getChannelMap().keySet()) {
            SubChannel subChannel = getVideoPlayer().getChannelMap().get(key);
            if (subChannel == null || !subChannel.getCid().equals(device.getCid())) {
                continue;
            }
            if (!isPictureMode()) {
                Video video = getVideoPlayer().getVideo(key);
                if (video != null && video.getQvData() != null && video.getQvData().getCount() > 0
                        && !subChannel.isHsCloudDevice()) {
                    // Credentials are written into the search result first, because the restarted
                    // core plays from that same data.
                    video.updateQvSearchMedia(device.getDevUserName(), device.getDevPassword());
                    QvPlayerCore playerCore = getVideoPlayer().getQvPc(key);
                    if (playerCore == null) {
                        continue;
                    }
                    int playState = playerCore.getPlayerState();
                    if (playState != 2 && playState != 19 && playState != 4 && playState != 6) {
                        continue;
                    }
                    stopPlayerCore(playerCore, true);
                    refreshPlay(key);
                }
                continue;
            }
            Picture picture = getPicturePlayer().getPictures(key);
            if (picture != null && picture.getQvData() != null && picture.getQvData().getCount() > 0) {
                picture.updateQvSearchMedia(device.getDevUserName(), device.getDevPassword());
                boolean picIsPlaybacking = getPicturePlayer().getPicIsPlaybacking(key);
                boolean picIsPause = getPicturePlayer().getPicIsPause(key);
                int currShowPicIndex = getPicturePlayer().getCurrShowPicIndex(key);
                // Setting the dragging flag makes the running show loop and any download return.
                // After 1000 ms, playbackPicture with isNew false reuses the existing list, and
                // dealSearchPictureListSucceed clears the flag again and starts from the saved
                // index.
                if (picIsPlaybacking && !picIsPause) {
                    disposeDownloadPicRunnableList(key);
                    getPicturePlayer().setIsDraggingTimeShaft(key, true);
                    getV().showPlayWindowProgressBar(key);
                    // resume picture playback with the new credentials
                    RxJavaUtils.Wait(1000, () -> {
                        LogUtil.d("TAG41 onDeviceInfoUpdateEvent resume playback pic ");
                        playbackPicture(key, subChannel, getVideoPlayer().getSearchParamList().get(key), false, currShowPicIndex, false);
                    });
                }
            }
        }
    }

    /**
     * Cancels the window's stored search if it is still active and removes the entry; a window
     * without one is left alone.
     */
    public void disposeSearchFileDisposable(int position) {
        Disposable searchFileDisposable = getSearchFileDisposable(position);
        if (searchFileDisposable == null) {
            return;
        }
        if (!searchFileDisposable.isDisposed()) {
            searchFileDisposable.dispose();
        }
        removeSearchFileDisposable(position);
    }

    /**
     * In picture mode, dragging windows to swap them is disabled, and it is enabled again when
     * picture mode ends.
     */
    @Override
    public void setIsPictureMode(boolean isPictureMode) {

        mIsPictureMode = isPictureMode;
        getPlayWindow().getPagedDragDropGrid().setEnableSwap(!mIsPictureMode);

    }

    /**
     * Starts or resumes picture playback in one window. It stores the start index, cancels pending
     * downloads and sets the shown index, creating the image view if the cell has none. With isNew
     * false and existing picture data, it skips the search and restarts from startIndex. Otherwise
     * it stores a new Picture, cancels the previous search, resets the play-task id and searches.
     * A successful result goes to dealSearchPictureListSucceed; an empty result or an error goes
     * to dealSearchPlaybackFileFail.
     */
    @Override
    public void playbackPicture(int globalPos, SubChannel subChannel, SearchParam searchParam, boolean isNew, int startIndex, boolean singlePlay) {
        if (subChannel == null || searchParam == null || !searchParam.checkParamValid()) {
            LogUtil.i("search param abnormal");
            return;
        }
        // executeShowPictureTask compares its own start index with this stored value and stops
        // once a newer call has replaced it.
        getPicturePlayer().getStartPicIndexArray().put(globalPos, startIndex);
        disposeDownloadPicRunnableList(globalPos);
        getPicturePlayer().setCurrShowPicIndex(globalPos, startIndex);

        if (getPlayWindow().getIvPlayView(globalPos) == null) {
            // The image view cannot be created while windows are being rearranged, so the call
            // ends with a parameter-error message.
            if (getPlayWindow().isChangeWindow()) {
                LogUtil.e("playbackPicture getIvPlayView == null ,current playWindow is changing");
                if (isViewAttached()) {
                    getV().showMessage(com.taltalia.eye.play.R.string.general_param_error);
                }
                return;
            }
            //是否需要展示时间轴
            boolean isNeedShowTimeShaft = getPlayWindow().getWindowNum() == 1
                    && globalPos == getPlayWindow().getCurrentPosition() && getPicturePlayer().getPictures(globalPos) != null;
            ImageView ivPlayView = getV().createPlayWindowIvPlayView(isNeedShowTimeShaft);
            PlayCellLayout playCellLayout = getPlayWindow().getPlayCellLayout(globalPos);
            if (playCellLayout == null) {
                LogUtil.e("PlayCellLayout 播放窗口初始化异常 position = " + globalPos);
                if (isViewAttached()) {
                    getV().showMessage(com.taltalia.eye.play.R.string.general_param_error);
                }
                return;
            }
            playCellLayout.addIvPlayView(ivPlayView);
        }

        //刷新时间轴
        if (!isNew && getPicturePlayer().getPictures(globalPos) != null && getPicturePlayer().getPictures(globalPos).getQvData() != null) {
            Picture picture = getPicturePlayer().getPictures(globalPos);
            if (picture != null) {
                dealSearchPictureListSucceed(globalPos, subChannel, picture.getQvData(), startIndex, singlePlay);
            }
            return;
        }

        //查询图片
        Picture picture = new Picture(searchParam);
        getPicturePlayer().setPictures(globalPos, picture);
        disposeSearchFileDisposable(globalPos);
        // Resetting the task id makes downloads still in flight from the previous run fail
        // dealDownloadPicture's task-id check.
        getPicturePlayer().resetPlayTaskId(globalPos);
        getM().searchPictureFileList(subChannel, picture).subscribe(new CustomObserver<QvResult<QvSearchMedia>>(this, false) {
            @Override
            public void onCustomNext(@NonNull QvResult<QvSearchMedia> result) {
                LogUtil.i("searchPlaybackPictureFileList onCustomNext.  globalPos = " + globalPos);
                if (!isViewAttached()) return;
                QvSearchMedia searchMedia = result.getResult();
                if (result.getCode() == 0 && searchMedia != null) {
                    List<QvMediaFile> fileList = searchMedia.getFileList();
                    if (fileList != null && fileList.size() > 0) {
                        getVideoPlayer().getSearchResultFlagArray().put(globalPos, true);
                        dealSearchPictureListSucceed(globalPos, subChannel, searchMedia, startIndex, singlePlay);
                    } else {
                        dealSearchPlaybackFileFail(globalPos, subChannel, result.getCode());
                    }
                } else {
                    dealSearchPlaybackFileFail(globalPos, subChannel, result.getCode());
                }
            }

            @Override
            public void onCustomError(Throwable e) {
                // Only the error path clears the searching flag; onCustomNext leaves it as it was.
                getVideoPlayer().getIsSearchingArray().put(globalPos, false);
                dealSearchPlaybackFileFail(globalPos, subChannel, -1);
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                super.onSubscribe(d);
                setSearchFileDisposable(globalPos, d);
            }
        });
    }

    //处理获取到图片列表
    private void dealSearchPictureListSucceed(int globalPos, SubChannel subChannel, QvSearchMedia searchMedia,
                                              int startIndex, boolean singlePlay) {
        // Starts showing a found picture list. It returns when picture mode is off, the list is
        // empty, or startIndex lies past its end. It marks the window as playing, stores the data
        // and stamps a new play-task id. The selected window's shaft is placed at the start
        // picture and the dragging flag is cleared. Single play downloads just the start picture.
        // Otherwise one download is scheduled per remaining picture, one second apart, and the
        // show loop is started.
        if (!isPictureMode() || searchMedia == null || searchMedia.getFileList() == null
                || searchMedia.getFileList().size() <= 0 || startIndex >= searchMedia.getFileList().size()) {
            return;
        }
        getPicturePlayer().setPicCount(globalPos, searchMedia.getCount());
        getPicturePlayer().setPicIsPlaybacking(globalPos, true);
        getPlayWindow().setAllStop(false);
        Picture picture = getPicturePlayer().getPictures(globalPos);
        if (picture == null) return;

        picture.setQvData(searchMedia);
        // The current time in milliseconds identifies this run; downloads carry it and are ignored
        // once a newer run has stored a different id.
        long playTaskId = System.currentTimeMillis();
        getPicturePlayer().setPlayTaskId(globalPos, playTaskId);
        getPlayWindow().refreshAndAdapterIvPlayView(globalPos);
        if (globalPos == getPlayWindow().getCurrentPosition()) {
            Calendar seekTime = QvDateTimeUtil.convertCalendar(searchMedia.getFileList().get(startIndex).getStartTime());
            if (isViewAttached()) {
                getV().showTimeShaftView(globalPos, picture.getTimeShaftData(), seekTime, false);
            }
        }
        getPicturePlayer().setIsDraggingTimeShaft(globalPos, false);
        if (singlePlay) {
            dealDownloadPicture(globalPos, subChannel, searchMedia, startIndex, true, playTaskId);

        } else {
            //下载图片的延迟时间
            int delayTime = 0;
            // For example, startIndex 3 with 6 pictures posts downloads for indexes 3, 4 and 5 at
            // 0, 1000 and 2000 ms.
            for (int downloadIndex = startIndex; downloadIndex < searchMedia.getCount(); downloadIndex++) {
                DownloadPicRunnable downLoadPicRunnable = new DownloadPicRunnable(this, globalPos, subChannel, searchMedia, downloadIndex, playTaskId);
                mPictureHandler.postDelayed(downLoadPicRunnable, delayTime * 1000);
                // Each runnable is also listed per window so disposeDownloadPicRunnableList can
                // remove the ones that have not run yet.
                getPicturePlayer().getDownloadRunnableList(globalPos).add(downLoadPicRunnable);
                delayTime++;
            }
        }
        executeShowPictureTask(globalPos, subChannel, searchMedia, startIndex, singlePlay);
    }

    //下载图片
    public static void runDownloadPictureTask(PlaybackPresenterQv presenter, int globalPos, SubChannel subChannel,
                                              QvSearchMedia searchMedia, int downloadIndex, long playTaskId) {
        // Forwards to the private download method so code outside the class can start a single
        // automatic (non-single-play) download for this presenter.
        presenter.downloadPictureTask(globalPos, subChannel, searchMedia, downloadIndex, playTaskId);
    }

    /**
     * Automatic download step: the same checks and download as dealDownloadPicture, with
     * singlePlay false.
     */
    private void downloadPictureTask(int globalPos, SubChannel subChannel, QvSearchMedia searchMedia, int downloadIndex, long playTaskId) {
        dealDownloadPicture(globalPos, subChannel, searchMedia, downloadIndex, false, playTaskId);
    }

    /**
     * Downloads one picture and records its state for the show loop. It does nothing when the
     * window is not playing or is paused, unless a manual single play is active. It also stops
     * while the shaft is being dragged, when everything is stopped, or when the task id is stale.
     * In automatic mode, pictures before the one currently shown are skipped and marked failed.
     * The listener sets state 1 on success and 2 on failure.
     */
    private void dealDownloadPicture(int globalPos, SubChannel subChannel, QvSearchMedia searchMedia, int downloadIndex,
                                     boolean singlePlay, long playTaskId) {
        if (((!getPicturePlayer().getPicIsPlaybacking(globalPos) || getPicturePlayer().getPicIsPause(globalPos)) && !getPicturePlayer().getIsManualSinglePlay(globalPos))
                || getPicturePlayer().getIsDraggingTimeShaft(globalPos) || getPlayWindow().isAllStop()
                || playTaskId != getPicturePlayer().getPlayTaskId(globalPos)) {
            return;
        }

        // download state: 0 default, 1 success, 2 fail
        getPicturePlayer().setDownloadState(globalPos, downloadIndex, 0);
        int currentIndex = getPicturePlayer().getCurrShowPicIndex(globalPos);

        //自动播放时，不重复下载之前的图片
        if (!singlePlay && downloadIndex != 0 && downloadIndex < currentIndex) {
            getPicturePlayer().setDownloadState(globalPos, downloadIndex, 2);
            return;
        }
        getM().downloadPicture(globalPos, subChannel, searchMedia.getFileList().get(downloadIndex), downloadIndex,
                singlePlay, playTaskId, new LoadListenerImpl() {
                    @Override
                    public void onFail(Object msg) {
                        super.onFail(msg);
                        getPicturePlayer().setDownloadState(globalPos, downloadIndex, 2);
                    }

                    @Override
                    public void onSuccess(Object msg) {
                        super.onSuccess(msg);
                        getPicturePlayer().setDownloadState(globalPos, downloadIndex, 1);

                    }
                });
    }


    /**
     * Runs on a pool thread and paces the display of pictures. In automatic mode it walks from
     * startIndex to the end, showing files already on disk at once and otherwise polling the
     * download state every 100 ms for up to 6000 ms. It then sleeps 1500 ms before the next
     * picture. Any stop condition, such as dragging, pausing, stopping, a newer start index or a
     * manual single play, ends the loop. Single play waits the same way for one picture while the
     * manual flag stays set.
     */
    private void executeShowPictureTask(int globalPos, SubChannel subChannel, QvSearchMedia searchMedia,
                                        int startIndex, boolean singlePlay) {
        ThreadPool.getInstance().getDefaultExecutor().execute(() -> {
            if (!singlePlay) {
                for (int picIndex = startIndex; picIndex < searchMedia.getCount(); picIndex++) {
                    if (getPicturePlayer().getIsDraggingTimeShaft(globalPos) || getPicturePlayer().getPicIsPause(globalPos)
                            || !getPicturePlayer().getPicIsPlaybacking(globalPos) || getPlayWindow().isAllStop()
                            || startIndex != getPicturePlayer().getStartPicIndex(globalPos)
                            || getPicturePlayer().getIsManualSinglePlay(globalPos)) {
                        return;
                    }
                    QvMediaFile mediaFile = searchMedia.getFileList().get(picIndex);
                    if (mediaFile == null) {
                        continue;
                    }
                    String downloadPPicName = mediaFile.getSaveFileName();
                    String downloadPath = AppVariate.getDownloadPicPath(subChannel.getCid()) + downloadPPicName;
                    File file = new File(downloadPath);
                    // A non-empty file from an earlier run is shown without waiting for a new
                    // download.
                    if (file.exists() && file.length() > 0) {
                        notifyShowPicture(globalPos, picIndex, file, downloadPath, mediaFile);
                    } else {
                        long startWaitTime = System.currentTimeMillis();
                        while (getPicturePlayer().getDownloadState(globalPos, picIndex) != 1) {
                            //限制等待时间，防止下载失败而陷入死循环
                            SystemClock.sleep(100);
                            long currentWaitTime = System.currentTimeMillis();
                            if (currentWaitTime - startWaitTime > 6000) {
                                break;
                            }
                            if (getPicturePlayer().getIsDraggingTimeShaft(globalPos) || getPicturePlayer().getPicIsPause(globalPos)
                                    || getPicturePlayer().getIsManualSinglePlay(globalPos) || !getPicturePlayer().getPicIsPlaybacking(globalPos)
                                    || getPlayWindow().isAllStop()) {
                                return;
                            }
                        }
                        // The stop checks are repeated after the wait, since any of them may have
                        // changed during up to 6 seconds of polling.
                        if (getPicturePlayer().getIsDraggingTimeShaft(globalPos) || getPicturePlayer().getPicIsPause(globalPos)
                                || getPicturePlayer().getIsManualSinglePlay(globalPos) || !getPicturePlayer().getPicIsPlaybacking(globalPos) || getPlayWindow().isAllStop()) {
                            return;
                        }
                        notifyShowPicture(globalPos, picIndex, file, downloadPath, mediaFile);
                    }
                    // Each picture stays on screen for at least 1.5 s before the next one is
                    // processed.
                    SystemClock.sleep(1500);
                }
            } else {
                // Single play uses only the start picture and stops as soon as the manual
                // single-play flag is cleared.
                QvMediaFile mediaFile = searchMedia.getFileList().get(startIndex);
                if (mediaFile == null) {
                    return;
                }
                String downloadPPicName = mediaFile.getSaveFileName();
                String downloadPath = AppVariate.getDownloadPicPath(subChannel.getCid()) + downloadPPicName;
                File file = new File(downloadPath);
                if (!file.exists() || file.length() <= 0) {
                    long startWaitTime = System.currentTimeMillis();
                    int downloadState = getPicturePlayer().getDownloadState(globalPos, startIndex);
                    while (downloadState != 1) {
                        //最长等待6s，超时没有拉到图片则放弃
                        SystemClock.sleep(100);
                        long currentWaitTime = System.currentTimeMillis();
                        if (currentWaitTime - startWaitTime > 6000)
                            break;
                        if (getPicturePlayer().getIsDraggingTimeShaft(globalPos) || !getPicturePlayer().getIsManualSinglePlay(globalPos)
                                || getPlayWindow().isAllStop()) {
                            return;
                        }
                        downloadState = getPicturePlayer().getDownloadState(globalPos, startIndex);
                    }
                }
                if (getPicturePlayer().getIsDraggingTimeShaft(globalPos) || !getPicturePlayer().getIsManualSinglePlay(globalPos) || getPlayWindow().isAllStop()) {
                    return;
                }
                notifyShowPicture(globalPos, startIndex, file, downloadPath, mediaFile);
            }
        });
    }

    /**
     * Waits until the file stops growing, then sends a show message to mPictureHandler so the
     * image is drawn on that handler's thread. For example, a read of 20000 bytes followed by
     * 24000 after 50 ms loops again; 24000 twice in a row ends the wait. The message carries the
     * window, index, path and the picture's start time in milliseconds.
     */
    private void notifyShowPicture(int globalPos, int picIndex, File file, String downloadPath, QvMediaFile mediaFile) {
        long length = 0;
        //先延时50ms给底层写数据留时间，写入完成，文件大小不会增加,不能加延时时间太长，否则影响当前展示在屏幕上的下一张图片时间
        while (true) {
            length = file.length();
            SystemClock.sleep(50);
            if (length >= file.length()) {
                break;
            }
        }
        long timestamp = mediaFile.getStartTime().parseTime();
        Message msg = Message.obtain();
        msg.what = FLAG_SHOW_PICTURE;
        Bundle bundle = new Bundle();
        bundle.putInt("windowPos", globalPos);
        bundle.putInt("picIndex", picIndex);
        bundle.putString("filePath", downloadPath);
        bundle.putLong("timestamp", timestamp);
        msg.setData(bundle);
        mPictureHandler.sendMessage(msg);
    }

    /**
     * Reads back the four bundle keys written by notifyShowPicture, so the key names in both
     * methods must match. The timestamp becomes the calendar that places the time shaft.
     */
    private void dealShowPicture(Bundle bundle) {
        if (bundle == null) return;
        int globalPos = bundle.getInt("windowPos");
        int picIndex = bundle.getInt("picIndex");
        String filePath = bundle.getString("filePath");
        long timestamp = bundle.getLong("timestamp");
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(new Date(timestamp));
        updatePlaybackPicture(globalPos, picIndex, filePath, currentCalendar);
    }

    /**
     * Removes only runnables that have not run yet; a download already started continues. The list
     * is emptied afterwards, and a window without a list is ignored.
     */
    @Override
    public void disposeDownloadPicRunnableList(int position) {
        List<Runnable> downloadPicRunnableList = getPicturePlayer().getDownloadRunnableList(position);
        if (downloadPicRunnableList == null) {
            return;
        }
        for (int i = 0; i < downloadPicRunnableList.size(); i++) {
            Runnable downLoadPicRunnable = downloadPicRunnableList.get(i);
            mPictureHandler.removeCallbacks(downLoadPicRunnable);
        }
        downloadPicRunnableList.clear();
    }

    @Override
    public void disposeAllDownloadPicRunnables() {
        // Clears pending downloads for positions 0 to 3, then empties the play-task id array.
        for (int i = 0; i < 4; i++) {
            disposeDownloadPicRunnableList(i);
        }
        getPicturePlayer().clearPlayTaskIdArray();
    }

    /**
     * Shows a downloaded picture, provided the view is attached, picture mode is on and playback
     * is not stopped. The window must also be playing and not paused, unless a manual single play
     * is active. It moves the selected window's shaft, stores the shown index, hides the progress
     * bar and add button and draws the image. The last picture pauses the window with the stop
     * text and state 5. For example, with 5 pictures, index 4 is the last one.
     */
    @Override
    public void updatePlaybackPicture(int globalPos, int picIndex, String filePath, Calendar calendar) {
        if (!isViewAttached() || !mIsPictureMode || getPlayWindow().isAllStop() ||
                (!getPicturePlayer().getPicIsPlaybacking(globalPos) || getPicturePlayer().getPicIsPause(globalPos))
                        && !getPicturePlayer().getIsManualSinglePlay(globalPos)) {
            return;
        }
        if (globalPos == getPlayWindow().getCurrentPosition()) {
            getV().updateTimeShaftCurrTime(calendar);
        }
        getPicturePlayer().setCurrShowPicIndex(globalPos, picIndex);
        getV().showPlayWindowProgressBarView(globalPos, false);
        getV().showPlayWindowAddBtnView(globalPos, false);
        getV().showPlayWindowProgressBarView(globalPos, false);
        getV().showPlayWindowPicture(globalPos, picIndex, filePath);
        int picCount = getPicturePlayer().getPicCount(globalPos);
        if (getPicturePlayer().getCurrShowPicIndex(globalPos) + 1 == picCount) {
            getPicturePlayer().setPicIsPause(globalPos, true);
            getV().showPlayWindowStateBar(globalPos, com.taltalia.eye.play.R.string.key_back_stop, 5);
            if (globalPos == getPlayWindow().getCurrentPosition()) {
                getV().showPlaySwitchView(true);
            }
        } else {
            // Other pictures show the pause text with state 6 or the playing text with state 4,
            // depending on the pause flag.
            if (getPicturePlayer().getPicIsPause(globalPos)) {
                getV().showPlayWindowStateBar(globalPos, com.taltalia.eye.play.R.string.taltalia_key_pause, 6);
            } else {
                getV().showPlayWindowStateBar(globalPos, com.taltalia.eye.play.R.string.taltalia_key_playing, 4);
            }
        }
    }

    /**
     * Accessors for the per-window search subscriptions used by the search methods and
     * disposeSearchFileDisposable.
     */
    public Disposable getSearchFileDisposable(int position) {
        return searchFileDisposableMap.get(position);
    }

    public void setSearchFileDisposable(int position, Disposable disposable) {
        searchFileDisposableMap.put(position, disposable);
    }

    public void removeSearchFileDisposable(int position) {
        searchFileDisposableMap.remove(position);
    }

    @Override
    public void correctSingleWindowDigitalZoom(PlayStateResponse event) {
        // Digital-zoom correction applies only to video windows, since picture windows have no GL
        // surface zoom.
        if (!mIsPictureMode) {
            super.correctSingleWindowDigitalZoom(event);
        }
    }

    /**
     * Toggles pause for one window. In video mode only a core in state 4 or 6 is toggled, and
     * pausing also stops recording. In picture mode pausing cancels pending downloads and sets
     * state 6. Resuming clears the pause and manual single-play flags, sets state 2 and restarts
     * playbackPicture from the current index without a new search. The play switch is redrawn only
     * when the window is the selected one.
     */
    @Override
    public void pauseOrResumePlay(int currentPosition) {
        int currentStopStatePosition = getPlayWindow().getCurrentPosition();
        boolean isCurrentStop = currentPosition == currentStopStatePosition;
        if (!isPictureMode()) {
            QvPlayerCore playerCore = getVideoPlayer().getQvPc(currentPosition);
            if (playerCore == null) {
                return;
            }
            if (playerCore.getPlayerState() == 4
                    || playerCore.getPlayerState() == 6) {
                if (!playerCore.isPausing()) {
                    playerCore.pausePlaybackVideo();
                    if (playerCore.isRecording()) {
                        stopRecord(currentPosition, playerCore);
                    }
                    if (isViewAttached()) {
                        if (isCurrentStop) {
                            getV().showPlaySwitchView(true);
                        }
                    }
                } else {
                    playerCore.resumePlaybackVideo();
                    if (isViewAttached()) {
                        if (isCurrentStop) {
                            getV().showPlaySwitchView(false);
                        }
                    }
                }
            }
        } else {
            if (!getPicturePlayer().getPicIsPlaybacking(currentPosition)) {
                return;
            }
            if (!getPicturePlayer().getPicIsPause(currentPosition)) {
                getPicturePlayer().setPicIsPause(currentPosition, true);
                disposeDownloadPicRunnableList(currentPosition);
                updatePlayWindowByState(currentPosition, 6);
                if (isViewAttached()) {
                    if (isCurrentStop) {
                        getV().showPlaySwitchView(true);
                    }
                }
            } else {
                getPicturePlayer().setPicIsPause(currentPosition, false);
                getPicturePlayer().setIsManualSinglePlay(currentPosition, false);
                disposeDownloadPicRunnableList(currentPosition);
                updatePlayWindowByState(currentPosition, 2);
                if (isViewAttached()) {
                    if (isCurrentStop) {
                        getV().showPlaySwitchView(false);
                    }
                }
                playbackPicture(currentPosition, getVideoPlayer().getChannel(currentPosition), getVideoPlayer().getSearchParam(currentPosition), false, getPicturePlayer().getCurrShowPicIndex(currentPosition), false);
            }
        }
    }

    /**
     * Returns null for a null or empty list, otherwise the earliest element itself, not a copy; on
     * equal times the first one in the list wins.
     */
    public static Calendar getEarliestCalendar(List<Calendar> calendarList) {
        if (calendarList == null || calendarList.isEmpty()) {
            return null;
        } else {
            Calendar earliest = calendarList.get(0);
            for (Calendar calendar : calendarList) {
                if (calendar.before(earliest)) {
                    earliest = calendar;
                }
            }
            return earliest;
        }
    }

    /**
     * Gives other code access to the hosting fragment passed to the constructor.
     */
    public PlaybackFragmentQv getPlaybackFragment() {
        return playbackFragment;
    }
}
