/*
 * Error callback for a smart-switch request: the Throwable's message goes back to Flutter as an
 * RX_ERROR error, and the listener gets -1.
 */
package com.taltalia.eye.publico.helper

import com.taltalia.publico.common.SimpleLoadListener

import io.flutter.plugin.common.MethodChannel

internal class GetSmartSwitchError(private val result: MethodChannel.Result,private val listener: SimpleLoadListener):
    (Throwable) -> Unit{
    override fun invoke(p1: Throwable) {
        result.error("RX_ERROR", p1.message, null)
        listener.onResult(-1)
    }
}
