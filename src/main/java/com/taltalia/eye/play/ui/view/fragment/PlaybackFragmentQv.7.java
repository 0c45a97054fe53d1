package com.taltalia.eye.play.ui.view.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.haibin.calendarview.b_2;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.databinding.PlayPlaybackFragmentPlaybackQvBinding;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.listener.OnPagedGridLayoutLoadListener;
import com.taltalia.eye.play.ui.contract.PlaybackContractQv;
import com.taltalia.eye.play.ui.presenter.PlaybackPresenterQv;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.CalendarUtils;
import com.taltalia.eye.publico.widget.photoview.IViewHandler;
import com.taltalia.eye.publico.widget.photoview.PhotoViewAttacher;
import com.taltalia.eye.publico.widget.timeRuler.BaseScaleBarUi2;
import com.taltalia.eye.publico.widget.timeRuler.OnModeChangeListener;
import com.taltalia.eye.publico.widget.timeRuler.TimeRulerBarUi2;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.eye.sdk.qv.entity.Video;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Playback screen: keeps the paged window grid, pause/resume, drag-seek and picture stepping in
 * step across windows, and switches to preview. Multi-channel devices either use the SDK's
 * synchronized playback task (isFourPlayback) or drive each player on its own.
 */
@SuppressLint("UseSparseArrays")
@Route(path = "/play/remotePlayBack")
public class PlaybackFragmentQv extends PlayWindowBaseFragmentQv<PlayPlaybackFragmentPlaybackQvBinding,
        PlaybackPresenterQv>
        implements PlaybackContractQv.View, View.OnClickListener, PlayWindow.OnWindowNumChangeListener,
        OnPagedGridLayoutLoadListener, IViewHandler, BaseScaleBarUi2.OnCursorListener, OnModeChangeListener {

    private TimeRulerBarUi2 timeScaleShaft;//时间标尺
    public HashMap<Integer, ImageView> imgViewList = new HashMap<>();
    private boolean isFourPlayback = false;// 是否是多通多录的回放
    public volatile Calendar currentSeekCalendar = null;//当前拖动统一使用此seek时间
    public volatile boolean isScroleTime = false;//移动时间标尺状态通知多通多录回放定时器不用轮训sdk时间只用当前维护统一时间seekcurrentTime
    public volatile boolean isSyncPlay = true; //多通多录回放同步开启标记

    @Override
    public void onWindowNumChange(int preWindowNum, int windowNum, int position, boolean isClick, boolean windowChange, int imageShow) {
        //处理双击全屏，还原模式下的缩放效果
        if (windowNum != 1) {
            showZoomSizeView("", false);
        }

        // Precedence makes this isClick || (mPlayAdapter != null && preWindowNum != windowNum), so
        // a click re-lays out the grid even when the window count is unchanged.
        if (isClick || mPlayAdapter != null && preWindowNum != windowNum) {
            getPlayWindow().getLastStateDesList().clear();
            if (windowNum == 1) {
                if (preWindowNum != windowNum) {
                    getPlayWindow().setLastGlobalPos(position);
                    getPlayWindow().setLastWindowNum(preWindowNum);
                    getPlayWindow().setCurrentIndex(0);
                    // When collapsing to one window, every other video is flagged to seek back to
                    // its own current play time, so it resumes from the same point once shown
                    // again. The selected position and empty slots are skipped.
                    for (int i = 0; i < getVideoPlayer().getVideoArray().size(); i++) {
                        int key = getVideoPlayer().getVideoArray().keyAt(i);
                        Video videobase = getVideoPlayer().getVideoArray().get(key);
                        if (key == position || videobase == null)
                            continue;
                        videobase.setNeedSeekToStart(true);
                        videobase.setNeedSendSeekCmd(true);
                        videobase.setSeekCalendar(videobase.getCurrentPlayCalendar());
                    }
                    imageShow = 4;
                }
                // With one window per page, the page index equals the global window position. When
                // the count did not change, this reuses whatever last global position was stored
                // before.
                getPlayWindow().setCurrentPage(getPlayWindow().getLastGlobalPos());
                mPagedGrid.restoreCurrentPage(getPlayWindow().getCurrentPage());
                changeSelectedWindowBg(position);
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(),
                        getPlayWindow().getCurrentIndex(), position);
            }
            if (preWindowNum != 1 &&
                    windowNum != 1 && preWindowNum != windowNum) {
                QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(position);
                if (pc != null && !TextUtils.isEmpty(pc.getCid())) {
                    // Global position splits into page and slot. For example, position 6 in a
                    // 4-window grid gives page 1, slot 2.
                    int currentPage = position / windowNum;
                    int currentIndex = position % windowNum;
                    getPlayWindow().setCurrentIndex(currentIndex);
                    getPlayWindow().setCurrentPage(currentPage);
                } else {
                    // The window has no player with a cid. A slot left over from the old layout
                    // that no longer fits the new grid falls back to the first slot of the first
                    // page.
                    if (getPlayWindow().getCurrentIndex() >= windowNum) {
                        getPlayWindow().setCurrentIndex(0);
                        getPlayWindow().setCurrentPage(0);
                    } else {
                        int currentPage = position / windowNum;
                        int currentIndex = position % windowNum;
                        getPlayWindow().setCurrentIndex(currentIndex);
                        getPlayWindow().setCurrentPage(currentPage);
                    }
                }
                mPagedGrid.restoreCurrentPage(getPlayWindow().getCurrentPage());
                changeSelectedWindowBg(position);
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(),
                        getPlayWindow().getCurrentIndex(), position);
            }
            if (preWindowNum == 1 &&
                    windowNum != 1) {
                // Returns to the window that was full-screen. For example, last global position 5
                // with 4 windows gives page 1, slot 1.
                int currentIndex = getPlayWindow().getLastGlobalPos() % windowNum;
                int currentPage = getPlayWindow().getLastGlobalPos() / windowNum;
                getPlayWindow().setCurrentIndex(currentIndex);
                getPlayWindow().setCurrentPage(currentPage);
                mPagedGrid.restoreCurrentPage(getPlayWindow().getCurrentPage());
                changeSelectedWindowBg(position);
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(),
                        getPlayWindow().getCurrentIndex(), position);
                // -1 marks that no full-screen position is stored any more.
                getPlayWindow().setLastGlobalPos(-1);
            }
            LogUtil.i("onnumChanged mCurrentPos=" + getPlayWindow().getCurrentIndex() + ";currentPage="
                    + getPlayWindow().getCurrentPage() + "position=" + position);

            updatePlayAdapterParam(windowChange, imageShow);//更新适配器
        }

        if (mPagedGrid == null) {
            return;
        }
        // Play mode 2 only refreshes for 4 or 1 windows. Mode 0 always refreshes and then
        // re-attaches pinch zoom to the selected window's image.
        if (getPlayWindow().getPlayMode() == 2) {
            if (windowNum == 4) {
                mPagedGrid.notifyDataSetChanged(true);
            } else if (windowNum == 1) {
                mPagedGrid.notifyDataSetChanged(true);
            }
        } else if (getPlayWindow().getPlayMode() == 0) {
            mPagedGrid.notifyDataSetChanged(true);
            RelativeLayout rl = (RelativeLayout) mPagedGrid.getChildAtPos(position);
            ImageView iv = getPlayWindow().getIvPlayView(position);
            if (iv != null) {
                mZoomAttacher = new PhotoViewAttacher(iv);
                mZoomAttacher.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {
                    @Override
                    public void onScaleChanged(float f) {
                        // The scale is rounded to one decimal before testing. 1.04 becomes 1.0 and
                        // hides the label, while 1.26 becomes 1.3 and shows "1.3X".
                        if (f > 0 && (Math.round(f * 10) / 10f) > 1) {
                            showZoomSizeView((Math.round(f * 10) / 10f) + "X", true);
                        } else {
                            showZoomSizeView("", false);//为1或者为0的状态下或者其他异常状态下不显示
                        }
                    }
                });
                mZoomAttacher.setPlaybackFragmentQv(this);
            }

        }
    }

    /**
     * Returns true when there is nothing to seek past: no current time, or a current time at or
     * before the earliest channel time. In that case the shared drag state is cleared so the timer
     * goes back to polling the SDK.
     */
    public boolean parserCalendar(ConcurrentHashMap<Integer, Calendar> calendarMap, Calendar mCurrentCalendar) {
        if (mCurrentCalendar == null) {
            return true;
        }

        Calendar earliest = CalendarUtils.getEarliestCalendar(calendarMap);
        // Compared in whole seconds, so times differing only in milliseconds count as equal.
        if (earliest.getTimeInMillis() / 1000 == mCurrentCalendar.getTimeInMillis() / 1000 ||
                mCurrentCalendar.before(earliest)) {
            currentSeekCalendar = null;
            isScroleTime = false;
            return true;
        }
        return false;
    }

    /**
     * 处理暂停/恢复回放或者暂停/恢复回放图片
     */
    public void pauseOrResumePlay(boolean isSwitch) {
        int pos = getPlayWindow().getCurrentPosition();
        // Read before branching; only the picture branch uses it, to refuse resuming at the last
        // picture.
        int cnt = getPicturePlayer().getCurrShowPicIndex(pos);
        if (!getP().isPictureMode()) {
            if (getCurrentPc() == null) {
                return;
            }
            Device mDevice = DeviceManager.getDevice(getCurrentPc().getCid());

            // Equivalent to mDevice == null || the device is not multi-channel. Such devices
            // toggle only the current player.
            if ((mDevice != null
                    && (!mDevice.isMultiFourIotForCategory() && !mDevice.isMultiIotForCategory()))
                    || mDevice == null) {
                // Only player states 4 and 6 are toggled; in any other state the call does
                // nothing.
                if (getCurrentPc().getPlayerState() == 4
                        || getCurrentPc().getPlayerState() == 6) {

                    if (!getCurrentPc().isPausing()) {//说明是在播放
                        getCurrentPc().pausePlaybackVideo();
                        // Pausing turns an active recording off. Resuming does not turn it back
                        // on.
                        if (getCurrentPc().isRecording()) {
                            getP().recordSwitch("");
                        }
                        operationListener.operatePauseOrResume(true);
                    } else {
                        getCurrentPc().resumePlaybackVideo();
                        operationListener.operatePauseOrResume(false);
                    }
                }
            } else if ((mDevice.isMultiFourIotForCategory() || mDevice.isMultiIotForCategory())) {
                // Synchronized multi-channel playback is paused or resumed through the SDK task,
                // so all channels move together. Here state 4 leads to pause and any other
                // accepted state leads to resume.
                if (isFourPlayback) {
                    QvPlayerCore pc = getVideoPlayer().getQvPc(pos);
                    if (pc == null) {
                        return;
                    }
                    if (pc.getPlayerState() == 4 ||
                            pc.getPlayerState() == 6) {
                        LogUtil.e("alex", "====1653=pc.isPausing()==" + pc.isPausing() + "===" + pc.getPlayerState());
                        if (pc.getPlayerState() == 4) {
                            QvDeviceSDK.getInstance().synchronousPlaybackTaskPause();
                            if (pc.isRecording()) {
                                getP().stopRecord(pos, pc);
                            }
                            showPlaySwitchView(true);
                        } else {
                            QvDeviceSDK.getInstance().synchronousPlaybackTaskResume();
                            if (getCurrentPc().getPlayerState() == 6) {
                                getCurrentPc().resumePlaybackVideo();
                                // Speed is reset to normal after resuming.
                                getCurrentPc().setPlaybackSpeed(1, 1);
                            }

                            showPlaySwitchView(false);
                        }
                    }
                } else {
                    // Without synchronized playback, each player in the map is toggled
                    // independently. The listener is told once per player.
                    for (Map.Entry<Integer, QvPlayerCore> entry : getVideoPlayer().getQvPcMap().entrySet()) {
                        Integer key = entry.getKey();
                        QvPlayerCore pc = entry.getValue();
                        if (pc.getPlayerState() == 4
                                || pc.getPlayerState() == 6) {
                            if (!pc.isPausing()) {//说明是在播放
                                pc.pausePlaybackVideo();
                                if (pc.isRecording()) {
                                    getP().stopRecord(key, pc);
                                }
                                operationListener.operatePauseOrResume(true);
                            } else {
                                pc.resumePlaybackVideo();
                                operationListener.operatePauseOrResume(false);
                            }
                        }
                    }
                }

            }
        }
        else {
            if (getPicturePlayer().getPicIsPlaybacking(pos)) {
                // Pausing picture playback also drops pending picture downloads for this window.
                if (getPicturePlayer().getPicIsPause(pos) == false) {//正在播放,现需要暂停
                    getPicturePlayer().setPicIsPause(pos, true);
                    getP().disposeDownloadPicRunnableList(pos);
                    operationListener.operatePauseOrResume(true);
                    showPlayWindowStateBar(pos, R.string.taltalia_key_pause, 6);
                } else {//正在暂停，已更换为继续播放
                    int cnt1 = getPicturePlayer().getPicCount(pos);
                    // At the last picture there is nothing to resume to. For example, with 10
                    // pictures, index 9 only shows a toast.
                    if (cnt == cnt1 - 1) {
                        toast(getString(R.string.key_last_picture));
                        return;
                    }
                    getPicturePlayer().setPicIsPause(pos, false);
                    getPicturePlayer().setIsManualSinglePlay(pos, false);
                    getP().disposeDownloadPicRunnableList(pos);
                    operationListener.operatePauseOrResume(false);
                    showPlayWindowProgressBarView(pos, true);//显示进度条
                    // Picture playback restarts from the current picture index, not from the
                    // start.
                    getP().playbackPicture(pos, getVideoPlayer().getChannelMap().get(pos),
                            getVideoPlayer().getSearchParamList().get(pos), false, getPicturePlayer().getCurrShowPicIndex(pos), false);
                }
            }
        }
    }

    /**
     * 拖拽播放，当前已知时间，要从该点播放
     */

    public void playAndSeek(int playPos, Calendar mCurrentCalendar, Video video) {
        // The seek is not sent here. Each Video is flagged with the target time, and the seek
        // command is sent from those flags later.
        ConcurrentHashMap<Integer, QvPlayerCore> qvPcMap = getVideoPlayer().getQvPcMap();
        QvPlayerCore currPc = qvPcMap.get(playPos);
        if (currPc != null && !TextUtils.isEmpty(currPc.getCid())) {
            operationListener.operatePauseOrResume(false);
            Device mDevice = DeviceManager.getDevice(currPc.getCid());
            if (mDevice != null && (mDevice.isMultiFourIotForCategory() || mDevice.isMultiIotForCategory())) {
                // On multi-channel devices every player is resumed and moved to the same time, not
                // only the touched one.
                for (Map.Entry<Integer, QvPlayerCore> entry : qvPcMap.entrySet()) {
                    Integer key = entry.getKey();
                    QvPlayerCore pc = entry.getValue();
                    if (pc.isPausing()) {
                        pc.resumePlaybackVideo();
                    }
                    Video videoChild = getVideoPlayer().getVideoArray().get(key);
                    if (QvPlayerCoreApi.isPlaying(pc)) {
                        videoChild.setSeekCalendar(mCurrentCalendar);
                        videoChild.setNeedSeekToStart(true);
                        videoChild.setNeedSendSeekCmd(true);
                    } else if (QvPlayerCoreApi.isStop(pc)) {//对应的通道停止播放
                        getP().reConnectThread(key, mHandler, pc, getVideoPlayer().getChannelMap().get(key));
                        // A stopped channel is reconnected first. The seek flags are set 50 ms
                        // later on mHandler, after the reconnect has been started.
                        mHandler.postDelayed(() -> {
                            videoChild.setSeekCalendar(mCurrentCalendar);
                            videoChild.setNeedSeekToStart(true);
                            videoChild.setNeedSendSeekCmd(true);
                        }, 50);
                    }
                }
            } else {
                // Resume happens before the playing check, so a paused player takes the playing
                // branch.
                if (currPc.isPausing()) {
                    currPc.resumePlaybackVideo();
                    operationListener.operatePauseOrResume(false);
                }
                //单通有通道
                if (QvPlayerCoreApi.isPlaying(currPc)) {
                    video.setSeekCalendar(mCurrentCalendar);
                    video.setNeedSeekToStart(true);
                    video.setNeedSendSeekCmd(true);
                } else if (QvPlayerCoreApi.isStop(currPc)) {//对应的通道停止播放
                    getP().reConnectThread(playPos, mHandler, currPc, getVideoPlayer().getChannelMap().get(playPos));
                    mHandler.postDelayed(() -> {
                        video.setSeekCalendar(mCurrentCalendar);
                        video.setNeedSeekToStart(true);
                        video.setNeedSendSeekCmd(true);
                    }, 50);

                }
            }

        }
    }

    /**
     * 播放下一个图片
     */
    public void playNextPic() {
        int windowPos = getPlayWindow().getCurrentPosition();
        int cnt = getPicturePlayer().getCurrShowPicIndex(windowPos);
        SubChannel channel = getVideoPlayer().getChannelMap().get(windowPos);
        // Marked as manual stepping before anything else.
        getPicturePlayer().setIsManualSinglePlay(windowPos, true);
        if (getPicturePlayer().getPicIsPlaybacking(windowPos)) {
            if (getPicturePlayer().getPicIsPause(windowPos) == false) {//正在播放
                // Auto-play is paused first, so the automatic advance does not move past the
                // stepped picture.
                pauseOrResumePlay(true);
                // The index stays within 0 to count - 1. At the end only a toast is shown.
                if (cnt < getPicturePlayer().getPicCount(windowPos) - 1) {
                    cnt++;
                    getPicturePlayer().setCurrShowPicIndex(windowPos, cnt);
                    getPicture(channel, windowPos, cnt, true);
                } else {
                    toast(getString(R.string.key_last_picture));
                }
            } else {
                if (cnt < getPicturePlayer().getPicCount(windowPos) - 1) {
                    cnt++;
                    getPicturePlayer().setCurrShowPicIndex(windowPos, cnt);
                    getPicture(channel, windowPos, cnt, true);
                } else {
                    toast(getString(R.string.key_last_picture));
                }
            }
        }
    }

    /**
     * 播放上一个图片
     */
    public void playPrevPic() {
        int windowPos = getPlayWindow().getCurrentPosition();
        int cnt = getPicturePlayer().getCurrShowPicIndex(windowPos);
        SubChannel channel = getVideoPlayer().getChannelMap().get(windowPos);
        getPicturePlayer().setIsManualSinglePlay(windowPos, true);
        if (getPicturePlayer().getPicIsPlaybacking(windowPos)) {
            if (getPicturePlayer().getPicIsPause(windowPos) == false) {//正在播放
                pauseOrResumePlay(true);
                // The index never goes below 0.
                if (cnt > 0) {
                    cnt--;
                    getPicturePlayer().setCurrShowPicIndex(windowPos, cnt);
                    getPicture(channel, windowPos, cnt, true);
                } else {
                    toast("It's already the first picture");
                }
            } else {
                if (cnt > 0) {
                    cnt--;
                    getPicturePlayer().setCurrShowPicIndex(windowPos, cnt);
                    getPicture(channel, windowPos, cnt, true);
                } else {
                    toast("It's already the first picture");
                }
            }
        }
    }

    /**
     * synchronized, so overlapping calls cannot start synchronized playback twice.
     */
    @Override
    public synchronized void playWithNoWindowChange(int p, Calendar customizedCalendar) {
        preparePcList(p);
        // Marked completed before startPlay runs.
        getPlayWindow().isCompleted = true;
        startPlay(p);
        if (isFourPlayback) {
            // The SDK synchronized task is started only on the first call. The flag stays false
            // until something sets it back to true.
            if (isSyncPlay) {
                isSyncPlay = false;
                LogUtil.e("alex", "==1332=new QvDateTime(calendar)==" + new QvDateTime(customizedCalendar));
                QvDeviceSDK.getInstance().synchronousPlayback(new QvDateTime(customizedCalendar), true);
                //设置回放倍速
                QvDeviceSDK.getInstance().synchronousPlaybackTaskSetPlayBackMode(1);
                QvDeviceSDK.getInstance().synchronousPlaybackTaskSetSpeed(1);
            }

        }

    }

    public void refreshRlList() {
        // Always scans the first four grid positions. Each existing container caches its preview
        // image and its first child layout under the same position.
        for (int pos = 0; pos < 4; pos++) {
            if (PlayWindowHelper.getPlayContainer(pos, getPlayWindow()) != null) {
                ViewGroup vg = (ViewGroup) mPagedGrid.getChildAtPos(pos);
                RelativeLayout rl = (RelativeLayout) vg.getChildAt(0);
                ImageView iv = rl.findViewById(R.id.preview_image_id);
                if (iv != null) {
                    imgViewList.put(pos, iv);
                }
                ((SparseArray) getPlayWindow().getPlayContainerArray()).put(pos, rl);
            }

        }
    }

    public void playbackJumpPreviewSwitch() {
        if (getActivity() == null) {
            LogUtil.e("parent activity is null!");
            return;
        }
        if (mainService == null) {
            LogUtil.e("main service is null");
            return;
        }

        // Coming from preview, this goes back and clears the flag. Otherwise it marks the jump and
        // opens preview with only the current channel.
        if (AppVariate.isPreviewJumpPlayback) {
            AppVariate.isPreviewJumpPlayback = false;
            mainService.switchFunction(AppVariate.fragmentTagPreview);
            mainService.setDrawerGestureSwipeEnable(true);
        } else {
            SubChannel subChannel = getVideoPlayer().getChannel(getPlayWindow().getCurrentPosition());
            if (subChannel != null) {
                AppVariate.isPlaybackJumpPreview = true;
                ArrayList channelList = new ArrayList<>(1);
                channelList.add(new ChannelCard(subChannel));
                mainService.switchPreviewFragment(channelList);
            }
        }
    }

    /**
     * 在当前通道下，进入预览多画面切通道
     */
    public void playbackJumpPreviewSwitchChannel() {
        if (getActivity() == null) {
            LogUtil.e("parent activity is null!");
            return;
        }
        if (mainService == null) {
            LogUtil.e("main service is null");
            return;
        }
        // The time ruler mode is kept globally before leaving this screen.
        Constants.CURRENT_TIME_RULER = timeScaleShaft.getCurrentMode();
        SubChannel subChannel = getVideoPlayer().getChannel(getPlayWindow().getCurrentPosition());
        if (subChannel != null) {
            AppVariate.isPreviewJumpPlayback = false;
            AppVariate.isPlaybackJumpPreview = true;
            // Multi-channel devices open preview with all of their sub-channels. Other devices
            // open it with just the current one.
            if (subChannel.getDevice().isMultiFourIotForCategory() || subChannel.getDevice().isMultiIotForCategory()) {
                ArrayList channelList = new ArrayList<>();
                for (int i = 0; i < subChannel.getDevice().getSubChannelList().size(); i++) {
                    SubChannel channel = (SubChannel) subChannel.getDevice().getSubChannelList().get(i);
                    channelList.add(new ChannelCard(channel));
                }
                mainService.switchPreviewFragment(channelList, true);
            } else {
                ArrayList channelList = new ArrayList<>(1);
                channelList.add(new ChannelCard(subChannel));
                mainService.switchPreviewFragment(channelList);
            }
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
    }

    @Override
    public void requestThreeTimeData(int pos) {
        String qvPlayerChannelName = getVideoPlayer().getQvPlayerChannelName(getPlayWindow().getCurrentPosition());
        // Cached calendar marks are applied only when pos is the current player's window.
        if (getVideoPlayer().getPlayerCoreAllTimeCalendarMap().containsKey(qvPlayerChannelName)) {
            Map<String, b_2> dateArray = getVideoPlayer().getPlayerCoreAllTimeCalendarMap().get(qvPlayerChannelName);
            if (pos == getCurrentPcGlobalPos()) {
                binding.playbackCalendarView.setSchemeDate(dateArray);
            }

        } else {
            String playerChannelName = getVideoPlayer().getQvPlayerChannelName(getPlayWindow().getCurrentPosition());
            SearchParam currentSearchParam = getVideoPlayer().getSearchParam(getPlayWindow().getCurrentPosition());
            String calendarStr = currentSearchParam.getSearchDate();
            // The text before the first two dashes is read as year and month. A date without "-"
            // requests no mark for its own month.
            if (calendarStr.contains("-")) {
                String[] str = calendarStr.split("-");
                int year = Integer.parseInt(str[0]);
                int month = Integer.parseInt(str[1]);
                timeLineMarker(year, month, pos);
            }
            // A new format per call. A search date without "HH:mm" throws ParseException, which is
            // caught, and then only the search month is requested.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = null;
            try {
                date = f.parse(calendarStr);
                Calendar mCurrentCalendar = Calendar.getInstance();
                mCurrentCalendar.setTime(date);
                // Also requests the months on either side. Calendar.MONTH is zero-based, hence the
                // +1. For example, a January search date requests the previous year's December,
                // then February.
                mCurrentCalendar.add(Calendar.MONTH, -1);
                timeLineMarker(mCurrentCalendar.get(Calendar.YEAR), mCurrentCalendar.get(Calendar.MONTH) + 1, pos);
                mCurrentCalendar.add(Calendar.MONTH, 2);
                timeLineMarker(mCurrentCalendar.get(Calendar.YEAR), mCurrentCalendar.get(Calendar.MONTH) + 1, pos);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the zoom ratio label.
     */
    @Override
    public void resetZoomInfo() {
        showZoomSizeView("", false);
    }
}
