package com.taltalia.eye.play.ui.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import c4.m_2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.databinding.PlayPlaybackFragmentPlaybackQvBinding;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.eye.play.listener.OnPagedGridLayoutLoadListener;
import com.taltalia.eye.play.ui.contract.PlaybackContractQv;
import com.taltalia.eye.play.ui.presenter.PlaybackPresenterQv;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.widget.photoview.IViewHandler;
import com.taltalia.eye.publico.widget.timeRuler.BaseScaleBarUi2;
import com.taltalia.eye.publico.widget.timeRuler.OnModeChangeListener;
import com.taltalia.eye.publico.widget.timeRuler.TimeRulerBarUi2;
import com.taltalia.qvlib.util.LogUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Remote playback screen at route "/play/remotePlayBack" that runs either video playback or
 * picture (snapshot) playback over up to four windows, depending on the presenter's
 * isPictureMode().
 */
@Route(path = "/play/remotePlayBack")
@SuppressLint("UseSparseArrays")
public class PlaybackFragmentQv extends PlayWindowBaseFragmentQv<PlayPlaybackFragmentPlaybackQvBinding, PlaybackPresenterQv>
        implements PlaybackContractQv.View, View.OnClickListener, PlayWindow.OnWindowNumChangeListener, OnPagedGridLayoutLoadListener, IViewHandler, BaseScaleBarUi2.OnCursorListener, OnModeChangeListener {

    public PlaybackBottomMenuPanel bottomMenu;
    /**
     * Snapshot search start times keyed by window index, written alongside each window's
     * SearchParam in picture mode.
     */
    public HashMap<Integer, String> searchStartTimeList = new HashMap<>();
    public HashMap<Integer, String> searchEndTimeList = new HashMap<>();
    protected SparseBooleanArray stateArray = new SparseBooleanArray();

    private Boolean isDownloadMode;
    private TimeRulerBarUi2 timeScaleShaft;
    private Button scaleAdjustBtn;
    private BaseBottomPopupWindow pwForwardSpeed;
    private BaseBottomPopupWindow pwRewindSpeed;
    private SpeedCtrl[] speedCtrlArr;
    private SpeedCtrl selectedCtrl;


    private boolean isSelectingDev = false;
    private boolean isPlay = false;
    /**
     * Same default as the "fileType" extra fallback, so a result without that extra leaves the
     * record type unchanged in value.
     */
    private int recordType = 255;

    /**
     * Must equal one of the onChangeMode case strings; any other value leaves the scale button
     * text as it was.
     */
    private String mChangeMode = "unit 1 hour";

    String mSearchDate = "";
    String searchStartTime = "";
    String searchEndTime = "";

    private boolean mIsActivityResult = false;

    @Override
    public boolean onBackPressed() {
        // In download mode, back only leaves download mode and consumes the press instead of
        // leaving the screen.
        if (isDownloadMode) {
            setDownloadMode(false);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before any early return, so even cancelled or unrelated results mark that a result
        // arrived.
        mIsActivityResult = true;
        operationListener.operatePauseOrResume(false);
        // Result code 203 only posts message 564 and skips all channel handling, even when data is
        // present.
        if (resultCode == 203) {
            mHandler.sendEmptyMessage(564);
            return;
        }
        if (data == null || (requestCode != 100
                && requestCode != 101)) {
            return;
        }

        mSearchDate = data.getStringExtra("searchDate");
        searchEndTime = data.getStringExtra("endTime");
        // The seconds field is appended to the picked date, e.g. a value ending "08:15" becomes
        // "08:15:00".
        searchStartTime = mSearchDate+":00";
        recordType = data.getIntExtra("fileType", 255);
        int searchStream = data.getIntExtra("searchStream", 1);
        List<SubChannel> channelList = DeviceManager.getSubChannelListFromChannelCardList(data.getParcelableArrayListExtra("selectedDevices"));
        // Captured before any window-count change, so later steps act on the window that was
        // selected when the result arrived.
        int currentPosition = getPlayWindow().getCurrentPosition();
        //清除选择的时间节点
        clearLastTimePoint(channelList, currentPosition);
        showZoomSizeView("",false);
        if (resultCode == 201
                && requestCode == 101) {
            // Saved before the empty-list check, so the current window keeps the new search range
            // even when no channel came back.
            SearchParam searchParam = new SearchParam(recordType, searchStartTime, searchEndTime, mSearchDate, searchStream);
            getVideoPlayer().setSearchParam(currentPosition, searchParam);
        }


        // An empty selection stops here, after the time points are cleared and the zoom view is
        // hidden.
        if (channelList.size() <= 0) {
            return;
        }
        if (!getP().isPictureMode()) {//录像
            if (resultCode == 200) {
                // Full reset before re-adding channels, so no window keeps flags, speed controls,
                // players or layouts from the previous selection.
                getVideoPlayer().searchResultFlagArray.clear();
                getVideoPlayer().getSpeedCtrlArray().clear();
                getPlayWindow().setAllStop(false);
                stopAllPc();
                getVideoPlayer().getChannelMap().clear();
                stateArray.clear();
                getPlayWindow().clearAllLayout();
                if (AppConfig.IS_PLAYBACK_DEFAULT_FOUR_WINDOW && getPlayWindow().getWindowNum() == 1) {
                    getPlayWindow().setWindowNum(4, 0, false, true, -1);
                }

                // Channel i goes to window i; a null entry is skipped and leaves that window
                // empty.
                for (int i = 0; i < channelList.size(); i++) {
                    SubChannel channel = channelList.get(i);
                    if (channel == null) continue;
                    if (i == 0) {//底部菜单定点
                        bottomMenu.cId = channel.getCid();
                    }
                    channel.setStop(false);
                    getVideoPlayer().getChannelMap().put(i, channel);
                    getVideoPlayer().getSearchParamList().put(i, new SearchParam(recordType, searchStartTime, searchEndTime, mSearchDate, searchStream));
                }
                LogUtil.i("channel list size=" + channelList.size());


                Iterator it = getVideoPlayer().getChannelMap().keySet().iterator();
                while (it.hasNext()) {
                    Integer key = (Integer) it.next();
                    // Windows whose file-list search is still running are skipped so one window
                    // never gets two searches at once.
                    if (getVideoPlayer().isSearchingArray.get(key, false)) {//该窗口正在搜索列表时，不再次搜索列表
                        continue;
                    }
                    SubChannel channel = getVideoPlayer().getChannelMap().get(key);
                    SearchParam param = new SearchParam(recordType, searchStartTime, searchEndTime, mSearchDate, searchStream);
                    getP().searchVideoFileList(key, channel, getVideoPlayer().getSearchParam(key), false);
                }
                // The speed switch reflects window 0's speed control.
                showSpeedCtrlSwitchView(getVideoPlayer().getSpeedCtrl(0));
            } else if (resultCode == 201) { //返回单个结果
                getPlayWindow().setAllStop(false);
                SubChannel channel = channelList.get(0);
                if (channel == null) return;
                bottomMenu.cId = channel.getCid();
                channel.setStop(false);
                //删除多IoT设备以及与所选通道相同的设备
                Iterator itDelete = getVideoPlayer().getChannelMap().keySet().iterator();
                while (itDelete.hasNext()) {
                    Integer key = (Integer) itDelete.next();
                    SubChannel tempChannel = getVideoPlayer().getChannelMap().get(key);
                    if (tempChannel == null) break;
                    LogUtil.e("trace", "======2715 key=" + key + "===" + tempChannel.getDevice().isMultiFourIotForCategory());
                    if (tempChannel.getDevice().isMultiFourIotForCategory() || tempChannel.getDevice().isMultiIotForCategory()) {
                        itDelete.remove();
                        QvPlayerCore qvPlayer1 = getVideoPlayer().getQvPcMap().get(key);
                        if(qvPlayer1 != null){
                            getP().stopRecord(key, qvPlayer1);
                            getP().stopPlayerCore(qvPlayer1, true);
                        }
                        getVideoPlayer().removeSpeedCtrl(key);
                        continue;
                    }
                    if (channel.getName().equals(tempChannel.getName()) && channel.getCid().equals(tempChannel.getCid())) {
                        itDelete.remove();
                        QvPlayerCore qvPlayer1 = getVideoPlayer().getQvPcMap().get(key);
                        if (qvPlayer1 != null) {
                            getP().stopRecord(key, qvPlayer1);
                            getP().stopPlayerCore(qvPlayer1, true);
                            timeScaleShaft.setTimeShaftData(null, key);
                        }
                        getVideoPlayer().removeSpeedCtrl(key);
                        // At most one matching entry is removed, so the channel shows in only one
                        // window after it is placed below.
                        break;
                    }
                }
                getVideoPlayer().setChannel(currentPosition, channel);
                getVideoPlayer().searchResultFlagArray.delete(currentPosition);
                QvPlayerCore qvPlayer = getVideoPlayer().getQvPc(currentPosition);
                if (qvPlayer != null) {
                    getP().stopRecord(currentPosition, qvPlayer);
                    getP().stopPlayerCore(qvPlayer, true);
                }
                // Uses the window's stored param, which was replaced above when the request code
                // was 101.
                getP().searchVideoFileList(currentPosition, channel, getVideoPlayer().getSearchParam(currentPosition), false);
            }
            LogUtil.e("trace", "======2764 size=" + getVideoPlayer().getChannelMap().size());
            // Both speed menus are re-enabled after any video-mode result that reaches this point.
            operationListener.enableForwardSpeed(true);
            operationListener.enableRewindSpeed(true);
        } else {//抓拍
            getPicturePlayer().getIsDraggingTimeShaftArray().clear();
            getPlayWindow().clearAllLayout();
            if (resultCode == 200) {//返回了当前设备列表
                // All four picture windows are reset regardless of how many channels came back.
                for (int i = 0; i < 4; i++) {
                    initPlaybackPicParam(i);
                    getPlayWindow().cleanIvPlayView(i); //清除视图
                }
                //单窗口时切换为四窗口
                if (getPlayWindow().getWindowNum() == 1) {
                    getPlayWindow().setWindowNum(4, 0, false, true, -1);
                }

                for (int i = 0; i < channelList.size(); i++) {//设备数量
                    SubChannel channel = channelList.get(i);
                    getVideoPlayer().getChannelMap().put(i, channel);
                    if (i == 0) {//底部菜单定点
                        bottomMenu.cId = channel.getCid();
                    }
                    //同时记录 各窗口的 快照搜索开始时间和结束时间
                    searchStartTimeList.put(i, searchStartTime);
                    searchEndTimeList.put(i, searchEndTime);
                    //搜索快照时参数保存起来
                    getVideoPlayer().getSearchParamList().put(i, new SearchParam(recordType, searchStartTime, searchEndTime, mSearchDate));
                }

            } else if (resultCode == 201) {//单独设备结果
                //清除掉该窗口的所有内容
                int index = getPlayWindow().getCurrentPosition();
                // Pending picture downloads for the window are disposed before its params and view
                // are cleared, then the window is put in the stop state.
                getP().disposeDownloadPicRunnableList(index);
                initPlaybackPicParam(index);
                getPlayWindow().cleanIvPlayView(index);
                //移除完成后设置停止状态
                getP().dealStopState(index);
                SubChannel channel = channelList.get(0);
                bottomMenu.cId = channel.getDevice().getCid();
                bottomMenu.cId = channel.getDevice().getCid();

                int curPos = 0;
                Iterator it = getVideoPlayer().getChannelMap().keySet().iterator();
                while (it.hasNext()) {
                    Integer key = (Integer) it.next();
                    SubChannel tChannel = getVideoPlayer().getChannelMap().get(key);
                    if (tChannel == null) break;
                    if (channel.getName().equals(tChannel.getName()) && channel.getCid().equals(tChannel.getCid())) {
                        it.remove();
                        curPos = key;
                        break;
                    }
                }
                // When the selected channel was shown in another window, that window is deleted so
                // the channel appears once.
                if (curPos != currentPosition) {//删除其他窗口
                    deleteWindow(curPos);
                }
                getVideoPlayer().setChannel(currentPosition, channel);
                getVideoPlayer().searchResultFlagArray.delete(currentPosition);
                SearchParam param = getVideoPlayer().getSearchParam(currentPosition);
                // Per-window time lists are refreshed from the window's stored search param.
                searchStartTimeList.put(currentPosition, param.getStartTime());
                searchEndTimeList.put(currentPosition, param.getEndTime());
                getVideoPlayer().setSearchParam(currentPosition, param);
            }
        }
        // Screen-on is kept while playback results are shown; onPause clears this flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    public void onCompleteLoadPagedGrid(boolean isPlay) {
        this.isPlay = isPlay;
        getPlayWindow().isCompleted = true;
        if (!getP().isPictureMode()) {
            // Video mode lays out only windows that own a player core; picture mode lays out only
            // windows in the picture playback array.
            for (Integer key : getVideoPlayer().getQvPcMap().keySet()) {
                setPlayViewLayout(key);
            }
        } else {
            for (int i = 0; i < getPicturePlayer().getPicIsPlaybackingArray().size(); i++) {
                setPlayViewLayout(getPicturePlayer().getPicIsPlaybackingArray().keyAt(i));
            }
        }
    }

    @Override
    public void onProgressChanged(long curTime, boolean isHand) {
    }

    //切换模式的方法
    @Override
    public void onChangeMode(String mode) {
        LogUtil.e("trace", "===3918===" + mode);
        mChangeMode = mode;
        switch (mode) {
            case "unit 1 hour":
                scaleAdjustBtn.setText("60" + getString(R.string.minute));
                break;
            case "unit 30 minute":
                scaleAdjustBtn.setText("30" + getString(R.string.minute));
                break;
            case "unit 10 minute":
                scaleAdjustBtn.setText("10" + getString(R.string.minute));
                break;
            case "unit 5 minute":
                scaleAdjustBtn.setText("5" + getString(R.string.minute));
                break;
            case "unit 1 minute":
                scaleAdjustBtn.setText("1" + getString(R.string.minute));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        //切换模式的按钮
        if (v == scaleAdjustBtn) {
            // Only advances the ruler mode; the button text changes when onChangeMode is called
            // back.
            getP().changeTimeRulerMode();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //只对抓拍做处理
        if (getP().isPictureMode()) {
            // Picture windows are rebuilt for the new configuration, then the state bar is shown
            // again for each window that is playing or paused.
            refreshRlList(); //只刷新抓拍的播放view
            for (int i = 0; i < 4; i++) {
                RelativeLayout rl = (RelativeLayout) getPlayWindow().getPlayContainerArray().get(i);
                if (getPicturePlayer().getPicIsPlaybacking(i)) {//该窗口状态正常回放
                    if (!getPicturePlayer().getPicIsPause(i)) {//播放中的设备
                        showPlayWindowStateBar(i, R.string.taltalia_key_playing, 4);
                    } else {
                        showPlayWindowStateBar(i, R.string.taltalia_key_pause, 6);
                    }
                }
            }
        }
        // An open speed popup is dismissed and reopened after 500 ms with the same options and
        // selection, so it is laid out for the new configuration; both popups share speedCtrlArr
        // and selectedCtrl.
        if (pwForwardSpeed != null && pwForwardSpeed.isShowing()) {
            pwForwardSpeed.dismiss();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showForwardSpeedSelectPopView(speedCtrlArr, selectedCtrl);
                }
            }, 500);
        }
        if (pwRewindSpeed != null && pwRewindSpeed.isShowing()) {
            pwRewindSpeed.dismiss();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRewindSpeedSelectPopView(speedCtrlArr, selectedCtrl);
                }
            }, 500);
        }
    }


    @Override
    public void onDestroyView() {
        // Players are stopped before layouts are cleared and before the base class tears down the
        // view.
        stopAllPc();
        operationListener.operateCloudMode(getPlayWindow().getPlayMode() == 1);
        getPlayWindow().clearAllLayout();
        super.onDestroyView();
    }

    @m_2(threadMode = ThreadMode.MAIN)
    public void onDeviceInfoUpdateEvent(MessageDeviceChangeEvent event) {
        LogUtil.i("onDeviceInfoUpdateEvent: " + event.getUid());
        getP().updateDeviceInfo(event);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding runs the pause path by hand and stops all playback; every window is then set to
        // state 5.
        if (hidden) {
            showOrHideAllSvPlayView(false);
            onPause();
            stopAllPc();
            hideAllDialog();
            exitSynchronousPlayback();

            // The channel map survives hiding only when AppVariate.isPlaybackJumpPreview is set.
            if (!AppVariate.isPlaybackJumpPreview)
                getVideoPlayer().getChannelMap().clear();
            timeScaleShaft.setTimeShaftData(null);
            getPlayWindow().clearAllLayout();
            ((PlayPlaybackFragmentPlaybackQvBinding) binding).playbackCalendarView.f();
            stopAll(true, true);
            for (int i = 0; i < 4; i++) {
                getP().updatePlayWindowByState(i, 5);
            }

        } else {
            // In picture mode, playback is stopped and the deferred lambda runs 300 ms later, then
            // the resume path runs by hand.
            if (getP().isPictureMode()) {
                stopAll(false, true);
                mHandler.postDelayed(this::_lambda$onHiddenChanged$9, 300);
            }
            onResume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Drops every pending handler task, including the delayed popup reopen, the deferred
        // lambda and message 564.
        mHandler.removeCallbacksAndMessages(null);
        // isSelectingDev is a one-shot flag: the first pause after it is set only resets it and
        // leaves the ruler's picture mode untouched.
        if (isSelectingDev) {
            isSelectingDev = false;
        } else {
            timeScaleShaft.isPicMode = false;
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

}
