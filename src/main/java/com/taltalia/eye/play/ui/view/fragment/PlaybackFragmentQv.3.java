package com.taltalia.eye.play.ui.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.taltalia.common.base.App;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.ktx.download.ui.list.FileDownloadListActivity;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.common.PlayVariate;
import com.taltalia.eye.play.databinding.PlayPlaybackFragmentPlaybackQvBinding;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.listener.OnPagedGridLayoutLoadListener;
import com.taltalia.eye.play.ui.contract.PlaybackContractQv;
import com.taltalia.eye.play.ui.presenter.PlaybackPresenterQv;
import com.taltalia.eye.play.ui.view.LandscapeSelectDeviceChannelActivity;
import com.taltalia.eye.play.ui.view.SelectDeviceChannelActivity;
import com.taltalia.eye.play.ui.view.SelectPlaybackSearchParamActivity;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.entity.MessageInfo;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.NumberView;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.publico.widget.photoview.IViewHandler;
import com.taltalia.eye.publico.widget.timeRuler.BaseScaleBarUi2;
import com.taltalia.eye.publico.widget.timeRuler.OnModeChangeListener;
import com.taltalia.eye.publico.widget.timeRuler.TimeRulerBarUi2;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItemUi2;
import com.taltalia.eye.sdk.qv.entity.Video;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvTimeUtils;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import io.reactivex.disposables.Disposable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("UseSparseArrays")
@Route(path = "/play/remotePlayBack")
public class PlaybackFragmentQv extends PlayWindowBaseFragmentQv<PlayPlaybackFragmentPlaybackQvBinding, PlaybackPresenterQv> implements PlaybackContractQv.View, View.OnClickListener, PlayWindow.OnWindowNumChangeListener, OnPagedGridLayoutLoadListener, IViewHandler, BaseScaleBarUi2.OnCursorListener, OnModeChangeListener {

    private int recordType = 255;
    private boolean isRefreshScreen = false;
    private boolean isSelectingDev = false;
    private TimeRulerBarUi2 timeScaleShaft;
    private Button scaleAdjustBtn;
    private NumberView nvDownload;
    private Boolean isDownloadMode;
    private String mCId;
    private String mDeviceType;
    public PlaybackBottomMenuPanel bottomMenu;
    String searchStartTime = "";
    String searchEndTime = "";
    private Disposable subscribe;

    private void _lambda$jumpToSelectChannelView$10(ChoiceMode choiceMode) {
        Intent selectDevRegionIntent = new Intent(getActivity(), SelectDeviceChannelActivity.class);
        selectDevRegionIntent.putExtra("choiceMode", choiceMode);
        selectDevRegionIntent.putExtra("isFromPlayback", true);
        selectDevRegionIntent.putExtra("searchDate", QvTimeUtils.date2String(timeScaleShaft.getCurrentCalendar().getTime(), "yyyy-MM-dd"));
        selectDevRegionIntent.putParcelableArrayListExtra("selectDevs", (ArrayList) getVideoPlayer().getChannelCardList());
        selectDevRegionIntent.putExtra("isPicMode", getP().isPictureMode());
        // The selection screen reads the window and player from these shared holders, so they are
        // set before it starts. Request code 100 is for channel selection and 101 for search
        // parameters.
        PlayVariate.Companion.setPlayWindow(getPlayWindow());
        PlayVariate.Companion.setVideoPlayer(getVideoPlayer());
        startActivityForResultWithTransition(selectDevRegionIntent, 100);
    }

    // 跳转到旋转的 选择设备与通道界面
    private void _lambda$jumpToSelectChannelView$11(ChoiceMode choiceMode) {
        Intent selectDevChannelIntent = new Intent(getActivity(),
                LandscapeSelectDeviceChannelActivity.class);
        selectDevChannelIntent.putExtra("choiceMode", choiceMode);
        selectDevChannelIntent.putExtra("isFromPlayback", true);
        selectDevChannelIntent.putExtra("searchDate", QvTimeUtils.date2String(timeScaleShaft.getCurrentCalendar().getTime(), "yyyy-MM-dd"));
        selectDevChannelIntent.putParcelableArrayListExtra("selectDevs", (ArrayList) getVideoPlayer().getChannelCardList());
        selectDevChannelIntent.putExtra("isPicMode", getP().isPictureMode());
        PlayVariate.Companion.setPlayWindow(getPlayWindow());
        PlayVariate.Companion.setVideoPlayer(getVideoPlayer());
        startActivityForResultWithTransition(selectDevChannelIntent, 100);
    }

