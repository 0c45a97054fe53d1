/*
 * Turns the device and file-transfer SDKs' callback calls into what the playback presenter uses.
 * Each search wraps a single SDK callback in an Observable that emits one result and completes.
 * Speed and sound changes run as callables on the subscriber's thread. Picture downloads report
 * through a LoadListener. The state shared across calls is the PicturePlayer, whose per-window
 * play task id decides whether a download still belongs to the current run, and the set of
 * downloads in flight, which onDestroy stops.
 */
package com.taltalia.eye.play.ui.model;

import android.content.Context;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.entity.PicturePlayer;
import com.taltalia.eye.play.entity.SearchFileDaysParam;
import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.eye.play.ui.contract.PlaybackContractQv;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.listener.LoadListener;
import com.taltalia.eye.sdk.qv.entity.Picture;
import com.taltalia.eye.sdk.qv.entity.Video;
import com.taltalia.file.trans.api.IQvFileTransfer;
import com.taltalia.file.trans.api.QvFileTransListener;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvFileTransferSDK;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Model of the playback screen. Searches for recordings, pictures and days with recordings go to
 * the device through QvDeviceSDK and answer on the main thread; pictures are downloaded through the
 * file-transfer SDK into the window's picture cache; speed and sound are set on the player. The
 * speeds offered depend on the kind of device.
 */
public class PlaybackModelQv implements PlaybackContractQv.Model {
    /**
     * Media types handed to QvSearchParam by the searches below; ALL_STREAMS is the stream value
     * of a recording search.
     */
    private static final int MEDIA_RECORDING = 1;
    private static final int MEDIA_PICTURE = 2;
    private static final int ALL_STREAMS = -1;

    /**
     * Lives as long as the model, so downloadPicture checks task ids against the same object that
     * getPicturePlayer hands out.
     */
    private final PicturePlayer picturePlayer = new PicturePlayer();
    /**
     * A concurrent key set lets transfer callbacks remove entries while onDestroy iterates it,
     * without a ConcurrentModificationException.
     */
    private final Set<IQvFileTransfer> pictureDownloads = ConcurrentHashMap.newKeySet();

    @Override
    public Observable<QvResult<QvSearchMedia>> searchVideoFileList(SubChannel subChannel, Video video) {
        SearchParam searchParam = video.getSearchParam();
        QvSearchParam param = searchParam(MEDIA_RECORDING, subChannel, searchParam, ALL_STREAMS);
        // The emitter gets exactly one item, the device's result, and then completes; a failure is
        // not sent as an error, so subscribers must check retSuccess themselves.
        return Observable.create(emitter -> QvDeviceSDK.getInstance().searchRecordFile(subChannel.getCid(), param, result -> {
            QvSearchMedia media = result.getResult();
            // Only a successful, non-null result is tagged with the device id, the search
            // parameters and the stream asked for, so the result carries the query that produced
            // it.
            if (result.retSuccess() && media != null) {
                media.setUid(subChannel.getCid());
                media.setSearchParam(param);
                media.setCurrentStream(searchParam.getStream());
            }
            emitter.onNext(result);
            emitter.onComplete();
        }));
    }

    /** The device's pictures are those it took at its alarms: one per alarm recording of the main stream. */
    @Override
    public Observable<QvResult<QvSearchMedia>> searchPictureFileList(SubChannel subChannel, Picture picture) {
        // Alarm recordings are searched with the picture media type and stream 1; after that, only
        // entries whose stream type is 1 become pictures.
        QvSearchParam param = searchParam(MEDIA_PICTURE, subChannel, picture.getSearchParam(), 1);
        return Observable.create(emitter -> QvDeviceSDK.getInstance().searchAlarmRecordFile(subChannel.getCid(), param, result -> {
            // A failed or empty answer is passed on unchanged, so the caller sees the device's own
            // code.
            if (!result.retSuccess() || result.getResult() == null) {
                emitter.onNext(result);
                emitter.onComplete();
                return;
            }
            List<QvMediaFile> pictures = new ArrayList<>();
            for (QvMediaFile alarm : result.getResult().getFileList()) {
                if (alarm.getStreamType() != 1) {
                    continue;
                }
                // The name joins cid, channel id and the start time with every non-digit removed,
                // so two alarms of a channel with the same start time map to one file, which
                // downloadPicture then finds already cached.
                String name = String.format(Locale.ENGLISH, "%s_%d_%s.jpg", subChannel.getCid(), subChannel.getId(),
                        alarm.getStartTime().parseXml().replaceAll("\\D", ""));
                // Start and end are both the alarm's start time, so each picture stands for a
                // single instant.
                pictures.add(new QvMediaFile(alarm.getStartTime(), alarm.getStartTime(), 1, alarm.getRecordType(), name));
            }
            QvSearchMedia media = new QvSearchMedia();
            media.setUid(subChannel.getCid());
            media.setSearchParam(param);
            media.setMainStreamFileList(pictures);
            media.setCurrentStream(1);
            media.setCount(pictures.size());
            // The rebuilt media is always reported as a success, even when no alarm passed the
            // filter and the list is empty.
            emitter.onNext(new QvResult<>(media));
            emitter.onComplete();
        }));
    }

