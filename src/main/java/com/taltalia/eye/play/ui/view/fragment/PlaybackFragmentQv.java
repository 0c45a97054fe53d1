package com.taltalia.eye.play.ui.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.haibin.calendarview.CalendarView;
import com.taltalia.common.base.App;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.ktx.download.DownloadManager;
import com.taltalia.core.ktx.download.ui.list.FileDownloadListActivity;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.common.PlayVariate;
import com.taltalia.eye.play.databinding.PlayPlaybackFragmentPlaybackQvBinding;
import com.taltalia.eye.play.entity.PicturePlayer;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.PlaybackMenuEnable;
import com.taltalia.eye.play.entity.SearchFileDaysParam;
import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.listener.OnPagedGridLayoutLoadListener;
import com.taltalia.eye.play.listener.impl.SimpleOperationListener;
import com.taltalia.eye.play.publico.widget.playwindow.DragDropGrid;
import com.taltalia.eye.play.publico.widget.playwindow.OnItemClickListener;
import com.taltalia.eye.play.ui.adapter.PlayAdapter;
import com.taltalia.eye.play.ui.adapter.SpeedAdapter;
import com.taltalia.eye.play.ui.adapter.SpeedTimesAdapter;
import com.taltalia.eye.play.ui.contract.PlaybackContractQv;
import com.taltalia.eye.play.ui.model.PlaybackModelQv;
import com.taltalia.eye.play.ui.presenter.PlaybackPresenterQv;
import com.taltalia.eye.play.ui.view.LandscapeSelectDeviceChannelActivity;
import com.taltalia.eye.play.ui.view.SelectDeviceChannelActivity;
import com.taltalia.eye.play.ui.view.SelectPlaybackSearchParamActivity;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceAbility;
import com.taltalia.eye.publico.entity.MessageInfo;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.event.DeviceShareCancelEvent;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.event.MessageScreenChangeEvent;
import com.taltalia.eye.publico.listener.CallBackListener1;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.BarUtils;
import com.taltalia.eye.publico.util.CalendarUtils;
import com.taltalia.eye.publico.util.DateUtil;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.util.Utils;
import com.taltalia.eye.publico.widget.NumberView;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.publico.widget.photoview.IViewHandler;
import com.taltalia.eye.publico.widget.photoview.PhotoViewAttacher;
import com.taltalia.eye.publico.widget.timeRuler.BaseScaleBarUi2;
import com.taltalia.eye.publico.widget.timeRuler.OnModeChangeListener;
import com.taltalia.eye.publico.widget.timeRuler.TimeRulerBarUi2;
import com.taltalia.eye.publico.widget.timepicker.MyTimePickerPopupWindow;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItemUi2;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.eye.sdk.qv.entity.Picture;
import com.taltalia.eye.sdk.qv.entity.Video;
import com.taltalia.eye.sdk.qv.util.QvMediaFileUtil;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvImageUtils;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvTimeUtils;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 远程回放相关类
 */
