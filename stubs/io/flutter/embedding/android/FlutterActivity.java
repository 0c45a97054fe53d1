package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Flutter embedding's FlutterActivity (not on Maven Central): an activity that shows
 * a Flutter engine, here one cached under an id; no Dart runs on this host, so it draws nothing.
 */
public class FlutterActivity extends Activity {
    public static final String EXTRA_CACHED_ENGINE_ID = "cached_engine_id";

    public static CachedEngineIntentBuilder withCachedEngine(String cachedEngineId) {
        return new CachedEngineIntentBuilder(cachedEngineId);
    }

    public Context getContext() {
        return this;
    }

    public static class CachedEngineIntentBuilder {
        private final String cachedEngineId;

        CachedEngineIntentBuilder(String cachedEngineId) {
            this.cachedEngineId = cachedEngineId;
        }

        public Intent build(Context context) {
            return new Intent(context, FlutterActivity.class).putExtra(EXTRA_CACHED_ENGINE_ID, cachedEngineId);
        }
    }
}
