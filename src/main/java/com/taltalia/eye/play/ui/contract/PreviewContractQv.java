/*
 * Declares the live preview screen's contract on top of PlayWindowBaseContractQv. The Model
 * performs device operations such as PTZ presets, fisheye mode, alarm outputs, talk, smart light
 * and stream changes. The Presenter exposes user actions, many of them as no-argument Switch
 * methods, and several of its members mirror a Model method of the same name without the listener.
 * The View shows dialogs, menus and per-window state. In this file LoadListener means
 * com.taltalia.publico.common.LoadListener, which is not the type the playback contract's simple
 * name refers to.
 */
package com.taltalia.eye.play.ui.contract;

import android.content.Context;
import android.util.Pair;
import android.widget.ImageView;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.entity.ChannelRecordInfo;
import com.taltalia.eye.play.entity.PreviewMenuEnable;
import com.taltalia.eye.play.ui.view.fragment.BottomMenuPanel;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvweb.device.bean.respond.DeviceFishEyeSettingResp;
import com.taltalia.qvweb.device.bean.respond.GetIsSupportSmartLightResp;
import com.taltalia.qvweb.device.bean.respond.GetPTZPresetAllInfo;
import com.taltalia.qvweb.device.entity.NewAlarmOutInfo;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public interface PreviewContractQv {
    /**
     * Model results use three styles. SimpleLoadListener, with no type argument, serves calls such
     * as setPreset. LoadListener<T> is used where a typed value such as List<QvAlarmOut> comes
     * back. Observable is used where an Integer, a Pair or a device response is emitted.
     */
    interface Model extends PlayWindowBaseContractQv.Model {
        void snapThumbnail(SubChannel subChannel, QvPlayerCore qvPlayerCore);
        void setDeviceShareStatus(String deviceGuid, boolean accept, SimpleLoadListener simpleLoadListener);
        /**
         * The plain and New fisheye queries share their parameters and emitted type; only the
         * method name separates them.
         */
        Observable<DeviceFishEyeSettingResp.Body.Content.Channel> queryDeviceFisheyeState(String deviceGuid);
        Observable<DeviceFishEyeSettingResp.Body.Content.Channel> queryDeviceFisheyeStateNew(String deviceGuid);
        /**
         * Emits an Integer and takes both the previous and the current IP string along with the
         * guid.
         */
        Observable<Integer> setDeviceFisheyeState(String guidForCore, int showMode, String lastIP, String currentIP);
        /**
         * LoadListener is imported from com.taltalia.publico.common in this file, so the fully
         * qualified and the simple names here refer to the same type.
         */
        void getPTZPresetAllInfo(String guid, com.taltalia.publico.common.LoadListener<GetPTZPresetAllInfo> loadListener);
        void setAlarmOutConfig(String deviceGuid, int channelNum, QvAlarmOut qvAlarmOut, SimpleLoadListener simpleLoadListener);
        void getAlarmOutConfig(String deviceGuid, int channelNum, com.taltalia.publico.common.LoadListener<List<QvAlarmOut>> loadListener);

        void getPresetList(QvPlayerCore qvPlayerCore, com.taltalia.publico.common.LoadListener<List<PTZPresetBean>> loadListener);
        void setPreset(QvPlayerCore qvPlayerCore, PTZPresetBean ptzPresetBean, SimpleLoadListener simpleLoadListener);
        /**
         * This is the only synchronous preset operation in the Model: it returns a File directly,
         * while listing, setting, adding, updating and deleting presets all report through
         * listeners.
         */
        File getPresetPhoto(QvPlayerCore qvPlayerCore, String path);
        void addPreset(QvPlayerCore qvPlayerCore, PTZPresetBean ptzPresetBean, SimpleLoadListener simpleLoadListener);
        /**
         * Opening talk reports back through the listener, but closeTalkSwitch takes no listener
         * and returns void, so closing gives the caller no completion signal.
         */
        void openTalkSwitch(QvPlayerCore qvPlayerCore, int devCode, boolean isTwoWayVoice, SimpleLoadListener simpleLoadListener);
        void closeTalkSwitch(QvPlayerCore qvPlayerCore);
        /**
         * ctrlCommand is a raw int, and the call neither returns a value nor takes a listener.
         */
        void ptzControl(QvPlayerCore qvPlayerCore, int ctrlCommand);
        void deletePreset(QvPlayerCore qvPlayerCore, List<PTZPresetBean> presetList, SimpleLoadListener simpleLoadListener);
        void setPrivacyModeSwitch(SubChannel subChannel, SimpleLoadListener simpleLoadListener);// 设置隐私开关模式
        void setPtzSpeed(String guidForCore, int ptzSpeed, SimpleLoadListener simpleLoadListener);
        void setScreenFlipState(String guidForCore, int flipFlag, SimpleLoadListener simpleLoadListener);
        void setNewAlarmOutConfig(String deviceGuid, int alarmOutType, int track, int alarmOutState, String alarmOutName, SimpleLoadListener listener);
        void ptzReSet(String deviceGuid, int channelNum, SimpleLoadListener simpleLoadListener);
        void setPreviewStrategy(QvPlayerCore qvPlayerCore, int mode);
        void getIsSupportSmartLight(SubChannel subChannel, com.taltalia.publico.common.LoadListener<GetIsSupportSmartLightResp> loadListener);
        Observable<Integer> modifySmartLightMode(QvPlayerCore qvPlayerCore, int mode, int sceneNo);
        Observable<Integer> querySmartLightEnable(QvPlayerCore qvPlayerCore, int channelNo, int index);
        /**
         * The emitted Pair of Integer and boolean[] matches the argument types of
         * View.showSmartLightSwitchView(int, boolean[]).
         */
        Observable<Pair<Integer, boolean[]>> querySmartLightMode(QvPlayerCore qvPlayerCore, int index);
        void getNewAlarmOutConfig(SubChannel subChannel, com.taltalia.publico.common.LoadListener<NewAlarmOutInfo> loadListener);
        void upDatePreset(String deviceGuidForCore, int channelNo, String ptzPresetRemark, int ptzPresetIndex, SimpleLoadListener simpleLoadListener);
        Observable<Integer> queryChannelType(QvPlayerCore qvPlayerCore, SubChannel subChannel, Device currentDevice);
        /**
         * Takes the whole multi-player map keyed by Integer plus a running window count, rather
         * than a single player.
         */
        void updatePlayViewMode(ConcurrentHashMap<Integer, QvPlayerCore> multiPlayerMap, int runningWindowNum);
        Observable<AppComResult<List<Device>>> queryDeviceList();

        Observable<Integer> modifyStream(QvPlayerCore qvPlayerCore, int stream);
    }

    /**
     * Most Presenter members take no listener. addPreset, setPreset, deletePreset, ptzReSet and
     * setDeviceShareStatus match Model methods with the SimpleLoadListener dropped, and
     * setDeviceFisheyeState matches one with its Observable result dropped. deletePresetNew and
     * updatePresetGuard are the exceptions that still take a SimpleLoadListener.
     */
    interface Presenter extends PlayWindowBaseContractQv.Presenter {
        void addPreset(QvPlayerCore qvPlayerCore, PTZPresetBean ptzPresetBean);
        void addPresetAndUpdate(QvPlayerCore qvPlayerCore, PTZPresetBean ptzPresetBean);
        void alarmOutputSwitch();
        void alarmVoiceLightSwitch();
        void allPlaySwitch();
        void allStopSwitch(boolean isAllStop, boolean isContinuePlay);
        void clearAllView();
        void clickPlayWindow(int windowIndex, int clickX, int clickY);
        void closePtzModeSwitch();
        void collectSwitch();
        void correctSmartLightBackground();
        void correctSubMenuState(boolean isShow);
        void corridorModeSwitch();
        void deletePreset(QvPlayerCore qvPlayerCore, List<PTZPresetBean> presetList);
        void deletePresetNew(QvPlayerCore qvPlayerCore, List<PTZPresetBean> presetList, SimpleLoadListener simpleLoadListener);
        void deleteWindow(int windowIndex);
        void faceMenuSwitch();
        PreviewMenuEnable getBottomMenuEnableState();
        void getPTZPresetAllInfo(QvPlayerCore qvPlayerCore, int channelNo);
        void getPresetList(QvPlayerCore qvPlayerCore);
        File getPresetPhoto(QvPlayerCore qvPlayerCore);
        int getSecondMenuType();
        void humanTrackSwitch();
        /**
         * openTalk has a one-argument form and a form that puts isTwoWayVoice before devCode,
         * whereas the Model's openTalkSwitch takes the same flag after devCode.
         */
        void openTalk(int devCode);
        void openTalk(boolean isTwoWayVoice, int devCode);
        void openTalkFourIot(int devCode);
        void preConnect();
        void preparePcList(int windowIndex);
        void previewJumpPlaybackSwitch();
        /**
         * The overload that takes a ConcurrentHashMap of SubChannel keyed by Integer uses the same
         * map type that View.showJumpPlaybackMultipleChannel receives.
         */
        void previewJumpPlaybackSwitchChannel();
        void previewJumpPlaybackSwitchChannel(ConcurrentHashMap<Integer, SubChannel> playSubChannelMap);
        void privacyModeSwitch();
        void ptzControl(QvPlayerCore qvPlayerCore, int ctrlCommand);
        void ptzModeSwitch();
        void ptzReSet(String deviceGuid, int channelNum);
        void queryDeviceFisheyeState(String deviceGuid);
        void queryDeviceFisheyeStateIpAdd(String ipAdd);
        void queryDeviceList();
        void refreshDevListAndCheckNewShare();
        /**
         * Pairs with saveCurrPreviewStateMessage below; neither of them takes arguments or returns
         * a value.
         */
        void restoreLastPreviewStateMessage();
        void restoreWindowNumSwitchMenu();
        void saveCurrPreviewStateMessage();
        void setAlarmOutConfig(QvAlarmOut qvAlarmOut);
        void setDeviceFisheyeState(String guidForCore, int showMode, String lastIP, String currentIP);
        void setDeviceShareStatus(String deviceGuid, boolean accept);
        /**
         * The two alarm output setters take the Channel and LocalChannel nested types of
         * NewAlarmOutInfo, the type that Model.getNewAlarmOutConfig delivers to its listener.
         */
        void setNewAlarmOutConfig(NewAlarmOutInfo.Channel channel);
        void setNewNvrAlarmOutConfig(NewAlarmOutInfo.LocalChannel localChannel);
        /**
         * Adds a boolean flag that the playback contract's setPlayParams does not have, so the two
         * screens' signatures differ.
         */
        void setPlayParams(int windowIndex, QvPlayerCore qvPlayerCore, SubChannel subChannel, boolean flag);
        void setPreset(QvPlayerCore qvPlayerCore, PTZPresetBean ptzPresetBean);
        void setPtzSpeed(int ptzSpeed);
        void setSecondMenuType(int secondMenuType);
        void shareCancel(String deviceGuid);
        void smartLightMenuSwitch();
        void smartLightSwitch(int index);
        void startPlay();
        void startReConnectThread(int windowIndex, QvPlayerCore qvPlayer, SubChannel subChannel);
        void stopAll(boolean isAllStop, boolean isContinuePlay);
        void streamMenuSwitch();
        void streamSwitch(int streamType);
        void swapWindow(int fromIndex, int toIndex);
        void switchPlaybackMode(QvPlayerCore qvPlayerCore);
        void talkSwitch();
        void updateDevRecordState(ChannelRecordInfo channelRecordInfo);
        void updateDeviceInfo(MessageDeviceChangeEvent messageDeviceChangeEvent);
        void updatePresetGuard(String deviceGuid, PTZPresetBean ptzPresetBean, int guardType, SimpleLoadListener simpleLoadListener);
        void updatePresetThumbnail(QvPlayerCore qvPlayerCore, PTZPresetBean ptzPresetBean);
        void videoFlipSwitch();
        /**
         * windowNumChangeSwitch has a no-argument form and a form that takes windowNum.
         */
        void windowNumChangeSwitch();
        void windowNumChangeSwitch(int windowNum);
    }

    /**
     * The View adds preview dialogs, menus and device list states. setPlayViewLayout,
     * changeWindowNum, setLongClickEnable, showZoomSizeView and showZoomSwitchView repeat
     * signatures that the playback View also declares, because the base View has none of them.
     */
    interface View extends PlayWindowBaseContractQv.View {
        /**
         * Takes a boxed Boolean, as do showHumanTrackMenuView, showPrivacyModeMenuView,
         * showFishEyeEnable and showLightAndVoice, so null can be passed, and unboxing that null
         * throws NullPointerException. showCorridorModeSwitchView and showPtzModeSwitchView take a
         * primitive boolean instead.
         */
        void setLongClickEnable(Boolean isLongClickEnable);
        void showSelectedDeviceBgView(int windowIndex);
        void showCalibrationDialog();
        void showFaceMenuPopView();
        void backToLastWindowNum();
        ImageView setPlayViewLayout(int windowIndex);
        void changeWindowNum(int preWindowNum);
        void showJumpPlayback(SubChannel item, boolean isTalking);
        void showStreamSwitchView(int streamType);
        void changeTopDevBgColor(SubChannel subChannel);
        void showHumanTrackMenuView(Boolean isSupport);
        void refreshHumanTrackViewState(boolean isOpen);
        void showPrivacyModeMenuView(Boolean isSupport);
        void showCorridorModeSwitchView(boolean isSupport);
        void showPtzModeSwitchView(boolean isSupport);
        /**
         * switchPtzModeView exists both with and without an explicit isPtzMode argument.
         */
        void switchPtzModeView();
        void switchPtzModeView(boolean isPtzMode);
        void switchPlaybackMode(boolean isTalking);
        void showJumpPlaybackMultipleChannel(ConcurrentHashMap<Integer, SubChannel> playSubChannelMap, boolean isTalking);
        void showFlipImageView(boolean isNeedShow);
        void refreshFlipImageViewState(boolean isNeedShow);

        void showAddPresetDialog(QvPlayerCore qvPlayerCore);
        void showUpdatePresetDialog(String deviceGuid, PTZPresetBean ptzPresetBean);

        /**
         * The New variants of the preset list and delete views sit beside the older ones;
         * showNewPresetList also takes currentPage and allPageCount.
         */
        void showPresetDelete(QvPlayerCore qvPlayerCore, List<PTZPresetBean> presetList);
        void showPresetDeleteNew(QvPlayerCore qvPlayerCore, List<PTZPresetBean> presetList);

        void showPresetList(QvPlayerCore qvPlayerCore, List<PTZPresetBean> presetList);
        void showPresetDataChange();
        void showPTZPresetAllInfoDialog(QvPlayerCore qvPlayerCore);
        void showRefreshPresetList(PTZPresetBean presetBean);
        void jumpToSelectChannelView(ChoiceMode choiceMode);
        void jumpToSelectFaceDatabaseView(int selectType);
        void jumpToFaceDatabaseListView();
        void setRealtimeOrFluentStatus(boolean isNotFluent);
        /**
         * Loading, succeed and failed states for the device list, whose Model source is
         * queryDeviceList emitting AppComResult<List<Device>>.
         */
        void showTopDeviceListLoading();
        void showGetTopDeviceListSucceed(List<Device> deviceList);
        void showGetTopDeviceListFailed();
        void refreshModifyPreview(String ownerGuid);
        void setRedBlueLightStatus(HashMap<Integer, Integer> redBlueLightMap);
        void showFishEyeEnable(Boolean isSupport);
        void showFishEyeView(DeviceFishEyeSettingResp.Body.Content.Channel content);
        void showAlarmOutConfigDialog(List<QvAlarmOut> qvAlarmOutList);
        void showPTZControlLoading(boolean isNeedShow);
        void showOrHidePreset(boolean isShow);
        void showTalkSwitchView(boolean isTalking);
        void showPageIndicatorView(int currentPage, int allPageCount);
        void showNoSupportZeroChannelView();
        void showAllStopSwitchView(boolean isAllStop);
        /**
         * The overload with boolean[] takes the same array type that Model.querySmartLightMode
         * emits in its Pair.
         */
        void showSmartLightSwitchView(int currIndex);
        void showSmartLightSwitchView(int currIndex, boolean[] isSupportArr);
        void refreshPreview();
        void refreshMenuWindowNum(int windowNum);
        void showWindowMenuView(boolean isMenuVisible);
        void jumpToSelectFavoriteChannelView();
        void showTalkDevTypeSelectPopView();
        void showTalkTimeSwitchView(boolean isTalkingNotTwoWay);

        void showOrEnableGuardPosition(boolean isSupportGuardPosition, PTZPresetBean selectPresetBean);

        void showNewPresetList(QvPlayerCore qvPlayerCore, List<PTZPresetBean> presetList, int currentPage, int allPageCount);

        void showNewAlarmOutConfigDialog(NewAlarmOutInfo alarmOutInfo);

        void showalarmVoiceLightSwitchView();

        void showLightAndVoice(Boolean isSupport);

        void showFrameRateView(int frameRate);

        @Deprecated
        void showFrameRateView(int frameRate, int channelNo);

        /**
         * Receives a Context explicitly, unlike every other member of this View and the base View.
         */
        void showWaitAcceptShareDialog(Context context, Device device);

        /**
         * Along with getPagedGrid and setPlayViewLayout, one of the few View members that hand an
         * object back to the caller.
         */
        BottomMenuPanel getBottomMenu();

        /**
         * Redeclares the base View's showAudioSwitchView with the same signature, so the contract
         * stays unchanged.
         */
        @Override
        void showAudioSwitchView(boolean isOpenAudio);

        /**
         * PreviewMenuEnable is the type that Presenter.getBottomMenuEnableState returns.
         */
        void showBottomMenuEnableState(PreviewMenuEnable previewMenuEnable);

        /**
         * secondMenuType is the same int that the Presenter's getSecondMenuType and
         * setSecondMenuType carry.
         */
        void showSecondMenuView(int secondMenuType, boolean isShow);

        void showZoomSizeView(String value, boolean isShow);

        void showZoomSwitchView(int windowIndex, boolean isShow);

    }
}
