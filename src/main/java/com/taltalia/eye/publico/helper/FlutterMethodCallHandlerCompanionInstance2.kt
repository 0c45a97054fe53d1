/*
 * Returns whatever FlutterMethodCallHandler.getInstance() gives, each time it is invoked.
 */
package com.taltalia.eye.publico.helper

private object FlutterMethodCallHandlerCompanionInstance2 : () -> FlutterMethodCallHandler {
    override fun invoke(): FlutterMethodCallHandler {
        return FlutterMethodCallHandler.getInstance()
    }
}
