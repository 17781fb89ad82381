// Stand-in for Flutter's FlutterActivity (Flutter's Java embedding is not served). It creates the engine, shows a
// FlutterView, registers the app's plug-ins through the generated registrant (io.flutter.plugins.
// GeneratedPluginRegistrant, found by name as Flutter does), attaches them to this Activity and hands them
// Activity results.
package io.flutter.embedding.android;

import android.content.Intent;
import android.os.Bundle;
import androidx.activity.ComponentActivity;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends ComponentActivity {
    private FlutterEngine flutterEngine;
    private FlutterView flutterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        flutterView = new FlutterView(this);
        flutterView.attachToFlutterEngine(flutterEngine);
        setContentView(flutterView);
        flutterEngine.getPlatformViewsController().attach(this, flutterView, flutterEngine.getDartExecutor());
        configureFlutterEngine(flutterEngine);
        flutterEngine.attachToActivity(this, getLifecycle());
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", FlutterEngine.class)
                    .invoke(null, flutterEngine);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Plug-ins could not be registered", e);
        }
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!flutterEngine.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        flutterEngine.detachFromActivity();
        flutterEngine.destroy();
        super.onDestroy();
    }
}
