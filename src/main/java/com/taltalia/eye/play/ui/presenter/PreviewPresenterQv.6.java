package com.taltalia.eye.play.ui.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.device.add.entity.DeviceQrCodeV2;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.ui.contract.PreviewContractQv;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.base.SimpleObserver;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.util.Utils;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvGsonUtil;
import com.taltalia.qvlib.util.QvNetUtil;
import com.taltalia.qvweb.device.bean.respond.DeviceFishEyeSettingResp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Presenter for the preview screen. It keeps one QvPlayerCore per window position that has a
 * channel, and handles PTZ, privacy and fisheye state. It also refreshes the device list and saves
 * and restores the preview layout.
 */
public class PreviewPresenterQv extends PlayWindowBasePresenterQv<PreviewContractQv.Model, PreviewContractQv.View> implements PreviewContractQv.Presenter {

    /**
     * The value is static, so it is shared by all presenter instances. 0 means no second menu is
     * shown.
     */
    private static int mSecondMenuType = 0;
    // last fisheye mode string reported by the device, comma separated per channel
    String mode = "";

    @Override
    public void preConnect() {
        LogUtil.i("preConnect start");
        // The work runs on the io thread, and only the completion is logged on the main thread.
        Observable.create(emitter -> _lambda$preConnect$0(emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        LogUtil.i("preConnect complete");
                    }
                });
    }

    @Override
    public void preparePcList(int currentWindowNum) {
        if (!isViewAttached()) {
            return;
        }
        // This flag stays set while the player core map is being rebuilt and is cleared at the
        // end.
        getPlayWindow().setChangeWindow(true);
        int channelSize = getVideoPlayer().getChannelMap().size();
        int pcSize = getVideoPlayer().getQvPcMap().size();
        int windows = (getPlayWindow().getCurrentPage() + 1) * currentWindowNum;
        LogUtil.i("channelSize = " + channelSize + "，" + "pcSize = " + pcSize + ",windows=" + windows);
        if (getDevChoiceMode() == ChoiceMode.SINGLE) {
            int pos;
            // In single mode only one position is prepared. With one window that is the last
            // global position, and otherwise the current position.
            if (currentWindowNum == 1) {
                pos = getPlayWindow().getLastGlobalPos();
            } else {
                pos = getPlayWindow().getCurrentPosition();
            }
            if (getVideoPlayer().getChannelMap().get(pos) != null) {
                if (getVideoPlayer().getQvPcMap().get(pos) == null) {
                    getVideoPlayer().getQvPcMap().put(pos, new QvPlayerCore(""));
                }
            }
        } else {
            // The keys are copied and sorted before the loop, so cores added inside the loop never
            // count as existing keys for later indexes.
            Integer[] keys = new Integer[getVideoPlayer().getQvPcMap().keySet().size()];
            getVideoPlayer().getQvPcMap().keySet().toArray(keys);
            Arrays.sort(keys);
            // Covers every position up to the end of the current page. For example, page 1 with 4
            // windows walks positions 0 to 7.
            for (int i = 0; i < windows; i++) {
                int key = -1;
                if (Utils.isContains(keys, i)) {
                    key = i;
                }
                LogUtil.i("key =" + key + ";index=" + i);
                // positions without a player core only get one when a channel is assigned to them
                if (key < 0) {
                    if (getVideoPlayer().getChannelMap().get(i) != null) {
                        if (getVideoPlayer().getQvPcMap().get(i) == null) {
                            getVideoPlayer().getQvPcMap().put(i, new QvPlayerCore());
                        }
                        LogUtil.i("playcore add position=" + i);
                    }
                } else {
                    // The position had a core in the snapshot. A new core is only put in if that
                    // entry is gone by now.
                    if (getVideoPlayer().getQvPcMap().get(i) == null) {
                        getVideoPlayer().getQvPcMap().put(i, new QvPlayerCore());
                    }
                }
            }
            // Runs only after all positions of the current page have been filled in.
            clearMore(currentWindowNum, getPlayWindow().getCurrentPage(), getPlayWindow().getLastSlidePage());
        }
        LogUtil.i("playcore.size=" + getVideoPlayer().getQvPcMap().size());
        getPlayWindow().setChangeWindow(false);
    }

    @Override
    public void previewJumpPlaybackSwitch() {
        int currentPosition = getPlayWindow().getCurrentPosition();
        SubChannel channel = getVideoPlayer().getChannel(currentPosition);
        if (channel != null && DeviceManager.getDevice(channel.getCid()) != null) {
            // Permission is only checked when both the channel and its device are found.
            if (!channel.getSubDevicePermissionInfo().allowPlayback() && isViewAttached()) {
                getV().showMessage(R.string.key_download_nopermission);
                return;
            }
        }
        // PTZ mode is left before switching between preview and playback.
        if (getPlayWindow().isPtzMode()) {
            ptzModeSwitch();
        }

        // This preview was opened from playback. The flag is cleared, the channel is marked
        // stopped, and false is passed as the direction.
        if (AppVariate.isPlaybackJumpPreview) {
            AppVariate.isPlaybackJumpPreview = false;
            if (channel != null) {
                channel.setStop(true);
            }
            getV().showJumpPlayback(channel, false);
        } else {
            // zero channels cannot be played back
            if (channel != null) {
                if (currentIsZeroChannel() && isViewAttached()) {
                    getV().showNoSupportZeroChannelView();
                    return;
                }
                // The flag is set before the view switches, so the playback side can tell it came
                // from preview.
                AppVariate.isPreviewJumpPlayback = true;
                getV().showJumpPlayback(channel, true);
            }
        }
    }

    @Override
    public void privacyModeSwitch() {
        // The checks run in order: network first, then zero channel, then the channel at the
        // current position.
        if (!QvNetUtil.isNetworkConnected(mContext)) {
            getV().showMessage(R.string.key_network_unavailable);
            return;
        }
        if (currentIsZeroChannel() && isViewAttached()) {
            getV().showNoSupportZeroChannelView();
            return;
        }
        int currentPosition = getPlayWindow().getCurrentPosition();
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(currentPosition);
        if (subChannel == null) {
            return;
        }
        QvPlayerCore pc = getCurrentPc();
        // Recording on the current window is stopped before the privacy mode request is sent.
        stopRecord(getPlayWindow().getCurrentPosition(), pc);
        getV().showLoading();
        getM().setPrivacyModeSwitch(subChannel, result -> _lambda$privacyModeSwitch$37(subChannel, result));
    }

    @Override
    public void ptzControl(QvPlayerCore qvPc, int ptzCmd) {
        getM().ptzControl(qvPc, ptzCmd);
    }

    @Override
    public void ptzModeSwitch() {
        if (!getPlayWindow().isPtzMode()) {
            boolean isZeroChannel = currentIsZeroChannel();
            // A zero channel is only refused when the current core exists and is not stopped.
            if (getCurrentPc() != null && !currentPcIsStop() && isZeroChannel && isViewAttached()) {
                getV().showNoSupportZeroChannelView();
                return;
            }

            // PTZ mode only opens on a window that is playing and whose channel and device can
            // still be found.
            if (!currentPcIsPlaying()) {
                return;
            }
            int globalPos = getPlayWindow().getCurrentPosition();
            SubChannel channel = getVideoPlayer().getChannel(globalPos);
            if (channel == null) {
                return;
            }
            Device device = DeviceManager.getDevice(channel.getCid());
            if (device == null) {
                return;
            }

            // The PTZ ability is checked only for IoT channels.
            if (channel.isIotDevice()) {
                if (!device.getDeviceAbility().isSupportPtz()) {
                    getV().showMessage(R.string.key_unsupport_ptz);
                    return;
                }
            }
            QvPlayerCore qvPlayerCore = getCurrentPc();
            int cloudType = qvPlayerCore.getCloudType();
            // The PTZ protocol follows the cloud type. Cloud type 1 gives 1 for IoT channels and 2
            // for others, and any other cloud type gives 3. This must be set before the PTZ mode
            // is opened below.
            qvPlayerCore.setPtzProtocol(cloudType == 1 ? (channel.isIotDevice() ? 1 : 2) : 3);

            if (cloudType == 1) {
                dealOpenPtzMode();
            } else {
                if (isViewAttached()) {
                    getV().showLoading();
                }
                qvPlayerCore.deviceOpen(getSimpleLoadListener(new SimpleLoadListener() {
                    @Override
                    public void onResult(int result) {
                        // PTZ mode is opened whatever result the device open returns.
                        dealOpenPtzMode();
                    }
                }));
            }
        } else {
            // leaving PTZ mode: back to full screen for a single playing window, otherwise to slide mode
            if (getPlayWindow().getWindowNum() == 1
                    && currentPcIsPlaying()) {
                switchPlayMode(0, getPlayWindow().getCurrentPosition());
            } else {
                switchPlayMode(2);
            }
            // Going back to the window count used before PTZ applies only when the PTZ button sits
            // at the bottom and that count was not 1.
            if (AppConfig.IS_MOVE_PTZ_BTN_TO_BOTTOM && getPlayWindow().getLastWindowNum() != 1 && isViewAttached()) {
                getV().changeWindowNum(getPlayWindow().getLastWindowNum());
            }
        }
    }

    @Override
    public void ptzReSet(String reset, int index) {
        // A reset is only sent while the current window is playing.
        if (currentPcIsPlaying()) {
            getV().showLoading();
            getM().ptzReSet(reset, index, result ->
                    _lambda$ptzReSet$31(result));
        }
    }

    @Override
    public void queryDeviceFisheyeState(String cid) {
        getV().showLoading();
        getM().queryDeviceFisheyeState(cid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<DeviceFishEyeSettingResp.Body.Content.Channel>(this, false) {
                    @Override
                    public void onCustomNext(DeviceFishEyeSettingResp.Body.Content.Channel channel) {
                        super.onCustomNext(channel);
                        if (!isViewAttached()) {
                            return;
                        }
                        getV().hideLoading();
                        getV().showFishEyeView(channel);
                    }

                    @Override
                    public void onCustomError(Throwable t) {
                        super.onCustomError(t);
                        if (!isViewAttached()) {
                            return;
                        }
                        getV().hideLoading();
                    }
                });
    }

    @Override
    public void queryDeviceFisheyeStateIpAdd(String cid) {
        // The device is looked up before the request, and that same object is updated when the
        // answer arrives.
        Device device = DeviceManager.getDevice(cid);

        getM().queryDeviceFisheyeStateNew(cid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<DeviceFishEyeSettingResp.Body.Content.Channel>(this, false) {
                    @Override
                    public void onCustomNext(DeviceFishEyeSettingResp.Body.Content.Channel channel) {
                        super.onCustomNext(channel);
                        if (!isViewAttached() || device == null) {
                            return;
                        }

                        // An unchanged mode string returns early, so channels are not reset and
                        // the preview is not refreshed.
                        if (device.getFisheyeDeviceModel().equals(channel.fishEye.fisheyeMode.value)) {
                            return;
                        }
                        device.setFisheyeDeviceModel(channel.fishEye.fisheyeMode.value);
                        mode = channel.fishEye.fisheyeMode.value;

                        // one flag per channel, "0" means fisheye disabled
                        String[] s = mode.split(",");
                        // Index i maps to channel number i + 1 in both lists. For example, "1,0"
                        // enables fisheye on channel 1 and disables it on channel 2.
                        for (int i = 0; i < s.length; i++) {
                            List<Channel> channelList = device.getChannelList();
                            List<SubChannel> subChannelList = device.getSubChannelList();
                            // A non-numeric entry only aborts that index. Later entries are still
                            // applied, and the preview is refreshed once per entry that parses.
                            try {
                                for (Channel channel1 : channelList) {
                                    if (channel1.getChannelNo() == i + 1) {
                                        boolean isEnable = Integer.parseInt(s[i]) != 0;
                                        channel1.isFishEyeEnable = isEnable;
                                    }
                                }

                                for (SubChannel channel1 : subChannelList) {
                                    if (channel1.getId() == i + 1) {
                                        boolean isEnable = Integer.parseInt(s[i]) != 0;
                                        channel1.isFishEyeEnable = isEnable;
                                    }
                                }
                                getV().refreshPreview();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onCustomError(Throwable t) {
                        super.onCustomError(t);
                        if (!isViewAttached()) {
                            return;
                        }
                        getV().hideLoading();
                    }
                });
    }

    @Override
    public void queryDeviceList() {
        // The top loading view is only shown while no devices are cached yet.
        if (DeviceManager.getDeviceList().size() <= 0) {
            getV().showTopDeviceListLoading();
        }
        getM().queryDeviceList()
                .subscribe(new CustomObserver<AppComResult<List<Device>>>(this, false) {
                    @Override
                    public void onCustomNext(AppComResult<List<Device>> result) {
                        super.onCustomNext(result);
                        if (!isViewAttached()) {
                            return;
                        }

                        if (result.getRespData() != null) {
                            for (Device device : result.getRespData()) {
                                // An IP-added device with no stored uid asks for its network cloud
                                // info. A uid starting with "um" marks the device as not fisheye.
                                // Any other uid asks for the QR code.
                                if (device.isIpAdd()) {
                                    if (TextUtils.isEmpty(QvDeviceBean_Table.getIpAddUid(device.getCid()))) {
                                        getDeviceNetWorkCloud(device);
                                    } else {
                                        if (QvDeviceBean_Table.getIpAddUid(device.getCid()).startsWith("um")) {//不是鱼眼设备，判断cid 是否是Um开头的
                                            device.setNotFisheyeDevice(true);
                                        } else {
                                            //如果是IpAdd设备就去请求二维码
                                            QvDeviceSDK.getInstance().getDeviceNetWorkCloudQrcode(device.getCid(), result1 -> {
                                                //去转化
                                                String getResult = result1.getResult();
                                                DeviceQrCodeV2 deviceQrCodeV2 = QvGsonUtil.getInstance().fromJson(getResult, DeviceQrCodeV2.class);
                                                if (deviceQrCodeV2 != null) {
                                                    // The category is taken from the prefix of the model
                                                    // field: "UVR" gives 5, "NVR" gives 11, and any
                                                    // other value gives 6.
                                                    if (deviceQrCodeV2.getM().startsWith("UVR")) {
                                                        device.setDeviceCategory(5);
                                                    } else if (deviceQrCodeV2.getM().startsWith("NVR")) {
                                                        device.setDeviceCategory(11);
                                                    } else {
                                                        device.setDeviceCategory(6);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                } else if (device.isFishDevice()) {
                                    // Fisheye devices that are not IP-added get their channel
                                    // state fetched. Shared devices have their channels removed.
                                    getChannelState(device);
                                } else if (device.isShareDevice()) {
                                    deleteDeviceChannel(device);
                                }
                            }
                        }
                        // The response data is passed on even when it is null.
                        getV().showGetTopDeviceListSucceed(result.getRespData());
                    }

                    @Override
                    public void onCustomError(Throwable t) {
                        super.onCustomError(t);
                        if (!isViewAttached()) {
                            return;
                        }
                        getV().showGetTopDeviceListFailed();
                    }
                });
    }

    @Override
    public void refreshDevListAndCheckNewShare() {
        if (!isViewAttached()) {
            return;
        }

        getV().showLoading();
        SdkDeviceCoreHelper.getInstance().queryDeviceList(false, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<AppComResult<List<Device>>>(this) {
                    @Override
                    public void onCustomNext(AppComResult<List<Device>> result) {
                        super.onCustomNext(result);
                        if (!isViewAttached()) {
                            return;
                        }

                        getV().hideLoading();
                        if (result.getRespData() != null) {
                            for (Device device : result.getRespData()) {
                                // The per-device handling here is the same as in queryDeviceList.
                                if (device.isIpAdd()) {
                                    if (TextUtils.isEmpty(QvDeviceBean_Table.getIpAddUid(device.getCid()))) {
                                        getDeviceNetWorkCloud(device);
                                    } else {
                                        if (QvDeviceBean_Table.getIpAddUid(device.getCid()).startsWith("um")) {//不是鱼眼设备，判断cid 是否是Um开头的
                                            device.setNotFisheyeDevice(true);
                                        } else {
                                            //如果是IpAdd设备就去请求二维码
                                            QvDeviceSDK.getInstance().getDeviceNetWorkCloudQrcode(device.getCid(), result1 -> {
                                                //去转化
                                                String getResult = result1.getResult();
                                                DeviceQrCodeV2 deviceQrCodeV2 = QvGsonUtil.getInstance().fromJson(getResult, DeviceQrCodeV2.class);
                                                if (deviceQrCodeV2 != null) {
                                                    if (deviceQrCodeV2.getM().startsWith("UVR")) {
                                                        device.setDeviceCategory(5);
                                                    } else if (deviceQrCodeV2.getM().startsWith("NVR")) {
                                                        device.setDeviceCategory(11);
                                                    } else {
                                                        device.setDeviceCategory(6);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                } else if (device.isFishDevice()) {
                                    getChannelState(device);
                                } else if (device.isShareDevice()) {
                                    deleteDeviceChannel(device);
                                }
                            }
                        }

                        // At most one dialog is shown, for the first pending share whose status is
                        // 0.
                        if (DeviceManager.getWaitAcceptShareDevList().size() <= 0) {
                            return;
                        }
                        for (Device device : DeviceManager.getWaitAcceptShareDevList()) {
                            if (device.getShareStatus() == 0) {
                                getV().showWaitAcceptShareDialog(getContext(), device);
                                break;
                            }
                        }
                    }
                });
    }

    public void refreshDevice() {
        if (getCurrentPc() != null) {
            Device device = DeviceManager.getDevice(getCurrentPc().getCid());
            // IP-added fisheye devices use the IP-add fisheye query. Other fisheye devices get a
            // device info update instead.
            if (device != null && device.isIpAdd() && device.isFishDevice()) {
                String cid = getCurrentPc().getCid();
                queryDeviceFisheyeStateIpAdd(cid);
            } else if (device != null && device.isFishDevice()) {
                updateDeviceInfo(getCurrentPc().getCid());
            }
        }
    }

    @Override
    public void refreshPlay(int globalPos) {
        LogUtil.d("refreshPlay globalPos=" + globalPos);
        SubChannel channel = getVideoPlayer().getChannelMap().get(globalPos);
        // The window is restarted only when it has a core and a channel that is not marked
        // stopped. The core is stopped before the play parameters are set again.
        QvPlayerCore pc = getVideoPlayer().getQvPcMap().get(globalPos);
        if (channel != null && !channel.isStop() && pc != null) {
            stopPlayerCore(pc, true);
            setPlayParams(globalPos, pc, channel, true);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void restoreLastPreviewStateMessage() {
        LogUtil.i("restoreLastPreviewStateMessage");
        // With VDP support, any saved preview and audio maps are cleared and nothing is restored.
        if (SpUtil.getInstance().isSupportVdp()) {
            if (SpUtil.getInstance().getPreviewChannelMap() != null) {
                SpUtil.getInstance().setPreviewChannelMap(null);
                SpUtil.getInstance().setNeedAudioMap(null);
            }
            return;
        }
        HashMap<Integer, ChannelCard> previewChannelMap = SpUtil.getInstance().getPreviewChannelMap();
        if (previewChannelMap != null) {
            //还原通道信息
            ConcurrentHashMap<Integer, SubChannel> map = new ConcurrentHashMap<>();
            for (int key : previewChannelMap.keySet()) {
                ChannelCard channelCard = previewChannelMap.get(key);
                if (null == channelCard) {
                    continue;
                }
                // A card whose channel can no longer be found is dropped. Its stored preview
                // stream is put back on the channel that is found.
                SubChannel channel = DeviceManager.getSubChannel(channelCard.getCid(), channelCard.getChannelNo());
                if (channel != null) {
                    channel.setPreviewStream(channelCard.getPreviewStream());
                    map.put(key, channel);
                }
            }
            // When no saved channel resolves, the current channel map is kept rather than replaced
            // with an empty one.
            if (map.size() > 0) {
                getVideoPlayer().setChannelMap(map);
            }
        }
        //还原音频信息
        HashMap<Integer, Boolean> needAudioMap = SpUtil.getInstance().getNeedAudioMap();
        if (needAudioMap != null) {
            getVideoPlayer().initPlayerItemMap(needAudioMap);
        }
        // The stop-all flag is restored before the window count, and the current position is kept.
        getPlayWindow().setAllStop(SpUtil.getInstance().getIsStopAll());
        getPlayWindow().setWindowNum(SpUtil.getInstance().getCurrentWindowNum(), getPlayWindow().getCurrentPosition(), false, false, -1);
    }

    @Override
    public void restoreWindowNumSwitchMenu() {
        // The menu is reset and redrawn only when a second menu is currently open.
        if (mSecondMenuType != 0) {
            mSecondMenuType = 0;
            getV().showSecondMenuView(mSecondMenuType, ScreenUtils.isPortrait(getContext()));
        }
    }

    @Override
    public void saveCurrPreviewStateMessage() {
        // State is saved only when the startup mode has an "&" and its first field is 0. For
        // example, "0&x" saves and "1&x" does not. This local mode hides the field of the same
        // name.
        String mode = SpUtil.getInstance().getStartUpMode();
        if (mode != null && mode.contains("&") &&
                Integer.parseInt(mode.split("&")[0]) == 0) {
            // The last card and audio maps are cleared before they are refilled. The device
            // manager's channel map is only added to, never cleared.
            DeviceManager.getInstance().getLastCardMap().clear();
            DeviceManager.getInstance().getLastConvertNeedAudioMap().clear();
            DeviceManager.getInstance().getChannelMap().putAll(getVideoPlayer().getChannelMap());
            //通道信息
            ConcurrentHashMap<Integer, SubChannel> channelMap = getVideoPlayer().getChannelMap();
            HashMap<Integer, ChannelCard> cardMap = new HashMap<>();
            for (int key : channelMap.keySet()) {
                // Each channel is stored as a ChannelCard, so it can be found again later by cid
                // and channel number.
                cardMap.put(key, new ChannelCard(channelMap.get(key)));
            }
            DeviceManager.getInstance().getLastCardMap().putAll(cardMap);
            SpUtil.getInstance().setPreviewChannelMap(cardMap);
            //音频开启状态
            SpUtil.getInstance().setNeedAudioMap(getVideoPlayer().convertNeedAudioMap());
            //当前窗口数
            SpUtil.getInstance().setCurrentWindowNum(getPlayWindow().getWindowNum());
            SpUtil.getInstance().setIsStopAll(getPlayWindow().isAllStop());
        }
    }

}
