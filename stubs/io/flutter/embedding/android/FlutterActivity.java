// Stand-in for Flutter's FlutterActivity: a plain activity naming its cached engine (no Flutter UI is drawn); it attaches
// itself to the engine and hands its activity results on to it.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterActivity extends Activity {
    public static final String EXTRA_CACHED_ENGINE_ID = "cached_engine_id";
    private FlutterEngine engine;

    public static CachedEngineIntentBuilder withCachedEngine(String engineId) {
        return new CachedEngineIntentBuilder(engineId);
    }

    public static class CachedEngineIntentBuilder {
        private final String engineId;

        CachedEngineIntentBuilder(String engineId) {
            this.engineId = engineId;
        }

        public Intent build(Context context) {
            return new Intent(context, FlutterActivity.class).putExtra(EXTRA_CACHED_ENGINE_ID, engineId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        engine = FlutterEngineCache.getInstance().get(getIntent().getStringExtra(EXTRA_CACHED_ENGINE_ID));
        // Nothing detaches the engine when this activity is destroyed, while Flutter's activity
        // detaches it on destroy and its ActivityAware plug-ins are told.
        engine.attachToActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        engine.onActivityResult(requestCode, resultCode, data);
    }
}