    /**
     * Used by both searches: the record type and time range come from the screen's SearchParam,
     * the channel number and sub-device code from the SubChannel.
     */
    private static QvSearchParam searchParam(int mediaType, SubChannel subChannel, SearchParam searchParam, int stream) {
        QvSearchParam param = new QvSearchParam(mediaType, searchParam.getRecordType(), stream, subChannel.getId(),
                new QvDateTime(searchParam.getStartTime()), new QvDateTime(searchParam.getEndTime()));
        param.setSubCode(subChannel.getCode());
        return param;
    }

    @Override
    public Observable<Integer> ctrlPlaybackSpeed(QvPlayerCore qvPlayerCore, int ctrl, int value) {
        // A missing player yields -1 as a normal item rather than an error; otherwise the item is
        // the player's own return code.
        return Observable.fromCallable(() -> {
            if (qvPlayerCore == null) {
                return -1;
            }
            return qvPlayerCore.setPlaybackSpeed(ctrl, value);
        });
    }

    /** Sets the direction and speed of the synchronous playback of all the device's channels. */
    @Override
    public Observable<Integer> ctrlPlaybackSpeedMulti(QvPlayerCore qvPlayerCore, int ctrl, int value) {
        return Observable.fromCallable(() -> {
            // The mode is set before the speed on the SDK's synchronous playback task; the
            // callable then returns 0 without reading a result from either call.
            QvDeviceSDK.getInstance().synchronousPlaybackTaskSetPlayBackMode(ctrl);
            QvDeviceSDK.getInstance().synchronousPlaybackTaskSetSpeed(value);
            return 0;
        });
    }

    /**
     * Downloads one picture to the window's picture cache, unless it is there already or the run it
     * belongs to (playTaskId) is no longer the window's current one.
     */
    @Override
    public void downloadPicture(int windowIndex, SubChannel subChannel, QvMediaFile qvMediaFile,
                                int pictureIndex, boolean singlePlay, long playTaskId, LoadListener loadListener) {
        // A stale task id fails at once, before any disk or transfer work, so a picture from an
        // earlier run never reaches the window.
        if (playTaskId != picturePlayer.getPlayTaskId(windowIndex)) {
            loadListener.onFail("picture " + pictureIndex + " belongs to an earlier run");
            return;
        }
        String dir = AppVariate.getDownloadPicPath(subChannel.getCid());
        File file = new File(dir, qvMediaFile.getSaveFileName());
        // An existing non-empty file counts as downloaded and is reported straight away; a
        // zero-length file is fetched again.
        if (file.exists() && file.length() > 0) {
            loadListener.onSuccess(file.getAbsolutePath());
            return;
        }
        // The download query uses the picture media type on stream 1, with the file's own start
        // and end time as the range.
        QvSearchParam param = new QvSearchParam(MEDIA_PICTURE, 255, 1, subChannel.getId(),
                qvMediaFile.getStartTime(), qvMediaFile.getEndTime());
        param.setSubCode(subChannel.getCode());
        IQvFileTransfer transfer = QvFileTransferSDK.getInstance().createDeviceFileDownloader(subChannel.getCid(), dir,
                qvMediaFile.getSaveFileName(), param);
        // Registered before start, so onDestroy can stop it before it reports; the success,
        // failure and stop callbacks each remove it again.
        pictureDownloads.add(transfer);
        transfer.setFileTransListener(new QvFileTransListener() {
            @Override
            public void onSuccess() {
                pictureDownloads.remove(transfer);
                loadListener.onSuccess(file.getAbsolutePath());
            }

            @Override
            public void onTransBitrate(int bytesPerSecond) {
            }

            @Override
            public void onFail(int code) {
                pictureDownloads.remove(transfer);
                loadListener.onFail(code);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
                // A stop is reported to the caller as a failure, so the caller never waits on a
                // download that will not finish.
                pictureDownloads.remove(transfer);
                loadListener.onFail("stopped");
            }

            @Override
            public void onProgress(int progress, int maxProgress) {
            }
        });
        transfer.start();
    }

