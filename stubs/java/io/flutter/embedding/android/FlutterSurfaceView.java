// Stand-in for Flutter's FlutterSurfaceView (Flutter's Java embedding is not served): the surface Flutter renders to.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.SurfaceView;

public class FlutterSurfaceView extends SurfaceView {
    public FlutterSurfaceView(Context context) {
        super(context);
    }
}
