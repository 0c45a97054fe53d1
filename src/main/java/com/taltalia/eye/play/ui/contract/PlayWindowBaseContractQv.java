/*
 * Declares the shared model-view-presenter contract for screens that show a grid of player
 * windows, each addressed by an int window index. The nested Model, Presenter and View extend the
 * matching QvPlayerCoreBaseContract types. PlaybackContractQv and PreviewContractQv extend these
 * three in turn, so every member added here must be implemented by both screens. Presenter members
 * take or return player objects such as QvPlayerCore, PlayWindow and VideoPlayer. View members
 * take only flags, window indexes and int codes.
 */
package com.taltalia.eye.play.ui.contract;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.entity.PlayStateResponse;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.VideoPlayer;
import com.taltalia.eye.play.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.sdk.qv.contract.QvPlayerCoreBaseContract;

import java.util.concurrent.ConcurrentHashMap;

public interface PlayWindowBaseContractQv {

    /**
     * Both Model additions are synchronous: neither returns an Observable nor takes a listener, so
     * the converted error code comes straight back as the int return value.
     */
    interface Model extends QvPlayerCoreBaseContract.Model {
        void setDeviceCallback(QvPlayerCore qvPlayerCore, QvPlayerCore.DeviceCallBackImp deviceCallBackImp);
        int convertHangUpTypeToPlayStateError(int hangUpType);
    }

    interface Presenter extends QvPlayerCoreBaseContract.Presenter {
        boolean getIsChangeScreen(); // 是否执行了横竖屏切换
        void setIsChangeScreen(boolean isChangeScreen); // 设置是否执行了横竖屏切换
        PlayWindow getPlayWindow(); // 获取播放视图对象
        /**
         * The two switchPlayMode overloads differ only in the window index, and both return a
         * boolean that a caller can branch on.
         */
        boolean switchPlayMode(int windowIndex,int mode); // 更新某个播放窗口的工作模式
        boolean switchPlayMode(int mode); // 更新所有播放窗口的工作模式
        void updatePlayWindowByState(int windowIndex, int state);
        void refreshPlay(int windowIndex); // 刷新窗口
        void setDevChoiceMode(ChoiceMode mode);
        VideoPlayer getVideoPlayer(); // 获取播放对象
        void recordSwitch(String deviceGuid); // 录像开关
        /**
         * The player map is keyed by Integer, like the int window indexes used throughout, and as
         * a ConcurrentHashMap it accepts no null keys or values.
         */
        void recordSwitchMulti(String deviceGuid, ConcurrentHashMap<Integer, QvPlayerCore> qvPlayerCoreMap);
        void stopRecord(int windowIndex, QvPlayerCore qvPlayer);
        void stopAllRecord();
        void audioSwitch(); // 声音开关

        void startWatchPcPlayStateBackTask(); // 启动心跳检测
        void stopWatchPcPlayStateBackTask(); // 终止心跳检测
        void correctSingleWindowDigitalZoom(PlayStateResponse playStateResponse);
        void setTelephoneStatus(boolean flag);
        boolean isDigitalZoomMode();
        boolean isPtzMode();
        void dealWindowBgLogoState(int windowIndex, int type);
        void dealDeviceHangUp(QvPlayerCore qvPlayer, int errCode);
    }

    /**
     * Most View members pair a window index with a boolean or int, so one call updates one window;
     * members such as showAndHideZoomInfo take no window index at all.
     */
    interface View extends QvPlayerCoreBaseContract.View {
        void showPlayWindowRecordIconView(int windowIndex, boolean isRecord);
        void showPlayWindowAddBtnView(int windowIndex, boolean isShow);
        void showPlayWindowRefreshBtnView(int windowIndex, boolean isShow);
        void showPlayWindowTimerView(int windowIndex, boolean isShow);
        void showPlayWindowProgressBarView(int windowIndex, boolean isShow);
        void showPlayWindowBgLogoView(int windowIndex, int type);
        void showPlayModeSwitchView(int windowIndex, int mode);
        void showAndHideZoomInfo(boolean isShow);
        void enableFluentView(boolean enable);
        void removePhotoViewAttacher();
        void clearPlayView(int windowIndex);
        void showPtzOpenView(boolean isShow);
        void resetZoomInfo();
        void refreshPrivacyModeViewState(boolean openPrivacy);
        void showPrivacyModeView(int windowIndex, boolean isShow);
        void showPlayWindowStateBar(int windowIndex, int playType, int state);
        void updatePlayAdapterParam(boolean isFluent, int windowNum);
        void unbindAllDigitalZoomView();
        void showOrHideAllSvPlayView(boolean openPrivacy);
        /**
         * The only member of this View that returns something: it hands the paging grid widget
         * back to the caller.
         */
        PagedDragDropGrid getPagedGrid();
        void setPagedGridSlip(boolean isSlip);
        void refreshPagedGridView(int currentPage, int allPageCount);
        void showPagedGridCurrentPage(int pageIndex);
        void showAudioSwitchView(boolean isOpenAudio);
        void showMicTalkView(boolean isMicTalking);
        void changeSelectedWindowBg(int windowIndex);
        void showAllStopIconView(boolean isAllStop);//批量停止
        void showRecordSwitchView(int windowIndex, boolean isRecordOpen);
    }

 }
