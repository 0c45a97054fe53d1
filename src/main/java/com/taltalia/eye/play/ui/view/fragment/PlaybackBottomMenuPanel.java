/*
 * Drives the playback screen's bottom menu, a horizontally scrolling row of buttons for snapshot,
 * record, sound, pause, close, photo stepping, speed, stream, channel, search, rotation and
 * synchronous playback. Clicks are forwarded to the parent PlaybackFragmentQv and its presenter.
 * Results come back through a SimpleOperationListener that onCreateView installs on the parent,
 * and that listener swaps icons, badges and enabled states. Item widths are recomputed from the
 * screen width on every scroll, and the scroll offset decides which edge arrows show. onCreateView
 * must run before clicks or callbacks, since it assigns parent and operationListener; the static
 * mIsPicZoomMode flag is set by setPicZoomMode and cleared by exitZoomMode and the close button.
 */
package com.taltalia.eye.play.ui.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.listener.impl.SimpleOperationListener;
import com.taltalia.eye.play.publico.widget.BadgeImageView;
import com.taltalia.eye.play.ui.presenter.PlaybackPresenterQv;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.listener.OnMenuScrollListener;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.util.ToastUtils;
import com.taltalia.eye.publico.widget.MenuScrollPanel;
import com.taltalia.eye.publico.widget.photoview.PhotoViewAttacher;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.ClickFilter;

import java.util.concurrent.ConcurrentHashMap;

