/*
 * Groups the View, Model and Presenter interfaces for a screen that drives QvPlayerCore instances.
 * The presenter pauses, resumes, stops and snapshots cores and tracks one current core, while the
 * model exposes an audio switch as an Observable. A presenter implementation is parameterised by a
 * Model and a View of this contract.
 */
package com.taltalia.eye.sdk.qv.contract;

import androidx.annotation.NonNull;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.publico.listener.CallBackListener;

import io.reactivex.Observable;

import java.util.concurrent.ConcurrentHashMap;

public interface QvPlayerCoreBaseContract {
    /**
     * Declares no members of its own, so anything the presenter calls on it, such as getActivity
     * and showMessage, must come from IView.
     */
    interface View extends IView {
        
    }
    
    interface Model extends IModel {
        /**
         * Opens or closes audio on the given core depending on isOpenAudio, and reports the
         * outcome as Integer values on the returned stream.
         */
        Observable<Integer> switchAudio(@NonNull QvPlayerCore currentPc, boolean isOpenAudio);
    }
    
    /**
     * The single-picture snapshot and the three state queries act on the core stored through
     * setCurrentPc, while the multi-picture snapshot takes its cores as a map argument.
     */
    interface Presenter extends IPresenter{
        /**
         * 暂停视频预览
         * @param qvPlayerCore playerCore对象
         */
        void pausePlayerCore(QvPlayerCore qvPlayerCore);
        
        /**
         * 恢复视频预览
         * @param qvPlayerCore playerCore对象
         */
        void resumePlayerCore(QvPlayerCore qvPlayerCore);
        
        /**
         * 关闭视频预览
         * @param qvPlayerCore playerCore对象
         */
        void stopPlayerCore(QvPlayerCore qvPlayerCore);
        
        /**
         * 关闭视频预览
         * @param qvPlayerCore playerCore对象
         * @param isNeedNotify 是否通知状态回调
         */
        void stopPlayerCore(QvPlayerCore qvPlayerCore, boolean isNeedNotify);
        
        /**
         * 获取当前的playerCore
         */
        QvPlayerCore getCurrentPc();
        
        /**
         * 设置当前的playerCore
         * @param qvPlayerCore playerCore对象
         */
        void setCurrentPc(QvPlayerCore qvPlayerCore);
        
        /**
         * 设备帧数据-拍照（单画面）
         * @param dialogMsg 用于生成图片文件名
         * @param callback 拍照完成回调
         */
        void snapshotSwitch(String dialogMsg, CallBackListener<String> callback);
        
        /**
         * 设备帧数据-拍照（多画面）
         * @param dialogMsg 用于生成图片文件名
         * @param callback 拍照完成回调
         */
        void snapshotSwitchMultiPc(String dialogMsg, ConcurrentHashMap<Integer, QvPlayerCore> playerCoreMap, CallBackListener<String> callback);
        
        /**
         * 当前播放窗口是否处于播放状态
         */
        boolean currentPcIsPlaying();
        
        /**
         * 当前播放窗口是否处于暂停状态
         */
        boolean currentPcIsPause();
        
        /**
         * 当前播放窗口是否处于停止状态
         */
        boolean currentPcIsStop();
    }
}
