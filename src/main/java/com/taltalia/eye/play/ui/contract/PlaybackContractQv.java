/*
 * Declares the playback screen's contract on top of PlayWindowBaseContractQv. The Model searches
 * recorded video and picture files, changes playback speed and builds the speed option arrays. The
 * Presenter exposes search, seek, speed, download and window actions, mostly keyed by window
 * index. The View draws time shaft regions, speed pop-ups and per-window playback state. Model
 * results come back as RxJava Observables or through listener callbacks rather than as plain
 * return values, and two unrelated LoadListener types appear in the Model, so the import decides
 * which one the simple name means.
 */
package com.taltalia.eye.play.ui.contract;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.entity.PicturePlayer;
import com.taltalia.eye.play.entity.PlaybackMenuEnable;
import com.taltalia.eye.play.entity.SearchFileDaysParam;
import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItemUi2;
import com.taltalia.eye.sdk.qv.contract.QvDeviceInfoCheckContract;
import com.taltalia.eye.sdk.qv.entity.Picture;
import com.taltalia.eye.sdk.qv.entity.Video;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

import io.reactivex.Observable;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface PlaybackContractQv {

    /**
     * Extends two Model contracts, so an implementation must satisfy
     * QvDeviceInfoCheckContract.Model as well as the shared play window Model.
     */
    interface Model extends PlayWindowBaseContractQv.Model, QvDeviceInfoCheckContract.Model {
        Observable<QvResult<QvSearchMedia>> searchVideoFileList(SubChannel subChannel, Video video);
        Observable<QvResult<QvSearchMedia>> searchPictureFileList(SubChannel subChannel, Picture picture);
        /**
         * The single and Multi speed calls take identical parameters, so only the method name the
         * caller picks decides which one runs; ctrl and value are raw ints.
         */
        Observable<Integer> ctrlPlaybackSpeed(QvPlayerCore qvPlayerCore, int ctrl, int value);
        Observable<Integer> ctrlPlaybackSpeedMulti(QvPlayerCore qvPlayerCore, int ctrl, int value);
        /**
         * The result comes back through loadListener, not a return value. This LoadListener is the
         * com.taltalia.eye.publico.listener type, not the com.taltalia.publico.common type used by
         * searchRecordFileDays.
         */
        void downloadPicture(int windowIndex, SubChannel subChannel, QvMediaFile qvMediaFile,
                             int decodeEngine, boolean enableHardware, long deviceType, LoadListener loadListener);

        /**
         * None of the forward option getters takes a parameter, while all three rewind getters
         * need a Context, so rewind options can only be built where a Context is at hand.
         */
        SpeedCtrl[] getForwardSpeedCtrlArr();
        SpeedCtrl[] getForwardSpeedCtrlNoSkipArr();
        SpeedCtrl[] getRewindSpeedCtrlArr(Context context);
        SpeedCtrl[] getForwardSpeedCtrlArrFourIot();
        SpeedCtrl[] getForwardSpeedCtrlArrMultiIot();
        SpeedCtrl[] getRewindSpeedCtrlArrFourIot(Context context);
        SpeedCtrl[] getRewindSpeedCtrlArrMultiIot(Context context);
        /**
         * PicturePlayer is reachable from both the Model and the Presenter, since each declares
         * getPicturePlayer.
         */
        PicturePlayer getPicturePlayer();

        /**
         * The listener type is written fully qualified because the simple name LoadListener is
         * already bound to the import from com.taltalia.eye.publico.listener. Shortening it would
         * silently change the type.
         */
        void searchRecordFileDays(SearchFileDaysParam searchFileDaysParam, com.taltalia.publico.common.LoadListener<String> loadListener);
    }

    /**
     * Besides per-window actions, several Presenter members come in a plain form and a Multi or
     * MultiFourIot form; the Multi speed forms also take a ConcurrentHashMap of players keyed by
     * Integer.
     */
    interface Presenter extends PlayWindowBaseContractQv.Presenter {
        void startPlay();
        void play(QvPlayerCore qvPlayerCore, int windowIndex);
        void preparePcList(int windowIndex);
        boolean isPictureMode();
        void setIsPictureMode(boolean isPictureMode);
        PicturePlayer getPicturePlayer();
        void setPlayParams(int windowIndex, QvPlayerCore qvPlayerCore, SubChannel item);
        void videoDownload(int windowIndex, TimeShaftRegionItemUi2 timeShaftInfo);
        void videoDownloadMultiFourIot(int windowIndex, TimeShaftRegionItemUi2 timeShaftInfo);
        /**
         * Picture download runnables are disposed either for one window index or, through the next
         * method, for every window.
         */
        void disposeDownloadPicRunnableList(int windowIndex);
        void disposeAllDownloadPicRunnables();
        void pauseOrResumePlay(int windowIndex);
        /**
         * Returns nothing. searchVideoFileListObservable below returns Observable<Boolean> and
         * takes showProgress in place of isSearchAllDev, so code that must act after the search
         * finishes can subscribe to that form.
         */
        void searchVideoFileList(int windowIndex, SubChannel item, SearchParam searchParam, boolean isSearchAllDev);
        void searchRecordFileDays(SearchFileDaysParam searchFileDaysParam, int windowIndex);

        void refreshSearchParam(int windowIndex, boolean isSearchAllDevRecord);
        void deleteWindow(int windowIndex);
        void swapWindow(int fromIndex, int toIndex);
        void playbackPicture(int windowIndex, SubChannel subChannel, SearchParam searchParam, boolean isSearchAllDev, int changeType, boolean isFullScreen);
        void seek(QvPlayerCore qvPlayer, Video video, Calendar calendar);
        /**
         * allStopSwitch and stopAll take the same two flags in the same order.
         */
        void allStopSwitch(boolean isAllStop, boolean isContinuePlay);
        void stopAll(boolean isAllStop, boolean isContinuePlay);
        void startReConnectThread(int windowIndex, QvPlayerCore qvPlayer, SubChannel subChannel);
        /**
         * Unlike startReConnectThread, this form takes an android Handler, which delivers posted
         * work on the thread of its Looper.
         */
        void reConnectThread(int windowIndex, Handler handler, QvPlayerCore player, SubChannel subChannel);
        void forwardSpeedCtrl(SpeedCtrl forwardSpeedCtrl);
        void forwardSpeedCtrlMulti(SpeedCtrl forwardSpeedCtrl, ConcurrentHashMap<Integer, QvPlayerCore> playerMap);
        /**
         * Both rewind methods name their SpeedCtrl parameter forwardSpeedCtrl, the same name the
         * forward methods use. The type matches as well, so nothing in the signature but the
         * method name separates the two directions.
         */
        void rewindSpeedCtrl(SpeedCtrl forwardSpeedCtrl);
        void rewindSpeedCtrlMulti(SpeedCtrl forwardSpeedCtrl, ConcurrentHashMap<Integer, QvPlayerCore> playerMap);
        void updatePlaybackPicture(int windowIndex, int index, String devGuid, Calendar currCal);
        void forwardSpeedMenuSwitch();
        void rewindSpeedMenuSwitch();
        void shareCancel(String deviceGuid);
        PlaybackMenuEnable getBottomMenuEnableState();
        void changeTimeRulerMode();
        Observable<Boolean> searchVideoFileListObservable(int windowIndex, SubChannel item, SearchParam mSearchParam, boolean showProgress);
        void updateDeviceInfo(MessageDeviceChangeEvent messageDeviceChangeEvent);

    }

    /**
     * showTimeShaftView has three overloads with different argument orders: two put windowIndex
     * last, while the one with isChoiceDay puts it first, so check the order when adding calls.
     */
    interface View extends PlayWindowBaseContractQv.View {
        void showTimeShaftView(List<TimeShaftRegionItemUi2> recordInfoList, Calendar jumpTime, int windowIndex);
        void showTimeShaftView(List<TimeShaftRegionItemUi2> recordInfoList, int windowIndex);
        void jumpToSelectSearchParamView();
        void clearTimeLineMarker();

        /**
         * The calendar type is written fully qualified because the simple name Calendar is already
         * bound to the java.util.Calendar import.
         */
        void showSchemeCalendarView(Map<String, com.haibin.calendarview.Calendar> schemeMap);
        void jumpToSelectChannelView(ChoiceMode currentTab);
        String getCurrentMode();
        void requestThreeTimeData(int windowNum);
        boolean isSyncPlay();
        /**
         * The setter's parameter is named isRecording, although the setter pairs with the
         * isSyncPlay getter above.
         */
        void setSyncPlay(boolean isRecording);
        void hideForwardSpeedSelectPopView();
        void hideRewindSpeedSelectPopView();
        void showBottomMenuEnableState(PlaybackMenuEnable playbackMenuEnable);

        void showForwardSpeedSelectPopView(SpeedCtrl[] speedCtrlArr, SpeedCtrl currentSpeedCtrl);
        void showRewindSpeedSelectPopView(SpeedCtrl[] speedCtrlArr, SpeedCtrl currentSpeedCtrl);

        void setLongClickEnable(Boolean isLongClickEnable);
        ImageView setPlayViewLayout(int windowIndex);
        void showStream(boolean isHasStreamModel, int currentStreamType);

        void changeTimeRulerMode(String timeRuler);
        void changeWindowNum(int preWindowNum);
        void showZoomSwitchView(int windowIndex, boolean isShow);
        void showSetForwardSpeedSucceedView(SpeedCtrl speedCtrl);
        void showSetRewindSpeedSucceedView(SpeedCtrl speedCtrl);
        void exitSynchronousPlayback();
        void timeLineMarker(int src, int startTime, int endTime);
        void showIsPlayBacking(boolean isPicMode);
        void showAllStopSwitchView(boolean isAllStop);
        void showPlaySwitchView(boolean isShow);
        void showPlayWindowProgressBar(int windowIndex);
        void showSearchParamView(SearchParam searchParam);

        /**
         * updateTimeShaftCurrTime is overloaded for a String and for a java.util.Calendar.
         */
        void updateTimeShaftCurrTime(String time);
        void showPlayWindowPicture(int windowIndex, int pictureIndex, String picturePath);
        void timeScaleMark();
        void updateTimeShaftCurrTime(Calendar time);
        void showTimeShaftView(int windowIndex, List<TimeShaftRegionItemUi2> list, Calendar time, boolean isChoiceDay);
        void showPlayWindowSuccessView(int windowIndex);
        void showSpeedCtrlSwitchView(SpeedCtrl speedCtrl);
        void showZoomSizeView(String value, boolean isShow);
        void playWithNoWindowChange(int windowIndex, Calendar timeCal);
        ImageView createPlayWindowIvPlayView(boolean isPicBacking);

        /**
         * Despite its capitalised Is prefix this member returns void, unlike the boolean
         * isSyncPlay.
         */
        void IsSynchronousPlayback();

        void timeValueChangeEnd(Calendar mCurrTime);

        boolean getIsFourPlayback();
    }

 }
