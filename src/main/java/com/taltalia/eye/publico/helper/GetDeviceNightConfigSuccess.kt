/*
 * Success callback for a night-config request: the received map becomes the Flutter reply, and the
 * listener then gets 0.
 */
package com.taltalia.eye.publico.helper

import com.taltalia.publico.common.SimpleLoadListener

import io.flutter.plugin.common.MethodChannel

internal class GetDeviceNightConfigSuccess(private val result: MethodChannel.Result,private val listener: SimpleLoadListener):
    (MutableMap<String, Any?>) -> Unit{
    override fun invoke(p1: MutableMap<String, Any?>) {
        result.success(p1)
        listener.onResult(0)
    }
}