    private void _lambda$jumpToSelectSearchParamView$18() {
        isSelectingDev = true;
        ChoiceMode choiceMode = ChoiceMode.SINGLE;
        Intent selectPlaybackSearchParamIntent = new Intent(getActivity(),
                SelectPlaybackSearchParamActivity.class);
        selectPlaybackSearchParamIntent.putExtra("isFromPlayback", true);
        ArrayList<ChannelCard> selectDevs = new ArrayList<>(1);
        SubChannel channel = getVideoPlayer().getChannel(getPlayWindow().getCurrentPosition());
        if (channel != null) {
            // Multi-IoT devices search all mapped channels together in MULTIPLE mode. Other
            // devices pass only the current window's channel. With no channel in that window, the
            // list is empty and the mode stays SINGLE.
            if (channel.getDevice().isMultiFourIotForCategory() || channel.getDevice().isMultiIotForCategory()) {
                choiceMode = ChoiceMode.MULTIPLE;
                for (SubChannel loopChannel : getVideoPlayer().getChannelMap().values()) {
                    selectDevs.add(new ChannelCard(loopChannel));
                }
            } else {
                selectDevs.add(new ChannelCard(channel));
            }
        }
        getP().setDevChoiceMode(choiceMode);
        selectPlaybackSearchParamIntent.putExtra("choiceMode", choiceMode);
        selectPlaybackSearchParamIntent.putParcelableArrayListExtra("selectDevs", selectDevs);
        selectPlaybackSearchParamIntent.putExtra("isPicMode", getP().isPictureMode());
        // Passes the current window's search parameters so the search screen opens with them
        // prefilled.
        selectPlaybackSearchParamIntent.putExtra("searchParam", (Serializable) getVideoPlayer().getSearchParamList().get(getPlayWindow().getCurrentPosition()));
        startActivityForResultWithTransition(selectPlaybackSearchParamIntent, 101);
    }

    private void _lambda$onHiddenChanged$9() {
        // Resets the state of all four windows to 0.
        for (int i = 0; i < 4; i++) {
            getP().updatePlayWindowByState(i, 0);
        }
    }

    /**
     * Marks the video to seek to calendar on start and to send the seek command.
     */
    private static void _lambda$playAndSeek$12(Video video, Calendar calendar) {
        video.setSeekCalendar(calendar);
        video.setNeedSeekToStart(true);
        video.setNeedSendSeekCmd(true);
    }

    private static void _lambda$playAndSeek$13(Video video, Calendar calendar) {
        video.setSeekCalendar(calendar);
        video.setNeedSeekToStart(true);
        video.setNeedSendSeekCmd(true);
    }

    private void _lambda$setDownloadMode$19(View v) {
        if (ClickFilter.filter(v.getId())) {
            return;
        }
        // isDownloadMode is never null here, because this listener is attached only after
        // setDownloadMode has assigned it. A click while already in download mode opens the
        // download list; otherwise it enters download mode.
        if (isDownloadMode) {
            AppVariate.setQvPlayerCoreMap(getVideoPlayer().getQvPcMap());
            startActivity(FileDownloadListActivity.class);
        } else {
            setDownloadMode(true);
        }
    }

    private void setDownloadMode(boolean mode) {
        // Hidden in picture mode, but INVISIBLE so it keeps its place in the layout.
        nvDownload.setVisibility(getP().isPictureMode() ? View.INVISIBLE : View.VISIBLE);
        // isDownloadMode starts as null, so the first call always applies the mode. The download
        // button's visibility is set before this check, so it follows picture mode even when the
        // mode is unchanged.
        if (isDownloadMode != null && isDownloadMode == mode) {
            return;
        }
        isDownloadMode = mode;
        showTimeScaleInfo();
        timeScaleShaft.setZoneSelectMode(mode);
        binding.clDownload.setVisibility(mode ? View.VISIBLE : View.GONE);
        nvDownload.setImageResource(mode ? R.drawable.selector_download_list : R.drawable.selector_download);
        nvDownload.setOnClickListener(v -> _lambda$setDownloadMode$19(v));
    }

