// Stand-in for Flutter's FlutterView (Flutter's Java embedding is not served): the Activity's content, holding
// the render surface and the platform views.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterView extends FrameLayout {
    private FlutterEngine attachedFlutterEngine;

    public FlutterView(Context context) {
        super(context);
        addView(new FlutterSurfaceView(context));
    }

    public void attachToFlutterEngine(FlutterEngine engine) {
        attachedFlutterEngine = engine;
    }

    public FlutterEngine getAttachedFlutterEngine() {
        return attachedFlutterEngine;
    }
}
