package com.taltalia.eye.publico.helper

import com.taltalia.publico.common.QvProgressCallBack
import com.taltalia.publico.common.SimpleLoadListener

import io.flutter.plugin.common.MethodChannel

class StartUpgradeCallBack(
    private val result:MethodChannel.Result,
    private val listener: SimpleLoadListener
): QvProgressCallBack {
    /** Flutter takes one reply a call, so only the first event answers it. */
    private var replied = false

    private fun reply(value: Int) {
        if (!replied) {
            replied = true
            result.success(value)
        }
    }

    override fun onSuccess() {
        reply(1)
        listener.onResult(0)
    }

    /**
     * On failure Flutter gets 0, and the listener the device code.
     */
    override fun onFail(code: Int) {
        reply(0)
        listener.onResult(code)
    }

    /**
     * The first progress value replies 1, the upgrade has started; every value reports 0.
     */
    override fun onProgress(progress: Int) {
        reply(1)
        listener.onResult(0)
    }
}