    private void _lambda$setFullScreen$14(String operateStr) {
        refreshScaleMode(operateStr);
    }

    private void _lambda$setFullScreen$15(boolean needRefresh) {
        int scale_w = mPagedGrid.getWidth();
        int scale_h = mPagedGrid.getHeight();
        AppVariate.setPlayWindowWidth(scale_w);
        AppVariate.setPlayWindowHeight(scale_h);
        // The grid is rebuilt only when the presenter flags a screen change, the caller asks for
        // it, or a refresh is pending. The pending flag is reset once used. The window size is
        // recorded on every call.
        if ((getP() != null && getP().getIsChangeScreen())
                || needRefresh || isRefreshScreen) {
            isRefreshScreen = false;
            mPagedGrid.notifyDataSetChanged(!getPlayWindow().isPtzMode());
            mPagedGrid.restoreCurrentPage(getPlayWindow().getCurrentPage());
        }
    }

    private void _lambda$setListener$1(View view) {
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(getPlayWindow().getCurrentPosition());
        if (subChannel == null) {
            LogUtil.e("sub channel is null!");
            return;
        }
        if (subChannel.getDevice().isMultiFourIotForCategory() || subChannel.getDevice().isMultiIotForCategory()) {
            ConcurrentHashMap<Integer, SubChannel> cMap = getVideoPlayer().getChannelMap();
            List<Integer> channels = new ArrayList<>(cMap.keySet());
            // Multi-IoT devices download every channel in the map, highest channel index first.
            channels.sort(Collections.reverseOrder());
            for (Integer i : channels) {
                getP().videoDownloadMultiFourIot(i, timeScaleShaft.getSelectZone());
            }
        } else {
            getP().videoDownload(getPlayWindow().getCurrentPosition(), timeScaleShaft.getSelectZone());
        }
    }

    private void _lambda$setListener$2(View view) {
        setDownloadMode(false);
        downloadModeChange(false);
    }

    private static void _lambda$setListener$3(View view) {
    }

    private void _lambda$setListener$4(Integer number) {
        nvDownload.setNumber(number);
    }

    private void _lambda$showDialogView$6(MyDialog2 myDialog) {
        getP().stopAll(false, true);
        myDialog.dismiss();
    }

    private void _lambda$showDialogView$7(MyDialog2 myDialog) {
        onResume();
        myDialog.dismiss();
    }

    private void _lambda$timeScaleMark$5(QvPlayerCore qvPlayerCore, Long aLong) throws Exception {
        if (qvPlayerCore != null && qvPlayerCore.getPlayerState() == 4) {
            if (searchStartTime.contains(" ")) {
                String[] split = searchStartTime.split(" ");
                // Expects searchStartTime as "date HH:mm:ss". The time part is applied to today's
                // date from Calendar.getInstance(), so only the hour, minute and second come from
                // the search start. It runs only while the player state is 4. After one seek the
                // subscription is disposed, so the mark is applied once.
                if (split.length > 0 && split[1] != null && split[1].contains(":")) {
                    String[] split1 = split[1].split(":");
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split1[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(split1[1]));
                    calendar.set(Calendar.SECOND, Integer.parseInt(split1[2]));
                    timeValueChangeEnd(calendar);
                    scribeStop();
                }
            }
        }
    }

