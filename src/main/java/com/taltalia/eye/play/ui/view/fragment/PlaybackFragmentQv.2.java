package com.taltalia.eye.play.ui.view.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.taltalia.common.base.App;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.ktx.download.ui.list.FileDownloadListActivity;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.databinding.PlayPlaybackFragmentPlaybackQvBinding;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.eye.play.listener.OnPagedGridLayoutLoadListener;
import com.taltalia.eye.play.ui.adapter.SpeedAdapter;
import com.taltalia.eye.play.ui.contract.PlaybackContractQv;
import com.taltalia.eye.play.ui.presenter.PlaybackPresenterQv;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.DateUtil;
import com.taltalia.eye.publico.widget.photoview.IViewHandler;
import com.taltalia.eye.publico.widget.timeRuler.BaseScaleBarUi2;
import com.taltalia.eye.publico.widget.timeRuler.OnModeChangeListener;
import com.taltalia.eye.publico.widget.timeRuler.TimeRulerBarUi2;
import com.taltalia.eye.publico.widget.timepicker.MyTimePickerPopupWindow;
import com.taltalia.eye.sdk.qv.entity.Picture;
import com.taltalia.eye.sdk.qv.entity.Video;
import com.taltalia.eye.sdk.qv.util.QvMediaFileUtil;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvTimeUtils;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@Route(path = "/play/remotePlayBack")
@SuppressLint("UseSparseArrays")
public class PlaybackFragmentQv
        extends PlayWindowBaseFragmentQv<PlayPlaybackFragmentPlaybackQvBinding, PlaybackPresenterQv>
        implements PlaybackContractQv.View, View.OnClickListener, PlayWindow.OnWindowNumChangeListener,
                   OnPagedGridLayoutLoadListener, IViewHandler,
                   BaseScaleBarUi2.OnCursorListener, OnModeChangeListener {
    public HashMap<Integer, String> searchStartTimeList = new HashMap<>();
    public HashMap<Integer, String> searchEndTimeList = new HashMap<>();
    private int lastPosition;
    private int recordType = 0xff;
    private boolean isJumpSelectChannel = false;
    private boolean isFourPlayback = false;
    String searchStartTime = "";
    String searchEndTime = "";
    private MyTimePickerPopupWindow downloadSelectDialog;
    private BaseBottomPopupWindow pwForwardSpeed;
    private BaseBottomPopupWindow pwRewindSpeed;
    private Button scaleAdjustBtn;
    private TimeRulerBarUi2 timeScaleShaft;

    // Whether it is download mode
    private Boolean isDownloadMode;//true:download mode    false:not download model

    /**
     * Brings every playing or seeking window back to 1x speed. Then it either syncs all windows to
     * the current window's time, if they are all on the same day, or, in four-window playback,
     * stops every channel and searches it again with the current window's search range.
     */
    private void changeTimeDealWatchPlayState() {
        List<Calendar> calendarList = new ArrayList<>();
        Set<Map.Entry<Integer,QvPlayerCore>> entrySet =  getVideoPlayer().getQvPcMap().entrySet();
        for (Map.Entry<Integer, QvPlayerCore> entry : entrySet) {
            QvPlayerCore pc = entry.getValue();
            int position = entry.getKey();
            if (pc!= null) {
                // 4: playback, 6: seeking
                if ((pc.getPlayerState() == 4)
                        || (pc.getPlayerState() == 6)) {
                    // Speed is reset before the sync, and the stored SpeedCtrl and the speed view
                    // are set to match, so the UI does not keep showing the old rate.
                    pc.setPlaybackSpeed(1, 1);
                    getVideoPlayer().putSpeedCtrl(entry.getKey(), new SpeedCtrl(1, 1, ""));
                    showSetForwardSpeedSucceedView(new SpeedCtrl(
                            1, 1, ""));
                    Video vd = getVideoPlayer().getVideoArray().get(position);
                    // A window with no play time counts as "now". The same-day check then compares
                    // it against today.
                    Calendar currentPlayCalendar = Calendar.getInstance();
                    if (vd != null && vd.getCurrentPlayCalendar() != null) {
                        currentPlayCalendar = vd.getCurrentPlayCalendar();
                    }
                    calendarList.add(currentPlayCalendar);
                }
            }
        }

        // Fewer than two active windows leaves nothing to synchronise.
        if (calendarList.size() <= 1) {
            return;
        }
        boolean isTheSameDay = DateUtil.getIsSameDay(calendarList);
        if (isTheSameDay){
            Video vd = getVideoPlayer().getVideoArray().get(getCurrentPcGlobalPos());
            Calendar calendar = Calendar.getInstance();
            if (vd != null && vd.getCurrentPlayCalendar() != null) {
                calendar = vd.getCurrentPlayCalendar();
            }
            QvDeviceSDK.getInstance().synchronousPlayback(new QvDateTime(calendar), true);
        }else if(isFourPlayback){
            SearchParam currentSearchParam = getVideoPlayer().getSearchParam(getCurrentPcGlobalPos());
            Set<Map.Entry<Integer,SubChannel>> channelSet = getVideoPlayer().getChannelMap().entrySet();
            for (Map.Entry<Integer, SubChannel> channelEntry : channelSet) {
                int channelPosition = channelEntry.getKey();
                //操作时间轴，清除上次的所有显示内容
                showTimeShaftView(null,channelPosition);
                QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(channelPosition);
                if(pc != null) {
                    // Recording is stopped before the player core, so the recording ends while the
                    // stream is still open.
                    getP().stopRecord(channelPosition, pc);
                    getP().stopPlayerCore(pc, true);
                }
                // Every channel receives the current window's search param, so all windows search
                // the same time range.
                getVideoPlayer().setSearchParam(channelPosition ,currentSearchParam);

                SubChannel channel = getVideoPlayer().getChannelMap().get(channelPosition);
                getP().searchVideoFileList(channelPosition, channel, getVideoPlayer().getSearchParam(channelPosition), false);
            }
        }
    }

    /**
     * Check all results
     * searchResultFlagArray: record the flag of the result of each search
     */
    private void checkAllResults() {
        boolean completed = true;
        // Positions 0 to size-1 are checked, which assumes channel positions are numbered from 0
        // without gaps. The first false flag ends the scan as not completed.
        for (int i = 0; i < getVideoPlayer().getChannelMap().size(); i++) { // Go through all positions
            boolean result = getVideoPlayer().searchResultFlagArray.get(i);
            if (!result) {
                completed = false;
                break;
            }
        }
        onAllSearchCompleted (completed);
    }

    /**
     * Clear the time point of the player at the position when its cid differs from a channel's cid
     *
     * @param channelList channel list
     * @param position    position
     */
    private void clearLastTimePoint(List<SubChannel> channelList, int position) {
        if (channelList.size() > 0) {
            for (int i = 0; i < channelList.size(); i++) {
                SubDevice subDevice = channelList.get(i);
                if (subDevice != null) {
                    if (getVideoPlayer().getQvPcMap().get(position) != null && !getVideoPlayer().getQvPcMap().get(position).getCid().equals(subDevice.getCid())) {
                        // Different PC
                        QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(position);
                        if (pc != null) {
                            // Must use the same "cid,channelNo" key format as the entries stored
                            // in the all-time calendar map, or the remove silently misses.
                            String key = pc.getCid() + "," + pc.getChannelNo();
                            getVideoPlayer().getPlayerCoreAllTimeCalendarMap().remove(key);
                        }
                        return;
                    }
                }
            }
        }
    }

    private View createForwardSpeedListView(SpeedCtrl[] speedCtrl, final SpeedCtrl currentCtrl) {
        final View popView = getLayoutInflater().inflate(R.layout.play_popwindow_speed, null);
        View cancel = popView.findViewById(R.id.tv_cancel);
        TextView title = popView.findViewById(R.id.tv_title);
        ListView listView = popView.findViewById(R.id.lv_data);
        title.setText(R.string.playback_select_forward_speed);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwForwardSpeed != null && pwForwardSpeed.isShowing()) {
                    pwForwardSpeed.dismiss();
                }
            }
        });
        SpeedAdapter adapter = new SpeedAdapter(speedCtrl, currentCtrl, getLayoutInflater(), getResources(),
                new SpeedAdapter.OnSpeedItemClickListener() {
            @Override
            public void onClick(SpeedCtrl speedCtrl) {
                Device device = DeviceManager.getDevice(getCurrentPc().getCid());
                // Multi-channel IoT devices apply the speed to every player core in the map. Other
                // devices change only the current core.
                if (device != null && (device.isMultiFourIotForCategory()||device.isMultiIotForCategory())){
                    getP().forwardSpeedCtrlMulti(speedCtrl, getVideoPlayer().getQvPcMap());
                }else {
                    getP().forwardSpeedCtrl(speedCtrl);
                }
                hideForwardSpeedSelectPopView();
            }
        });
        listView.setAdapter(adapter);
        return popView;
    }

    private SearchParam createSearchParam() {
        final String alarmTime = getArguments().getString("alarmTime");
        long endTime = getArguments().getLong("endMillis", 0);
        // With no alarm time there is nothing to centre the search on, so null is returned and
        // callers must handle it.
        if (TextUtils.isEmpty(alarmTime)) {
            return null;
        }
        long alarmTimeMills = QvTimeUtils.string2Milliseconds(alarmTime);

        long startMills = 0;
        String applicationId = App.Companion.getInstances().getApplicationId();
        // The two listed application ids start the search 10 seconds before the alarm; every other
        // id starts 60 seconds before. For example, an alarm at 12:00:00 searches from 11:59:50 or
        // from 11:59:00.
        switch (applicationId) {
            case "com.invid.eyepro":
            case "com.fedvr.eyepro":
                startMills = alarmTimeMills - 10 * 1000; //- 10 seconds
                break;
            default:
                startMills = alarmTimeMills - 60 * 1000;
                break;
        }

        searchStartTime = QvTimeUtils.milliseconds2String(startMills);

        // endMillis is an offset from the alarm time, not an absolute time; 0 means 86400000 ms, a
        // full day. For example, an alarm at 12:00:00 with endMillis 0 searches up to 12:00:00 on
        // the next day.
        long endMills = endTime == 0 ? alarmTimeMills + 86400000L : alarmTimeMills + endTime;
        searchEndTime = QvTimeUtils.milliseconds2String(endMills);
        recordType = 0xff;
        SearchParam param = new SearchParam(recordType, searchStartTime, searchEndTime);
        return param;
    }

    private void deleteWindow(int playIndex) {
        getP().deleteWindow( playIndex);
    }

    private void downloadModeChange(boolean isDownloadMode) {
        // Entering download mode saves the current scale and forces the 1-minute scale. Leaving
        // restores the saved scale only when it differs from the current one.
        if (isDownloadMode) {
            timeScaleShaft.saveLaseMode();
            timeScaleShaft.set1MinModel();
        } else {
            String lastMode = timeScaleShaft.getLaseMode();
            if (!Objects.equals(lastMode, timeScaleShaft.getCurrentMode()))
                refreshScaleMode(lastMode);
        }
    }

    private String formatTime(long time) {
        // A new formatter on every call keeps SimpleDateFormat, which is not thread-safe, from
        // being shared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date(time));
    }

    /**
     * Returns the latest first-file start time over all windows, or 0 when no window has files.
     * For example, windows whose first files start at 08:00 and 09:30 give the 09:30 value in
     * milliseconds.
     */
    private long getLatestStartTime() {
        long latestStartTime = 0;
        String latestTimeStr = "";
        int latestPosition = -1;

        SparseArray<Video> videoArray = getVideoPlayer().getVideoArray();

        if (videoArray == null || videoArray.size() == 0) {
            LogUtil.e("shen","videoArray is null or empty");
            return 0;
        }

        for (int i = 0; i < videoArray.size(); i++) {
            int position = videoArray.keyAt(i);
            Video video = videoArray.valueAt(i);

            if (video == null || video.getQvData() == null) {
                LogUtil.e("shen","Position " + position + " video or qvData is null");
                continue;
            }

            List<QvMediaFile> fileList = video.getQvData().getFileList();

            if (fileList == null || fileList.isEmpty()) {
                LogUtil.e("shen","Position " + position + " fileList is null or empty");
                continue;
            }

            // Only the first file of each list is read.
            long firstFileStartTime = fileList.get(0).getStartTime().parseTime();
            String formattedTime = formatTime(firstFileStartTime);
            LogUtil.e("shen","Position " + position + " first file start time: " + formattedTime);

            if (firstFileStartTime > latestStartTime) {
                latestStartTime = firstFileStartTime;
                latestPosition = position;
                latestTimeStr = formatTime(firstFileStartTime);
            }
        }

        if (latestPosition != -1) {
            LogUtil.e("shen","最晚的开始时间: Position " + latestPosition +
                    ", Time: " + latestTimeStr + " (" + latestStartTime + ")");
        } else {
            LogUtil.e("shen","没有找到任何有效的文件");
        }

        return latestStartTime;
    }

    private void getPicture(SubChannel channel, int playIndex, int picIndex, boolean isJumpAction) {
        QvMediaFile qvMediaFile = getPicturePlayer().getPictures(playIndex).getQvData().getFileList().get(picIndex);
        Calendar calendar = qvMediaFile.getStartTime().toCalendar();
        String path = AppVariate.getDownloadPicPath(channel.getCid()) + qvMediaFile.getSaveFileName();
        File file = new File(path);
        // A missing or zero-length cached file counts as not downloaded, so the picture is fetched
        // from the device again. Otherwise the local file is shown.
        if(!file.exists()||file.length()<=0) {
            showProgressBar();
            getP().playbackPicture(playIndex, getVideoPlayer().getChannelMap().get(playIndex),
                    getVideoPlayer().getSearchParamList().get(playIndex), false, picIndex,true);
        }else {
            getP().updatePlaybackPicture(playIndex,picIndex,path,calendar);
        }
    }

    private void hideAllDialog() {
        if (downloadSelectDialog != null && downloadSelectDialog.isShowing()){
            downloadSelectDialog.dismiss();
            downloadSelectDialog = null;
        }
    }

    private void hideOrShowSvPlayView0() {
        View view = getPlayWindow().getSvPlayView(0);
        if(view != null) {
            view.setVisibility(getP().isPictureMode() ? View.GONE : View.VISIBLE);
        }
    }

    private void initPlaybackPicParam(int picIndex) {
        getP().disposeDownloadPicRunnableList(picIndex);
        getPicturePlayer().resetParamValue(picIndex);
        // The keys are kept with null values rather than removed.
        searchStartTimeList.put(picIndex, null);
        searchEndTimeList.put(picIndex, null);
    }

    private void initScalePanel() {
        scaleAdjustBtn = rootView.findViewById(R.id.scaleAdjustBtn);
        scaleAdjustBtn.setOnClickListener(this);
        // The scale button starts out showing 60 minutes.
        String scaleValue = "60" + getString(R.string.minute);
        scaleAdjustBtn.setText(scaleValue);
    }

    private void initWindowLayout() {
        int totalSize = getPlayWindow().getWindowNum();

        for (int i = 0; i < totalSize; i++) {
            if (mPagedGrid.getChildAtPos(i) instanceof ViewGroup) {
                ViewGroup itemContainer = (ViewGroup) mPagedGrid.getChildAtPos(i);
                // Only containers whose first child is an ImageView are registered, keyed by
                // window index.
                RelativeLayout rlContainer = (RelativeLayout) itemContainer.getChildAt(0);
                View playView = rlContainer.getChildAt(0);
                if (playView instanceof ImageView) {
                    ((SparseArray<RelativeLayout>) getPlayWindow().getPlayContainerArray()).put(i, rlContainer);
                }
            }
        }
    }

    @Deprecated
    private boolean isRetrying(int position) {
        // A missing entry reads as -1, so only counts from 0 to 9 are treated as retrying.
        int retryCount = getVideoPlayer().getReconnectList().get(position, -1);
        return retryCount >= 0 && retryCount < 10;
    }

    private void itemClick(final int index, int currentIndex, final int position) {
        getPlayWindow().setCurrentIndex(currentIndex);

        if (getP().isPictureMode()) {
            // 图片
            if (getPlayWindow().isChangeSelectWindow(index, currentIndex, position)) {
                changeSelectedWindowBg(position);
                getPlayWindow().setLastItemPosition(index, currentIndex, position);
            }
            if (getPicturePlayer().getPicIsPlaybacking(position)) {
                if (getPicturePlayer().getPicIsPause(position)) {
                    operationListener.operatePauseOrResume(true);
                } else {
                    operationListener.operatePauseOrResume(false);
                }
                mPagedGrid.setIsPopDeleteView(true);

                Picture pictures = getPicturePlayer().getPicturesArray().get(position);
                if (pictures != null) {
                    timeScaleShaft.setTimeShaftData(pictures.getTimeShaftData());
                    if (pictures.getQvData() == null || pictures.getQvData().getCount() <= 0) {
                        return;
                    }
                    int currIndex = getPicturePlayer().getCurrShowPicIndex(position);
                    QvMediaFile qvMediaFile = pictures.getQvMediaFile(currIndex);
                    Calendar calendar = QvMediaFileUtil.getFileBeginTime(qvMediaFile);
                    timeScaleShaft.setCalendar(calendar);
                }
            } else {
                mPagedGrid.setIsPopDeleteView(false);

                timeScaleShaft.setTimeShaftData(null);
                getVideoPlayer().getSearchParam(position);
                operationListener.operatePauseOrResume(false);
            }
        } else {
            // 视频
            setCurrentPc(getVideoPlayer().getQvPcMap().get(position));
            clearTimeLineMarker();
            if (getCurrentPc() != null && !TextUtils.isEmpty(getCurrentPc().getCid())) {
                mPagedGrid.setIsPopDeleteView(true);
            } else {
                mPagedGrid.setIsPopDeleteView(false);
            }
            // With no current player core this becomes -1 and falls to the default branch, which
            // clears the timeline.
            switch (getCurrentPc() != null ? getCurrentPc().getPlayerState() : -1) {
                case 4:
                    // Data is requested again only when the user moved to a different window, not
                    // when the same window is tapped twice.
                    if (lastPosition != getPlayWindow().getCurrentPosition() && getCurrentPc().getPlayerState() == 4) {//两次不是同一个窗口
                        requestThreeTimeData(position);
                    }
                    break;
                case 6:
                case 19:
                    operationListener.operateRecord(false);
                    break;
                default:
                    clearTimeLineMarker();
                    timeScaleShaft.setTimeShaftData(null);
                    getVideoPlayer().getSearchParam(position);
                    operationListener.operateRecord(false);
                    break;
            }
            if (getPlayWindow().isChangeSelectWindow(index, currentIndex, position)) {
                changeSelectedWindowBg(position);
                getPlayWindow().setLastItemPosition(index, currentIndex, position);
                SubChannel channel = getVideoPlayer().getChannelMap().get(position);
                // A window with no core, or whose channel is stopped, shows sound, record and
                // pause as off. Its saved timeline is restored except in four-window playback.
                if (getCurrentPc() == null || (channel != null && channel.isStop())) {
                    operationListener.operateSound(false);
                    operationListener.operateRecord(false);
                    operationListener.operatePauseOrResume(false);
                    Video video = getVideoPlayer().getVideoArray().get(position);
                    if(video != null) {
                        if(!isFourPlayback) {
                            showTimeShaftView(position, video.getTimeShaftData(),video.getSeekCalendar(),true);
                        }
                    }
                } else {
                    if (getCurrentPc() != null) {
                        if (!getCurrentPc().isListening()) {
                            operationListener.operateSound(false);
                        } else {
                            operationListener.operateSound(true);
                        }
                        if (getCurrentPc().isRecording()) {
                            operationListener.operateRecord(true);
                        } else {
                            operationListener.operateRecord(false);
                        }
                        if (getCurrentPc().isPausing()) {
                            operationListener.operatePauseOrResume(true);
                        } else {
                            operationListener.operatePauseOrResume(false);
                        }
                        operationListener.operateStreamType(getCurrentPc().getStream());
                    }
                }
                showSpeedCtrlSwitchView(getVideoPlayer().getSpeedCtrl(position));
                showBottomMenuEnableState(getP().getBottomMenuEnableState());
            }
        }
        showSearchParamView(getVideoPlayer().getSearchParam(position));
    }

    private void onBackClick(View view) {
        // The flags are checked in this order, so an earlier flag wins when several are set. Only
        // isAlarmToPlayBack is cleared here.
        if (AppVariate.isPreviewJumpPlayback) {
            playbackJumpPreviewSwitch();
        }else if(AppVariate.isAlarmSearchListToPlayback) {
            onBackPressed();
        }else if(AppVariate.isAlarmToPlayBack){
            PlayWindowBaseFragmentQv.mainService.switchFunction(AppVariate.fragmentTagAlarmList);
            AppVariate.isAlarmToPlayBack = false;
        }else{
            PlayWindowBaseFragmentQv.mainService.switchFunction(AppVariate.fragmentTagDeviceList);
        }
    }

    private void onDownloadClick(View v) {
        // Repeated clicks on the same view are dropped.
        if (ClickFilter.filter(v.getId())) return;
        // Synchronous playback is left before download handling starts.
        exitSynchronousPlayback();
        // The first tap only enters download mode. The next tap hands the player core map over
        // through AppVariate and opens the download list.
        if (isDownloadMode){
            AppVariate.setQvPlayerCoreMap(getVideoPlayer().getQvPcMap());
            isJumpSelectChannel = true;
            startActivity(FileDownloadListActivity.class);
        }else {
            setDownloadMode(true);
            downloadModeChange(true);
        }

    }

    private void onRewindCancelClick(View view) {
        if (pwRewindSpeed != null && pwRewindSpeed.isShowing()) {
            pwRewindSpeed.dismiss();
        }
    }

    private void onRewindSpeedItemClick(SpeedCtrl ctrl) {
        Device device = DeviceManager.getDevice(getCurrentPc().getCid());
        // Same split as for forward speed: multi-channel IoT devices apply the rewind speed to all
        // cores, others to the current core only.
        if (device != null && (device.isMultiFourIotForCategory()||device.isMultiIotForCategory())){
            getP().rewindSpeedCtrlMulti(ctrl, getVideoPlayer().getQvPcMap());
        }else {
            getP().rewindSpeedCtrl(ctrl);
        }
        hideRewindSpeedSelectPopView();
    }

    private void preparePcList(int position) {
        // The change-window flag is raised while a player core is created, and lowered afterwards.
        getPlayWindow().setChangeWindow(true);
        int currentWindow = getPlayWindow().getWindowNum(); // 当前的窗口数
        SubChannel channel = getVideoPlayer().getChannelMap().get(position);
        if (channel != null) {
            channel.setStop(false);
            // A core is created only for a position that has a channel and no core yet, so
            // existing cores are kept.
            if (getVideoPlayer().getQvPc(position) == null) {
                getVideoPlayer().setQvPc(position, new QvPlayerCore());
            }
        }
        getPlayWindow().setChangeWindow(false);
    }
}
