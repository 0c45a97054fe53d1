package com.taltalia.eye.play.ui.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.b_2;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.ktx.download.DownloadManager;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.databinding.PlayPlaybackFragmentPlaybackQvBinding;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.PlaybackMenuEnable;
import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.listener.OnPagedGridLayoutLoadListener;
import com.taltalia.eye.play.listener.impl.SimpleOperationListener;
import com.taltalia.eye.play.ui.contract.PlaybackContractQv;
import com.taltalia.eye.play.ui.presenter.PlaybackPresenterQv;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.listener.CallBackListener1;
import com.taltalia.eye.publico.widget.photoview.IViewHandler;
import com.taltalia.eye.publico.widget.photoview.PhotoViewAttacher;
import com.taltalia.eye.publico.widget.timeRuler.BaseScaleBarUi2;
import com.taltalia.eye.publico.widget.timeRuler.OnModeChangeListener;
import com.taltalia.eye.publico.widget.timeRuler.TimeRulerBarUi2;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvImageUtils;
import com.taltalia.qvlib.util.QvTimeUtils;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@SuppressLint("UseSparseArrays")
@Route(path = "/play/remotePlayBack")
public class PlaybackFragmentQv extends PlayWindowBaseFragmentQv<PlayPlaybackFragmentPlaybackQvBinding, PlaybackPresenterQv>
    implements PlaybackContractQv.View, View.OnClickListener, PlayWindow.OnWindowNumChangeListener, OnPagedGridLayoutLoadListener, IViewHandler, BaseScaleBarUi2.OnCursorListener, OnModeChangeListener {

	private SpeedCtrl[] speedCtrlArr;
	private SpeedCtrl selectedCtrl;
	protected ViewGroup bottomLayout;
	private TimeRulerBarUi2 timeScaleShaft;// Time ruler
	private Button scaleAdjustBtn;
	public PlaybackBottomMenuPanel bottomMenu;
	private BaseBottomPopupWindow pwForwardSpeed;
	/**
	 * Keyed by window position; filled when a date is picked in picture mode.
	 */
	public HashMap<Integer, String> searchStartTimeList = new HashMap<>();
	public HashMap<Integer, String> searchEndTimeList = new HashMap<>();
	protected SparseBooleanArray stateArray = new SparseBooleanArray();
	private boolean isFourPlayback = false; // Multi-channel playback
	// Multi-channel synchronous playback
	public volatile boolean isSyncPlay = true;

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
		// Only the non-animated case changes anything; every branch applies the same background
		// colour.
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
	 * Positions with no channel are ignored.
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
			// Outside play mode 2 the grid overlay is hidden; in mode 2 it stays visible over the
			// ruler.
			if (getPlayWindow().getPlayMode() != 2) {
				mPagedGrid.getHideOrShowListener().showOrHide(false);
			} else {
				setAlpha(timeScaleShaft, true, false);
				mPagedGrid.getHideOrShowListener().showOrHide(true);
			}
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
		// The ruler mode is read now so the delayed call restores the mode from before the layout
		// change.
		final String currentMode = timeScaleShaft.getCurrentMode();
		LogUtil.e("shen", "=====3014====currentMode===" + currentMode);
		timeScaleShaft.postDelayed(() -> _lambda$setFullScreen$14(currentMode), 100);
		mPagedGrid.post(() -> _lambda$setFullScreen$15(isFullScreen));
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void setListener() {
		if (checkBindingFail()) return;
		//	navigation event
		binding.playbackRgNavigation.setOnCheckedChangeListener(navigationChangeListener);
		//Download start
		binding.btDownloadStart.setOnClickListener(v -> _lambda$setListener$1(v));
		//Download cancel
		binding.btDownloadCancel.setOnClickListener(v -> _lambda$setListener$2(v));

		binding.clDownload.setOnClickListener(v -> _lambda$setListener$3(v));
		DownloadManager.INSTANCE.getDownloadingCount().observe(this, integer -> _lambda$setListener$4(integer));
		// Calendar switching of the week
		binding.playbackCalendarView.setOnWeekChangeListener(weekCalendars -> {
			// Marks only the days of the shown week that have recordings for the current window's
			// channel, matched by their string form.
			Map<String, b_2> schemeMap = new HashMap<>();
			QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPcMap().get(getPlayWindow().getCurrentPosition());
			// Without a player for the current window the week marks are left unchanged.
			if (qvPlayerCore == null) return;
			String cidAndCn = qvPlayerCore.getCid() + "," + qvPlayerCore.getChannelNo();
			Map<String, b_2> eventList = getVideoPlayer().getPlayerCoreAllTimeCalendarMap().get(cidAndCn);
			if (eventList != null) {
				for (b_2 calendar : eventList.values()) {
					for (b_2 calendar_inner : weekCalendars) {
						if (calendar.toString().equals(calendar_inner.toString())) {
							schemeMap.put(calendar_inner.toString(), calendar_inner);
						}
					}
				}
			}
			// The whole scheme map is replaced, so an empty map removes every mark in the week.
			binding.playbackCalendarView.setSchemeDate(schemeMap);
		});
		//Select calendar date
		binding.playbackCalendarView.setOnCalendarSelectListener(new CalendarView.j_2() {
			@Override
			public void onCalendarOutOfRange(b_2 calendar) {
				System.out.println("1");
			}

			@Override
			public void onCalendarSelect(b_2 calendar, boolean isClick) {
				LogUtil.i("onCalendarSelect calendar = " + calendar.toString() + ", isClick = " + isClick);
				// Selections not made by a click only clear the timeline markers and never start a
				// search.
				if (!isClick) {
					clearTimeLineMarker();
					return;
				}
				AppVariate.setChooseCalendarStr(calendar.toString());
				int year = calendar.getYear();
				int month = calendar.getMonth();
				int day = calendar.getDay();
				// Month and day are zero-padded, e.g. month 3 and day 7 give "03" and "07".
				String defaultTime = year + "-" + String.format(Locale.ENGLISH, "%02d", month) + "-" + String.format(Locale.ENGLISH, "%02d", day);
				//After the date changes, the original searched position information will be cleared.
				int position = getPlayWindow().getCurrentPosition();
				SearchParam searchParam = getVideoPlayer().getSearchParam(position);
				// The search always covers the whole selected day.
				searchParam.setSearchDate(defaultTime + " 00:00");
				searchParam.setStartTime(defaultTime + " 00:00:00");
				searchParam.setEndTime(defaultTime + " 23:59:59");
				getVideoPlayer().setSearchParam(position, searchParam);
				Calendar clickedCalendar = Calendar.getInstance();
				clickedCalendar.setTime(QvTimeUtils.string2Date(searchParam.getStartTime()));
				// The ruler is moved to the start of the selected day.
				timeScaleShaft.setCalendar(clickedCalendar);
				if (!getP().isPictureMode()) {
					getPlayWindow().setAllStop(false);
					// Dropping the old result flag lets the new search result be handled as fresh.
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
								getP().stopRecord(position, qvPlayerCore);
								getP().stopPlayerCore(qvPlayerCore, true);
							}
							// Channels with no channel entry are not searched.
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
					// The day range is kept per window position for picture playback.
					searchStartTimeList.put(position, searchParam.getStartTime());
					searchEndTimeList.put(position, searchParam.getEndTime());
					getPicturePlayer().setPicIsPause(position,false);
					getPicturePlayer().removeDownloadStateArray(position);
					SubChannel operationDeviceInfo = getVideoPlayer().getChannel(position);
					if (operationDeviceInfo != null) {
						// The state is set to 2 only if this window is not already playing
						// pictures.
						if (!getPicturePlayer().getPicIsPlaybacking(position)) {
							getP().updatePlayWindowByState(position, 2);
						}
						// Uses the search parameters stored just above for this position.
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
		// The zoom label is shown only when there is zoom text to show.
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
		// The pause control shows the opposite of the playing state.
		operationListener.operatePauseOrResume(!isPlayBacking);
	}

	@Override
	public void showPicDialog(String content, CallBackListener1<View> callBack) {
		callBack.onResult(content,binding.playbackLlParent);
	}

	@Override
	public void showPlayModeSwitchView(int position, int playMode) {
		// Modes other than 0 and 2 change nothing here.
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
		// The flag is cleared first so the container array is rebuilt only once after a screen
		// change.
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
		// A missing or zero-length file shows the load-fail image instead of decoding.
		if (picFile.exists() && picFile.length() > 0) {
			// Pinch zoom is attached only when one window fills the screen; any earlier attacher
			// is removed first.
			if (getPlayWindow().getWindowNum() == 1) {
				removePhotoViewAttacher();
				showZoomSizeView("",false);
				mZoomAttacher = new PhotoViewAttacher(ivPlayView);
				mZoomAttacher.setOnScaleChangeListener(scaleFactor -> {
					// The scale is rounded to one decimal, e.g. 1.04 becomes 1.0 and hides the
					// label, while 1.06 becomes 1.1 and shows "1.1X".
					if(scaleFactor > 0 && Math.round(scaleFactor * 10) /10f >1){
						showZoomSizeView(Math.round(scaleFactor * 10) /10f + "X",true);
					}else{
						showZoomSizeView("",false);
					}
				});
				mZoomAttacher.setPlaybackFragmentQv(this);
			}

			ViewGroup.LayoutParams lp = getPlayWindow().getPlayContainer(position).getLayoutParams();
			// Decoded to the container's layout size rather than the file's full size.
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
		// The state label is the device_name view in the container's parent, not in the container
		// itself.
		TextView tvState = (TextView) ((ViewGroup) playContainer.getParent()).findViewById(R.id.device_name);
		SubDevice deviceInfo = getVideoPlayer().getChannelMap().get(position);
		String lastState = getPlayWindow().getLastStateDesList().get(position);
		// A zero or negative id gives empty text; a negative id also clears the label below.
		String descString = stateStringId > 0 ? getString(stateStringId) : "";
		if (!getP().isPictureMode()) {
			SpeedCtrl speedCtrl = getVideoPlayer().getSpeedCtrl(position);
			// In state 4 the speed is added, e.g. rewind at 2x gives " (-2x)" and forward at 2x
			// gives " (2x)", using the speed's own description; forward at normal speed (times 1)
			// adds nothing.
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
		// With no device for this window, or a negative id, the label is blanked and the window is
		// marked in stateArray; the last text is not recorded.
		if (deviceInfo == null || stateStringId < 0) {
			updateTextView(tvState, "");
			stateArray.put(position, true);
			return;
		}
		//When the state changes, the UI is refreshed, and the state is the same. Don't refresh.
		if (!TextUtils.isEmpty(lastState) && TextUtils.isEmpty(descString)) {
			// An empty new text never overwrites a non-empty one, so state updates that carry no
			// string keep the current label.
			return;
		}
		// State 5 clears the text only once
		if (!getP().isPictureMode()
			&& state == 5
			&& stateStringId != R.string.key_connecting) {
			// A null last text also differs from "", so the first state 5 after a fresh window
			// still clears the label.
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
					// While the time ruler is being dragged the label is left as it is, but the
					// text is still recorded below.
					if(!getPicturePlayer().getIsDraggingTimeShaft(position)){
						String showStr;
						// Names longer than 30 characters show their first 6 characters plus
						// "...", keeping the part after the first colon if there is one.
						if (deviceInfo.getName().length() > 30){
							if (deviceInfo.getName().contains(":")){
								String[] nameStr = deviceInfo.getName().split(":");
								String subName = deviceInfo.getName().substring(0,6);
								showStr = subName + "...:" +nameStr[1] + "     ";
							}else {
								String subName = deviceInfo.getName().substring(0,6);
								showStr = subName + "..."  + "     ";
							}
							// The picture index is zero-based, so the first of 5 pictures shows as
							// "1/5".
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

		// Recorded so the next call can compare against it.
		getPlayWindow().getLastStateDesList().put(position, descString);
	}

}