    private void onAllSearchCompleted(boolean isAllSuccess) {
        if (isAllSuccess) {
            // When every channel's search succeeds, synchronous playback starts from the latest
            // start time with mode 1 and speed 1.
            long latestStartTime = getLatestStartTime();
            LogUtil.e("shen", "所有通道搜索成功完成 : " + latestStartTime);
            QvDateTime qvDateTime = new QvDateTime(latestStartTime);
            QvDeviceSDK.getInstance().synchronousPlayback(qvDateTime, true);
            QvDeviceSDK.getInstance().synchronousPlaybackTaskSetPlayBackMode(1);
            QvDeviceSDK.getInstance().synchronousPlaybackTaskSetSpeed(1);
        } else {
            LogUtil.e("shen", "执行部分失败的逻辑 : ");
        }
    }

    private void pauseOrResumePlayersInBothSides(int currentPosition, ConcurrentHashMap<Integer, QvPlayerCore> qvPlayerCoreMap, int video, int videoState) {
        QvPlayerCore qvPlayerCore = qvPlayerCoreMap.get(currentPosition);
        // videoState 1 pauses the player at currentPosition unless that position equals the video
        // index passed in. Any other state resumes it.
        if (videoState == 1) {
            if (currentPosition != video && qvPlayerCore != null) {
                qvPlayerCore.pausePlaybackVideo();
            }
        } else {
            if (qvPlayerCore != null) {
                qvPlayerCore.resumePlaybackVideo();
            }
        }
    }

    private void rePlay(QvPlayerCore qvPlayerCore, int position) {
        if (qvPlayerCore != null && !isEmpty(qvPlayerCore.getCid())) {
            Video video;
            // State 6 leaves the player untouched and state 2 resumes it. Any other state
            // reconnects and restarts the video from its beginning.
            if (qvPlayerCore.getPlayerState() == 6) {
                return;
            }
            if (qvPlayerCore.getPlayerState() == 2) {
                qvPlayerCore.resumePlaybackVideo();
                operationListener.operatePauseOrResume(false);
            } else {
                video = (Video) getVideoPlayer().getVideoArray().get(position);
                if (video != null) {
                    getP().reConnectThread(position, new Handler(), qvPlayerCore, getVideoPlayer().getChannelMap().get(position));
                    video.setNeedSeekToStart(true);
                }
            }
        } else {
            // With a player but no cid, a fresh file search runs with the stored record type and
            // times. With no player, the window is moved to the stop state.
            if (qvPlayerCore != null) {
                SubChannel subChannel = getVideoPlayer().getChannelMap().get(position);
                SearchParam searchParam = new SearchParam(recordType, searchStartTime, searchEndTime);
                getP().searchVideoFileList(position, subChannel, searchParam, false);
            } else {
                getP().dealStopState(position);
                showPlayWindowStateBar(position, -1, 5);
            }
        }
    }