public class PlaybackBottomMenuPanel extends Fragment
        implements View.OnClickListener, OnMenuScrollListener {

    /**
     * Bundle key under which onSaveInstanceState stores whether the fragment was hidden, so
     * onCreate can restore that after recreation.
     */
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    private View mView;
    /**
     * Menu content width and visible panel width in pixels; onScroll compares the scroll offset
     * against their difference to choose which arrows to show.
     */
    private int contentWidth, hsWidth;
    /**
     * Item counts that divide the screen width in landscape: 11 slots for video playback, 8 for
     * picture mode.
     */
    private static final int PLAYBACK_RECORD_MENU_ITEM_DEFAULT_COUNT = 11;
    private static final int PLAYBACK_PHOTO_MENU_ITEM_DEFAULT_COUNT = 8;
    private ImageView leftPull, rightPull;
    private ViewTreeObserver vto;
    /**
     * 10dp in pixels, used by onScroll as the edge tolerance before an arrow is shown or hidden.
     */
    private int PADDING_10;
    private MenuScrollPanel hsView;
    public ImageView ivRecord;
    public ImageView ivSound;
    public ImageView ivPause;
    public ImageView ivClose;
    private BadgeImageView ivRewindSpeed, ivForwardSpeed;
    public ImageView ivStream;
    public ImageView ivCapture;
    private ImageView ivJumpPreview;
    public String cId;
    private ImageView ivSelectChannel, ivSearchParam, IsSynchronousPlayback;
    public ImageView ivPrePhoto, ivNextPhoto;
    /**
     * Last stream type applied to the stream icon; -1 means none yet, so the first reported type
     * always updates the icon.
     */
    private int currentShowStreamType = -1;
    private ImageView ivScreenRotate;
    /**
     * Static, so the value is shared by every instance; true while a single picture window is in
     * pinch-zoom mode.
     */
    public static boolean mIsPicZoomMode = false;

    //----------------------------------------------------
    private PlaybackFragmentQv parent;
    private SimpleOperationListener operationListener;
    private PlaybackPresenterQv parentPresenter;
    //----------------------------------------------------

    //----------------------------------------------------
    private PlaybackFragmentQv getParent() {
        if (parent == null) {
            parent = (PlaybackFragmentQv) getParentFragment();
        }
        return parent;
    }
    /**
     * Caches the presenter from the parent on first use; a null from getP is retried on the next
     * call.
     */
    private PlaybackPresenterQv getParentP() {
        if (parentPresenter == null) {
            parentPresenter = getParent().getP();
        }
        return parentPresenter;
    }
    //----------------------------------------------------

    private void initView() {
        hsView = mView.findViewById(R.id.hscroll_layout);
        leftPull = mView.findViewById(R.id.leftpull);
        rightPull = mView.findViewById(R.id.rightpull);
        ivCapture = mView.findViewById(R.id.menu_capture);
        ivRecord = mView.findViewById(R.id.menu_record);
        ivSound = mView.findViewById(R.id.menu_sound);
        ivPause = mView.findViewById(R.id.menu_pause);
        ivClose = mView.findViewById(R.id.menu_close);
        ivPrePhoto = mView.findViewById(R.id.playback_iv_menu_pre_photo);
        ivNextPhoto = mView.findViewById(R.id.playback_iv_menu_next_photo);
        ivStream = mView.findViewById(R.id.menu_stream);
        ivRewindSpeed = mView.findViewById(R.id.playback_iv_menu_rewind_speed);
        ivForwardSpeed = mView.findViewById(R.id.playback_iv_menu_forward_speed);
        ivJumpPreview = mView.findViewById(R.id.playback_iv_menu_jump_preview);
        ivSelectChannel = mView.findViewById(R.id.menu_select_channel);
        ivSelectChannel.setOnClickListener(this);
        ivSearchParam = mView.findViewById(R.id.menu_search_param);
        ivSearchParam.setOnClickListener(this);

        ivScreenRotate = mView.findViewById(R.id.iv_screen_rotate);
        ivScreenRotate.setOnClickListener(this);

        IsSynchronousPlayback = mView.findViewById(R.id.iv_Synchronous_playback);
        IsSynchronousPlayback.setOnClickListener(this);

        if (AppVariate.isPadMode) {
            ivScreenRotate.setVisibility(View.GONE);
        } else {
            ivScreenRotate.setVisibility(View.VISIBLE);
        }
    }

    private boolean isParentAttached() {
        return getParent() != null;
    }

    /**
     * Sizes the menu so five items fill the screen in portrait and every slot fits on screen in
     * landscape. For example, 1080 px portrait gives itemWidth 216 and menuWidth 11×216 = 2376, so
     * the row scrolls; 1920 px landscape in video mode gives 1920/11 = 174 (integer division) and
     * menuWidth 1914.
     */
    private void measureChild() {
        int screenWidth = AppVariate.getScreenWidth();
        int count;
        if (getParentP() != null && getParentP().isPictureMode()) {
            count = PLAYBACK_PHOTO_MENU_ITEM_DEFAULT_COUNT;
        } else {
            count = PLAYBACK_RECORD_MENU_ITEM_DEFAULT_COUNT;
        }
        int itemWidth;
        if (ScreenUtils.isPortrait(getActivity())) {
            itemWidth = screenWidth / 5;
        } else {
            itemWidth = screenWidth / count;
        }
        int menuWidth = count * itemWidth;
        // Assumes the panel's first child is the container holding the items; each direct child
        // gets the same width, hidden ones included.
        ViewGroup tabHost = (ViewGroup) hsView.getChildAt(0);
        ViewGroup.LayoutParams param = tabHost.getLayoutParams();
        param.width = menuWidth;
        tabHost.setLayoutParams(param);
        int childCount = tabHost.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = tabHost.getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = itemWidth;
            view.setLayoutParams(params);
        }
    }

    private void setListener() {
        ivCapture.setOnClickListener(this);
        ivRecord.setOnClickListener(this);
        ivSound.setOnClickListener(this);
        ivPause.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivPrePhoto.setOnClickListener(this);
        ivNextPhoto.setOnClickListener(this);
        hsView.setScrollListener(this);
        ivStream.setOnClickListener(this);
        ivRewindSpeed.setOnClickListener(this);
        ivForwardSpeed.setOnClickListener(this);
        ivJumpPreview.setOnClickListener(this);
    }

    /**
     * 退出电子放大模式
     */
    public void exitPicZoomMode() {
        exitZoomMode(false);
        parent.refreshRlList();
        for (int i = 0; i < 4; i++) {
            if (parent.getPicturePlayer().getPicIsPlaybacking(i)) {
                if (!parent.getPicturePlayer().getPicIsPause(i)) {
                    getParent().showPlayWindowStateBar(i, R.string.taltalia_key_playing, 4);
                } else {
                    getParent().showPlayWindowStateBar(i, R.string.taltalia_key_pause, 6);
                }
            }
        }

        if (parent.getPicturePlayer().getPicIsPause(getPlayWindow().getCurrentPosition())) {
            ivPause.setImageResource(R.drawable.play_playback_selector_btn_pause);
        } else {
            ivPause.setImageResource(R.drawable.play_playback_selector_btn_play);
        }
    }

    /**
     * 退出电子放大模式
     * @param bool 未使用
     */
    public void exitZoomMode(boolean bool) {
        if (!getParentP().isPictureMode()) {
            if (getParentP().switchPlayMode(2)) {
                int winNum = AppConfig.IS_PLAYBACK_DEFAULT_FOUR_WINDOW ? 4 : getPlayWindow().getWindowNum();
                this.parent.changeWindowNum(winNum);

                boolean isPortrait = ScreenUtils.isPortrait(getActivity());
                if(isPortrait){
                    parent.showScalePanel(true);
                }
            }

        }else if (mIsPicZoomMode) {
            mIsPicZoomMode = false;
            //移除图片播放器监听
            parent.removePhotoViewAttacher();
            int winNum = AppConfig.IS_PLAYBACK_DEFAULT_FOUR_WINDOW ? 4 : getPlayWindow().getWindowNum();
            this.parent.changeWindowNum(winNum);

            boolean isPortrait = ScreenUtils.isPortrait(getActivity());
            if(isPortrait){
                parent.showScalePanel(true);
            }
        }
    }

    /**
     * Returns null when there is no parent fragment, so callers that dereference it need an
     * attached parent.
     */
    public PlayWindow getPlayWindow() {
        return !isParentAttached() ? null : getParent().getP().getPlayWindow();
    }

    public boolean isDigitalZoomMode() {
        return isParentAttached() && PlayWindowHelper.isDigitalZoomMode(getPlayWindow());
    }

    @Override
    public void onClick(View v) {
        if (ClickFilter.filter(v.getId())) {
            if((v.getId() == R.id.menu_capture || v.getId()== R.id.menu_stream)
                    && !getParentP().currentPcIsPlaying()){
                getParentP().currentPcIsPause();
            }
            return;
        }

        // Re-resolves the parent in case this runs before onCreateView assigned it.
        if (parent == null) {
            parent = (PlaybackFragmentQv) getParentFragment();
        }
        int id = v.getId();
        // Snapshots need a known device id. A multi-channel device snapshots every player in the
        // video player's map, otherwise only the current one, and the saved file path is shown in
        // the picture dialog.
        if (id == R.id.menu_capture) {
            if(cId != null) {
                Device device = DeviceManager.getDevice(cId);
                if (device != null) {
                    if(device.isMultiFourIotForCategory()){
                        ConcurrentHashMap qvPcMap = getParent().getVideoPlayer().getQvPcMap();
                        getParentP().snapshotSwitchMultiPc(device.getCid(), qvPcMap,filePath -> getParent().showPicDialog(filePath, PlayWindowBaseFragmentQv.listener));
                    }else{
                        getParentP().snapshotSwitch(device.getCid(),filePath -> getParent().showPicDialog(filePath, PlayWindowBaseFragmentQv.listener));
                    }

                }
            }
        } else if (id == R.id.menu_record) {
            if(cId != null) {
                Device device = DeviceManager.getDevice(cId);
                if (device != null) {
                    if(device.isMultiFourIotForCategory()){
                        // A multi-channel device records across all players in the map.
                        getParentP().recordSwitchMulti(device.getCid(),getParent().getVideoPlayer().getQvPcMap());
                    }else{
                        // A single-channel device records through the current window's player. An
                        // AVI source is refused with a toast, and when no player exists for the
                        // window nothing happens.
                        QvPlayerCore qvPc = getParent().getVideoPlayer().getQvPc(getParentP().getPlayWindow().getCurrentPosition());
                        if(qvPc != null){
                            if(qvPc.isAvi()){
                                ToastUtils.showS(getString(R.string.key_device_video_not_support));
                                return;
                            }
                            getParentP().recordSwitch(device.getCid());
                        }

                    }

                }
            }
        } else if (id == R.id.menu_sound) {
            getParentP().audioSwitch();
        } else if (id == R.id.menu_pause) {
            parent.pauseOrResumePlay(false);
        } else if (id == R.id.menu_close) {
            /**
             * 当选择云模式 放大回放并打开时，点击关闭按钮  退出放大模式 恢复选择前的模式
             */
            if (getParentP().isDigitalZoomMode()) {
                exitZoomMode(false);
            }

            if (getParentP().isPictureMode()) {
                mIsPicZoomMode = false;
                if (parent.mZoomAttacher != null) {
                    parent.mZoomAttacher.cleanup();
                }
                int winNum = AppConfig.IS_PLAYBACK_DEFAULT_FOUR_WINDOW ? 4 : getPlayWindow().getWindowNum();
                this.parent.changeWindowNum(winNum);
            }

            operationListener.operateCloseOrPlay(false);

            parent.clearTimeLineMarker();
            parent.stopAll(false,true);
        } else if (id == R.id.playback_iv_menu_pre_photo) {
            parent.playPrevPic();
        } else if (id == R.id.playback_iv_menu_next_photo) {
            parent.playNextPic();
        } else if (id == R.id.menu_digitalZoom || id == R.id.playback_iv_menu_forward_speed) {
            getParentP().forwardSpeedMenuSwitch();
        } else if (id == R.id.playback_iv_menu_rewind_speed) {
            getParentP().rewindSpeedMenuSwitch();
        } else if (id == R.id.playback_iv_menu_jump_preview) {
            parent.playbackJumpPreviewSwitchChannel();
        } else if (id == R.id.menu_stream) {
            getParentP().streamSwitch();
        } else if (id == R.id.menu_select_channel) {
            getParent().jumpToSelectChannelView(ChoiceMode.MULTIPLE);
        } else if (id == R.id.menu_search_param) {
            getParent().jumpToSelectSearchParamView();
        } else if (id == R.id.iv_screen_rotate) {
            //未点击前为纵向
            if (ScreenUtils.isPortrait(QvBaseApp.getInstance())) {
                ScreenUtils.setLandscape(getActivity());
                getParent().setOrientationDisable();
            } else {
                ScreenUtils.setPortrait(getActivity());
            }
        } else if (id == R.id.iv_Synchronous_playback) {
            getParent().IsSynchronousPlayback();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle saved) {
        super.onCreate(saved);
        if (saved != null) {
            boolean isHidden = saved.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters here. Views are inflated and wired, widths are read after layout,
        // parent and listener are set, items are sized, and RTL layouts start scrolled to the far
        // end.
        mView = inflater.inflate(R.layout.play_playback_bottom_menu, container, false);
        PADDING_10 = ConvertUtils.dp2px(getActivity(), 10.0f);
        initView();
        setListener();
        vto = hsView.getViewTreeObserver();
        // Runs after the first layout pass, when the real widths are available to onScroll.
        hsView.post(new Runnable() {
            @Override
            public void run() {
                contentWidth = hsView.getChildAt(0).getWidth();
                hsWidth = hsView.getWidth();
            }
        });
        parent = (PlaybackFragmentQv) getParentFragment();
        operationListener = new SimpleOperationListener() {
            @Override
            public void operateRecord(boolean isRecord) {
                // The record icon uses the pressed drawable while recording is on.
                if (isRecord) {
                    ivRecord.setImageResource(R.drawable.live_btn_record_pre);
                } else {
                    ivRecord.setImageResource(R.drawable.play_selector_playback_btn_record);
                }
            }

            @Override
            public void operatePauseOrResume(boolean isPause) {
                // Paused shows the pause drawable and running shows the play drawable, the same
                // mapping exitPicZoomMode uses.
                if (isPause) {
                    ivPause.setImageResource(R.drawable.play_playback_selector_btn_pause);
                } else {
                    ivPause.setImageResource(R.drawable.play_playback_selector_btn_play);
                }
            }

            @Override
            public void operateSound(boolean isRecord) {
                if (isRecord) {
                    ivSound.setImageResource(R.drawable.playback_btn_sound_pre);
                } else {
                    ivSound.setImageResource(R.drawable.selector_playback_btn_sound);
                }
            }

            @Override
            public void operateForwardSpeed(SpeedCtrl speedCtrl) {
                // The forward badge gets text only for ctrlType 1 with a multiplier other than 1.
                // ctrlType 1 at 1× or any other type sets an empty string.
                String speedTip = "";
                if (speedCtrl.getCtrlType() == 1) {
                    if (speedCtrl.getSpeedTimes() != 1) {
                        speedTip = speedCtrl.getSpeedTimesDes();
                    }
                }
                ivForwardSpeed.setBadgeTextValue(speedTip);
            }

            @Override
            public void operateRewindSpeed(SpeedCtrl speedCtrl) {
                String speedTip = "";
                // Unlike forward, any ctrlType -1 shows its description, even at 1×.
                if (speedCtrl.getCtrlType() == -1) {
                    speedTip = speedCtrl.getSpeedTimesDes();
                }
                ivRewindSpeed.setBadgeTextValue(speedTip);
            }

            @Override
            public void operateCloudMode(boolean bool) {
                exitZoomMode(bool);
            }

            // Left empty, so the close button's call to operateCloseOrPlay has no effect in this
            // panel.
            @Override
            public void operateCloseOrPlay(boolean isClose) {
            }

            @Override
            public void operateStreamType(int streamType) {
                super.operateStreamType(streamType);
                // Skips an icon reset when the type has not changed.
                if(currentShowStreamType == streamType ){
                    return;
                }
                currentShowStreamType = streamType;
                // Types 1, 2 and 3 pick the main, sub and third stream icons. Any other value is
                // still recorded in currentShowStreamType but leaves the icon unchanged.
                switch (streamType) {
                    case 1:
                        ivStream.setImageResource(R.drawable.play_selector_playback_btn_stream);
                        break;
                    case 2:
                        ivStream.setImageResource(R.drawable.play_selector_playback_btn_sub_stream);
                        break;
                    case 3:
                        ivStream.setImageResource(R.drawable.play_selector_playback_btn_third_stream);
                        break;
                }
            }

            @Override
            public void onStreamTypeChangeAble(boolean canChange) {
                super.onStreamTypeChangeAble(canChange);
                ivStream.setEnabled(canChange);
            }

            @Override
            public void showSynchronousPlayback(boolean is) {
                if(is) {
                    IsSynchronousPlayback.setImageResource(R.drawable.playback_synchronous_press);
                } else {
                    IsSynchronousPlayback.setImageResource(R.drawable.playback_synchronous);
                }

            }

            @Override
            public void enableForwardSpeed(boolean enable) {
                ivForwardSpeed.setEnabled(enable);
            }

            @Override
            public void enableRewindSpeed(boolean enable) {
                ivRewindSpeed.setEnabled(enable);
            }
        };
        parent.setOperationListener(operationListener);
        measureChild();
        // getMeasuredWidth is 0 before the first measure pass, and a zero width skips the RTL
        // scroll below.
        contentWidth = hsView.getChildAt(0).getMeasuredWidth();

        if(ScreenUtils.isRTL() && contentWidth != 0) {
            hsView.post(new Runnable() {
                @Override
                public void run() {
                    // In RTL the menu's start is on the right, so scrolling by the content width
                    // brings it into view.
                    hsView.scrollTo(contentWidth,0);
                }
            });
        }
        return mView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting lets a recreated view receive the stream icon again even when the type is
        // unchanged.
        currentShowStreamType = -1;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    @Override
    public void onScroll(int x) {

        measureChild();

        boolean isPortrait = ScreenUtils.isPortrait(getActivity());
        if (!isPortrait) {
            leftPull.setVisibility(View.GONE);
            rightPull.setVisibility(View.GONE);
            return;
        }
        if (!ScreenUtils.isRTL()) {
            if (x < PADDING_10) {
                leftPull.setVisibility(View.GONE);
                rightPull.setVisibility(View.VISIBLE);
            } else if (x >= PADDING_10 && x <= contentWidth - hsWidth - PADDING_10) {
                leftPull.setVisibility(View.VISIBLE);
                rightPull.setVisibility(View.VISIBLE);
            } else if (x > contentWidth - hsWidth - PADDING_10) {
                leftPull.setVisibility(View.VISIBLE);
                rightPull.setVisibility(View.GONE);
            }
        } else {
            // RTL mirrors the LTR rules. All-zero values before layout are treated as the start
            // and show only the right arrow.
            if (x < PADDING_10) {
                if(x == 0 && contentWidth ==0 && hsWidth ==0){
                    leftPull.setVisibility(View.GONE);
                    rightPull.setVisibility(View.VISIBLE);
                }else{
                leftPull.setVisibility(View.VISIBLE);
                rightPull.setVisibility(View.GONE);
                 }
            } else if (x >= PADDING_10 && x <= contentWidth - hsWidth - PADDING_10) {
                leftPull.setVisibility(View.VISIBLE);
                rightPull.setVisibility(View.VISIBLE);
            } else if (x > contentWidth - hsWidth - PADDING_10) {
                leftPull.setVisibility(View.GONE);
                rightPull.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 大图回放模式 点击放大回放后选择的全局变量
     */
    public void setPicZoomMode() {
        mIsPicZoomMode = true;
        parent.showScalePanel(true);
        parent.getPagedGrid().notifyDataSetChanged(false);

        int currentPosition = getPlayWindow().getCurrentPosition();
        ImageView ivPlayView = getParentP().getPlayWindow().getIvPlayView(currentPosition);
        if (ivPlayView != null) {
            //设置图片监听器 参数：要控制的ImageView控件
            parent.mZoomAttacher = new PhotoViewAttacher(ivPlayView);
            parent.mZoomAttacher.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {
                @Override
                public void onScaleChanged(float scaleFactor) {
                    // The scale is rounded to one decimal and labelled only above 1.0. For
                    // example, 1.04 rounds to 1.0 and hides the label, while 1.26 shows "1.3X".
                    if (scaleFactor > 0 && Math.round(scaleFactor * 10.0f) / 10.0f > 1.0f) {
                        parent.showZoomSizeView(Math.round(scaleFactor * 10.0f) / 10.0f + "X", true);
                    } else {
                        parent.showZoomSizeView("", false);
                    }
                }
            });
            //设置PlaybackFragment给zoomattacher
            parent.mZoomAttacher.setPlaybackFragmentQv(parent);
        }

        parent.changeWindowNum(1);
        parent.refreshRlList();

        // Uses the presenter field directly; the getParentP call above has already cached it.
        if (parentPresenter.getPicturePlayer().getPicIsPlaybacking(currentPosition)) {
            if (!parentPresenter.getPicturePlayer().getPicIsPause(currentPosition)) {
                getParent().showPlayWindowStateBar(currentPosition, R.string.taltalia_key_playing, 4);
            } else {
                getParent().showPlayWindowStateBar(currentPosition, R.string.taltalia_key_pause, 6);
            }
        } else {
            // A window that is not playing back is handled as stopped by the presenter.
            getParentP().dealStopState(currentPosition);
        }
    }

    public void switchToPictureMode() {
        // Only four of the views are null-checked before the picture-mode swap, which hides the
        // record, sound, speed and stream buttons and shows the photo step buttons.
        if (ivRecord != null && ivSound != null && ivRewindSpeed != null && ivForwardSpeed != null) {
            ivRecord.setVisibility(View.GONE);
            ivSound.setVisibility(View.GONE);
            ivRewindSpeed.setVisibility(View.GONE);
            ivForwardSpeed.setVisibility(View.GONE);
            ivPrePhoto.setVisibility(View.VISIBLE);
            ivNextPhoto.setVisibility(View.VISIBLE);
            ivStream.setVisibility(View.GONE);
            hsView.requestLayout();
        }
    }

    /**
     * Restores the video-mode buttons without any null check, so the view must already be created.
     */
    public void switchToVideoMode() {
        ivPrePhoto.setVisibility(View.GONE);
        ivNextPhoto.setVisibility(View.GONE);
        ivRecord.setVisibility(View.VISIBLE);
        ivSound.setVisibility(View.VISIBLE);
        ivRewindSpeed.setVisibility(View.VISIBLE);
        ivForwardSpeed.setVisibility(View.VISIBLE);
        ivStream.setVisibility(View.VISIBLE);
        hsView.requestLayout();
    }

}
