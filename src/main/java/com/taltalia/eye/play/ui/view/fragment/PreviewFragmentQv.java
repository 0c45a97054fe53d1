/*
 * Drives the live-preview screen: a paged grid of play windows, each bound by integer position to
 * a SubChannel in the video player's channel map and a QvPlayerCore in its core map. The fragment
 * is the View of PreviewPresenterQv. It forwards taps, swipes, PTZ drags and menu actions to
 * getP(), and the presenter calls back through the show and refresh methods to update the portrait
 * bottom panel, the landscape vertical menu, the window menu, the PTZ controller and the popups.
 * initView binds views and installs the bottom panel, setListener wires the grid, gestures and
 * device strip, and processLogic restores saved state. onResume then rebuilds the channel and core
 * maps from DeviceManager and the launch arguments before doLogical re-lays out the grid. The two
 * position-keyed maps, the play window's page, position and window count, and the isRestart flag
 * are shared state that most methods read and rewrite, so a position must refer to the same window
 * in both maps.
 */
package com.taltalia.eye.play.ui.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.alibaba.android.arouter.facade.annotation.Route;
import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.common.helper.RouterCenter;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.common.PlayVariate;
import com.taltalia.eye.play.databinding.PlayFragmentPreviewQvBinding;
import com.taltalia.eye.play.entity.PreviewMenuEnable;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.listener.impl.SimpleOperationListener;
import com.taltalia.eye.play.publico.widget.CircleWheelView;
import com.taltalia.eye.play.publico.widget.MyPtzControllerView;
import com.taltalia.eye.play.publico.widget.PTZView;
import com.taltalia.eye.play.publico.widget.PreviewLayout;
import com.taltalia.eye.play.publico.widget.VerticalMenuLayout;
import com.taltalia.eye.play.publico.widget.WindowMenuLayout;
import com.taltalia.eye.play.publico.widget.playwindow.DragDropGrid;
import com.taltalia.eye.play.publico.widget.playwindow.OnPageChangedListener;
import com.taltalia.eye.play.publico.widget.playwindow.PlayCellLayout;
import com.taltalia.eye.play.thread.RemovePlayerCoreRunnable;
import com.taltalia.eye.play.ui.adapter.AlarmOutputAdapter;
import com.taltalia.eye.play.ui.adapter.FavoriteAdapter;
import com.taltalia.eye.play.ui.adapter.HorizontalDeviceListAdapter;
import com.taltalia.eye.play.ui.adapter.IotPresetAdapter;
import com.taltalia.eye.play.ui.adapter.NewAlarmOutAdapter;
import com.taltalia.eye.play.ui.adapter.NewAlarmOutDelayAdapter;
import com.taltalia.eye.play.ui.adapter.NewNvrAlarmOutAdapter;
import com.taltalia.eye.play.ui.adapter.PlayAdapter;
import com.taltalia.eye.play.ui.contract.PreviewContractQv;
import com.taltalia.eye.play.ui.model.PreviewModelQv;
import com.taltalia.eye.play.ui.presenter.PreviewPresenterQv;
import com.taltalia.eye.play.ui.view.SelectChannelActivity;
import com.taltalia.eye.play.ui.view.SelectFavoriteChannelActivity;
import com.taltalia.eye.play.ui.view.viewstub.PreviewPtzController;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.eye.publico.database.AppDatabase;
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow;
import com.taltalia.eye.publico.dialog.item.BottomItemPopupWindow;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Favorites;
import com.taltalia.eye.publico.entity.FavoritesChannel;
import com.taltalia.eye.publico.entity.Mode;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.event.DeviceShareCancelEvent;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.event.MessageDeviceWakeEvent;
import com.taltalia.eye.publico.event.MessageLoginChangeEvent;
import com.taltalia.eye.publico.event.MessageLoginOutEvent;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.helper.FavoritesHelper;
import com.taltalia.eye.publico.listener.CallBackListener1;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.task.ThreadPool;
import com.taltalia.eye.publico.util.BarUtils;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.eye.publico.util.NetworkUtils;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.util.SystemUtil;
import com.taltalia.eye.publico.util.ToastUtils;
import com.taltalia.eye.publico.util.countDownTimer.SingletonCountDown;
import com.taltalia.eye.publico.widget.CircleFlowIndicator;
import com.taltalia.eye.publico.widget.HorizontalListView;
import com.taltalia.eye.publico.widget.dialog.CustomCountdownDialog;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvClickFilter;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvlib.util.ScreenUtil;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.qvweb.device.bean.respond.DeviceFishEyeSettingResp;
import com.taltalia.qvweb.device.entity.NewAlarmOutInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Routed under /play/preview. The generic parameters tie it to its view-binding class and
 * presenter, and implementing the contract's View lets the presenter call the show and refresh
 * callbacks below.
 */
@Route(path = "/play/preview")
public class PreviewFragmentQv extends PlayWindowBaseFragmentQv<PlayFragmentPreviewQvBinding, PreviewPresenterQv> implements PreviewContractQv.View {
    /**
     * Bounds for the ratio of the smaller to the larger drag component in handlePtzOperation. A
     * ratio above DEGREE_ORIGIN and at most DEGREE_HALF is handled as a straight move. A ratio
     * above DEGREE_HALF and at most DEGREE_FINAL is handled as a diagonal move.
     */
    public static final float DEGREE_ORIGIN = 0.0F;
    public static final float DEGREE_HALF = 0.404F;
    public static final float DEGREE_FINAL = 1.0F;
    public static final int SCROLL_CONTROL_CLOUD_FLAG = 10;
    /**
     * Last straight-direction PTZ command sent during a drag. handlePtzOperation compares against
     * it, so a steady drag in one direction sends that command once instead of on every scroll
     * event. Diagonal commands neither read nor update it. Finger-up handlers reset it to 4, its
     * starting value, so the next drag sends again.
     */
    private byte mCurrPtzCmd = 4;
    /**
     * Gates doLogical: while false, the next doLogical only sets it to true and returns before
     * re-laying out windows. processLogic sets it; onActivityResult and onDestroyView clear it.
     */
    private boolean isRestart = false;
    private BaseBottomPopupWindow alarmOutDialog;
    private SimpleOperationListener mWindowOperationListener;
    protected ViewGroup bottomLayout;
    private RelativeLayout mFunctionLayout;
    private MyDialog2 ptzReSetDialog;
    private ImageView mIvBack;
    /**
     * Set by PlayWindowGestureListener.onScroll when a PTZ drag starts inside the overlay on a
     * playing channel. The grid's up callback and the touch listener's ACTION_UP both check it to
     * send command 4 once, reset mCurrPtzCmd and hide the overlay.
     */
    private boolean isPtzCommandExecute = false;
    private MyDialog2 ptzPresetAllInfoDialog;
    private IotPresetAdapter presetAdapter;
    private PreviewPtzController ptzController;
    private BaseBottomPopupWindow mTalkTypePopWindow;
    private BottomItemPopupWindow mFaceComparePopWindow;
    private BaseBottomPopupWindow mPresetListWindow;
    private BaseBottomPopupWindow mSelectDelayWindow;

    private BaseBottomPopupWindow newAlarmOutDialog;
    /**
     * Read from the device_is_four_iot launch argument in initView. When true, selectSingleChannel
     * does nothing, and the stream button stays clickable in multi-window layouts.
     */
    private boolean isFourIot;
    /**
     * Recreated on every wake event, so hideAllDialog only reaches the most recent instance.
     */
    private CustomCountdownDialog awakenDialog;

    /**
     * Main-thread handler for delayed work. Message 1299 clears every window, stops playback and
     * resets the page dots to one page. 1300 carries a device cid in obj and starts loading that
     * device's full info. 1638 syncs the cloud-mode button with the play window's PTZ state.
     * Runnables posted from page changes and grid loads also run here, and onDestroyView removes
     * everything pending.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1299:
                    getP().clearAllView();
                    getP().stopAll(false,false);
                    showPageIndicatorView(1, getPlayWindow().getCurrentPage());
                    break;
                case 1300:
                    // obj is the cid string set by updateChannelMapAndPcMap. A cid DeviceManager
                    // no longer knows is ignored.
                    final Device device1 = DeviceManager.getDevice(msg.obj.toString());
                    if (device1 != null){
                        // The result callback is empty; the request's outcome is not used on this
                        // screen.
                        DeviceHelper.getInstance().getDeviceAllInfo(device1, new SimpleLoadListener() {
                            @Override
                            public void onResult(int errCode) {

                            }
                        });
                    }
                    break;
                case 1638:
                    operationListener.operateCloudMode(getPlayWindow().isPtzMode());
                    break;
            }
        }
    };

    @Override
    public PreviewPresenterQv createPresenter() {
        // Each view creation gets a fresh model and presenter bound to this fragment; getP()
        // returns it afterwards.
        return new PreviewPresenterQv(new PreviewModelQv(), this);
    }

    /**
     * Created in setListener with PlayWindowGestureListener. The grid's touch listener feeds it
     * events only while the play window is in PTZ mode.
     */
    private GestureDetector gestureScanner;

    PreviewLayout llPreviewLayout;
    MyPtzControllerView mpcPtz;
    private LinearLayout lWindow;
    private LinearLayout lDirection;
    private FrameLayout flTalkTimer;
    HorizontalListView hlvDevListView;
    ProgressBar progressDev;
    ImageView ivRefreshDev;
    /**
     * Backs the horizontal device strip. changeTopDevBgColor keeps its selected position in step
     * with the focused window's device.
     */
    private HorizontalDeviceListAdapter horizonDevListAdapter = null;
    private FavoriteAdapter favoritesAdapter;
    /**
     * The same list instance is handed to the strip adapter. showGetTopDeviceListSucceed refills
     * it in place so the adapter's reference stays valid.
     */
    private List<Device> mAllDeviceList = new ArrayList<>();
    /**
     * Reloaded from AppDatabase by refreshFavoritesData. Item positions in the favorites adapter
     * index into whichever list this field currently holds.
     */
    private List<Favorites> favoritesList;

