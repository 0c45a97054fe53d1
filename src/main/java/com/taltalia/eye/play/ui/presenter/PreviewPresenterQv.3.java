package com.taltalia.eye.play.ui.presenter;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.ui.contract.PreviewContractQv;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.device.bean.respond.GetIsSupportSmartLightResp;
import com.taltalia.shadow.QvMqttDeviceShadowMessage;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public class PreviewPresenterQv extends PlayWindowBasePresenterQv<PreviewContractQv.Model, PreviewContractQv.View>
        implements PreviewContractQv.Presenter {
    /**
     * This field is static, so the menu type is shared by every instance of this presenter.
     */
    private static int mSecondMenuType;

    private boolean serialStreamSwitching;
    private boolean hasRecord = false;
    /**
     * Holds three mode flags. It is replaced by the array from the latest successful smart light
     * query for the current window.
     */
    private boolean[] supportArr = new boolean[3];
    private boolean isSetFish = false;

    /**
     * The loading indicator is hidden before the result is checked. Only a smartlight value of 1
     * leads on to the mode query. A failed call, a missing field or any other value shows the
     * unsupported message and clears the channel's smart light ability. The value must parse as an
     * integer.
     */
    private void _lambda$querySmartLight$7(QvPlayerCore core, SubChannel ch, int globalPos, QvResult result) {
        getV().hideLoading();
        if (result.retSuccess()) {
            if (result.getResult() != null &&
                    ((GetIsSupportSmartLightResp) result.getResult()).getBody() != null &&
                    ((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent() != null &&
                    ((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent().getChannel() != null &&
                    ((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent().getChannel().getImageSetting() != null &&
                    ((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent().getChannel().getImageSetting().getAbility() != null &&
                    ((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent().getChannel().getImageSetting().getAbility().getSmartlight() != null) {
                if (Integer.parseInt(((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent().getChannel().getImageSetting().getAbility().getSmartlight()) == 1) {
                    ((PreviewContractQv.Model) getM()).querySmartLightMode(core, ch.getId())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CustomObserver<Pair<Integer, boolean[]>>(this) {
                                @Override
                                public void onCustomNext(Pair<Integer, boolean[]> result) {
                                    super.onCustomNext(result);
                                    int value = result.first;
                                    if (value < 0) {
                                        int strId;
                                        switch (value) {
                                            case -10:
                                                strId = R.string.taltalia_key_preview_no_support_smart_light;
                                                ch.getChanAbility().setSmartLight(0);
                                                break;
                                            case -2:
                                                strId = R.string.general_query_timeout;
                                                break;
                                            default:
                                                strId = R.string.general_query_fail;
                                                break;
                                        }
                                        if (getPlayWindow().getCurrentPosition() == globalPos && isViewAttached()) {
                                            getV().showMessage(strId);
                                        }
                                        return;
                                    }
                                    if (!result.second[0] && !result.second[1] && !result.second[2]) {
                                        ch.getChanAbility().setSmartLight(0);
                                        if (getPlayWindow().getCurrentPosition() == globalPos && isViewAttached()) {
                                            getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
                                        }
                                        return;
                                    }
                                    // As in the direct query path, the mode is cached and the
                                    // ability set before checking whether this window is still
                                    // selected.
                                    getVideoPlayer().getSmartList().put(globalPos, value);
                                    ch.getChanAbility().setSmartLight(1);
                                    if (getPlayWindow().getCurrentPosition() == globalPos && isViewAttached()) {
                                        supportArr = result.second;

                                        getV().showSmartLightSwitchView(value, result.second);

                                        mSecondMenuType = 3;
                                        getV().showSecondMenuView(mSecondMenuType, ScreenUtils.isPortrait(getContext()));
                                    }
                                }

                                @Override
                                public void onCustomError(Throwable e) {
                                    super.onCustomError(e);
                                }
                            });

                } else {
                    getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
                    ch.getChanAbility().setSmartLight(0);
                }
            } else {
                getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
                ch.getChanAbility().setSmartLight(0);
            }
        } else {
            getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
            ch.getChanAbility().setSmartLight(0);
        }
    }

    private int _lambda$serialSwitchStream$15(Integer channelId1, Integer channelId2) {
        SubChannel subChannel1 = (SubChannel) getVideoPlayer().getChannelMap().get(channelId1);
        SubChannel subChannel2 = (SubChannel) getVideoPlayer().getChannelMap().get(channelId2);
        // Orders channel ids by their SubChannel id. Both ids must be present in the channel map,
        // or the lookup yields null.
        return Integer.compare(subChannel1.getId(), subChannel2.getId());
    }

    private static void _lambda$serialSwitchStream$16(AtomicBoolean hasError, SubChannel subChannel,
            Map<Integer, Integer> channelStreamMap, Integer channelId, Integer result) throws Exception {
        // Any nonzero device result counts as a failure. It marks the whole batch as failed and
        // restores this channel's previous stream.
        if (result != 0) {
            hasError.set(true);
            subChannel.setPreviewStream(channelStreamMap.get(channelId));
        }
    }

    private static Integer _lambda$serialSwitchStream$17(AtomicBoolean hasError, SubChannel subChannel,
            Map<Integer, Integer> channelStreamMap, Integer channelId, Throwable throwable) throws Exception {
        LogUtil.printStackTrace(throwable);
        hasError.set(true);
        subChannel.setPreviewStream(channelStreamMap.get(channelId));
        // Returning -1 instead of passing on the error keeps the outer sequence running, so the
        // remaining channels are still switched after one fails.
        return -1;
    }

    /**
     * 设置通道码流的可观察对象
     * 第一次延迟时间为0，后续的延迟时间为300毫秒
     * 对于每个通道，设置通道码流并返回设置结果的可观察对象
     * 对于每个通道码流设置结果，如果设置失败，标记失败并把通道码流恢复为原状态
     * 如果发生错误，打印异常堆栈信息，标记失败并把通道码流恢复为原状态
     */
    private ObservableSource _lambda$serialSwitchStream$18(
            AtomicInteger index, int stream, PreviewContractQv.Model model,
            AtomicBoolean hasError, Map<Integer, Integer> channelStreamMap, Integer channelId
    ) throws Exception {
        SubChannel subChannel = (SubChannel) getVideoPlayer().getChannelMap().get(channelId);
        QvPlayerCore core = (QvPlayerCore) getVideoPlayer().getQvPcMap().get(channelId);
        // getAndIncrement gives each channel its own position, so position 0 is handed out only
        // once per shared counter.
        int position = index.getAndIncrement();

        // The index is shared by every channel in one serial switch, so only the first channel's
        // request starts at once and each later one waits 300 ms. For three channels that is 0,
        // 300 and 300 ms of subscription delay, each counted from when that channel's request is
        // created.
        long delay = (position == 0 ? 0 : 300);
        // The new stream is written to the channel before the device confirms it. Both failure
        // paths below put back the value saved in channelStreamMap for this channel.
        subChannel.setPreviewStream(stream);

        return model.modifyStream(core, stream)
                .delaySubscription(delay, TimeUnit.MILLISECONDS)
                .doOnNext(result -> _lambda$serialSwitchStream$16(hasError, subChannel, channelStreamMap, channelId, result))
                .onErrorReturn(throwable -> _lambda$serialSwitchStream$17(hasError, subChannel, channelStreamMap, channelId, throwable));
    }

    private void _lambda$serialSwitchStream$19() throws Exception {
        // Clears the in-progress flag once the serial switch sequence has finished.
        serialStreamSwitching = false;
    }

    /**
     * When the view has been detached, the loading indicator is left untouched and no message is
     * shown.
     */
    private void _lambda$setAlarmOutConfig$11(int returnCode) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        if (returnCode == 0) {
            getV().showMessage(R.string.key_modify_success);
        } else {
            getV().showMessage(R.string.taltalia_key_setfailed);
        }
    }

    /**
     * On success the device list is refreshed, and new shares are checked. On failure the SDK's
     * error text is shown and nothing is refreshed.
     */
    private void _lambda$setDeviceShareStatus$28(int returnCode) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        if (returnCode != 0) {
            String sdkResult = QvSdkErrorUtil.getSdkResult(returnCode);
            getV().showMessage(sdkResult);
            return;
        }
        refreshDevListAndCheckNewShare();
    }

    private void _lambda$setNewAlarmOutConfig$12(int returnCode) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        if (returnCode == 0) {
            getV().showMessage(R.string.key_modify_success);
        } else {
            getV().showMessage(R.string.taltalia_key_setfailed);
        }
    }

    private void _lambda$setNewNvrAlarmOutConfig$13(int returnCode) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        if (returnCode == 0) {
            getV().showMessage(R.string.key_modify_success);
        } else {
            getV().showMessage(R.string.taltalia_key_setfailed);
        }
    }

    /**
     * 显示缩放尺寸
     *
     * @param zoomSize 缩放尺寸
     */
    private void _lambda$setPlayParams$1(float zoomSize) {
        // 如果缩放尺寸大于0且大于1，则用getV().showZoomSizeView显示放大尺寸
        // 否则，显示空字符串
        if (zoomSize > 0 && Math.round(zoomSize * 10) / 10f > 1) {
            // The zoom is rounded to one decimal before both the check and the label. For example,
            // 1.04 becomes 1.0 and hides the label, while 1.05 becomes 1.1 and shows "1.1X".
            getV().showZoomSizeView(Math.round(zoomSize * 10) / 10f + "X", true);
        } else {
            getV().showZoomSizeView("", false);
        }
    }

    private void _lambda$setPreset$24(PTZPresetBean bean, int result) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        if (result != 0) {
            getV().showResult(result);
        } else {
            // A guard position preset reports a different success message from an ordinary preset.
            if (bean.isGuard) {
                getV().showMessage(getString(R.string.K11650_Preview_PTZ_TurningGuardPosition));
            } else {
                getV().showMessage(getString(R.string.general_setup_succeed));
            }
        }
    }

    private void _lambda$setPtzSpeed$33(String cid, int value, int result) {
        getV().showResult(result);
        // The PTZ state map is keyed by device id and channel number joined with a colon.
        String deviceChannelNo = cid + ":" + getCurrentPc().getChannelNo();
        List<Integer> list = DeviceManager.getInstance().getDeviceEnablePtzStateMap().get(deviceChannelNo);
        // The size check ensures index 8 exists before it is read.
        if (list != null && list.size() > 8) {
            if (list.get(8) != 0) { // 仅在支持PTZ速度时更新
                list.set(8, value);
            }
        }
    }

    /**
     * Each channel is marked stopped only when this is not a multi-window preview. An active
     * recording is ended before the core stops. The channel id is emitted only for channels that
     * were recording.
     */
    private void _lambda$stopAll$27(boolean isMultiPreview, ObservableEmitter<Integer> emitter) throws Exception {
        Set<Map.Entry<Integer, SubChannel>> entrySet = getVideoPlayer().getChannelMap().entrySet();
        for (Map.Entry<Integer, SubChannel> entry : entrySet) {
            Integer channelId = entry.getKey();
            SubChannel subChannel = getVideoPlayer().getChannel(channelId);
            if (!isMultiPreview && subChannel != null) {
                subChannel.setStop(true);
            }

            QvPlayerCore core = (QvPlayerCore) getVideoPlayer().getQvPcMap().get(channelId);
            if (core == null) continue;

            if(core.isRecording()){
                hasRecord = true;
                int record_result = core.stopRecordVideo(30);
                String msg;
                // A result of -1000 gets its own message. Any other nonzero result shows the
                // save-failed text with the code appended, e.g. " (-3)".
                if (record_result == -1000) {
                    msg = getString(com.taltalia.core.R.string.play_record_fail_valid);
                } else if (record_result != 0) {
                    msg = getString(com.taltalia.core.R.string.taltalia_key_savefailed) + " (" + record_result + ")";
                } else {
                    msg = getString(com.taltalia.core.R.string.key_record_save_hint);
                }
                getV().showMessage(msg);
                emitter.onNext(channelId);
            }
            stopPlayerCore(core, true);

            // When the view is gone, the privacy and tracking flags of this channel are left as
            // they were.
            if (!isViewAttached() || getV() == null) continue;
            SubChannel channelInfo = (SubChannel) getVideoPlayer().getChannelMap().get(channelId);
            if (channelInfo != null) {
                channelInfo.isPrivacyModeUp = false;
                channelInfo.isPrivacyMode = false;
                channelInfo.isHumanTrackState = -99;
            }
        }
        // Record types are cleared and completion is signalled only after every channel has been
        // visited.
        getVideoPlayer().clearChannelRecordType();
        emitter.onComplete();
    }

    private void _lambda$videoFlipSwitch$32(Device dev, boolean isFlipUpDown, int result) {
        if (result == 0) {
            getV().showMessage(R.string.K11641_Preview_PTZ_ImageRotated);
            // The flip setting is stored on the device only after the device accepts it.
            dev.setScreenFlip(isFlipUpDown);
        } else {
            getV().showResult(result);
        }
    }

    private void _lambda$windowNumChangeSwitch$14(int newWindowNum, int oldWindowNum) {
        getPlayWindow().setWindowNum(newWindowNum, oldWindowNum, false, true, -1);
    }

    /**
     * newFishState is a comma-separated list of flags where entry i belongs to channel number i +
     * 1. For example, "1,0" enables fisheye on channel 1 and disables it on channel 2. Each entry
     * must parse as an integer.
     */
    private void newFishState(String cid, String newFishState) {
        Device device = DeviceManager.getDevice(cid);

        if (device != null) {
            device.setFisheyeDeviceModel(newFishState);
            String[] array = newFishState.split(",");
            List<String> newFishStateList = new ArrayList<>(Arrays.asList(array));

            List<SubChannel> subChannelList = device.getSubChannelList();
            List<Channel> channelList = device.getChannelList();

            for (int i = 0; i < newFishStateList.size(); i++) {
                for (Channel channel : channelList) {
                    if (channel.getChannelNo() == i + 1) {
                        if (Integer.parseInt(newFishStateList.get(i)) == 0) {
                            channel.isFishEyeEnable = false;
                        } else {
                            channel.isFishEyeEnable = true;
                        }
                    }
                }
                for (SubChannel subChannel : subChannelList) {
                    if (subChannel.getId() == i + 1) {
                        if (Integer.parseInt(newFishStateList.get(i)) == 0) {
                            subChannel.isFishEyeEnable = false;
                        } else {
                            subChannel.isFishEyeEnable = true;
                        }
                    }
                }
            }

            // After the flags are updated, only sub-channels accepted by _lambda$newFishState$38
            // are kept for the rebuilt window set.
            List<SubChannel> newSubChannelList = subChannelList.stream()
                    .filter(s -> _lambda$newFishState$38(s))
                    .collect(Collectors.toList());

            Map<Integer, SubChannel> channelMap = getVideoPlayer().getChannelMap();
            // Entries are removed through the iterator so that the map can be emptied while it is
            // being walked. Each window is deleted before its entry goes.
            Iterator<Map.Entry<Integer, SubChannel>> iterator = channelMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, SubChannel> entry = iterator.next();
                int channelId = entry.getKey();
                deleteWindow(channelId);
                iterator.remove();
            }
            // Kept channels are re-keyed from 0 upward in list order. An existing player core at a
            // key is reused, and a new one is created only where none exists.
            for (int i = 0; i < newSubChannelList.size(); i++) {
                SubChannel channel = newSubChannelList.get(i);

                getVideoPlayer().getChannelMap()
                        .put(i, channel);

                if (getVideoPlayer().getQvPc(i) == null) {
                    getVideoPlayer().getQvPcMap().put(i, new QvPlayerCore());
                }
            }
            getV().refreshPreview();

        }
        // This flag is set even when no device matched the id.
        isSetFish = true;

        SdkDeviceCoreHelper.getInstance().queryDeviceList(false,true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<AppComResult<List<Device>>>(this) {
                    @Override
                    public void onCustomNext(@NonNull AppComResult<List<Device>> result) {
                        super.onCustomNext(result);
                    }
                });
        QvOpenSDK.getInstance().setOnDeviceStatusChangeByShadow(new QvOpenSDK.OnDeviceStatusChangeByShadowListener() {
            @Override
            public void onChange(QvMqttDeviceShadowMessage message) {
            }

            @Override
            public void onSubscribe(List<QvMqttDeviceShadowMessage> msgList) {
            }
        });
    }

    /**
     * Cloud devices, and IP devices whose stored value is "true", first ask whether smart light is
     * supported at all. All other devices query the mode directly.
     */
    private void querySmartLight(QvPlayerCore core, SubChannel ch, int globalPos) {
        Device device = DeviceManager.getDevice(ch.getCid());
        if (device != null && (device.isQvCloudDevice()
                || (device.isIpAdd() && QvDeviceBean_Table.getUid(device.getCid()).equals("true")))) {
            getV().showLoading();
            ((PreviewContractQv.Model) getM()).getIsSupportSmartLight(ch,
                    result -> _lambda$querySmartLight$7(core, ch, globalPos, result));
        } else {
            ((PreviewContractQv.Model) getM()).querySmartLightMode(core, ch.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CustomObserver<Pair<Integer, boolean[]>>(this) {
                        @Override
                        public void onCustomNext(Pair<Integer, boolean[]> result) {
                            super.onCustomNext(result);
                            int value = result.first;
                            // Negative values are error codes. -10 means unsupported and also
                            // clears the ability, -2 is a timeout, and anything else is a generic
                            // failure. Only -10 changes the stored ability.
                            if (value < 0) {
                                int strId;
                                switch (value) {
                                    case -10:
                                        strId = R.string.taltalia_key_preview_no_support_smart_light;
                                        ch.getChanAbility().setSmartLight(0);
                                        break;
                                    case -2:
                                        strId = R.string.general_query_timeout;
                                        break;
                                    default:
                                        strId = R.string.general_query_fail;
                                        break;
                                }
                                // The answer arrives asynchronously, so messages are shown only if
                                // the same window is still selected and the view is attached.
                                if (getPlayWindow().getCurrentPosition() == globalPos && isViewAttached()) {
                                    getV().showMessage(strId);
                                }
                                return;
                            }

                            // If all three mode flags are false, the channel is treated the same
                            // as unsupported.
                            if (!result.second[0] && !result.second[1] && !result.second[2]) {
                                ch.getChanAbility().setSmartLight(0);
                                if (getPlayWindow().getCurrentPosition() == globalPos && isViewAttached()) {
                                    getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
                                }
                                return;
                            }

                            // The mode is cached per window and the ability is set even when the
                            // user has moved to another window. Only the menu update depends on
                            // the window still being current.
                            getVideoPlayer().getSmartList().put(globalPos, value);
                            ch.getChanAbility().setSmartLight(1);
                            if (getPlayWindow().getCurrentPosition() == globalPos && isViewAttached()) {
                                supportArr = result.second;
                                // The flags are also stored on the channel, not only in this
                                // presenter.
                                ch.setSupportArr(supportArr);

                                getV().showSmartLightSwitchView(value, result.second);

                                mSecondMenuType = 3;
                                getV().showSecondMenuView(mSecondMenuType, ScreenUtils.isPortrait(getContext()));
                            }
                        }

                        @Override
                        public void onCustomError(Throwable e) {
                            super.onCustomError(e);
                        }
                    });
        }
    }
}
