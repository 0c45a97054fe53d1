package com.taltalia.eye.play.ui.view.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.databinding.PlayPlaybackFragmentPlaybackQvBinding;
import com.taltalia.eye.play.entity.PicturePlayer;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.listener.OnPagedGridLayoutLoadListener;
import com.taltalia.eye.play.ui.contract.PlaybackContractQv;
import com.taltalia.eye.play.ui.presenter.PlaybackPresenterQv;
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.BarUtils;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.widget.photoview.IViewHandler;
import com.taltalia.eye.publico.widget.photoview.PhotoViewAttacher;
import com.taltalia.eye.publico.widget.timeRuler.BaseScaleBarUi2;
import com.taltalia.eye.publico.widget.timeRuler.OnModeChangeListener;
import com.taltalia.eye.publico.widget.timeRuler.TimeRulerBarUi2;
import com.taltalia.eye.sdk.qv.entity.Video;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvplayer.publico.entity.QvDateTime;

@SuppressLint("UseSparseArrays")
@Route(path = "/play/remotePlayBack")
public class PlaybackFragmentQv extends PlayWindowBaseFragmentQv<PlayPlaybackFragmentPlaybackQvBinding, PlaybackPresenterQv>
        implements PlaybackContractQv.View, View.OnClickListener, PlayWindow.OnWindowNumChangeListener,
        OnPagedGridLayoutLoadListener, IViewHandler, BaseScaleBarUi2.OnCursorListener, OnModeChangeListener {
    public PlaybackBottomMenuPanel bottomMenu;
    private TimeRulerBarUi2 timeScaleShaft;

    private BaseBottomPopupWindow pwRewindSpeed, pwForwardSpeed;
    private Button scaleAdjustBtn;

    private Boolean isDownloadMode;
    private boolean isSelectingDev = false, isJumpSelectChannel = false;
    private String mChangeMode = "unit 1 hour";
    private boolean isFourPlayback = false;
    /**
     * volatile so a change made on one thread is seen by readers on other threads.
     */
    public volatile boolean isSyncPlay = true;

    private void stopAllPc(){
        // The save hint appears only when stopping reports true.
        if(getVideoPlayer().stopAllPc())
            showMessage(R.string.key_record_save_hint);
    }

    /**
     * Swaps the Video entries of two windows, then rebuilds both timeline slots from the swapped
     * entries.
     */
    private void swapVideoList(int window1, int window2){
        Video cPlayBackState1 = getVideoPlayer().getVideoArray().get(window1);
        getVideoPlayer().getVideoArray().put(window1, getVideoPlayer().getVideoArray().get(window2));
        getVideoPlayer().getVideoArray().put(window2, cPlayBackState1);

        // Both slots are cleared before reloading. A window whose entry is now null would
        // otherwise keep the other window's timeline.
        timeScaleShaft.setTimeShaftData(null, window1);
        timeScaleShaft.setTimeShaftData(null, window2);
        if (getVideoPlayer().getVideoArray().get(window1) != null) {
            timeScaleShaft.setTimeShaftData(getVideoPlayer().getVideoArray().get(window1).getTimeShaftData(), window1);
        }
        if (getVideoPlayer().getVideoArray().get(window2) != null) {
            timeScaleShaft.setTimeShaftData(getVideoPlayer().getVideoArray().get(window2).getTimeShaftData(), window2);
        }
    }

    /**
     * Skipped for a null channel, an empty cid or an unknown device. Server parameters are copied
     * from the stored sub-channel when one exists. Otherwise only type-3 channels get the device
     * info attached.
     */
    private void updateChannelServerInfo(SubChannel subChannel) {
        if (subChannel == null || TextUtils.isEmpty(subChannel.getCid())) return;
        Device device = DeviceManager.getDevice(subChannel.getCid());
        if (device == null) return;

        SubChannel cSubChannel = DeviceManager.getSubChannel(device.getCid(), subChannel.getId());
        if (cSubChannel != null)
            subChannel.refreshServerParamInfo(cSubChannel);
        else if (subChannel.getCctvType() == 3)
            subChannel.setDeviceInfo(device);
    }

    private void updateTextView(TextView textView, String content) {
        // The view is touched only when the trimmed text differs. content must not be null.
        if (!content.equals(textView.getText().toString().trim())) {
            textView.bringToFront();
            textView.setText(content);
            textView.setMaxLines(1);// 设置最大显示一行
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
    }

    /**
     * Toggles four-window synchronous playback. Does nothing while in download mode. The flag
     * flips first, so everything below sees the new state.
     */
    @Override
    public void IsSynchronousPlayback() {
        if (isDownloadMode) return;
        boolean wasFourPlayback = isFourPlayback;
        isFourPlayback = !wasFourPlayback;
        // On entering, download mode is switched off and the view moves to four windows only if it
        // isn't there already. On leaving, the native sync call is made only when at least one
        // player core exists, using the ruler's current time.
        if (!wasFourPlayback) {
            // entering synchronous playback: switch to four windows
            setDownloadMode(false);
            changeTimeDealWatchPlayState();
            if (getPlayWindow().getWindowNum() != 4) {
                changeWindowNum(4);
            }
        } else if (getVideoPlayer().getQvPcMap() != null && getVideoPlayer().getQvPcMap().size() > 0) {
            QvJniFunc.synchronousPlayback(new QvDateTime(timeScaleShaft.getCurrentCalendar()), false);
        }
        if (operationListener != null)
            operationListener.showSynchronousPlayback(isFourPlayback);
        // The cursor is re-pointed at the current player's global position after the mode flip, so
        // the ruler follows the selected window in either mode.
        timeScaleShaft.currentPosition = getCurrentPcGlobalPos();
        timeScaleShaft.setIsFourPlay(isFourPlayback);
        getBottomMenuOperateListener().onStreamTypeChangeAble(true);
        showBottomMenuEnableState(getP().getBottomMenuEnableState());
    }

    /**
     * With one window, "current" means the last global position; with several, it means the
     * current index. A null channel resets the pause and sound icons even for a window that isn't
     * current.
     */
    public void adjustStatusIcon(int position, SubChannel subChannel) {
        boolean isCurrent = getPlayWindow().getWindowNum() == 1
                ? position == getPlayWindow().getLastGlobalPos()
                : position == getPlayWindow().getCurrentIndex();
        if (subChannel == null) {
            operationListener.operatePauseOrResume(false);
            operationListener.operateSound(false);
            return;
        }
        if (!isCurrent) return;

        setCurrentPc((QvPlayerCore) getVideoPlayer().getQvPcMap().get(position));
        if (getCurrentPc() != null && getCurrentPc().isListening()) {
            LogUtil.e("isStop=" + subChannel.isStop());
            subChannel.isStop();
        } else {
            operationListener.operateSound(false);
        }
        // The pause icon is set only when the core is pausing. In picture mode with a core that
        // isn't pausing, neither branch runs and the icon keeps its previous state.
        if (getCurrentPc() != null && (getCurrentPc().isPausing() || getP().isPictureMode())) {
            if (getCurrentPc().isPausing()) {
                operationListener.operatePauseOrResume(true);
            }
        } else {
            operationListener.operatePauseOrResume(false);
        }
        // Close/play shows the closed state only when a core exists and the channel is stopped.
        if (getCurrentPc() != null && subChannel.isStop()) {
            operationListener.operateCloseOrPlay(false);
        } else {
            operationListener.operateCloseOrPlay(true);
        }
    }

    /**
     * Returns early if the ruler is already in the requested mode. An unrecognised mode string
     * skips the switch but still resets and redraws the ruler.
     */
    public void changePlatBackTimeRulerMode(String changeMode) {
        if (changeMode.equals(timeScaleShaft.getCurrentMode())) {
            return;
        }
        switch (changeMode) {
            case "unit 1 hour":
                scaleAdjustBtn.setText("60" + getString(R.string.minute));
                timeScaleShaft.setMode("unit 1 hour", false);
                if (ScreenUtils.isPortrait(getContext()))
                    timeScaleShaft.set1HourModel();
                else
                    timeScaleShaft.set1HourModelH();
                break;
            case "unit 10 minute":
                scaleAdjustBtn.setText("10" + getString(R.string.minute));//10m
                timeScaleShaft.setMode("unit 10 minute", false);
                if (ScreenUtils.isPortrait(getContext()))
                    timeScaleShaft.set10MinModel();
                else
                    timeScaleShaft.set10MinModelH();
                break;
            case "unit 1 minute":
                scaleAdjustBtn.setText("1" + getString(R.string.minute));//1m
                timeScaleShaft.setMode("unit 1 minute", false);
                if (ScreenUtils.isPortrait(getContext())) {
                    // The scale ratio is set only for the portrait one-minute mode, and before
                    // set1MinModel.
                    timeScaleShaft.setScaleRatio(0.33333334F);
                    timeScaleShaft.set1MinModel();
                } else {
                    timeScaleShaft.set1MinModelH();
                }
                break;
            case "unit 5 minute":
                scaleAdjustBtn.setText("5" + getString(R.string.minute));
                timeScaleShaft.setMode("unit 5 minute", false);
                if (ScreenUtils.isPortrait(getContext()))
                    timeScaleShaft.set5MinModel();
                else
                    timeScaleShaft.set5MinModelH();
                break;
            case "unit 30 minute":
                scaleAdjustBtn.setText("30" + getString(R.string.minute));
                timeScaleShaft.setMode("unit 30 minute", false);
                if (ScreenUtils.isPortrait(getContext()))
                    timeScaleShaft.set30MinModel();
                else
                    timeScaleShaft.set30MinModelH();
                break;
        }
        timeScaleShaft.setResetStatus();
        timeScaleShaft.invalidate();
    }

    @Override
    public void changeTimeRulerMode(String changeMode) {
        changePlatBackTimeRulerMode(changeMode);
    }

    @Override
    public void changeWindowNum(final int num) {
        int lastWindowNum = getPlayWindow().getWindowNum();
        LogUtil.i("changeWindowNum page = " + getPlayWindow().getCurrentPage() + ";globalPos = " + getPlayWindow().getCurrentPosition());

        // The layout change is posted 300 ms later. The picture-mode refresh below therefore runs
        // before the grid actually has the new window count.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPlayWindow().setWindowNum(num, getPlayWindow().getCurrentPosition(), false, true, -1);
            }
        }, 300);
        if (getP().isPictureMode() && (num == 4)) {
            refreshRlList();
            RelativeLayout rl;
            // Each window overwrites the shared pause/resume icon, so the icon ends up matching
            // the highest-index window that is playing back. Windows not playing back are handed
            // to the presenter's stop handling.
            for (int i = 0; i < 4; i++) {
                rl = getPlayWindow().getPlayContainerArray().get(i);
                if (getPicturePlayer().getPicIsPlaybacking(i)) {
                    if (!getPicturePlayer().getPicIsPause(i)) {
                        showPlayWindowStateBar(i, R.string.taltalia_key_playing, 4);
                        operationListener.operatePauseOrResume(false);
                    } else {
                        showPlayWindowStateBar(i, R.string.taltalia_key_pause, 6);
                        operationListener.operatePauseOrResume(true);
                    }
                } else {
                    getP().dealStopState(i);
                }
            }
        }
    }

    @Override
    public void clearTimeLineMarker() {
        binding.playbackCalendarView.f();
    }

    @Override
    public ImageView createPlayWindowIvPlayView(boolean hasShowNumberPlate){
        ImageView ivPlayView = new ImageView(getActivity());
        if (hasShowNumberPlate) {
            // Only views with a number plate get a zoom attacher. Each call replaces the field, so
            // the most recently created view owns it.
            mZoomAttacher = new PhotoViewAttacher(ivPlayView);
            mZoomAttacher.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {
                @Override
                public void onScaleChanged(float scaleFactor) {
                    boolean isVisibly = false;
                    if (scaleFactor > 0) {
                        // The factor is rounded to one decimal: 1.26 gives round(12.6) = 13, which
                        // shows as "1.3X". Anything that rounds to 1.0 or less, such as 1.04,
                        // hides the label.
                        if (Math.round(scaleFactor * 10) / (float) 10 > 1) {
                            showZoomSizeView(Math.round(scaleFactor * 10) / (float) 10 + "X", true);
                            isVisibly = true;
                        }
                    }
                    if (!isVisibly) {
                        showZoomSizeView("", false);
                    }
                }
            });
            mZoomAttacher.setPlaybackFragmentQv(PlaybackFragmentQv.this);
        }
        return ivPlayView;
    }

    @Override
    public void exitPicZoomMode(float newScaleSize) {
        if (getP().isPictureMode()) {
            bottomMenu.exitPicZoomMode();
            showZoomSizeView("", false);
            // In single-window mode with a scale above 1, zoom is reattached to the current view.
            // If that view is missing, this returns after the menu and label have already been
            // reset. Every other case goes back to four windows.
            if (getPlayWindow().getWindowNum() == 1 && newScaleSize > 1) {
                ImageView ivPlayView = getPlayWindow().getIvPlayView(getPlayWindow().getCurrentPosition());
                if (ivPlayView == null) return;
                mZoomAttacher = new PhotoViewAttacher(ivPlayView);
                mZoomAttacher.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {
                    @Override
                    public void onScaleChanged(float scaleFactor) {
                        boolean isVisibly = false;
                        if (scaleFactor > 0) {
                            if (Math.round(scaleFactor * 10) / (float) 10 > 1) {
                                showZoomSizeView(Math.round(scaleFactor * 10) / (float) 10 + "X", true);
                                isVisibly = true;
                            }
                        }
                        if (!isVisibly) {
                            showZoomSizeView("", false);
                        }
                    }
                });
                mZoomAttacher.setPlaybackFragmentQv(PlaybackFragmentQv.this);
            } else {
                changeWindowNum(4);
            }
        }
    }

    /**
     * Unlike the toggle, this always leaves synchronous mode, even in download mode, and never
     * changes the window count.
     */
    @Override
    public void exitSynchronousPlayback() {
        isFourPlayback = false;
        timeScaleShaft.setIsFourPlay(false);
        timeScaleShaft.currentPosition = getCurrentPcGlobalPos();
        if(operationListener != null)
            operationListener.showSynchronousPlayback(false);
        if (getVideoPlayer().getQvPcMap() != null && getVideoPlayer().getQvPcMap().size() > 0) {
            QvJniFunc.synchronousPlayback(new QvDateTime(timeScaleShaft.getCurrentCalendar()), false);
        }
        showBottomMenuEnableState(getP().getBottomMenuEnableState());
    }

    public PlaybackBottomMenuPanel getBottomMenu() {
        return bottomMenu;
    }

    @Override
    public String getCurrentMode(){
        return mChangeMode;
    }

    @Override
    public boolean getIsFourPlayback() {
        return isFourPlayback;
    }

    public PicturePlayer getPicturePlayer() {
        return getP().getPicturePlayer();
    }

    /**
     * Returns null when the cell is missing or isn't a RelativeLayout, because any exception is
     * swallowed. Callers must check for null.
     */
    public RelativeLayout getPlayItemViewGroup(int index) {
        RelativeLayout rl = null;
        try {
            rl = ((RelativeLayout) mPagedGrid.getChildAtPos(index)).findViewById(R.id.rl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rl;
    }

    @Override
    public void hideForwardSpeedSelectPopView() {
        if (pwForwardSpeed != null) {
            if (pwForwardSpeed.isShowing()) {
                pwForwardSpeed.dismiss();
            }
        }
    }

    /**
     * Returns true only when a refresh icon was found and removed. A null layout returns false.
     */
    public boolean hideRefreshButton(RelativeLayout rl) {
        if (rl == null) return false;

        ImageView iv = rl.findViewById(R.id.refreshid);
        if (null != iv) {
            iv.setVisibility(View.GONE);
            rl.removeView(iv);
            return true;
        }
        return false;
    }

    @Override
    public void hideRewindSpeedSelectPopView(){
        if (pwRewindSpeed != null && pwRewindSpeed.isShowing()) {
            pwRewindSpeed.dismiss();
        }
    }

    /**
     * Title bar height = action bar size + status bar height. For example, 168 px + 72 px = 240
     * px. The first child takes the status bar height, while the second and last children take the
     * action bar height.
     */
    public void invalidateTitleBar() {
        TypedValue mTypedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, mTypedValue, true);
        int height = getResources().getDimensionPixelSize(mTypedValue.resourceId);
        mTitlebar.measure(0, 0);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mTitlebar.getLayoutParams();

        View mViewGroup;
        View mImageButton = mTitlebar.getChildAt(mTitlebar.getChildCount() - 1);
        mViewGroup = mTitlebar.getChildAt(0);
        View linearLayout = mTitlebar.getChildAt(1);

        RelativeLayout.LayoutParams rl0 = (RelativeLayout.LayoutParams) mImageButton.getLayoutParams();
        RelativeLayout.LayoutParams rl1 = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) mViewGroup.getLayoutParams();

        rl0.height = height;
        mImageButton.setLayoutParams(rl0);

        rl1.height = height;
        linearLayout.setLayoutParams(rl1);

        rl2.height = BarUtils.getStatusBarHeight();
        mViewGroup.setLayoutParams(rl2);

        rl.height = height + BarUtils.getStatusBarHeight();
        // -1 is RelativeLayout.TRUE, which switches the vertical-centering rule on.
        rl.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        mTitlebar.setLayoutParams(rl);
    }

    @Override
    public boolean isSyncPlay() {
        return isSyncPlay;
    }

    @Override
    public void jumpToSelectChannelView(ChoiceMode choiceMode) {
        // Both flags are set before the permission request, so they stay set whether or not
        // storage access is granted. Orientation decides which follow-up runs.
        isSelectingDev = true;
        getP().setDevChoiceMode(choiceMode);
        isJumpSelectChannel = true;
        if (ScreenUtils.isPortrait(mContext)) {
            QvPermissionUtils.externalStorage(getActivity(), () -> _lambda$jumpToSelectChannelView$10(choiceMode));
        } else {
            QvPermissionUtils.externalStorage(getActivity(), () -> _lambda$jumpToSelectChannelView$11(choiceMode));
        }
    }

    @Override
    public void jumpToSelectSearchParamView() {
        QvPermissionUtils.externalStorage(getActivity(), () -> _lambda$jumpToSelectSearchParamView$18());
    }

}
