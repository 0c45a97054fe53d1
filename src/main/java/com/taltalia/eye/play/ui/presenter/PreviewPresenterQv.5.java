package com.taltalia.eye.play.ui.presenter;

import android.view.WindowManager;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.PlayStateResponse;
import com.taltalia.eye.play.entity.PreviewMenuEnable;
import com.taltalia.eye.play.ui.contract.PreviewContractQv;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.eye.publico.enumerate.PlayViewMode;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.ListUtils;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvlib.util.LogUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimerTask;

public class PreviewPresenterQv extends PlayWindowBasePresenterQv<PreviewContractQv.Model, PreviewContractQv.View> implements PreviewContractQv.Presenter {

    /**
     * Static, so every presenter instance reads the same second-menu type.
     */
    private static int mSecondMenuType;
    private boolean isSetFish = false;
    private LinkedHashMap<Integer, TimerTask> snapThumbnailTaskList = new LinkedHashMap<>();
    private boolean[] supportArr = new boolean[3];

    public boolean[] getSupportArr() {
        return supportArr;
    }

    public LinkedHashMap<Integer, TimerTask> getSnapThumbnailTaskList() {
        return snapThumbnailTaskList;
    }

    @Override
    protected void dealPlayingState(int position) {
        super.dealPlayingState(position);
        // The thumbnail countdown starts after the base class has handled the playing state.
        dealThumbnailCountDown(position);
    }

    // 处理正在连接的状态
    @Override
    public void dealConnectingState(int position) {
        if (isViewAttached()) {
            getV().showPlayWindowAddBtnView(position, false);
            getV().showPlayWindowProgressBarView(position, true);
            getV().showPlayWindowRefreshBtnView(position, false);
        }
    }

    @Override
    public void onWindowNumChange(int lastWindowNum, int windowNum, int globalPos, boolean isForceChange, boolean resetData, int newTotalNum) {
        // The zoom label is only shown in single-window mode.
        if (windowNum != 1) {
            getV().showZoomSizeView("", false);
        }

        // The page and index are rebuilt only when the grid size changes or a change is forced.
        // The paged grid refresh below always runs.
        if (isForceChange || lastWindowNum != windowNum) {
            getPlayWindow().getLastStateDesList().clear();

            if (windowNum == 1) {
                // 由多窗口转换为单窗口
                int totalNum = 0;
                // Finds the highest occupied position key. With an empty map totalNum stays 0, so
                // oldTotalNum becomes 1.
                for (int i : getVideoPlayer().getChannelMap().keySet()) {
                    if (i > totalNum) {
                        totalNum = i;
                    }
                }

                // 未加上新播放item前的总播放数
                int oldTotalNum = totalNum + 1;
                if (lastWindowNum != windowNum) {
                    // A previous count of 0 is treated as 4, so the page arithmetic below always
                    // has a non-zero grid size.
                    if (lastWindowNum == 0) {
                        lastWindowNum = 4;
                    }
                    getPlayWindow().setLastGlobalPos(globalPos);
                    // This is a slot count, not a page index: the slots up to the end of the
                    // current page in the old grid. For example, page 1 of a 4-grid gives 8.
                    int currentPage = (getPlayWindow().getCurrentPage() + 1) * lastWindowNum;
                    int oneTotalPage;

                    // A negative newTotalNum means the caller left the total to be derived here.
                    // Any value the caller passes is kept, apart from the 256 cap.
                    if (newTotalNum < 0) {
                        if (oldTotalNum > currentPage) {
                            // 当前页满的情况下多宫格转单宫格后可以作为底
                            oneTotalPage = oldTotalNum % lastWindowNum == 0 ? oldTotalNum / lastWindowNum : (oldTotalNum / lastWindowNum + 1);
                            newTotalNum = oneTotalPage * lastWindowNum;
                        } else {
                            // 多宫格转单宫格后所占页数只跟当前页数相关
                            newTotalNum = (getPlayWindow().getCurrentPage() + 1) * lastWindowNum;
                        }
                    }

                    // A single-window page holds only index 0.
                    getPlayWindow().setCurrentIndex(0);
                } else {
                    getPlayWindow().setLastGlobalPos(globalPos);
                    if (newTotalNum < 0) {
                        newTotalNum = oldTotalNum;
                    }
                }
                // 如果newTotalNum<0，表示由多转单,需要根据旧宫格模式当前页计算新的总数,否则直接使用传递来的新的总数
                getPlayWindow().setCurrentPage(globalPos);

                // newTotalNum超过256，默认为256
                if (newTotalNum > 256) {
                    newTotalNum = 256;
                }
                if (isViewAttached()) {
                    getV().showPagedGridCurrentPage(getPlayWindow().getCurrentPage());
                    getV().changeSelectedWindowBg(globalPos);
                }
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), globalPos);
            }

