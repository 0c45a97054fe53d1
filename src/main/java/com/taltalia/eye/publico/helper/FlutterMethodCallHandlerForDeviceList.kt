package com.taltalia.eye.publico.helper

/**
 * The part of the Flutter bridge's handler that the device list uses: the device the Flutter settings
 * page is about. Until the bridge (FlutterMethodCallHandler.kt, the Flutter half of issue 6) builds,
 * this file stands in for it; it goes when the bridge comes in.
 */
class FlutterMethodCallHandler private constructor() {

    companion object {
        val instance: FlutterMethodCallHandler by lazy { FlutterMethodCallHandler() }
    }

    var uid = ""
}
