package com.taltalia.eye.play.ui.presenter;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.ChannelRecordInfo;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.publico.widget.playwindow.PlayCellLayout;
import com.taltalia.eye.play.ui.contract.PreviewContractQv;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.base.SimpleObserver;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.ListUtils;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.publico.entity.QvDeviceRecordInfo;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvplayer.jni.QvJniFunc;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.qvweb.device.entity.NewAlarmOutInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

public class PreviewPresenterQv extends PlayWindowBasePresenterQv<PreviewContractQv.Model, PreviewContractQv.View>
        implements PreviewContractQv.Presenter {

    private boolean createPlayView;
    /**
     * Static, so the menu type is shared by every presenter instance.
     */
    private static int mSecondMenuType;
    private LinkedHashMap<Integer, TimerTask> snapThumbnailTaskList = new LinkedHashMap<>();
    public boolean clickManyWindow = false;

    @Override
    public void setAlarmOutConfig(final QvAlarmOut alarmOut) {
        int pos = getPlayWindow().getCurrentPosition();
        SubDevice subDevice = getVideoPlayer().getChannel(pos);
        if (subDevice == null) return;
        getV().showLoading();
        getM().setAlarmOutConfig(subDevice.getCid(), subDevice.getId(), alarmOut, result -> _lambda$setAlarmOutConfig$11(result));
    }

    @Override
    public void setNewAlarmOutConfig(NewAlarmOutInfo.Channel alarmOut) {
        int pos = getPlayWindow().getCurrentPosition();
        SubDevice subDevice = getVideoPlayer().getChannel(pos);
        if (subDevice == null) return;
        getV().showLoading();
        // The delay must be a decimal integer string, otherwise parseInt throws after the loading
        // view is shown.
        int delay = Integer.parseInt(alarmOut.alarmout.delay.value);
        int channelID = -1;
        // Channel id stays -1 unless the recorder controls the camera's alarm output.
        if (alarmOut.isXVRControlIPC) channelID = alarmOut.id;
        getM().setNewAlarmOutConfig(subDevice.getCid(), channelID, delay, alarmOut.port, alarmOut.alarmout.status,
                result -> _lambda$setNewAlarmOutConfig$12(result));
    }

    @Override
    public void setNewNvrAlarmOutConfig(NewAlarmOutInfo.LocalChannel alarmOut) {
        int pos = getPlayWindow().getCurrentPosition();
        SubDevice subDevice = getVideoPlayer().getChannel(pos);
        if (subDevice == null) return;
        getV().showLoading();
        int delay = Integer.parseInt(alarmOut.delay.value);
        // Local NVR outputs always pass -1 as channel and use the output id as the port.
        getM().setNewAlarmOutConfig(subDevice.getCid(), -1, delay, alarmOut.id, alarmOut.status,
                result -> _lambda$setNewNvrAlarmOutConfig$13(result));
    }

    @Override
    public void setDeviceFisheyeState(final String uid, final int channel, String level, final String mode) {
        // Talk and recording are stopped before the fisheye mode changes.
        if (getCurrentPc() != null && getCurrentPc().isTalking()) talkSwitch();
        if (getCurrentPc() != null && getCurrentPc().isRecording()) stopAllRecord();
        getV().showLoading();
        getM().setDeviceFisheyeState(uid, channel, level, mode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<Integer>(this, false) {
                    @Override
                    public void onCustomNext(Integer result) {
                        getV().hideLoading();
                        getV().showResult(result);
                        // The local fisheye state is updated only after the device accepts the
                        // change.
                        newFishState(uid, mode);
                    }

                    @Override
                    public void onCustomError(Throwable e) {
                        getV().hideLoading();
                        getV().showMessage(R.string.taltalia_key_setfailed);
                    }

                });
    }

    @Override
    public void setDeviceShareStatus(final String uId, final boolean status) {
        getV().showLoading();
        getM().setDeviceShareStatus(uId, status, result -> _lambda$setDeviceShareStatus$28(result));
    }

    public void setDeviceShowHumanTrack(SubChannel subChannel) {
        String device = SpUtil.getInstance().getShowHumanTrackDevice();
        List<String> list = ListUtils.getStringToListData(device);
        // Entries are stored as "cid_id", e.g. cid "A1" and id 3 give "A1_3"; an entry already
        // present is not added again.
        if (!list.contains(subChannel.getCid() + "_" + subChannel.getId())) {
            list.add(subChannel.getCid() + "_" + subChannel.getId());
            String data = ListUtils.getListToStringData(list);
            SpUtil.getInstance().setShowHumanTrackDevice(data);
        }
    }

    @Override
    public void setPlayParams(int windowNum, QvPlayerCore qvPc, SubChannel channel, boolean needAudio) {
        if (channel == null) return;
        if (qvPc == null) return;
        // Privacy flags are cleared each time a channel is bound; a hang-up of type 15 sets
        // isPrivacyModeUp again.
        channel.isPrivacyMode = false;
        channel.isPrivacyModeUp = false;
        // A core whose connection parameters differ from the channel is stopped before it is
        // rebound, so it never keeps playing the old device while the new channel is applied to
        // it.
        if (!channel.isEqualConnParams(qvPc)) {
            stopPlayerCore(qvPc, true);
        }
        LogUtil.i("setPlayParams uId = " + channel.getCid() + ", channelNo = " + channel.getId() + ", stream = " + channel.getPreviewStream());
        QvJniFunc.openHwdecode(SpUtil.getInstance().isOpenHardDecoding());
        QvOpenSDK.getInstance().setBluetoothEnable(mContext.getClass().getSimpleName(), true);
        // In multi-window mode the main stream is switched to the sub stream
        if (clickManyWindow) {
            // The channel's own stored preview stream is changed to 2 as well, so it stays on the
            // sub stream after the layout returns to a single window; multi-four IoT devices keep
            // stream 1.
            if (channel.getPreviewStream() == 1 && !channel.getDevice().isMultiFourIotForCategory()) {
                channel.setPreviewStream(2);
                QvOpenSDK.getInstance().updatePlayCore(qvPc, channel.getCid(), channel.getId(), 2);
            } else {
                QvOpenSDK.getInstance().updatePlayCore(qvPc, channel.getCid(), channel.getId(), channel.getPreviewStream());
            }
        } else {
            QvOpenSDK.getInstance().updatePlayCore(qvPc, channel.getCid(), channel.getId(), channel.getPreviewStream());
        }

        // Talk pre-connect is enabled only for remote IoT devices that have a single channel.
        qvPc.setPreConnectTalkConnect(channel.isIotDevice() && !channel.isLocalMode() && !channel.getDevice().isHaveMultiChannel());

        qvPc.setIsWatchPlayState(false);

        if (!qvPc.isRecording() && getV() != null)
            getV().showPlayWindowRecordIconView(windowNum, false);
        if (getM() != null) {
            getM().setDeviceCallback(qvPc, new QvPlayerCore.DeviceCallBackImp() {

                @Override
                public void onDeviceAviChange(boolean isAvi) {
                    getV().setRealtimeOrFluentStatus(!isAvi);
                }

                @Override
                public void onDeviceHangUp(int hangUpType) {
                    // Hang-ups arriving after the view is detached are ignored; VDP devices are
                    // stopped outright, other or unknown devices are only paused.
                    if (!isViewAttached()) return;
                    Device device = DeviceManager.getDevice(qvPc.getCid());
                    if (device != null) {
                        if (device.isVdpDevice()) {
                            qvPc.stop();
                        } else {
                            qvPc.pausePlaybackVideo();
                        }
                    } else {
                        qvPc.pausePlaybackVideo();
                    }
                    // Hang-up caused by privacy mode
                    if (hangUpType == 15) {
                        channel.isPrivacyModeUp = true;
                    }
                    dealDeviceHangUp(qvPc, hangUpType);
                }

                @Override
                public void onDeviceSynchronizationTime(int state) {
                    if (state == 1) {
                        Device device = DeviceManager.getDevice(qvPc.getCid());
                        DeviceHelper.getInstance().timeSync(device, obj -> {
                        });
                    }
                }

                @Override
                public void onGetChannelAbility(QvChannelAbility channelAbility) {

                    String newAbility = channelAbility.getStringData();
                    String ability = channel.getAbility();
                    // The ability is replaced only when it is empty or its string form differs,
                    // which avoids rewriting an unchanged value.
                    if (TextUtils.isEmpty(ability) || !ability.equals(newAbility)) {
                        LogUtil.i("update channel ability: " + channel.getName() + " : " + newAbility);
                        channel.setAbility(newAbility);
                        channel.setChannelAbility(channelAbility);
                    }
                }

                @Override
                public void onSetLightAlarmStateResult(int state) {
                    LogUtil.i("===onSetLightAlarmStateResult=======result====" + state);
                    if (state == 3) {
                        getV().showMessage(R.string.K9626_WarningLight_Manualclosetip);
                    }
                }

                @Override
                public void onGetDevicePtzEnableState(int channel, List<Integer> channelInfoList) {
                    // Here channel is the int parameter, not the bound SubChannel; keys look like
                    // "cid:2" for channel 2.
                    String key = qvPc.getCid() + ":" + channel;
                    DeviceManager.getInstance().getDeviceEnablePtzStateMap().put(key, channelInfoList);
                }

                @Override
                public void onGetRecordInfo(@NonNull QvDeviceRecordInfo deviceRecordInfo) {
                    if (AppConfig.IS_SUPPORT_DEVRECORD_STATE && isViewAttached()) {
                        ChannelRecordInfo channelRecordInfo = new ChannelRecordInfo(deviceRecordInfo);
                        updateDevRecordState(channelRecordInfo);
                    }
                }

                @Override
                public void onGetLightAlarmState(int channelId, int key, int value, int isDoorbellVisitor) {
                    // A fourth argument of 3 with key 5 clears human-track support, stored as -99,
                    // and removes the channel from the saved list; any other value is the new
                    // state for the key.
                    if (isDoorbellVisitor == 3) {
                        if (key == 5) {
                            channel.isHumanTrackState = -99;
                            channel.isSupportHumanTrackState = -99;
                            deleteDeviceShowHumanTrack(channel);
                            int pos = getPlayWindow().getCurrentPosition();
                            SubDevice current = getVideoPlayer().getChannel(pos);
                            if (current.equals(channel)) {
                                getV().refreshHumanTrackViewState(channel.isHumanTrackState == 0);
                            }
                        }

                    } else {
                        // Keys 2, 3 and 4 carry red-blue light, siren and fill light; the map
                        // always holds all three, the new value for the key and cached values for
                        // the rest. For key 5 it stays empty but is still passed to the view.
                        HashMap<Integer, Integer> lightMap = new HashMap<>();
                        if (key == 2) {
                            lightMap.put(key, isDoorbellVisitor);
                            lightMap.put(3, channel.getSirenState());
                            lightMap.put(4, channel.getFillLightMode());
                            channel.setRedAndBuleLightState(isDoorbellVisitor);
                        } else if (key == 3) {
                            lightMap.put(key, isDoorbellVisitor);
                            lightMap.put(2, channel.getRedAndBuleLightState());
                            lightMap.put(4, channel.getFillLightMode());
                            channel.setSirenState(isDoorbellVisitor);
                        } else if (key == 4) {
                            lightMap.put(key, isDoorbellVisitor);
                            lightMap.put(2, channel.getRedAndBuleLightState());
                            lightMap.put(3, channel.getSirenState());
                            channel.setFillLightMode(isDoorbellVisitor);
                        } else if (key == 5) {
                            channel.isHumanTrackState = isDoorbellVisitor;
                            channel.isSupportHumanTrackState = 0;
                            setDeviceShowHumanTrack(channel);
                            int pos = getPlayWindow().getCurrentPosition();
                            SubDevice current = getVideoPlayer().getChannel(pos);
                            // The human-track view is refreshed only when this channel is the one
                            // in the focused window.
                            if (current.equals(channel)) {
                                getV().refreshHumanTrackViewState(channel.isHumanTrackState == 0);
                            }
                        }
                        getV().setRedBlueLightStatus(lightMap);
                    }

                    // The base handler runs after the local state has been updated.
                    super.onGetLightAlarmState(channelId, key, value, isDoorbellVisitor);
                }
            });
        }

        if (isViewAttached())
            getPlayWindow().setPagedDragDropGrid(getV().getPagedGrid());

        MyGLSurfaceView svPlayView = PlayWindowHelper.getSvPlayView(windowNum, getPlayWindow());

        // A zoomed-in view has to be refreshed manually
        if (svPlayView != null) {
            if (svPlayView.currentScale > 1) {
                svPlayView.update();
            }
        }

        // On Android 9 with the 16-window layout, surplus play views are removed
        if (16 == getPlayWindow().getWindowNum() && Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            // A window number of 48 clears views 0 to 47; for window 0 with, say, 36 cores,
            // indices 36 down to 17 are cleared and the first 16 views stay.
            if (windowNum == 48) {
                for (int i = 0; i < 48; i++)
                    PlayWindowHelper.removeSvPlayView1(i, getPlayWindow());
            } else if (windowNum == 0 && getVideoPlayer().getQvPcMap().size() >= 32) {
                for (int i = getVideoPlayer().getQvPcMap().size(); i > 16; i--)
                    PlayWindowHelper.removeSvPlayView1(i, getPlayWindow());
            }
        }

        // A surface is created only when the window has none; createPlayView records that, so the
        // core is bound to the new view further down.
        if (svPlayView == null) {
            createPlayView = true;

            svPlayView = new MyGLSurfaceView(getV().getActivity());
            svPlayView.setTouchAble(false);
            final MyGLSurfaceView finalSurfaceView = svPlayView;
            svPlayView.setOnSurfaceTouchEvent(new MyGLSurfaceView.OnSurfaceTouchEvent() {
                @Override
                public void onDown() {

                }

                @Override
                public void onDoubleTap() {
                    if (finalSurfaceView.currentScale > 1) {
                        finalSurfaceView.update();
                        return;
                    }

                    switchPlayMode(2);
                    if (isViewAttached()) {
                        if (getPlayWindow().getLastWindowNum() != getPlayWindow().getWindowNum())
                            getPlayWindow().getPagedDragDropGrid().setChildDoubleTap(true);
                        getV().backToLastWindowNum();
                    }
                }
            });

            svPlayView.setOnViewZoomSizeChangeListener(scale -> _lambda$setPlayParams$1(scale));
            PlayCellLayout parent = PlayWindowHelper.getPlayCell(windowNum, getPlayWindow());
            // On a missing cell the method returns before binding the view and before play, so
            // this channel is not started.
            if (parent == null) {
                LogUtil.e("PlayCellLayout 预览播放窗口初始化异常 pos = " + windowNum);
                return;
            }
            parent.addSurfaceView(svPlayView);
        } else {
            createPlayView = false;
        }
        svPlayView.setOnViewSizeChangeListener(new MyGLSurfaceView.OnViewSizeChangeListener() {
            @Override
            public void onChange(int width, int height) {
            }
        });
        svPlayView.setOnSmartShowListener(new MyGLSurfaceView.OnSmartShowListener() {
            @Override
            public void onChange(boolean show) {
            }
        });
        svPlayView.setSmartViewShow(SpUtil.getInstance().isOpenShowAiConfig());//是否显示AI智能跟踪界面
        // An existing view is rebound only when the core has none, so a reused surface is not
        // attached twice.
        if (qvPc.getPlayView() == null || createPlayView) {
            qvPc.setPlayView(svPlayView, QvPlayParams.PLAYTYPEOFCOMMON);
        }

        // A false flag turns audio off for the window; true leaves the item's current setting.
        if (!needAudio) {
            getVideoPlayer().getPlayerItem(windowNum).setNeedAudio(false);
        }

        // This runs after updatePlayCore above, so the core was updated with the earlier stream
        // and only the stored value becomes 1.
        if (channel.isZeroChannel()) {
            channel.setPreviewStream(1);
        }

        // Playback starts only after the view, callbacks and stream are in place.
        play(windowNum, qvPc);

    }


    @Override
    public void setPreset(final QvPlayerCore qvPc, final PTZPresetBean presetBean) {
        // Presets are set only when checkDevicePreview passes for the core.
        if (!checkDevicePreview(qvPc)) return;
        getV().showLoading();
        getM().setPreset(qvPc, presetBean, result -> _lambda$setPreset$24(presetBean, result));
    }

    @Override
    public void setPtzSpeed(final int speed) {

        // Without a network the speed is not sent and no loading view is shown.
        if (!QvNetUtil.isNetworkConnected(mContext)) {
            getV().showMessage(R.string.key_network_unavailable);
            return;
        }

        int position = getPlayWindow().getCurrentPosition();
        SubChannel subChannel = (SubChannel) getVideoPlayer().getChannelMap().get(position);
        if (subChannel == null) {
            return;
        }
        String cid = subChannel.getCid();
        Device device = DeviceManager.getDevice(cid);
        if (device == null) {
            return;
        }
        getV().showLoading();
        getM().setPtzSpeed(cid, speed, getSuccessSimpleLoadListener(result -> _lambda$setPtzSpeed$33(cid, speed, result)));
    }

    @Override
    public void setSecondMenuType(int firstsMenusType) {
        PreviewPresenterQv.mSecondMenuType = firstsMenusType;
    }

    /**
     * Replaces the map reference; the previous map's tasks are not cancelled here.
     */
    public void setSnapThumbnailTaskList(LinkedHashMap<Integer, TimerTask> snapThumbnailTaskList) {
        this.snapThumbnailTaskList = snapThumbnailTaskList;
    }

    @Override
    public void setTelephoneStatus(boolean isOpen) {
        super.setTelephoneStatus(isOpen);
        // Talk is toggled off only when the telephone status is set and the current core is
        // talking.
        if (telephoneStatus && getCurrentPc() != null && getCurrentPc().isTalking())
            talkSwitch();
    }

    @Override
    public void shareCancel(String uId) {
        Set<Integer> windowNumSet = getVideoPlayer().getChannelMap().keySet();
        // Every window showing a channel of the given device is closed, not only the first.
        for (int winNum : windowNumSet) {
            SubChannel subChannel = (SubChannel) getVideoPlayer().getChannelMap().get(winNum);
            if (subChannel != null
                    && subChannel.getCid().equals(uId)) {
                deleteWindow(winNum);
            }
        }
    }

    @Override
    public void smartLightMenuSwitch() {
        // With menu type 3 this call restores the window layout instead of opening the light menu.
        if (mSecondMenuType == 3) {
            restoreWindowNumSwitchMenu();
        } else {
            if (!currentPcIsPlaying()) return;
            if (currentIsZeroChannel() && isViewAttached()) {
                getV().showNoSupportZeroChannelView();
                return;
            }
            int pos = getPlayWindow().getCurrentPosition();
            QvPlayerCore curPc = getCurrentPc();
            SubChannel mSubChannel = (SubChannel) getVideoPlayer().getChannelMap().get(pos);
            if (mSubChannel == null) return;
            Device device = DeviceManager.getDevice(mSubChannel.getCid());
            if (device == null) return;

            // -1 means the ability is not yet known; it is resolved from the device ability and
            // cached on the channel, 0 means unsupported.
            int smartLight = mSubChannel.getChanAbility().getSmartLight();

            // Devices added by IP skip the ability check and are always queried.
            if (device.isIpAdd()) {
                querySmartLight(curPc, mSubChannel, pos);
            } else {
                // HS cloud devices with more than one channel are treated as unsupported.
                if (smartLight == 0 || (device.isHsCloudDevice() && device.getChannelNum() > 1)) {
                    getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
                } else {
                    if (smartLight == -1) {
                        boolean support = device.getDeviceAbility().isSupportSmartLight();
                        smartLight = support ? 1 : 0;
                        mSubChannel.getChanAbility().setSmartLight(smartLight);
                        if (smartLight == 0) {
                            getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
                            return;
                        }
                    }
                    querySmartLight(curPc, mSubChannel, pos);
                }
            }
        }
    }

    @Override
    public void smartLightSwitch(int smartType) {
        // When nothing is playing, this falls back to the menu switch.
        if (!currentPcIsPlaying()) {
            smartLightMenuSwitch();
            return;
        }

        if (isViewAttached()) getV().showLoading();

        int globalPos = getPlayWindow().getCurrentPosition();
        SubChannel mSubChannel = (SubChannel) getVideoPlayer().getChannelMap().get(globalPos);
        if (mSubChannel == null) return;
        ((PreviewContractQv.Model) getM()).modifySmartLightMode(getCurrentPc(), mSubChannel.getId(), smartType).subscribe(new SimpleObserver<Integer>() {
            @Override
            public void onNext(Integer result) {
                if (isViewAttached()) getV().hideLoading();
                // On 0 the mode is kept per window in the smart list; -2 is a timeout; -10 caches
                // the light as unsupported so later menu calls reject it without a query.
                if (result == 0) {
                    getVideoPlayer().getSmartList().put(globalPos, smartType);
                    if (isViewAttached()) getV().showSmartLightSwitchView(smartType);
                } else {
                    int message;
                    if (result == -2) {
                        message = R.string.general_query_timeout;
                    } else if (result == -10) {
                        message = R.string.taltalia_key_preview_no_support_smart_light;
                        mSubChannel.getChanAbility().setSmartLight(0);
                    } else {
                        message = R.string.general_query_fail;
                    }
                    if (isViewAttached()) getV().showMessage(message);
                }
            }
        });
    }

}
