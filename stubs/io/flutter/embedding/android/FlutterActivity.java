package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * Stand-in for Flutter's FlutterActivity (Flutter's embedding is not on Maven Central). It shows
 * the page of an engine kept in {@link FlutterEngineCache}, named by the intent
 * {@link #withCachedEngine} builds. No Dart UI runs here, so the page's view is empty; what the
 * page does travels over the engine's channels (see
 * {@link io.flutter.plugin.common.BinaryMessenger}).
 */
public class FlutterActivity extends Activity {
    static final String EXTRA_CACHED_ENGINE_ID = "cached_engine_id";

    public static CachedEngineIntentBuilder withCachedEngine(String cachedEngineId) {
        return new CachedEngineIntentBuilder(cachedEngineId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an id the real activity makes an engine of its own; here there is none to make.
        String engineId = getIntent().getStringExtra(EXTRA_CACHED_ENGINE_ID);
        if (engineId != null && FlutterEngineCache.getInstance().get(engineId) == null) {
            throw new IllegalStateException(
                    "The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + engineId + "'");
        }
        setContentView(new FrameLayout(this));
    }

    public Context getContext() {
        return this;
    }

    /** Builds the intent that opens a FlutterActivity on a cached engine. */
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
