package com.taltalia.eye.play.ui.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.databinding.PlayPlaybackFragmentPlaybackQvBinding;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.listener.OnPagedGridLayoutLoadListener;
import com.taltalia.eye.play.ui.contract.PlaybackContractQv;
import com.taltalia.eye.play.ui.presenter.PlaybackPresenterQv;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.Utils;
import com.taltalia.eye.publico.widget.photoview.IViewHandler;
import com.taltalia.eye.publico.widget.timeRuler.BaseScaleBarUi2;
import com.taltalia.eye.publico.widget.timeRuler.OnModeChangeListener;
import com.taltalia.eye.publico.widget.timeRuler.TimeRulerBarUi2;
import com.taltalia.eye.sdk.qv.entity.Picture;
import com.taltalia.eye.sdk.qv.entity.Video;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Remote playback screen. It plays recorded video or pictures per window, keyed by window
 * position. It also turns time-ruler drags into seeks and saves and restores playback across
 * resume and stop.
 */
@SuppressLint("UseSparseArrays")
@Route(path = "/play/remotePlayBack")
public class PlaybackFragmentQv extends PlayWindowBaseFragmentQv<PlayPlaybackFragmentPlaybackQvBinding, PlaybackPresenterQv>
        implements PlaybackContractQv.View, View.OnClickListener, PlayWindow.OnWindowNumChangeListener
        , OnPagedGridLayoutLoadListener , IViewHandler, BaseScaleBarUi2.OnCursorListener , OnModeChangeListener {

    private TimeRulerBarUi2 timeScaleShaft;
    public PlaybackBottomMenuPanel bottomMenu;
    private int indexAfterChangeValue;

    /**
     * Rebuilt on every drag between two pictures. It maps picture index to start time.
     */
    public HashMap<Integer, Calendar> calendarList = new HashMap<>();
    /**
     * Replaced by the search parameter's record type when playback opens from another module.
     */
    private int recordType = 255;
    private boolean isJumpSelectChannel = false;
    private boolean isFourPlayback = false;            // 多通道设备跳转回放
    /**
     * Only written by a drag on a multichannel device.
     */
    public volatile Calendar currentSeekCalendar = null;    // 当前正在seek的时间
    public volatile boolean isScroleTime = false;

    String searchStartTime = "";
    String searchEndTime = "";
    private boolean mIsActivityResult = false;

    @Override
    public void onResume() {
        super.onResume();
        if (isHidden()) {
            return;
        }
        LogUtil.i("Playback onResume");
        // This flag is consumed once. Together with the same check in onStop, it means going to
        // channel selection and back neither stops nor restarts playback.
        if (isJumpSelectChannel) {
            isJumpSelectChannel = false;
            return;
        }
        showOrHideAllSvPlayView(!getP().isPictureMode());

        // 刷新顶部导航条
        refreshTopNavigationBar(getP().isPictureMode());

        // 底部的回放菜单
        if (getP().isPictureMode()) {
            bottomMenu.switchToPictureMode();
        } else {
            bottomMenu.switchToVideoMode();
        }

        if (!Constants.isClickedContinue) {
            if (AppVariate.isInPreviewOrPlaybackModule) {
                if (mainService != null) {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        boolean isMobileNet = (Utils.isMobileAvailable(getActivity()) && (!Utils.isWifiAvailable(getActivity())));
                        if (isMobileNet) {
                            mainService.showNetworkChangeDialog();
                        }
                    }
                }
            }
        }

        getPlayWindow().setAllStop(false);
        // The map's keys are taken as window positions 0 to count-1. With 3 players, keys 0, 1 and
        // 2 are checked. One player with a cid is enough to keep the screen on.
        int count = getVideoPlayer().getQvPcMap().size();
        for (int i = 0; i < count; i++) {
            QvPlayerCore qvPc = getVideoPlayer().getQvPcMap().get(i);
            if(qvPc!=null) {
                if (qvPc.getCid() != null) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
        Set<Integer> keySet = getVideoPlayer().getChannelMap().keySet();

        refreshRlList();

        showSearchParamView(getVideoPlayer().getSearchParam(getPlayWindow().getCurrentPosition()));
        // This branch restarts each window's playback and returns early, so the picture and video
        // paths below do not run on this resume.
        if (mIsActivityResult) {
            mIsActivityResult = false;
            for (int key : keySet) {
                SubChannel channel = getVideoPlayer().getChannelMap().get(key);
                LogUtil.i("searchRemoteFile position = " + key);
                if (!getP().isPictureMode()) {
                    // A key with no entry counts as true, so a window that was never searched is
                    // treated as having results.
                    if (getVideoPlayer().searchResultFlagArray.get(key, true)) {
                        QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPc(key);
                        if (qvPlayerCore != null) {
                            int playerState = qvPlayerCore.getPlayerState();
                            // Players in state 4 or 6 are left untouched. Every other player has
                            // its window set to state 2.
                            if (playerState == 4 || playerState == 6) {
                                continue;
                            }
                        }
                        getP().updatePlayWindowByState(key, 2);
                    } else {
                        getP().dealStopState(key);
                    }
                } else {
                    getPicturePlayer().setPicIsPause(key, false);
                    int currShowPicIndex = getPicturePlayer().getCurrShowPicIndex(key);
                    if (currShowPicIndex != 0) {
                        Picture pictures = getPicturePlayer().getPictures(key);
                        if (pictures != null && pictures.getQvData() != null && pictures.getQvData().getCount() > 0) {
                            // An index equal to the picture count means the last picture was
                            // already passed. For example, a count of 10 and an index of 10
                            // removes the channel and clears its playbacking flag instead of
                            // replaying it.
                            if (currShowPicIndex == (pictures.getQvData().getCount())) {
                                //处于播放结束的状态
                                getVideoPlayer().getChannelMap().remove(key);
                                getPicturePlayer().setPicIsPlaybacking(key, false);
                                continue;
                            }
                            if (getVideoPlayer().searchResultFlagArray.get(key, true)) {
                                getP().updatePlayWindowByState(key, 2);
                                // Playback resumes from the current picture index, not from the
                                // first picture.
                                getP().playbackPicture(key, channel, getVideoPlayer().getSearchParamList().get(key), false, currShowPicIndex, false);
                            }
                        }
                    } else {
                        getPicturePlayer().removeDownloadStateArray(key);
                        if (getVideoPlayer().searchResultFlagArray.get(key, true)) {
                            if (channel != null) {
                                if (!getPicturePlayer().getPicIsPlaybacking(key)) {
                                    getP().updatePlayWindowByState(key, 2);
                                }
                                getP().playbackPicture(key, channel, getVideoPlayer().getSearchParamList().get(key), false, currShowPicIndex, false);
                            }
                        }
                    }

                }
            }
            getPlayWindow().getCurrentPosition();
            return;
        }
        if (getP().isPictureMode()) {
            // Set only for picture mode here and reset to false in onStop.
            timeScaleShaft.isPicMode = true;
            boolean picIsPause = getPicturePlayer().getPicIsPause(getPlayWindow().getCurrentPosition());

            // 底部的回放菜单
            operationListener.operatePauseOrResume(picIsPause);
            for (Integer globalPos : keySet) {
                SubChannel channel = getVideoPlayer().getChannelMap().get(globalPos);

                boolean needAddMenu = false;
                showPlayWindowAddBtnView(globalPos, needAddMenu);

                int currShowPicIndex = getPicturePlayer().getCurrShowPicIndex(globalPos);
                // Index 0 means picture playback never advanced, so it starts over from picture 0.
                // Otherwise it only resumes when the window is playbacking, paused and has
                // pictures, which undoes the pause set in onStop.
                if (currShowPicIndex == 0) {
                    getP().updatePlayWindowByState(globalPos, 2);
                    getP().playbackPicture(globalPos, channel, getVideoPlayer().getSearchParamList().get(globalPos), true, 0,false);
                } else {
                    currShowPicIndex = getPicturePlayer().getCurrShowPicIndex(globalPos);
                    if (getPicturePlayer().getPicIsPlaybacking(globalPos)
                            && getPicturePlayer().getPicIsPause(globalPos)
                            && getPicturePlayer().getPictures(globalPos).getQvData().getCount() > 0) {
                        // 图片回放时从后台切换到前台时自动回放
                        getP().pauseOrResumePlay(globalPos);
                    } else {
                        getP().updatePlayWindowByState(globalPos, 5);
                    }
                }
            }
        } else {
            // 从其他模块进入回放，要播放
            if (AppVariate.isPreviewJumpPlayback) {
                Bundle bundle = getArguments();
                // The arguments are cleared below, so a later resume finds no device list and does
                // not repeat this search.
                if (bundle != null) {
                    List<ChannelCard> channelCardList = bundle.getParcelableArrayList("devicelist");
                    if (channelCardList != null) {
                        ChannelCard channelCard = channelCardList.get(0);
                        bottomMenu.cId = channelCard.getCid();
                        List<SubChannel> channelList = DeviceManager.getSubChannelListFromChannelCardList(channelCardList, false);
                        Device device = DeviceManager.getDevice(bottomMenu.cId);
                        // This decides how onStopTrackingTouch seeks. For these devices it seeks
                        // all channels together through the SDK instead of per window.
                        isFourPlayback = device != null &&
                                (device.isMultiFourIotForCategory()
                                        || device.isMultiIotForCategory());
                        SearchParam localSearchParam = (SearchParam) bundle.getSerializable("searchParam");
                        if (localSearchParam == null) {
                            // 没有传入检索参数时使用默认检索参数
                            localSearchParam = createSearchParam();
                            localSearchParam.setStream(1);
                        }
                        for (int i = 0; i < channelList.size(); i++) {
                            // The channel map is cleared only when the list has at least one
                            // entry. Window i then gets channel i. A null channel leaves its
                            // window without an entry, but that window is still searched.
                            if (i == 0) {
                                getVideoPlayer().getChannelMap().clear();
                            }
                            SubChannel subChannel = channelList.get(i);
                            if (subChannel != null) {
                                subChannel.setStop(false);
                                getVideoPlayer().getChannelMap().put(i, subChannel);
                            }
                            getP().updatePlayWindowByState(i, 2);
                            searchStartTime = localSearchParam.getStartTime();
                            searchEndTime = localSearchParam.getEndTime();
                            recordType = localSearchParam.getRecordType();
                            getP().searchVideoFileList(i, subChannel, localSearchParam, false);

                            // This runs on every iteration but changes the layout only the first
                            // time. Unless four windows is the default, the view is kept to one
                            // window.
                            if (!AppConfig.IS_PLAYBACK_DEFAULT_FOUR_WINDOW) {
                                if (getPlayWindow().getWindowNum() != 1) {
                                    changeWindowNum(1);
                                }
                            }
                        }
                    }
                }
                if (bundle != null) {
                    bundle.clear();
                }
            } else {
                receiveAlarmInfos();
            }
            // Server info is refreshed for every channel. Channels marked stopped are replayed
            // only when their window already has a player.
            Set<Integer> integers = getVideoPlayer().getChannelMap().keySet();
            for (Integer integer : integers) {
                SubChannel channel = getVideoPlayer().getChannelMap().get(integer);
                updateChannelServerInfo(channel);
                if (!getP().isPictureMode()) {
                    QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPcMap().get(integer);
                    if (qvPlayerCore != null) {
                        if (channel != null && channel.isStop()) {
                            if (!isJumpSelectChannel) {
                                channel.setStop(false);
                                rePlay(qvPlayerCore, integer);
                            }
                        }
                    }
                }
            }
        }
        isJumpSelectChannel = false;
    }

    @Override
    public void onStartLoadPagedGrid(int startPosition) {
        // Players are prepared only in video mode, but message 564 is sent in both modes.
        if (!getP().isPictureMode()) {
            preparePcList(startPosition, true);
        }
        mHandler.sendEmptyMessage(564);
    }

    @Override
    public void onStartTrackingTouch(long time) {
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isJumpSelectChannel) {
            isJumpSelectChannel = false;
            hideAllDialog();
            return;
        }
        if (!getP().isPictureMode()) {
            // Each video saves its current play time as the seek target, so the next start seeks
            // back to where it stopped. This has to happen before stopAll below.
            for (int i = 0; i < getVideoPlayer().getVideoArray().size(); i++) {
                int key = getVideoPlayer().getVideoArray().keyAt(i);
                Video video = getVideoPlayer().getVideoArray().get(key);
                if (video != null) {
                    video.setNeedSeekToStart(true);
                    video.setNeedSendSeekCmd(true);
                    video.setSeekCalendar(video.getCurrentPlayCalendar());
                }
            }
        } else {
            // Pending downloads are dropped and every window is paused, which lets onResume pick
            // picture playback up again.
            getP().disposeAllDownloadPicRunnables();
            Set<Integer> keySet = getVideoPlayer().getChannelMap().keySet();
            for (int key : keySet) {
                getPicturePlayer().setIsManualSinglePlay(key, false);
                getPicturePlayer().setPicIsPause(key, true);
            }
        }
        showOrHideAllSvPlayView(false);
        stopAll(true, true);
        timeScaleShaft.isPicMode = false;
        hideAllDialog();
    }

    /**
     * time is in epoch milliseconds.
     */
    @Override
    public void onStopTrackingTouch(long time) {
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(time);
        // The seek time and the scrolling flag are set before the synchronous playback call,
        // because the two fields are volatile and shared.
        if (isFourPlayback) {
            // 多通道设备同步回放到拖动的时间
            currentSeekCalendar = currentTime;
            isScroleTime = true;
            timeScaleShaft.setCalendar(currentTime);
            QvDeviceSDK.getInstance().synchronousPlayback(new QvDateTime(currentTime),true);
        } else {
            int currentPosition = getPlayWindow().getCurrentPosition();
            SubChannel channel = getVideoPlayer().getChannel(currentPosition);
            if (channel == null) {
                return;
            }
            if (!getP().isPictureMode()) {
                Video video = getVideoPlayer().getVideoArray().get(currentPosition);
                if (video != null) {
                    QvPlayerCore qvPlayerCore = getCurrentPc();
                    if (qvPlayerCore != null) {
                        boolean isRecording = qvPlayerCore.isRecording();
                        // An active recording goes through recordSwitch before the seek.
                        if (isRecording) {
                            getP().recordSwitch("");
                        }
                    }
                    // Assumes the files are in start-time order. Before the first file, the seek
                    // goes to its start. In a gap, it goes to the next file's start. Inside a
                    // file, it goes to the dragged time. Past every file, it goes to the last
                    // file's end. With files 10:00–10:10 and 10:20–10:30, a drag to 10:15 seeks
                    // 10:20, 10:05 seeks 10:05, and 10:40 seeks 10:30. An empty list seeks
                    // nothing.
                    List<QvMediaFile> fileList = video.getQvData().getFileList();
                    Calendar beforeEnd = null;
                    for (int i = 0; i < fileList.size(); i++) {
                        QvMediaFile qvMediaFile = fileList.get(i);
                        Calendar current = qvMediaFile.getStartTime().toCalendar();
                        Calendar currentEnd = qvMediaFile.getEndTime().toCalendar();
                        if (i == 0) {
                            if (currentTime.before(current)) {
                                //seek到第一段视频的开始
                                timeScaleShaft.setCalendar(current);
                                playAndSeek(currentPosition, current, video);
                                break;
                            }
                        } else {
                            if (beforeEnd != null && currentTime.after(beforeEnd) && currentTime.before(current)) {
                                //seek到两段视频的中间
                                timeScaleShaft.setCalendar(current);
                                playAndSeek(currentPosition, current, video);
                                break;
                            }
                        }
                        if (currentTime.after(current) && currentTime.before(currentEnd)) {
                            //seek到当前段视频
                            timeScaleShaft.setCalendar(currentTime);
                            playAndSeek(currentPosition, currentTime, video);
                            break;
                        }
                        if (i == fileList.size() - 1) {
                            LogUtil.i("last seek到最后一点");
                            timeScaleShaft.setCalendar(currentEnd);
                            playAndSeek(currentPosition, currentEnd, video);
                        }
                        beforeEnd = currentEnd;
                    }
                }
            } else {
                if (getPicturePlayer().getPicIsPlaybacking(currentPosition)) {
                    // 图片拖动时，需要释放定时器，防止此时处于下载图片的中间状态
                    getP().disposeDownloadPicRunnableList(currentPosition);

                    getPicturePlayer().setIsDraggingTimeShaft(currentPosition, true);
                    // 图片回放时用户操作时将 isPause 置为false
                    getPicturePlayer().setPicIsPause(currentPosition, false);
                    getPicturePlayer().setIsManualSinglePlay(currentPosition, false);
                    operationListener.operatePauseOrResume(false);
                    showProgressBar();

                    Picture pictures = getPicturePlayer().getPicturesArray().get(currentPosition);
                    if (pictures != null) {
                        List<QvMediaFile> fileList = pictures.getQvData().getFileList();
                        if (fileList != null && fileList.size() > 0) {
                            SearchParam searchParam = getVideoPlayer().getSearchParamList().get(currentPosition);
                            QvMediaFile firstQvMediaFile = fileList.get(0);
                            QvMediaFile lastQvMediaFile = fileList.get(fileList.size() - 1);
                            Calendar firstCalendar = firstQvMediaFile.getStartTime().toCalendar();
                            Calendar lastCalendar = lastQvMediaFile.getStartTime().toCalendar();
                            // The bounds are the start times of the first and last picture. Each
                            // case plays after a 1 s delay.
                            if (currentTime.before(firstCalendar) || currentTime.equals(firstCalendar)) {
                                //seek到第一张图片开始之前的时间段
                                // 延时 1s 再播放第一张图片
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getP().playbackPicture(currentPosition, channel, searchParam, false, 0, false);
                                    }
                                }, 1000);
                            } else if (currentTime.after(firstCalendar) && currentTime.before(lastCalendar)) {
                                //seek到两张图片中间
                                calendarList.clear();
                                //找出相邻的两张图片。
                                for (int i = 0; i < fileList.size(); i++) {
                                    Calendar current = fileList.get(i).getStartTime().toCalendar();
                                    calendarList.put(i, current);
                                }
                                // Keeps the last i with t[i] < time <= t[i+1], so the seek goes to
                                // the following picture. With starts 10:00, 10:05 and 10:10, a
                                // drag to 10:03 gives index 1.
                                for (int i = 0; i < calendarList.size() - 1; i++) {
                                    if (currentTime.after(calendarList.get(i))) {
                                        if (currentTime.before(calendarList.get((i + 1))) || currentTime.equals(calendarList.get((i + 1)))) {
                                            indexAfterChangeValue = i + 1;//跳转到的后一张图片
                                        }
                                    }
                                }
                                // The runnable reads indexAfterChangeValue when it runs 1 s later,
                                // so it uses whatever value the field holds at that moment.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getP().playbackPicture(currentPosition, channel, searchParam, false, indexAfterChangeValue, false);
                                    }
                                }, 1000);
                            } else if (currentTime.after(lastCalendar)) {
                                //重新播放最后一张图片。
                                indexAfterChangeValue = fileList.size() - 1;

                                // The last-picture toast is shown only when the picture being
                                // displayed is already the last one.
                                if (getPicturePlayer().getCurrShowPicIndex(currentPosition) + 1 == getPicturePlayer().getPicCount(currentPosition)) {
                                    toast(getString(R.string.key_last_picture));
                                }

                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getP().playbackPicture(currentPosition, channel, searchParam, false, indexAfterChangeValue, false);
                                    }
                                }, 1000);

                            }
                        }
                    }
                }
            }
        }
    }

}