    private void receiveAlarmInfos() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            List<ChannelCard> channelCards = bundle.getParcelableArrayList("devicelist");
            if (channelCards != null) {
                // The download cId is taken from the first card only.
                bottomMenu.cId = channelCards.get(0).getCid();
                List<SubChannel> channelList = DeviceManager.getSubChannelListFromChannelCardList(channelCards, false);
                MessageInfo messageInfo = (MessageInfo) bundle.getSerializable("messageInfo");
                // Each channel is stored under its list index, and the same index is used for its
                // search parameters and window state.
                for (int i = 0; i < channelList.size(); i++) {
                    // The channel map is cleared only on the first pass, so the alarm's channels
                    // replace the current ones. An empty card list leaves the map untouched.
                    if (i == 0) {
                        getVideoPlayer().getChannelMap().clear();
                    }
                    SubChannel channel = channelList.get(i);
                    if (channel != null) {
                        channel.setStop(false);
                        getVideoPlayer().getChannelMap().put(i, channel);
                    }
                    getP().updatePlayWindowByState(i, 2);
                    String alarmTime = bundle.getString("alarmTime");
                    // This returns from the whole method, not just the loop. Channels after the
                    // first are not added, and the bundle below is not cleared.
                    if (TextUtils.isEmpty(alarmTime)){
                        return;
                    }
                    long alarmTimeMillis = QvTimeUtils.string2Milliseconds(alarmTime);
                    long duration = 0;
                    String applicationId = App.Companion.getInstances().getApplicationId();
                    switch (applicationId) {
                        case "com.fedvr.eyepro":
                        case "com.invid.eyepro":
                            duration = 10 * 1000;
                            break;
                        default:
                            duration = 60 * 1000;
                    }
                    // The search starts a fixed lead before the alarm. For an alarm at 12:00:00
                    // that is 11:59:00 by default, or 11:59:50 for the two listed application ids.
                    searchStartTime = QvTimeUtils.milliseconds2String(alarmTimeMillis - duration);
                    getP().searchStartTime = searchStartTime;
                    SearchParam param;
                    if (AppConfig.IS_SUPPORT_SCALE_MARK_ALARM_TIME) {
                        param = getVideoPlayer().getSearchParam(getPlayWindow().getCurrentPosition());
                        // The first 11 characters are the date plus its trailing space, so the
                        // search covers that whole day, from 00:00:00 to 23:59:59. alarmTime must
                        // be at least 11 characters long.
                        param.setSearchDate(alarmTime.substring(0, 11) + "00:00");
                        param.setStartTime(alarmTime.substring(0, 11) + "00:00:00");
                        param.setEndTime(alarmTime.substring(0, 11) + "23:59:59");
                        param.setRecordType(255);
                        getVideoPlayer().setSearchParam(getPlayWindow().getCurrentPosition(), param);
                    } else {
                        // endMillis is an offset added to the alarm time, not an absolute end. 0
                        // means it is absent, and the end falls back to 86400000 ms (24 h) after
                        // the alarm.
                        long endMillis = bundle.getLong("endMillis", 0);
                        if (endMillis != 0) {
                            searchEndTime = QvTimeUtils.milliseconds2String(alarmTimeMillis + endMillis);
                        } else {
                            // one day
                            searchEndTime = QvTimeUtils.milliseconds2String(alarmTimeMillis + 86400000L);
                        }
                        recordType = 255;
                        param = new SearchParam(recordType, searchStartTime, searchEndTime);
                        getVideoPlayer().getSearchParamList().put(i, param);
                    }
                    param.alarmTime = searchStartTime;
                    showSearchParamView(param);
                    itemClick(0, 0, 0);
                    getP().searchVideoFileList(i, channel, param, true);
                    // Unless four windows are the configured default, alarm playback is forced
                    // into a single window.
                    if (!AppConfig.IS_PLAYBACK_DEFAULT_FOUR_WINDOW) {
                        if (getPlayWindow().getWindowNum() != 1) {
                            changeWindowNum(1);
                        }
                    }
                }
            }
        }
        // Cleared so a later call does not apply the same alarm arguments again.
        if (bundle != null) {
            bundle.clear();
        }
    }

    private void refreshScaleMode(String timeRuler) {
        LogUtil.e("shen", "===3690==========" + timeRuler);
        // Each unit has a portrait model and a landscape model ending in H, chosen by the current
        // orientation.
        switch (timeRuler) {
            case "unit 1 hour":
                if (com.taltalia.eye.publico.util.ScreenUtils.isPortrait(getContext())) {
                    timeScaleShaft.set1HourModel();
                } else {
                    timeScaleShaft.set1HourModelH();
                }
                break;
            case "unit 10 minute":
                if (com.taltalia.eye.publico.util.ScreenUtils.isPortrait(getContext())) {
                    timeScaleShaft.set10MinModel();
                } else {
                    timeScaleShaft.set10MinModelH();
                }
                break;
            case "unit 30 minute":
                if (com.taltalia.eye.publico.util.ScreenUtils.isPortrait(getContext())) {
                    timeScaleShaft.set30MinModel();
                } else {
                    timeScaleShaft.set30MinModelH();
                }
                break;
            case "unit 5 minute":
                if (com.taltalia.eye.publico.util.ScreenUtils.isPortrait(getContext())) {
                    timeScaleShaft.set5MinModel();
                } else {
                    timeScaleShaft.set5MinModelH();
                }
                break;
            case "unit 1 minute":
                if (com.taltalia.eye.publico.util.ScreenUtils.isPortrait(getContext())) {
                    timeScaleShaft.set1MinModel();
                } else {
                    timeScaleShaft.set1MinModelH();
                }
                break;
        }
        // Reset runs after every call, including when timeRuler matches no case.
        timeScaleShaft.setResetStatus();
    }

    private void refreshTopNavigationBar(boolean isPhotoMode) {
        if (checkBindingFail()) {
            return;
        }
        // The listener is detached while the button is checked, so setting the check in code does
        // not trigger a navigation change.
        binding.playbackRgNavigation.setOnCheckedChangeListener(null);
        //初始化选中子Button
        if (isPhotoMode) {
            binding.playbackRbPhoto.setChecked(true);
        } else {
            binding.playbackRbRecord.setChecked(true);
        }
        binding.playbackRgNavigation.setOnCheckedChangeListener(navigationChangeListener);
    }

    private void removeAllSvPlayView() {
    }

    private void removeSvPlayView(int position) {
        View svPlayView = PlayWindowHelper.getSvPlayView(position, getPlayWindow());
        if (svPlayView != null) {
            ViewGroup parentView = (RelativeLayout) svPlayView.getParent();
            if (parentView != null) {
                // The emptied container is stored back at this position so it can be reused for a
                // later view.
                parentView.removeView(svPlayView);
                ((SparseArray) getPlayWindow().getPlayContainerArray()).put(position, parentView);
            }
        }
    }

    private void scribeStop() {
        // Guarded so repeated calls do not dispose the subscription twice.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }

    private void showProgressBar() {
        showPlayWindowProgressBarView(getPlayWindow().getCurrentPosition(), true);
        showPlayWindowAddBtnView(getPlayWindow().getCurrentPosition(), false);
    }

    private void showDialogView(String msg, TimeShaftRegionItemUi2 timeShaftRegionItemUi2) {
        final MyDialog2 myDialog = new MyDialog2(mContext);
        myDialog.setTitle(R.string.key_account_info_delete_text_remind);
        myDialog.setMessage(msg);
        myDialog.setPositiveClickListener(R.string.key_confirm, () -> _lambda$showDialogView$6(myDialog));
        myDialog.setNegativeClickListener(R.string.key_cancel, () -> _lambda$showDialogView$7(myDialog));
        // The dialog cannot be dismissed by touching outside it or pressing back. Confirm stops
        // all players and cancel calls onResume.
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.show();
    }

    private void showJudge() {
        // An empty device type with a cid not starting with "um" asks for confirmation. So does a
        // type starting with IPD or IPC. Any other type downloads directly.
        if (mDeviceType.equals("") && mCId.length() > 0 && !mCId.substring(0, 2).equals("um")) {
            showDialogView(getString(R.string.key_download_message), timeScaleShaft.getSelectZone());
        } else {
            if (mDeviceType.substring(0, 3).equals("IPD") || mDeviceType.substring(0, 3).equals("IPC")) {
                showDialogView(getString(R.string.key_download_message), timeScaleShaft.getSelectZone());
            } else {
                getP().videoDownload(getPlayWindow().getCurrentPosition(), timeScaleShaft.getSelectZone());
            }
        }
    }

    private void showTimeScaleInfo() {
        if (isDownloadMode) {
            // Download mode always labels the ruler as 1 minute. Otherwise the label follows
            // CURRENT_TIME_RULER, so "unit 1 hour" shows 60 minutes. An unmatched value leaves the
            // text as it was.
            this.scaleAdjustBtn.setText("1" + getString(R.string.minute));
        } else {
            switch (Constants.CURRENT_TIME_RULER) {
                case "unit 1 minute":
                    this.scaleAdjustBtn.setText(1 + getString(R.string.minute));
                    break;
                case "unit 5 minute":
                    this.scaleAdjustBtn.setText(5 + getString(R.string.minute));
                    break;
                case "unit 10 minute":
                    this.scaleAdjustBtn.setText(10 + getString(R.string.minute));
                    break;
                case "unit 30 minute":
                    this.scaleAdjustBtn.setText(30 + getString(R.string.minute));
                    break;
                case "unit 1 hour":
                    this.scaleAdjustBtn.setText(60 + getString(R.string.minute));
                    break;
            }
        }
    }
}