    /**
     * Click filter with a 500 ms window, triggered when the PTZ controller reports that it is
     * showing a dialog.
     */
    private QvClickFilter filterPause = new QvClickFilter(500L);
    /**
     * Overlay placed on the current cell in PTZ mode. updatePtzView moves it between cells, and
     * PTZ drags only steer the camera when they start inside its bounds.
     */
    private PTZView ptzView;
    private boolean isLogOut = false;
    /**
     * Cleared inside setFullScreen's posted layout callback after the grid is measured;
     * setRefreshScreen sets it from outside.
     */
    private boolean isRefreshScreen = false;
    View  bottomMenuLayout;
    VerticalMenuLayout mVerticalMenu;
    WindowMenuLayout llWindowMenu;
    View layoutDevList;
    /**
     * Child fragment holding the portrait bottom menu. initView creates a new one every time the
     * view is built, after removing any restored copy.
     */
    private BottomMenuPanel bottomMenu;
    CircleFlowIndicator indicator;
    /**
     * Dialog hosting the favorites list. setFolderList dismisses it after a tap or quick preview,
     * and hideAllDialog closes it.
     */
    private Dialog alertDialog;
    Chronometer chTalk;
    TextView tvSpeed;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageAccountChangeEvent(MessageLoginChangeEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageAccountChangeEvent(MessageLoginOutEvent event) {
        isLogOut = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceInfoUpdateEvent(MessageDeviceChangeEvent event) {
        // Events without a cid are dropped before reaching the presenter. The same rule applies to
        // share-cancel events below.
        if (event != null && !TextUtils.isEmpty(event.getUid())) {
            getP().updateDeviceInfo(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceShareCancelEvent(DeviceShareCancelEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getUid())) {
            getP().shareCancel(event.getUid());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceWakeEvent(MessageDeviceWakeEvent event) {
        // Acts only while the fragment is visible and only when the focused window's device is a
        // multi four-IoT category device. Other devices and hidden states ignore the wake event.
        if (!isVisible()) {
            return;
        }
        Device device = DeviceManager.getDevice(getCurrentPc().getCid());
        if (device == null || !device.isMultiFourIotForCategory()) {
            return;
        }
        awakenDialog = new CustomCountdownDialog(getActivity());
        awakenDialog.setTitle(getString(R.string.key_Reminder));
        awakenDialog.setDefaultIP(getString(R.string.key_wake_device_tip));
        // Confirming leaves preview for the device list. The countdown finishing below does the
        // same.
        awakenDialog.setPositiveClickListener(new CustomCountdownDialog.onPositiveClickListener() {
            @Override
            public void onClick() {
                mainService.switchFunction(AppVariate.fragmentTagDeviceList);
                awakenDialog.dismiss();
            }
        });
        // Cancelling sends the wake request without using its result, closes the dialog, and
        // rebuilds preview from the device's fish-eye-enabled channels through refreshPreview.
        awakenDialog.setNegativeClickListener(new CustomCountdownDialog.onNegativeClickListener() {
            @Override
            public void onClick() {
                DeviceManager.deviceAwaken(device, new SimpleLoadListener() {
                    @Override
                    public void onResult(int errCode) {
                    }
                });
                awakenDialog.dismiss();
                refreshPreview();
            }
        });
        awakenDialog.setCountDownListener(new CustomCountdownDialog.onCountDownListener() {
            @Override
            public void onFinish() {
                mainService.switchFunction(AppVariate.fragmentTagDeviceList);
                awakenDialog.dismiss();
            }
        });
        // Not cancelable, so the dialog ends only through one of the two buttons or the countdown.
        awakenDialog.setCancelable(false);
        awakenDialog.show();
    }

    @Override
    public void showFrameRateView(int bitrate) {
        if (!isAdded() || isHidden() || tvSpeed == null) {
            return;
        }
        String speed = getString(R.string.preview_stream_bit_rate, bitrate);
        if (!tvSpeed.getText().toString().equals(speed)) {
            tvSpeed.setText(speed);
        }
    }

    @Override
    @Deprecated
    public void showFrameRateView(int frameRate, int bitrate) {
        if (!isAdded() || isHidden() || tvSpeed == null) {
            return;
        }
        String speed = getString(R.string.speed, frameRate, bitrate);
        if (!tvSpeed.getText().toString().equals(speed)) {
            tvSpeed.setText(speed);
        }
    }

    @Override
    public void showAllStopIconView(boolean isAllStop) {
        if (isAllStop) {
            operationListener.operateCloseOrPlay(false);
            mVerticalOperationListener.operateCloseOrPlay(false);
        }else{
            operationListener.operateCloseOrPlay(true);
            mVerticalOperationListener.operateCloseOrPlay(true);
        }
    }

    @Override
    public void showAllStopSwitchView(boolean isAllStop) {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        operationListener.operateSound(false);
        operationListener.operateMic(false);
        operationListener.operateRecord(false);
        mVerticalOperationListener.operateRecord(false);
        getP().restoreWindowNumSwitchMenu();
        operationListener.enableSmartLight(true);
        operationListener.enableAlarmOut(true);
    }

    @Override
    public void showWaitAcceptShareDialog(final Context context,final Device device) {
        final Dialog dialog = new Dialog(context, R.style.public_dialog_normal);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_checkbox, null);
        TextView tvContent = view.findViewById(R.id.public_tv_content);
        CheckBox mCheckBox = view.findViewById(R.id.cb_taltalia_key_noLongerRemind);
        Button btnNegatvie = view.findViewById(R.id.public_btn_negative);
        Button btnPositive = view.findViewById(R.id.public_btn_positive);

        mCheckBox.setVisibility(View.GONE);
        mCheckBox.setChecked(false);
        tvContent.setText(String.format(getString(R.string.key_share_request_info), device.getMemoName(), device.getDeviceName()));
        btnNegatvie.setText(R.string.taltalia_key_share_ignore);
        btnPositive.setText(R.string.key_accept);

        btnNegatvie.setOnClickListener(view1 -> {
            getP().setDeviceShareStatus(device.getCid(), false);
            dialog.dismiss();
        });

        btnPositive.setOnClickListener(view12 -> {
            getP().setDeviceShareStatus(device.getCid(), true);
            dialog.dismiss();
        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Shows only the first pending share; an empty list does nothing. It runs after the top device
     * list loads, so each reload can show the next pending request.
     */
    private void dealWaitAcceptShareDevice() {
        if (DeviceManager.getWaitAcceptShareDevList().size() <= 0) { return; }
        Device device = (Device) DeviceManager.getWaitAcceptShareDevList().get(0);
        showWaitAcceptShareDialog(getContext(), device);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isRestart = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void refreshFavoritesData() {
        // Reread each time so adapters see renames and deletions made through FavoritesHelper.
        favoritesList = AppDatabase.getAllFavorites();
    }

    /**
     * Fills a favorites picker with a new adapter on each call. A tap adds the given channel to
     * that folder. A long press opens rename or delete. The quick-preview icon replaces all
     * windows with the folder's channels. alertDialog is dismissed after a tap or a quick preview.
     */
    public void setFolderList(RecyclerView rvFavoritesList, SubChannel subChannel) {
        refreshFavoritesData();
        favoritesAdapter = new FavoriteAdapter(favoritesList);
        favoritesAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A null channel only shows a failure message. A channel already in the chosen folder
            // is reported instead of saved again.
            if (subChannel == null) {
                showMessage(R.string.key_floder_shibai);
            } else {
                Favorites favorites = favoritesList.get(position);
                if (AppDatabase.alreadyExisted(favorites, subChannel)) {
                    showMessage(R.string.key_share_device_exist);
                } else {
                    new FavoritesChannel(favorites, subChannel).save();
                    showMessage(R.string.taltalia_key_collection_success);
                }
            }
            if (alertDialog != null) { alertDialog.dismiss(); }
        });
        favoritesAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            FavoritesHelper.getInstance().modifyFavorites(mContext, favoritesList.get(position), null, new FavoritesHelper.OnModifyFavorite() {
                @Override
                public void onDeleteFavorites() {
                    // Both callbacks reload from the database and hand the new list to the
                    // adapter, because refreshFavoritesData replaces the field with a different
                    // list instance.
                    refreshFavoritesData();
                    favoritesAdapter.setNewData(favoritesList);
                }
                @Override
                public void onModifyName() {
                    refreshFavoritesData();
                    favoritesAdapter.setNewData(favoritesList);
                }
            });
            // Consumes the long press so it does not also count as a click.
            return true;
        });
        favoritesAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (favoritesAdapter != null) {
                if (view.getId() == R.id.iv_quick_preview) {
                    // The folder's stored channels are resolved to SubChannels. An empty result
                    // shows a message and leaves the current windows untouched.
                    List<FavoritesChannel> favoritesChannelList = AppDatabase.getAllFavoritesChannelByFavoritesId(favoritesAdapter.getItem(position));
                    List<SubChannel> mSubChannelList = DeviceManager.getSubChannelListFromFavoritesChannelList(favoritesChannelList, true);
                    if (mSubChannelList.size() <= 0){
                        showMessage(R.string.play_favorite_empty);
                        return;
                    }
                    // Follows the same sequence as a multi-select result in onActivityResult: mark
                    // playing, switch to multiple choice, rebuild the channel map from position 0,
                    // and reload the current window count starting at position 0.
                    operationListener.operateCloseOrPlay(true);
                    getP().setDevChoiceMode(ChoiceMode.MULTIPLE);
                    initPlayWindowStatus(mSubChannelList);
                    getPlayWindow().setWindowNum(getPlayWindow().getWindowNum(), 0, true, true, -1);
                    if (alertDialog != null) { alertDialog.dismiss(); }
                }
            }
        });
        rvFavoritesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFavoritesList.setHasFixedSize(true);
        rvFavoritesList.setAdapter(favoritesAdapter);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitlebar.bringToFront();
        llPreviewLayout = binding.rlPreview;
        layoutDevList = binding.layoutDevList;
        tvSpeed = binding.tvSpeed;
        mIvBack = binding.ivBack;
        bottomMenuLayout = binding.menuLayoutContainer;
        mVerticalMenu = binding.menuVertical.getRoot();
        llWindowMenu = binding.previewLlWindowMenu.getRoot();
        indicator = binding.indicator;
        mpcPtz = binding.mpcView;
        hlvDevListView = binding.hlvDevList;
        progressDev = binding.progressDev;
        ivRefreshDev = binding.ivRefreshDev;
        flTalkTimer = binding.flTalkTimer;
        chTalk = binding.clTalkTimer.chTalker;
        ptzView = new PTZView(getActivity());

        // The back target depends on global flags checked in order. A preview opened from playback
        // returns through the presenter. One opened from the alarm search list uses onBackPressed.
        // One opened from the alarm list returns there and clears that flag. Any other case shows
        // the device list.
        setTitlebar(getString(R.string.key_preview), R.drawable.publico_selector_btn_back, v -> {
            if (AppVariate.isPlaybackJumpPreview) {
                getP().previewJumpPlaybackSwitch();
            } else if (AppVariate.isAlarmSearchListToPreview) {
                onBackPressed();
            } else if (AppVariate.isAlarmToPreview) {
                mainService.switchFunction(AppVariate.fragmentTagAlarmList);
                AppVariate.isAlarmToPreview = false;
            } else {
                mainService.switchFunction(AppVariate.fragmentTagDeviceList);
            }
        });
        setTitlebarRightBtn(R.drawable.selector_add_dev, v -> {
            // TV devices get a toast instead of the scanner. Otherwise the scan screen opens for a
            // result with request code 204, which reaches onActivityResult's non-100 branch and
            // only resets choice mode.
            if (Constants.isTvDevice) {
                ToastUtils.showL(R.string.key_tv_mode_support);
                return;
            }
            RouterCenter.INSTANCE.navigationActivityForResult((Activity) mContext, "/qvcode/scan", 204);
        });

        // 重建时移除旧的底部菜单
        if (savedInstanceState != null) {
            // A restored fragment brings back its earlier panel under the class-name tag. Removing
            // it leaves only the new panel created below in the menu container.
            bottomMenu = (BottomMenuPanel) getChildFragmentManager().findFragmentByTag(BottomMenuPanel.class.getSimpleName());
            if (bottomMenu != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(bottomMenu);
                transaction.commit();
                bottomMenu = null;
            }
        }
        // The four-IoT flag is handed to both the bottom panel and the vertical menu before the
        // panel is shown and both menus are attached to this fragment.
        bottomMenu = new BottomMenuPanel();
        Bundle arguments = getArguments();
        if (arguments != null) {
            isFourIot = arguments.getBoolean("device_is_four_iot");
            bottomMenu.setIsIot(isFourIot);
            mVerticalMenu.setIsIot(isFourIot);
        }
        showFragment(R.id.menu_layout_container, bottomMenu);
        mVerticalMenu.attachFragment(this);
        llWindowMenu.attachFragment(this);

        // The strip is 60 dp tall when the preview device list is enabled. Otherwise it shrinks to
        // the grid's vertical top-margin dimension.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutDevList.getLayoutParams();
        if (AppConfig.IS_SUPPORT_PREVIEW_DEV_LIST) {
            layoutParams.height = ConvertUtils.dp2px(getActivity(), 60);
        } else {
            layoutParams.height = (int) getResources().getDimension(R.dimen.play_paged_grid_margin_top_vertical);
        }
        layoutDevList.setLayoutParams(layoutParams);
    }

    @Override
    public void jumpToSelectChannelView(ChoiceMode choiceMode) {
        isSelectingChannel = true;
        getP().setDevChoiceMode(choiceMode);
        Intent intent = new Intent(getActivity(), SelectChannelActivity.class);
        intent.putExtra("choiceMode", choiceMode);
        intent.putExtra("checkZeroChannelAbility", true);
        intent.putParcelableArrayListExtra("selectDevs", (ArrayList) getVideoPlayer().getChannelCardList());

        PlayVariate.Companion.setPlayWindow(getPlayWindow());
        PlayVariate.Companion.setVideoPlayer(getVideoPlayer());

        startActivityForResultWithTransition(intent, 100);
    }

    @Override
    public void jumpToSelectFavoriteChannelView() {
        isSelectingChannel = true;
        getP().setDevChoiceMode(ChoiceMode.SINGLE);
        if (getPlayWindow().isPtzMode()) {
            getPlayWindow().setPlayMode(0);
            getPlayWindow().setLastWindowNum(1);
            showPtzModeSwitchView(false);
        }
        Intent intent = new Intent(getActivity(), SelectFavoriteChannelActivity.class);
        intent.putExtra("choiceMode", ChoiceMode.SINGLE);

        PlayVariate.Companion.setPlayWindow(getPlayWindow());
        PlayVariate.Companion.setVideoPlayer(getVideoPlayer());

        startActivityForResultWithTransition(intent, 100);
    }

    @Override
    public void jumpToSelectFaceDatabaseView(int faceMode) {
    }

    @Override
    public void jumpToFaceDatabaseListView() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isSelectingChannel = false;
        isRestart = false;

        if (requestCode == 100 && data != null) {

            ArrayList<ChannelCard> selectList = data.getParcelableArrayListExtra("selectedDevices");
            List<SubChannel> deviceList = DeviceManager.getSubChannelListFromChannelCardList(selectList, true);
            // The menu enable state and the play button are refreshed before the size check, so an
            // empty selection still updates them.
            showBottomMenuEnableState(getP().getBottomMenuEnableState());
            operationListener.operateCloseOrPlay(true);

            if (deviceList.size() <= 0) { return; }

            if (resultCode == 200) {
                getP().setDevChoiceMode(ChoiceMode.MULTIPLE);
                initPlayWindowStatus(deviceList);
                getPlayWindow().setWindowNum(getPlayWindow().getWindowNum(), 0, true, true, -1);
            } else if (resultCode == 201) {
                // For a single replacement, player items and smart-light data are cleared because
                // the focused window's channel changes. If every window was stopped, the channel
                // map is emptied so the chosen channel starts alone.
                getVideoPlayer().getPlayerItemMap().clear();
                getVideoPlayer().getSmartList().clear();
                getVideoPlayer().getSmartLightAbility().clear();
                SubChannel subChannel = deviceList.get(0);
                if (subChannel == null) { return; }
                subChannel.setStop(false);
                if (getPlayWindow().isAllStop()) {
                    getVideoPlayer().getChannelMap().clear();
                    getPlayWindow().setAllStop(false);
                }
                final int position;
                // A single-window layout targets lastGlobalPos; otherwise the focused cell is
                // used. Example: four windows with cell 2 focused give position 2.
                if (getPlayWindow().getWindowNum() == 1) {
                    position = getPlayWindow().getLastGlobalPos();
                } else {
                    position = getPlayWindow().getCurrentPosition();
                }
                // Another window already showing the same channel, matched by equal name and cid,
                // is removed from the map. Its recording and core are stopped so the channel is
                // not played twice. The loop ends at the first match or at the first null channel.
                Iterator iterator = getVideoPlayer().getChannelMap().keySet().iterator();
                while (iterator.hasNext()) {
                    Integer currentPosition = (Integer) iterator.next();
                    SubChannel channel = getVideoPlayer().getChannelMap().get(currentPosition);
                    if (channel == null) { break; }
                    if (subChannel.getName().equals(channel.getName()) && subChannel.getCid().equals(channel.getCid())) {
                        int pos = currentPosition;
                        iterator.remove();
                        QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(currentPosition);
                        if (pc != null) {
                            getP().stopRecord(pos, pc);
                            getP().stopPlayerCore(pc, true);
                        }
                        break;
                    }
                }
                // The core already at the target position is also stopped so it can restart with
                // the new channel when setWindowNum reloads from that position.
                getVideoPlayer().setChannel(position, subChannel);
                QvPlayerCore pc = getVideoPlayer().getQvPc(position);
                if (pc != null) {
                    getP().stopRecord(position, pc);
                    getP().stopPlayerCore(pc, true);
                }
                LogUtil.i("device list.size = " + getVideoPlayer().getChannelMap().size() + ";currentPage="
                        + getPlayWindow().getCurrentPage() + ";position=" + position);
                getPlayWindow().setWindowNum(getPlayWindow().getWindowNum(), position, true, true, mPlayAdapter.pageCount());
            }
        } else {
            getP().setDevChoiceMode(ChoiceMode.MULTIPLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            showZoomSizeView("", false);

            showOrHideAllSvPlayView(false);
            onPause();
            getP().stopAll(true,true);
            hideAllDialog();
        } else {
            onResume();
        }
    }

    @Override
    public void onResume() {
        LogUtil.d("PreviewFragment onResume");
        super.onResume();
        if (isHidden()) {
            return;
        }

        // 多画面时仅四目设备可点击码流按钮
        if (getPlayWindow().getWindowNum() > 1){
            bottomMenu.ivStream.setClickable(isFourIot);
        }else {
            bottomMenu.ivStream.setClickable(true);
        }

        showOrHideAllSvPlayView(true);
        // After first load, or when devices are already cached, the maps are rebuilt at once. With
        // an empty cache on first load, the device list is fetched on an IO thread and the maps
        // are built on the main thread when it arrives. preConnect runs only on that path.
        if (!AppVariate.isFirstLoadPreview) {
            updateChannelMapAndPcMap();
            doLogical();
        } else {
            if (DeviceManager.getDeviceList().size() > 0) {
                updateChannelMapAndPcMap();
                doLogical();
            }else{
                showLoading();
                SdkDeviceCoreHelper.getInstance()
                        .queryDeviceList(false,false)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CustomObserver<AppComResult<List<Device>>>((BasePresenter) getP()) {
                            @Override
                            public void onCustomNext(@NonNull AppComResult<List<Device>> data) {
                                super.onCustomNext(data);

                                hideLoading();
                                getP().preConnect();
                                updateChannelMapAndPcMap();
                                doLogical();
                            }
            });
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        QvOpenSDK.getInstance().setBluetoothEnable(requireActivity().getClass().getSimpleName(), false);
        showOrHideAllSvPlayView(false);
        getP().stopAll(true, true);
        hideAllDialog();
    }

    @Override
    public void setAbove(View view, boolean isPortrait) {
        super.setAbove(view, isPortrait);

        if (view == null) return;
        if (isPortrait) {
        } else {
            if (view == tvSpeed) {
                RelativeLayout.LayoutParams speedParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                speedParams.topMargin = 20;
            }
        }
    }

    @Override
    public void setBelow(View view, boolean isPortrait) {
        super.setBelow(view, isPortrait);
        if (isPortrait) {
        } else {
            if (view == tvSpeed) {
                RelativeLayout.LayoutParams speedParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                speedParams.topMargin = 20;
            }
        }
    }

    @Override
    public void onStartLoadPagedGrid(int currentPage) {
        getPlayWindow().setCurrentPage(mPagedGrid.currentPage());
        getP().preparePcList(currentPage);
    }

    /**
     * Shared tail of onResume, refreshPreview and the first-load fetch. It clears the first-load
     * flag, corrects the sub menu, may warn about mobile data, resets the rate label to 0 and
     * refreshes the device strip. The window re-layout after the isRestart check runs only when
     * the flag was already true; when it was false, the call just sets it.
     */
    private void doLogical() {
        AppVariate.isFirstLoadPreview = false;
        getP().correctSubMenuState(false);

        // The mobile-data warning appears only when the user has not already chosen to continue,
        // preview or playback is active, and the available network is mobile.
        if (!Constants.isClickedContinue && AppVariate.isInPreviewOrPlaybackModule) {
            if (mContext != null && NetworkUtils.isNetworkAvailable(mContext) && NetworkUtils.isMobileConnected(mContext)) {
                if (mainService != null) {
                    mainService.showNetworkChangeDialog();
                }
            }
        }

        showFrameRateView(0);

        LogUtil.i("preview onResume");
        LogUtil.i("pclist.size=" + getVideoPlayer().getQvPcMap().size() + "player=" + getVideoPlayer());

        if (AppConfig.IS_SUPPORT_PREVIEW_DEV_LIST) {
            getP().queryDeviceList();
        }

        if (!isRestart) {
            isRestart = true;
            return;
        }

        // Reloads the current window count at the focused position and syncs both menus. Each
        // position that has a core is marked not stopped and gets its image view laid out again.
        if (getPlayWindow() != null) {
            getPlayWindow().setWindowNum(getPlayWindow().getWindowNum(),
                    getPlayWindow().getCurrentPosition(), true, true, -1);
            bottomMenu.refreshWndNum(getPlayWindow().getWindowNum());
            mVerticalMenu.refreshWndNum(getPlayWindow().getWindowNum());
            Iterator iterator = getVideoPlayer().getQvPcMap().keySet().iterator();
            while (iterator.hasNext()) {
                Integer currentPosition = (Integer) iterator.next();
                setDeviceStop(currentPosition, false);
                setPlayViewLayout(currentPosition);
            }
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
        isRestart = true;
        if (!AppVariate.isFromAlarmOrDeviceFrg) {
            getP().restoreLastPreviewStateMessage();
        } else {
            AppVariate.isFromAlarmOrDeviceFrg = false;
        }
    }

    @Override
    public void onCompleteLoadPagedGrid(boolean isLoadMore) {
        mHandler.postDelayed(() -> {
            mPagedGrid.setChildDoubleTap(false);
        }, 150);

        boolean isPtzMode = getPlayWindow().isPtzMode();
        LogUtil.i("Preview onCompleteLoadPagedGrid isPtzMode = " + isPtzMode);
        mPagedGrid.setScrollAble(!isPtzMode);
        if (AppConfig.IS_MOVE_PTZ_BTN_TO_BOTTOM && isPtzMode && getPlayWindow().getWindowNum() == 1) {
            updatePtzView(getCurrentPcGlobalPos());
        }

        if (!AppVariate.isFirstLoadPreview) {
            if (getP().getIsChangeScreen()) {
                getP().setIsChangeScreen(false);
            } else if (isLoadMore) {
                getP().startPlay();
            }
        }
    }

    @Override
    public void updatePlayAdapterParam(boolean isReload, int pageSum) {
        super.updatePlayAdapterParam(isReload, pageSum);
        // Page dots follow the adapter's page count once the base class has updated the adapter.
        showPageIndicatorView(mPlayAdapter.pageCount(), getPlayWindow().getCurrentPage());
    }

    @Override
    @RequiresApi(api = 24)
    public void refreshPreview() {
        Device device = DeviceManager.getDevice(getCurrentPc().getCid());

        getVideoPlayer().getChannelMap().clear();
        if (device != null){
            List<SubChannel> subChannelList = device.getSubChannelList().stream().filter(t -> t.isFishEyeEnable).collect(Collectors.toList());
            for (int i = 0; i < subChannelList.size(); i++){
                if (i == 0){
                    SubChannel subChannel = subChannelList.get(0);
                    if (subChannel!=null){
                        // The bottom menu's cid follows the first kept channel.
                        getBottomMenu().cId = subChannel.getCid();
                    }
                }

                    SubChannel tempSubChannel = subChannelList.get(i);
                    // Each kept channel takes server parameters from DeviceManager's copy when one
                    // exists. An existing core at the same index is reused, so only positions
                    // without a core get a new QvPlayerCore.
                    SubChannel channel = DeviceManager.getSubChannel(device.getCid(), tempSubChannel.getId());
                    tempSubChannel.setStop(false);
                    getVideoPlayer().getChannelMap().put(i, tempSubChannel);
                    if (channel != null){
                        tempSubChannel.refreshServerParamInfo(channel);
                    }

                    if (getVideoPlayer().getQvPcMap().get(i) == null) {
                        QvPlayerCore core = new QvPlayerCore();
                        getVideoPlayer().getQvPcMap().put(i, core);
                    }
            }
            doLogical();
        }
    }

    /**
     * 刷新分页栏小圆点
     */
    @Override
    public void showPageIndicatorView(int pageSum, int currentPage) {
        indicator.initData(pageSum, currentPage);
    }

    @Override
    public void changeWindowNum(int windowNum) {
        if (ScreenUtils.isPortrait(mContext)) {
            operationListener.operateWhichCheck(windowNum);
            getVerticalMenu().refreshWndNum(windowNum);
        } else {
            getBottomMenu().refreshWndNum(windowNum);
            mVerticalOperationListener.operateWhichCheck(windowNum);
        }
    }

    @Override
    public void setFullScreen(final boolean isFullScreen) {
        RelativeLayout childFrameLayout = (RelativeLayout) bottomLayout.getChildAt(0);
        mPagedGrid.getHideOrShowListener().showOrHide(isFullScreen);
        if (isFullScreen) {
            getTitlebar().setVisibility(AppVariate.isPadMode ? View.VISIBLE : View.GONE);
            setAlpha(bottomLayout, true, true);
            bottomLayout.getBackground().setAlpha(0);
            childFrameLayout.setBackgroundColor(getResources().getColor(R.color.play_bottom_menu_bg_landscape));
            mFunctionLayout.setBackgroundColor(Color.TRANSPARENT);
            setBelow(tvSpeed, false);
            tvSpeed.setBackgroundColor(getResources().getColor(R.color.play_bottom_menu_bg_landscape));
            setBelow(indicator, false);

            ViewGroup.LayoutParams params = mFunctionLayout.getLayoutParams();
            ((RelativeLayout.LayoutParams) params).height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mFunctionLayout.setVisibility(View.GONE);
            bottomMenu.dismissPopupWindow();
            layoutDevList.setVisibility(View.GONE);
            // In PTZ mode the on-screen controller and its dialogs are dropped, PTZ mode is
            // switched off through the presenter, and the bottom panel is told to show its PTZ
            // view.
            if (getPlayWindow().isPtzMode()) {
                ptzController.setVisibility(View.GONE);
                ptzController.hideDialog();
                getP().closePtzModeSwitch();
                bottomMenu.showPtzView(true);
            }
            RelativeLayout.LayoutParams paramsZs = (RelativeLayout.LayoutParams) binding.flZoom.getLayoutParams();
            // The zoom label sits 50 dp from the top in full screen and 20 dp otherwise.
            paramsZs.topMargin = ConvertUtils.dp2px(mContext, 50);
            binding.flZoom.setLayoutParams(paramsZs);
            mIvBack.setVisibility(View.VISIBLE);
        } else {
            invalidateTitleBar();
            bottomMenuLayout.setVisibility(View.VISIBLE);
            mFunctionLayout.setVisibility(View.VISIBLE);
            getTitlebar().setVisibility(View.VISIBLE);
            tvSpeed.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            setAlpha(bottomLayout, false, true);
            setAlpha(mFunctionLayout, false, false);
            childFrameLayout.setBackgroundColor(Color.TRANSPARENT);
            setBelow(tvSpeed, true);
            tvSpeed.setBackgroundColor(getResources().getColor(R.color.transparent));
            setBelow(indicator, true);

            ViewGroup.LayoutParams params = mFunctionLayout.getLayoutParams();
            ((RelativeLayout.LayoutParams) params).height = getResources().getDimensionPixelOffset(R.dimen.second_menu_height);
            mVerticalMenu.dismissPopupWindow();
            layoutDevList.setVisibility(View.VISIBLE);
            mIvBack.setVisibility(View.GONE);
            if (getPlayWindow().isPtzMode()) {
                // The PTZ ability list is looked up by the key cid:channelNo. The controller is
                // hidden only when the list has more than six entries and entry 6 is nonzero; it
                // is shown otherwise, including when no list exists.
                String currDevice = getCurrentPc().getCid() + ":" + getCurrentPc().getChannelNo();
                List<Integer> deviceAbility = DeviceManager.getInstance().getDeviceEnablePtzStateMap().get(currDevice);
                if (deviceAbility == null) {
                    ptzController.setVisibility(View.VISIBLE);
                } else if (deviceAbility.size() > 6 && deviceAbility.get(6) != 0) {
                    ptzController.setVisibility(View.GONE);
                } else {
                    ptzController.setVisibility(View.VISIBLE);
                }
                getP().closePtzModeSwitch();
                bottomMenu.showPtzView(false);
            }
            RelativeLayout.LayoutParams paramsZs = (RelativeLayout.LayoutParams) binding.flZoom.getLayoutParams();
            paramsZs.topMargin = ConvertUtils.dp2px(mContext, 20);
            binding.flZoom.setLayoutParams(paramsZs);
        }

        if (tvSpeed != null) {
            tvSpeed.setTextColor(isFullScreen?Color.WHITE: getResources().getColor(R.color.play_play_state_text));
        }

        hideAllDialog();
        showSecondMenuView(getP().getSecondMenuType(), !isFullScreen);

        LogUtil.i("currentPage=" + getPlayWindow().getCurrentPage());
        // Posted so it runs after layout, when the grid's width and height reflect the new
        // orientation. Those sizes are stored globally for the play windows. A screen change or
        // entering full screen reloads the grid, passing whether PTZ mode is off, and returns to
        // the saved page.
        mPagedGrid.post(() -> {
            int width = mPagedGrid.getWidth();
            int height = mPagedGrid.getHeight();
            AppVariate.setPlayWindowWidth(width);
            AppVariate.setPlayWindowHeight(height);

            if ((getP() != null && getP().getIsChangeScreen()) || isFullScreen) {
                mPagedGrid.notifyDataSetChanged(!getPlayWindow().isPtzMode());
                mPagedGrid.restoreCurrentPage(getPlayWindow().getCurrentPage());
            }

            if (isRefreshScreen) {
                isRefreshScreen = false;
            }
        });
        // On a screen change both menus resync the window count, and each window with a core has
        // its image view laid out again.
        if (getP() != null && getP().getIsChangeScreen()) {
            bottomMenu.refreshWndNum(getPlayWindow().getWindowNum());
            mVerticalMenu.refreshWndNum(getPlayWindow().getWindowNum());
            Iterator iterator = getVideoPlayer().getQvPcMap().keySet().iterator();
            while (iterator.hasNext()) {
                Integer position = (Integer) iterator.next();
                setPlayViewLayout(position);
            }
        }

        // Open talk-type and face popups are closed and rebuilt so they use the new orientation's
        // size.
        if (mTalkTypePopWindow != null && mTalkTypePopWindow.isShowing()) {
            mTalkTypePopWindow.dismiss();
            showTalkDevTypeSelectPopView();
        }
        if (mFaceComparePopWindow != null && mFaceComparePopWindow.isShowing()) {
            mFaceComparePopWindow.dismiss();
            showFaceMenuPopView();
        }

        LogUtil.i("screen  on scroll");
        bottomMenu.onScroll(0);
    }

    @Override
    public void setLongClickEnable(Boolean longClickEnable) {
        mPagedGrid.setLongClickEnable(longClickEnable);
    }

    @Override
    protected PlayFragmentPreviewQvBinding getViewBinding(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return PlayFragmentPreviewQvBinding.inflate(inflater, container, false);
    }

    public void invalidateTitleBar() {
        // Resets the title bar to action bar height plus status bar height. The first child gets
        // the status bar height and the last child the action bar height. Example: 147 px and 63
        // px give a 210 px bar.
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
        int actionBarHeight = getResources().getDimensionPixelSize(typedValue.resourceId);

        mTitlebar.measure(0, 0);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitlebar.getLayoutParams();

        View titleView = mTitlebar.getChildAt(mTitlebar.getChildCount() - 1);
        View statusBarView = mTitlebar.getChildAt(0);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
        params.height = actionBarHeight;
        titleView.setLayoutParams(params);
        params2.height = BarUtils.getStatusBarHeight();
        statusBarView.setLayoutParams(params2);
        layoutParams.height = actionBarHeight + BarUtils.getStatusBarHeight();
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        mTitlebar.setLayoutParams(layoutParams);
    }

    /**
     * The host sets bottomLayout and mFunctionLayout here. setFullScreen uses both views.
     */
    public void setBottomLayout(RelativeLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    public void setFunctionLayout(RelativeLayout functionLayout) {
        this.mFunctionLayout = functionLayout;
    }

    public void setWindowLayout(LinearLayout windowLayout) {
        this.lWindow = windowLayout;
    }

    public void setDirectionLayout(LinearLayout directionLayout) {
        this.lDirection = directionLayout;
    }

    /**
     * Moves the single ptzView into the first child of the cell at keyPostion, sized to that
     * child's current height. A view can have only one parent, so it is first detached from
     * wherever it was.
     */
    private void updatePtzView(int keyPostion) {
        PlayCellLayout cell = (PlayCellLayout) getPagedGrid().getChildAtPos(keyPostion);
        ViewGroup content = (ViewGroup) cell.getChildAt(0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.height = content.getHeight();
        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.rl);
        ViewGroup parentView = (ViewGroup) ptzView.getParent();
        if (parentView != null) {
            parentView.removeView(ptzView);
        }
        content.addView(ptzView, params);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setListener() {
        // Wires the grid's adapter and PTZ gesture detector, taps, drag, delete and swap
        // callbacks, the swipe-paging touch handler and page-change handling. It then takes the
        // menus' listeners and sets up the device strip, back arrow and PTZ controller.
        mPlayAdapter  = new PlayAdapter (getActivity(), this,  getPlayWindow(), getVideoPlayer(), this, true, 1);
        mPagedGrid.setAdapter(mPlayAdapter );

        gestureScanner = new GestureDetector(getActivity(), new PlayWindowGestureListener());
        mPagedGrid.setGestureScanner(gestureScanner);
        mPagedGrid.setOnItemClickListener((group, pageno, itemno, pos) -> {
            // In multi-window layouts, tapping a different cell restores the window-count menu and
            // forces the overlay shown, while tapping the focused cell toggles it. The presenter
            // handles the click in both cases.
            if (getPlayWindow().getWindowNum() > 1) {
                if (pos != getPlayWindow().getCurrentPosition()) {
                    getP().restoreWindowNumSwitchMenu();
                    mPagedGrid.getHideOrShowListener().showOrHide(true);
                } else {
                    mPagedGrid.getHideOrShowListener().showOrHide();
                }
            }
            getP().clickPlayWindow(pageno, itemno, pos);
        });

        mPagedGrid.setOnGestureDetectorListener(new DragDropGrid.OnGestureDetectorListener() {
            @Override
            public void up() {
                if (isPtzCommandExecute) {
                    getP().executeCloudCommand((byte) 4);
                    mCurrPtzCmd = 4;
                    isPtzCommandExecute = false;
                    if (ptzView != null){
                        ptzView.gone();
                    }
                }
            }

            @Override
            public void onDeleted(int pos) {
                getP().deleteWindow(pos);
            }

            @Override
            public void onSwapPosition(int firstPosition, int secondPosition) {
                getP().swapWindow(firstPosition, secondPosition);

            }

            @Override
            public void onDraggedStart() {
                // Marks the play window as changing while a cell is dragged; onDraggedEnd clears
                // it.
                getPlayWindow().setChangeWindow(true);
            }

            @Override
            public void onDraggedEnd() {
                getPlayWindow().setChangeWindow(false);
            }
        });
        // Handles paging by hand. Down events are consumed so the rest of the gesture reaches this
        // listener. On up it decides whether to move one page from how far the content has
        // scrolled.
        mPagedGrid.setOnTouchListener(new View.OnTouchListener() {
            // Per-listener state. The slop is computed on first use. specialEventUsed remembers
            // whether the gesture detector consumed the last event. cancelTime holds the previous
            // up time for debouncing.
            private int mTouchSlop;
            int oldScrollX;
            boolean specialEventUsed;
            private long cancelTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // When the only visible window is zoomed past scale 1, every touch is consumed, so
                // panning the zoomed image does not page the grid.
                MyGLSurfaceView gl = PlayWindowHelper.getSvPlayView(getCurrentPcGlobalPos(), getPlayWindow());
                if (gl != null && gl.currentScale > 1 && getPlayWindow().getWindowNum() == 1) {
                    return true;
                }

                // The gesture detector sees events only in PTZ mode. Outside PTZ mode the consumed
                // flag is cleared so it cannot block paging.
                if (getPlayWindow().isPtzMode()) {
                    if (gestureScanner != null) {
                        specialEventUsed = gestureScanner.onTouchEvent(event);
                    }
                } else {
                    if (specialEventUsed) {
                        specialEventUsed = false;
                    }
                }

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtil.i("parent on touch down currentPage=" + mPagedGrid.currentPage());
                        return true;
                    case MotionEvent.ACTION_UP:
                        // An up event less than 200 ms after the previous one is swallowed, and
                        // the time is recorded either way. Example: ups at 1000 ms and 1150 ms, so
                        // the second is ignored.
                        long eventTime = System.currentTimeMillis();
                        if (eventTime - cancelTime < 200) {
                            cancelTime = eventTime;
                            return true;
                        }
                        cancelTime = eventTime;

                        if (isPtzCommandExecute) {
                            getP().executeCloudCommand((byte) 4);
                            mCurrPtzCmd = 4;
                            isPtzCommandExecute = false;
                            if (ptzView != null){
                                ptzView.gone();
                            }
                        }

                        // Paging runs only when the detector did not consume the gesture, no
                        // double tap is being handled, and PTZ mode is off.
                        if (!specialEventUsed) {
                            if (!mPagedGrid.isChildDoubleTap() && !getPlayWindow().isPtzMode()) {
                                int currentScrollX = mPagedGrid.getScrollX();
                                if (mTouchSlop == 0) {
                                    // The slop is the system touch slop plus 40 dp, so small
                                    // finger movement snaps back to the same page.
                                    mTouchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop() + ConvertUtils.dp2px(getActivity(), 40);
                                }

                                // Example with a 1080 px screen on page 1: oldScrollX is 1080.
                                // Releasing at scrollX 1300 is 220 px forward, so with a smaller
                                // slop it moves to page 2 unless page 1 is the last. A difference
                                // larger than the screen width counts as no swipe. scrollToPage
                                // then snaps to the chosen page, including snapping back when
                                // neither test passes.
                                oldScrollX = getPlayWindow().getCurrentPage() * ScreenUtils.getScreenPointWidth(getActivity());
                                int currentPage = mPagedGrid.currentPage();


                                if ((currentScrollX - oldScrollX) >= mTouchSlop && (currentScrollX - oldScrollX) <= AppVariate.getScreenWidth()) {
                                    if (currentPage < mPlayAdapter .pageCount() - 1) {
                                        ++currentPage;
                                    }
                                } else if ((oldScrollX - currentScrollX) >= mTouchSlop && (oldScrollX - currentScrollX) <= AppVariate.getScreenWidth()) {
                                    if (currentPage > 0) {
                                        --currentPage;
                                    }
                                }


                                mPagedGrid.scrollToPage(currentPage, true);
                                return true;
                            } else {
                                // This branch runs only when the detector did not consume the
                                // event, so it returns false.
                                return specialEventUsed;
                            }
                        } else {
                            return true;
                        }
                    default:
                        break;
                }
                return false;
            }
        });

        mPagedGrid.setOnPageChangedListener(new OnPageChangedListener() {
            @Override
            public void onPageHandChangeBefore(int oldPage, int currentPage) {
                int pageIndex = getPlayWindow().getWindowNum() * oldPage;
                int end = getPlayWindow().getWindowNum() * (oldPage + 1);
                getPlayWindow().setCurrentPage(currentPage);
                QvPlayerCore pc = getVideoPlayer().getQvPc(getCurrentPcGlobalPos());

                // The focused core is read after the page is updated. If its device is a multi
                // four-IoT category device, nothing is stopped.
                if (pc != null){
                    Device device = DeviceManager.getDevice(pc.getCid());
                    if(device != null && device.isMultiFourIotForCategory()){
                        return;
                    }
                }

                while (pageIndex < end) {
                    if (getVideoPlayer().getQvPcMap().containsKey(pageIndex)) {
                        int finalPageIndex = pageIndex;
                        ThreadPool.getInstance().getDefaultExecutor().execute(new RemovePlayerCoreRunnable(oldPage) {
                            @Override
                            public void run() {
                                if (pageNo != getPlayWindow().getCurrentPage()) {
                                    mHandler.post(() -> getP().stopPlayerCore(getVideoPlayer().getQvPc(finalPageIndex)));
                                }
                            }
                        }
                        );
                    }
                    ++pageIndex;
                }
            }

            @Override
            public void onPageHandChanged(int oldPage, int currentPage) {
                indicator.setCurrentPage(currentPage);
                int windowNum = getPlayWindow().getWindowNum();
                int index = currentPage * windowNum;
                getPlayWindow().setCurrentPage(currentPage);
                getPlayWindow().setLastSlidePage(oldPage);
                getPlayWindow().setCurrentIndex(0);
                QvPlayerCore pc = getVideoPlayer().getQvPc(index);
                setCurrentPc(pc);
                // In single-window mode lastGlobalPos records the previous page, which equals its
                // position. A page without a core switches the presenter to play mode 2.
                if (windowNum == 1) {
                    getPlayWindow().setLastGlobalPos(oldPage);
                    if (pc == null) {
                        getP().switchPlayMode(2);
                    }
                }
                changeSelectedWindowBg(index);
                getPlayWindow().setLastItemPosition(currentPage, 0, index);
                getP().correctSubMenuState(false);
                getP().preparePcList(windowNum);
                getVideoPlayer().setNeedCheckSmartLight(true);
                refreshSpeed(index);
                showBottomMenuEnableState(getP().getBottomMenuEnableState());
                // The delay is 150, 250, 350 or 500 ms for 1, 4, 9 or 16 windows; any other count
                // starts at once.
                int delay = 0;
                switch (windowNum) {
                    case 1:
                        delay = 150;
                        break;
                    case 4:
                        delay = 250;
                        break;
                    case 9:
                        delay = 350;
                        break;
                    case 16:
                        delay = 500;
                        break;
                }
                mHandler.postDelayed(() -> getP().startPlay(), delay);
                if (AppConfig.IS_SUPPORT_PREVIEW_DEV_LIST) {
                    changeTopDevBgColor(getVideoPlayer().getChannelMap().get(index));
                }
            }
        });

        mVerticalOperationListener = mVerticalMenu.getOperationListener();
        mWindowOperationListener = llWindowMenu.getOperationListener();

        horizonDevListAdapter = new HorizontalDeviceListAdapter(mAllDeviceList, getActivity());
        hlvDevListView.setAdapter(horizonDevListAdapter);
        // A strip tap highlights the item, scrolls it fully into view when it sits at an edge, and
        // replaces the windows with that device's channels.
        hlvDevListView.setOnItemClickListener((parent, view, position, id) -> {
            horizonDevListAdapter.selectedItemPos = position;
            horizonDevListAdapter.notifyDataSetChanged();
            scrollHLVToShowItem(parent, view, position);
            selectDevicePlay(position);
        });

        // The refresh icon retries the device list query that populates the strip.
        ivRefreshDev.setOnClickListener(v -> getP().queryDeviceList());

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow shown in full screen forces portrait orientation.
                ScreenUtils.setPortrait(getActivity());
            }
        });

        initPtzController(mpcPtz);
    }

    /**
     * Scrolls the strip only when the tapped item sits at either visible edge. The first visible
     * item is scrolled by its left offset so it starts at the edge. For the last visible item, the
     * scroll adds how far its right edge passes the parent width plus 5 px. Example: current x
     * 300, item right 1100, width 1080 gives 325.
     */
    private void scrollHLVToShowItem(AdapterView<?> parent, View view, int position) {
        if (position == hlvDevListView.getFirstVisiblePosition()) {
            int scollWidth = hlvDevListView.getCurrentX() + view.getLeft();
            hlvDevListView.scrollTo(scollWidth);
        } else if (position == hlvDevListView.getLastVisiblePosition()) {
            int scollWidth = hlvDevListView.getCurrentX() + (view.getRight() - parent.getWidth()) + 5;
            hlvDevListView.scrollTo(scollWidth);
        }
    }

    /**
     * Replaces all windows with the tapped device's channels from its service attachment info. A
     * device without channels leaves the windows as they are.
     */
    private void selectDevicePlay(int position) {
        Device device = mAllDeviceList.get(position);
        if (device == null) { return; }
        List<SubChannel> subChannels = device.getDeviceServiceAttachmentInfo().getChannelList();
        if (subChannels != null && subChannels.size() > 0) {
            initPlayWindowStatus(subChannels);
            getPlayWindow().setWindowNum(getPlayWindow().getWindowNum(), 0, true, true, -1);
            operationListener.operateCloseOrPlay(true);
        }
    }

    /**
     * Prepares for a new channel set. It returns to page 0, clears per-window player data, then
     * rebuilds the channel map from the new list at positions 0 to n-1 with each channel
     * un-stopped. Callers follow with setWindowNum to reload from position 0.
     */
    private void initPlayWindowStatus(List<SubChannel> newSubChannelList) {
        restorePagedGridToFirstPage();
        getVideoPlayer().getPlayerItemMap().clear();
        getVideoPlayer().getSmartList().clear();
        getVideoPlayer().getSmartLightAbility().clear();

        // 关闭被抛弃的通道并清除旧数据
        Iterator iterator = getVideoPlayer().getChannelMap().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, SubChannel> entry = (Map.Entry<Integer, SubChannel>) iterator.next();
            int position = entry.getKey();
            SubChannel channel = entry.getValue();
            QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(entry.getKey());
            if (channel == null || pc == null) {
                continue;
            }

            // Every existing core is told to clear its last image. A core whose channel appears in
            // the new list at a different index is stopped; for example, a channel moving from 3
            // to 0. A channel keeping its index is not stopped here.
            pc.setIsCleanLastView(true);
            if (newSubChannelList != null) {
                for (int j = 0; j < newSubChannelList.size(); j++) {
                    if (channel.equals(newSubChannelList.get(j)) && position != j) {
                        QvPlayerCoreApi.stopPlayerCore(pc, true);
                    }
                }
            }
        }
        getVideoPlayer().getChannelMap().clear();

        getPlayWindow().setAllStop(false);
        if (newSubChannelList != null) {
            for (int i = 0; i < newSubChannelList.size(); i++) {
                SubChannel channel = newSubChannelList.get(i);
                channel.setStop(false);
                getVideoPlayer().getChannelMap().put(i, channel);
            }
        }
        getP().restoreWindowNumSwitchMenu();
    }

