/*
 * Success callback for an alarm-info request: it logs the received map, passes that map as the
 * Flutter reply and then reports 0 to the listener.
 */
package com.taltalia.eye.publico.helper

import com.taltalia.publico.common.SimpleLoadListener
import com.taltalia.qvlib.util.LogUtil

import io.flutter.plugin.common.MethodChannel

internal class GetAlarmInfoSuccess(private val result: MethodChannel.Result,private val listener: SimpleLoadListener):
    (MutableMap<String, Any?>) -> Unit{
    override fun invoke(p1: MutableMap<String, Any?>) {
        LogUtil.e("mavo","=253=map=$p1")
        result.success(p1)
        listener.onResult(0)
    }
}
