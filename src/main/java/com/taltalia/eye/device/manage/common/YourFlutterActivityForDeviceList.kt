package com.taltalia.eye.device.manage.common

import io.flutter.embedding.android.FlutterActivity

/**
 * The Flutter settings page on the cached engine, as the device list starts it. Until the Flutter half
 * of issue 6 brings YourFlutterActivity.kt in, this file stands in for it; it goes when that comes in.
 */
class YourFlutterActivity : FlutterActivity()
