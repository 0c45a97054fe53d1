package com.taltalia.eye.play.ui.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.haibin.calendarview.b_2;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.databinding.PlayPlaybackFragmentPlaybackQvBinding;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.SearchFileDaysParam;
import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.listener.OnPagedGridLayoutLoadListener;
import com.taltalia.eye.play.ui.contract.PlaybackContractQv;
import com.taltalia.eye.play.ui.presenter.PlaybackPresenterQv;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow;
import com.taltalia.eye.publico.entity.DeviceAbility;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.widget.photoview.IViewHandler;
import com.taltalia.eye.publico.widget.timeRuler.BaseScaleBarUi2;
import com.taltalia.eye.publico.widget.timeRuler.OnModeChangeListener;
import com.taltalia.eye.publico.widget.timeRuler.TimeRulerBarUi2;
import com.taltalia.eye.sdk.qv.entity.Video;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@SuppressLint("UseSparseArrays")
@Route(path = "/play/remotePlayBack")
public class PlaybackFragmentQv extends PlayWindowBaseFragmentQv<PlayPlaybackFragmentPlaybackQvBinding, PlaybackPresenterQv> implements PlaybackContractQv.View, View.OnClickListener, PlayWindow.OnWindowNumChangeListener,
        OnPagedGridLayoutLoadListener, IViewHandler, BaseScaleBarUi2.OnCursorListener, OnModeChangeListener {

    private Disposable subscribe;
    private TimeRulerBarUi2 timeScaleShaft;
    private SearchFileDaysParam mSearchParam;
    public PlaybackBottomMenuPanel bottomMenu;
    private boolean isFourPlayback = false;
    private BaseBottomPopupWindow pwRewindSpeed;
    private SpeedCtrl selectedCtrl;
    private SpeedCtrl[] speedCtrlArr;

    private class PlayWindowGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
        public boolean onSingleTapConfirmed(MotionEvent e) {
            LogUtil.i("onSingleTapConfirmed");
            return true;
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
        public boolean onDoubleTap(MotionEvent e) {
            // In picture mode a double tap from several windows enters picture zoom. From one
            // window it returns to four and drops the zoom attacher.
            if (getP().isPictureMode()) {
                if (getPlayWindow().getWindowNum() != 1) {
                    bottomMenu.setPicZoomMode();
                } else {
                    bottomMenu.exitPicZoomMode();
                    changeWindowNum(4);
                    if (mZoomAttacher != null) {
                        mZoomAttacher.cleanup();
                        mZoomAttacher = null;
                    }
                }
            } else {
                // The current core is set before the mode switch so that it acts on the tapped
                // window.
                setCurrentPc(getVideoPlayer().getQvPcMap().get(getPlayWindow().getCurrentPosition()));
                if (getPlayWindow().getWindowNum() != 1) {
                    // Only a playing core is switched before collapsing to one window.
                    if (getP().currentPcIsPlaying()) getP().switchPlayMode(0, getCurrentPcGlobalPos());
                    changeWindowNum(1);
                } else {
                    changeWindowNum(4);
                }
            }
            return true;
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            LogUtil.i("velocityX="+velocityX);
            // In single-window view a fling is consumed and never turns the page.
            if (getPlayWindow().getWindowNum() == 1) {
                LogUtil.i("Gesture velocityX=" + velocityX + ";velocityY");
                return true;
            } else return mPagedGrid.ScrollRightOrLeft(velocityX);
        }
    }

    public enum Type {
        REMOTE,
        LOCAL
    }

    @Override // com.taltalia.eye.play.ui.contract.PlaybackContractQv.View
    public void showPlayWindowSuccessView(int idx) {
        RelativeLayout container = PlayWindowHelper.getPlayContainer(idx, getPlayWindow());
        if (container == null) return;
        TextView tv_no_recode = container.findViewById(R.id.channelhintidnorecord);
        if (tv_no_recode != null) tv_no_recode.setText(getString(R.string.K9356_Hon_NoRecord));
        TextView devNameText = container.findViewById(R.id.device_name);
        // Outside four-window playback the no-record hint is always hidden and the device name
        // shown, with no file lookup.
        if (!isFourPlayback) {
            if (tv_no_recode != null) tv_no_recode.setVisibility(View.GONE);
            if (devNameText != null) devNameText.setVisibility(View.VISIBLE);
            return;
        }
        // The ruler cursor's time is what gets tested against each file of this window's video.
        QvDateTime cDateTime = new QvDateTime(timeScaleShaft.getCurrentCalendar());
        Calendar cCalendar = cDateTime.toCalendar();
        Video video = getVideoPlayer().getVideo(idx);
        if(video != null && video.getQvData() != null && video.getQvData().getFileList() != null) {
            List<QvMediaFile> fileList = video.getQvData().getFileList();
            for (int i = 0; i < fileList.size(); i++) {
                QvMediaFile qvMediaFile = fileList.get(i);
                Calendar sCalendar = qvMediaFile.getStartTime().toCalendar();
                Calendar eCalendar = qvMediaFile.getEndTime().toCalendar();
                // The file range is half-open: a cursor exactly at a file's start counts as
                // recorded, and one exactly at its end does not.
                if(!cCalendar.before(sCalendar) && cCalendar.before(eCalendar)){
                    if (tv_no_recode != null) tv_no_recode.setVisibility(View.GONE);
                    if (devNameText != null) devNameText.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        // The hint view is built on the first miss and given the same id, so later calls find it
        // and only toggle its visibility.
        if (tv_no_recode == null) {
            tv_no_recode = new TextView(getActivity());
            tv_no_recode.setText(getString(R.string.K9356_Hon_NoRecord));
            tv_no_recode.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            tv_no_recode.setGravity(Gravity.CENTER);
            tv_no_recode.setId(R.id.channelhintidnorecord);
            tv_no_recode.setTag(idx);
            tv_no_recode.setTextColor(mContext.getResources().getColor(R.color.front_white));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            tv_no_recode.setLayoutParams(params);
            container.addView(tv_no_recode);
        } else {
            tv_no_recode.setVisibility(View.VISIBLE);
            // The existing hint is raised so it draws above the play surface added to the
            // container.
            tv_no_recode.bringToFront();
        }
        showPlayWindowRefreshBtnView(idx, false);
        if (devNameText != null) devNameText.setVisibility(View.GONE);
    }

    @Override // com.taltalia.eye.play.ui.contract.PlaybackContractQv.View
    public void showRewindSpeedSelectPopView(SpeedCtrl[] ctrlArr, SpeedCtrl currentCtrl) {
        // The arrays are kept for later use. The popup is rebuilt on every call.
        speedCtrlArr = ctrlArr;
        selectedCtrl=currentCtrl;
        pwRewindSpeed = new BaseBottomPopupWindow(mContext) {
            @Override // com.taltalia.eye.publico.dialog.BaseBottomPopupWindow
            public View onCreateContentView() {
                return createBackSpeedListView(ctrlArr, currentCtrl);
            }
        };
        pwRewindSpeed.show();
    }

    public void showScalePanel(boolean isShow) {
        int visibility = View.VISIBLE;
        if (!isShow) {
            // INVISIBLE keeps the ruler's layout space, so the views around it do not shift.
            visibility = View.INVISIBLE;
        }
        timeScaleShaft.setVisibility(visibility);
    }

    @Override // com.taltalia.eye.play.ui.contract.PlaybackContractQv.View
    public void showSchemeCalendarView(Map<String, b_2> schemes) {
        binding.playbackCalendarView.setSchemeDate(schemes);
    }

    @Override // com.taltalia.eye.play.ui.contract.PlaybackContractQv.View
    public void showSearchParamView(SearchParam searchParam) {
        if (checkBindingFail()) return;
        if (searchParam == null) searchParam = SearchParam.getDefaultInstance();
        // The search date must start with year-month-day before the first space. Fewer than two
        // dashes throw an index error, and non-digit parts throw NumberFormatException.
        String dateStr = searchParam.getSearchDate().split(" ")[0];
        String[] dateStrTemp = dateStr.split("-");
        // The chosen-calendar string is the same date with its dashes removed.
        AppVariate.setChooseCalendarStr(dateStr.replaceAll("-", ""));
        binding.playbackCalendarView.l(Integer.parseInt(dateStrTemp[0]), Integer.parseInt(dateStrTemp[1]),
                Integer.parseInt(dateStrTemp[2]));
        String channelUid = getVideoPlayer().getQvPlayerChannelName(getPlayWindow().getCurrentPosition());
        // Scheme markers change only when the current channel has a cached calendar. Otherwise the
        // previous markers stay.
        if (getVideoPlayer().getPlayerCoreAllTimeCalendarMap().containsKey(channelUid)) {
            Map<String, b_2> calendarMap = getVideoPlayer().getPlayerCoreAllTimeCalendarMap().get(channelUid);
            binding.playbackCalendarView.setSchemeDate(calendarMap);
        }
    }

    @Override // com.taltalia.eye.play.ui.contract.PlaybackContractQv.View
    public void showSetForwardSpeedSucceedView(SpeedCtrl ctrl) {
        hideForwardSpeedSelectPopView();
        showSpeedCtrlSwitchView(ctrl);
    }

    @Override // com.taltalia.eye.play.ui.contract.PlaybackContractQv.View
    public void showSetRewindSpeedSucceedView(SpeedCtrl ctrl) {
        hideRewindSpeedSelectPopView();
        showSpeedCtrlSwitchView(ctrl);
    }

    @Override // com.taltalia.eye.play.ui.contract.PlaybackContractQv.View
    public void showSpeedCtrlSwitchView(SpeedCtrl ctrl) {
        // Forward and rewind controls both get the same value, so the two menu states stay in
        // step.
        getBottomMenuOperateListener().operateForwardSpeed(ctrl);
        getBottomMenuOperateListener().operateRewindSpeed(ctrl);
    }

    @Override // com.taltalia.eye.play.ui.contract.PlaybackContractQv.View
    public void showStream(boolean isAble, int stream) {
        getBottomMenuOperateListener().operateStreamType(stream);
        getBottomMenuOperateListener().onStreamTypeChangeAble(isAble);
    }

    @Override // com.taltalia.eye.play.ui.contract.PlaybackContractQv.View
    public void showZoomSizeView(String value, boolean isShow) {
        // Calls that arrive after the binding is released are ignored.
        if (binding != null) {
            binding.flZoom.setVisibility(isShow ? View.VISIBLE : View.GONE);
            binding.tvZoomSize.setText(value);
        }
    }

    @Override // com.taltalia.eye.play.ui.contract.PlaybackContractQv.View
    public void showZoomSwitchView(int playPosition, boolean isAble) {
        MyGLSurfaceView svPlayView = PlayWindowHelper.getSvPlayView(playPosition, getPlayWindow());
        if (svPlayView == null) return;
        svPlayView.setZoomEnabled(isAble);
        svPlayView.setTouchAble(isAble);
    }

    public void startPlaySingle(boolean isCameraChange, boolean isStopAll, int position) {
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(position);
        adjustStatusIcon(position, subChannel);
        QvPlayerCore playerCore = getVideoPlayer().getQvPcMap().get(position);
        LogUtil.i("play position" + "=" + position);
        // Positions past the last slot of the current page are skipped. For example, with 4
        // windows on page 1, positions 8 and up return. The status icon above is still updated for
        // them.
        if (getVideoPlayer().getVideoArray().get(position) == null || playerCore == null || position >= getPlayWindow().getWindowNum() * (getPlayWindow().getCurrentPage() + 1))
            return;

        if ((subChannel != null && subChannel.isStop()) || !TextUtils.isEmpty(playerCore.getCid())) {
            LogUtil.i("playing play position");
            // A core already in state 4 or 6 is neither stopped nor reconnected.
            if (playerCore.getPlayerState() == 4 || playerCore.getPlayerState() == 6)
                return;
            // A stopped channel wins over a set cid: it is stopped even if it has a cid.
            if (subChannel != null && subChannel.isStop()) getP().stopPlayerCore(playerCore);
            else if (!TextUtils.isEmpty(playerCore.getCid())) getP().reConnectThread(position, mHandler,playerCore,subChannel);
        } else {
            LogUtil.i("no play play position");
            getP().reConnectThread(position, mHandler,playerCore,subChannel);
        }
    }

    public void stopAll(boolean isCameraChange, boolean disall) {
        showZoomSizeView("", false);
        getPlayWindow().setAllStop(true);
        if (getP().isPictureMode()) {
            operationListener.operateCloudMode(false);
            getP().disposeAllDownloadPicRunnables();
            if (!isCameraChange){
                getPicturePlayer().clearAllParamValue();
                getVideoPlayer().getChannelMap().clear();
                // Picture mode always clears four windows, whatever the current window count.
                for (int i = 0; i < 4; i++) {
                    getPlayWindow().cleanIvPlayView(i);
                    getP().updatePlayWindowByState(i, 5);
                }
            }
        } else {
            getVideoPlayer().isSearchingArray.clear();
            getVideoPlayer().searchResultFlagArray.clear();
            getVideoPlayer().getSpeedCtrlArray().clear();
            showSpeedCtrlSwitchView(SpeedCtrl.DEFAULT_VALUE);
            if (getPlayWindow().isDigitalZoomMode()) operationListener.operateCloudMode(false);
            // This early return also skips clearing the keep-screen-on flag, the pause reset and
            // the time-shaft reset below.
            if (getVideoPlayer().getQvPcMap() == null || getVideoPlayer().getChannelMap().size() == 0) return;

            getPlayWindow().isCompleted = false;
            operationListener.operateSound(false);
            operationListener.enableForwardSpeed(true);
            operationListener.enableRewindSpeed(true);

            // Channels are marked stopped only when disall is set, and this happens before the
            // cores are stopped.
            for (Integer position : getVideoPlayer().getChannelMap().keySet()) {
                if (disall) setDeviceStop(position,true);
            }
            stopAllPc();
            // The handler gets the replay and stop-all choices in the bundle, so it can tell a
            // camera change from a full stop.
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putBoolean("needReplay", isCameraChange);
            bundle.putBoolean("stopAll", disall);
            message.setData(bundle);
            message.what = 291;
            mHandler.sendMessage(message);
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        operationListener.operatePauseOrResume(false);
        // On a camera change the time shaft keeps its data, so the ruler stays filled until new
        // results arrive.
        if (!isCameraChange) timeScaleShaft.setTimeShaftData(null);
    }

    protected void swapWindow(int dragged, int target) {
        Set<Integer> keySet;
        // Every piece of per-position state is swapped so that it follows its video. A missing
        // searching flag reads as false.
        boolean draggedIsSearch = getVideoPlayer().getIsSearchingArray().get(dragged, false);
        boolean targetIsSearch = getVideoPlayer().getIsSearchingArray().get(target, false);
        getVideoPlayer().getIsSearchingArray().put(dragged, targetIsSearch);
        getVideoPlayer().getIsSearchingArray().put(target, draggedIsSearch);

        // A missing search-result flag reads as true, so a position never searched counts as a
        // success.
        boolean draggedIsSuccess = getVideoPlayer().searchResultFlagArray.get(dragged, true);
        boolean targetIsSuccess = getVideoPlayer().searchResultFlagArray.get(target, true);
        getVideoPlayer().searchResultFlagArray.put(dragged, targetIsSuccess);
        getVideoPlayer().searchResultFlagArray.put(target, draggedIsSuccess);

        getVideoPlayer().swapQvPlayer(dragged, target);
        getPlayWindow().swapLayout(dragged, target);
        swapVideoList(dragged, target);

        int windowNum = getPlayWindow().getWindowNum();

        LogUtil.i("dragged=" + dragged + ";target = " + target + "mCurrentPos=" + getPlayWindow().getCurrentIndex()
                + "currentPage" + getPlayWindow().getCurrentPage() + "windowNum=" + windowNum);

        // The current index is relative to the page. For example, with 4 windows, page 1 and
        // target 6, the index is 2.
        getPlayWindow().setCurrentIndex(target - getPlayWindow().getCurrentPage() * windowNum);
		getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(),getPlayWindow().getCurrentIndex(),target);

        SubChannel draggedSubChannel = getVideoPlayer().getChannelMap().get(dragged);
        SubChannel targetSubChannel = getVideoPlayer().getChannelMap().get(target);
		// An empty side is removed rather than set to null, so the key set below lists only
		// positions that hold a channel.
		if (targetSubChannel != null) {
			getVideoPlayer().getChannelMap().put(dragged, targetSubChannel);
		} else {
			getVideoPlayer().getChannelMap().remove(dragged);
		}

		if (draggedSubChannel != null) {
			getVideoPlayer().getChannelMap().put(target, draggedSubChannel);
		} else {
	        getVideoPlayer().getChannelMap().remove(target);
		}
        getVideoPlayer().swapPlayerItem(dragged,target);

        DeviceAbility draggedDev = getVideoPlayer().getDevAbility(dragged);
        DeviceAbility targetDev = getVideoPlayer().getDevAbility(target);
        getVideoPlayer().putDevAbility(dragged,targetDev);
        getVideoPlayer().putDevAbility(target,draggedDev);

        SpeedCtrl draggedSpeedCtrl = getVideoPlayer().getSpeedCtrl(dragged);
        SpeedCtrl targetSpeedCtrl = getVideoPlayer().getSpeedCtrl(target);
        getVideoPlayer().putSpeedCtrl(dragged, targetSpeedCtrl);
        getVideoPlayer().putSpeedCtrl(target,draggedSpeedCtrl);

        keySet = getVideoPlayer().getChannelMap().keySet();
        // Unless both cores exist and are in state 4, every channel window is redrawn from its
        // search-result flag.
        if (getVideoPlayer().getQvPcMap().get(dragged) == null || getVideoPlayer().getQvPcMap().get(dragged).getPlayerState() != 4 ||
                getVideoPlayer().getQvPcMap().get(target) == null || getVideoPlayer().getQvPcMap().get(target).getPlayerState() != 4) {
            for (Integer integer : keySet) {
                int posTemp = integer.intValue();
                RelativeLayout relativeLayout = getPlayWindow().getPlayContainerArray().get(posTemp);
                if (!getP().isPictureMode()) {
                    if (getVideoPlayer().searchResultFlagArray.get(posTemp, true))
                        getP().updatePlayWindowByState(integer, 2);
                    else getP().dealStopState(posTemp);
                }
            }
        }
        refreshRlList();
    }

    @Override
    public void timeLineMarker(int year, int month, int day) {
        // A fresh parameter object is made per call, so an earlier search's fields never carry
        // over.
        this.mSearchParam = new SearchFileDaysParam();
        int currentPosition = getPlayWindow().getCurrentPosition();
        SubChannel curSubChannel = getVideoPlayer().getChannel(currentPosition);
        // With no channel in the current window, the markers are cleared and no search is made.
        if (curSubChannel == null) {
            clearTimeLineMarker();
            return;
        }
        this.mSearchParam.setDevUid(curSubChannel.getCid());
        this.mSearchParam.setStreamType(curSubChannel.getPlaybackStream());
        this.mSearchParam.setChannelMask(curSubChannel.getId());
        this.mSearchParam.setYear(year);
        this.mSearchParam.setMonth(month);
        getP().searchRecordFileDays(this.mSearchParam, day);
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void timeScaleMark() {
        if (getVideoPlayer().getQvPcMap() == null) return;

        // The core at position 0 is captured once. Later swaps do not change which core the poll
        // reads, and it may be null.
        QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPcMap().get(0);
        // Only one polling subscription runs at a time, so repeated calls while it is active do
        // nothing. It ticks every 200 ms and is handled on the main thread.
        if (subscribe == null || subscribe.isDisposed()) {
            subscribe = Observable.interval(200L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> _lambda$timeScaleMark$5(qvPlayerCore, aLong));
        }
    }

    @Override // com.taltalia.eye.publico.widget.timeRuler.BaseScaleBarUi2.OnCursorListener
    public void timeValueChangeEnd(Calendar calendar) {
//      调整时间
        onStopTrackingTouch(calendar.getTimeInMillis());
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
