package com.taltalia.eye.play.ui.presenter;
import android.text.TextUtils;
import android.util.Pair;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.device.add.entity.DeviceQrCodeV2;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.ui.contract.PreviewContractQv;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.eye.publico.util.FileUtil;
import com.taltalia.eye.publico.util.ListUtils;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.util.ToastUtils;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.QvGsonUtil;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvweb.device.bean.respond.GetIsSupportSmartLightResp;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetAllInfo;
import com.taltalia.qvweb.device.entity.NewAlarmOutInfo;
import com.taltalia.shadow.QvMqttDeviceShadowMessage;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.ArrayList;
import java.util.List;

/**
 * Result handlers for the preview screen. Most return early when the view is detached, because
 * replies can arrive after the screen is gone.
 */
public class PreviewPresenterQv extends PlayWindowBasePresenterQv<PreviewContractQv.Model, PreviewContractQv.View> implements PreviewContractQv.Presenter {

    private QvObservable qvObservable;

    /**
     * Replaced with the smart light query's support flags only when that query's window is still
     * current.
     */
    private boolean[] supportArr = new boolean[3];
    /**
     * Set when an alarm-output query times out, so the reply that arrives late is dropped instead
     * of opening a dialog. The handler that drops it clears the flag, so only one late reply is
     * skipped.
     */
    private boolean jumpAlarmOutConfig = false;

    /**
     * Non-IoT channels never show human tracking. For IoT channels it shows only when the cached
     * state is 0.
     */
    private Boolean getDeviceShowHumanTrack(SubChannel sub) {
        if (!sub.isIotDevice()) {
            return false;
        }
        // -99 means the state has not been decided yet. Only a stored "cid_id" entry, for example
        // "X1_3" for cid X1 and id 3, moves it to 0. Without a match it stays -99, and the stored
        // list is read again on every call.
        if (sub.isSupportHumanTrackState == -99) {
            List<String> stringToListData = ListUtils.getStringToListData(SpUtil.getInstance().getShowHumanTrackDevice());
            String mixCidAndId = sub.getCid() + "_" + sub.getId();
            if (stringToListData.contains(mixCidAndId)) {
                sub.isSupportHumanTrackState = 0;
            }
        }
        return sub.isSupportHumanTrackState == 0;
    }

