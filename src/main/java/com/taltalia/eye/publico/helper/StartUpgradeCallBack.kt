package com.taltalia.eye.publico.helper

import com.taltalia.publico.common.QvProgressCallBack
import com.taltalia.publico.common.SimpleLoadListener

import io.flutter.plugin.common.MethodChannel

class StartUpgradeCallBack(
    private val result:MethodChannel.Result,
    private val listener: SimpleLoadListener
): QvProgressCallBack {
    override fun onSuccess() {
        result.success(1)
        listener.onResult(0)
    }

    /**
     * On failure only the listener is told, with the device code; Flutter gets no reply here.
     */
    override fun onFail(code: Int) {
        listener.onResult(code)
    }

    /**
     * Every progress value, not just 100, replies 1 and reports 0.
     */
    override fun onProgress(progress: Int) {
        result.success(1)
        listener.onResult(0)
    }
}
