/*
 * ViewModel for a device's alarm-region screen: it runs a live preview and saves the region grid.
 * initData builds a play core for the device uid and channel and hooks its play-status, hang-up
 * and info-change callbacks, which post to playState and previewState. It must run before play, or
 * core stays null and every core call does nothing. play starts or stops the core, guarded by
 * isShow. save writes the region to the repository and updates the cached config only after the
 * write succeeds.
 */
package com.taltalia.eye.device.config.ui.ktx.alarmSetting.regionSetting

import androidx.lifecycle.MutableLiveData
import com.taltalia.common.base.logI
import com.taltalia.core.QvPlayerCore
import com.taltalia.eye.device.config.model.DeviceManageVariates
import com.taltalia.eye.device.config.model.repository.DeviceConfigRepository
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.publico.helper.FlutterMethodCallHandler
import com.taltalia.openapi.QvOpenSDK
import com.taltalia.qvmvvm.core.base.retSuccess
import com.taltalia.qvplayer.view.MyGLSurfaceView
import com.taltalia.qvweb.device.entity.QvAlarmMotionDetectionVInfo

class DeviceAlarmRegionViewModel(private val repository: DeviceConfigRepository) :
    BaseDeviceViewModel() {
    /**
     * Tracks whether the preview is meant to be running; play returns early when asked for the
     * state it already has.
     */
    var isShow = false
    var core: QvPlayerCore? = null
    val playState = MutableLiveData<Int>()
    val previewState = MutableLiveData<Int>()
    val saveState = MutableLiveData<Boolean>()


    private fun showPreviewStatus(status: Int) {
        logI("$status", "show status")
        // While hidden, ignore these play states
        if (!isShow) {
            // While hidden, these states are dropped, so a late loading or playing callback after
            // a stop cannot overwrite the stopped status.
            if (status == 2
                || status == 19
                || status == 4
                || status == 5
            ) {
                return
            }
        }
        previewState.postValue(status)
    }

    fun initData(view: MyGLSurfaceView, channelId: String) {
        // channelId must be numeric; toInt throws NumberFormatException otherwise.
        core = QvOpenSDK.getInstance().createPlayCore(uid, channelId.toInt())
        core?.setPlayView(view)
        core?.setPreConnectTalkConnect(false)

        core?.setPlayStatusListener({ state ->
            logI("$state", "preview status")
            // State 0 is not shown on previewState, but it still reaches the else branch below,
            // which posts STOP and stops playback.
            if (state != 0) {
                showPreviewStatus(state)
            }

            when (state) {
                2,
                19 -> {
                    playState.postValue(PLAY_STATE_LOADING)
                }

                4 -> {
                    playState.postValue(PLAY_STATE_PLAYING)
                }

                else -> {
                    playState.postValue(PLAY_STATE_STOP)
                    play(false)
                    when (state) {
                        -37 -> showPreviewStatus(-37)
                        // -27 is shown with status 103
                        -27 -> showPreviewStatus(103)
                        else -> showPreviewStatus(state)
                    }
                }
            }
        }, true)

        // Every hang-up stops the preview; only types 0, 1 and 6 also post a status.
        core?.setDeviceCallBack(object : QvPlayerCore.DeviceCallBackImp() {
            override fun onDeviceHangUp(type: Int) {
                super.onDeviceHangUp(type)
                logI("type: $type", "onDeviceHangUp")
                play(false)

                // Map the hang-up type to a preview status
                if (type == 0) {
                    showPreviewStatus(100)
                } else if (type == 1) {
                    showPreviewStatus(103)
                } else if (type == 6) {
                    showPreviewStatus(104)
                }
            }
        })

        // Any device info change stops the preview.
        core?.setDeviceInfoChangeListener {
            logI("info change")
            play(false)
            launch {
            }
        }
    }

    /**
     * The core is stopped before it is released.
     */
    override fun onCleared() {
        super.onCleared()
        core?.stop()
        core?.release()
    }

    companion object {
        const val PLAY_STATE_LOADING = 0
        const val PLAY_STATE_PLAYING = 1
        const val PLAY_STATE_STOP = 2
    }

    override fun retry() {

    }

    fun play(start: Boolean) {
        if (start == isShow) {
            return
        }
        isShow = start
        logI("is start: $isShow")
        // The start or stop marker is posted before the core call, so it comes ahead of the play
        // states that call produces.
        showPreviewStatus(if (isShow) -101 else -100)
        if (start) {
            core?.startPlay()
        } else {
            core?.stop()
        }
    }

    /**
     * Picks the cached config by isFlutter; if that config is null, nothing is sent and saveState
     * is never posted.
     */
    fun save(data: Array<IntArray>, isFlutter: Boolean = false) {

        if (isFlutter) {
            val alarmInfo = FlutterMethodCallHandler.getInstance().alarmInfo
            if (alarmInfo != null) {
                setInfo({
                    // The region goes on a newInstance copy, so the cached config changes only in
                    // the success block below.
                    repository.setAlarmConfig(uid, alarmInfo.newInstance().apply {
                        region?.data = data
                    })
                }) {
                    alarmInfo.region?.data = data
                    saveState.postValue(true)
                }
            }
        } else {
            val alarmConfig = DeviceManageVariates.alarmConfig
            if (alarmConfig != null) {
                setInfo({
                    repository.setAlarmConfig(uid, alarmConfig.newInstance().apply {
                        region?.data = data
                    })
                }) {
                    alarmConfig.region?.data = data
                    saveState.postValue(true)
                }
            }
        }
    }


    /**
     * The result is shown whether or not it succeeded; saveState is posted only on success.
     */
    fun saveAlarmMotionDetectionContentSupportMutex(info: QvAlarmMotionDetectionVInfo) {
        launch {
            val ret = repository.setAlarmMotionDetectionContentSupportMutex(uid, info)
            showResult(ret)
            if (ret.retSuccess()) {
                saveState.postValue(true)
            }
        }
    }
}
