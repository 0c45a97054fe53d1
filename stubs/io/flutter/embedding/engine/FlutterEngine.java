package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Stand-in for the Flutter engine (Flutter's embedding is not on Maven Central and its engine is
 * native). It holds the Dart executor the app talks to; no Dart code runs.
 */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    /** There is nothing native to release here. */
    public void destroy() {
    }
}
