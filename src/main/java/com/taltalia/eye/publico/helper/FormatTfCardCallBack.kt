/*
 * Answers a Flutter call to format a TF card: success or a progress of 100 replies 1 and failure
 * replies 0, and each of these also reports 0 to the listener.
 */
package com.taltalia.eye.publico.helper

import com.taltalia.publico.common.QvProgressCallBack
import com.taltalia.publico.common.SimpleLoadListener

import io.flutter.plugin.common.MethodChannel

class FormatTfCardCallBack(
    private val result:MethodChannel.Result,
    private val listener: SimpleLoadListener
):QvProgressCallBack {

    override fun onSuccess() {
        result.success(1)
        listener.onResult(0)
    }

    override fun onFail(code: Int) {
        result.success(0)
        listener.onResult(0)
    }

    override fun onProgress(progress: Int) {
        // Progress below 100 sends nothing to Flutter or the listener.
        if (progress == 100) {
            result.success(1)
            listener.onResult(0)
        }
    }
}
