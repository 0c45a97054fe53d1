/*
 * Implements the player-core presenter on top of a model and view, keeping one current
 * QvPlayerCore in a field. The state queries, the single-picture snapshot, the PTZ commands and
 * the thumbnail all read that field, so setCurrentPc must run before them. Pause and resume act
 * directly on the core passed in, while stop goes through QvPlayerCoreApi. Snapshots run only
 * inside the external-storage permission callback; they write into AppVariate's album path and
 * report back through the view and a CallBackListener.
 */
package com.taltalia.eye.sdk.qv.presenter;

import android.util.Log;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.listener.CallBackListener;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.eye.sdk.qv.base.QvBasePresenter;
import com.taltalia.eye.sdk.qv.contract.QvPlayerCoreBaseContract;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;

import java.util.concurrent.ConcurrentHashMap;

public class QvPlayerCoreBasePresenter<M extends QvPlayerCoreBaseContract.Model, V extends QvPlayerCoreBaseContract.View>extends QvBasePresenter<M,V> implements QvPlayerCoreBaseContract.Presenter {
    /**
     * Null until setCurrentPc is called, and while it is null all three state queries return
     * false.
     */
    protected QvPlayerCore mCurrentPc;
    
    public QvPlayerCoreBasePresenter(M model, V view) {
        super(model, view);
    }

    @Override
    public void pausePlayerCore(QvPlayerCore qvPlayerCore) {
        if (qvPlayerCore != null) {
            qvPlayerCore.pausePlaybackVideo();
        }
    }

    @Override
    public void resumePlayerCore(QvPlayerCore qvPlayerCore) {
        if (qvPlayerCore != null) {
            qvPlayerCore.resumePlaybackVideo();
        }
    }

    @Override
    public void stopPlayerCore(QvPlayerCore qvPlayerCore) {
        QvPlayerCoreApi.stopPlayerCore(qvPlayerCore);
    }

    @Override
    public void stopPlayerCore(QvPlayerCore qvPlayerCore, boolean isNeedNotify) {
        QvPlayerCoreApi.stopPlayerCore(qvPlayerCore, isNeedNotify);
    }

    @Override
    public QvPlayerCore getCurrentPc() {
        return mCurrentPc;
    }

    @Override
    public void setCurrentPc(QvPlayerCore qvPlayerCore) {
        mCurrentPc = qvPlayerCore;
    }

    @Override
    public void snapshotSwitch(String dialogMsg, CallBackListener<String> callback) {
        // Only a playing (4) or paused (6) current core is captured; in any other state nothing
        // happens and the callback is never invoked.
        if (currentPcIsPlaying() || currentPcIsPause()) {
            // The capture runs inside the permission callback, so it happens after the storage
            // grant rather than during this call.
            QvPermissionUtils.externalStorage(((QvPlayerCoreBaseContract.View)getV()).getActivity(), () -> {
                String albumPath = AppVariate.getAlbumPath();
                String fileName = QvPlayerCoreApi.getImageFileName(dialogMsg);
                Log.d("fileName", fileName);
                // The current core is read again inside the callback, so a setCurrentPc in between
                // changes which core is captured; a return of 0 means success.
                int iRet = getCurrentPc().snapShot(albumPath, fileName);
                // Without an attached view neither a message nor a callback is produced, even
                // though the snapshot call has already run.
                if (isViewAttached()) {
                    if (iRet == 0) {
                        ((QvPlayerCoreBaseContract.View)getV()).showMessage(com.taltalia.core.R.string.key_picture_save_hint);
                        callback.onResult(albumPath + fileName);
                    } else {
                        // On failure the save-failed text is shown with the nonzero code appended;
                        // for example, code -1 gives "<text> (-1)".
                        String string = getString(com.taltalia.core.R.string.taltalia_key_savefailed);
                        ((QvPlayerCoreBaseContract.View)getV()).showMessage(string + " (" + iRet + ")");
                    }
                }
            });
        }
    }

    @Override
    public void snapshotSwitchMultiPc(String dialogMsg, ConcurrentHashMap<Integer, QvPlayerCore> playerCoreMap, CallBackListener<String> callback) {
        QvPermissionUtils.externalStorage(((QvPlayerCoreBaseContract.View)getV()).getActivity(), () -> {
            // Set by the first successful snapshot, so later successes reach the callback only
            // when they come from channel 1.
            boolean hasCallBackResult = false;
            String albumPath = AppVariate.getAlbumPath();
            for (QvPlayerCore playerCore : playerCoreMap.values()) {
                // 4: playing, 6: paused
                if (playerCore.getPlayerState() == 4 || playerCore.getPlayerState() == 6) {
                    String fileName = QvPlayerCoreApi.getImageFileName(dialogMsg);
                    int iRet = playerCore.snapShot(albumPath, fileName);
                    if (isViewAttached() && iRet == 0) {
                        // Fires for the first successful core and again for any later success on
                        // channel 1, so one call can invoke the callback more than once; the order
                        // in which the map yields its cores is not fixed.
                        if (playerCore.getChannelNo() == 1 || !hasCallBackResult) {
                            hasCallBackResult = true;
                            ((QvPlayerCoreBaseContract.View)getV()).showMessage(com.taltalia.core.R.string.key_picture_save_hint);
                            callback.onResult(albumPath + fileName);
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean currentPcIsPlaying() {
        if (mCurrentPc == null) {
            return false;
        }
        return mCurrentPc.getPlayerState() == 4;
    }

    @Override
    public boolean currentPcIsPause() {
        if (mCurrentPc == null) {
            return false;
        }
        return mCurrentPc.getPlayerState() == 6;
    }
    
    @Override
    public boolean currentPcIsStop() {
        if (mCurrentPc == null) {
            return false;
        }
        // 5 is the state this presenter treats as stopped.
        return mCurrentPc.getPlayerState() == 5;
    }

    public void executeCloudCommand(byte cmd) {
        // PTZ commands are dropped unless the current core is playing, so a paused core receives
        // nothing.
        if (!currentPcIsPlaying()) {
            return;
        }
        // The step comes from stored preferences, so every command moves by the last saved step.
        int cloudStep = SpUtil.getInstance().getCloudStep();
        LogUtil.i("发送云台命令："+cmd+" ,step: "+cloudStep);
        getCurrentPc().ptzControl(cmd, cloudStep);
    }

    public void execPtzPresetCmd(byte command, int presetPos) {
        if (!currentPcIsPlaying()) {
            return;
        }
        LogUtil.i("发送云台命令：" + command + ",presetPos = " + presetPos);
        // The preset position goes into the same argument that executeCloudCommand fills with the
        // step.
        getCurrentPc().ptzControl(command, presetPos);
    }

    public void thumbnailShot(String fileName){
        // Appends .jpg to the name, so passing "cam1" writes cam1.jpg under AppVariate's thumbnail
        // path; the result code is discarded.
        getCurrentPc().snapShot(AppVariate.getThumbnailPath(), fileName + ".jpg");
    }

}
