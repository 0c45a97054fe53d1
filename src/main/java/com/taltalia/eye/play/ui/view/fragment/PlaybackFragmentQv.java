package com.taltalia.eye.play.ui.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.databinding.PlayPlaybackFragmentPlaybackQvBinding;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.SearchFileDaysParam;
import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.eye.play.listener.OnPagedGridLayoutLoadListener;
import com.taltalia.eye.play.publico.widget.playwindow.DragDropGrid;
import com.taltalia.eye.play.publico.widget.playwindow.OnItemClickListener;
import com.taltalia.eye.play.ui.adapter.PlayAdapter;
import com.taltalia.eye.play.ui.adapter.SpeedAdapter;
import com.taltalia.eye.play.ui.adapter.SpeedTimesAdapter;
import com.taltalia.eye.play.ui.contract.PlaybackContractQv;
import com.taltalia.eye.play.ui.model.PlaybackModelQv;
import com.taltalia.eye.play.ui.presenter.PlaybackPresenterQv;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.event.DeviceShareCancelEvent;
import com.taltalia.eye.publico.event.MessageScreenChangeEvent;
import com.taltalia.eye.publico.util.Utils;
import com.taltalia.eye.publico.widget.NumberView;
import com.taltalia.eye.publico.widget.photoview.IViewHandler;
import com.taltalia.eye.publico.widget.timeRuler.BaseScaleBarUi2;
import com.taltalia.eye.publico.widget.timeRuler.OnModeChangeListener;
import com.taltalia.eye.publico.widget.timeRuler.TimeRulerBarUi2;
import com.taltalia.eye.publico.widget.timepicker.MyTimePickerPopupWindow;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItemUi2;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvTimeUtils;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;
import io.reactivex.disposables.Disposable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 远程回放相关类
 */
