package io.flutter.embedding.engine.plugins.util;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Stand-in for Flutter's plugin registration helper. The app's Dart side declares no plugins in this
 * build, so there is nothing to register.
 */
public final class GeneratedPluginRegister {
    private GeneratedPluginRegister() {
    }

    public static void registerGeneratedPlugins(FlutterEngine flutterEngine) {
    }
}