    private void onAddPresetListResult(QvResult result) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        if (result.retSuccess()) {
            List<QvPTZPresetInfo> list = (List<QvPTZPresetInfo>) result.getResult();
            // Fewer than 32 presets means the -1 was a plain failure. At 32 or more, the device's
            // preset limit is the reported reason.
            if (list.size() < 32) {
                getV().showResult(-1);
            } else {
                getV().showMessage(R.string.key_preset_count_max_hint);
            }
        } else {
            getV().showResult(result.getCode());
        }
    }

    private void onAddPresetSaved(QvPlayerCore currentPc, int saveResultCode) {
        if (!isViewAttached()) return;
        if (saveResultCode == 0) {
            getV().hideLoading();
            getV().showMessage(R.string.taltalia_key_savesuccessfully);
        } else if (saveResultCode == -1) {
            getM().getPresetList(currentPc, result -> onAddPresetListResult(result));
        } else {
            getV().hideLoading();
            getV().showResult(saveResultCode);
        }
    }

    private void onAddPresetAndUpdateListResult(QvResult result) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        if (result.retSuccess()) {
            List<QvPTZPresetInfo> list = (List<QvPTZPresetInfo>) result.getResult();
            // Fewer than 32 presets means the -1 was a plain failure. At 32 or more, the device's
            // preset limit is the reported reason.
            if (list.size() < 32) {
                getV().showResult(-1);
            } else {
                getV().showMessage(R.string.key_preset_count_max_hint);
            }
        } else {
            getV().showResult(result.getCode());
        }
    }

    private void onAddPresetAndUpdateSaved(PTZPresetBean ptzPresetBean, QvPlayerCore currentPc, int saveResultCode) {
        if (!isViewAttached()) return;
        if (saveResultCode == 0) {
            getV().hideLoading();
            // 设置预置位
            if (ptzPresetBean.isGuard) {
                getM().upDatePreset(currentPc.getCid(), Integer.parseInt(ptzPresetBean.getPresetId()), ptzPresetBean.getPresetName(), 1, new SimpleLoadListener() {
                    @Override
                    public void onResult(int resultCode) {
                        getV().showMessage(R.string.general_setup_succeed);
                        SubChannel subChannel = (SubChannel) getVideoPlayer().getChannelMap().get(getPlayWindow().getCurrentPosition());
                        if (subChannel != null) {
                            subChannel.presetBean = ptzPresetBean;
                        }
                    }
                });
            }
            getV().showMessage(R.string.taltalia_key_savesuccessfully);
        } else if (saveResultCode == -1) {
            getM().getPresetList(currentPc, result -> onAddPresetAndUpdateListResult(result));
        } else {
            getV().hideLoading();
            getV().showResult(saveResultCode);
        }
    }

    /**
     * Relies on Channel equality as defined by Channel.
     */
    private static boolean isChannelNotInList(List list, Channel channel) {
        return !list.contains(channel);
    }

    private void onAlarmOutputQueryLegacyResult(Device device, QvResult result) {
        if (isViewAttached() && !jumpAlarmOutConfig) {
            qvObservable.stop();
            getV().hideLoading();
            if (result.getCode() == 0 && ((List<QvAlarmOut>) result.getResult()).size() > 0) {
                // 支持报警输出接口，展示输出选择对话框
                if (result.getResult() != null && (((List<QvAlarmOut>) result.getResult()).size() > 0)) {
                    List<QvAlarmOut> list = correctAlarmOutList(getContext(), (List<QvAlarmOut>) result.getResult());
                    getV().showAlarmOutConfigDialog(list);
                } else {
                    // 不支持报警输出接口，展示提示对话框
                    getV().showMessage(R.string.taltalia_key_preview_no_support_alarm_output);
                }
            } else {
                // 1. 命令失败；2. 设备未硬件支持，设备返回空接口数据
                if (device.isHsCloudDevice()) {
                    getV().showMessage(R.string.taltalia_key_preview_no_support_alarm_output);
                } else {
                    getV().showMessage(R.string.general_query_fail);
                }
            }
        } else {
            // A reply ignored here, whether from a late arrival or a detached view, clears the
            // flag so the next query is handled normally.
            jumpAlarmOutConfig = false;
        }
    }

    private void onAlarmOutputQueryResult(Device device, QvResult result) {
        getV().hideLoading();
        if (isViewAttached() && !jumpAlarmOutConfig) {
            if (result.getCode() == 0) {
                // 支持报警输出接口，展示输出选择对话框
                if (result.getResult() != null && (((NewAlarmOutInfo) result.getResult()).localChannelList != null
                        || ((NewAlarmOutInfo) result.getResult()).channelList != null)) {
                    if (TextUtils.isEmpty(((NewAlarmOutInfo) result.getResult()).channelName)) {
                        ((NewAlarmOutInfo) result.getResult()).channelName = device.getDeviceName();
                    }
                    // An empty channel name is filled with the device name before the dialog is
                    // shown.
                    getV().showNewAlarmOutConfigDialog((NewAlarmOutInfo) result.getResult());
                } else {
                    getV().showMessage(R.string.general_query_fail);
                }
            } else {
                // 1. 命令失败；2. 设备未硬件支持，设备返回空接口数据
                if (device.isHsCloudDevice()) {
                    getV().showMessage(R.string.taltalia_key_preview_no_support_alarm_output);
                } else {
                    getV().showMessage(R.string.general_query_fail);
                }
            }
        } else {
            // A reply ignored here, whether from a late arrival or a detached view, clears the
            // flag so the next query is handled normally.
            jumpAlarmOutConfig = false;
        }
    }

    /**
     * Runs when the alarm-output query times out. Setting the flag makes the next result callback
     * discard its reply and reset the flag.
     */
    private void onAlarmOutputTimeout() {
        getV().hideLoading();
        ToastUtils.showS(getString(R.string.general_query_timeout));
        jumpAlarmOutConfig = true;
    }

    private void resetChildDoubleTap() {
        getV().getPagedGrid().setChildDoubleTap(false);
    }

    /**
     * A failed query and an unsupported reply both record smart light as 0 on the channel.
     */
    private void onSmartLightSupportResult(QvPlayerCore currentPc, SubChannel subChannel, int currentPosition, QvResult result) {
        if (result.retSuccess()) {
            if (result.getResult() != null && ((GetIsSupportSmartLightResp) result.getResult()).getBody() != null
                    && ((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent() != null
                    && ((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent().getChannel() != null
                    && ((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent().getChannel().getImageSetting() != null
                    && ((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent().getChannel().getImageSetting().getAbility() != null
                    && ((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent().getChannel().getImageSetting().getAbility().getSmartlight() != null) {
                // Only "1" counts as support. If any part of the reply chain above is null,
                // nothing is shown and the ability flag is left unchanged.
                if (Integer.parseInt(((GetIsSupportSmartLightResp) result.getResult()).getBody().getContent().getChannel().getImageSetting().getAbility().getSmartlight()) == 1) {
                    getM().querySmartLightMode(currentPc, subChannel.getId())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CustomObserver<Pair<Integer, boolean[]>>(this, false) {
                                @Override
                                public void onCustomNext(Pair<Integer, boolean[]> integerPair) {
                                    super.onCustomNext(integerPair);
                                    // A non-negative first value is the light mode. It is stored
                                    // per window position even if the user has since moved to
                                    // another window. The view and supportArr change only if that
                                    // window is still current.
                                    if (integerPair.first >= 0) {
                                        int diy = integerPair.first;
                                        getVideoPlayer().getSmartList().put(currentPosition, diy);
                                        subChannel.getChanAbility().setSmartLight(1);
                                        if (getPlayWindow().getCurrentPosition() == currentPosition && isViewAttached()) {
                                            supportArr = integerPair.second;
                                            getV().showSmartLightSwitchView(diy, integerPair.second);
                                        }
                                    } else if (integerPair.first == -10) {
                                        subChannel.getChanAbility().setSmartLight(0);
                                        if (getPlayWindow().getCurrentPosition() == currentPosition && isViewAttached() && getSecondMenuType() == 3) {
                                            getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
                                            smartLightMenuSwitch();
                                        }
                                    }
                                }

                                @Override
                                public void onCustomError(Throwable e) {
                                    super.onCustomError(e);
                                }
                            });
                } else {
                    getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
                    subChannel.getChanAbility().setSmartLight(0);
                }
            }
        } else {
            getV().showMessage(R.string.taltalia_key_preview_no_support_smart_light);
            subChannel.getChanAbility().setSmartLight(0);
        }
    }

    private static boolean isFishEyeEnabled(SubChannel subChannel) {
        return subChannel.isFishEyeEnable;
    }

    private void onDeletePresetResult(QvPlayerCore currentPc, List tempList, int result) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        if (result != 0) {
            getV().showResult(result);
        } else {
            getV().showPresetDelete(currentPc, tempList);
        }
    }

    private void onDeletePresetNewResult(QvPlayerCore currentPc, List presetBeanList, SimpleLoadListener listener, int result) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        if (result != 0) {
            getV().showResult(result);
        } else {
            getV().showPresetDeleteNew(currentPc, presetBeanList);
            // The listener hears only success, always with 0.
            if (listener != null) {
                listener.onResult(0);
            }
        }
    }

    /**
     * Does nothing when the shadow message has no fisheye state. Otherwise the 6-bit state is
     * stored on the device and applied to both the channel and sub-channel lists.
     */
    private static void applyFisheyeChannelState(Device device, QvResult result) {
        String originalQueryState;
        if (result.getResult() != null && result.getResult() != null
                && ((QvMqttDeviceShadowMessage) result.getResult()).getFisheye_chn_state() != null) {
            String fisheyeChnStateFromDevice = ConvertUtils.int2Binary(((QvMqttDeviceShadowMessage) result.getResult()).getFisheye_chn_state(), 6);
            originalQueryState = ConvertUtils.compare2Binary(fisheyeChnStateFromDevice, ConvertUtils.default2Binary(6));
            device.setFisheyeDeviceModel(originalQueryState);
            // Character m of the state string maps to channel number m + 1. '0' disables fisheye
            // and any other digit enables it. For example, "100000" enables channel 1 and disables
            // channels 2 to 6. Channels numbered above the string length are not touched.
            for (int m = 0; m < originalQueryState.length(); m++) {
                String modelIndex = String.valueOf(originalQueryState.charAt(m));
                List<Channel> channelList = device.getChannelList();
                List<SubChannel> subChannelList = device.getSubChannelList();
                // A parse failure is only logged. The loop continues with the next position.
                try {
                    for (Channel channel : channelList) {
                        if (channel.getChannelNo() == (m + 1)) {
                            if (Integer.parseInt(modelIndex) == 0) {
                                channel.isFishEyeEnable = false;
                            } else {
                                channel.isFishEyeEnable = true;
                            }
                        }
                    }
                    for (SubChannel channel : subChannelList) {
                        if (channel.getId() == (m + 1)) {
                            if (Integer.parseInt(modelIndex) == 0) {
                                channel.isFishEyeEnable = false;
                            } else {
                                channel.isFishEyeEnable = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void applyDeviceQrCode(Device device, QvResult result) {
        DeviceQrCodeV2 deviceQrCodeV2 = QvGsonUtil.getInstance().fromJson((String) result.getResult(), DeviceQrCodeV2.class);
        if (deviceQrCodeV2 != null) {
            // The device category follows the model prefix: UVR gives 5, NVR gives 11, anything
            // else gives 6. An unparsable reply leaves the category unchanged.
            if (deviceQrCodeV2.getM().startsWith("UVR")) {
                device.setDeviceCategory(5);
            } else if (deviceQrCodeV2.getM().startsWith("NVR")) {
                device.setDeviceCategory(11);
            } else {
                device.setDeviceCategory(6);
            }
        }
    }

    /**
     * A non-zero code changes nothing.
     */
    private void onDeviceNetWorkCloudResult(Device device, QvResult result) {
        if (result.getCode() == 0) {
            // The reply is space-separated. Its first token is saved as the direct device's
            // address, and only when a direct device exists for this cid.
            String[] split = ((String) result.getResult()).split(" ");
            QvDevice directDevice = QvVariates.getDirectDevice(device.getCid());
            if (directDevice != null) {
                QvDeviceBean_Table.updateIpAddId(directDevice, split[0]);
            }
            // A result starting with "um" marks a device without fisheye support
            if (((String) result.getResult()).startsWith("um")) {
                device.setNotFisheyeDevice(true);
            } else {
                QvDeviceSDK.getInstance().getDeviceNetWorkCloudQrcode(device.getCid(), result1 -> applyDeviceQrCode(device, result1));
            }
            // Runs whether or not the QR-code lookup above has finished, because that lookup is
            // asynchronous.
            queryDeviceFisheyeStateIpAdd(device.getCid());
        }
    }

    private void onPtzPresetAllInfoResult(String vid, QvPlayerCore currentPc, int window, QvResult result) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        if (result.getCode() == 0) {
            List<PTZPresetBean> cloudList = new ArrayList<>();
            PTZPresetBean presetBean = null;
            GetPTZPresetAllInfo listResult = (GetPTZPresetAllInfo) result.getResult();
            for (QvPTZPresetInfo info : listResult.getPresetList()) {
                PTZPresetBean tempBean = new PTZPresetBean(vid, info.getName(), info.getId(), FileUtil.getPresetFilePath(vid, info.getId()));
                // The guard id is compared as a string with each preset id. If no preset matches,
                // presetBean stays null even though a guard id exists.
                if (listResult.getGuardpositionid() != null && info.getId().equals(listResult.getGuardpositionid().toString())) {
                    tempBean.isGuard = true;
                    presetBean = tempBean;
                }
                cloudList.add(tempBean);
            }
            getV().showOrEnableGuardPosition(listResult.getGuardpositionid() != null, presetBean);
            getV().showNewPresetList(currentPc, cloudList,
                    listResult.getGuardpositionid() != null ? listResult.getGuardpositionid() : -1, window);
        } else {
            getV().showResult(result.getCode());
        }
    }

    private void onGetPresetListResult(QvPlayerCore currentPc, QvResult result) {
        if (!isViewAttached()) return;
        getV().showPTZControlLoading(false);
        if (result.getCode() == 0) {
            getV().showPresetList(currentPc, (List) result.getResult());
        } else {
            getV().showResult(result.getCode());
        }
    }

    private void onOpenTalkFourIotResult(SubChannel subChannel, int errorCode) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        switch (errorCode) {
            case 0:
                // On multi-channel IoT devices, listening starts on window 0's player, not the
                // current window's.
                if (subChannel != null && subChannel.getDevice().isMultiFourIotForCategory()) {
                    getVideoPlayer().getQvPc(0).startListen();
                    subChannel.getDevice().isTalking = true;
                }
                getV().showBottomMenuEnableState(getBottomMenuEnableState());
                getV().showTalkSwitchView(true);
                getV().showTalkTimeSwitchView(true);
                break;
            case -27:
                getV().showMessage(R.string.key_preview_talk_busy);
                getV().showBottomMenuEnableState(getBottomMenuEnableState());
                getV().showTalkSwitchView(false);
                // Every failure closes the talk channel and clears the device's talking flag. Only
                // the message differs: -27 shows busy, -125 shows protocol not supported, and any
                // other code shows connect failure.
                getM().closeTalkSwitch(getCurrentPc());
                subChannel.getDevice().isTalking = false;
                break;
            case -125:
                getV().showMessage(R.string.key_preview_talk_protocol_support);
                getV().showBottomMenuEnableState(getBottomMenuEnableState());
                getV().showTalkSwitchView(false);
                getM().closeTalkSwitch(getCurrentPc());
                subChannel.getDevice().isTalking = false;
                break;
            default:
                getV().showMessage(R.string.key_preview_talk_connect_fail_tip);
                getV().showBottomMenuEnableState(getBottomMenuEnableState());
                getV().showTalkSwitchView(false);
                getM().closeTalkSwitch(getCurrentPc());
                subChannel.getDevice().isTalking = false;
                break;
        }
    }

    private void onOpenTalkResult(QvPlayerCore currentPc, int errorCode) {
        if (!isViewAttached()) return;
        getV().hideLoading();
        switch (errorCode) {
            case 0:
                currentPc.startListen();
                getV().showTalkSwitchView(true);
                getV().showTalkTimeSwitchView(true);
                break;
            case -27:
                getV().showMessage(R.string.key_preview_talk_busy);
                break;
            case -125:
                getV().showMessage(R.string.key_preview_talk_protocol_support);
                break;
            default:
                // Only the generic failure closes talk, and only if it is open. -27 and -125 just
                // show their message.
                if (currentPc.isTalking()) {
                    getM().closeTalkSwitch(currentPc);
                    if (isViewAttached()) {
                        getV().showTalkSwitchView(false);
                    }
                }
                getV().showMessage(R.string.key_preview_talk_connect_fail_tip);
                break;
        }
    }

    /**
     * A blocking refresh of every device's online status. The emitted 0 only signals completion.
     */
    private static void loadDeviceOnlineStatus(ObservableEmitter emitter) throws Exception {
        List<Device> deviceList = DeviceManager.getDeviceList();
        DeviceHelper.getInstance().getDeviceListOnlineStatus(deviceList);
        emitter.onNext(0);
        emitter.onComplete();
    }

    private void onPrivacyModeSwitchResult(SubChannel subChannel, int resultCode) {
        getV().hideLoading();
        if (resultCode == 0 && isViewAttached()) {
            // On success both the hang-up and privacy flags are cleared so the preview can be
            // refreshed for this uid. A failure only hides loading.
            subChannel.isVdpHangUp = false;
            subChannel.isPrivacyModeUp = false;
            getV().refreshModifyPreview(subChannel.getUid());
        }
    }

    private void onPtzReSetResult(int result) {
        getV().hideLoading();
        if (!isViewAttached()) return;
        if (result == 0) {
            getV().showMessage(R.string.general_setup_succeed);
        } else {
            getV().showResult(result);
        }
    }
}