@SuppressLint("UseSparseArrays")
@Route(path = "/play/remotePlayBack")
public class PlaybackFragmentQv extends PlayWindowBaseFragmentQv<PlayPlaybackFragmentPlaybackQvBinding, PlaybackPresenterQv> implements PlaybackContractQv.View, View.OnClickListener, PlayWindow.OnWindowNumChangeListener,
		OnPagedGridLayoutLoadListener, IViewHandler, BaseScaleBarUi2.OnCursorListener, OnModeChangeListener {

	private GestureDetector gestureScanner;

	public HashMap<Integer, ImageView> imgViewList = new HashMap<>();
	private SearchFileDaysParam mSearchParam;
	public HashMap<Integer, String> searchStartTimeList = new HashMap<>();
	public HashMap<Integer, String> searchEndTimeList = new HashMap<>();
	public HashMap<Integer, Calendar> calendarList = new HashMap<>();
	protected SparseBooleanArray stateArray = new SparseBooleanArray();//记录当前窗口是否在正常播放

	private boolean isSelectingDev = false;
	private String mDeviceType;//当前选择的设备是何种设备类型，IPC,NVR。。。。。。。
	private boolean isPlay = false;
	private int recordType = 0xff;
	private static final int REQUEST_CODE_SELECT_SEARCH_PARAM = 101;
	private Boolean isDownloadMode;
	private NumberView nvDownload;

	private int contentId = R.id.menu_layout_container;//底部windows所放容器ID
	public PlaybackBottomMenuPanel bottomMenu;//放底部windows
	protected ViewGroup bottomLayout;
	private Disposable subscribe;
	private String mCId;

	private boolean isIpcOrIotState1 = false;

	private boolean isRefreshScreen = false;
	private String mChangeMode = "unit 1 hour";
	private TimeRulerBarUi2 timeScaleShaft;
	private Button scaleAdjustBtn;
	private MyTimePickerPopupWindow downloadSelectDialog;
	private int lastPosition;
	private int indexAfterChangeValue;
	private boolean isJumpSelectChannel = false;
	private boolean isFourPlayback = false;

	/**
	 * Concurrent map and volatile fields, because these values are written and read across
	 * threads.
	 */
	public ConcurrentHashMap<Integer, Calendar> calendarVideoList = new ConcurrentHashMap<>();//保存每个通道视频流最新时间
	public volatile Calendar currentSeekCalendar = null;
	public volatile boolean isScroleTime = false;
	public volatile boolean isSyncPlay = true;

	long start;
	long end;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message codes are used only inside this handler. 564 polls for completion and then
			// posts 837, which restarts playback, and 291 cancels any pending 564 poll.
			switch (msg.what) {
				case 291: {
					boolean needReplay = msg.getData().getBoolean("needReplay");
					boolean isStopAll = msg.getData().getBoolean("stopAll");
					// When needReplay is false, players, channel bindings and window layouts are
					// all dropped. When it is true, they are kept so playback can resume on the
					// same windows.
					if (!needReplay) {
						stopAllPc();
						getVideoPlayer().getChannelMap().clear();
						getPlayWindow().clearAllLayout();
					}
					LogUtil.i("mHandler StopAllCompleted");
					// isAdded guards the layout reset, because the stop can complete after the
					// fragment has been detached.
					if (isStopAll && isAdded()) {
						// Four windows when the config forces it; otherwise the current window
						// count is kept.
						int windNum = AppConfig.IS_PLAYBACK_DEFAULT_FOUR_WINDOW ? 4 : getPlayWindow().getWindowNum();
						getPlayWindow().setWindowNum(windNum, getPlayWindow().getLastGlobalPos(), true, false, -1);
						// Always refreshes positions 0 to 3, whatever windNum is.
						for (int i = 0; i < 4; i++) {
							getP().updatePlayWindowByState(i, 5);
						}
					}
					mHandler.removeMessages(564);
					break;
				}
				case 564:
					// 轮询直到当前回放完成
					if (getPlayWindow().isCompleted) {
						mHandler.sendEmptyMessage(837);
						// The flag is reset after 837 is queued, so the next cycle waits for a
						// fresh completion instead of firing at once.
						getPlayWindow().isCompleted = false;
					} else {
						mHandler.sendEmptyMessage(564);
					}
					break;
				case 837:
					// Nothing restarts when playback was entered by jumping from preview. In
					// picture mode, isPlay is cleared without starting video.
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

	public RadioGroup.OnCheckedChangeListener navigationChangeListener = (arg0, checkedId) -> {
		if (checkedId == R.id.playback_rb_record) {
			// Returns early when already in video mode, so re-checking the same tab does not tear
			// down running playback.
			if (!getP().isPictureMode()) {
				return;
			}
			showZoomSizeView("", false);
			getPlayWindow().setZoomPosition(-1);
			timeScaleShaft.isPicMode = false;
			// Players are stopped before their cores, views and channel bindings are cleared, so
			// no core is dropped while it is still playing.
			stopAll(false, true);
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
			// Time data and markers are cleared before leaving synchronous playback, so no stale
			// marks stay on the ruler in picture mode.
			getVideoPlayer().getPlayerCoreAllTimeCalendarMap().clear();
			clearTimeLineMarker();
			exitSynchronousPlayback();
			getPlayWindow().setZoomPosition(-1);
			timeScaleShaft.isPicMode = true;
			stopAll(false, true);
			getP().setIsPictureMode(true);
			// Runs 300 ms later on this handler, after stopAll has been issued, and marks windows
			// 0 to 3 with state 0.
			mHandler.postDelayed(() -> {
				for (int i = 0; i < 4; i++) {
					getP().updatePlayWindowByState(i, 0);
				}
			}, 300);
			bottomMenu.switchToPictureMode();
			setDownloadMode(false);
			downloadModeChange(false);
			// The zoom attacher survives only when a single window is shown.
			if (getPlayWindow().getWindowNum() != 1) {
				if (mZoomAttacher != null) {
					mZoomAttacher.cleanup();
					mZoomAttacher = null;
				}
			}
			showOrHideAllSvPlayView(false);
		}
		// Reached for both tabs unless an early return fired, so the search info always matches
		// the current window.
		showSearchParamView(getVideoPlayer().getSearchParam(getPlayWindow().getCurrentPosition()));
	};
	@Deprecated
	private boolean isChangeWindow = false;
	String mSearchDate = "";
	String searchStartTime = "";
	String searchEndTime = "";

	private boolean mIsActivityResult = false;

	public static boolean specialPlayWindowState = false;
	private BaseBottomPopupWindow pwForwardSpeed, pwRewindSpeed;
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
		View view = View.inflate(getActivity(), R.layout.play_publico_include_list, null);
		ListView lv = (ListView) view.findViewById(R.id.publico_lv_list);
		lv.setAdapter(new SpeedTimesAdapter(getActivity(), speedCtrls, selectedCtrl));
		lv.setOnItemClickListener(onCheckedChangeListener);
		return view;
	}

	private View createBackSpeedListView(SpeedCtrl[] speedCtrls, SpeedCtrl selectedCtrl) {
		View view = getLayoutInflater().inflate(R.layout.play_popwindow_speed, null);
		TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		ListView lv = (ListView) view.findViewById(R.id.lv_data);
		tvTitle.setText(R.string.playback_select_rewind_speed);
		cancel.setOnClickListener(v ->
				_lambda$createBackSpeedListView$16(v)
		);
		lv.setAdapter(new SpeedAdapter(speedCtrls, selectedCtrl, getLayoutInflater(), getResources(), speedCtrl ->
				_lambda$createBackSpeedListView$17(speedCtrl)
		));
		return view;
	}

	private void preparePcList(int type, boolean isJumpSelectChannel) {
		// Change-window mode is held for the whole rebuild and released at the end.
		getPlayWindow().setChangeWindow(true);
		int windowNum = getPlayWindow().getWindowNum();
		if (getP().getDevChoiceMode() == ChoiceMode.MULTIPLE) {
			// The keys are snapshotted before the loop, because the loop puts new cores into the
			// same map. onScreen therefore reflects only cores that existed beforehand.
			Integer[] ints = new Integer[getVideoPlayer().getQvPcMap().keySet().size()];
			getVideoPlayer().getQvPcMap().keySet().toArray(ints);
			Arrays.sort(ints);
			for (int index = 0; index < 4; index++) {
				int onScreen = Utils.isContains(ints, index) ? index : -1;
				if (onScreen >= 0) {
					pauseOrResumePlayersInBothSides(onScreen, getVideoPlayer().getQvPcMap(), getPlayWindow().getCurrentPage(), windowNum);
				} else {
					// New cores are created only for SubChannel bindings; other channel types at
					// free positions are left without a core.
					if (getVideoPlayer().getChannelMap().get(index) != null) {
						if (getVideoPlayer().getChannelMap().get(index) instanceof SubChannel) {
							getVideoPlayer().getQvPcMap().put(index, new QvPlayerCore());
						}
					}
				}
			}
		} else if (getP().getDevChoiceMode() == ChoiceMode.SINGLE) {
			int putPosition = -1;
			if (windowNum == 1) {
				putPosition = getPlayWindow().getLastGlobalPos();
			} else {
				// The global position combines index and page, e.g. index 1 on page 2 with 4
				// windows gives 1 + 2 * 4 = 9.
				putPosition = getPlayWindow().getCurrentIndex() + getPlayWindow().getCurrentPage() * windowNum;
			}
			if (getVideoPlayer().getChannelMap().get(putPosition) != null) {
				// An existing core is never replaced, so a channel already playing keeps its
				// player.
				if (getVideoPlayer().getQvPcMap().get(putPosition) == null) {//该通道未播放
					getVideoPlayer().getQvPcMap().put(putPosition, new QvPlayerCore());
				}
			}
		}
		LogUtil.i("playcore.size=" + getVideoPlayer().getQvPcMap().size());
		getPlayWindow().setChangeWindow(false);
	}

	private void startPlay(int globalPosition) {
		startPlaySingle(false, false, globalPosition);
		// Both overloads leave the choice mode at MULTIPLE after starting, regardless of what it
		// was before.
		getP().setDevChoiceMode(ChoiceMode.MULTIPLE);
	}

	private void startPlay() {
		for (Integer globalPosition : getVideoPlayer().getQvPcMap().keySet()) {
			startPlaySingle(false, false, globalPosition);
		}
		getP().setDevChoiceMode(ChoiceMode.MULTIPLE);
	}


	@Override
	public void initView(Bundle savedInstanceState) {
		mTitlebar.bringToFront();
		setTitlebarLeftBtn(R.drawable.publico_selector_btn_back, v ->
				_lambda$initView$0(v)
		);
		AppVariate.isInPreviewOrPlaybackModule = true;
		getPicturePlayer().clearAllParamValue();
		initView();
		int windNum = 1;
		if (AppConfig.IS_PLAYBACK_DEFAULT_FOUR_WINDOW) {
			windNum = 4;
		} else {
			windNum = 1;
		}
		getPlayWindow().setWindowNum(windNum, 0, false, true, -1);
		bottomMenu = new PlaybackBottomMenuPanel();
		FragmentManager fragmentManager = getChildFragmentManager();
		// commit() is asynchronous, so bottomMenu is assigned but its views do not exist until the
		// transaction runs.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(contentId, bottomMenu);
		transaction.commit();
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDeviceShareCancelEvent(DeviceShareCancelEvent event) {
		LogUtil.i("onDeviceShareCancelEvent: " + event.getUid());
		getP().shareCancel(event.getUid());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDeviceShareCancelEvent(MessageScreenChangeEvent event) {
		// isRefreshScreen is set before setFullScreen, so the resize it causes can see the flag.
		isRefreshScreen = true;
		setFullScreen(!event.isPortrait);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		initScalePanel();
		bottomLayout = rootView.findViewById(contentId);
		timeScaleShaft = (TimeRulerBarUi2) rootView.findViewById(R.id.scalePanel);
		timeScaleShaft.setOnCursorListener(this);
		// The cursor starts at the current wall-clock time until playback data moves it.
		timeScaleShaft.setCursorValue(System.currentTimeMillis());
		timeScaleShaft.setOnModeChangeListener(this);
		timeScaleShaft.setTickDirection(true);
		nvDownload = new NumberView(mContext);
		int paddingLR = ScreenUtils.dp2PxInt(mContext, 12.0F);
		nvDownload.setPadding(paddingLR, 0, paddingLR, 0);
		mTitlebar.setRightView(nvDownload);
		setDownloadMode(false);
		changePlatBackTimeRulerMode(Constants.CURRENT_TIME_RULER);
		nvDownload.setOnClickListener(v ->
				_lambda$initView$8(v)
		);
		mPlayAdapter = new PlayAdapter(getActivity(), this, getPlayWindow(), getVideoPlayer(), this, true, 1);
		mPagedGrid.setAdapter(mPlayAdapter);
		gestureScanner = new GestureDetector(getActivity(), new PlayWindowGestureListener());
		mPagedGrid.setGestureScanner(gestureScanner);
		mPagedGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(ViewGroup parent, int page, int row, int column) {
				if (getPlayWindow().getWindowNum() > 1) {
					if (column == getPlayWindow().getCurrentPosition()) {
						mPagedGrid.getHideOrShowListener().showOrHide();
					} else {
						mPagedGrid.getHideOrShowListener().showOrHide(true);
					}
				}
				if (getVideoPlayer().getChannel(column) != null) {
					bottomMenu.cId = getVideoPlayer().getChannel(column).getCid();
				}
				// The previous position is captured before itemClick can change the current one.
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
				swapWindow(fromPosition, toPosition);
			}

			@Override
			public void up() {

			}
		});
		// Returning true consumes every touch here, so the grid's own onTouchEvent never runs for
		// these events.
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
		timeScaleShaft.setCalendar(calendar);
	}

	@Override
	public void updateTimeShaftCurrTime(String timeStamp) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(QvTimeUtils.string2Date(timeStamp));
		timeScaleShaft.setCalendar(cal);
	}

	@Override
	public void showTimeShaftView(List<TimeShaftRegionItemUi2> data, int globalPos) {
		timeScaleShaft.setTimeShaftData(data, globalPos);
	}

	@Override
	public void showTimeShaftView(List<TimeShaftRegionItemUi2> data, Calendar currentTime, int globalPos) {
		timeScaleShaft.setTimeShaftDataAndCurrentTime(data, currentTime, globalPos);
	}

	@Override
	public void showTimeShaftView(int globalPos, List<TimeShaftRegionItemUi2> data, Calendar currentTime, boolean refreshTimeLine) {
		// When refreshTimeLine is set and the ruler already has data, the existing data is kept
		// and nothing is redrawn.
		if (refreshTimeLine && timeScaleShaft.getTimeShaftData() != null) return;
		// In four-window playback, the ruler is updated only when parserCalendar accepts the
		// stream times or the user is scrolling the time, so one channel's time cannot jump the
		// shared ruler.
		if (isFourPlayback) {
			if (parserCalendar(calendarVideoList, currentSeekCalendar) || isScroleTime) {
				timeScaleShaft.setTimeShaftDataAndCurrentTime(data, currentTime, globalPos);
			}
		} else {
			timeScaleShaft.setTimeShaftDataAndCurrentTime(data, currentTime, globalPos);
		}
	}
}