@SuppressLint("UseSparseArrays")
@Route(path = "/play/remotePlayBack")
public class PlaybackFragmentQv extends PlayWindowBaseFragmentQv<PlayPlaybackFragmentPlaybackQvBinding, PlaybackPresenterQv> implements PlaybackContractQv.View, View.OnClickListener, PlayWindow.OnWindowNumChangeListener,
		OnPagedGridLayoutLoadListener, IViewHandler, BaseScaleBarUi2.OnCursorListener, OnModeChangeListener {

	/**
	 * Built in initView from PlayWindowGestureListener and handed to mPagedGrid, so double taps
	 * and flings on the grid reach that inner class.
	 */
	private GestureDetector gestureScanner;

	/**
	 * Filled by refreshRlList with each window's preview ImageView, keyed by position 0 to 3; that
	 * method only adds or overwrites entries.
	 */
	public HashMap<Integer, ImageView> imgViewList = new HashMap<>();
	/**
	 * Rebuilt on every timeLineMarker call and passed to getP().searchRecordFileDays; it carries
	 * the device uid, stream, channel mask, year and month of the current window's channel.
	 */
	private SearchFileDaysParam mSearchParam;
	/**
	 * Picture-mode start time per window position, written when a selection returns, when a
	 * calendar day is picked, and set to null by initPlaybackPicParam.
	 */
	public HashMap<Integer, String> searchStartTimeList = new HashMap<>();
	/**
	 * Picture-mode end time per window position, written in the same places as searchStartTimeList
	 * and cleared together with it.
	 */
	public HashMap<Integer, String> searchEndTimeList = new HashMap<>();
	/**
	 * Scratch map read only by onStopTrackingTouch in picture mode; it maps each picture's index
	 * to its start Calendar and is cleared before every fill.
	 */
	public HashMap<Integer, Calendar> calendarList = new HashMap<>();
	/**
	 * showPlayWindowStateBar sets true for a position whose window has no channel or gets a
	 * negative string id; cleared when result 200 brings a new set of channels.
	 */
	protected SparseBooleanArray stateArray = new SparseBooleanArray();//记录当前窗口是否在正常播放

	/**
	 * Set before a selection screen opens; the next onPause consumes it, so
	 * timeScaleShaft.isPicMode survives that one pause instead of being reset to false.
	 */
	private boolean isSelectingDev = false;
	private String mDeviceType;//当前选择的设备是何种设备类型，IPC,NVR。。。。。。。
	/**
	 * Written by onCompleteLoadPagedGrid with the grid's value and set back to false when message
	 * 837 restarts playback.
	 */
	private boolean isPlay = false;
	/**
	 * Record type placed into every SearchParam built here; starts at 0xff, is set to 255 on alarm
	 * entry, and is overwritten by the selection result's fileType extra or a passed-in search
	 * param.
	 */
	private int recordType = 0xff;
	/**
	 * Request code of the search-parameter screen; onActivityResult accepts only 100 (channel
	 * picker) and 101 (search parameters).
	 */
	private static final int REQUEST_CODE_SELECT_SEARCH_PARAM = 101;
	/**
	 * Boxed so it starts null: setDownloadMode skips its same-mode check while it is null, so the
	 * first call always applies. initView calls setDownloadMode(false) early, so readers that
	 * unbox it see a value.
	 */
	private Boolean isDownloadMode;
	/**
	 * Title bar right view: shows the running download count and either enters download mode or
	 * opens the download list.
	 */
	private NumberView nvDownload;

	/**
	 * Container for PlaybackBottomMenuPanel; initView adds the panel here and looks up
	 * bottomLayout by the same id.
	 */
	private int contentId = R.id.menu_layout_container;//底部windows所放容器ID
	public PlaybackBottomMenuPanel bottomMenu;//放底部windows
	protected ViewGroup bottomLayout;
	/**
	 * Interval subscription started by timeScaleMark; scribeStop disposes it after the first tick
	 * that seeks, and again in onDestroyView.
	 */
	private Disposable subscribe;
	private String mCId;

	private boolean isIpcOrIotState1 = false;

	/**
	 * Set by the screen-change event so the next refreshGridAfterLayout redraws the grid even when
	 * nothing else asks for it; cleared there.
	 */
	private boolean isRefreshScreen = false;
	/**
	 * Last ruler mode reported through onChangeMode and returned by getCurrentMode; values such as
	 * "unit 1 hour" match the switch cases used throughout this class.
	 */
	private String mChangeMode = "unit 1 hour";
	private TimeRulerBarUi2 timeScaleShaft;
	private Button scaleAdjustBtn;
	/**
	 * Only dismissed and dropped by hideAllDialog within this class.
	 */
	private MyTimePickerPopupWindow downloadSelectDialog;
	/**
	 * Current window position taken on each grid tap before itemClick changes it; itemClick
	 * compares it with the new position so calendar days are requested only when a different
	 * playing window is tapped.
	 */
	private int lastPosition;
	/**
	 * Picture index chosen in onStopTrackingTouch and read by runnables posted one second later,
	 * so a second drag within that second changes what the earlier runnable plays.
	 */
	private int indexAfterChangeValue;
	/**
	 * Set before leaving for a selection or download list screen; whichever of onStop or onResume
	 * sees it first clears it and returns early, so that trip neither tears down nor restarts
	 * playback.
	 */
	private boolean isJumpSelectChannel = false;
	/**
	 * True while synchronous multi-window playback is on; toggled by IsSynchronousPlayback,
	 * cleared by exitSynchronousPlayback, and set in onResume from the device category of a
	 * preview jump.
	 */
	private boolean isFourPlayback = false;

	/**
	 * Compared with currentSeekCalendar by parserCalendar through its earliest entry, to decide
	 * whether ruler updates may repaint during synchronous playback.
	 */
	public ConcurrentHashMap<Integer, Calendar> calendarVideoList = new ConcurrentHashMap<>();//保存每个通道视频流最新时间
	/**
	 * Time the user dragged to in synchronous mode; parserCalendar clears it once the earliest
	 * channel time reaches or passes it.
	 */
	public volatile Calendar currentSeekCalendar = null;
	/**
	 * Forces showTimeShaftView to repaint while a synchronous seek is still pending; cleared
	 * together with currentSeekCalendar.
	 */
	public volatile boolean isScroleTime = false;
	/**
	 * Gate for playWithNoWindowChange: the first call in synchronous mode starts the shared task
	 * and clears this flag; setSyncPlay sets it again.
	 */
	public volatile boolean isSyncPlay = true;

	long start;
	long end;

	/**
	 * Orders the stop and restart cycle: 291 finishes a stopAll, 564 polls until the grid layout
	 * completes, and 837 restarts playback.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 291: {
					// needReplay carries stopAll's isCameraChange argument and stopAll carries its
					// disall argument.
					boolean needReplay = msg.getData().getBoolean("needReplay");
					boolean isStopAll = msg.getData().getBoolean("stopAll");
					// Without a replay, players, channels and layouts are all dropped; with one
					// they are kept so the same windows can play again.
					if (!needReplay) {
						stopAllPc();
						getVideoPlayer().getChannelMap().clear();
						getPlayWindow().clearAllLayout();
					}
					LogUtil.i("mHandler StopAllCompleted");
					// isAdded guards the window reset in case the fragment detached while this
					// message waited in the queue.
					if (isStopAll && isAdded()) {
						// Four windows when the app config asks for them, otherwise the current
						// count; the layout is reapplied at the last global position and windows 0
						// to 3 get state 5.
						int windNum = AppConfig.IS_PLAYBACK_DEFAULT_FOUR_WINDOW ? 4 : getPlayWindow().getWindowNum();
						getPlayWindow().setWindowNum(windNum, getPlayWindow().getLastGlobalPos(), true, false, -1);
						for (int i = 0; i < 4; i++) {
							getP().updatePlayWindowByState(i, 5);
						}
					}
					// Cancels any pending completion poll so no automatic restart follows this
					// stop.
					mHandler.removeMessages(564);
					break;
				}
				case 564:
					// 轮询直到当前回放完成
					if (getPlayWindow().isCompleted) {
						mHandler.sendEmptyMessage(837);
						getPlayWindow().isCompleted = false;
					} else {
						mHandler.sendEmptyMessage(564);
					}
					break;
				case 837:
					// A preview jump starts its own searches in onResume, so the restart is
					// skipped then; picture mode has no player cores to restart.
					if (!AppVariate.isPreviewJumpPlayback) {
						if (!getP().isPictureMode()) {
							startPlay();
						}
						isPlay = false;
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Switches between record and picture mode; each branch returns at once if already in that
	 * mode. refreshTopNavigationBar detaches this listener while setting the checked button, so
	 * restoring the UI does not trigger a switch.
	 */
	public RadioGroup.OnCheckedChangeListener navigationChangeListener = (arg0, checkedId) -> {
		if (checkedId == R.id.playback_rb_record) {
			if (!getP().isPictureMode()) {
				return;
			}
			showZoomSizeView("", false);
			getPlayWindow().setZoomPosition(-1);
			timeScaleShaft.isPicMode = false;
			// stopAll runs before the mode flag flips, so it takes its picture branch: picture
			// downloads are cancelled and picture state, channels and images cleared.
			stopAll(false, true);
			// Player cores and channels are cleared so video windows start empty after the switch.
			getVideoPlayer().getQvPcMap().clear();
			removeAllSvPlayView();//清除界面中所有playView。
			getVideoPlayer().getChannelMap().clear();
			getP().setIsPictureMode(false);
			bottomMenu.switchToVideoMode();
			setDownloadMode(false);
			downloadModeChange(false);
			if (mZoomAttacher != null) {
				mZoomAttacher.cleanup();
				mZoomAttacher = null;
			}
			showOrHideAllSvPlayView(true);
		} else if (checkedId == R.id.playback_rb_photo) {
			if (getP().isPictureMode()) {
				return;
			}
			//视频与图片之间的切换。
			showZoomSizeView("", false);
			// Cached calendar days and synchronous playback are dropped first, since picture mode
			// uses neither.
			getVideoPlayer().getPlayerCoreAllTimeCalendarMap().clear();
			clearTimeLineMarker();
			exitSynchronousPlayback();
			getPlayWindow().setZoomPosition(-1);
			timeScaleShaft.isPicMode = true;
			// Here stopAll runs while still in video mode, so its video branch marks channels
			// stopped and posts 291, which clears players, channels and layouts.
			stopAll(false, true);
			getP().setIsPictureMode(true);
			// Windows are reset to state 0 after 300 ms; the 291 message was queued first, so its
			// cleanup has already run by then.
			mHandler.postDelayed(() -> {
				for (int i = 0; i < 4; i++) {
					getP().updatePlayWindowByState(i, 0);
				}
			}, 300);
			bottomMenu.switchToPictureMode();
			setDownloadMode(false);
			downloadModeChange(false);
			// A single window keeps its zoom attacher so the enlarged picture stays zoomable; with
			// several windows it is released.
			if (getPlayWindow().getWindowNum() != 1) {
				if (mZoomAttacher != null) {
					mZoomAttacher.cleanup();
					mZoomAttacher = null;
				}
			}
			showOrHideAllSvPlayView(false);
		}
		// Both branches end by showing the current window's search date on the calendar.
		showSearchParamView(getVideoPlayer().getSearchParam(getPlayWindow().getCurrentPosition()));
	};
	@Deprecated
	private boolean isChangeWindow = false;
	/**
	 * Date with hours and minutes from the selection screen; onActivityResult appends ":00" to it
	 * to form searchStartTime.
	 */
	String mSearchDate = "";
	/**
	 * Shared start time of the last search; onTimeScaleTick expects a space between date and time
	 * and three colon-separated time fields.
	 */
	String searchStartTime = "";
	String searchEndTime = "";

	/**
	 * Set by onActivityResult so the following onResume starts the returned windows and skips its
	 * normal restore path.
	 */
	private boolean mIsActivityResult = false;

	public static boolean specialPlayWindowState = false;
	/**
	 * Kept so cancel, a pick and a rotation can dismiss the open popup.
	 */
	private BaseBottomPopupWindow pwForwardSpeed, pwRewindSpeed;
	/**
	 * Arrays passed to the last opened speed popup; onConfigurationChanged reopens a dismissed
	 * popup with them, whichever popup set them last.
	 */
	private SpeedCtrl[] speedCtrlArr;
	private SpeedCtrl selectedCtrl;

	/**
	 * 创建回放时快进速度设置布局
	 *
	 * @param speedCtrls     速率数组
	 * @param selectedCtrl   选中的速率
	 * @param onCheckedChangeListener 列表点击事件
	 * @return 布局
	 */
	private View createBackSpeedListView(SpeedCtrl[] speedCtrls, SpeedCtrl selectedCtrl,
	                                     AdapterView.OnItemClickListener onCheckedChangeListener
	) {
		// This overload uses SpeedTimesAdapter and takes the item listener from the caller; the
		// two-argument overload below builds the rewind popup with SpeedAdapter.
		View view = View.inflate(getActivity(), R.layout.play_publico_include_list, null);
		ListView lv = (ListView) view.findViewById(R.id.publico_lv_list);
		lv.setAdapter(new SpeedTimesAdapter(getActivity(), speedCtrls, selectedCtrl));
		lv.setOnItemClickListener(onCheckedChangeListener);
		return view;
	}

	/**
	 * Rewind popup content: cancel dismisses pwRewindSpeed and a pick goes to
	 * onRewindSpeedItemClick, which applies the speed and closes the popup.
	 */
	private View createBackSpeedListView(SpeedCtrl[] speedCtrls, SpeedCtrl selectedCtrl) {
		View view = getLayoutInflater().inflate(R.layout.play_popwindow_speed, null);
		TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		ListView lv = (ListView) view.findViewById(R.id.lv_data);
		tvTitle.setText(R.string.playback_select_rewind_speed);
		cancel.setOnClickListener(v ->
				onRewindCancelClick(v)
		);
		lv.setAdapter(new SpeedAdapter(speedCtrls, selectedCtrl, getLayoutInflater(), getResources(), speedCtrl ->
				onRewindSpeedItemClick(speedCtrl)
		));
		return view;
	}

	/**
	 * Creates empty QvPlayerCore entries for windows that have a channel but no core. MULTIPLE
	 * mode walks windows 0 to 3; SINGLE mode handles only the selected window. setChangeWindow
	 * brackets the work.
	 */
	private void preparePcList(int type, boolean isJumpSelectChannel) {
		getPlayWindow().setChangeWindow(true);
		int windowNum = getPlayWindow().getWindowNum();
		if (getP().getDevChoiceMode() == ChoiceMode.MULTIPLE) {
			// Keys of existing cores are copied into a sorted array for the membership test below.
			Integer[] ints = new Integer[getVideoPlayer().getQvPcMap().keySet().size()];
			getVideoPlayer().getQvPcMap().keySet().toArray(ints);
			Arrays.sort(ints);
			for (int index = 0; index < 4; index++) {
				int onScreen = Utils.isContains(ints, index) ? index : -1;
				if (onScreen >= 0) {
					// Passes the page as the compared position and the window count as the state:
					// with one window every core whose position differs from the page is paused,
					// with more windows each core is resumed. E.g. one window on page 2: the core
					// at 0 pauses and the core at 2 is left as is.
					pauseOrResumePlayersInBothSides(onScreen, getVideoPlayer().getQvPcMap(), getPlayWindow().getCurrentPage(), windowNum);
				} else {
					if (getVideoPlayer().getChannelMap().get(index) != null) {
						// A core is created only for a non-null SubChannel entry, so empty windows
						// stay without a core.
						if (getVideoPlayer().getChannelMap().get(index) instanceof SubChannel) {
							getVideoPlayer().getQvPcMap().put(index, new QvPlayerCore());
						}
					}
				}
			}
		} else if (getP().getDevChoiceMode() == ChoiceMode.SINGLE) {
			int putPosition = -1;
			// One window uses the remembered global position; otherwise page times window count
			// plus index, e.g. page 1, index 2 with 4 windows gives 6.
			if (windowNum == 1) {
				putPosition = getPlayWindow().getLastGlobalPos();
			} else {
				putPosition = getPlayWindow().getCurrentIndex() + getPlayWindow().getCurrentPage() * windowNum;
			}
			if (getVideoPlayer().getChannelMap().get(putPosition) != null) {
				if (getVideoPlayer().getQvPcMap().get(putPosition) == null) {//该通道未播放
					// An existing core is kept, so a window already playing is not reset.
					getVideoPlayer().getQvPcMap().put(putPosition, new QvPlayerCore());
				}
			}
		}
		LogUtil.i("playcore.size=" + getVideoPlayer().getQvPcMap().size());
		getPlayWindow().setChangeWindow(false);
	}

	/**
	 * Starts one window, then sets choice mode to MULTIPLE so later preparePcList calls scan all
	 * windows.
	 */
	private void startPlay(int globalPosition) {
		startPlaySingle(false, false, globalPosition);
		getP().setDevChoiceMode(ChoiceMode.MULTIPLE);
	}

	/**
	 * Starts every window that has a core; startPlaySingle itself skips windows that are playing,
	 * have no Video entry or lie past the current page.
	 */
	private void startPlay() {
		for (Integer globalPosition : getVideoPlayer().getQvPcMap().keySet()) {
			startPlaySingle(false, false, globalPosition);
		}
		getP().setDevChoiceMode(ChoiceMode.MULTIPLE);
	}


	@Override
	public void initView(Bundle savedInstanceState) {
		// Sets up the title bar and picture state, builds views, applies the starting window count
		// and attaches PlaybackBottomMenuPanel as a child fragment.
		mTitlebar.bringToFront();
		setTitlebarLeftBtn(R.drawable.publico_selector_btn_back, v ->
				onBackClick(v)
		);
		// onResume's mobile-network warning checks this flag.
		AppVariate.isInPreviewOrPlaybackModule = true;
		getPicturePlayer().clearAllParamValue();
		initView();
		int windNum = 1;
		// Starting window count comes from app config: four windows or one.
		if (AppConfig.IS_PLAYBACK_DEFAULT_FOUR_WINDOW) {
			windNum = 4;
		} else {
			windNum = 1;
		}
		getPlayWindow().setWindowNum(windNum, 0, false, true, -1);
		bottomMenu = new PlaybackBottomMenuPanel();
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(contentId, bottomMenu);
		// commit is asynchronous, so bottomMenu's view is not ready when this method returns; code
		// that reads bottomMenu.getView() must run later.
		transaction.commit();
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDeviceShareCancelEvent(DeviceShareCancelEvent event) {
		LogUtil.i("onDeviceShareCancelEvent: " + event.getUid());
		getP().shareCancel(event.getUid());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDeviceShareCancelEvent(MessageScreenChangeEvent event) {
		isRefreshScreen = true;
		setFullScreen(!event.isPortrait);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		initScalePanel();
		bottomLayout = rootView.findViewById(contentId);
		timeScaleShaft = (TimeRulerBarUi2) rootView.findViewById(R.id.scalePanel);
		timeScaleShaft.setOnCursorListener(this);
		// The cursor starts at the current time until a search supplies data.
		timeScaleShaft.setCursorValue(System.currentTimeMillis());
		timeScaleShaft.setOnModeChangeListener(this);
		timeScaleShaft.setTickDirection(true);
		nvDownload = new NumberView(mContext);
		// 12 dp of horizontal padding around the download count view.
		int paddingLR = com.wuhenzhizao.titlebar.utils.ScreenUtils.dp2PxInt(mContext, 12.0F);
		nvDownload.setPadding(paddingLR, 0, paddingLR, 0);
		mTitlebar.setRightView(nvDownload);
		// First call: isDownloadMode goes from null to false and onDownloadButtonClick is
		// installed.
		setDownloadMode(false);
		// Applies the ruler mode stored in Constants.CURRENT_TIME_RULER, which
		// playbackJumpPreviewSwitchChannel saves before leaving.
		changePlatBackTimeRulerMode(Constants.CURRENT_TIME_RULER);
		// Replaces the listener setDownloadMode just installed; the next mode change in
		// setDownloadMode installs onDownloadButtonClick again.
		nvDownload.setOnClickListener(v ->
				onDownloadClick(v)
		);
		mPlayAdapter = new PlayAdapter(getActivity(), this, getPlayWindow(), getVideoPlayer(), this, true, 1);
		mPagedGrid.setAdapter(mPlayAdapter);
		gestureScanner = new GestureDetector(getActivity(), new PlayWindowGestureListener());
		mPagedGrid.setGestureScanner(gestureScanner);
		mPagedGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(ViewGroup parent, int page, int row, int column) {
				// With several windows, tapping the selected window toggles the overlay controls
				// and tapping another shows them.
				if (getPlayWindow().getWindowNum() > 1) {
					if (column == getPlayWindow().getCurrentPosition()) {
						mPagedGrid.getHideOrShowListener().showOrHide();
					} else {
						mPagedGrid.getHideOrShowListener().showOrHide(true);
					}
				}
				// column is the global window position here and is passed as such to itemClick.
				if (getVideoPlayer().getChannel(column) != null) {
					bottomMenu.cId = getVideoPlayer().getChannel(column).getCid();
				}
				// Taken before itemClick moves the selection, so itemClick can tell whether a
				// different window was tapped.
				lastPosition = getPlayWindow().getCurrentPosition();
				itemClick(page, row, column);
			}
		});
		mPagedGrid.setOnGestureDetectorListener(new DragDropGrid.OnGestureDetectorListener() {
			@Override
			public void onDeleted(int globalPosition) {
				deleteWindow(globalPosition);
			}

			@Override
			public void onDraggedStart() {
				// The change-window flag stays set for the whole drag.
				getPlayWindow().setChangeWindow(true);
			}

			@Override
			public void onDraggedEnd() {
				getPlayWindow().setChangeWindow(false);
			}

			@Override
			public void onSwapPosition(int fromPosition, int toPosition) {
				if (getP().isPictureMode()) {
					return;//图片模式下不让拖动窗口
				}
				// Swaps all per-window state so each window keeps its own channel and player after
				// the drag.
				swapWindow(fromPosition, toPosition);
			}

			@Override
			public void up() {

			}
		});
		// Consumes every raw touch event this listener receives.
		mPagedGrid.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

	}


	@Override
	public PlaybackPresenterQv createPresenter() {
		return new PlaybackPresenterQv(new PlaybackModelQv(), this, this);
	}

	@Override
	protected PlayPlaybackFragmentPlaybackQvBinding getViewBinding(
			@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
		return PlayPlaybackFragmentPlaybackQvBinding.inflate(inflater, container, false);
	}

	@Override
	public void updateTimeShaftCurrTime(Calendar calendar) {
		// Moves the ruler cursor to the given time.
		timeScaleShaft.setCalendar(calendar);
	}

	@Override
	public void updateTimeShaftCurrTime(String timeStamp) {
		// The timestamp string is parsed by QvTimeUtils.string2Date and placed on a Calendar for
		// the ruler.
		Calendar cal = Calendar.getInstance();
		cal.setTime(QvTimeUtils.string2Date(timeStamp));
		timeScaleShaft.setCalendar(cal);
	}

	@Override
	public void showTimeShaftView(List<TimeShaftRegionItemUi2> data, int globalPos) {
		// Sets ruler data for one window position.
		timeScaleShaft.setTimeShaftData(data, globalPos);
	}

	@Override
	public void showTimeShaftView(List<TimeShaftRegionItemUi2> data, Calendar currentTime, int globalPos) {
		timeScaleShaft.setTimeShaftDataAndCurrentTime(data, currentTime, globalPos);
	}

	@Override
	public void showTimeShaftView(int globalPos, List<TimeShaftRegionItemUi2> data, Calendar currentTime, boolean refreshTimeLine) {
		if (refreshTimeLine && timeScaleShaft.getTimeShaftData() != null) return;
		if (isFourPlayback) {
			if (parserCalendar(calendarVideoList, currentSeekCalendar) || isScroleTime) {
				timeScaleShaft.setTimeShaftDataAndCurrentTime(data, currentTime, globalPos);
			}
		} else {
			timeScaleShaft.setTimeShaftDataAndCurrentTime(data, currentTime, globalPos);
		}
	}//true:download mode    false:not download model

    /**
     * Runs when synchronous playback is switched on. Every core in state 4 or 6 is set to 1x speed
     * and its current time collected. Two or more times on one day start one synchronous playback
     * from the current window's time; different days in synchronous mode stop and re-search every
     * channel with the current window's search param.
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
                    pc.setPlaybackSpeed(1, 1);
                    getVideoPlayer().putSpeedCtrl(entry.getKey(), new SpeedCtrl(1, 1, ""));
                    showSetForwardSpeedSucceedView(new SpeedCtrl(
                            1, 1, ""));
                    Video vd = getVideoPlayer().getVideoArray().get(position);
                    // Falls back to the present time when the Video has no play time yet.
                    Calendar currentPlayCalendar = Calendar.getInstance();
                    if (vd != null && vd.getCurrentPlayCalendar() != null) {
                        currentPlayCalendar = vd.getCurrentPlayCalendar();
                    }
                    calendarList.add(currentPlayCalendar);
                }
            }
        }

        // Zero or one active window needs no alignment.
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
            // Every channel gets the current window's search param, so all searches cover the same
            // date.
            SearchParam currentSearchParam = getVideoPlayer().getSearchParam(getCurrentPcGlobalPos());
            Set<Map.Entry<Integer,SubChannel>> channelSet = getVideoPlayer().getChannelMap().entrySet();
            for (Map.Entry<Integer, SubChannel> channelEntry : channelSet) {
                int channelPosition = channelEntry.getKey();
                //操作时间轴，清除上次的所有显示内容
                showTimeShaftView(null,channelPosition);
                QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(channelPosition);
                if(pc != null) {
                    // The core is stopped before the new search so old playback does not continue
                    // under the new parameters.
                    getP().stopRecord(channelPosition, pc);
                    getP().stopPlayerCore(pc, true);
                }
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
        for (int i = 0; i < getVideoPlayer().getChannelMap().size(); i++) { // Go through all positions
            boolean result = getVideoPlayer().searchResultFlagArray.get(i);
            if (!result) {
                completed = false;
                break;
            }
        }
        // Synchronous playback starts only when every flag is true.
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
                            String key = pc.getCid() + "," + pc.getChannelNo();
                            getVideoPlayer().getPlayerCoreAllTimeCalendarMap().remove(key);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Forward-speed popup: multi-channel device categories apply the speed to every core through
     * forwardSpeedCtrlMulti, other devices only to the current core.
     */
    private View createForwardSpeedListView(SpeedCtrl[] speedCtrl, final SpeedCtrl currentCtrl) {
        final View popView = getLayoutInflater().inflate(R.layout.play_popwindow_speed, null);
        View cancel = popView.findViewById(R.id.tv_cancel);
        TextView title = popView.findViewById(R.id.tv_title);
        ListView listView = popView.findViewById(R.id.lv_data);
        title.setText(R.string.playback_select_forward_speed);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the popup; the speed stays unchanged.
                if (pwForwardSpeed != null && pwForwardSpeed.isShowing()) {
                    pwForwardSpeed.dismiss();
                }
            }
        });
        SpeedAdapter adapter = new SpeedAdapter(speedCtrl, currentCtrl, getLayoutInflater(), getResources(),
                new SpeedAdapter.OnSpeedItemClickListener() {
            @Override
            public void onClick(SpeedCtrl speedCtrl) {
                // Reads the current core's cid, so a current core must be set when an item is
                // picked.
                Device device = DeviceManager.getDevice(getCurrentPc().getCid());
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

    /**
     * Builds a default search from the "alarmTime" argument: start is 10 s before the alarm for
     * two application ids and 60 s otherwise; end is endMillis after the alarm, or one day later
     * when endMillis is 0. E.g. an alarm at 12:00:00 without endMillis gives 11:59:00 to 12:00:00
     * the next day. Returns null without an alarm time.
     */
    private SearchParam createSearchParam() {
        final String alarmTime = getArguments().getString("alarmTime");
        long endTime = getArguments().getLong("endMillis", 0);
        if (TextUtils.isEmpty(alarmTime)) {
            return null;
        }
        long alarmTimeMills = QvTimeUtils.string2Milliseconds(alarmTime);

        long startMills = 0;
        String applicationId = App.Companion.getInstances().getApplicationId();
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

        // 86400000 ms is one day.
        long endMills = endTime == 0 ? alarmTimeMills + 86400000L : alarmTimeMills + endTime;
        searchEndTime = QvTimeUtils.milliseconds2String(endMills);
        // Also resets the shared recordType to 0xff.
        recordType = 0xff;
        SearchParam param = new SearchParam(recordType, searchStartTime, searchEndTime);
        return param;
    }

    private void deleteWindow(int playIndex) {
        getP().deleteWindow( playIndex);
    }

    /**
     * Entering download mode saves the ruler mode and switches to the 1-minute scale; leaving
     * restores the saved mode only when it differs from the current one.
     */
    private void downloadModeChange(boolean isDownloadMode) {
        if (isDownloadMode) {
            timeScaleShaft.saveLaseMode();
            timeScaleShaft.set1MinModel();
        } else {
            String lastMode = timeScaleShaft.getLaseMode();
            if (!Objects.equals(lastMode, timeScaleShaft.getCurrentMode()))
                refreshScaleMode(lastMode);
        }
    }

    /**
     * Used only for log output in getLatestStartTime.
     */
    private String formatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date(time));
    }

    /**
     * Returns the latest of the windows' first-file start times in milliseconds, or 0 when there
     * are none. E.g. windows whose first files start at 08:00 and 09:30 give 09:30;
     * onAllSearchCompleted starts synchronous playback there.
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

            // Only the first file of each list is compared.
            long firstFileStartTime = fileList.get(0).getStartTime().parseTime();
            String formattedTime = formatTime(firstFileStartTime);
            LogUtil.e("shen","Position " + position + " first file start time: " + formattedTime);

            // Strict greater-than keeps the earlier position on equal times; latestPosition is
            // used only for logging.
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

    /**
     * Shows picture picIndex of a window: a cached file with nonzero size under the channel's
     * download path is shown directly; otherwise a progress bar appears and getP().playbackPicture
     * fetches it.
     */
    private void getPicture(SubChannel channel, int playIndex, int picIndex, boolean isJumpAction) {
        QvMediaFile qvMediaFile = getPicturePlayer().getPictures(playIndex).getQvData().getFileList().get(picIndex);
        Calendar calendar = qvMediaFile.getStartTime().toCalendar();
        String path = AppVariate.getDownloadPicPath(channel.getCid()) + qvMediaFile.getSaveFileName();
        File file = new File(path);
        if(!file.exists()||file.length()<=0) {
            showProgressBar();
            getP().playbackPicture(playIndex, getVideoPlayer().getChannelMap().get(playIndex),
                    getVideoPlayer().getSearchParamList().get(playIndex), false, picIndex,true);
        }else {
            getP().updatePlaybackPicture(playIndex,picIndex,path,calendar);
        }
    }

    private void hideAllDialog() {
        // The reference is dropped after dismissing, so the picker is rebuilt next time.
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

    /**
     * Cancels the window's pending picture downloads, resets its picture state and nulls its
     * search times; run before a window receives new picture results.
     */
    private void initPlaybackPicParam(int picIndex) {
        getP().disposeDownloadPicRunnableList(picIndex);
        getPicturePlayer().resetParamValue(picIndex);
        searchStartTimeList.put(picIndex, null);
        searchEndTimeList.put(picIndex, null);
    }

    /**
     * Default label is 60 minutes, matching the one-hour ruler mode.
     */
    private void initScalePanel() {
        scaleAdjustBtn = rootView.findViewById(R.id.scaleAdjustBtn);
        scaleAdjustBtn.setOnClickListener(this);
        String scaleValue = "60" + getString(R.string.minute);
        scaleAdjustBtn.setText(scaleValue);
    }

    /**
     * Registers each window's container in the play container array when that container's first
     * child is an ImageView.
     */
    private void initWindowLayout() {
        int totalSize = getPlayWindow().getWindowNum();

        for (int i = 0; i < totalSize; i++) {
            if (mPagedGrid.getChildAtPos(i) instanceof ViewGroup) {
                ViewGroup itemContainer = (ViewGroup) mPagedGrid.getChildAtPos(i);
                RelativeLayout rlContainer = (RelativeLayout) itemContainer.getChildAt(0);
                View playView = rlContainer.getChildAt(0);
                if (playView instanceof ImageView) {
                    ((SparseArray<RelativeLayout>) getPlayWindow().getPlayContainerArray()).put(i, rlContainer);
                }
            }
        }
    }

    /**
     * A window counts as retrying while its reconnect count is 0 to 9; a missing entry reads as
     * -1.
     */
    @Deprecated
    private boolean isRetrying(int position) {
        int retryCount = getVideoPlayer().getReconnectList().get(position, -1);
        return retryCount >= 0 && retryCount < 10;
    }

    /**
     * Handles a tap: index is the page, currentIndex the index in the page, position the global
     * window. Picture mode syncs the pause icon and ruler with that window's pictures; video mode
     * makes its core current, sets the menu icons from the core's state and refreshes speed and
     * menu state when the selection changed.
     */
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
                    // The ruler shows the window's picture times and the cursor moves to the start
                    // of the picture being shown.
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
            // A missing core maps to -1 and takes the default branch.
            switch (getCurrentPc() != null ? getCurrentPc().getPlayerState() : -1) {
                case 4:
                    // Calendar days are requested only when a different window in state 4 is
                    // tapped, e.g. moving from window 0 to window 2.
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
                // Stopped or core-less windows show all toggles off; outside synchronous mode the
                // ruler is filled from the stored Video only if it is empty.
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
                    // A live core sets sound, record, pause and stream icons from its own state.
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
        // The calendar follows the tapped window's search date in both modes.
        showSearchParamView(getVideoPlayer().getSearchParam(position));
    }

    /**
     * Back target depends on the entry route: a preview jump returns to preview, the alarm search
     * list uses onBackPressed, alarm entry returns to the alarm list and clears its flag, and
     * anything else goes to the device list.
     */
    private void onBackClick(View view) {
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

    /**
     * Outside download mode the tap enters it and switches the ruler to 1 minute; inside it the
     * core map goes to AppVariate and the download list opens with isJumpSelectChannel set.
     * Returns at once when ClickFilter.filter reports the click.
     */
    private void onDownloadClick(View v) {
        if (ClickFilter.filter(v.getId())) return;
        // Synchronous playback is ended before either path.
        exitSynchronousPlayback();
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

    /**
     * Multi-channel device categories rewind every core through rewindSpeedCtrlMulti; others only
     * the current core. Reads the current core's cid, so one must be set.
     */
    private void onRewindSpeedItemClick(SpeedCtrl ctrl) {
        Device device = DeviceManager.getDevice(getCurrentPc().getCid());
        if (device != null && (device.isMultiFourIotForCategory()||device.isMultiIotForCategory())){
            getP().rewindSpeedCtrlMulti(ctrl, getVideoPlayer().getQvPcMap());
        }else {
            getP().rewindSpeedCtrl(ctrl);
        }
        hideRewindSpeedSelectPopView();
    }

    /**
     * Single-window variant: clears the stop flag of the window's channel and gives it an empty
     * core if none exists; windows without a channel are left alone.
     */
    private void preparePcList(int position) {
        getPlayWindow().setChangeWindow(true);
        int currentWindow = getPlayWindow().getWindowNum(); // 当前的窗口数
        SubChannel channel = getVideoPlayer().getChannelMap().get(position);
        if (channel != null) {
            channel.setStop(false);
            if (getVideoPlayer().getQvPc(position) == null) {
                getVideoPlayer().setQvPc(position, new QvPlayerCore());
            }
        }
        getPlayWindow().setChangeWindow(false);
    }

    /**
     * Hands the play window and video player to PlayVariate, then opens the picker with request
     * code 100; extras carry the choice mode, the ruler's day as yyyy-MM-dd, the current channel
     * cards and picture mode.
     */
    private void startSelectDeviceChannel(ChoiceMode choiceMode) {
        Intent selectDevRegionIntent = new Intent(getActivity(), SelectDeviceChannelActivity.class);
        selectDevRegionIntent.putExtra("choiceMode", choiceMode);
        selectDevRegionIntent.putExtra("isFromPlayback", true);
        selectDevRegionIntent.putExtra("searchDate", QvTimeUtils.date2String(timeScaleShaft.getCurrentCalendar().getTime(), "yyyy-MM-dd"));
        selectDevRegionIntent.putParcelableArrayListExtra("selectDevs", (ArrayList) getVideoPlayer().getChannelCardList());
        selectDevRegionIntent.putExtra("isPicMode", getP().isPictureMode());
        PlayVariate.Companion.setPlayWindow(getPlayWindow());
        PlayVariate.Companion.setVideoPlayer(getVideoPlayer());
        startActivityForResultWithTransition(selectDevRegionIntent, 100);
    }

    // 跳转到旋转的 选择设备与通道界面
    private void startLandscapeSelectDeviceChannel(ChoiceMode choiceMode) {
        // Same extras and request code as the portrait picker.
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

    /**
     * Multi-channel categories switch to MULTIPLE and pass every channel in the map, so the new
     * parameters reach all windows; other devices pass only the current channel. Opens with
     * request code 101.
     */
    private void startSelectSearchParam() {
        isSelectingDev = true;
        ChoiceMode choiceMode = ChoiceMode.SINGLE;
        Intent selectPlaybackSearchParamIntent = new Intent(getActivity(),
                SelectPlaybackSearchParamActivity.class);
        selectPlaybackSearchParamIntent.putExtra("isFromPlayback", true);
        ArrayList<ChannelCard> selectDevs = new ArrayList<>(1);
        SubChannel channel = getVideoPlayer().getChannel(getPlayWindow().getCurrentPosition());
        if (channel != null) {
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
        // Passes the current window's SearchParam to the screen.
        selectPlaybackSearchParamIntent.putExtra("searchParam", (Serializable) getVideoPlayer().getSearchParamList().get(getPlayWindow().getCurrentPosition()));
        startActivityForResultWithTransition(selectPlaybackSearchParamIntent, 101);
    }

    /**
     * Puts windows 0 to 3 into state 0; onHiddenChanged posts it 300 ms after stopAll when the
     * fragment shows again in picture mode.
     */
    private void resetAllWindowStates() {
        for (int i = 0; i < 4; i++) {
            getP().updatePlayWindowByState(i, 0);
        }
    }

    /**
     * Sets the same three seek fields that onStop, onWindowNumChange and playAndSeek set inline:
     * target time, seek-to-start flag and send-seek-command flag.
     */
    private static void markChildVideoForSeek(Video video, Calendar calendar) {
        video.setSeekCalendar(calendar);
        video.setNeedSeekToStart(true);
        video.setNeedSendSeekCmd(true);
    }

    private static void markVideoForSeek(Video video, Calendar calendar) {
        video.setSeekCalendar(calendar);
        video.setNeedSeekToStart(true);
        video.setNeedSendSeekCmd(true);
    }

    /**
     * Listener installed by setDownloadMode; unlike onDownloadClick it does not end synchronous
     * playback, set isJumpSelectChannel or switch the ruler to 1 minute.
     */
    private void onDownloadButtonClick(View v) {
        if (ClickFilter.filter(v.getId())) {
            return;
        }
        if (isDownloadMode) {
            AppVariate.setQvPlayerCoreMap(getVideoPlayer().getQvPcMap());
            startActivity(FileDownloadListActivity.class);
        } else {
            setDownloadMode(true);
        }
    }

    /**
     * The download button is hidden in picture mode on every call, before the same-mode check. The
     * rest runs only on a real change: ruler label, zone selection, download panel, icon and click
     * listener.
     */
    private void setDownloadMode(boolean mode) {
        nvDownload.setVisibility(getP().isPictureMode() ? View.INVISIBLE : View.VISIBLE);
        if (isDownloadMode != null && isDownloadMode == mode) {
            return;
        }
        isDownloadMode = mode;
        showTimeScaleInfo();
        timeScaleShaft.setZoneSelectMode(mode);
        binding.clDownload.setVisibility(mode ? View.VISIBLE : View.GONE);
        nvDownload.setImageResource(mode ? R.drawable.selector_download_list : R.drawable.selector_download);
        nvDownload.setOnClickListener(v -> onDownloadButtonClick(v));
    }

    private void restoreScaleMode(String operateStr) {
        refreshScaleMode(operateStr);
    }

    /**
     * Posted from setFullScreen so the grid's measured size is stored in AppVariate after layout;
     * the grid redraws and keeps its page when a screen change is pending, a refresh was asked
     * for, or the orientation event set isRefreshScreen.
     */
    private void refreshGridAfterLayout(boolean needRefresh) {
        int scale_w = mPagedGrid.getWidth();
        int scale_h = mPagedGrid.getHeight();
        AppVariate.setPlayWindowWidth(scale_w);
        AppVariate.setPlayWindowHeight(scale_h);
        if ((getP() != null && getP().getIsChangeScreen())
                || needRefresh || isRefreshScreen) {
            isRefreshScreen = false;
            mPagedGrid.notifyDataSetChanged(!getPlayWindow().isPtzMode());
            mPagedGrid.restoreCurrentPage(getPlayWindow().getCurrentPage());
        }
    }

    /**
     * Multi-channel categories download the ruler's selected zone for every channel, highest
     * position first; other devices download only the current window. Nothing happens when the
     * current window has no channel.
     */
    private void onDownloadStartClick(View view) {
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(getPlayWindow().getCurrentPosition());
        if (subChannel == null) {
            LogUtil.e("sub channel is null!");
            return;
        }
        if (subChannel.getDevice().isMultiFourIotForCategory() || subChannel.getDevice().isMultiIotForCategory()) {
            ConcurrentHashMap<Integer, SubChannel> cMap = getVideoPlayer().getChannelMap();
            List<Integer> channels = new ArrayList<>(cMap.keySet());
            channels.sort(Collections.reverseOrder());
            for (Integer i : channels) {
                getP().videoDownloadMultiFourIot(i, timeScaleShaft.getSelectZone());
            }
        } else {
            getP().videoDownload(getPlayWindow().getCurrentPosition(), timeScaleShaft.getSelectZone());
        }
    }

    /**
     * Leaves download mode and restores the saved ruler scale.
     */
    private void onDownloadCancelClick(View view) {
        setDownloadMode(false);
        downloadModeChange(false);
    }

    private static void onDownloadPanelClick(View view) {
    }

    /**
     * Observed from DownloadManager's live count and shown on the title bar badge.
     */
    private void onDownloadingCountChanged(Integer number) {
        nvDownload.setNumber(number);
    }

    /**
     * Confirm stops all playback through getP().stopAll.
     */
    private void onStopAllConfirmed(MyDialog2 myDialog) {
        getP().stopAll(false, true);
        myDialog.dismiss();
    }

    private void onStopAllCancelled(MyDialog2 myDialog) {
        // Cancel calls onResume directly to restore the playback state.
        onResume();
        myDialog.dismiss();
    }

    /**
     * qvPlayerCore is window 0's core captured when timeScaleMark subscribed; a null core makes
     * every tick do nothing.
     */
    private void onTimeScaleTick(QvPlayerCore qvPlayerCore, Long aLong) throws Exception {
        if (qvPlayerCore != null && qvPlayerCore.getPlayerState() == 4) {
            if (searchStartTime.contains(" ")) {
                String[] split = searchStartTime.split(" ");
                // Expects searchStartTime as "date HH:mm:ss"; the mark is set at that day and time.
                // It runs only while the player state is 4. After one seek the
                // subscription is disposed, so the mark is applied once.
                if (split.length > 0 && split[1] != null && split[1].contains(":")) {
                    String[] split1 = split[1].split(":");
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(QvTimeUtils.string2Date(searchStartTime));
                    // Hour, minute and second come from the time part, e.g. 08:15:30 sets 8, 15
                    // and 30; timeValueChangeEnd then seeks as a ruler release would.
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split1[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(split1[1]));
                    calendar.set(Calendar.SECOND, Integer.parseInt(split1[2]));
                    timeValueChangeEnd(calendar);
                    scribeStop();
                }
            }
        }
    }

    /**
     * When every search succeeded, synchronous playback starts at the latest first-recording time
     * with playback mode and speed both set to 1; a partial failure is only logged.
     */
    private void onAllSearchCompleted(boolean isAllSuccess) {
        if (isAllSuccess) {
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

    /**
     * With videoState 1 the core at currentPosition is paused unless that position equals video;
     * any other videoState resumes it. A missing core is ignored.
     */
    private void pauseOrResumePlayersInBothSides(int currentPosition, ConcurrentHashMap<Integer, QvPlayerCore> qvPlayerCoreMap, int video, int videoState) {
        QvPlayerCore qvPlayerCore = qvPlayerCoreMap.get(currentPosition);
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

    /**
     * For a core with a cid: state 6 is left alone, state 2 resumes, and any other state
     * reconnects and marks the Video to seek to its start. A core without a cid searches again
     * with the shared search times; no core marks the window stopped.
     */
    private void rePlay(QvPlayerCore qvPlayerCore, int position) {
        if (qvPlayerCore != null && !TextUtils.isEmpty(qvPlayerCore.getCid())) {
            Video video;
            if (qvPlayerCore.getPlayerState() == 6) {
                return;
            }
            if (qvPlayerCore.getPlayerState() == 2) {
                qvPlayerCore.resumePlaybackVideo();
                operationListener.operatePauseOrResume(false);
            } else {
                video = (Video) getVideoPlayer().getVideoArray().get(position);
                if (video != null) {
                    // A fresh Handler is passed rather than mHandler, so onPause clearing mHandler
                    // leaves it untouched.
                    getP().reConnectThread(position, new Handler(), qvPlayerCore, getVideoPlayer().getChannelMap().get(position));
                    video.setNeedSeekToStart(true);
                }
            }
        } else {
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

    /**
     * Consumes alarm arguments: each channel card takes window i and is searched around the alarm
     * time, then the bundle is cleared so a later onResume does not repeat it.
     */
    private void receiveAlarmInfos() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            List<ChannelCard> channelCards = bundle.getParcelableArrayList("devicelist");
            if (channelCards != null) {
                // The bottom menu follows the first card's device.
                bottomMenu.cId = channelCards.get(0).getCid();
                List<SubChannel> channelList = DeviceManager.getSubChannelListFromChannelCardList(channelCards, false);
                MessageInfo messageInfo = (MessageInfo) bundle.getSerializable("messageInfo");
                for (int i = 0; i < channelList.size(); i++) {
                    if (i == 0) {
                        // The channel map is cleared on the first pass only, so earlier windows
                        // are replaced.
                        getVideoPlayer().getChannelMap().clear();
                    }
                    SubChannel channel = channelList.get(i);
                    if (channel != null) {
                        channel.setStop(false);
                        getVideoPlayer().getChannelMap().put(i, channel);
                    }
                    getP().updatePlayWindowByState(i, 2);
                    String alarmTime = bundle.getString("alarmTime");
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
                    // Start is 10 s before the alarm for two application ids and 60 s otherwise,
                    // e.g. an alarm at 12:00:00 gives 11:59:00 by default.
                    searchStartTime = QvTimeUtils.milliseconds2String(alarmTimeMillis - duration);
                    getP().searchStartTime = searchStartTime;
                    SearchParam param;
                    // With alarm-time scale marking the current window searches the whole alarm
                    // day; substring(0, 11) keeps the date plus its trailing space, so the range
                    // becomes 00:00:00 to 23:59:59.
                    if (AppConfig.IS_SUPPORT_SCALE_MARK_ALARM_TIME) {
                        param = getVideoPlayer().getSearchParam(getPlayWindow().getCurrentPosition());
                        param.setSearchDate(alarmTime.substring(0, 11) + "00:00");
                        param.setStartTime(alarmTime.substring(0, 11) + "00:00:00");
                        param.setEndTime(alarmTime.substring(0, 11) + "23:59:59");
                        param.setRecordType(255);
                        getVideoPlayer().setSearchParam(getPlayWindow().getCurrentPosition(), param);
                    } else {
                        // Otherwise the window's range is relative to the alarm: endMillis after
                        // it, or one day after it when endMillis is 0.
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
                    // alarmTime on the param holds the computed start, not the raw alarm time.
                    param.alarmTime = searchStartTime;
                    showSearchParamView(param);
                    // The first window is selected before its search starts.
                    itemClick(0, 0, 0);
                    getP().searchVideoFileList(i, channel, param, true);
                    // Without the four-window default the view returns to a single window for the
                    // alarm.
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
    }

    /**
     * Applies a mode string with its portrait or landscape scale and resets the ruler; unlike
     * changePlatBackTimeRulerMode it sets neither the button label nor the ruler's mode. An
     * unknown string only resets.
     */
    private void refreshScaleMode(String timeRuler) {
        LogUtil.e("shen", "===3690==========" + timeRuler);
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
        timeScaleShaft.setResetStatus();
    }

    /**
     * The listener is removed while the button is checked so restoring the visual state does not
     * run navigationChangeListener's mode switch, then reattached.
     */
    private void refreshTopNavigationBar(boolean isPhotoMode) {
        if (checkBindingFail()) {
            return;
        }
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

    /**
     * Detaches the GL surface from its RelativeLayout and registers that parent again as the
     * window's container.
     */
    private void removeSvPlayView(int position) {
        View svPlayView = PlayWindowHelper.getSvPlayView(position, getPlayWindow());
        if (svPlayView != null) {
            ViewGroup parentView = (RelativeLayout) svPlayView.getParent();
            if (parentView != null) {
                parentView.removeView(svPlayView);
                ((SparseArray) getPlayWindow().getPlayContainerArray()).put(position, parentView);
            }
        }
    }

    /**
     * Dispose is skipped when the subscription is missing or already disposed.
     */
    private void scribeStop() {
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }

    /**
     * Applies to the current window: progress bar shown, add button hidden.
     */
    private void showProgressBar() {
        showPlayWindowProgressBarView(getPlayWindow().getCurrentPosition(), true);
        showPlayWindowAddBtnView(getPlayWindow().getCurrentPosition(), false);
    }

    /**
     * Dialog that cannot be cancelled by outside touch or back: confirm stops all playback, cancel
     * restores it through onResume.
     */
    private void showDialogView(String msg, TimeShaftRegionItemUi2 timeShaftRegionItemUi2) {
        final MyDialog2 myDialog = new MyDialog2(mContext);
        myDialog.setTitle(R.string.key_account_info_delete_text_remind);
        myDialog.setMessage(msg);
        myDialog.setPositiveClickListener(R.string.key_confirm, () -> onStopAllConfirmed(myDialog));
        myDialog.setNegativeClickListener(R.string.key_cancel, () -> onStopAllCancelled(myDialog));
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.show();
    }

    private void showJudge() {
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

    /**
     * Download mode shows 1 minute; otherwise the label follows Constants.CURRENT_TIME_RULER
     * rather than the ruler's live mode.
     */
    private void showTimeScaleInfo() {
        if (isDownloadMode) {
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

    /**
     * Shows the record-saved hint when getVideoPlayer().stopAllPc() returns true.
     */
    private void stopAllPc(){
        if(getVideoPlayer().stopAllPc())
            showMessage(R.string.key_record_save_hint);
    }

    /**
     * Swaps the Video entries of two windows and rebinds each ruler slot to its new owner; both
     * slots are cleared first, so a window that became empty shows no data.
     */
    private void swapVideoList(int window1, int window2){
        Video cPlayBackState1 = getVideoPlayer().getVideoArray().get(window1);
        getVideoPlayer().getVideoArray().put(window1, getVideoPlayer().getVideoArray().get(window2));
        getVideoPlayer().getVideoArray().put(window2, cPlayBackState1);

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
     * Refreshes a channel's server parameters from DeviceManager's current copy; when no matching
     * sub-channel exists and its cctvType is 3, the device info is copied instead.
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

    /**
     * Skips the update when the trimmed text already matches, so repeated state calls do not
     * rebind the view; long text is cut in the middle.
     */
    private void updateTextView(TextView textView, String content) {
        if (!content.equals(textView.getText().toString().trim())) {
            textView.bringToFront();
            textView.setText(content);
            textView.setMaxLines(1);// 设置最大显示一行
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
    }

    /**
     * Toggles synchronous playback and is ignored in download mode. Switching on leaves download
     * mode, aligns active windows through changeTimeDealWatchPlayState and moves to four windows.
     * Switching off calls QvJniFunc.synchronousPlayback with false at the ruler's time when cores
     * exist. Both ways update the menu, the ruler's position and its four-play flag.
     */
    @Override
    public void IsSynchronousPlayback() {
        if (isDownloadMode) return;
        boolean wasFourPlayback = isFourPlayback;
        isFourPlayback = !wasFourPlayback;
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
        timeScaleShaft.currentPosition = getCurrentPcGlobalPos();
        timeScaleShaft.setIsFourPlay(isFourPlayback);
        getBottomMenuOperateListener().onStreamTypeChangeAble(true);
        showBottomMenuEnableState(getP().getBottomMenuEnableState());
    }

    /**
     * Updates bottom-menu icons only for the selected window: with one window that is the last
     * global position, otherwise the index in the page, so with four windows and index 2 only
     * position 2 counts. A null channel resets pause and sound for any window.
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
            operationListener.operateSound(true);
        } else {
            operationListener.operateSound(false);
        }
        // Picture mode with a core leaves the pause icon as it is unless the core is pausing.
        if (getCurrentPc() != null && (getCurrentPc().isPausing() || getP().isPictureMode())) {
            if (getCurrentPc().isPausing()) {
                operationListener.operatePauseOrResume(true);
            }
        } else {
            operationListener.operatePauseOrResume(false);
        }
        // Close/play shows closed only for a stopped channel that still has a core.
        if (getCurrentPc() != null && subChannel.isStop()) {
            operationListener.operateCloseOrPlay(false);
        } else {
            operationListener.operateCloseOrPlay(true);
        }
    }

    /**
     * Applies a mode only when it differs from the ruler's current one: button label, ruler mode
     * and portrait or landscape scale, then reset and redraw. Portrait 1-minute mode also sets a
     * 1/3 scale ratio.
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

    /**
     * The relayout is posted 300 ms later at the current position. In picture mode going to four
     * windows, containers are refreshed at once and each window's bar shows playing, paused or
     * stopped from its picture state.
     */
    @Override
    public void changeWindowNum(final int num) {
        int lastWindowNum = getPlayWindow().getWindowNum();
        LogUtil.i("changeWindowNum page = " + getPlayWindow().getCurrentPage() + ";globalPos = " + getPlayWindow().getCurrentPosition());

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPlayWindow().setWindowNum(num, getPlayWindow().getCurrentPosition(), false, true, -1);
            }
        }, 300);
        if (getP().isPictureMode() && (num == 4)) {
            refreshRlList();
            RelativeLayout rl;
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
        // Clears every recording-day marker on the calendar.
        binding.playbackCalendarView.clearSchemeDate();
    }

    /**
     * When hasShowNumberPlate is true the image gets a zoom attacher, which becomes mZoomAttacher;
     * the scale rounded to one decimal drives the zoom label, e.g. 1.26 shows "1.3X" and 1.04
     * rounds to 1.0 and hides it.
     */
    @Override
    public ImageView createPlayWindowIvPlayView(boolean hasShowNumberPlate){
        ImageView ivPlayView = new ImageView(getActivity());
        if (hasShowNumberPlate) {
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
        }
        return ivPlayView;
    }

    @Override
    public void exitPicZoomMode(float newScaleSize) {
        if (getP().isPictureMode()) {
            bottomMenu.exitPicZoomMode();
            showZoomSizeView("", false);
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
     * Returns null when the grid child is missing or not a RelativeLayout; the exception is caught
     * and printed.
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
     * Removes the window's refresh icon and returns whether one was found.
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
     * Sizes the title bar to action bar height plus status bar height: the first child gets the
     * status bar height, the second and last children the action bar height. E.g. a 56 px action
     * bar and a 24 px status bar give 80 px.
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
        rl.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        mTitlebar.setLayoutParams(rl);
    }

    @Override
    public boolean isSyncPlay() {
        return isSyncPlay;
    }

    /**
     * External storage permission is requested first and the picker opens in its callback;
     * portrait and landscape use different screens.
     */
    @Override
    public void jumpToSelectChannelView(ChoiceMode choiceMode) {
        isSelectingDev = true;
        getP().setDevChoiceMode(choiceMode);
        isJumpSelectChannel = true;
        if (ScreenUtils.isPortrait(mContext)) {
            QvPermissionUtils.externalStorage(getActivity(), () -> startSelectDeviceChannel(choiceMode));
        } else {
            QvPermissionUtils.externalStorage(getActivity(), () -> startLandscapeSelectDeviceChannel(choiceMode));
        }
    }

    @Override
    public void jumpToSelectSearchParamView() {
        QvPermissionUtils.externalStorage(getActivity(), () -> startSelectSearchParam());
    }

    /**
     * In download mode back only leaves download mode and consumes the press.
     */
    @Override
    public boolean onBackPressed() {
        if (isDownloadMode) {
            setDownloadMode(false);
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Handles returns from the channel picker (100) and search-parameter screen (101). Result 203
     * only restarts the completion poll. Otherwise search times and record type come from the
     * extras; result 200 rebuilds all windows from the returned list and 201 replaces the current
     * window, in video or picture terms. mIsActivityResult makes the next onResume start the
     * windows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mIsActivityResult = true;
        // The pause icon resets to playing for every result.
        operationListener.operatePauseOrResume(false);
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
        // A searchDate with hours and minutes gains ":00" seconds to become the start time.
        searchStartTime = mSearchDate+":00";
        recordType = data.getIntExtra("fileType", 255);
        int searchStream = data.getIntExtra("searchStream", 1);
        List<SubChannel> channelList = DeviceManager.getSubChannelListFromChannelCardList(data.getParcelableArrayListExtra("selectedDevices"));
        int currentPosition = getPlayWindow().getCurrentPosition();
        //清除选择的时间节点
        clearLastTimePoint(channelList, currentPosition);
        showZoomSizeView("",false);
        // Only a 201 from the search-parameter screen stores a new param here; result 200 stores
        // one per window below.
        if (resultCode == 201
                && requestCode == 101) {
            SearchParam searchParam = new SearchParam(recordType, searchStartTime, searchEndTime, mSearchDate, searchStream);
            getVideoPlayer().setSearchParam(currentPosition, searchParam);
        }


        // An empty selection stops here.
        if (channelList.size() <= 0) {
            return;
        }
        if (!getP().isPictureMode()) {//录像
            if (resultCode == 200) {
                // Result 200: search flags, speeds, players, channels and layouts are cleared
                // before the new channels take windows 0 to n-1.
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

                for (int i = 0; i < channelList.size(); i++) {
                    SubChannel channel = channelList.get(i);
                    // A null channel leaves its window empty while later channels keep their
                    // indices.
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
                    // Windows still searching are skipped so a running search is not started
                    // twice.
                    if (getVideoPlayer().isSearchingArray.get(key, false)) {//该窗口正在搜索列表时，不再次搜索列表
                        continue;
                    }
                    SubChannel channel = getVideoPlayer().getChannelMap().get(key);
                    SearchParam param = new SearchParam(recordType, searchStartTime, searchEndTime, mSearchDate, searchStream);
                    // Each window searches with the param just stored for it.
                    getP().searchVideoFileList(key, channel, getVideoPlayer().getSearchParam(key), false);
                }
                showSpeedCtrlSwitchView(getVideoPlayer().getSpeedCtrl(0));
            } else if (resultCode == 201) { //返回单个结果
                getPlayWindow().setAllStop(false);
                // Result 201: the first returned channel replaces the current window.
                SubChannel channel = channelList.get(0);
                if (channel == null) return;
                bottomMenu.cId = channel.getCid();
                channel.setStop(false);
                //删除多IoT设备以及与所选通道相同的设备
                Iterator itDelete = getVideoPlayer().getChannelMap().keySet().iterator();
                while (itDelete.hasNext()) {
                    Integer key = (Integer) itDelete.next();
                    SubChannel tempChannel = getVideoPlayer().getChannelMap().get(key);
                    // A null channel ends the scan.
                    if (tempChannel == null) break;
                    LogUtil.e("trace", "======2715 key=" + key + "===" + tempChannel.getDevice().isMultiFourIotForCategory());
                    // Every multi-channel category window is removed and stopped; a window showing
                    // the same channel, matched by name and cid, is removed and stopped and ends
                    // the scan.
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
                        break;
                    }
                }
                // The current window's core is then stopped and its search flag cleared before the
                // new channel is searched.
                getVideoPlayer().setChannel(currentPosition, channel);
                getVideoPlayer().searchResultFlagArray.delete(currentPosition);
                QvPlayerCore qvPlayer = getVideoPlayer().getQvPc(currentPosition);
                if (qvPlayer != null) {
                    getP().stopRecord(currentPosition, qvPlayer);
                    getP().stopPlayerCore(qvPlayer, true);
                }
                getP().searchVideoFileList(currentPosition, channel, getVideoPlayer().getSearchParam(currentPosition), false);
            }
            LogUtil.e("trace", "======2764 size=" + getVideoPlayer().getChannelMap().size());
            operationListener.enableForwardSpeed(true);
            operationListener.enableRewindSpeed(true);
        } else {//抓拍
            // Picture mode: dragging flags and layouts are cleared first.
            getPicturePlayer().getIsDraggingTimeShaftArray().clear();
            getPlayWindow().clearAllLayout();
            if (resultCode == 200) {//返回了当前设备列表
                // Result 200 resets picture state and image views of all four windows before
                // assigning channels.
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
                getP().disposeDownloadPicRunnableList(index);
                initPlaybackPicParam(index);
                getPlayWindow().cleanIvPlayView(index);
                //移除完成后设置停止状态
                getP().dealStopState(index);
                SubChannel channel = channelList.get(0);
                bottomMenu.cId = channel.getDevice().getCid();
                bottomMenu.cId = channel.getDevice().getCid();

                int curPos = currentPosition;
                Iterator it = getVideoPlayer().getChannelMap().keySet().iterator();
                while (it.hasNext()) {
                    Integer key = (Integer) it.next();
                    SubChannel tChannel = getVideoPlayer().getChannelMap().get(key);
                    if (tChannel == null) break;
                    if (channel.getName().equals(tChannel.getName()) && channel.getCid().equals(tChannel.getCid())) {
                        it.remove();
                        // curPos records where the duplicate was; a duplicate in the current
                        // window deletes nothing extra.
                        curPos = key;
                        break;
                    }
                }
                if (curPos != currentPosition) {//删除其他窗口
                    deleteWindow(curPos);
                }
                getVideoPlayer().setChannel(currentPosition, channel);
                getVideoPlayer().searchResultFlagArray.delete(currentPosition);
                // The window's existing SearchParam supplies its picture times; picture playback
                // itself starts in onResume.
                SearchParam param = getVideoPlayer().getSearchParam(currentPosition);
                searchStartTimeList.put(currentPosition, param.getStartTime());
                searchEndTimeList.put(currentPosition, param.getEndTime());
                getVideoPlayer().setSearchParam(currentPosition, param);
            }
        }
        // Keeps the screen on; onPause and stopAll clear the flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    public void onCompleteLoadPagedGrid(boolean isPlay) {
        this.isPlay = isPlay;
        getPlayWindow().isCompleted = true;
        if (!getP().isPictureMode()) {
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

    /**
     * Only the scale button is handled; getP().changeTimeRulerMode() is asked to change the ruler
     * mode.
     */
    @Override
    public void onClick(View v) {
        //切换模式的按钮
        if (v == scaleAdjustBtn) {
            getP().changeTimeRulerMode();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //只对抓拍做处理
        if (getP().isPictureMode()) {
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
        scribeStop();
        stopAllPc();
        operationListener.operateCloudMode(getPlayWindow().getPlayMode() == 1);
        getPlayWindow().clearAllLayout();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceInfoUpdateEvent(MessageDeviceChangeEvent event) {
        LogUtil.i("onDeviceInfoUpdateEvent: " + event.getUid());
        getP().updateDeviceInfo(event);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            showOrHideAllSvPlayView(false);
            onPause();
            stopAllPc();
            hideAllDialog();
            exitSynchronousPlayback();

            // Channels survive when isPlaybackJumpPreview is set, so coming back from preview can
            // replay them.
            if (!AppVariate.isPlaybackJumpPreview)
                getVideoPlayer().getChannelMap().clear();
            timeScaleShaft.setTimeShaftData(null);
            getPlayWindow().clearAllLayout();
            ((PlayPlaybackFragmentPlaybackQvBinding) binding).playbackCalendarView.clearSchemeDate();
            // isCameraChange true makes the 291 message keep the channel and player maps.
            stopAll(true, true);
            for (int i = 0; i < 4; i++) {
                getP().updatePlayWindowByState(i, 5);
            }

        } else {
            if (getP().isPictureMode()) {
                stopAll(false, true);
                mHandler.postDelayed(this::resetAllWindowStates, 300);
            }
            onResume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacksAndMessages(null);
        // isSelectingDev is consumed here, so only one pause keeps the picture ruler mode.
        if (isSelectingDev) {
            isSelectingDev = false;
        } else {
            timeScaleShaft.isPicMode = false;
        }
        // Keep-screen-on lasts only while the fragment is in the foreground.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isHidden()) {
            return;
        }
        LogUtil.i("Playback onResume");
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

        // Unless Constants.isClickedContinue is set, a network with mobile data but no Wi-Fi shows
        // the network dialog.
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
        int count = getVideoPlayer().getQvPcMap().size();
        // Positions 0 to count-1 are checked, so with cores at positions 1 and 3 only position 1
        // is seen.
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
        if (mIsActivityResult) {
            mIsActivityResult = false;
            for (int key : keySet) {
                SubChannel channel = getVideoPlayer().getChannelMap().get(key);
                LogUtil.i("searchRemoteFile position = " + key);
                if (!getP().isPictureMode()) {
                    // A missing result flag reads as true here; windows in state 4 or 6 are left
                    // playing, other searched windows go to state 2 and failed ones are stopped.
                    if (getVideoPlayer().searchResultFlagArray.get(key, true)) {
                        QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPc(key);
                        if (qvPlayerCore != null) {
                            int playerState = qvPlayerCore.getPlayerState();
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
                    // Index 0 means picture playback has not advanced; an index equal to the
                    // picture count means the window finished, so its channel and playing flag are
                    // dropped.
                    if (currShowPicIndex != 0) {
                        Picture pictures = getPicturePlayer().getPictures(key);
                        if (pictures != null && pictures.getQvData() != null && pictures.getQvData().getCount() > 0) {
                            if (currShowPicIndex == (pictures.getQvData().getCount())) {
                                //处于播放结束的状态
                                getVideoPlayer().getChannelMap().remove(key);
                                getPicturePlayer().setPicIsPlaybacking(key, false);
                                continue;
                            }
                            if (getVideoPlayer().searchResultFlagArray.get(key, true)) {
                                getP().updatePlayWindowByState(key, 2);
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
            // Picture path: a window with no picture shown yet restarts from picture 0, a paused
            // window that still has pictures resumes, and any other goes to state 5.
            timeScaleShaft.isPicMode = true;
            boolean picIsPause = getPicturePlayer().getPicIsPause(getPlayWindow().getCurrentPosition());

            // 底部的回放菜单
            operationListener.operatePauseOrResume(picIsPause);
            for (Integer globalPos : keySet) {
                SubChannel channel = getVideoPlayer().getChannelMap().get(globalPos);

                boolean needAddMenu = false;
                showPlayWindowAddBtnView(globalPos, needAddMenu);

                int currShowPicIndex = getPicturePlayer().getCurrShowPicIndex(globalPos);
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
                // Preview jump: arguments carry channel cards and an optional SearchParam; without
                // one a param is built from alarm arguments or defaults, with stream 1.
                // isFourPlayback follows the first card's device category.
                Bundle bundle = getArguments();
                if (bundle != null) {
                    List<ChannelCard> channelCardList = bundle.getParcelableArrayList("devicelist");
                    if (channelCardList != null) {
                        ChannelCard channelCard = channelCardList.get(0);
                        bottomMenu.cId = channelCard.getCid();
                        List<SubChannel> channelList = DeviceManager.getSubChannelListFromChannelCardList(channelCardList, false);
                        Device device = DeviceManager.getDevice(bottomMenu.cId);
                        isFourPlayback = device != null &&
                                (device.isMultiFourIotForCategory()
                                        || device.isMultiIotForCategory());
                        SearchParam localSearchParam = (SearchParam) bundle.getSerializable("searchParam");
                        if (localSearchParam == null) {
                            // 没有传入检索参数时使用默认检索参数
                            localSearchParam = createSearchParam();
                            if (localSearchParam == null) {
                                localSearchParam = SearchParam.getDefaultInstance();
                            }
                            localSearchParam.setStream(1);
                        }
                        for (int i = 0; i < channelList.size(); i++) {
                            if (i == 0) {
                                // The channel map is cleared on the first pass only.
                                getVideoPlayer().getChannelMap().clear();
                            }
                            SubChannel subChannel = channelList.get(i);
                            if (subChannel != null) {
                                subChannel.setStop(false);
                                getVideoPlayer().getChannelMap().put(i, subChannel);
                            }
                            getP().updatePlayWindowByState(i, 2);
                            // Shared search times and record type are copied from the param for
                            // later rePlay calls.
                            searchStartTime = localSearchParam.getStartTime();
                            searchEndTime = localSearchParam.getEndTime();
                            recordType = localSearchParam.getRecordType();
                            getP().searchVideoFileList(i, subChannel, localSearchParam, false);

                            if (!AppConfig.IS_PLAYBACK_DEFAULT_FOUR_WINDOW) {
                                if (getPlayWindow().getWindowNum() != 1) {
                                    changeWindowNum(1);
                                }
                            }
                        }
                    }
                }
                // Arguments are cleared so the jump is handled once.
                if (bundle != null) {
                    bundle.clear();
                }
            } else {
                receiveAlarmInfos();
            }
            // Every channel refreshes its server info; stopped windows with a core restart through
            // rePlay unless a selection trip is pending.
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
        // Cleared at the end of every full pass.
        isJumpSelectChannel = false;
    }

    @Override
    public void onStartLoadPagedGrid(int startPosition) {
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

    @Override
    public void onStopTrackingTouch(long time) {
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(time);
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
                        if (isRecording) {
                            getP().recordSwitch("");
                        }
                    }
                    // Files are walked in order: before the first file seeks to its start, a gap
                    // seeks to the next file's start, a time inside a file seeks there, and past
                    // every file seeks to the last end. E.g. files 08:00–09:00 and 10:00–11:00:
                    // 09:30 gives 10:00, 08:20 gives 08:20, 12:00 gives 11:00.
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
                            if (beforeEnd != null && !currentTime.before(beforeEnd) && currentTime.before(current)) {
                                //seek到两段视频的中间
                                timeScaleShaft.setCalendar(current);
                                playAndSeek(currentPosition, current, video);
                                break;
                            }
                        }
                        if (!currentTime.before(current) && currentTime.before(currentEnd)) {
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
                            // At or before the first picture it replays from index 0; between
                            // pictures it takes the next picture after the time; after the last it
                            // replays the last. Each runs 1 s later through mHandler.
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
                                // Picks i+1 where picture i is before the time and picture i+1 is
                                // at or after it, e.g. pictures at 10:00, 10:05 and 10:10 with
                                // time 10:07 give index 2.
                                for (int i = 0; i < calendarList.size() - 1; i++) {
                                    if (currentTime.after(calendarList.get(i))) {
                                        if (currentTime.before(calendarList.get((i + 1))) || currentTime.equals(calendarList.get((i + 1)))) {
                                            indexAfterChangeValue = i + 1;//跳转到的后一张图片
                                        }
                                    }
                                }
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getP().playbackPicture(currentPosition, channel, searchParam, false, indexAfterChangeValue, false);
                                    }
                                }, 1000);
                            } else if (currentTime.after(lastCalendar)) {
                                //重新播放最后一张图片。
                                indexAfterChangeValue = fileList.size() - 1;

                                // At the final picture the user also gets a last-picture toast.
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
    } //多通多录回放同步开启标记

    @Override
    public void onWindowNumChange(int preWindowNum, int windowNum, int position, boolean isClick, boolean windowChange, int imageShow) {
        //处理双击全屏，还原模式下的缩放效果
        if (windowNum != 1) {
            showZoomSizeView("", false);
        }

        if (isClick || mPlayAdapter != null && preWindowNum != windowNum) {
            getPlayWindow().getLastStateDesList().clear();
            if (windowNum == 1) {
                if (preWindowNum != windowNum) {
                    getPlayWindow().setLastGlobalPos(position);
                    getPlayWindow().setLastWindowNum(preWindowNum);
                    getPlayWindow().setCurrentIndex(0);
                    for (int i = 0; i < getVideoPlayer().getVideoArray().size(); i++) {
                        int key = getVideoPlayer().getVideoArray().keyAt(i);
                        Video videobase = getVideoPlayer().getVideoArray().get(key);
                        if (key == position || videobase == null)
                            continue;
                        videobase.setNeedSeekToStart(true);
                        videobase.setNeedSendSeekCmd(true);
                        videobase.setSeekCalendar(videobase.getCurrentPlayCalendar());
                    }
                    // imageShow becomes 4 when entering one window.
                    imageShow = 4;
                }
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
                    // E.g. position 6 with 4 windows gives page 1, index 2.
                    int currentPage = position / windowNum;
                    int currentIndex = position % windowNum;
                    getPlayWindow().setCurrentIndex(currentIndex);
                    getPlayWindow().setCurrentPage(currentPage);
                } else {
                    // An index past the new count falls back to the first window of page 0.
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
                // E.g. remembered position 5 with 4 windows gives index 1, page 1; the remembered
                // position is then set to -1.
                int currentIndex = getPlayWindow().getLastGlobalPos() % windowNum;
                int currentPage = getPlayWindow().getLastGlobalPos() / windowNum;
                getPlayWindow().setCurrentIndex(currentIndex);
                getPlayWindow().setCurrentPage(currentPage);
                mPagedGrid.restoreCurrentPage(getPlayWindow().getCurrentPage());
                changeSelectedWindowBg(position);
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(),
                        getPlayWindow().getCurrentIndex(), position);
                getPlayWindow().setLastGlobalPos(-1);
            }
            LogUtil.i("onnumChanged mCurrentPos=" + getPlayWindow().getCurrentIndex() + ";currentPage="
                    + getPlayWindow().getCurrentPage() + "position=" + position);

            updatePlayAdapterParam(windowChange, imageShow);//更新适配器
        }

        if (mPagedGrid == null) {
            return;
        }
        // Play mode 2 redraws for four or one window; mode 0 redraws and binds a zoom attacher to
        // the window's image.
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
     * Returns true when no seek is pending, or when the earliest channel time equals the target to
     * the second or is later; it then clears the pending seek. E.g. target 10:00:00.600 and
     * earliest 10:00:00.100 count as equal.
     */
    public boolean parserCalendar(ConcurrentHashMap<Integer, Calendar> calendarMap, Calendar mCurrentCalendar) {
        if (mCurrentCalendar == null) {
            return true;
        }

        Calendar earliest = CalendarUtils.getEarliestCalendar(calendarMap);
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
        int cnt = getPicturePlayer().getCurrShowPicIndex(pos);
        if (!getP().isPictureMode()) {
            if (getCurrentPc() == null) {
                return;
            }
            Device mDevice = DeviceManager.getDevice(getCurrentPc().getCid());

            if ((mDevice != null
                    && (!mDevice.isMultiFourIotForCategory() && !mDevice.isMultiIotForCategory()))
                    || mDevice == null) {
                if (getCurrentPc().getPlayerState() == 4
                        || getCurrentPc().getPlayerState() == 6) {

                    if (!getCurrentPc().isPausing()) {//说明是在播放
                        getCurrentPc().pausePlaybackVideo();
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
                if (isFourPlayback) {
                    QvPlayerCore pc = getVideoPlayer().getQvPc(pos);
                    if (pc == null) {
                        return;
                    }
                    if (pc.getPlayerState() == 4 ||
                            pc.getPlayerState() == 6) {
                        LogUtil.e("alex", "====1653=pc.isPausing()==" + pc.isPausing() + "===" + pc.getPlayerState());
                        // State 4 pauses the shared task; otherwise the task resumes and a current
                        // core in state 6 is resumed at 1x.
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
                                getCurrentPc().setPlaybackSpeed(1, 1);
                            }

                            showPlaySwitchView(false);
                        }
                    }
                } else {
                    // Outside synchronous mode each core in state 4 or 6 toggles on its own, and
                    // the pause icon ends with the last core's choice.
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
                if (getPicturePlayer().getPicIsPause(pos) == false) {//正在播放,现需要暂停
                    getPicturePlayer().setPicIsPause(pos, true);
                    getP().disposeDownloadPicRunnableList(pos);
                    operationListener.operatePauseOrResume(true);
                    showPlayWindowStateBar(pos, R.string.taltalia_key_pause, 6);
                } else {//正在暂停，已更换为继续播放
                    int cnt1 = getPicturePlayer().getPicCount(pos);
                    // cnt is the index read before the toggle, e.g. with 10 pictures index 9 means
                    // the last one is showing.
                    if (cnt == cnt1 - 1) {
                        toast(getString(R.string.key_last_picture));
                        return;
                    }
                    getPicturePlayer().setPicIsPause(pos, false);
                    getPicturePlayer().setIsManualSinglePlay(pos, false);
                    getP().disposeDownloadPicRunnableList(pos);
                    operationListener.operatePauseOrResume(false);
                    showPlayWindowProgressBarView(pos, true);//显示进度条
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
        ConcurrentHashMap<Integer, QvPlayerCore> qvPcMap = getVideoPlayer().getQvPcMap();
        QvPlayerCore currPc = qvPcMap.get(playPos);
        if (currPc != null && !TextUtils.isEmpty(currPc.getCid())) {
            operationListener.operatePauseOrResume(false);
            Device mDevice = DeviceManager.getDevice(currPc.getCid());
            if (mDevice != null && (mDevice.isMultiFourIotForCategory() || mDevice.isMultiIotForCategory())) {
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
                        // The marks are set 50 ms later through mHandler, so a pause before then
                        // drops them.
                        mHandler.postDelayed(() -> {
                            videoChild.setSeekCalendar(mCurrentCalendar);
                            videoChild.setNeedSeekToStart(true);
                            videoChild.setNeedSendSeekCmd(true);
                        }, 50);
                    }
                }
            } else {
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
        getPicturePlayer().setIsManualSinglePlay(windowPos, true);
        if (getPicturePlayer().getPicIsPlaybacking(windowPos)) {
            if (getPicturePlayer().getPicIsPause(windowPos) == false) {//正在播放
                pauseOrResumePlay(true);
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

    @Override
    public synchronized void playWithNoWindowChange(int p, Calendar customizedCalendar) {
        preparePcList(p);
        getPlayWindow().isCompleted = true;
        startPlay(p);
        if (isFourPlayback) {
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

    /**
     * For windows 0 to 3 that have a registered container, re-reads the grid child's first
     * RelativeLayout into the container array and remembers its preview image, so both point at
     * the current grid children.
     */
    public void refreshRlList() {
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

    /**
     * When playback came from preview it goes back there and re-enables drawer swipe; otherwise it
     * opens preview for the current channel and sets isPlaybackJumpPreview, which makes
     * onHiddenChanged keep the channels.
     */
    public void playbackJumpPreviewSwitch() {
        if (getActivity() == null) {
            LogUtil.e("parent activity is null!");
            return;
        }
        if (mainService == null) {
            LogUtil.e("main service is null");
            return;
        }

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
        Constants.CURRENT_TIME_RULER = timeScaleShaft.getCurrentMode();
        SubChannel subChannel = getVideoPlayer().getChannel(getPlayWindow().getCurrentPosition());
        if (subChannel != null) {
            AppVariate.isPreviewJumpPlayback = false;
            AppVariate.isPlaybackJumpPreview = true;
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
        if (getVideoPlayer().getPlayerCoreAllTimeCalendarMap().containsKey(qvPlayerChannelName)) {
            Map<String, com.haibin.calendarview.Calendar> dateArray = getVideoPlayer().getPlayerCoreAllTimeCalendarMap().get(qvPlayerChannelName);
            if (pos == getCurrentPcGlobalPos()) {
                binding.playbackCalendarView.setSchemeDate(dateArray);
            }

        } else {
            String playerChannelName = getVideoPlayer().getQvPlayerChannelName(getPlayWindow().getCurrentPosition());
            SearchParam currentSearchParam = getVideoPlayer().getSearchParam(getPlayWindow().getCurrentPosition());
            String calendarStr = currentSearchParam.getSearchDate();
            if (calendarStr.contains("-")) {
                String[] str = calendarStr.split("-");
                int year = Integer.parseInt(str[0]);
                int month = Integer.parseInt(str[1]);
                timeLineMarker(year, month, pos);
            }
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = null;
            try {
                date = f.parse(calendarStr);
                Calendar mCurrentCalendar = Calendar.getInstance();
                mCurrentCalendar.setTime(date);
                // Minus one month, then plus two, lands on the month after the search month;
                // Calendar months are zero-based, hence the +1.
                mCurrentCalendar.add(Calendar.MONTH, -1);
                timeLineMarker(mCurrentCalendar.get(Calendar.YEAR), mCurrentCalendar.get(Calendar.MONTH) + 1, pos);
                mCurrentCalendar.add(Calendar.MONTH, 2);
                timeLineMarker(mCurrentCalendar.get(Calendar.YEAR), mCurrentCalendar.get(Calendar.MONTH) + 1, pos);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resetZoomInfo() {
        showZoomSizeView("", false);
    }

	//single channel selection
	@Override
	public void selectSingleChannel(int cid) {
		PlayWindow mPlayWindow = getPlayWindow();
		int position = mPlayWindow.getIndex(cid);
		int channelNo = cid;
		itemClick(getPlayWindow().getCurrentPage(), position, channelNo);
		jumpToSelectChannelView(ChoiceMode.SINGLE);
	}

	@Override
	public void setAlpha(View view, boolean amin, boolean isBottom) {
		// Only the non-animated case sets a background.
		if (!amin) {
			if (isBottom) {
				view.setBackgroundColor(getResources().getColor(R.color.public_bg_color));
			} else {
				if (view == timeScaleShaft) {
					view.setBackgroundColor(getResources().getColor(R.color.public_bg_color));
				} else {
					view.setBackgroundColor(getResources().getColor(R.color.public_bg_color));
				}
			}
		}
	}

	/**
	 * Does nothing for a window without a channel.
	 */
	void setDeviceStop(int position, boolean isStop) {
		SubChannel channel = getVideoPlayer().getChannelMap().get(position);
		if (channel != null) {
			channel.setStop(isStop);
		}
	}

	//Modify full screen state
	@Override
	protected void setFullScreen(boolean isFullScreen) {
		if (checkBindingFail()) return;
		refreshRlList();
		if (isFullScreen) {
			getTitlebar().setVisibility(AppVariate.isPadMode ? View.VISIBLE : View.GONE);
			if (getPlayWindow().getPlayMode() != 2) {
				mPagedGrid.getHideOrShowListener().showOrHide(false);
			} else {
				setAlpha(timeScaleShaft, true, false);
				mPagedGrid.getHideOrShowListener().showOrHide(true);
			}
			// bottomMenu.getView() must already exist, so this runs only after the child fragment
			// transaction has completed.
			setAlpha(((ViewGroup) bottomMenu.getView()).getChildAt(0), true, true);
			setAbove(binding.playbackFlTimerShaft, false);
			binding.playbackLayoutTopIntervalBar.setVisibility(View.GONE);
			setDownloadMode(false);
		} else {
			getTitlebar().setVisibility(View.VISIBLE);
			setAlpha(timeScaleShaft, false, false);
			setAlpha(((ViewGroup) bottomMenu.getView()).getChildAt(0), false, true);
			setAbove(binding.playbackFlTimerShaft, true);
			getTitlebar().setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			scaleAdjustBtn.setVisibility(View.VISIBLE);
			timeScaleShaft.setVisibility(View.VISIBLE);
			binding.playbackLayoutTopIntervalBar.setVisibility(View.VISIBLE);
		}
		LogUtil.i("currentPage=" + getPlayWindow().getCurrentPage());
		final String currentMode = timeScaleShaft.getCurrentMode();
		LogUtil.e("shen", "=====3014====currentMode===" + currentMode);
		// The ruler's mode is captured now and reapplied 100 ms later, after the size change.
		timeScaleShaft.postDelayed(() -> restoreScaleMode(currentMode), 100);
		mPagedGrid.post(() -> refreshGridAfterLayout(isFullScreen));
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void setListener() {
		if (checkBindingFail()) return;
		//	navigation event
		binding.playbackRgNavigation.setOnCheckedChangeListener(navigationChangeListener);
		//Download start
		binding.btDownloadStart.setOnClickListener(v -> onDownloadStartClick(v));
		//Download cancel
		binding.btDownloadCancel.setOnClickListener(v -> onDownloadCancelClick(v));

		binding.clDownload.setOnClickListener(v -> onDownloadPanelClick(v));
		// The count is observed with this fragment as lifecycle owner.
		DownloadManager.INSTANCE.getDownloadingCount().observe(this, integer -> onDownloadingCountChanged(integer));
		// Calendar switching of the week
		binding.playbackCalendarView.setOnWeekChangeListener(weekCalendars -> {
			Map<String, com.haibin.calendarview.Calendar> schemeMap = new HashMap<>();
			QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPcMap().get(getPlayWindow().getCurrentPosition());
			if (qvPlayerCore == null) return;
			String cidAndCn = qvPlayerCore.getCid() + "," + qvPlayerCore.getChannelNo();
			Map<String, com.haibin.calendarview.Calendar> eventList = getVideoPlayer().getPlayerCoreAllTimeCalendarMap().get(cidAndCn);
			if (eventList != null) {
				for (com.haibin.calendarview.Calendar calendar : eventList.values()) {
					for (com.haibin.calendarview.Calendar calendar_inner : weekCalendars) {
						if (calendar.toString().equals(calendar_inner.toString())) {
							schemeMap.put(calendar_inner.toString(), calendar_inner);
						}
					}
				}
			}
			binding.playbackCalendarView.setSchemeDate(schemeMap);
		});
		//Select calendar date
		binding.playbackCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
			@Override
			public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
				System.out.println("1");
			}

			@Override
			public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
				// Non-click selections only clear the markers; a click makes the whole day the
				// current window's search range and moves the ruler to its midnight.
				LogUtil.i("onCalendarSelect calendar = " + calendar.toString() + ", isClick = " + isClick);
				if (!isClick) {
					clearTimeLineMarker();
					return;
				}
				AppVariate.setChooseCalendarStr(calendar.toString());
				int year = calendar.getYear();
				int month = calendar.getMonth();
				int day = calendar.getDay();
				// Month and day are zero-padded with Locale.ENGLISH, e.g. 3 becomes "03", giving
				// yyyy-MM-dd.
				String defaultTime = year + "-" + String.format(Locale.ENGLISH, "%02d", month) + "-" + String.format(Locale.ENGLISH, "%02d", day);
				//After the date changes, the original searched position information will be cleared.
				int position = getPlayWindow().getCurrentPosition();
				SearchParam searchParam = getVideoPlayer().getSearchParam(position);
				searchParam.setSearchDate(defaultTime + " 00:00");
				searchParam.setStartTime(defaultTime + " 00:00:00");
				searchParam.setEndTime(defaultTime + " 23:59:59");
				getVideoPlayer().setSearchParam(position, searchParam);
				Calendar clickedCalendar = Calendar.getInstance();
				clickedCalendar.setTime(QvTimeUtils.string2Date(searchParam.getStartTime()));
				timeScaleShaft.setCalendar(clickedCalendar);
				if (!getP().isPictureMode()) {
					getPlayWindow().setAllStop(false);
					getVideoPlayer().searchResultFlagArray.delete(position);
					// Date click event triggers search
					if (isFourPlayback) {
						for (Map.Entry<Integer, SubChannel> next : getVideoPlayer().getChannelMap().entrySet()) {
							final int key = next.getKey();
							timeScaleShaft.setTimeShaftData(null, key);
							getVideoPlayer().setSearchParam(next.getKey(), searchParam);
							QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPcMap().get(key);
							SubChannel operationDeviceInfo = getVideoPlayer().getChannelMap().get(key);
							if (qvPlayerCore != null) {
								getP().stopRecord(key, qvPlayerCore);
								getP().stopPlayerCore(qvPlayerCore, true);
							}
							if (getVideoPlayer().getChannel(key) != null) {
								getP().searchVideoFileList(key, getVideoPlayer().getChannel(key), searchParam, false);
							}
						}
					} else {
						//Channel selection under one-screen playback model will also trigger search
						QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPcMap().get(position);
						if (qvPlayerCore != null) {
							getP().stopRecord(position, qvPlayerCore);
							getP().stopPlayerCore(qvPlayerCore, true);
						}
						getP().searchVideoFileList(position, getVideoPlayer().getChannel(position), searchParam, false);
						operationListener.enableForwardSpeed(true);
						operationListener.enableRewindSpeed(true);
					}
				} else {
					//The image starts playing directly after the date is selected.
					getPicturePlayer().getIsDraggingTimeShaftArray().clear();
					getPlayWindow().clearAllLayout();
					int index = getPlayWindow().getCurrentPosition();
					getP().disposeDownloadPicRunnableList(index);
					initPlaybackPicParam(index);
					getPlayWindow().cleanIvPlayView(index);
					getP().dealStopState(index);
					searchStartTimeList.put(position, searchParam.getStartTime());
					searchEndTimeList.put(position, searchParam.getEndTime());
					getPicturePlayer().setPicIsPause(position,false);
					getPicturePlayer().removeDownloadStateArray(position);
					SubChannel operationDeviceInfo = getVideoPlayer().getChannel(position);
					if (operationDeviceInfo != null) {
						if (!getPicturePlayer().getPicIsPlaybacking(position)) {
							getP().updatePlayWindowByState(position, 2);
						}
						getP().playbackPicture(position, operationDeviceInfo, getVideoPlayer().getSearchParamList().get(position), true, 0, false);
					}
				}
			}
		});

	}

	@Override
	public void setLongClickEnable(Boolean enable) {
		mPagedGrid.setLongClickEnable(enable);
	}

	public void setOperationListener(SimpleOperationListener operationListener) {
		this.operationListener = operationListener;
	}

	@Override
	public ImageView setPlayViewLayout(int position) {
		return PlayWindowHelper.setIvPlayView(position, getPlayWindow());
	}

	@Override
	public void setSyncPlay(boolean syncPlay) {
		isSyncPlay = syncPlay;
	}

	@Override
	public void showAllStopSwitchView(boolean isAllStop) {

	}

	@Override
	public void showAllStopIconView(boolean isShow) {

	}

	@Override
	public void showAndHideZoomInfo(boolean isShow) {
		if (binding != null)
		binding.flZoom.setVisibility(isShow && !TextUtils.isEmpty(binding.tvZoomSize.getText()) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showBottomMenuEnableState(PlaybackMenuEnable state) {
		getBottomMenuOperateListener().enableForwardSpeed(state.isForwardSpeedEnable());
		getBottomMenuOperateListener().enableRewindSpeed(state.isRewindSpeedEnable());
	}

	@Override
	public void showForwardSpeedSelectPopView(final SpeedCtrl[] speedCtrlArr, final SpeedCtrl selectedCtrl) {
		this.selectedCtrl = selectedCtrl;
		this.speedCtrlArr = speedCtrlArr;
		pwForwardSpeed = new BaseBottomPopupWindow(mContext) {
			@Override
			public View onCreateContentView() {
				return createForwardSpeedListView(speedCtrlArr, selectedCtrl);
			}
		};
		pwForwardSpeed.show();
	}

	@Override
	public void showIsPlayBacking(boolean isPlayBacking) {
		operationListener.operatePauseOrResume(!isPlayBacking);
	}

	@Override
	public void showPicDialog(String content, CallBackListener1<View> callBack) {
		callBack.onResult(content,binding.playbackLlParent);
	}

	@Override
	public void showPlayModeSwitchView(int position, int playMode) {
		switch (playMode) {
			case 0:
				showZoomSwitchView(getPlayWindow().getZoomPosition(), true);
				break;
			case 2:
				unbindAllDigitalZoomView();
				break;
		}
	}

	@Override
	public void showPlaySwitchView(boolean isPlay) {
		getBottomMenuOperateListener().operatePauseOrResume(isPlay);
	}

	@Override
	public void showPlayWindowPicture(int position, int width, String imagePath) {
		if(getP().getIsChangeScreen()){
			getP().setIsChangeScreen(false);
			getPlayWindow().refreshPlayContainerArray();
		}
		ImageView ivPlayView = getPlayWindow().getIvPlayView(position);
		if(ivPlayView == null){
			LogUtil.e("ivPlayView 控件初始化异常");
			return;
		}
		File picFile = new File(imagePath);
		if (picFile.exists() && picFile.length() > 0) {
			if (getPlayWindow().getWindowNum() == 1) {
				removePhotoViewAttacher();
				showZoomSizeView("",false);
				mZoomAttacher = new PhotoViewAttacher(ivPlayView);
				mZoomAttacher.setOnScaleChangeListener(scaleFactor -> {
					if(scaleFactor > 0 && Math.round(scaleFactor * 10) /10f >1){
						showZoomSizeView(Math.round(scaleFactor * 10) /10f + "X",true);
					}else{
						showZoomSizeView("",false);
					}
				});
				mZoomAttacher.setPlaybackFragmentQv(this);
			}

			ViewGroup.LayoutParams lp = getPlayWindow().getPlayContainer(position).getLayoutParams();
			Bitmap bitmap = QvImageUtils.getBitmap(picFile, lp.width, lp.height);
			ivPlayView.setImageBitmap(bitmap);
		} else {
			ivPlayView.setImageResource(R.drawable.pic_load_fail);
		}
	}

	@Override
	public void showPlayWindowProgressBar(int position) {
		showPlayWindowProgressBarView(position, true);
		showPlayWindowAddBtnView(position, false);
		showPlayWindowRefreshBtnView(position, false);

	}

	@Override
	public void showPlayWindowStateBar(int position, int stateStringId, int state) {
		//Display state on the text bar
		View playContainer = getPlayWindow().getPlayContainerArray().get(position);
		if (playContainer == null) {
			playContainer = getPlayWindowPlayCell(position);
		}
		if(playContainer == null) return;
		TextView tvState = (TextView) ((ViewGroup) playContainer.getParent()).findViewById(R.id.device_name);
		SubDevice deviceInfo = getVideoPlayer().getChannelMap().get(position);
		String lastState = getPlayWindow().getLastStateDesList().get(position);
		String descString = stateStringId > 0 ? getString(stateStringId) : "";
		if (!getP().isPictureMode()) {
			SpeedCtrl speedCtrl = getVideoPlayer().getSpeedCtrl(position);
			if (state == 4) {
				switch (speedCtrl.getCtrlType()) {
					case -1:
						descString += " (-" + speedCtrl.getSpeedTimesDes() + ")";
						break;
					case 1:
						if (speedCtrl.getSpeedTimes() != 1) {
							descString += " (" + speedCtrl.getSpeedTimesDes() + ")";
						}
				}
			}
		}
		if (deviceInfo == null || stateStringId < 0) {
			updateTextView(tvState, "");
			stateArray.put(position, true);
			return;
		}
		//When the state changes, the UI is refreshed, and the state is the same. Don't refresh.
		if (!TextUtils.isEmpty(lastState) && TextUtils.isEmpty(descString)) {
			return;
		}
		// State 5 clears the text only once
		if (!getP().isPictureMode()
			&& state == 5
			&& stateStringId != R.string.key_connecting) {
			if (!"".equals(lastState)) {
				updateTextView(tvState, "");
				getP().getPlayWindow().getLastStateDesList().put(position, "");
			}
			return;
		}

		if (!getP().isPictureMode()) {
			updateTextView(tvState, deviceInfo.getName() + "  " + descString);
		}else {
			if(getPicturePlayer().getPicIsPlaybacking(position)){
				int picCount = getPicturePlayer().getPicCount(position);
				int currShowPicIndex = getPicturePlayer().getCurrShowPicIndex(position);
				if(picCount > 0){
					if(!getPicturePlayer().getIsDraggingTimeShaft(position)){
						String showStr;
						// Names over 30 characters keep six characters and, with a colon, the part
						// after the first colon, e.g. "Warehouse-North-Building-Floor-2:Door"
						// becomes "Wareho...:Door".
						if (deviceInfo.getName().length() > 30){
							if (deviceInfo.getName().contains(":")){
								String[] nameStr = deviceInfo.getName().split(":");
								String subName = deviceInfo.getName().substring(0,6);
								showStr = subName + "...:" +nameStr[1] + "     ";
							}else {
								String subName = deviceInfo.getName().substring(0,6);
								showStr = subName + "..."  + "     ";
							}
							showStr = showStr + (currShowPicIndex + 1) + "/" + picCount + "  " + descString;
						}else {
							showStr = deviceInfo.getName() + "     " + (currShowPicIndex +1) + "/" + picCount + "  " + descString;
						}


						updateTextView(tvState,showStr);
					}
				}else{
					updateTextView(tvState, deviceInfo.getName() + "  " + descString);
				}

			}else {
				updateTextView(tvState, "");
			}
		}

		// The new text is stored so the next call can compare with it.
		getPlayWindow().getLastStateDesList().put(position, descString);
	}

    /**
     * Double tap switches between one and four windows; in picture mode several windows enter
     * picture zoom mode instead. Fling pages the grid unless one window is shown.
     */
    private class PlayWindowGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
        public boolean onSingleTapConfirmed(MotionEvent e) {
            LogUtil.i("onSingleTapConfirmed");
            return true;
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
        public boolean onDoubleTap(MotionEvent e) {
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
                setCurrentPc(getVideoPlayer().getQvPcMap().get(getPlayWindow().getCurrentPosition()));
                if (getPlayWindow().getWindowNum() != 1) {
                    // A playing core is switched to play mode 0 before moving to one window.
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
        if (!isFourPlayback) {
            if (tv_no_recode != null) tv_no_recode.setVisibility(View.GONE);
            if (devNameText != null) devNameText.setVisibility(View.VISIBLE);
            return;
        }
        QvDateTime cDateTime = new QvDateTime(timeScaleShaft.getCurrentCalendar());
        Calendar cCalendar = cDateTime.toCalendar();
        Video video = getVideoPlayer().getVideo(idx);
        if(video != null && video.getQvData() != null && video.getQvData().getFileList() != null) {
            List<QvMediaFile> fileList = video.getQvData().getFileList();
            for (int i = 0; i < fileList.size(); i++) {
                QvMediaFile qvMediaFile = fileList.get(i);
                Calendar sCalendar = qvMediaFile.getStartTime().toCalendar();
                Calendar eCalendar = qvMediaFile.getEndTime().toCalendar();
                if(!cCalendar.before(sCalendar) && cCalendar.before(eCalendar)){
                    if (tv_no_recode != null) tv_no_recode.setVisibility(View.GONE);
                    if (devNameText != null) devNameText.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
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
            tv_no_recode.bringToFront();
        }
        showPlayWindowRefreshBtnView(idx, false);
        if (devNameText != null) devNameText.setVisibility(View.GONE);
    }

    @Override // com.taltalia.eye.play.ui.contract.PlaybackContractQv.View
    public void showRewindSpeedSelectPopView(SpeedCtrl[] ctrlArr, SpeedCtrl currentCtrl) {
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

    /**
     * INVISIBLE keeps the ruler's space in the layout.
     */
    public void showScalePanel(boolean isShow) {
        int visibility = View.VISIBLE;
        if (!isShow) {
            visibility = View.INVISIBLE;
        }
        timeScaleShaft.setVisibility(visibility);
    }

    @Override // com.taltalia.eye.play.ui.contract.PlaybackContractQv.View
    public void showSchemeCalendarView(Map<String, com.haibin.calendarview.Calendar> schemes) {
        binding.playbackCalendarView.setSchemeDate(schemes);
    }

    @Override // com.taltalia.eye.play.ui.contract.PlaybackContractQv.View
    public void showSearchParamView(SearchParam searchParam) {
        if (checkBindingFail()) return;
        if (searchParam == null) searchParam = SearchParam.getDefaultInstance();
        String dateStr = searchParam.getSearchDate().split(" ")[0];
        String[] dateStrTemp = dateStr.split("-");
        AppVariate.setChooseCalendarStr(dateStr.replaceAll("-", ""));
        binding.playbackCalendarView.scrollToCalendar(Integer.parseInt(dateStrTemp[0]), Integer.parseInt(dateStrTemp[1]),
                Integer.parseInt(dateStrTemp[2]));
        String channelUid = getVideoPlayer().getQvPlayerChannelName(getPlayWindow().getCurrentPosition());
        if (getVideoPlayer().getPlayerCoreAllTimeCalendarMap().containsKey(channelUid)) {
            Map<String, com.haibin.calendarview.Calendar> calendarMap = getVideoPlayer().getPlayerCoreAllTimeCalendarMap().get(channelUid);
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

    /**
     * Updates the status icons first, then skips windows with no Video or core, or at or past the
     * current page's end, e.g. page 0 with 4 windows skips positions 4 and up. A window whose core
     * is in state 4 or 6 is left alone; a stopped channel stops its core, otherwise
     * reConnectThread connects.
     */
    public void startPlaySingle(boolean isCameraChange, boolean isStopAll, int position) {
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(position);
        adjustStatusIcon(position, subChannel);
        QvPlayerCore playerCore = getVideoPlayer().getQvPcMap().get(position);
        LogUtil.i("play position" + "=" + position);
        if (getVideoPlayer().getVideoArray().get(position) == null || playerCore == null || position >= getPlayWindow().getWindowNum() * (getPlayWindow().getCurrentPage() + 1))
            return;

        if ((subChannel != null && subChannel.isStop()) || !TextUtils.isEmpty(playerCore.getCid())) {
            LogUtil.i("playing play position");
            if (playerCore.getPlayerState() == 4 || playerCore.getPlayerState() == 6)
                return;
            if (subChannel != null && subChannel.isStop()) getP().stopPlayerCore(playerCore);
            else if (!TextUtils.isEmpty(playerCore.getCid())) getP().reConnectThread(position, mHandler,playerCore,subChannel);
        } else {
            LogUtil.i("no play play position");
            getP().reConnectThread(position, mHandler,playerCore,subChannel);
        }
    }

    /**
     * Picture mode cancels downloads and, unless isCameraChange, clears picture state, channels
     * and images. Video mode clears search and speed state, marks channels stopped when disall is
     * set, stops cores and posts 291 with both flags for the final cleanup. It ends by clearing
     * keep-screen-on and the pause icon, and the ruler unless isCameraChange.
     */
    public void stopAll(boolean isCameraChange, boolean disall) {
        showZoomSizeView("", false);
        getPlayWindow().setAllStop(true);
        if (getP().isPictureMode()) {
            operationListener.operateCloudMode(false);
            getP().disposeAllDownloadPicRunnables();
            if (!isCameraChange){
                getPicturePlayer().clearAllParamValue();
                getVideoPlayer().getChannelMap().clear();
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
            // With no channels it returns here, leaving keep-screen-on, the pause icon and the
            // ruler as they are.
            if (getVideoPlayer().getQvPcMap() == null || getVideoPlayer().getChannelMap().size() == 0) return;

            getPlayWindow().isCompleted = false;
            operationListener.operateSound(false);
            operationListener.enableForwardSpeed(true);
            operationListener.enableRewindSpeed(true);

            for (Integer position : getVideoPlayer().getChannelMap().keySet()) {
                if (disall) setDeviceStop(position,true);
            }
            stopAllPc();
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
        if (!isCameraChange) timeScaleShaft.setTimeShaftData(null);
    }

    /**
     * Swaps every per-window structure of two positions, including search and result flags,
     * players, layouts, Videos, channels, player items, abilities and speeds, so each window keeps
     * its own state. Unless both windows were in state 4, every channel window is redrawn as
     * loading or stopped from its result flag.
     */
    protected void swapWindow(int dragged, int target) {
        Set<Integer> keySet;
        boolean draggedIsSearch = getVideoPlayer().getIsSearchingArray().get(dragged, false);
        boolean targetIsSearch = getVideoPlayer().getIsSearchingArray().get(target, false);
        getVideoPlayer().getIsSearchingArray().put(dragged, targetIsSearch);
        getVideoPlayer().getIsSearchingArray().put(target, draggedIsSearch);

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

        // Selection follows the dragged window, e.g. target 6 on page 1 with 4 windows gives index
        // 2.
        getPlayWindow().setCurrentIndex(target - getPlayWindow().getCurrentPage() * windowNum);
		getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(),getPlayWindow().getCurrentIndex(),target);

        SubChannel draggedSubChannel = getVideoPlayer().getChannelMap().get(dragged);
        SubChannel targetSubChannel = getVideoPlayer().getChannelMap().get(target);
		// Entries are put or removed because ConcurrentHashMap rejects null values.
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
        this.mSearchParam = new SearchFileDaysParam();
        int currentPosition = getPlayWindow().getCurrentPosition();
        SubChannel curSubChannel = getVideoPlayer().getChannel(currentPosition);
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

        QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPcMap().get(0);
        if (subscribe == null || subscribe.isDisposed()) {
            subscribe = Observable.interval(200L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> onTimeScaleTick(qvPlayerCore, aLong));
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