            if (lastWindowNum != 1 && windowNum != 1) {
                // 多宫格转换到多宫格,当前页和点击的按钮始终保持一致
                int totalNum = 0;
                for (int i : getVideoPlayer().getChannelMap().keySet()) {
                    if (i > totalNum) {
                        totalNum = i;
                    }
                }

                // Splits the global position into page and index. For example, globalPos 10 in a
                // 4-grid gives page 2, index 2.
                int currentTotalPage = globalPos / windowNum;
                int currentIndex = globalPos % windowNum;

                // 如果点击的按钮没有超出总数就按计算来,超出总数,就正常规则
                if (globalPos > totalNum) {

                    // 最新的总长除于宫格
                    int newTotalPage = totalNum / windowNum;

                    // 如果当前不是所有宫格都满屏,则需判断,始后显示在最后一个宫格处
                    if (currentTotalPage > newTotalPage) {
                        // Clamps a position past the last player onto the last page. For example,
                        // highest key 5, 9-grid, globalPos 20: page 2 becomes page 0, index 5.
                        currentTotalPage = newTotalPage;
                        currentIndex = totalNum % windowNum;
                    }
                }

                getPlayWindow().setCurrentIndex(currentIndex);
                getPlayWindow().setCurrentPage(currentTotalPage);
                if (isViewAttached()) {
                    getV().showPagedGridCurrentPage(getPlayWindow().getCurrentPage());
                    getV().changeSelectedWindowBg(globalPos);
                }
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), getPlayWindow().getCurrentPosition());
            }

            if (lastWindowNum == 1 && windowNum != 1) {
                // 单窗口转化为多窗口后，点击了哪个按钮就点击窗口设置为该按钮
                // 当前位置
                getPlayWindow().setCurrentIndex(globalPos % windowNum);
                getPlayWindow().setCurrentPage(globalPos / windowNum);
                if (isViewAttached()) {
                    getV().showPagedGridCurrentPage(getPlayWindow().getCurrentPage());
                    getV().changeSelectedWindowBg(globalPos);
                }
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), globalPos);

                // -1 clears the position remembered for a later return to single-window mode.
                getPlayWindow().setLastGlobalPos(-1);

                int totalPage;
                // lastWindowNum is 1 in this branch, so this is just currentPage + 1 in the new
                // grid.
                totalPage = (getPlayWindow().getCurrentPage() + 1) * lastWindowNum;

                int totalNum = 0;
                for (int i : getVideoPlayer().getChannelMap().keySet()) {
                    if (i > totalNum) {
                        totalNum = i;
                    }
                }
                // A selected empty position past the last player still counts toward the total.
                if (globalPos > totalNum) {
                    totalNum = globalPos;
                }

                totalNum = totalNum + 1;
                // For example, highest key 3, globalPos 10 and a 4-grid give page 2, totalPage 3
                // and totalNum 11. Since 11 > 3, newTotalNum is 11.
                if (newTotalNum < 0) {
                    if (totalNum > totalPage) {
                        //迁移底部位置矫正
                        newTotalNum = totalNum;
                    } else {
                        newTotalNum = totalPage;
                    }
                }

                // Converts the slot total into a page count by ceiling division: 11 slots in a
                // 4-grid give 3. Here the adapter receives pages, while the other branches pass
                // slots.
                if (newTotalNum % windowNum != 0) {
                    newTotalNum = (newTotalNum / windowNum) + 1;
                } else {
                    newTotalNum = (newTotalNum / windowNum);
                }

            }
            LogUtil.i("onWindowNumChanged mCurrentPos=" + getPlayWindow().getCurrentIndex() + ";currentPage=" + getPlayWindow().getCurrentPage() + "position=" + getPlayWindow().getCurrentPosition());
            if (isViewAttached()) {
                getV().updatePlayAdapterParam(resetData, newTotalNum);
            }
        }
        if (isViewAttached()) {
            getV().refreshPagedGridView(getPlayWindow().getPlayMode(), globalPos);
        }
    }

    @Override
    public void corridorModeSwitch() {
        // TILE_MODE sends 1 and EQUAL_PROPORTION_MODE sends 0. Any other mode leaves the view mode
        // unchanged but still sends 0 to the model.
        int corridorMode = 0;
        switch (getPlayWindow().getPlayViewMode()) {
            case TILE_MODE:
                getPlayWindow().setPlayViewMode(PlayViewMode.EQUAL_PROPORTION_MODE);
                if (isViewAttached()) {
                    getV().showCorridorModeSwitchView(true);
                }
                corridorMode = 1;
                break;
            case EQUAL_PROPORTION_MODE:
                getPlayWindow().setPlayViewMode(PlayViewMode.TILE_MODE);
                if (isViewAttached()) {
                    getV().showCorridorModeSwitchView(false);
                }
                corridorMode = 0;
            default:
                break;
        }
        // 更新整体播放画面模式（平铺/等比例）
        getM().updatePlayViewMode(getVideoPlayer().getQvPcMap(), corridorMode);
    }

    @Override
    public void correctSubMenuState(boolean isSilent) {
        if (!isViewAttached()) {
            return;
        }
        int position = getPlayWindow().getCurrentPosition();
        SubChannel channel = getVideoPlayer().getChannelMap().get(position);
        QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(position);

        if (channel != null && pc != null) {
            getV().showStreamSwitchView(channel.getPreviewStream());

            // Without smart light ability the switch is forced to 0. If second menu 3 is open,
            // smartLightMenuSwitch is called, and a message is shown only when isSilent is true.
            if (channel.getChanAbility().getSmartLight() == 0) {
                getV().showSmartLightSwitchView(0);
                if (getSecondMenuType() == 3) {
                    if (isSilent) {
                        getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
                    }
                    smartLightMenuSwitch();
                }
            } else {
                // Uses the stored smart light value for this position, or 0 when none is stored.
                getV().showSmartLightSwitchView(getVideoPlayer().getSmartList().get(position, 0));
            }

            if ((getSecondMenuType() == 1 || getSecondMenuType() == 3)) {
                int state = pc.getPlayerState();
                // A zero channel, or player state 5, 2 or 19, restores the window-count menu.
                if (channel.isZeroChannel() || state == 5 || state == 2 || state == 19) {
                    restoreWindowNumSwitchMenu();
                }
                if (isSilent && channel.isZeroChannel() && !currentPcIsStop()) {
                    getV().showMessage(R.string.taltalia_key_device_zero_not_support);
                }
            }

        } else {
            // With no channel the stream switch shows 2, and every per-channel menu is reset.
            getV().showStreamSwitchView(channel != null ? channel.getPreviewStream() : 2);
            getV().showSmartLightSwitchView(0);
            getV().showPtzOpenView(false);
            getV().showMicTalkView(false);
            restoreWindowNumSwitchMenu();
        }
    }

    @Override
    protected void dealPlayFailState(int position, boolean showAddButton) {
        super.dealPlayFailState(position, showAddButton);
        if (showAddButton) {
            // isSetFish triggers refreshDevice once and is cleared first.
            if (isSetFish) {
                isSetFish = false;
                refreshDevice();
            }

            int count = getVideoPlayer().getReconnectList().get(position, 0);
            QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(position);
            SubChannel channel = getVideoPlayer().getChannelMap().get(position);

            if (channel != null) {
                // A stopped channel is neither restarted nor counted.
                if (channel.isStop()) {
                    return;
                }
                // A restart is attempted only when count is 0 or 5, so at most twice. Between
                // those failures the counter only grows: failure 1 restarts, failures 2 to 5
                // don't, failure 6 restarts, then no further restarts.
                if (pc != null && (count == 0 || count == 5)) {
                    stopPlayerCore(pc, true);
                    setPlayParams(position, pc, channel, true);
                }
                count++;
                getVideoPlayer().getReconnectList().put(position, count);
            }
        }

    }

    @Override
    public int getSecondMenuType() {
        return mSecondMenuType;
    }

    @Override
    public void openTalkFourIot(int channelNo) {
        if (!isViewAttached()) {
            return;
        }
        getV().showLoading();
        QvPlayerCore pc = getCurrentPc();
        int position = getPlayWindow().getCurrentPosition();
        SubChannel subChannel = getVideoPlayer().getChannel(position);
        if (subChannel != null) {
            Device device = subChannel.getDevice();
            // For this device category, the player at position 0 is restarted when in state 5
            // before talk opens.
            if (device.isMultiFourIotForCategory()) {
                QvPlayerCore qvPcMap0 = getVideoPlayer().getQvPc(0);
                if (qvPcMap0.getPlayerState() == 5) {
                    play(0, qvPcMap0);
                }
            }
        }

        // The callback may receive a null subChannel when no channel is at the current position.
        getM().openTalkSwitch(pc, channelNo, true, code -> _lambda$openTalkFourIot$6(subChannel, code));
    }

    @Override
    public File getPresetPhoto(QvPlayerCore pc) {
        return getM().getPresetPhoto(pc, "temp");
    }

    @Override
    public void getPTZPresetAllInfo(QvPlayerCore pc, int resultCode) {
        if (pc == null) {
            return;
        }
        getV().showLoading();
        final String cid = pc.getCid();
        // The cid is read before the async request, so the callback uses the same id.
        getM().getPTZPresetAllInfo(cid, result -> _lambda$getPTZPresetAllInfo$34(cid, pc, resultCode, result));
    }

    @Override
    public void getPresetList(QvPlayerCore pc) {
        if (pc == null) {
            return;
        }
        // 显示预置点设置的loading(圆圈)
        getV().showPTZControlLoading(true);
        getM().getPresetList(pc, result -> _lambda$getPresetList$21(pc, result));
    }

    @Override
    public void deletePreset(QvPlayerCore pc, List<PTZPresetBean> presetBean) {
        if (pc == null) {
            return;
        }
        getV().showLoading();
        getM().deletePreset(pc, presetBean, code -> _lambda$deletePreset$25(pc, presetBean, code));
    }

    @Override
    public void deletePresetNew(QvPlayerCore pc, List<PTZPresetBean> presetBean, SimpleLoadListener listener) {
        if (pc == null) {
            return;
        }
        getV().showLoading();
        getM().deletePreset(pc, presetBean, code -> _lambda$deletePresetNew$26(pc, presetBean, listener, code));
    }

    @Override
    public void faceMenuSwitch() {

        // 当前窗口未在播放时直接返回
        if (!currentPcIsPlaying()) {
            return;
        }


        if (currentIsZeroChannel() && isViewAttached()) {
            getV().showNoSupportZeroChannelView();
            return;
        }

        int position = getPlayWindow().getCurrentPosition();
        SubDevice subDevice = getVideoPlayer().getChannelMap().get(position);
        if (subDevice == null) {
            return;
        }

        Device mDevice = DeviceManager.getDevice(subDevice.getCid());
        if (mDevice == null) {
            return;
        }
        if (mDevice.getDeviceAbility().isSupportFaceCompare()) {
            getV().showFaceMenuPopView();
        } else {
            getV().showMessage(R.string.taltalia_face_no_support_face_func);
        }
    }

    @Override
    public void humanTrackSwitch() {
        if (currentIsZeroChannel() && isViewAttached()) {
            getV().showNoSupportZeroChannelView();
            return;
        }
        QvPlayerCore pc = getCurrentPc();
        if (pc != null) {
            // Any player state other than 4 ends here. With no player the method continues.
            if (pc.getPlayerState() != 4) {
                return;
            }
        }

        int position = getPlayWindow().getCurrentPosition();
        SubChannel c = getVideoPlayer().getChannelMap().get(position);
        if (c == null) {
            return;
        }
        QvPlayerCore pcHumanTrack = getCurrentPc();
        // Toggles between 0 and 1: setting 1 shows the disable message and setting 0 shows the
        // enable message. Any other value, such as the -99 set by deleteWindow, is left as it is
        // and still sent to the player.
        if (c.isHumanTrackState == 0) {
            c.isHumanTrackState = 1;
            getV().showMessage(R.string.key_humantrack_disable_message);
        } else if (c.isHumanTrackState == 1) {
            c.isHumanTrackState = 0;
            getV().showMessage(R.string.key_humantrack_enable_message);
        }
        pcHumanTrack.setLightAlarmState(5, c.isHumanTrackState);
    }

    @Override
    protected void onPlayComplete(int position) {
        super.onPlayComplete(position);
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(position);
        if (subChannel != null && subChannel.getDevice() != null) {
            if (subChannel.getDevice().isNeedTimeSync()) {
                DeviceHelper.getInstance().timeSync(subChannel.getDevice());
            }
        } else {
            LogUtil.e("device info error");
        }
    }

    @Override
    protected void dealPlayStateChange(PlayStateResponse response) {
        // The position is read before the base handling runs, and the smart light check below
        // compares against it.
        int curPos = getPlayWindow().getCurrentPosition();
        correctTalkPlay(curPos);
        super.dealPlayStateChange(response);
        // While the window layout is changing, per-window updates are skipped.
        if (getPlayWindow().isChangeWindow()) {
            return;
        }
        updatePlayWindowByState(response.getGlobalPos(), response.getPlayState());
        correctDevRecordStatus(response.getGlobalPos());
        correctWindowMenuState(response);
        // The frame rate is shown only for the selected window. States 0 and 5 show 0.
        if (!mWatchPlayStateDisposable.isDisposed() && getPlayWindow().getCurrentPosition() == response.getGlobalPos()) {
            if (response.getPlayState() != 0 && response.getPlayState() != 5) {
                getV().showFrameRateView(response.getFrameBitRate());
            } else if (isViewAttached()) {
                getV().showFrameRateView(0);
            }
        }
        // The smart light check runs once, on the first state 4 report for the selected window,
        // and then the flag is cleared.
        if (response.getPlayState() == 4 && response.getGlobalPos() == curPos && getVideoPlayer().isNeedCheckSmartLight()) {
            smartLightPositionChange();
            getVideoPlayer().setNeedCheckSmartLight(false);
        }

        // The global cancel flag stops all players once and is reset even if they were already
        // stopped.
        if (Constants.isClickedCancel) {
            if (!getPlayWindow().isAllStop()) {
                allStopSwitch(true, false);
            }
            Constants.isClickedCancel = false;
        }
        // Resumes only after every window is stopped and a state 5 report arrives. Only the
        // preview flag is cleared; isClickedContinue stays set.
        if (Constants.isClickedContinue && Constants.isClickedContinueInPreview && getPlayWindow().isAllStop() && response.getPlayState() == 5) {
            allPlaySwitch();
            Constants.isClickedContinueInPreview = false;
        }
    }

    @Override
    public PreviewMenuEnable getBottomMenuEnableState() {
        PreviewMenuEnable menuEnable = new PreviewMenuEnable(true, true, false, false, false);
        int position = getPlayWindow().getCurrentPosition();
        SubDevice subDevice = getVideoPlayer().getChannel(position);
        if (subDevice == null) {
            return menuEnable;
        }

        Device device = DeviceManager.getDevice(subDevice.getCid());
        if (device == null) {
            return menuEnable;
        }

        // A single-channel device enables the mic only with intercom ability. Multi-channel
        // devices always enable it.
        if (device.getChannelList().size() == 1) {
            if (device.getDeviceAbility().isSupportDeviceIntercom()) {
                menuEnable.setMicEnable(true);
            } else {
                menuEnable.setMicEnable(false);
            }
        } else {
            menuEnable.setMicEnable(true);
        }

        // Empty powers grant both PTZ and playback. Otherwise the comma-separated codes "2" and
        // "3" turn them on. For example, "1,3" enables playback only, because these flags are only
        // ever set true here.
        if (subDevice.getPowers().equals("")) {
            menuEnable.setPtzEnable(true);
            menuEnable.setPlayBackEnable(true);
        } else {
            device.getDevicePermissionInfo().setData(subDevice.getPowers());
            String[] devicePowers = subDevice.getPowers().split(",");
            for (String s : devicePowers) {
                if (s.equals("2")) {
                    menuEnable.setPtzEnable(true);
                }
                if (s.equals("3")) {
                    menuEnable.setPlayBackEnable(true);
                }
            }
        }

        boolean isSmartLightEnable = device.isIpAdd() || device.getDeviceAbility().isSupportSmartLight();
        // IoT devices never get smart light, even with ability or an IP address.
        if (device.isIotDevice()) {
            isSmartLightEnable = false;
        }
        boolean isAlarmOutEnable = device.getDeviceAbility().isSupportAlarmOut();

        menuEnable.setSmartLightEnable(isSmartLightEnable);
        menuEnable.setAlarmOutEnable(isAlarmOutEnable);

        return menuEnable;
    }

    public void deleteDeviceShowHumanTrack(SubChannel channel) {
        // 1.取出缓存的设备，将要删除的设备去掉
        List<String> deviceList = ListUtils.getStringToListData(SpUtil.getInstance().getShowHumanTrackDevice());
        // The key is cid + "_" + id. Only the first match is removed, and nothing is written back
        // when the key is absent.
        if (deviceList.contains(channel.getCid() + "_" + channel.getId())) {
            deviceList.remove(channel.getCid() + "_" + channel.getId());
        } else {
            return;
        }
        // 2.将删除过的重新缓存起来
        String s = ListUtils.getListToStringData(deviceList);
        SpUtil.getInstance().setShowHumanTrackDevice(s);
    }

    @Override
    public void deleteWindow(int position) {

        // Any pending thumbnail task is cancelled even when no player exists at this position.
        TimerTask task = snapThumbnailTaskList.get(position);
        if (task != null) {
            task.cancel();
        }

        QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(position);
        if (pc == null) {
            return;
        }

        // Recording is stopped before the player so the recording is ended first.
        if (pc.isRecording()) {
            recordSwitch("");
        }
        SubChannel channel = getVideoPlayer().getChannelMap().get(position);
        if(channel != null){
            // Resets per-channel flags. -99 marks the human-track state as unknown.
            channel.isPrivacyModeUp = false;
            channel.isPrivacyMode = false;
            channel.isSupportHumanTrackState = -99;
            channel.isHumanTrackState = -99;
        }

        // The player is stopped and its state shown before the position leaves the maps.
        stopPlayerCore(pc, true);
        dealStopState(position);
        getVideoPlayer().getChannelMap().remove(position);
        getVideoPlayer().removePlayerItem(position);

        // 清空回放数据表缓存
        String channelNo = pc.getCid() + "," + pc.getChannelNo();
        if (getVideoPlayer().getPlayBackModeMap().containsKey(channelNo)) {
            getVideoPlayer().getPlayBackModeMap().remove(channelNo);
            getV().switchPlaybackMode(false);
        }
        if (getVideoPlayer().getPlayerCoreAllTimeCalendarMap().containsKey(channelNo)) {
            getVideoPlayer().getPlayerCoreAllTimeCalendarMap().remove(channelNo);
        }
        if (AppConfig.IS_SUPPORT_PREVIEW_DEV_LIST && isViewAttached()) {
            getV().showSelectedDeviceBgView(-1);
        }
        getVideoPlayer().getSmartList().delete(position);
        getVideoPlayer().getSmartLightAbility().delete(position);
        if (isViewAttached()) {
            getV().showSmartLightSwitchView(0);
        }
        getVideoPlayer().removeChannelRecordType(position);
        if (isViewAttached()) {
            getV().showFrameRateView(0);
            restoreWindowNumSwitchMenu();
            getV().showPrivacyModeMenuView(false);
            getV().showHumanTrackMenuView(false);
            getV().showBottomMenuEnableState(getBottomMenuEnableState());
        }
        // The keep-screen-on flag set in play is cleared only when no players remain.
        if (getVideoPlayer().getQvPcMap().size() == 0) {
            getV().getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void play(int position, QvPlayerCore pc) {
        if (!isViewAttached()) {
            return;
        }
        getV().getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (position == getPlayWindow().getCurrentPosition()) {
            getV().showBottomMenuEnableState(getBottomMenuEnableState());
        }
        // A player already in state 4 is not restarted. A player that isn't idle is stopped first.
        if (pc != null && pc.getPlayerState() != 4) {
            // 停止播放
            if (!QvPlayerCoreApi.isIdle(pc)) {
                stopPlayerCore(pc);
            }

            LogUtil.d("exec start preview play");
            pc.setWaitToPlay(true);
            // The window shows state 2 before startPreviewPlay is called.
            updatePlayWindowByState(position, 2);
            pc.startPreviewPlay();
            pc.setIsCleanLastView(false);
        }

        // For this device category, each play call closes talk and stops listening on the player
        // at position 0.
        QvPlayerCore qvPcMap0 = getVideoPlayer().getQvPcMap().get(position);
        if (qvPcMap0 != null) {
            Device device = DeviceManager.getDevice(qvPcMap0.getCid());
            if (device != null && device.isMultiFourIotForCategory()) {
                QvPlayerCore qvPcMap = getVideoPlayer().getQvPcMap().get(0);
                device.isTalking = false;
                getM().closeTalkSwitch(qvPcMap0);
                if (qvPcMap != null) {
                    qvPcMap.stopListen();
                }
            }
        }
    }
}