    @Override
    public SpeedCtrl[] getForwardSpeedCtrlArr() {
        return speeds(1, 1, 2, 4, 8, 16);
    }

    @Override
    public SpeedCtrl[] getForwardSpeedCtrlNoSkipArr() {
        return speeds(1, 1, 2, 4);
    }

    @Override
    public SpeedCtrl[] getRewindSpeedCtrlArr(Context context) {
        return speeds(-1, 1, 2, 4, 8);
    }

    @Override
    public SpeedCtrl[] getForwardSpeedCtrlArrFourIot() {
        return speeds(1, 1, 2, 4);
    }

    @Override
    public SpeedCtrl[] getForwardSpeedCtrlArrMultiIot() {
        return speeds(1, 1, 2, 4, 8);
    }

    @Override
    public SpeedCtrl[] getRewindSpeedCtrlArrFourIot(Context context) {
        return speeds(-1, 1, 2);
    }

    @Override
    public SpeedCtrl[] getRewindSpeedCtrlArrMultiIot(Context context) {
        return speeds(-1, 1, 2, 4);
    }

    /**
     * The first argument is the control type, 1 for the forward lists and -1 for the rewind lists,
     * and the rest are multipliers; for example, speeds(1, 1, 2, 4) gives three forward speeds of
     * 1, 2 and 4. A new array is built on every call.
     */
    private static SpeedCtrl[] speeds(int ctrlType, int... times) {
        SpeedCtrl[] speeds = new SpeedCtrl[times.length];
        for (int i = 0; i < times.length; i++) {
            // The label is the multiplier with an x appended; for example, 8 gives 8x.
            speeds[i] = new SpeedCtrl(ctrlType, times[i], times[i] + "x");
        }
        return speeds;
    }

    @Override
    public PicturePlayer getPicturePlayer() {
        return picturePlayer;
    }

    /** Asks the device for the days of the month with recordings; the answer is one digit a day. */
    @Override
    public void searchRecordFileDays(SearchFileDaysParam param, com.taltalia.publico.common.LoadListener<String> loadListener) {
        // Year and month are zero-padded, so month 3 of year 7 becomes 0007-03.
        String month = String.format(Locale.ENGLISH, "%04d-%02d", param.getYear(), param.getMonth());
        QvDeviceSDK.getInstance().searchRecordDays(param.getDevUid(), month, param.getChannelMask() + 1,
                param.getStreamType(), loadListener);
    }

    @Override
    public void setDeviceCallback(QvPlayerCore qvPlayerCore, QvPlayerCore.DeviceCallBackImp deviceCallBackImp) {
        qvPlayerCore.setDeviceCallBack(deviceCallBackImp);
    }

    /**
     * A hang-up for privacy (15) shows as the privacy state (-996); a hang-up that already is a play
     * error stays one; any other hang-up is a dropped connection (-28), which playback reconnects.
     */
    @Override
    public int convertHangUpTypeToPlayStateError(int hangUpType) {
        if (hangUpType == 15) {
            return -996;
        }
        // Negative codes pass through unchanged: for example, -5 stays -5, while 0 or 3 becomes
        // -28.
        return hangUpType < 0 ? hangUpType : -28;
    }

    @Override
    public Observable<Integer> switchAudio(QvPlayerCore currentPc, boolean isOpenAudio) {
        // A null currentPc throws inside the callable, so it reaches the subscriber as an error
        // rather than as -1 as in ctrlPlaybackSpeed.
        return Observable.fromCallable(() -> isOpenAudio ? currentPc.startListen() : currentPc.stopListen());
    }

    /** Stops the picture downloads still running. */
    @Override
    public void onDestroy() {
        for (IQvFileTransfer transfer : pictureDownloads) {
            transfer.stop();
        }
        // Clearing afterwards drops any transfer whose callback has not yet removed it, so a later
        // onDestroy does not stop it again.
        pictureDownloads.clear();
    }
}