    private void restorePagedGridToFirstPage(){
        getPlayWindow().setCurrentPage(0);
        mPagedGrid.restoreCurrentPage(getPlayWindow().getCurrentPage());
    }

    @Override
    public void changeTopDevBgColor(SubChannel channel) {
        // Highlights the strip item whose cid matches the channel. With no channel, no cid or no
        // match, the selection is cleared to -1.
        if (channel == null || TextUtils.isEmpty(channel.getCid())) {
            horizonDevListAdapter.changeSelectedItemPos(-1);
            return;
        }

        String cid = channel.getCid();
        horizonDevListAdapter.changeSelectedItemPos(-1);
        for (int i = 0; i < mAllDeviceList.size(); i++) {
            Device device = mAllDeviceList.get(i);
            if (device != null && cid.equals(device.getCid())) {
                horizonDevListAdapter.changeSelectedItemPos(i);
                return;
            }
        }
    }

    @Override
    public void showTopDeviceListLoading() {
        hlvDevListView.setVisibility(View.GONE);
        ivRefreshDev.setVisibility(View.GONE);
        progressDev.setVisibility(View.VISIBLE);
    }


    @Override
    public void showGetTopDeviceListFailed() {
        hlvDevListView.setVisibility(View.GONE);
        progressDev.setVisibility(View.GONE);
        ivRefreshDev.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGetTopDeviceListSucceed(List<Device> alldevice) {
        ivRefreshDev.setVisibility(View.GONE);
        progressDev.setVisibility(View.GONE);
        hlvDevListView.setVisibility(View.VISIBLE);

        mAllDeviceList.clear();
        mAllDeviceList.addAll(DeviceManager.getDeviceList());
        changeTopDevBgColor(getVideoPlayer().getChannel(getPlayWindow().getCurrentPosition()));
        dealWaitAcceptShareDevice();
    }


    /**
     * Updates the button's icon when the view is an ImageView, then forwards the command byte to
     * the presenter.
     */
    public void executeCloudCommand(View view, int drawableId, byte command) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(drawableId);
        }
        getP().executeCloudCommand(command);
    }

    @Override
    public void selectSingleChannel(int position) {
        if (isFourIot){ return; }
        int index = getPlayWindow().getIndex(position);
        int state = 0;
        getP().clickPlayWindow(getPlayWindow().getCurrentPage(), index, position);
        QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(position);
        if (pc != null) {
            state = pc.getPlayerState();
            LogUtil.i("play state=" + state);
        }
        if (pc == null || state == 5 || state == 0) {
            jumpToSelectChannelView(ChoiceMode.SINGLE);
        }
    }

    /**
     * Marks the channel at a position as stopped or not. An empty position is skipped.
     */
    void setDeviceStop(int currentPosition, boolean isStop) {
        SubChannel channel = getVideoPlayer().getChannelMap().get(currentPosition);
        if (channel != null) {
            channel.setStop(isStop);
        }
    }

    /**
     * Resets the rate label to 0 when the window has no channel, no core, or a core in state 5.
     * Otherwise the label waits for the next report.
     */
    private void refreshSpeed(int position) {
        SubChannel channel = getVideoPlayer().getChannelMap().get(position);
        QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(position);
        if (channel == null || pc == null || pc.getPlayerState() == 5) {
            showFrameRateView(0);
        }
    }

    /**
     * Reconciles the channel map with DeviceManager, then applies any channel list passed in the
     * arguments. Keys are visited in ascending order. A channel is dropped when its device is
     * gone, when its fish-eye device has fish-eye disabled for it, or when DeviceManager has no
     * matching channel and its CCTV type is not 3. Otherwise it takes DeviceManager's server
     * parameters.
     */
    private void updateChannelMapAndPcMap() {
        boolean clear = false;
        Integer[] keyWindow = new Integer[getVideoPlayer().getChannelMap().keySet().size()];
        getVideoPlayer().getChannelMap().keySet().toArray(keyWindow);
        Arrays.sort(keyWindow);

        int keySize = keyWindow.length;

        for (int index = 0; index < keySize; index++) {
            int key = keyWindow[index];
            SubChannel channel = getVideoPlayer().getChannelMap().get(key);
            if (channel != null && !TextUtils.isEmpty(channel.getCid())) {
                if (key == getPlayWindow().getCurrentPosition()) {
                    // The bottom menu's cid follows the channel in the focused window.
                    getBottomMenu().cId = channel.getCid();
                }
                Device device = DeviceManager.getDevice(channel.getCid());
                if (device == null) {
                    getVideoPlayer().getChannelMap().remove(key);
                    clear = true;
                } else {
                    SubChannel tempChannel = DeviceManager.getSubChannel(device.getCid(), channel.getId());
                    if (tempChannel != null) {
                        if (device.isFishDevice() && !tempChannel.isFishEyeEnable) {
                            getVideoPlayer().getChannelMap().remove(key);
                            clear = true;
                        }

                        channel.refreshServerParamInfo(tempChannel);
                    } else {
                        if (channel.getCctvType() == 3) {
                            channel.setDeviceInfo(device);
                        } else {
                            getVideoPlayer().getChannelMap().remove(key);
                            clear = true;
                        }
                    }
                }
            }
        }

        // After removals, the remaining channels are renumbered from 0 in the key set's iteration
        // order into a new map, so windows keep no gaps; for example, keys 0, 1 and 2 with 1
        // removed become 0 and 1. The core map is not renumbered here.
        if (clear) {
            Set<Integer> keySet = getVideoPlayer().getChannelMap().keySet();
            ConcurrentHashMap<Integer, SubChannel> map = new ConcurrentHashMap<>();
            for (Integer anInt : keySet) {
                SubChannel tmpChannel = getVideoPlayer().getChannelMap().get(anInt);
                map.put(map.size(), tmpChannel);
            }
            getVideoPlayer().setChannelMap(map);
        }

        Bundle bundle = getArguments();
        // A preview opened from playback loads the argument list at positions 0 to n-1 without
        // changing the window count. The first channel sets the bottom menu's cid. If its device
        // is multi-IoT, message 1300 is scheduled one second later to fetch that device's full
        // info.
        if (AppVariate.isPlaybackJumpPreview) {
            if (bundle != null) {
                ArrayList<ChannelCard> parcelableList = bundle.getParcelableArrayList("devicelist");
                if (parcelableList != null) {
                    getPlayWindow().setAllStop(false);
                    List<SubChannel> channelList = DeviceManager.getSubChannelListFromChannelCardList(parcelableList, false);
                    for (int i = 0; i < channelList.size(); i++) {
                        if (i == 0){
                            getVideoPlayer().getChannelMap().clear();
                            getBottomMenu().cId = channelList.get(i).getCid();
                            Device device = DeviceManager.getDevice(getBottomMenu().cId);
                            if(device != null && (device.isMultiFourIotForCategory() || device.isMultiIotForCategory())){
                                Message message = mHandler.obtainMessage();
                                message.what = 1300;
                                message.obj = getBottomMenu().cId;
                                mHandler.sendMessageDelayed(message, 1000);
                            }
                        }

                        SubChannel tempChannel = channelList.get(i);
                        if (tempChannel != null) {
                            tempChannel.setStop(false);
                            getVideoPlayer().getChannelMap().put(i, tempChannel);
                        }

                        // Missing cores on this path are created with an empty-string argument;
                        // existing cores are reused.
                        if (getVideoPlayer().getQvPcMap().get(i) == null) {
                            LogUtil.e("qvdev","=3001==创建pc=");
                            QvPlayerCore core = new QvPlayerCore("");
                            getVideoPlayer().getQvPcMap().put(i, core);
                        }
                    }
                }
            }
        } else {
            // Entry from the device or alarm screens also sets the layout: one channel goes
            // through the presenter's window-count switch, and more than one selects four windows.
            // When the first channel's device is not multi-IoT, the shared countdown is cancelled
            // instead of scheduling 1300.
            if (bundle != null) {
                ArrayList<ChannelCard> parcelableList = bundle.getParcelableArrayList("devicelist");
                if (parcelableList != null) {
                    List<SubChannel> channelList = DeviceManager.getSubChannelListFromChannelCardList(parcelableList, true);
                    if (channelList.size() == 1) {
                        getP().windowNumChangeSwitch();
                    } else if (channelList.size() > 1) {
                        getPlayWindow().setWindowNum(4);
                    }

                    getPlayWindow().setAllStop(false);
                    LogUtil.d(" dev or alarm fragment jump to preview. size = " + channelList.size());
                    for (int i = 0; i < channelList.size(); i++) {
                        if (i == 0) {
                            getBottomMenu().cId = channelList.get(i).getCid();
                            getVideoPlayer().getChannelMap().clear();
                            Device device = DeviceManager.getDevice(getBottomMenu().cId);
                            if( device != null && (device.isMultiFourIotForCategory() || device.isMultiIotForCategory())){
                                Message message = mHandler.obtainMessage();
                                message.what = 1300;
                                message.obj = getBottomMenu().cId;
                                mHandler.sendMessageDelayed(message, 1000);
                            }else{
                                SingletonCountDown.cancel();
                            }
                        }

                        SubChannel tempChannel = channelList.get(i);
                        if (tempChannel != null) {
                            tempChannel.setStop(false);
                            getVideoPlayer().getChannelMap().put(i, tempChannel);
                        }
                        QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(i);
                        if (pc == null) {
                            QvPlayerCore core = new QvPlayerCore();
                            getVideoPlayer().getQvPcMap().put(i, core);
                        }
                    }
                }
            }
        }
        // Arguments are cleared after use, so a later onResume does not load the same list again
        // over the user's changes.
        if (bundle != null) {
            bundle.clear();
        }
    }

    /**
     * Gesture callbacks the grid's touch listener passes through only in PTZ mode. Drags steer the
     * camera and double taps change the window count.
     */
    private class PlayWindowGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
            LogUtil.i("distanceX=" + distanceX + ";distanceY=" + distanceY);
            if (start.getPointerCount() == 1) {
                if (!getP().isPtzMode()) {
                    return super.onScroll(start, end, distanceX, distanceY);
                }
                if (Math.abs(distanceX) > 10 || Math.abs(distanceY) > 10) {
                    if (getP().currentPcIsPlaying() && ScreenUtils.isTouchPointInView(ptzView, (int) start.getRawX(), (int) start.getRawY())) {
                        String currDevice = getCurrentPc().getCid() + ":" + getCurrentPc().getChannelNo();
                        List<Integer> deviceAbility = DeviceManager.getInstance().getDeviceEnablePtzStateMap().get(currDevice);
                        if (deviceAbility == null) {
                            handlePtzOperation(getCurrentPc().getPtzProtocol(), distanceX, distanceY);
                        } else if (deviceAbility.size() > 6 && deviceAbility.get(6) == 0) {
                            handlePtzOperation(getCurrentPc().getPtzProtocol(), distanceX, distanceY);
                        }

                        isPtzCommandExecute = true;
                    }
                    return true;
                }
                return super.onScroll(start, end, distanceX, distanceY);
            } else {
                return super.onScroll(start, end, distanceX, distanceY);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            LogUtil.i("onSingleTapConfirmed");
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            doubleTap();
            return true;
        }

        /**
         * Acts only in play mode 2. In single-window mode, double-tapping a cell that is not
         * playing returns to the last window count. In multi-window mode the cell is focused, a
         * playing cell is switched to mode 0, and the layout goes to one window. childDoubleTap is
         * set when the count will change so the touch handler does not page during the relayout.
         */
        private void doubleTap() {
            int position = getPlayWindow().getCurrentPosition();
            LogUtil.i("onDoubleTap currentPosition = " + position);

            setCurrentPc(getVideoPlayer().getQvPcMap().get(position));
            if (getPlayWindow().getPlayMode() == 2) {
                if (getPlayWindow().getWindowNum() == 1) {
                    if (!getP().currentPcIsPlaying()) {
                        if (getPlayWindow().getLastWindowNum() != getPlayWindow().getWindowNum()) {
                            mPagedGrid.setChildDoubleTap(true);
                        }
                        backToLastWindowNum();
                    }
                } else {
                    if (getPlayWindow().getLastWindowNum() != getPlayWindow().getWindowNum()) {
                        mPagedGrid.setChildDoubleTap(true);
                    }
                    if (getP().currentPcIsPlaying()) {
                        getP().switchPlayMode(0, position);
                    }
                    changeWindowNum(1);
                }
            }
        }

        /**
         *
         * @param deviceType 云台协议，为1时不支持斜向转动
         * @param distanceX x方向滑动距离
         * @param distanceY y方向滑动距离
         */
        private void handlePtzOperation(int deviceType, float distanceX, float distanceY) {
            // Classifies one scroll step by the ratio of its smaller to its larger component.
            // Example: distanceX -20 and distanceY 5 give 0.25, a straight move right that sends 3
            // only if the last straight command differs. distanceX -20 and distanceY 12 give 0.6,
            // a diagonal, and positive distanceY sends 7 with the right-top overlay. A ratio of
            // exactly 0 matches neither band and sends nothing. Protocol 1 returns before any
            // diagonal handling.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
              float  tan = Math.abs(distanceY) / Math.abs(distanceX);
                if (distanceX <= 0) {
                    // right
                    if (DEGREE_ORIGIN < tan && tan <= DEGREE_HALF) {
                        LogUtil.i("---右");
                        if (mCurrPtzCmd != 3) {
                            mCurrPtzCmd = 3;
                            getP().executeCloudCommand((byte) 3);
                        }
                        ptzView.changePtzViewForRight();
                    } else {
                        if (deviceType == 1){
                            return;
                        }
                        if (DEGREE_HALF < tan && tan <= DEGREE_FINAL) {


                            // A positive distanceY means the finger moved up, so this diagonal is
                            // right-top and a negative one is right-bottom. Diagonal commands are
                            // sent on every qualifying step.
                            if (distanceY > 0) {
                                LogUtil.i("---右上");
                                getP().executeCloudCommand((byte) 7);
                                ptzView.changePtzViewForRightTop();
                            } else if (distanceY < 0) {
                                getP().executeCloudCommand((byte) 8);
                                LogUtil.i("---右下");
                                ptzView.changePtzViewForRightBottom();
                            }
                        }
                    }
                } else {
                    // left
                    if (DEGREE_ORIGIN < tan && tan <= DEGREE_HALF) {
                        LogUtil.i("---左");
                        if (mCurrPtzCmd != 2) {
                            mCurrPtzCmd = 2;
                            getP().executeCloudCommand((byte) 2);
                        }
                        ptzView.changePtzViewForLeft();
                    } else {
                        if (deviceType == 1){
                            return;
                        }
                        if (DEGREE_HALF < tan && tan <= DEGREE_FINAL) {
                            if (distanceY > 0) {
                                getP().executeCloudCommand((byte) 5);
                                ptzView.changePtzViewForLeftTop();
                                LogUtil.i("---左上");
                            } else if (distanceY < 0) {
                                getP().executeCloudCommand((byte) 6);
                                LogUtil.i("---左下");
                                ptzView.changePtzViewForLeftBottom();
                            }
                        }
                    }
                }
            } else {
                // Same bands with the ratio inverted. Example: distanceY 20 and distanceX -6 give
                // 0.3, a straight move up that sends 0. A positive distanceX on a diagonal means
                // the finger moved left.
                float tan = Math.abs(distanceX) / Math.abs(distanceY);
                if (distanceY <= 0) {
                    // down

                    if (DEGREE_ORIGIN < tan && tan <= DEGREE_HALF) {
                        LogUtil.i("---下");
                        if (mCurrPtzCmd != 1) {
                            mCurrPtzCmd = 1;
                            getP().executeCloudCommand((byte) 1);
                        }
                        ptzView.changePtzViewForBottom();
                    } else {
                        if (deviceType == 1){
                            return;
                        }

                        if (DEGREE_HALF < tan && tan <= DEGREE_FINAL) {
                            if (distanceX > 0) {
                                //左下
                                LogUtil.i("---左下");
                                getP().executeCloudCommand((byte) 6);
                                ptzView.changePtzViewForLeftBottom();
                            } else if (distanceX < 0) {
                                //右下
                                LogUtil.i("---右下");
                                getP().executeCloudCommand((byte) 8);
                                ptzView.changePtzViewForRightBottom();
                            }
                        }
                    }
                } else {
                    // up
                    if (DEGREE_ORIGIN < tan && tan <= DEGREE_HALF) {
                        LogUtil.i("---上");
                        if (mCurrPtzCmd != 0) {
                            mCurrPtzCmd = 0;
                            getP().executeCloudCommand((byte) 0);
                        }
                        ptzView.changePtzViewForTop();
                    } else {
                        if (deviceType == 1){
                            return;
                        }

                        if (DEGREE_HALF < tan && tan <= DEGREE_FINAL) {
                            if (distanceX > 0) {
                                //左上
                                LogUtil.i("---左上");
                                getP().executeCloudCommand((byte) 5);
                                ptzView.changePtzViewForLeftTop();
                            } else if (distanceX < 0) {
                                //右上
                                LogUtil.i("---右上");
                                getP().executeCloudCommand((byte) 7);
                                ptzView.changePtzViewForRightTop();
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public void refreshHumanTrackViewState(boolean enable) {
        // Each menu listener is checked for null before use; the bottom and vertical menus are
        // updated together. The flip-image and privacy-mode handlers below follow the same rule.
        if (getBottomMenuOperateListener() != null) {
            getBottomMenuOperateListener().enableHumanTrack(enable);
        }
        if (getVerticalMenuOperateListener() != null) {
            getVerticalMenuOperateListener().enableHumanTrack(enable);
        }
    }

    @Override
    public void refreshFlipImageViewState(boolean enable) {
        if (getBottomMenuOperateListener() != null) {
            getBottomMenuOperateListener().enableFlipImage(enable);
        }
        if (getVerticalMenuOperateListener() != null) {
            getVerticalMenuOperateListener().enableFlipImage(enable);
        }
    }

    @Override
    public void refreshPrivacyModeViewState(boolean enable) {
        if (getBottomMenuOperateListener() != null) {
            getBottomMenuOperateListener().enablePrivacyMode(enable);
        }
        if (getVerticalMenuOperateListener() != null) {
            getVerticalMenuOperateListener().enablePrivacyMode(enable);
        }
    }

    @Override
    public void showStreamSwitchView(int streamType) {
        getBottomMenuOperateListener().operateStreamType(streamType);
        getBottomMenu().refreshSecondMenuStream(streamType);
        getVerticalMenu().refreshSecondMenuStream(streamType);
    }

    @Override
    public void showSmartLightSwitchView(int progress) {
        // Passes the presenter's current support flags to the two-argument overload.
        showSmartLightSwitchView(progress, getP().getSupportArr());
    }

    @Override
    public void showalarmVoiceLightSwitchView() {
        if (ScreenUtils.isPortrait(getContext())) {
            getBottomMenu().showalarmVoiceLightSwitchView();

        } else {
            getVerticalMenu().showSecondMenuView(4);
        }
    }

    @Override
    public void showSmartLightSwitchView(int progress, boolean[] isSupport) {
        getBottomMenuOperateListener().operateLight(progress);
        getBottomMenu().refreshSecondMenuLight(progress, isSupport);
        getVerticalMenu().refreshSecondMenuLight(progress, isSupport);
    }

    @Override
    public void showRefreshPresetList(PTZPresetBean bean) {
        if (presetAdapter != null) {
            presetAdapter.notifyDataSetChanged();
        }

        SubChannel subChannel = getVideoPlayer().getChannelMap().get(getPlayWindow().getCurrentPosition());

        if (subChannel != null) {
            if (subChannel.presetBean != null) {
                if (Objects.equals(subChannel.presetBean.getPresetId(), bean.getPresetId())) {
                    if (!bean.isGuard) {
                        subChannel.presetBean = null;
                    }
                }
            } else {
                if (bean.isGuard) {
                    subChannel.presetBean = bean;
                }
            }
        }
    }

    @Override
    public void showJumpPlayback(SubChannel subChannel, boolean isPlayBack) {
        if (mainService == null) { return; }

        if (isPlayBack) {
            List<ChannelCard> channelList = new ArrayList<ChannelCard>(1);
            channelList.add(new ChannelCard(subChannel));
            mainService.switchPlaybackFragment(channelList, SearchParam.getDefaultInstance(), "");
            mainService.setDrawerGestureSwipeEnable(false);
        } else {
            mainService.switchFunction(AppVariate.fragmentTagPlayback);
            mainService.setDrawerGestureSwipeEnable(true);
        }
    }

    @Override
    public void showJumpPlaybackMultipleChannel(ConcurrentHashMap<Integer, SubChannel> channelMaps, boolean isPlayBack) {
        if (mainService == null) { return; }

        if (isPlayBack) {
            List<ChannelCard> channelList = new ArrayList<>();
            Collection<SubChannel> subChannelCollection = channelMaps.values();
            for (SubChannel subChannel : subChannelCollection) {
                channelList.add(new ChannelCard(subChannel));
            }
            mainService.switchPlaybackFragment(channelList, SearchParam.getDefaultInstance(), "");
            mainService.setDrawerGestureSwipeEnable(false);
        } else {
            mainService.switchFunction(AppVariate.fragmentTagPlayback);
            mainService.setDrawerGestureSwipeEnable(true);
        }
    }

    @Override
    public void setRedBlueLightStatus(HashMap<Integer, Integer> stateArr) {
        if (ScreenUtils.isLandscape(getContext())) {
            getVerticalMenu().enableRedBlueLight(stateArr);
        }else{
            operationListener.enableRedBlueLight(stateArr);
        }
    }

    @Override
    public void setRealtimeOrFluentStatus(boolean isReal) {
        // The bottom menu listener is checked for null before the real-time or fluent state is
        // applied.
        if (getBottomMenuOperateListener() != null) {
            getBottomMenuOperateListener().enableFluent(isReal);
        }
    }

    public void setRefreshScreen(boolean refreshScreen) {
        isRefreshScreen = refreshScreen;
    }

    @Override
    public BottomMenuPanel getBottomMenu() {
        return bottomMenu;
    }

    public PreviewLayout getLlPreviewLayout() {
        return llPreviewLayout;
    }

    public VerticalMenuLayout getVerticalMenu() {
        return mVerticalMenu;
    }

    public WindowMenuLayout getWindowMenu() {
        return llWindowMenu;
    }

    @Override
    public void onPause() {
        super.onPause();
        QvOpenSDK.getInstance().setBluetoothEnable(requireActivity().getClass().getSimpleName(), false);

        getP().saveCurrPreviewStateMessage();
        if (getPlayWindow().isPtzMode()) {
            getP().switchPlayMode(0, getPlayWindow().getCurrentPosition());
            showPtzModeSwitchView(false);
        }

        if (isSelectingChannel) {
            isSelectingChannel = false;
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Closes both menus' popups, each dialog or popup that is showing, and the PTZ controller's
     * dialogs. onHiddenChanged, onStop and setFullScreen call it.
     */
    private void hideAllDialog() {
        LogUtil.i("hideAllDialog");
        dismissPopupWindow();
        if (alertDialog != null && alertDialog.isShowing()) { alertDialog.dismiss(); }
        if (alarmOutDialog != null && alarmOutDialog.isShowing()) { alarmOutDialog.dismiss(); }
        if (newAlarmOutDialog != null && newAlarmOutDialog.isShowing()) { newAlarmOutDialog.dismiss(); }
        if (mTalkTypePopWindow != null && mTalkTypePopWindow.isShowing()) { mTalkTypePopWindow.dismiss(); }
        if (ptzReSetDialog != null && ptzReSetDialog.isShowing()) { ptzReSetDialog.dismiss(); }
        if (awakenDialog != null && awakenDialog.isShowing()) { awakenDialog.dismiss(); }
        if (ptzPresetAllInfoDialog != null && ptzPresetAllInfoDialog.isShowing()) {ptzPresetAllInfoDialog.dismiss();}
        if(mPresetListWindow != null && mPresetListWindow.isShowing()){ mPresetListWindow.dismiss(); }
        if (ptzController != null) {
            ptzController.hideDialog();
        }
    }

    private void dismissPopupWindow() {
        bottomMenu.dismissPopupWindow();
        mVerticalMenu.dismissPopupWindow();
    }

    @Override
    public void showSecondMenuView(int secondMenuType, boolean isPortrait) {
        if (isPortrait) {
            getBottomMenu().showSecondMenuView(secondMenuType);
        } else {
            getVerticalMenu().showSecondMenuView(secondMenuType);
        }
    }

    @Override
    public void showPlayModeSwitchView(int ptzMode, int playMode) {
        boolean isPlayMode = (playMode == 1);
        setTitleName(getString(isPlayMode ? R.string.taltalia_key_PtzControl : R.string.key_preview));
        setLeftImageButtonVisible(!isPlayMode);
        setRightImageButtonVisible(!isPlayMode);
        if (mainService != null) {
            mainService.setDrawerGestureSwipeEnable(!isPlayMode);
        }

        mPagedGrid.setScrollAble(!isPlayMode);
        if (ptzMode == 1) {
            showPtzModeSwitchView(false);
        }

        switch (playMode) {
            case 0:
                showZoomSwitchView(getPlayWindow().getZoomPosition(), true);
                break;
            case 1:
                unbindAllDigitalZoomView();
                showPtzModeSwitchView(true);
                break;
            case 2:
                unbindAllDigitalZoomView();
                break;
        }
    }

    @Override
    public void showTalkSwitchView(boolean isTalk) {
        getBottomMenuOperateListener().operateMic(isTalk);
        if (getVerticalMenuOperateListener() != null) {
            getVerticalMenuOperateListener().operateMic(isTalk);
        }
        if (!isTalk) {
            showTalkTimeSwitchView(false);
        }
    }

    @Override
    public void showTalkTimeSwitchView(boolean isShow) {
        if (isShow) {
            flTalkTimer.setVisibility(View.VISIBLE);
            chTalk.setBase(SystemClock.elapsedRealtime());
            chTalk.start();
        } else {
            flTalkTimer.setVisibility(View.GONE);
            chTalk.setBase(SystemClock.elapsedRealtime());
            chTalk.stop();
        }
    }

    @Override
    public void showLightAndVoice(Boolean channel) {
        getBottomMenuOperateListener().enableLightAndVoice(channel);
    }


    @Override
    public void showZoomSwitchView(int currentPosition, boolean isStart) {
        MyGLSurfaceView svPlayView = PlayWindowHelper.getSvPlayView(currentPosition, getPlayWindow());
        if (svPlayView == null) {
            return;
        }
        svPlayView.setZoomEnabled(isStart);
        svPlayView.setTouchAble(isStart);
    }

    @Override
    public void showZoomSizeView(String zoomSize, boolean isShow) {
        // Does nothing before the binding exists or after it is released.
        if (binding != null) {
            binding.flZoom.setVisibility(isShow ? View.VISIBLE : View.GONE);
            binding.tvZoomSize.setText(zoomSize);
        }
    }

    @Override
    public void resetZoomInfo() {
        showZoomSizeView("", false);
    }

    @Override
    public void showAndHideZoomInfo(boolean isShow) {
        if (binding != null) {
            binding.flZoom.setVisibility(isShow && !TextUtils.isEmpty(binding.tvZoomSize.getText()) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showPicDialog(String path, CallBackListener1<View> listener1) {
        listener1.onResult(path, binding.rlPreview);
    }

    @Override
    public ImageView setPlayViewLayout(int pcGlobalPos) {
        return PlayWindowHelper.setIvPlayView(pcGlobalPos, getPlayWindow());
    }

    @Override
    public void showSelectedDeviceBgView(int currentPosition) {
        horizonDevListAdapter.changeSelectedItemPos(currentPosition);
    }

    @Override
    public void refreshModifyPreview(String cid) {
        Device device = DeviceManager.getDevice(cid);
        if (device != null) {
            Iterator iterator = getVideoPlayer().getChannelMap().keySet().iterator();
            while (iterator.hasNext()) {
                Integer position = (Integer) iterator.next();
                SubChannel subChannel = getVideoPlayer().getChannelMap().get(position);
                if (subChannel != null && device.getCid().equals(subChannel.getCid())) {
                    QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(position);
                    getP().setPlayParams(position, pc, subChannel, false);
                    getBottomMenuOperateListener().operatePauseOrResume(false);
                    getVerticalMenuOperateListener().operatePauseOrResume(false);
                }
            }
        }
    }

    public void refreshDelay() {
        // Forces the grid's overlay shown through the three-argument showOrHide.
        mPagedGrid.getHideOrShowListener().showOrHide(true, true, false);
    }

    @Override
    public void showOrEnableGuardPosition(boolean isShow, PTZPresetBean bean) {
        getBottomMenu().showOrEnableGuardPosition(isShow);
        int index = getPlayWindow().getCurrentPosition();
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(index);
        if (subChannel != null) {
            subChannel.presetBean = bean;
        }

    }

    @Override
    public void showBottomMenuEnableState(PreviewMenuEnable state) {
        getBottomMenuOperateListener().enableSmartLight(state.isSmartLightEnable());
        getBottomMenuOperateListener().enableAlarmOut(state.isAlarmOutEnable());
        getBottomMenuOperateListener().enableivMic(state.isMicEnable());
        if (AppConfig.IS_MOVE_PTZ_BTN_TO_BOTTOM) {
            getBottomMenuOperateListener().enablePtz(state.isPtzEnable());
        } else {
            mWindowOperationListener.enablePtz(state.isPtzEnable());
        }
        getBottomMenuOperateListener().enablePlayback(state.isPlayBackEnable());
    }

    @Override
    public void showHumanTrackMenuView(Boolean show) {
        if (getBottomMenuOperateListener() != null) {
            getBottomMenuOperateListener().showHumanTrack(show);
        }
        if (getVerticalMenuOperateListener() != null) {
            getVerticalMenuOperateListener().showHumanTrack(show);
        }
    }

    @Override
    public void showFlipImageView(boolean show) {
        if (getBottomMenuOperateListener() != null) {
            getBottomMenuOperateListener().showFlipImageView(show);
        }
        if (getVerticalMenuOperateListener() != null) {
            getVerticalMenuOperateListener().showFlipImageView(show);
        }
    }

    @Override
    public void showFishEyeView(DeviceFishEyeSettingResp.Body.Content.Channel channel) {
        operationListener.showFishEyeView(channel);
    }

    @Override
    public void showFishEyeEnable(Boolean show) {
        operationListener.showFishEyeEnable(show);
    }

    @Override
    public void showPrivacyModeMenuView(Boolean show) {
        if (getBottomMenuOperateListener() != null) {
            getBottomMenuOperateListener().showPrivacyMode(show);
        }
        if (getVerticalMenuOperateListener() != null) {
            getVerticalMenuOperateListener().showPrivacyMode(show);
        }
    }

    @Override
    public void switchPtzModeView() {
        ptzController.switchPtzMode();
    }

    @Override
    public void switchPtzModeView(boolean isPtzMode) {
        ptzController.switchPtzMode(isPtzMode);
    }

    @Override
    public void showPtzModeSwitchView(boolean isPtzMode) {
        if (!isPtzMode) {
            dismissPopupWindow();
        }

        if (AppConfig.IS_MOVE_PTZ_BTN_TO_BOTTOM) {
            operationListener.operateCloudMode(isPtzMode);
        } else {
            mWindowOperationListener.operateCloudMode(isPtzMode);
        }

        getP().setSecondMenuType(isPtzMode ? 2 : 0);
        showSecondMenuView(isPtzMode ? 2 : 0, ScreenUtils.isPortrait(mContext));
        // A negative current position is treated as 0 so the cell lookup stays in range.
        int currentPosition = getCurrentPcGlobalPos() < 0 ? 0 : getCurrentPcGlobalPos();
        if (isPtzMode) {
            updatePtzView(currentPosition);
            Device device = getVideoPlayer().getDevice(currentPosition);
            if (device != null && (ScreenUtils.isPortrait(requireContext()) || isFourIot || device.isIotDevice() || device.isMultiIotForCategory())) {
                String currDevice = getCurrentPc().getCid() + ":" + getCurrentPc().getChannelNo();
                List<Integer> deviceAbility = DeviceManager.getInstance().getDeviceEnablePtzStateMap().get(currDevice);
                // The middle button starts as IoT with preset support. Multi-IoT and IoT devices
                // then turn it off, and other devices keep that value.
                boolean haveMiddleBtn = device.isIotDevice() && device.getDeviceAbility().isSupportPreset();

                if (device.isMultiFourIotForCategory() || device.isMultiIotForCategory()) {
                    if (device.getDeviceAbility().isAovDevice()) {
                        // For AOV devices the speed button depends on ability entries 1 and 2.
                        // Values 1 and 1 show it. Entry 1 at 3 or 4 with entry 2 at 1 hides it.
                        // Other values leave the controller's previous setting.
                        if (deviceAbility != null && deviceAbility.size() > 2 && deviceAbility.get(1) == 1 && deviceAbility.get(2) == 1) {
                            ptzController.setHaveSpeedBtn(true);
                        } else if (deviceAbility != null && deviceAbility.size() > 2 && (deviceAbility.get(1) == 3 || deviceAbility.get(1) == 4) && deviceAbility.get(2) == 1) {
                            ptzController.setHaveSpeedBtn(false);
                        }
                    } else {
                        ptzController.setHaveSpeedBtn(true);
                    }
                    haveMiddleBtn = false;
                }else if (device.isIotDevice()){
                    ptzController.setHaveSpeedBtn(false);
                    haveMiddleBtn = false;
                }

                ptzController.setHaveMiddleBtn(haveMiddleBtn);
                ptzController.exitPresetMode();
                resetPtzButtonState();
                if (deviceAbility == null) {
                    ptzController.setVisibility(View.VISIBLE);
                } else if (deviceAbility.size() > 6 && deviceAbility.get(6) == 1) {
                    ptzController.setVisibility(View.GONE);
                } else {
                    ptzController.setVisibility(View.VISIBLE);
                }
            }

            setPlayViewLayout(currentPosition);
            mPagedGrid.setLongClickEnable(false);
        } else {
            // Only the focused cell's content is searched for the overlay when leaving PTZ mode.
            ViewGroup cell = (ViewGroup) getPagedGrid().getChildAtPos(currentPosition);
            ViewGroup parent = (ViewGroup) cell.getChildAt(0);
            if (parent != null) {
                parent.removeView(ptzView);
            }
            ptzController.setVisibility(View.GONE);
            mPagedGrid.setLongClickEnable(true);
        }
    }

    private void resetPtzButtonState() {
        bottomMenu.resetPtzButtonState();
        mVerticalMenu.resetPtzButtonState();
    }

    @Override
    public void backToLastWindowNum() {
        if (getPlayWindow().getWindowNum() == 1) {
            if (getPlayWindow().getLastWindowNum() == 1) {
                changeWindowNum(4);
            } else {
                changeWindowNum(getPlayWindow().getLastWindowNum());
            }
        } else {
            changeWindowNum(getPlayWindow().getLastWindowNum());
        }
    }

    /**
     * Maps the lens buttons to commands. isDown true shows the button's white icon and sends 4.
     * False shows its _pre icon and sends 12 to 17 by button: focal length up and down, focus up
     * and down, aperture up and down.
     */
    public void executeCommand(View view, boolean isDown) {
        int viewId = view.getId();
        if (viewId == R.id.add_focal_length) {
            if (isDown) {
                executeCloudCommand(view, R.drawable.live_btn_largefocallength_white, (byte) 4);
            } else {
                executeCloudCommand(view, R.drawable.live_btn_largefocallength_pre, (byte) 12);
            }
        } else if (viewId == R.id.reduce_focal_length) {
            if (isDown) {
                executeCloudCommand(view, R.drawable.live_btn_smallfocallength_white, (byte) 4);
            } else {
                executeCloudCommand(view, R.drawable.live_btn_smallfocallength_pre, (byte) 13);
            }
        } else if (viewId == R.id.add_focus) {
            if (isDown) {
                executeCloudCommand(view, R.drawable.live_btn_farfocus_white, (byte) 4);
            } else {
                executeCloudCommand(view, R.drawable.live_btn_farfocus_pre, (byte) 14);
            }
        } else if (viewId == R.id.reduce_focus) {
            if (isDown) {
                executeCloudCommand(view, R.drawable.live_btn_nearfocus_white, (byte) 4);
            } else {
                executeCloudCommand(view, R.drawable.live_btn_nearfocus_pre, (byte) 15);
            }
        } else if (viewId == R.id.add_aperture) {
            if (isDown) {
                executeCloudCommand(view, R.drawable.live_btn_largaperture_white, (byte) 4);
            } else {
                executeCloudCommand(view, R.drawable.live_btn_largaperture_pre, (byte) 16);
            }
        } else if (viewId == R.id.reduce_aperture) {
            if (isDown) {
                executeCloudCommand(view, R.drawable.live_btn_samallaperture_white, (byte) 4);
            } else {
                executeCloudCommand(view, R.drawable.live_btn_samallaperture_pre, (byte) 17);
            }
        }
    }

    @Override
    public void showCalibrationDialog() {
        int currentPosition = getPlayWindow().getCurrentPosition();
        final SubChannel sc = getVideoPlayer().getChannelMap().get(currentPosition);
        if (sc != null) {
            ptzReSetDialog = new MyDialog2(getContext());
            ptzReSetDialog.setMessage(R.string.K9156_PTCalibration);
            ptzReSetDialog.setNegativeClickListener(R.string.key_cancel, () -> ptzReSetDialog.dismiss());
            ptzReSetDialog.setPositiveClickListener(com.taltalia.core.R.string.key_confirm, () -> {
                getP().ptzReSet(sc.getCid(), sc.getId());
                ptzReSetDialog.dismiss();
            });
            ptzReSetDialog.show();
        }
    }

    @Override
    public void showTalkDevTypeSelectPopView() {
       View view = getLayoutInflater().inflate(R.layout.play_popwindow_talk, null);
        TextView tvItem1 = (TextView) view.findViewById(R.id.tv_item_1);
        TextView tvItem2 = (TextView) view.findViewById(R.id.tv_item_2);
        TextView tvItem3 = (TextView) view.findViewById(R.id.tv_item_3);

        tvItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTalkTypePopWindow.dismiss();
                getP().openTalk(1);
            }
        });
        tvItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTalkTypePopWindow.dismiss();
                getP().openTalk(0);
            }
        });

        tvItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTalkTypePopWindow != null && mTalkTypePopWindow.isShowing()){
                    mTalkTypePopWindow.dismiss();
                }
            }
        });

        mTalkTypePopWindow = new BaseBottomPopupWindow(mContext) {
            @Override
            public View onCreateContentView() {
                return view;
            }
        };

        mTalkTypePopWindow.show();
    }

    @Override
    public void switchPlaybackMode(boolean isPlayback) {
        if (isPlayback) {
            // Swaps the bottom panel's real-time or fluent icon to match the mode.
            bottomMenu.ivRealTimeOrFluent.setImageResource(R.drawable.play_selector_bottom_fluent);
        } else {
            bottomMenu.ivRealTimeOrFluent.setImageResource(R.drawable.play_selector_bottom_realtime);
        }
    }

    @Override
    public void showWindowMenuView(boolean isShow) {
        // Hiding the window menu also closes both menus' popups.
        llPreviewLayout.setWindowMenuEnableShow(isShow);
        if (!isShow) {
            dismissPopupWindow();
        }
    }

    @Override
    public void showNoSupportZeroChannelView() {
        ToastUtils.showS(getString(R.string.taltalia_key_device_zero_not_support));
    }

    @Override
    public void showFaceMenuPopView() {
    }

    public void setOperationListener(SimpleOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    public void showCorridorModeSwitchView(boolean isShow) {
        getBottomMenuOperateListener().operateCorridorMode(isShow);
    }

    /**
     * Wraps the view in a PreviewPtzController. Wheel directions map to ptzControl commands up 0,
     * down 1, left 2 and right 3, and release sends 4, the same values the drag handler uses.
     */
    public void initPtzController(MyPtzControllerView ptzController) {
        this.ptzController = new PreviewPtzController(ptzController);
        this.ptzController.setCircleClickListener(new CircleWheelView.CircleClickListener() {
            @Override
            public void onLeftClick() {
                setPtz(2);
            }

            @Override
            public void onRightClick() {
                setPtz(3);
            }

            @Override
            public void onUpClick() {
                setPtz(0);
            }

            @Override
            public void onDownClick() {
                setPtz(1);
            }

            @Override
            public void onActionUp() {
                setPtz(4);
            }
        });
        this.ptzController.setPtzOnItemClickListener(new MyPtzControllerView.OnItemClickListener() {
            @Override
            public void onModeChange(boolean isPreset) {
                LogUtil.i("onModeChange is ptz mode: " + isPreset);
                // The preset list is fetched for the current core when the mode flag is false.
                if (!isPreset) {
                    getP().getPresetList(getCurrentPc());
                }
            }

            @Override
            public void onPresetSelect(PTZPresetBean presetBean) {
                getP().setPreset(getCurrentPc(), presetBean);
            }

            @Override
            public void onPresetAdd(PTZPresetBean presetBean) {
                hideSoftInput();
                getP().addPreset(getCurrentPc(), presetBean);
            }

            @Override
            public void onPresentDelete(List<PTZPresetBean> selectPresetList) {
                ((PreviewPresenterQv)getP()).deletePreset(getCurrentPc(), selectPresetList);
            }

            @Override
            public void setSpeed(int speed) {
                getP().setPtzSpeed(speed);
            }

            @Override
            public int getSpeed() {
                String currDevice = getCurrentPc().getCid() + ":" + getCurrentPc().getChannelNo();
                List<Integer> deviceAbility = DeviceManager.getInstance().getDeviceEnablePtzStateMap().get(currDevice);
                if (deviceAbility != null && deviceAbility.size() > 8 && deviceAbility.get(8) != 0){
                    return deviceAbility.get(8);
                }
                return 1;
            }

            @Override
            public void onThumbnailUpdate(PTZPresetBean presetBean) {
                getP().updatePresetThumbnail(getCurrentPc(), presetBean);
            }

            @Override
            public void closePTZ() {
                getP().ptzModeSwitch();
            }

            @Override
            public File onPresentAddRequired() {
               return getP().getPresetPhoto(getCurrentPc());
            }

            @Override
            public void onCallFunction(int indexI, int indexJ, int cmdType) {

            }

            @Override
            public void onShowDialog() {
                filterPause.filter();
            }
        });
    }

    private void setPtz(int cmd) {
        LogUtil.i("setPtz: " + cmd);
        getP().ptzControl(getCurrentPc(), cmd);
    }

    @Override
    public void showPresetList(QvPlayerCore pc, List<PTZPresetBean> presetList) {
        if (pc != getCurrentPc()){
            return;
        }
        ptzController.setPresetBeanList(presetList);
    }

    @Override
    public void showPTZPresetAllInfoDialog(QvPlayerCore pc) {
        ptzPresetAllInfoDialog = new MyDialog2(mContext);
        ptzPresetAllInfoDialog.setTitle(R.string.K11638_FirmwareUpdate_Notice);
        ptzPresetAllInfoDialog.setNegativeClickListener(R.string.key_cancel, () -> ptzPresetAllInfoDialog.dismiss());
        ptzPresetAllInfoDialog.setMessage(R.string.K11651_Preview_PTZ_SetLocationInPreset);
        ptzPresetAllInfoDialog.setPositiveClickListener(R.string.K11652_Preview_PTZ_SetUp, () -> {
            getP().getPTZPresetAllInfo(pc, 1);
            ptzPresetAllInfoDialog.dismiss();
        });
        ptzPresetAllInfoDialog.show();
    }

    @Override
    public void showAddPresetDialog(QvPlayerCore pc) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.play_dialog_add_ptz_preset_new, null);
        LinearLayout llRoot = (LinearLayout) view.findViewById(R.id.ll_root);

        ImageView ivSnap = (ImageView)view.findViewById(R.id.iv_ptz_snapshot);
        File file = getP().getPresetPhoto(getCurrentPc());
        ivSnap.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        EditText etName = (EditText) view.findViewById(R.id.et_ptz_preset_name);
        //为EditText添加限制规则
        InputCheckHelper.setEditTextInputFilter(etName, "[<>]", 30, true);
        Button btnCancel = (Button) view.findViewById(R.id.bt_ptz_preset_cancel);
        Button btnAdd = (Button) view.findViewById(R.id.bt_ptz_preset_add);
        CheckBox cb_add_guard = view.findViewById(R.id.cb_add_guard);

        // 多目守望支持
        Device device = DeviceManager.getDevice(pc.getCid());
        if (device != null && (device.isMultiFourIotForCategory() || device.isMultiIotForCategory())){
            cb_add_guard.setVisibility(View.VISIBLE);
        }else{
            cb_add_guard.setVisibility(View.GONE);
        }

        AlertDialog alertDialog = new AlertDialog.Builder(mContext).setView(view).create();

        // Tapping outside the fields hides the keyboard and clears focus.
        llRoot.setOnClickListener((v) ->{
            View view1 = alertDialog.getCurrentFocus();
            if (view1 != null) {
                InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                view1.clearFocus();
            }

        });
        btnCancel.setOnClickListener(v -> {
            if (file.exists()){
                file.delete();
            }
            alertDialog.dismiss();
        });
        btnAdd.setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                return;
            }

            PTZPresetBean bean = new PTZPresetBean();
            bean.setPhotoPath(file.getAbsolutePath());
            bean.setPresetName(name);
            bean.isGuard = cb_add_guard.isChecked();
            getP().addPresetAndUpdate(pc, bean);
            alertDialog.dismiss();
        });

        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(view);
        alertDialog.show();
    }

    @Override
    public void showUpdatePresetDialog(final String cid, final PTZPresetBean bean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.play_dialog_add_ptz_preset_new, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ImageView ivSnap = (ImageView)view.findViewById(R.id.iv_ptz_snapshot);
        tvTitle.setText(getString(R.string.K11646_Preview_PTZ_Rename));
        SystemUtil.SetImage(ivSnap, R.drawable.device_cover_default_ptz,bean.getPhotoPath());
        EditText etName = (EditText) view.findViewById(R.id.et_ptz_preset_name);
        //为EditText添加限制规则
        InputCheckHelper.setEditTextInputFilter(etName, "[<>]", 30, true);
        Button btnCancel = (Button) view.findViewById(R.id.bt_ptz_preset_cancel);
        Button btnAdd = (Button) view.findViewById(R.id.bt_ptz_preset_add);
        CheckBox cb_add_guard = view.findViewById(R.id.cb_add_guard);
        cb_add_guard.setVisibility(View.GONE);
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).setView(view).create();
        etName.setText(bean.getPresetName());
        btnCancel.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        btnAdd.setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                return;
            }
           bean.setPresetName(name);
            getP().updatePresetGuard(cid, bean, bean.isGuard?1:0, null);
            alertDialog.dismiss();
        });

        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(view);
        alertDialog.show();
    }

    /**
     * Returns a new list of the presets marked selected. Callers branch on its size and read its
     * first element.
     */
    public List<PTZPresetBean> getSelectSize(List<PTZPresetBean> presetBeanList) {
        return presetBeanList.stream().filter(PTZPresetBean::isSelect).collect(Collectors.toList());
    }

    @Override
    public void showNewPresetList(QvPlayerCore pc, List<PTZPresetBean> presetList, int guardMode, int guardTime) {
       if(pc != getCurrentPc() || guardTime == -1){
           return;
       }
        View view = getLayoutInflater().inflate(R.layout.play_popup_iot_preset_view, null);
        RecyclerView mRvPreset = (RecyclerView) view.findViewById(R.id.rv_preset);//预置位列表
        ImageView mIvClose = (ImageView) view.findViewById(R.id.iv_close);//关闭
        ImageView mIvAll = (ImageView) view.findViewById(R.id.iv_all);//全选
        TextView mTvEdit = (TextView) view.findViewById(R.id.tv_edit);//编辑按钮
        LinearLayout mLlControl = (LinearLayout) view.findViewById(R.id.ll_control);//选择预置位后出现的编辑栏
        ImageView mIvGuard = (ImageView) view.findViewById(R.id.iv_guard);//守望设置
        ImageView mIvEdit = (ImageView) view.findViewById(R.id.iv_edit);//预置位编辑
        ImageView mIvDelete = (ImageView) view.findViewById(R.id.iv_delete);//预置位删除

        mRvPreset.setLayoutManager(new GridLayoutManager(getContext(), 2));
        presetAdapter = new IotPresetAdapter();
        presetAdapter.setNewData(presetList);
        mRvPreset.setAdapter(presetAdapter);
        Device device = DeviceManager.getDevice(pc.getCid());

        // In this entry path, a device that is not multi-IoT with guardMode 0 or -1 gets edit
        // dimmed; other cases leave edit in its layout state.
        if (guardTime == 1) {
            mIvClose.setImageResource(R.drawable.publico_selector_btn_back_white);
            presetAdapter.setIsEditMode(Mode.Edit);
            mLlControl.setVisibility(View.VISIBLE);
            mIvAll.setVisibility(View.VISIBLE);
            mTvEdit.setVisibility(View.GONE);
            List<PTZPresetBean> selectSize = getSelectSize(presetAdapter.getData());
            if (selectSize.isEmpty()) {
                mIvGuard.setAlpha(0.3f);
                mIvGuard.setClickable(false);
                mIvEdit.setAlpha(0.3f);
                mIvEdit.setClickable(false);
                mIvDelete.setAlpha(0.3f);
                mIvDelete.setClickable(false);
                mIvGuard.setImageResource(R.drawable.play_selector_ptz_guard);
            } else if (selectSize.size() == 1) {
                mIvGuard.setAlpha(1f);
                mIvDelete.setAlpha(1f);
                if (device != null && (device.isMultiFourIotForCategory() || device.isMultiIotForCategory())){
                    mIvEdit.setAlpha(1f);
                    mIvEdit.setClickable(true);
                }else if (guardMode == 0 || guardMode == -1) {
                    mIvEdit.setAlpha(0.3f);
                    mIvEdit.setClickable(false);
                }
                mIvGuard.setClickable(true);
                mIvDelete.setClickable(true);
                if (selectSize.get(0).isGuard) {
                    mIvGuard.setImageResource(R.drawable.play_selector_ptz_dis_guard);
                } else {
                    mIvGuard.setImageResource(R.drawable.play_selector_ptz_guard);
                }
            } else {
                mIvGuard.setAlpha(0.3f);
                mIvEdit.setAlpha(0.3f);
                mIvDelete.setAlpha(1f);
                mIvGuard.setClickable(false);
                mIvEdit.setClickable(false);
                mIvDelete.setClickable(true);
                mIvGuard.setImageResource(R.drawable.play_selector_ptz_guard);
            }
        }

        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is entered only from normal mode, then the button rule is applied to
                // any presets still marked selected.
                if (presetAdapter.isEditMode() == Mode.Normal) {
                    mIvClose.setImageResource(R.drawable.publico_selector_btn_back_white);
                    presetAdapter.setIsEditMode(Mode.Edit);
                    mLlControl.setVisibility(View.VISIBLE);
                    mIvAll.setVisibility(View.VISIBLE);
                    mTvEdit.setVisibility(View.GONE);
                    List<PTZPresetBean> selectSize = getSelectSize(presetAdapter.getData());
                    LogUtil.d("qvdev", "==1338===selectSize==" + selectSize);
                    if (selectSize.isEmpty()) {
                        mIvGuard.setAlpha(0.3f);
                        mIvGuard.setClickable(false);
                        mIvEdit.setAlpha(0.3f);
                        mIvEdit.setClickable(false);
                        mIvDelete.setAlpha(0.3f);
                        mIvDelete.setClickable(false);
                        mIvGuard.setImageResource(R.drawable.play_selector_ptz_guard);
                    } else if (selectSize.size() == 1) {
                        if (device != null && (device.isMultiFourIotForCategory() || device.isMultiIotForCategory())){
                            mIvEdit.setAlpha(1f);
                            mIvEdit.setClickable(true);
                        }else if (device != null && device.isIotDevice()) {
                            mIvEdit.setAlpha(0.3f);
                            mIvEdit.setClickable(false);
                        }
                        mIvGuard.setAlpha(1f);
                        mIvDelete.setAlpha(1f);
                        mIvGuard.setClickable(true);
                        mIvDelete.setClickable(true);
                        if (selectSize.get(0).isGuard) {
                            mIvGuard.setImageResource(R.drawable.play_selector_ptz_dis_guard);
                        } else {
                            mIvGuard.setImageResource(R.drawable.play_selector_ptz_guard);
                        }
                    } else {
                        mIvGuard.setAlpha(0.3f);
                        mIvEdit.setAlpha(0.3f);
                        mIvDelete.setAlpha(1f);
                        mIvGuard.setClickable(false);
                        mIvEdit.setClickable(false);
                        mIvDelete.setClickable(true);
                        mIvGuard.setImageResource(R.drawable.play_selector_ptz_guard);
                    }
                }
            }
        });
        // Marks every preset selected, then applies the button rule; a single preset is handled by
        // the one-selected branch.
        mIvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PTZPresetBean> data = presetAdapter.getData();
                for (PTZPresetBean bean : data) {
                    bean.setSelect(true);
                }
                presetAdapter.notifyDataSetChanged();
                List<PTZPresetBean> selectSize = getSelectSize(presetAdapter.getData());
                if (selectSize.isEmpty()) {
                    mIvGuard.setAlpha(0.3f);
                    mIvGuard.setClickable(false);
                    mIvEdit.setAlpha(0.3f);
                    mIvEdit.setClickable(false);
                    mIvDelete.setAlpha(0.3f);
                    mIvDelete.setClickable(false);
                    mIvGuard.setImageResource(R.drawable.play_selector_ptz_guard);
                } else if (selectSize.size() == 1) {
                    if (device != null && (device.isMultiFourIotForCategory() || device.isMultiIotForCategory())){
                        mIvGuard.setAlpha(1f);
                        mIvGuard.setClickable(true);
                        mIvEdit.setAlpha(1f);
                        mIvEdit.setClickable(true);
                    }else if (device != null && device.isIotDevice()) {
                        mIvGuard.setAlpha(0.3f);
                        mIvGuard.setClickable(false);
                        mIvEdit.setAlpha(0.3f);
                        mIvEdit.setClickable(false);
                    }
                    mIvDelete.setAlpha(1f);
                    mIvDelete.setClickable(true);
                    if (selectSize.get(0).isGuard) {
                        mIvGuard.setImageResource(R.drawable.play_selector_ptz_dis_guard);
                    } else {
                        mIvGuard.setImageResource(R.drawable.play_selector_ptz_guard);
                    }
                } else {
                    mIvGuard.setAlpha(0.3f);
                    mIvEdit.setAlpha(0.3f);
                    mIvDelete.setAlpha(1f);
                    mIvGuard.setClickable(false);
                    mIvEdit.setClickable(false);
                    mIvDelete.setClickable(true);
                    mIvGuard.setImageResource(R.drawable.play_selector_ptz_guard);
                }

            }
        });

        // In normal mode this closes the popup. In edit mode it clears the selections and returns
        // to normal mode instead.
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presetAdapter.isEditMode() == Mode.Normal) {
                    mPresetListWindow.dismiss();
                } else {
                    mIvClose.setImageResource(R.drawable.publico_selector_btn_cancel);
                    List<PTZPresetBean> data = presetAdapter.getData();
                    for (PTZPresetBean bean : data) {
                        bean.setSelect(false);
                    }
                    presetAdapter.notifyDataSetChanged();
                    presetAdapter.setIsEditMode(Mode.Normal);
                    mLlControl.setVisibility(View.INVISIBLE);
                    mIvAll.setVisibility(View.GONE);
                    mTvEdit.setVisibility(View.VISIBLE);
                }
            }
        });

        // Toggles guard on the first selected preset after confirmation: a guarded preset is
        // cleared with 0, otherwise it is set with 1. When setting succeeds, the guard flag of
        // every other preset in the list is cleared locally.
        mIvGuard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PTZPresetBean> selectSize = getSelectSize(presetAdapter.getData());
                if (selectSize.isEmpty()){return;}
                PTZPresetBean bean = selectSize.get(0);
                MyDialog2 dialog = new MyDialog2(mContext);
                dialog.setTitle(R.string.K11638_FirmwareUpdate_Notice);
                dialog.setNegativeClickListener(R.string.key_cancel, () -> dialog.dismiss());
                if (bean.isGuard){
                    dialog.setMessage(R.string.K11648_Preview_PTZ_DeleteGuardPositionRemind);
                    dialog.setPositiveClickListener(com.taltalia.core.R.string.key_confirm, () -> {
                        getP().updatePresetGuard(pc.getCid(), bean, 0, new SimpleLoadListener() {

                            @Override
                            public void onResult(int result) {
                                mIvGuard.setImageResource(R.drawable.play_selector_ptz_guard);
                                presetAdapter.notifyDataSetChanged();
                            }
                        });
                        dialog.dismiss();
                    });
                } else {
                    dialog.setMessage(R.string.K11649_Preview_PTZ_SetImagePositionRemind);
                    dialog.setPositiveClickListener(com.taltalia.core.R.string.key_confirm, () -> {
                        getP().updatePresetGuard(pc.getCid(), bean, 1, new SimpleLoadListener() {

                            @Override
                            public void onResult(int result) {
                                mIvGuard.setImageResource(R.drawable.play_selector_ptz_dis_guard);
                                List<PTZPresetBean> data = presetAdapter.getData();
                                for (PTZPresetBean presetBean : data){
                                    if (!Objects.equals(presetBean.getPresetId(), bean.getPresetId())) {
                                        presetBean.isGuard = false;
                                    }
                                }
                            }
                        });
                        dialog.dismiss();
                    });
                }
                presetAdapter.notifyDataSetChanged();
                dialog.show();
            }
        });
        // Renames the first selected preset; the button rule makes edit clickable only when
        // exactly one is selected.
        mIvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PTZPresetBean> selectSize = getSelectSize(presetAdapter.getData());
                PTZPresetBean ptzPresetBean = selectSize.get(0);
                showUpdatePresetDialog(pc.getCid(), ptzPresetBean);
            }
        });
        // Deletes all selected presets after confirmation. showPresetDeleteNew updates the list.
        // The callback hides the control bar when nothing remains, or resets it to the
        // nothing-selected state.
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PTZPresetBean> selectSize = getSelectSize(presetAdapter.getData());
                LogUtil.e("qvdev","===1405==="+selectSize.size());
                MyDialog2 dialog = new MyDialog2(mContext);
                dialog.setTitle(R.string.K11638_FirmwareUpdate_Notice);
                dialog.setMessage(R.string.K11647_Preview_PTZ_DeleteSelectedPresetRemind);
                dialog.setNegativeClickListener(R.string.key_cancel, () -> dialog.dismiss());
                dialog.setPositiveClickListener(com.taltalia.core.R.string.key_confirm, () -> {
                     ((PreviewPresenterQv)getP()).deletePresetNew(pc, selectSize, new SimpleLoadListener() {

                        @Override
                        public void onResult(int result) {
                            if(presetAdapter.getData().isEmpty()){
                                mLlControl.setVisibility(View.INVISIBLE);
                            }else {
                                mLlControl.setVisibility(View.VISIBLE);
                                mIvGuard.setAlpha(0.3f);
                                mIvEdit.setAlpha(0.3f);
                                mIvDelete.setAlpha(0.3f);
                                mIvGuard.setClickable(false);
                                mIvEdit.setClickable(false);
                                mIvDelete.setClickable(false);
                                mIvGuard.setImageResource(R.drawable.play_selector_ptz_guard);
                            }
                        }
                    });
                    dialog.dismiss();
                });
                dialog.show();
            }
        });

        // In normal mode a tap moves the camera to that preset. In edit mode it toggles selection,
        // refreshes that row and reapplies the button rule.
        presetAdapter.setClickListener((bean, position1) -> {
            if (presetAdapter.isEditMode() == Mode.Normal) {
                getP().setPreset(pc, bean);
            } else {
                bean.setSelect(!bean.isSelect());
                presetAdapter.notifyItemChanged(position1);
                List<PTZPresetBean> selectSize = getSelectSize(presetAdapter.getData());
                if (selectSize.isEmpty()) {
                    mIvGuard.setAlpha(0.3f);
                    mIvGuard.setClickable(false);
                    mIvEdit.setAlpha(0.3f);
                    mIvEdit.setClickable(false);
                    mIvDelete.setAlpha(0.3f);
                    mIvDelete.setClickable(false);
                    mIvGuard.setImageResource(R.drawable.play_selector_ptz_guard);
                } else if (selectSize.size() == 1) {
                    if (device != null && (device.isMultiFourIotForCategory() || device.isMultiIotForCategory())){
                        mIvGuard.setAlpha(1f);
                        mIvGuard.setClickable(true);
                        mIvEdit.setAlpha(1f);
                        mIvEdit.setClickable(true);
                    }else if (device != null && device.isIotDevice()) {
                        mIvGuard.setAlpha(0.3f);
                        mIvGuard.setClickable(false);
                        mIvEdit.setAlpha(0.3f);
                        mIvEdit.setClickable(false);
                    }
                    mIvDelete.setAlpha(1f);
                    mIvDelete.setClickable(true);
                    if (selectSize.get(0).isGuard) {
                        mIvGuard.setImageResource(R.drawable.play_selector_ptz_dis_guard);
                    } else {
                        mIvGuard.setImageResource(R.drawable.play_selector_ptz_guard);
                    }
                } else {
                    mIvGuard.setAlpha(0.3f);
                    mIvEdit.setAlpha(0.3f);
                    mIvDelete.setAlpha(1f);
                    mIvGuard.setClickable(false);
                    mIvEdit.setClickable(false);
                    mIvDelete.setClickable(true);
                    mIvGuard.setImageResource(R.drawable.play_selector_ptz_guard);
                }
            }
        });

        // Portrait anchors the popup at the bottom sized by screen width; landscape anchors it at
        // the left sized by screen height. Outside taps neither dismiss it nor reach the views
        // behind. The alarm output dialogs use the same layout rule.
        if (ScreenUtils.isPortrait(mContext)) {
            mPresetListWindow = new BaseBottomPopupWindow(mContext, ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenWidth(mContext)) {
                @Override
                public View onCreateContentView() {
                    return view;
                }
            };
            mPresetListWindow.setPopupGravity(Gravity.BOTTOM);
        } else {
            mPresetListWindow = new BaseBottomPopupWindow(mContext, ScreenUtil.getScreenHeight(mContext), ScreenUtil.getScreenHeight(mContext)) {
                @Override
                public View onCreateContentView() {
                    return view;
                }
            };
            mPresetListWindow.setPopupGravity(Gravity.LEFT);
        }

        mPresetListWindow.setOutSideDismiss(false);
        mPresetListWindow.setOutSideTouchable(false);
        mPresetListWindow.show();
    }

    @Override
    public void showPresetDelete(QvPlayerCore pc, List<PTZPresetBean> presetList) {
        if (pc != getCurrentPc()){
            return;
        }
        ptzController.setPresetDeleteBeanList(presetList);
    }

    @Override
    public void showPresetDeleteNew(QvPlayerCore pc, List<PTZPresetBean> presetList) {
        if (pc != getCurrentPc()){
            return;
        }
        if (presetAdapter != null){
            List<PTZPresetBean> data = presetAdapter.getData();
            data.removeAll(presetList);
            presetAdapter.setNewData(data);

            SubChannel subChannel = getVideoPlayer().getChannelMap().get(getPlayWindow().getCurrentPosition());
            if (subChannel != null) {
                if (!data.isEmpty()) {
                    for (PTZPresetBean bean : data) {
                        if (subChannel.presetBean != null && bean.getPresetId().equals(subChannel.presetBean.getPresetId())) {
                            return;
                        }
                    }
                }
                subChannel.presetBean = null;
            }
        }
    }

    @Override
    public void showPresetDataChange() {
        ptzController.dataChange();
    }

    @Override
    public void showPTZControlLoading(boolean isShow) {
        ptzController.setLoading(isShow);
    }

    @Override
    public void showOrHidePreset(boolean isShow) {
        ptzController.setPresetIsShow(isShow);
    }

    /**
     * Ignored while the dialog is already showing. A row whose config changes is refreshed by
     * matching its name.
     */
    @Override
    public void showAlarmOutConfigDialog(final List<QvAlarmOut> allAlarmOuts) {

        if (alarmOutDialog != null && alarmOutDialog.isShowing()) { return; }

        final LinearLayout alarmOutputView = (LinearLayout) getInflater().inflate(R.layout.play_alarmoutput_dialog, null);

        TextView title = (TextView) alarmOutputView.findViewById(R.id.tv_alarmoutput_dialog_title);
        title.setText(getString(R.string.taltalia_key_alarmout));
        RecyclerView rv_alarm_output = (RecyclerView) alarmOutputView.findViewById(R.id.listview_alarmoutput);
        ImageView cancel = (ImageView) alarmOutputView.findViewById(R.id.iv_cancel);

        rv_alarm_output.setLayoutManager(new LinearLayoutManager(getContext()));
        cancel.setOnClickListener(v -> alarmOutDialog.dismiss());

        AlarmOutputAdapter adapter = new AlarmOutputAdapter(R.layout.play_item_alarmoutput,allAlarmOuts);
        adapter.setOperationListener(operationListener);
        rv_alarm_output.setAdapter(adapter);
        adapter.setMenuConfigListener(out -> {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (((QvAlarmOut) adapter.getData().get(i)).getName().equals(out.getName())) {
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        });

        if (ScreenUtils.isPortrait(mContext)) {
            alarmOutDialog = new BaseBottomPopupWindow(mContext, ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenWidth(mContext)) {
                @Override
                public View onCreateContentView() {
                    return alarmOutputView;
                }
            };
            alarmOutDialog.setPopupGravity(Gravity.BOTTOM);
        } else {
            alarmOutDialog = new BaseBottomPopupWindow(mContext, ScreenUtil.getScreenHeight(mContext), ScreenUtil.getScreenHeight(mContext)) {
                @Override
                public View onCreateContentView() {
                    return alarmOutputView;
                }
            };
            alarmOutDialog.setPopupGravity(Gravity.LEFT);
        }

        alarmOutDialog.setOutSideDismiss(false);
        alarmOutDialog.setOutSideTouchable(false);
        alarmOutDialog.show();
    }

    @Override
    public void showNewAlarmOutConfigDialog(NewAlarmOutInfo newAlarmOutInfo){

        if (newAlarmOutDialog != null && newAlarmOutDialog.isShowing()) { return; }

        final LinearLayout alarmOutputView = (LinearLayout) getInflater().inflate(R.layout.play_new_alarmoutput_dialog, null);

        //标题
        TextView title = (TextView) alarmOutputView.findViewById(R.id.tv_alarmoutput_dialog_title);
        //关闭按钮
        ImageView cancel = (ImageView) alarmOutputView.findViewById(R.id.iv_close);
        title.setText(getString(R.string.K8976_AlarmOutputControl));
        //IPC设备报警输出列表
        RecyclerView alarmOutputRv = (RecyclerView) alarmOutputView.findViewById(R.id.rv_alarm_output);
        TextView tvIpcName = alarmOutputView.findViewById(R.id.tv_ipc_name);
        LinearLayout llIpcLayout = alarmOutputView.findViewById(R.id.ll_ipc_layout);
        LinearLayout llNvrLayout = alarmOutputView.findViewById(R.id.ll_nvr_layout);
        TextView tvNvrName = alarmOutputView.findViewById(R.id.tv_nvr_name);
        //NVR/DVR设备报警输出列表
        RecyclerView alarmOutputNvrRv = alarmOutputView.findViewById(R.id.rv_alarm_output_nvr);
        tvIpcName.setText(newAlarmOutInfo.channelName);
        tvNvrName.setText(newAlarmOutInfo.deviceName);
        if(newAlarmOutInfo.localChannelList == null || newAlarmOutInfo.localChannelList.isEmpty()){
            llNvrLayout.setVisibility(View.GONE);
        }
        if(newAlarmOutInfo.channelList == null || newAlarmOutInfo.channelList.isEmpty()){
            llIpcLayout.setVisibility(View.GONE);
        }
        alarmOutputRv.setLayoutManager(new LinearLayoutManager(getContext()));
        NewAlarmOutAdapter newAlarmOutAdapter = new NewAlarmOutAdapter();
        newAlarmOutAdapter.setNewData(newAlarmOutInfo.channelList);
        alarmOutputRv.setAdapter(newAlarmOutAdapter);
        cancel.setOnClickListener(v -> newAlarmOutDialog.dismiss());
        //ipc设备报警输出点击响应 响铃时长/开关状态
        newAlarmOutAdapter.setClickListener(new NewAlarmOutAdapter.OnTimeClickListener() {
            @Override
            public void onClick(@NonNull NewAlarmOutInfo.Channel channel) {
                if (ClickFilter.filter()){return;}
                showSelectDelayPopWindow(channel, newAlarmOutAdapter);
            }
            @Override
            public void onSwitchState(@NonNull NewAlarmOutInfo.Channel channel) {
                getP().setNewAlarmOutConfig(channel);
            }
        });

        alarmOutputNvrRv.setLayoutManager(new LinearLayoutManager(getContext()));
        NewNvrAlarmOutAdapter newNvrAlarmOutAdapter = new NewNvrAlarmOutAdapter();
        newNvrAlarmOutAdapter.setNewData(newAlarmOutInfo.localChannelList);
        alarmOutputNvrRv.setAdapter(newNvrAlarmOutAdapter);
        //nvr/dvr设备报警输出点击响应 响应时限/开关状态
        newNvrAlarmOutAdapter.setClickListener(new NewNvrAlarmOutAdapter.OnTimeClickListener() {
            @Override
            public void onClick(@NonNull NewAlarmOutInfo.LocalChannel localChannel) {
              showNvrSelectDelayPopWindow(localChannel, newNvrAlarmOutAdapter);
            }
            @Override
            public void onSwitchState(@NonNull NewAlarmOutInfo.LocalChannel localChannel) {
              getP().setNewNvrAlarmOutConfig(localChannel);
            }
        });


        if (ScreenUtils.isPortrait(mContext)) {
            newAlarmOutDialog = new BaseBottomPopupWindow(mContext, ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenWidth(mContext)) {
                @Override
                public View onCreateContentView() {
                    return alarmOutputView;
                }
            };
            newAlarmOutDialog.setPopupGravity(Gravity.BOTTOM);
        } else {
            newAlarmOutDialog = new BaseBottomPopupWindow(mContext, ScreenUtil.getScreenHeight(mContext), ScreenUtil.getScreenHeight(mContext)) {
                @Override
                public View onCreateContentView() {
                    return alarmOutputView;
                }
            };
            newAlarmOutDialog.setPopupGravity(Gravity.LEFT);
        }

        newAlarmOutDialog.setOutSideDismiss(false);
        newAlarmOutDialog.setOutSideTouchable(false);
        newAlarmOutDialog.show();
    }

    /**
     * Lists each comma-separated entry of the channel's delay range as a row, with the current
     * value converted and preselected. Picking a delay requires a network. It stores the converted
     * value, turns the output on, sets switchState to -1, refreshes the list and sends the config.
     * mSelectDelayWindow is shared with the NVR picker.
     */
    public void showSelectDelayPopWindow(NewAlarmOutInfo.Channel channel, NewAlarmOutAdapter newAlarmOutAdapter) {
        View view = getLayoutInflater().inflate(R.layout.play_popup_select_delay_view, null);
        RecyclerView rvDelay = (RecyclerView) view.findViewById(R.id.rv_delay);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        rvDelay.setLayoutManager(new LinearLayoutManager(getContext()));
        NewAlarmOutDelayAdapter delayAdapter = new NewAlarmOutDelayAdapter();
        delayAdapter.setNewData(Arrays.asList(channel.alarmout.delay.range.split(",")));
        delayAdapter.setSelectDay(ConvertUtils.numDelayToString(channel.alarmout.delay.value));
        rvDelay.setAdapter(delayAdapter);
        ivClose.setOnClickListener(v -> mSelectDelayWindow.dismiss());
        delayAdapter.setClickListener(delay -> {
            if (!QvNetUtil.isNetworkConnected(mContext)) {
                showMessage(R.string.key_general_network_unavailable);
                mSelectDelayWindow.dismiss();
                return;
            }
            channel.alarmout.delay.value = String.valueOf(ConvertUtils.stringToNumDelay(delay));
            channel.alarmout.status = "on";
            channel.alarmout.switchState = -1;
            newAlarmOutAdapter.notifyDataSetChanged();
            getP().setNewAlarmOutConfig(channel);
            mSelectDelayWindow.dismiss();
        });

        if (ScreenUtils.isPortrait(mContext)) {
            mSelectDelayWindow = new BaseBottomPopupWindow(mContext, ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenWidth(mContext)) {
                @Override
                public View onCreateContentView() {
                    return view;
                }
            };
            mSelectDelayWindow.setPopupGravity(Gravity.BOTTOM);
        } else {
            mSelectDelayWindow = new BaseBottomPopupWindow(mContext, ScreenUtil.getScreenHeight(mContext), ScreenUtil.getScreenHeight(mContext)) {
                @Override
                public View onCreateContentView() {
                    return view;
                }
            };
            mSelectDelayWindow.setPopupGravity(Gravity.LEFT);
        }

        mSelectDelayWindow.setOutSideDismiss(false);
        mSelectDelayWindow.setOutSideTouchable(false);
        mSelectDelayWindow.show();
    }

    /**
     * Same picker for a local channel, sending through the NVR config call. The outside-dismiss
     * and outside-touch settings are not changed here.
     */
    public void showNvrSelectDelayPopWindow(NewAlarmOutInfo.LocalChannel localChannel, NewNvrAlarmOutAdapter newNvrAlarmOutAdapter) {
        View view = getLayoutInflater().inflate(R.layout.play_popup_select_delay_view, null);
        RecyclerView rvDelay = (RecyclerView) view.findViewById(R.id.rv_delay);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        rvDelay.setLayoutManager(new LinearLayoutManager(getContext()));
        NewAlarmOutDelayAdapter delayAdapter = new NewAlarmOutDelayAdapter();
        delayAdapter.setNewData(Arrays.asList(localChannel.delay.range.split(",")));
        delayAdapter.setSelectDay(ConvertUtils.numDelayToString(localChannel.delay.value));
        rvDelay.setAdapter(delayAdapter);
        ivClose.setOnClickListener(v -> mSelectDelayWindow.dismiss());
        delayAdapter.setClickListener(delay -> {
            if (!QvNetUtil.isNetworkConnected(mContext)) {
                showMessage(R.string.key_general_network_unavailable);
                mSelectDelayWindow.dismiss();
                return;
            }
            localChannel.delay.value = String.valueOf(ConvertUtils.stringToNumDelay(delay));
            localChannel.status = "on";
            localChannel.switchState = -1;
            newNvrAlarmOutAdapter.notifyDataSetChanged();
            getP().setNewNvrAlarmOutConfig(localChannel);
            mSelectDelayWindow.dismiss();
        });

        if (ScreenUtils.isPortrait(mContext)) {
            mSelectDelayWindow = new BaseBottomPopupWindow(mContext, ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenWidth(mContext)) {
                @Override
                public View onCreateContentView() {
                    return view;
                }
            };
            mSelectDelayWindow.setPopupGravity(Gravity.BOTTOM);
        } else {
            mSelectDelayWindow = new BaseBottomPopupWindow(mContext, ScreenUtil.getScreenHeight(mContext), ScreenUtil.getScreenHeight(mContext)) {
                @Override
                public View onCreateContentView() {
                    return view;
                }
            };
            mSelectDelayWindow.setPopupGravity(Gravity.LEFT);
        }

        mSelectDelayWindow.show();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
